package wdu.manseryuk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Class to connect the Android sqlite database.
public class DBAddHelper extends SQLiteOpenHelper {
    private final static String DB_ADD_NAME = "manseryuk_add.sqlite";
    private final static int DB_VERSION = 1;
    private static DBAddHelper instance;
    public static SQLiteDatabase db_add;  //Public member variable to share and use across the entire program 

    /**
     * The first call builds the helper and opens the database. Later calls return that same object
     * and ignore the context passed in.
     */
    public static DBAddHelper getInstance(Context context) {
    	//Singleton pattern
        if (instance == null) {
            instance = new DBAddHelper(context);    //Call the private constructor    - initialize the instance variable
        }
        return instance;    //Shared instance
    }

    //Constructor: opens the writable DB and shares it through db_add
    private DBAddHelper(Context context) {
        super(context, DB_ADD_NAME, null, DB_VERSION);
        // db_add is assigned only here, so it stays null until getInstance has run once.
        db_add = this.getWritableDatabase(); // Get the writable DB
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
}
