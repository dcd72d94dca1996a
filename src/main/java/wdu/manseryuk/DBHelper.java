/*
 * Hands out one shared SQLiteOpenHelper for the manseryuk.sqlite database at version 1. Its create
 * and upgrade hooks do nothing, so every table must already be in the file.
 */
package wdu.manseryuk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Class to connect the Android sqlite database that ManSeRyuk.copyDB puts in place.
public class DBHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "manseryuk.sqlite";
    private final static int DB_VERSION = 1;
    private static DBHelper instance;

    /**
     * Builds the helper on the first call and returns that same object on every later call,
     * whatever context is passed.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
