/*
 * Runs the app's start screen. On create it shows the installed version, shows a one-time
 * permission notice, copies the bundled SQLite file out of the assets when the copy on disk is
 * smaller, and loads CONFIG rows into static fields that the rest of the program reads. It then
 * picks a start image from the screen's aspect ratio and wires buttons that open other activities
 * or web pages. The main chart button opens ManseMain only after both terms boxes have been ticked
 * once, a choice kept in SharedPreferences. onDestroy closes both shared databases, and the back
 * key asks before killing the process.
 */
package wdu.manseryuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ManSeRyuk extends Activity {
	
	/**
	 * These four statics are shared program-wide and hold their defaults until retrieveConfig
	 * overwrites them; it sets only manseFont and manseHourSelect, so manseView and manseAuth keep
	 * these values.
	 */
	public static String manseFont = "M";   			//[MS]명조체 / [M]Malgun / [G]Gulim
	public static String manseHourSelect = "H+M";    	//[H] [H+m] [H+M]
	public static String manseView = "SIMPLE";       	//[SIMPLE] [GENERAL] [DETAIL]
	public static String manseAuth = "Y";  				//[Y]정통 [N]샤이닝
	private static final int VIEW_ID = 1;
	
	String version;
	Boolean read_terms;
	int value = 0;
	SharedPreferences pref;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		setContentView(R.layout.main);	

		// The private "pref" file holds the read_access_noti and read_terms flags used below.
		pref = getApplicationContext().getSharedPreferences("pref", Context.MODE_PRIVATE); 	
        
  		// If the package lookup fails, version stays null and the label below reads "v. null".
  		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;		//버전정보 설정
		} catch (PackageManager.NameNotFoundException e) {

		}
        TextView app = (TextView) findViewById(R.id.appVersion);
        app.setText("v. "+version);
		
        // The flag is set only by the notice's OK button, so closing the notice any other way
        // shows it again on the next launch.
        if(!pref.getBoolean("read_access_noti", false)) {
        	showAccessNotiPopup();
        }
        
        // The boolean result is ignored; an IOException is only printed, and start-up goes on.
        copyDB();
        this.retrieveConfig();    		//설정값 불러오기
       
        //해상도에 따라 이미지 변경
        ImageView image = (ImageView) findViewById(R.id.wduImage);
		DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
		// The cast to float avoids integer division, which would give 0. For example, 1080x2340
		// gives about 0.46, which is below 0.56 and picks the tall image; 1536x2048 gives 0.75 and
		// picks the tablet image; 1080x1920 gives 0.5625, which matches neither branch, so the
		// layout's own image stays. A landscape screen gives a ratio above 1, so it gets the
		// tablet image.
		double resolution = (float) metrics.widthPixels/metrics.heightPixels;
		if(resolution < 0.56 ) {
			image.setImageResource(R.drawable.main_img_iphone_x); 
		} else if(resolution >= 0.64) {
			image.setImageResource(R.drawable.main_img_pad);  
		}
		
		ImageButton infoBtn = (ImageButton) findViewById(R.id.infoBtn);
		// This shows the same terms layout as the ibManse button but only for reading: the
		// checkboxes keep their layout visibility and nothing is saved.
		infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.terms,null);
				TextView tv = (TextView) layout.findViewById(R.id.gongji);
				tv.setText(R.string.gongjiTerms);
				tv.setTextSize(13);
				TextView location = (TextView) layout.findViewById(R.id.locationMessage);
				location.setTextSize(14);
				location.setText(R.string.locationTerms);
				TextView privacy = (TextView) layout.findViewById(R.id.privacyMessage);
				privacy.setTextSize(14);
				privacy.setText(R.string.privacyTerms);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(ManSeRyuk.this, R.style.myDialog));
				alert.setView(layout)
					.setIcon(R.drawable.icon_small)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					});			
				AlertDialog dialog = alert.create();
				dialog.show();
			}
		});
		
		Button btn = (Button) findViewById(R.id.db_main);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManSeRyuk.this, ManseMain.class);
				intent.putExtra("MANSE_SEARCH_OPEN", true);
				intent.putExtra("MANSE_YEAR", 0);
				intent.putExtra("MANSE_MONTH", 0);
				intent.putExtra("MANSE_DAY", 0);
				startActivityForResult(intent, 0);
			}
		});
		
		btn = (Button) findViewById(R.id.ibManse);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.terms,null);
				TextView tv = (TextView) layout.findViewById(R.id.gongji);
				tv.setText(R.string.gongjiTerms);
				tv.setTextSize(13);
				TextView location = (TextView) layout.findViewById(R.id.locationMessage);
				location.setTextSize(14);
				location.setText(R.string.locationTerms);
				TextView privacy = (TextView) layout.findViewById(R.id.privacyMessage);
				privacy.setTextSize(14);
				privacy.setText(R.string.privacyTerms);
				// The two agreement boxes are made visible only in this gating dialog.
				final CheckBox checkBox1 = (CheckBox) layout.findViewById(R.id.checkBox1);
				final CheckBox checkBox2 = (CheckBox) layout.findViewById(R.id.checkBox2);
				checkBox1.setVisibility(View.VISIBLE);
				checkBox2.setVisibility(View.VISIBLE);
				// The flag is read again on each click, so once the terms are agreed this dialog
				// is skipped and ManseMain opens at once.
				read_terms= pref.getBoolean("read_terms", false);
				
				if(read_terms) {
					Intent intent = new Intent(ManSeRyuk.this, ManseMain.class);
					startActivityForResult(intent, 0);
				}else {			
					final ContextThemeWrapper wrapper  = new ContextThemeWrapper(ManSeRyuk.this, R.style.myDialog);
					AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);
					alert.setView(layout)
						.setIcon(R.drawable.icon_small)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								 // Both boxes must be ticked. Otherwise a warning opens; the terms
								 // dialog still closes, because AlertDialog buttons close it after
								 // onClick, so the user must tap the button again.
								 if(checkBox1.isChecked() && checkBox2.isChecked()) {
										SharedPreferences.Editor editor = pref.edit();
										editor.putBoolean("read_terms", true);
										// commit writes the flag synchronously, so it is stored
										// before ManseMain starts.
										editor.commit();
										Intent intent = new Intent(ManSeRyuk.this, ManseMain.class);
										startActivityForResult(intent, 0);
									}else {
										new AlertDialog.Builder(ManSeRyuk.this)
				    					.setMessage("위치기반서비스 이용약관과 개인정보취급방침 약관을 모두 동의 체크해주셔야 합니다.")
				    					.setIcon(R.drawable.icon_small)
				    					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												return;
											}
				    					})
				    					.create().show();
									}
							}
						})
						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                return;
                            }
                        });	
					AlertDialog dialog = alert.create();
					dialog.show();
				}
			}
		});
		
		btn = (Button) findViewById(R.id.ibIlzin);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(ManSeRyuk.this, IlzinMain.class);
				startActivityForResult(intent, 0);
            }
        });
        
        btn = (Button) findViewById(R.id.ibSubject1);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(ManSeRyuk.this, WduSubject.class);
            	intent.putExtra("SUBJECT", 1);
            	intent.putExtra("INFO_NO", 10);
            	startActivityForResult(intent, 0);
            }
        });
		
		btn = (Button) findViewById(R.id.btnVideoGallery);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			// The address is handed to whatever app handles ACTION_VIEW, normally a browser.
    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.campus.example/introductionM/culture/orient07.do")));
            }
        });
        
        ImageView wduImage = (ImageView) findViewById(R.id.wduImage);
        wduImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.campus.example/introductionM/culture/orient01.do")));
            }
        });
	}
	
  	/**
  	 * Reads CONFIG rows in CONFIG_NO order, so a later row with the same name overwrites an
  	 * earlier one. AUTHENTICITY is matched but changes nothing, so manseAuth keeps its default.
  	 * Any exception is swallowed, leaving the defaults or the values read so far.
  	 */
  	private void retrieveConfig() {
  		try {  	      
	  		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
	  		Cursor rs = db.rawQuery("SELECT CONFIG_NAME, CONFIG_VALUE FROM CONFIG ORDER BY CONFIG_NO", null);
	  		if(rs != null) {
	  			while (rs.moveToNext()) {
  					if(rs.getString(0).equals("MANSE_FONT"))
  						manseFont = rs.getString(1);
  					else if(rs.getString(0).equals("MANSE_HOUR_SELECT"))
  						manseHourSelect = rs.getString(1);
  					else if(rs.getString(0).equals("AUTHENTICITY")) {
  					}
  				}
  				rs.close();
	  		}
  		}catch(Exception e) {}
  	}
  	
  	/**
  	 * Updates only rows that already exist: an unknown name changes zero rows and inserts nothing.
  	 * The arguments are bound in order as value then name, matching the two placeholders. The
  	 * static fields are not changed, so the in-memory value changes only if the caller also sets
  	 * it.
  	 */
  	public static void saveConfig(Context con, String _name, String _value) {
		String query = "UPDATE CONFIG "
				+ "   SET CONFIG_VALUE = ?"
				+ " WHERE CONFIG_NAME  = ?";
		DBHelper.getInstance(con).getWritableDatabase().execSQL(query, new Object[] { _value, _name });
	}

  	/**
  	 * Copies only when the file on disk is shorter than the asset. A missing file has length 0, so
  	 * the first launch always copies. An on-disk file of equal or greater size is kept as it is,
  	 * even if the asset's content differs. The asset's size comes from available(), and the whole
  	 * file is read into one byte array.
  	 */
  	private boolean copyDB() {
  		File dbFile = new File("/data/data/wdu.manseryuk/databases/manseryuk.sqlite");
  		File dbFolder = new File("/data/data/wdu.manseryuk/databases");
  	    AssetManager am = getResources().getAssets();
  	    InputStream inputStream;
  	    long filesize;
  	    
  	    try {
  	      inputStream = am.open("database/manseryuk.sqlite", AssetManager.ACCESS_BUFFER);
  	      filesize = inputStream.available();
  	      if (dbFile.length() < filesize) {
  	    	Log.e("devtag","===============  Start Copy DB ");
  	    	byte[] tempdata = new byte[(int) filesize];
  	    	inputStream.read(tempdata);
  	    	inputStream.close();
  	    	// The parent folder must exist before createNewFile, which throws an IOException
  	    	// without it.
  	    	if (!dbFolder.exists())
  	    		dbFolder.mkdirs();
  	    	    
  	    	// If the file already exists this returns false, and FileOutputStream then overwrites
  	    	// it from the start.
  	    	dbFile.createNewFile();
  	    	FileOutputStream fos = new FileOutputStream(dbFile);
  	    	fos.write(tempdata);
  	    	fos.close();
  	    	Log.e("devtag","===============  Finished Copy DB ");
  	      }
  	      inputStream.close();
  	    } catch (IOException e) {
  	    	e.printStackTrace();
  	    	return false;
  	    }
  	    return true;
  	}
  	
  	/**
  	 * The flag is written only when OK is pressed; commit stores it synchronously.
  	 */
  	private void showAccessNotiPopup() {
  		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
            .setTitle("앱 접근 권한 안내")
            .setMessage(
            		"* 원광만세력 이용을 위해 다음 권한의 허용이 필요합니다."
            		+"\n\n- 저장공간 (선택) :"
            		+"\n원광만세력에서 저장한 사주정보 DB를 백업/복원하기 위해 저장공간에 접근합니다."
            		+"\n\n- 위치 (선택) :"
            		+"\n출생지 정보 입력시 지도에서 현재 위치를 기반으로 지도를 로드합니다.\n"
            )
            .setIcon(R.drawable.icon_small)
            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		SharedPreferences.Editor editor = pref.edit();
            		editor.putBoolean("read_access_noti", true);
            		editor.commit();
            	}
			})
			.create()
			.show();
  	}
  	
  	/**
  	 * DBAddHelper.getInstance opens its writable database on its first call, so if it was never
  	 * used, this opens that database and then closes it. db_add is a static field reached through
  	 * the instance.
  	 */
  	public void onDestroy() {
  		super.onDestroy();
  		
  		if(DBHelper.getInstance(getApplicationContext()).getWritableDatabase().isOpen()) {
			DBHelper.getInstance(getApplicationContext()).getWritableDatabase().close(); //close the database on exit
		}
  		if(DBAddHelper.getInstance(getApplicationContext()).db_add.isOpen()) {
  			DBAddHelper.getInstance(getApplicationContext()).db_add.close();
  		}
  	}
	
  	/**
  	 * Returning true consumes the back key, so the screen stays until the user answers. Choosing
  	 * yes kills the process at once, so onDestroy and its database closing do not run on that
  	 * path.
  	 */
  	public boolean onKeyDown(int keyCode, KeyEvent msg) {
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		new AlertDialog.Builder(this)
            .setTitle("원광만세력 종료")
            .setMessage("원광만세력을 종료 하시겠습니까?")   
            .setPositiveButton("예", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		android.os.Process.killProcess(android.os.Process.myPid());
            	}
            })
            .setNegativeButton("아니오", null)
            .show();
    		// Handled here, so the default back handling does not close the screen.
    		return true;
    	}
  		// Every other key keeps Activity's default handling.
  		return super.onKeyDown(keyCode, msg);
  	}
}
