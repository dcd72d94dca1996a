/*
 * Shows the saved person records of the MANSE_MAN table (name, sex, solar and lunar birth date,
 * birth time, place, memo) as a table the user can filter and sort, and lets the user share, load,
 * delete, back up or restore them. retrieveDBList turns the form inputs and sOrder into one query
 * and copies every result row into arrItem. It then draws a header row whose cells change sOrder
 * and re-query, and calls showList, which adds data rows in pages of LOOP_COUNT. Tapping a row
 * toggles its arrItem index in selectedList, and the send, load and delete actions read the chosen
 * rows back from arrItem by those indexes, so both must come from the same query. Backup and
 * restore run in the Loading task: backup copies the database file out, and restore copies a
 * backup into a second database and merges its rows through loadAddItem and addItem.
 */
package wdu.manseryuk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ManseSearch extends Activity {
	
	/**
	 * For every filter spinner, position 0 means no filter in retrieveDBList; for month, day, hour
	 * and minute the selected position itself is the value compared.
	 */
	private Spinner spYear, spMonth, spDay, spHour, spMinute
	, spSex,spGanchunS,spGanchunD,spGanchunM, spGanchunY, spJijiS, spJijiD, spJijiM,spJijiY;
	/**
	 * The exact texts '이름   ' and '메모   ' are cleared by the focus listeners and treated the same
	 * as empty input by retrieveDBList.
	 */
	private EditText etName, etMemo;
	/**
	 * Only the male and female buttons add a SEX filter (1 and 2); with any other button or none
	 * checked, both sexes are searched.
	 */
	private RadioGroup rgSex;
	  
	/**
	 * Shared query text: retrieveDBList, loadAddItem and addItem each overwrite it before use, so
	 * its value only matters inside the method that just set it.
	 */
	private String sql;
	/**
	 * Rows of 30 strings in the SELECT column order, index 0 MANSE_NO through 29 REGIST_DATE;
	 * arrItem holds the current search result and arrAddItem the rows read from a restored backup.
	 */
	private String[][] arrItem, arrAddItem;
	/**
	 * Filled by the load button with one ManInfo per selected row and handed to ManseMain;
	 * recreated empty on every onResume.
	 */
	private List<ManInfo> savedManList = null;
	private TableLayout tblList;
	private LinearLayout llSearch, llBody;
	private RelativeLayout llLoad;   
	/**
	 * Page size for showList: each call adds rows up to the next multiple of 150, or to the end of
	 * arrItem.
	 */
	private static final int LOOP_COUNT = 150;
	private ImageButton btnMoreWords, btnBackup, btnRestore;
	private int width, densityDpi;
	/**
	 * mTotalCount is the row count of the last query; mCurrentCount is the arrItem index of the
	 * next row showList will draw, and each query resets it to 0.
	 */
	private int mTotalCount=0;
	private int mCurrentCount=0;
	/**
	 * arrItem indexes of the tapped rows, in tap order; a second tap on the same row removes its
	 * index.
	 */
	private List<Integer> selectedList = null;
	/**
	 * Checked in onResume to close this screen; it is public and static, so it can be set without
	 * an instance, and onCreate resets it so a new instance opens normally.
	 */
	public static boolean flag_close = false;
	/**
	 * Collects the MANSE_NO of every record deleted on this screen; being static, it outlives this
	 * activity, and this class only ever appends to it.
	 */
	public static ArrayList<Integer> deleteNo = new ArrayList<Integer>();
	private ScrollView svList = null;
	private static String strColor ="#dbd6ca";
	/**
	 * Request codes passed to requestPermissions; onRequestPermissionsResult matches them to start
	 * the backup task (write) or the restore task (read).
	 */
	private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1001;
	private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1002;
	
	/**
	 * ORDER BY clause appended as is by retrieveDBList. The header cells toggle it between fixed
	 * ascending and descending strings, and the header labels compare against those same strings
	 * to pick an arrow, so a change to one string has to be made in both places.
	 */
	private String sOrder = "MANSE_NO DESC";
    /**
     * Holds lastBackupDate and lastRestoreDate, written by Loading.onPostExecute and shown in the
     * backup and restore confirm dialogs.
     */
    SharedPreferences pref;
    /**
     * Spinner dialog created in Loading.onPreExecute and dismissed in onPostExecute or
     * onCancelled.
     */
    ProgressDialog mProgressDialog;
    ProgressDialog progressDialog;
    
	/**
	 * Only wires views and listeners; the first query runs from onResume, which follows onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		flag_close = false;
		
		pref = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
		
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.manse_search);
		
		WindowManager winManager = 
			(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		
		width = winManager.getDefaultDisplay().getWidth();
		// Screen density in dpi, divided by DENSITY_DEFAULT (160) to turn the header widths into
		// pixels.
		densityDpi  = getBaseContext().getResources().getDisplayMetrics().densityDpi;
		svList = ( ScrollView )findViewById(R.id.svItemList);
		
		//main 복귀 버튼
		ImageButton btnPre = (ImageButton) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(
				new OnClickListener(){				
					public void onClick(View v) {
						finish();
					}
				}
		);		
		//home버튼
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(
				new OnClickListener(){				
					public void onClick(View v) {	
						ManseMain.flag_close = true;
						finish();
					}
				}
		);
				
		tblList = (TableLayout)findViewById(R.id.tblList);

		etName = (EditText)findViewById(R.id.etName);
		
		// Runs on both focus gain and focus loss, since hasFocus is not checked; it empties the
		// field only while it holds the exact preset '이름   ', so typed text is kept.
		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {	
				if (etName.getText().toString().equals("이름   ")) {
					etName.setText("");
					etName.setTextColor(Color.BLACK);
				}
			}});  
		
		etMemo = (EditText)findViewById(R.id.etMemo);
		
		// Same rule as the name field, for the preset '메모   '.
		etMemo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {	
				if (etMemo.getText().toString().equals("메모   ")) {
					etMemo.setText("");
					etMemo.setTextColor(Color.BLACK);
				}
			}});  
				
		rgSex = (RadioGroup) findViewById(R.id.radioGroup_gender);
	
		
		//연 스피너 생성
		spYear = (Spinner)findViewById(R.id.spYear);
		// Each filter spinner gets a SpinnerAdapter over its string array; for the year filter,
		// retrieveDBList uses the first four characters of the selected item's text as the year.
		SpinnerAdapter adpYear =  
			new SpinnerAdapter(
					ManseSearch.this
				, Arrays.asList(getResources().getStringArray(R.array.arrYearSearch)));

		spYear.setAdapter(adpYear);
		
		//월 스피너 생성
		spMonth = (Spinner)findViewById(R.id.spMonth);
		SpinnerAdapter adpMonth = 
			new SpinnerAdapter(
					ManseSearch.this
				, Arrays.asList(getResources().getStringArray(R.array.arrMonthSearch)));
		
		spMonth.setAdapter(adpMonth);
		
		//일 스피너 생성
		spDay = (Spinner)findViewById(R.id.spDay);
		SpinnerAdapter adpDay = 
			new SpinnerAdapter(
					ManseSearch.this
				, Arrays.asList(getResources().getStringArray(R.array.arrDaySearch)));
		spDay.setAdapter(adpDay);
		
		//시 스피너 생성
		spHour = (Spinner)findViewById(R.id.spHour);
		SpinnerAdapter adpHour = 
			new SpinnerAdapter(
					ManseSearch.this
				, Arrays.asList(getResources().getStringArray(R.array.arrHourSearch)));
		spHour.setAdapter(adpHour);
		
		//분 스피너 생성
		spMinute = (Spinner)findViewById(R.id.spMinute);
		SpinnerAdapter adpMinute = 
			new SpinnerAdapter(
					ManseSearch.this
				, Arrays.asList(getResources().getStringArray(R.array.arrMinuteSearch)));
		spMinute.setAdapter(adpMinute);
		
		spGanchunS = (Spinner)findViewById(R.id.spGanchunS);
		spGanchunD = (Spinner)findViewById(R.id.spGanchunD);
		spGanchunM = (Spinner)findViewById(R.id.spGanchunM);
		spGanchunY = (Spinner)findViewById(R.id.spGanchunY);
		spJijiS = (Spinner)findViewById(R.id.spJijiS);
		spJijiD = (Spinner)findViewById(R.id.spJijiD);
		spJijiM = (Spinner)findViewById(R.id.spJijiM);
		spJijiY = (Spinner)findViewById(R.id.spJijiY);

		SpinnerAdapter adpGanchunS = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrGanchunS)));
		spGanchunS.setAdapter(adpGanchunS);
		
		SpinnerAdapter adpGanchunD = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrGanchunD)));
		spGanchunD.setAdapter(adpGanchunD);
		
		SpinnerAdapter adpGanchunM = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrGanchunM)));
		spGanchunM.setAdapter(adpGanchunM);
		
		SpinnerAdapter adpGanchunY = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrGanchunY)));
		spGanchunY.setAdapter(adpGanchunY);
		
		SpinnerAdapter adpJijiS = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrJijiS)));
		spJijiS.setAdapter(adpJijiS);
		
		SpinnerAdapter adpJijiD = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrJijiD)));
		spJijiD.setAdapter(adpJijiD);
		
		SpinnerAdapter adpJijiM = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrJijiM)));
		spJijiM.setAdapter(adpJijiM);
		
		SpinnerAdapter adpJijiY = new SpinnerAdapter( 
				ManseSearch.this
			, Arrays.asList(getResources().getStringArray (R.array.arrJijiY)));
		spJijiY.setAdapter(adpJijiY);
		
		llSearch = (LinearLayout)findViewById(R.id.llSearch);
		
        //조건 버튼
        ImageButton btnCondition = (ImageButton)findViewById(R.id.btnCondition);
        btnCondition.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {				
				// Switches back to the search form; llLoad and btnMoreWords are assigned further
				// down in onCreate, which finishes before any click can reach this listener.
				llLoad.setVisibility(View.GONE);
				btnMoreWords.setVisibility(View.GONE);
				
				findViewById(R.id.svList).setVisibility(View.VISIBLE);
				findViewById(R.id.svItemList).setVisibility(View.GONE);
				findViewById(R.id.ll_ibsearch).setVisibility(View.VISIBLE);
				
				// The action buttons stay disabled while the form is shown, because arrItem is
				// emptied below while selectedList still holds indexes from the previous result.
				findViewById(R.id.btnLoad).setEnabled(false);
				findViewById(R.id.btnSend).setEnabled(false);
				findViewById(R.id.btnDelete).setEnabled(false);
				findViewById(R.id.btn_backup).setEnabled(false);
				findViewById(R.id.btn_restore).setEnabled(false);

				tblList.removeAllViewsInLayout();
				// With zero rows, showList draws nothing from the old result; retrieveDBList
				// builds a new array on the next search.
				arrItem = new String[0][30];


				// Gives llSearch back a full-width, wrap-height size, undoing the 0 by 0 size that
				// retrieveDBList sets.
				llSearch.setLayoutParams( new TableRow.LayoutParams(
						TableRow.LayoutParams.FILL_PARENT,
						TableRow.LayoutParams.WRAP_CONTENT
				));
				etName.setFocusableInTouchMode(true);
				etName.requestFocus();
			}
		});
		//보내기 버튼
        ImageButton btnSend = (ImageButton)findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				
				// Each selected arrItem index becomes one text block, in the order the rows were
				// tapped.
				if (selectedList.size() > 0) {
					StringBuffer sendText = new StringBuffer();
					// get the current date
					Calendar c = Calendar.getInstance();
					// Used for an age counted inclusively: if thisYear is 30 more than jc.syear,
					// the text shows 31.
					int thisYear = c.get(Calendar.YEAR);
					int idx;
					for (int i = 0; i < selectedList.size(); i++) {
						idx = selectedList.get(i);
						
						String sMemoOrg= arrItem[idx][28];
						
						// The row is turned into a ManInfo, and its fields are passed to
						// ManseLib.init along with the fixed string '111'; the load button builds
						// its ManInfo the same way.
						ManInfo manEditData = new ManInfo();
	
						manEditData.setisSaved("Y");
						manEditData.setmanseNo(arrItem[idx][0]);
						manEditData.setsMemoOrg(arrItem[idx][28]);
						manEditData.setsName(arrItem[idx][1]);
						
						manEditData.setiSex(Integer
								.parseInt(arrItem[idx][2].toString()));
						
						manEditData.setsKind(arrItem[idx][3]);
	
						// SUNMOON 'S' takes the solar columns 4 to 6; any other value (showList
						// labels 'M' and 'Y') takes the lunar columns 7 to 9.
						if (arrItem[idx][3].equals("S")) {
							manEditData.setiYear(Integer
									.parseInt(arrItem[idx][4].toString()));
							manEditData.setiMonth(Integer
									.parseInt(arrItem[idx][5].toString()));
							manEditData.setiDay(Integer
									.parseInt(arrItem[idx][6].toString()));
						} else {
							manEditData.setiYear(Integer
									.parseInt(arrItem[idx][7].toString()));
							manEditData.setiMonth(Integer
									.parseInt(arrItem[idx][8].toString()));
							manEditData.setiDay(Integer
									.parseInt(arrItem[idx][9].toString()));
						}
						
						String sPlaceAsParam = "";
						// Only a '-' after the first character splits the place: 'A-B' gives 'A',
						// while '-B' or 'AB' is used whole.
						if(arrItem[idx][17].toString().indexOf("-") > 0) {
							String[] arrPlacefromhtm = arrItem[idx][17].toString().split("-");
							sPlaceAsParam = arrPlacefromhtm[0];
							
						}
						else {
							sPlaceAsParam = arrItem[idx][17].toString(); 	
						}
						
						manEditData.setsPlace(sPlaceAsParam);
						
						manEditData.setiTimeGap(Integer
								.parseInt(arrItem[idx][18].toString()));

						// In '시+분' mode, hour and minute come from columns 10 and 11; in any other
						// mode HOUR_JIGAN and HOUR_JIGAN_STR come from columns 13 and 14, and hour
						// and minute are not set.
						manEditData.setsHourSelect(arrItem[idx][12]);
						if (arrItem[idx][12].toString().equals("시+분")) {
							manEditData.setiHour(Integer.parseInt(arrItem[idx][10]
									.toString()));
							manEditData.setiMinute(Integer.parseInt(arrItem[idx][11]
									.toString()));
						} else {
							manEditData.setiHourJigan(Integer
									.parseInt(arrItem[idx][13]));
							manEditData.setsHourJigan(arrItem[idx][14]);
						}

						// The place '대한민국' forces summertime 'N' and nation 'KR'; any other place
						// uses the stored SUMMERTIME and an empty nation string.
						if (manEditData.getsPlace().equals("대한민국")) {
							manEditData.setsSummertime("N");
							manEditData.setsNation("KR");
						} else {
							manEditData.setsSummertime(arrItem[idx][19]);
							manEditData.setsNation("");
						}
						ManseLib jc = new ManseLib(null);
						// 만세력 객체 생성
						
						jc.init(manEditData.getiYear(), manEditData.getiMonth(),
								manEditData.getiDay(), manEditData.getiHour(),
								manEditData.getiMinute(), manEditData.getsKind(),
								manEditData.getiSex(), "111", manEditData.getsNation(), 
								manEditData.getsHourSelect(),
								manEditData.getiTimeGap(),
								manEditData.getsSummertime(),
								manEditData.getiHourJigan(),
								manEditData.getiJiganHour(),
								manEditData.getiJiganMin());											 					
						
						// Lookup tables for the gapja values: a value v picks str10[(v - 1) % 10]
						// and str12[(v - 1) % 12], so v = 1 gives 甲 and 子, and v = 11 gives 甲 and
						// 戌.
						String[] str10 = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

		            	String[] str12 = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
		            
						
						
						String sHourMinute = "";
						// Clock time is zero-padded, so hour 7 and minute 5 give '07:05'. The
						// '십이지' mode shows the first three characters of the stored
						// HOUR_JIGAN_STR, trimmed, and any other mode leaves the time empty.
						if (manEditData.getsHourSelect().equals("시+분")) {
							sHourMinute = ((
						manEditData.getiHour() < 10) ? "0"+ manEditData.getiHour() : manEditData.getiHour())+ ":" 
						+ (( manEditData.getiMinute() < 10) ? "0"+ manEditData.getiMinute() : manEditData.getiMinute());
						} else if (manEditData.getsHourSelect().equals("십이지")) {
							sHourMinute = manEditData.getsHourJigan().substring(0, 3).trim();
						}
						
						// First block: the name with the age, then the solar and lunar dates with
						// month and day padded to two digits, so month 3 becomes '03'.
						String sManseDate = manEditData.getsName()+"("+(thisYear-jc.syear+1)+ "세)"
											+"\n(양)"+jc.syear+ "년 " + ( (jc.smonth < 10) ? ("0") : "") +jc.smonth + "월 "
											+ ( (jc.sday < 10) ? ("0") : "") +jc.sday+ "일\n"
											+"(음)"+jc.myear+"년 " + ( (jc.mmonth < 10) ? ("0") : "")+jc.mmonth + "월 "
											+ ( (jc.mday < 10) ? ("0") : "") + jc.mday + "일 "+sHourMinute;

						sManseDate += "\n(正)"+jc.getManseDate()+" "+jc.getManseTime();
						
						// When getHourSelect reports '불명', only the day, month and year columns
						// are printed; otherwise an hour column comes first.
						if("불명".equals(jc.getHourSelect())) {
							sManseDate += "\n\n일 월 년";
							sManseDate += "\n"+str10[(jc.idgapja - 1) % 10] + " " + str10[(jc.imgapja - 1) % 10] + " " + str10[(jc.iygapja - 1) % 10];
							sManseDate += "\n"+str12[(jc.idgapja - 1) % 12] + " " + str12[(jc.imgapja - 1) % 12] + " " + str12[(jc.iygapja - 1) % 12];                        
							sManseDate += "\n";
						}
						else {                            
							sManseDate += "\n\n시 일 월 년";
							sManseDate += "\n"+str10[(jc.isgapja - 1) % 10] + " " + str10[(jc.idgapja - 1) % 10] + " " + str10[(jc.imgapja - 1) % 10] + " " + str10[(jc.iygapja - 1) % 10];
							sManseDate += "\n"+str12[(jc.isgapja - 1) % 12] + " " + str12[(jc.idgapja - 1) % 12] + " " + str12[(jc.imgapja - 1) % 12] + " " + str12[(jc.iygapja - 1) % 12];
							sManseDate += "\n";
						}
						
						// Eleven slots are filled, and the text below prints slots 8 down to 1.
						// Slot 1 uses the one-decimal start value and slots 2 to 8 the
						// whole-number ones.
						float[] arrFloatDaeno = new float[11];
						int[] arrDaeno = new int[11];
						// The '.#' pattern keeps at most one decimal place and no forced leading
						// zero, so fdaeno 5.72 formats to '5.7', which the replace below then
						// turns into '5.6'.
						DecimalFormat decimal = new DecimalFormat(".#"); 
						
						// dmGapAll starts at iFrstDaewoon and moves by daedirect at each step,
						// wrapping 61 to 1 and 0 to 60; starting at 59 with a step of 1 gives 59,
						// 60, 1, 2. The wrap catches only exactly 61 and 0, so it relies on a step
						// of 1 or -1.
						int	dmGapAll = jc.iFrstDaewoon ;
						String[] arrDaewoonGap = new String[11];
						String[] arrDaewoonJi = new String[11];
						for(int iDae = 0; iDae< 10 ; iDae++) {
							// Slot k (1 to 10) holds the start value plus 10 * (k - 1): with
							// fdaeno 5.72 and daeno 6, slot 3 holds 25.6 and 26.
							arrFloatDaeno[iDae+1]= Float.parseFloat(decimal.format(jc.fdaeno).replace(".7",".6"))+(iDae*10);
							arrDaeno[iDae+1]= jc.daeno+(iDae*10);
							arrDaewoonGap[iDae+1] =str10[(dmGapAll-1)%10];
							arrDaewoonJi[iDae+1] = str12[(dmGapAll-1)%12];
							dmGapAll += jc.daedirect ;								
									
							if (dmGapAll == 61)dmGapAll = 1;	
							if (dmGapAll == 0)	dmGapAll = 60;
						}
						arrFloatDaeno[0]= Float.parseFloat(decimal.format(jc.fdaeno).replace(".7",".6"))-10;
						arrDaeno[0] = jc.daeno-10;
								
						arrDaewoonGap[0] =str10[(jc.imgapja -1)%10];
						arrDaewoonJi[0] = str12[(jc.imgapja -1)%12];
												                            
                        sManseDate += "\n";
                        
                        // Printed right to left, slot 8 first and slot 1 last, with slot 1 shown
                        // as its one-decimal value and the others as whole numbers; the stem and
                        // branch rows below use the same order, so the columns line up.
                        for(int iDae= 8; iDae > 0; iDae--) {
                        	if(iDae == 1) {
                        		sManseDate += arrFloatDaeno[iDae]+" ";
                        	}
                        	else {
                        		sManseDate += arrDaeno[iDae]+" ";
                        	}
                        }
                        sManseDate += "\n";
                        for(int iDae= 8; iDae > 0; iDae--) {
                        	sManseDate += arrDaewoonGap[iDae]+" ";
                        }
                        
                        sManseDate += "\n";
                        for(int iDae= 8; iDae > 0; iDae--) {
                        	sManseDate += arrDaewoonJi[iDae]+" ";
                        }

						// A memo that is not blank after trimming follows the block after an empty
						// line; an empty line also separates entries, but none follows the last
						// one.
						sendText.append(sManseDate);
						if ( sMemoOrg.trim().length() > 0) {
							sendText.append("\n\n");
							sendText.append(sMemoOrg);
						}
						sendText.append("\n");	
						if ( i < selectedList.size()-1) {
							sendText.append("\n");
						}
					}// end of for
					
					
					// All selected rows go out together as one text.
					sendEmail(sendText.toString());
				
				} else {
					Toast.makeText(ManseSearch.this, 
							"보낼 명조(사주)를 먼저 선택하세요.", Toast.LENGTH_SHORT).show();				
				}
			}
		});
		
		// 불러오기 버튼
        ImageButton btnLoad = (ImageButton)findViewById(R.id.btnLoad);
        btnLoad.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {				
				// Each selected row becomes a ManInfo as in the send path, except that no nation
				// is set, and is appended to savedManList.
				if (selectedList.size() == 0) {
					Toast.makeText(ManseSearch.this,
							"불러올 명조(사주)를 선택하세요.", Toast.LENGTH_SHORT).show();
				} else {
					int idx;
					for (int i = 0; i < selectedList.size(); i++) {
						idx = selectedList.get(i);
		
						ManInfo manEditData = new ManInfo();
						
						manEditData.setisSaved("Y");
						manEditData.setmanseNo(arrItem[idx][0]);
						manEditData.setsMemoOrg(arrItem[idx][28]);
						manEditData.setsName(arrItem[idx][1]);
						
						manEditData.setiSex(Integer
								.parseInt(arrItem[idx][2].toString()));

						manEditData.setsKind(arrItem[idx][3]);
						
						if (arrItem[idx][3].equals("S")) {
							manEditData.setiYear(Integer
									.parseInt(arrItem[idx][4].toString()));
							manEditData.setiMonth(Integer
									.parseInt(arrItem[idx][5].toString()));
							manEditData.setiDay(Integer
									.parseInt(arrItem[idx][6].toString()));
						} else {
							manEditData.setiYear(Integer
									.parseInt(arrItem[idx][7].toString()));
							manEditData.setiMonth(Integer
									.parseInt(arrItem[idx][8].toString()));
							manEditData.setiDay(Integer
									.parseInt(arrItem[idx][9].toString()));
						}
						
						String sPlaceAsParam = "";
						if(arrItem[idx][17].toString().indexOf("-") > 0) {
							String[] arrPlacefromhtm = arrItem[idx][17].toString().split("-");
							sPlaceAsParam = arrPlacefromhtm[0];
							
						}
						else {
							sPlaceAsParam = arrItem[idx][17].toString(); 	
						}
						
						manEditData.setsPlace(sPlaceAsParam);

						manEditData.setiTimeGap(Integer
								.parseInt(arrItem[idx][18].toString()));
						
						manEditData.setsHourSelect(arrItem[idx][12]);
						if (arrItem[idx][12].toString().equals("시+분")) {
							manEditData.setiHour(Integer.parseInt(arrItem[idx][10]
									.toString()));
							manEditData.setiMinute(Integer.parseInt(arrItem[idx][11]
									.toString()));
						} else {
							manEditData.setiHourJigan(Integer
									.parseInt(arrItem[idx][13]));
							manEditData.setsHourJigan(arrItem[idx][14]);
						}

						// Only the summertime depends on the place here; the nation field stays
						// unset.
						if (manEditData.getsPlace().equals("대한민국")) {
							manEditData.setsSummertime("N");
						} else {
							manEditData.setsSummertime(arrItem[idx][19]);
						}

						savedManList.add(manEditData);
					}

					// The list is handed over through the static ManseMain fields with isLoadData
					// set, and then this screen closes; because onResume made savedManList a fresh
					// list, only this selection is passed.
					ManseMain.manInfoList = savedManList;
					ManseMain.isLoadData = true;
					finish();
				}	
			}
		});
		
        
        //삭제 버튼
        ImageButton btnDelete = (ImageButton)findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				
				//삭제 실행
				delete();
			}
		});

		//search 버튼
        ImageButton ibSearch = (ImageButton)findViewById(R.id.ibSearch);
        ibSearch.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				
				// Shows the list panel first; retrieveDBList hides it again when nothing matches.
				llLoad.setVisibility(View.VISIBLE);
				retrieveDBList();
			
			}
		});
				 
        llLoad = (RelativeLayout)findViewById(R.id.ll_load);
        
        btnMoreWords = (ImageButton)findViewById(R.id.btn_more_words);       
        //더보기 버튼
        btnMoreWords.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				// Adds the next page of rows after the ones already drawn.
				showList();        
			
			}
		});
        
        btnBackup = (ImageButton)findViewById(R.id.btn_backup);
        //백업 버튼
        btnBackup.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				
				// The table has children only after a query that returned rows, because the header
				// row is added only then; with an empty result, a toast appears instead of the
				// backup dialog.
				if(tblList.getChildCount() > 0) {
					
					AlertDialog.Builder ad = new AlertDialog.Builder(ManseSearch.this);
		        	ad.setTitle("백업")
		        	.setMessage("원광만세력에 저장된 정보를 백업합니다."
		            +"\n백업을 하게 되면 아래위치에 저장하게 됩니다."
		            +"\n\n저장위치 : /mnt/sdcard/backup/"
		            +"\nmanseryuk.sqlite " 
		            +"\n\n마지막 백업날짜: "
		            +pref.getString("lastBackupDate", "-")
		            +"\n\n마지막 백업파일에 덮어쓰여집니다." 
		            +"\n\n 백업하시겠습니까?")
		            .setIcon(R.drawable.icon_small)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener(){				
						public void onClick(DialogInterface dialog, int which) {
							//백업
					    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					    		if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					    			new Loading("백업").execute();
					    		}
					    		
							} else {
								new Loading("백업").execute();
							}
						}
					})

					.setNegativeButton("No", new DialogInterface.OnClickListener(){				
						public void onClick(DialogInterface dialog, int which) {}
					})
					.create()
					.show();
				} else {
					Toast toast = Toast.makeText(
							ManseSearch.this,
							"백업할 데이터가 없습니다.", Toast.LENGTH_LONG);
					toast.show();
				}
			}});
        
        btnRestore = (ImageButton)findViewById(R.id.btn_restore);
        //가져오기 버튼
        btnRestore.setOnClickListener(new OnClickListener(){				
			public void onClick(View v) {
				
				AlertDialog.Builder ad = new AlertDialog.Builder(ManseSearch.this);
				ad.setTitle("복원")
				.setMessage("백업한 정보를 원광만세력어플로 복원합니다."
	            +"\n\n복원할 파일 : /mnt/sdcard/backup/manseryuk.sqlite"            
	            +"\n\n마지막 복원날짜: "+pref.getString("lastRestoreDate", "-")
	            +"\n\n복원을 하시게 되면 기존 데이터에 백업한 데이터가 추가됩니다."
	            +"\n\n복원하시겠습니까?")            
				.setIcon(R.drawable.icon_small)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){				
					public void onClick(DialogInterface dialog, int which) {	
						//복원
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				    		if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				    			new Loading("복원").execute();
				    		}
				    		
						} else {
							new Loading("복원").execute();
						}
					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener(){				
					public void onClick(DialogInterface dialog, int which) {}
				})
				.create()
				.show();
			
			}});
	}        

	/**
	 * Runs after onCreate and on every return to this screen, so the selection and the load list
	 * start empty and the table is re-queried with whatever the form currently holds.
	 */
	@Override
	public void onResume() {
		super.onResume();
			
		savedManList = new ArrayList<ManInfo>();
		selectedList = new ArrayList<Integer>();				
			
		// 종료 플래그가 설정된 경우 화면을 닫는다
		if(flag_close) {
			finish();
		}
		retrieveDBList();			
	}

	
	/**
	 * Returns true only if the permission is already granted. Otherwise it starts the system
	 * request for either of the two storage permissions and returns false, and the caller relies
	 * on onRequestPermissionsResult to continue; any other permission is neither requested nor
	 * granted.
	 */
	private boolean checkPermission(String permission) {
		if (ContextCompat.checkSelfPermission(this, permission)
				== PackageManager.PERMISSION_GRANTED) {
			return true;  // 권한 체크 완료
			
		} else {  // 권한 체크 요청.
			switch (permission) {
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				ActivityCompat.requestPermissions(this, 
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
						MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
				
				break;
				
			case Manifest.permission.READ_EXTERNAL_STORAGE:
				ActivityCompat.requestPermissions(this, 
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 
						MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
				
				break;
			}
		}	
	return false;
	}

	/**
	 * Each request code resumes the action that asked for it: read starts a restore and write
	 * starts a backup. A denial only shows a toast, and the user has to tap the button again.
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode, 
			String permissions[], 
			int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 권한 허용
				new Loading("복원").execute();				

			} else {
				// 권한 거부
				Toast.makeText(this, 
						"백업/복원을 위해서 저장 공간에 접근 권한이 필요합니다.", 
						Toast.LENGTH_LONG).show();
			}

			return;
			
		case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 권한 허용
				new Loading("백업").execute();				

			} else {
				// 권한 거부
				Toast.makeText(this, 
						"백업/복원을 위해서 저장 공간에 접근 권한이 필요합니다.", 
						Toast.LENGTH_LONG).show();
			}

			return;
		}
	}

	/**
	 * Sends the text through ACTION_SEND as plain text behind an app chooser, so any app that
	 * accepts shared text can take it, not only mail apps.
	 */
	protected void sendEmail(String content) {

		String[] TO = { "" };

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "만세력 결과");
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);
		emailIntent.setType("text/plain");

		startActivity(Intent.createChooser(emailIntent, "MySendMail.."));
	}
	
	/**
	 * Rebuilds the whole result: the query, arrItem, the selection and the table are all replaced
	 * together, so indexes in selectedList always refer to the current arrItem. Filters are joined
	 * with AND, and each control that is set adds one condition.
	 */
	private void retrieveDBList() {	
		// Collapses the search form to zero size while the list is shown.
		llSearch.setLayoutParams( new TableRow.LayoutParams(0, 0));
		
		// This column order fixes the arrItem indexes 0 to 29 that every reader in this class
		// uses; adding or moving a column means updating all of them.
		sql = "SELECT MANSE_NO, NAME, SEX, SUNMOON " +
				"     , SUN_YEAR, SUN_MONTH, SUN_DAY, MOON_YEAR, MOON_MONTH, MOON_DAY " +
				"     , HOUR, MINUTE " +
				"     , HOUR_SELECT, HOUR_JIGAN, HOUR_JIGAN_STR " +
				"     , JIGAN_HOUR, JIGAN_MINUTE " +
				"     , PLACE, TIMEGAP, SUMMERTIME " +
				"     , GANCHUN_S, GANCHUN_D, GANCHUN_M, GANCHUN_Y " +
				"     , JIJI_S, JIJI_D, JIJI_M, JIJI_Y " +
				"     , MEMO, REGIST_DATE " +
				"  FROM MANSE_MAN ";
		// 이름 입력이 없으면 전체 목록 조회
		if(etName.getText().toString().equals("이름   ") || etName.getText().toString().equals("")) {
			// MANSE_NO > 0 gives every later filter a WHERE clause to join with AND, and leaves
			// out rows numbered 0 or below.
			sql += " WHERE MANSE_NO > 0 ";
		}
		else {
			// Single quotes are doubled before the text goes into the LIKE pattern, so a'b becomes
			// a''b; a '%' or '_' that the user types still acts as a LIKE wildcard.
			sql += " WHERE MANSE_NO > 0  AND NAME LIKE '%" + etName.getText().toString().replace("'", "''") + "%'";
		}	
		
		if(etMemo.getText().toString().equals("메모   ") || etMemo.getText().toString().equals("")) {
			
		}
		else {
			sql += " AND MEMO LIKE '%" + etMemo.getText().toString().replace("'", "''") + "%'";
		}	
		
		if(rgSex.getCheckedRadioButtonId() == R.id.radioButton_male) {
			sql += " AND (SEX=1)";
		}
		else if(rgSex.getCheckedRadioButtonId() == R.id.radioButton_female){
			sql += " AND (SEX=2)";
		}
		
		if(spYear.getSelectedItemPosition() != 0) {
			// The year comes from the first four characters of the item text and matches either
			// the solar or the lunar year.
			sql += " AND (SUN_YEAR="+spYear.getSelectedItem().toString().substring(0,4)
					+"      OR MOON_YEAR="+spYear.getSelectedItem().toString().substring(0,4)+")";
		}
		
		if(spMonth.getSelectedItemPosition() != 0) {
			// The selected position is itself the month number, so the item at position 3 matches
			// month 3 in either calendar.
			sql += " AND (SUN_MONTH="+spMonth.getSelectedItemPosition()
					+"      OR MOON_MONTH="+spMonth.getSelectedItemPosition()+")";
		}
		
		if(spDay.getSelectedItemPosition() != 0) {
			sql += " AND (SUN_DAY="+spDay.getSelectedItemPosition()
					+"      OR MOON_DAY="+spDay.getSelectedItemPosition()+")";
		}
		
		// Hour and minute use the selected position as the value in the same way.
		if(spHour.getSelectedItemPosition() != 0) {
			sql += " AND (HOUR="+spHour.getSelectedItemPosition()
					+"      OR HOUR="+spHour.getSelectedItemPosition()+")";
		}
		
		if(spMinute.getSelectedItemPosition() != 0) {
			sql += " AND (MINUTE="+spMinute.getSelectedItemPosition()
					+"      OR MINUTE="+spMinute.getSelectedItemPosition()+")";
		}
		
		// Stem and branch filters compare the selected item's text directly with the stored
		// column.
		if(spGanchunS.getSelectedItemPosition() != 0) {
			sql += " AND GANCHUN_S='"+spGanchunS.getSelectedItem()+"'";
		}
		
		if(spGanchunD.getSelectedItemPosition() != 0) {
			sql += " AND GANCHUN_D='"+spGanchunD.getSelectedItem()+"'";
		}
		
		if(spGanchunM.getSelectedItemPosition() != 0) {
			sql += " AND GANCHUN_M='"+spGanchunM.getSelectedItem()+"'";
		}
		
		if(spGanchunY.getSelectedItemPosition() != 0) {
			sql += " AND GANCHUN_Y='"+spGanchunY.getSelectedItem()+"'";
		}
		
		if(spJijiS.getSelectedItemPosition() != 0) {
			sql += " AND JIJI_S='"+spJijiS.getSelectedItem()+"'";
		}
		
		if(spJijiD.getSelectedItemPosition() != 0) {
			sql += " AND JIJI_D='"+spJijiD.getSelectedItem()+"'";
		}
		
		if(spJijiM.getSelectedItemPosition() != 0) {
			sql += " AND JIJI_M='"+spJijiM.getSelectedItem()+"'";
		}
		
		if(spJijiY.getSelectedItemPosition() != 0) {
			sql += " AND JIJI_Y='"+spJijiY.getSelectedItem()+"'";
		}				
		
		// sOrder only ever holds one of the fixed strings set in this class, so it is appended
		// without quoting.
		sql += " ORDER BY " + sOrder;
                
		// The cursor is opened on the writable database even for this read, and it is closed near
		// the end of this method.
		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		mTotalCount = cursor.getCount();
		mCurrentCount = 0;
		btnMoreWords.setEnabled(true);
		// The array is sized from getCount, so every cursor row has a slot of 30 columns.
		arrItem = new String[mTotalCount][30];
		// Selections are row indexes into arrItem, so they end with the rows they were made on.
		selectedList = new ArrayList<Integer>();
		// removeAllViews clears both the header row and the data rows; showList then redraws from
		// index 0, since mCurrentCount was reset above.
		tblList.removeAllViews();
		
		if (mTotalCount > 0) {
			int i = 0;

			// A do/while after moveToFirst works here because mTotalCount > 0 guarantees at least
			// one row.
			cursor.moveToFirst();
			do {
				arrItem[i][0] = cursor.getString(0);// MANSE_NO
					arrItem[i][1] = cursor.getString(1);// NAME
					arrItem[i][2] = cursor.getString(2);//SEX
					arrItem[i][3] = cursor.getString(3);// SUNMOON
					arrItem[i][4] = cursor.getString(4);// SUN_YEAR
					arrItem[i][5] = cursor.getString(5);// SUN_MONTH
					arrItem[i][6] = cursor.getString(6);// SUN_DAY
					arrItem[i][7] = cursor.getString(7);// MOON_YEAR
					arrItem[i][8] = cursor.getString(8);// MOON_MONTH
					arrItem[i][9] = cursor.getString(9);// MOON_DAY
					arrItem[i][10] = cursor.getString(10);// HOUR
					arrItem[i][11] = cursor.getString(11);// MINUTE
					arrItem[i][12] = cursor.getString(12);// HOUR_SELECT
					arrItem[i][13] = cursor.getString(13);// HOUR_JIGAN
					arrItem[i][14] = cursor.getString(14);// HOUR_JIGAN_STR
					arrItem[i][15] = cursor.getString(15);// JIGAN_HOUR
					arrItem[i][16] = cursor.getString(16);// JIGAN_MINUTE
					arrItem[i][17] = cursor.getString(17);// PLACE
					arrItem[i][18] = cursor.getString(18);// TIMEGAP
					arrItem[i][19] = cursor.getString(19);// SUMMERTIME
					arrItem[i][20] = cursor.getString(20);// GANCHUN_S
					arrItem[i][21] = cursor.getString(21);// GANCHUN_D
					arrItem[i][22] = cursor.getString(22);// GANCHUN_M
					arrItem[i][23] = cursor.getString(23);// GANCHUN_Y
					arrItem[i][24] = cursor.getString(24);// JIJI_S
					arrItem[i][25] = cursor.getString(25);// JIJI_D
					arrItem[i][26] = cursor.getString(26);// JIJI_M
					arrItem[i][27] = cursor.getString(27);// JIJI_Y
					arrItem[i][28] = cursor.getString(28);// MEMO
					arrItem[i][29] = cursor.getString(29);// REGIST_DATE

				i++;

			} while (cursor.moveToNext());

			if (arrItem.length == 0) {
				// 검색 결과가 없을 때
				llLoad.setVisibility(View.GONE);
				btnMoreWords.setVisibility(View.GONE);
			}			

			
			// 리스트 item 제목 타이틀 바 출력
			TableRow rowHeader = new TableRow(this);
			rowHeader.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, 
					TableRow.LayoutParams.WRAP_CONTENT));
			rowHeader.setGravity(Gravity.CENTER_VERTICAL);
			rowHeader.setBackgroundColor(Color.parseColor("#006100"));
			
			//검색된 '이름'앞 글자 가로 제목
			TextView tv1 = new TextView(this);
			// Header widths are given in dp and scaled to pixels: densityDpi / 160 times the base
			// width, so at 480 dpi the name column is 3 * 66.67, which casts to 200 px.
			tv1.setLayoutParams(
					new TableRow.LayoutParams(
							(int)((double) densityDpi / DisplayMetrics.DENSITY_DEFAULT * (100.0 * 2 / 3.0)),
							TableRow.LayoutParams.FILL_PARENT) );
			tv1.setGravity(Gravity.CENTER_VERTICAL);
			
			// The arrow shows the direction only when sOrder is one of this column's two strings;
			// under any other order the label is plain.
			if (sOrder.equals("NAME ASC")) {
				tv1.setText("이  름↑");				
			 } else if (sOrder.equals("NAME DESC")) {
				 tv1.setText("이  름↓");
			 } else {
				 tv1.setText("이  름");
			 }
			tv1.setBackgroundResource(R.drawable.btn_chart);
			tv1.setTextColor(Color.BLACK);
			tv1.setGravity(Gravity.CENTER);
			LinearLayout cell = llCellOut();
			cell.addView(tv1);
			rowHeader.addView(cell);	
			// Tapping toggles between ascending and descending, starting ascending when another
			// column's order is active, and re-runs the whole query with the same filters.
			tv1.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (sOrder.equals("NAME ASC")) {
						sOrder = "NAME DESC";
					} else {
						sOrder = "NAME ASC";
					}
					retrieveDBList();
				}
			});
			
			
			//검색된 '생일'양력2 글자
			TextView tv2 = new TextView(this);
			tv2.setLayoutParams(
					new TableRow.LayoutParams(
							(int)((double) densityDpi / DisplayMetrics.DENSITY_DEFAULT * (160.0 * 2 / 3.0)), 
							TableRow.LayoutParams.FILL_PARENT) );
			tv2.setGravity(Gravity.CENTER_VERTICAL);
			
			 if (sOrder.equals("SUN_YEAR, SUN_MONTH, SUN_DAY")) {
				 	tv2.setText("생    일↑"); 
			 } else if (sOrder.equals("SUN_YEAR DESC, SUN_MONTH DESC, SUN_DAY DESC")) {
				 	tv2.setText("생    일↓");
			 } else {
				 	tv2.setText("생    일");
			 }
			 tv2.setBackgroundResource(R.drawable.btn_chart);
			 tv2.setTextColor(Color.BLACK);
			 tv2.setGravity(Gravity.CENTER);
			 LinearLayout c2 = llCellOut();
			 c2.addView(tv2);
			 rowHeader.addView(c2);	
			 tv2.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (sOrder.equals("SUN_YEAR, SUN_MONTH, SUN_DAY")) {
						sOrder = "SUN_YEAR DESC, SUN_MONTH DESC, SUN_DAY DESC";
					} else {
						sOrder = "SUN_YEAR, SUN_MONTH, SUN_DAY";
					}
					retrieveDBList();
				}
			});
			 
			 //검색된 '시간'2 글자
			TextView tv3 = new TextView(this);
			tv3.setLayoutParams(
					new TableRow.LayoutParams(
							(int)((double) densityDpi / DisplayMetrics.DENSITY_DEFAULT * (70.0 * 2 / 3.0)),
							TableRow.LayoutParams.FILL_PARENT) );
			tv3.setGravity(Gravity.CENTER_VERTICAL);
			 
			if (sOrder.equals("HOUR, MINUTE")) {
					tv3.setText("생  시↑");
			} else if (sOrder.equals("HOUR DESC, MINUTE DESC")) {
					tv3.setText("생  시↓");
			} else {
					tv3.setText("생  시");
			}
			tv3.setBackgroundResource(R.drawable.btn_chart);
			tv3.setTextColor(Color.BLACK);
			tv3.setGravity(Gravity.CENTER);
			LinearLayout c3 = llCellOut();
			c3.addView(tv3);
			rowHeader.addView(c3);

			tv3.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {					
					if (sOrder.equals("HOUR, MINUTE")) {
						sOrder = "HOUR DESC, MINUTE DESC";
					} else {
						sOrder = "HOUR, MINUTE";
					}	
					retrieveDBList();
				}
			});
			 
			 //검색된 '저장일'3 글자
			TextView tv4 = new TextView(this);
			tv4.setLayoutParams(
					new TableRow.LayoutParams(
							(int)((double) densityDpi / DisplayMetrics.DENSITY_DEFAULT * (112.0 * 2 / 3.0)),
							TableRow.LayoutParams.FILL_PARENT) );
			tv4.setGravity(Gravity.CENTER_VERTICAL);
			
			// Rows with the same REGIST_DATE are ordered by MANSE_NO in the same direction.
			if (sOrder.equals("REGIST_DATE ASC, MANSE_NO ASC")) {
				tv4.setText("저장일↑");				
			 } else if (sOrder.equals("REGIST_DATE DESC, MANSE_NO DESC")) {
				 tv4.setText("저장일↓");
			 } else {
				 tv4.setText("저장일");
			 }
			tv4.setTextSize(13);
			tv4.setBackgroundResource(R.drawable.btn_chart);
			tv4.setTextColor(Color.BLACK);
			tv4.setGravity(Gravity.CENTER);
			LinearLayout c4 = llCellOut();
			c4.addView(tv4);
			rowHeader.addView(c4);
			tv4.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (sOrder.equals("REGIST_DATE ASC, MANSE_NO ASC")) {
						sOrder = "REGIST_DATE DESC, MANSE_NO DESC";
					} else {
						sOrder = "REGIST_DATE ASC, MANSE_NO ASC";
					}
					retrieveDBList();
				}
			});
			
			tblList.addView(rowHeader);
			// 위는 제목 타이틀 바
			// ///////////////////////////////////////////////

			showList(); // 더보기 기능 추가		
			llLoad.setVisibility(View.VISIBLE);

		} else {
			// 검색 결과가 없을 때
			llLoad.setVisibility(View.GONE);
			btnMoreWords.setVisibility(View.GONE);
		}

		cursor.close();
		
		// Swaps the search form for the result list and re-enables the actions that the condition
		// button disabled.
		findViewById(R.id.svList).setVisibility(View.GONE);
		findViewById(R.id.svItemList).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_ibsearch).setVisibility(View.GONE);
		
		findViewById(R.id.btnLoad).setEnabled(true);
		findViewById(R.id.btnSend).setEnabled(true);
		findViewById(R.id.btnDelete).setEnabled(true);
		findViewById(R.id.btn_backup).setEnabled(true);
		findViewById(R.id.btn_restore).setEnabled(true);
	}

	/**
	 * Appends rows to tblList from mCurrentCount on, stopping at the next multiple of LOOP_COUNT
	 * or at the end of arrItem. With 320 rows, the first call draws 0 to 149, the second 150 to
	 * 299 and the third 300 to 319, hiding the more button when it draws the last row.
	 */
	public void showList() {
		int mStartCount = mCurrentCount;
		for(;mCurrentCount<arrItem.length;) {    		
			// The button state is set before the page check, so when the loop stops at a page
			// boundary the last pass has left the button visible; the setEnabled(false) here is
			// undone by retrieveDBList on the next query.
			if(mCurrentCount == arrItem.length-1) {
				btnMoreWords.setVisibility(View.GONE);
				btnMoreWords.setEnabled(false);
			} else {
				btnMoreWords.setVisibility(View.VISIBLE);    				
			}

			// Skipping the check on the first pass lets a call that starts exactly on a multiple
			// of 150 draw that page instead of stopping at once.
			if ( mCurrentCount != mStartCount   && (mCurrentCount % LOOP_COUNT) == 0)
				break;
			// breakpoint 를 기준으로 실행. 그리고 mCurrentItemCount 증가 후 for loop 반복 실행...

			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			row.setGravity(Gravity.CENTER_VERTICAL);     		
				
		  	//1. '이름'
		  	TextView txtName = new TextView(this);
		  	// Long names are wrapped every 5 characters: a 12-character name becomes lines of 5, 5
		  	// and 2, while a name of 5 or fewer characters is shown as is.
		  	String sName = arrItem[mCurrentCount][1];
		  	String sNameWPCR = "";
		  	while (sName.length() > 5) {
		  	
			  	if(sNameWPCR.length()>0) {
			  		sNameWPCR += "\n";		  		
			  	}
			  	sNameWPCR += sName.substring(0,5);
			  	sName = sName.substring(5);
		  	}
		  	
		  	if(sNameWPCR.length()>0) {
		  		sNameWPCR += "\n";
		  	};
		  	sNameWPCR += sName;
		  	txtName.setLayoutParams(
					new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT));
		  	txtName.setGravity(Gravity.CENTER_VERTICAL);
		  	txtName.setText(sNameWPCR);
		  	txtName.setBackgroundColor(Color.argb(192, 255, 255, 255));
		  	txtName.setTextColor(Color.BLACK);
		  	txtName.setGravity(Gravity.CENTER);
		  	txtName.setPadding(0, 5, 0, 5);
		  	LinearLayout cell = llCellOut();
		  	cell.addView(txtName);
		  	row.addView(cell);
		  
		  	//2. '생일'
		  	TextView txtBirth = new TextView(this);
		  	txtBirth.setLayoutParams(
					new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT));
		  	txtBirth.setGravity(Gravity.CENTER_VERTICAL);			
			// Solar and lunar dates are shown as year-month-day, with a one-digit month or day
			// padded, so month '3' and day '9' show as 03-09.
			String sFullBirth = "(양)"+ arrItem[mCurrentCount][4]+"-";
			
			if(arrItem[mCurrentCount][5].length()==1) {
				sFullBirth+="0"+ arrItem[mCurrentCount][5]+"-";
			}
			else sFullBirth+= arrItem[mCurrentCount][5]+"-";
			
			if(arrItem[mCurrentCount][6].length()==1) {
				sFullBirth+="0"+ arrItem[mCurrentCount][6];
			}
			else sFullBirth+= arrItem[mCurrentCount][6];

			sFullBirth += "\n(음)"+ arrItem[mCurrentCount][7]+"-";
			
			if(arrItem[mCurrentCount][8].length()==1) {
				sFullBirth+="0"+ arrItem[mCurrentCount][8]+"-";
			}
			else sFullBirth+= arrItem[mCurrentCount][8]+"-";
			
			if(arrItem[mCurrentCount][9].length()==1) {
				sFullBirth+="0"+ arrItem[mCurrentCount][9];
			}
			else sFullBirth+= arrItem[mCurrentCount][9];
			
			txtBirth.setText(sFullBirth);
		  
			txtBirth.setBackgroundColor(Color.argb(192, 255, 255, 255));
		  	txtBirth.setTextColor(Color.BLACK);
		  	txtBirth.setGravity(Gravity.CENTER);
		  	txtBirth.setPadding(0, 5, 0, 5);
		  	
		  	LinearLayout c1 = llCellOut();
		  	c1.addView(txtBirth);
		  	row.addView(c1);
		  
		  //3. '생시'와 '성별'
		  	TextView txtGender = new TextView(this);
		  	txtGender.setLayoutParams(
					new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT));
		  	txtGender.setGravity(Gravity.CENTER_VERTICAL);
		  	String sTime = "";
		  	
		  	// The time text follows HOUR_SELECT: a padded hour:minute, the first three characters
		  	// of HOUR_JIGAN_STR, or '불명' for any other mode. Sex '1' shows 남자 and any other value
		  	// shows 여자.
		  	if(arrItem[mCurrentCount][12].toString().equals("시+분")) {
		  		String timeHour = arrItem[mCurrentCount][10].length()==1?"0"+arrItem[mCurrentCount][10]:arrItem[mCurrentCount][10];
				String timeMinute = arrItem[mCurrentCount][11].length()==1?"0"+arrItem[mCurrentCount][11]:arrItem[mCurrentCount][11];
				sTime = timeHour+":"+timeMinute;
		  	}
		  	else if(arrItem[mCurrentCount][12].toString().equals("십이지")) {
		  		sTime = arrItem[mCurrentCount][14].toString().substring(0,3).trim();
		  	}
		  	else {
		  		sTime = "불명";
		  	}
		  	txtGender.setText(sTime+"\n"+(arrItem[mCurrentCount][2].equals("1") ? "남자":"여자")); 
		  	
		  	txtGender.setBackgroundColor(Color.argb(192, 255, 255, 255));
		  	txtGender.setTextColor(Color.BLACK);
		  	txtGender.setGravity(Gravity.CENTER);
		  	txtGender.setPadding(0, 5,0, 5);
		  	LinearLayout c2 = llCellOut();
		  	c2.addView(txtGender);
		  	row.addView(c2);
		  //4. '만세력구분'
		  	TextView txtIsSaved = new TextView(this);
		  	txtIsSaved.setLayoutParams(
					new TableRow.LayoutParams(
							TableRow.LayoutParams.FILL_PARENT,
							TableRow.LayoutParams.FILL_PARENT));
		  	txtIsSaved.setGravity(Gravity.CENTER_VERTICAL);
		  	// REGIST_DATE is shown above the calendar kind; 'S', 'M' and 'Y' get labels, and any
		  	// other SUNMOON value gets none.
		  	txtIsSaved.setText(arrItem[mCurrentCount][29]+"\n"+(
		  			arrItem[mCurrentCount][3].equals("S") ? "[양 력]":
		  				arrItem[mCurrentCount][3].equals("M") ? "[음 력]":
		  					arrItem[mCurrentCount][3].equals("Y") ? "[음력윤달]":""));  
		  	
		  	txtIsSaved.setBackgroundColor(Color.argb(192, 255, 255, 255));
		  	txtIsSaved.setTextSize(12);
		  	txtIsSaved.setTextColor(Color.BLACK);
		  	txtIsSaved.setGravity(Gravity.CENTER);
		  	txtIsSaved.setPadding(0, 5, 0, 5);
		  	LinearLayout c3 = llCellOut();
		  	c3.addView(txtIsSaved);
		  	row.addView(c3);
		  
		  	// rowIndex fixes this row's arrItem index for the listener, because mCurrentCount
		  	// keeps moving. A tap toggles the index in selectedList along with a dark or clear
		  	// background; remove gets a position from indexOf, since passing the int index
		  	// directly would be read as a list position.
		  	final int rowIndex = mCurrentCount;
		  	row.setOnClickListener(new OnClickListener() {
		  		public void onClick(View view) {
		  			if (selectedList.contains(rowIndex)) {
		  				selectedList.remove(selectedList.indexOf(rowIndex));
		  				view.setBackgroundColor(Color.argb(0, 0, 0, 0));
		  			} else {
		  				selectedList.add(rowIndex);
		  				view.setBackgroundColor(Color.argb(192, 0, 0, 0));
		  			}
		  		}
		  	});
		  	
		  	tblList.addView(row);
		  	mCurrentCount++;	    		    		
		}	   	
	}
	
	/**
	 * Each table cell is wrapped in this vertical, centered LinearLayout with 1 px padding, which
	 * leaves a thin gap between neighbouring cells.
	 */
	private LinearLayout llCellOut() {
		LinearLayout cell = new LinearLayout(this);
		cell.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.FILL_PARENT,
				TableRow.LayoutParams.FILL_PARENT));
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setPadding(1, 1, 1, 1);
		cell.setGravity(Gravity.CENTER);
		return cell;
	}
	
	/**
	 * Runs a backup or a restore off the UI thread behind a spinner; the label given to the
	 * constructor, '백업' or '복원', chooses the work and also appears in every message.
	 */
	private class Loading extends AsyncTask<Void, Void, Void>{
        /**
         * Set to '실패' only when a restore throws, which makes onCancelled show the failure dialog
         * instead of the cancelled toast.
         */
        String state;
		String backupOrRestore;        
		
		private Loading(String backupOrRestore) {
			this.backupOrRestore = backupOrRestore;
		}
		
		@Override
        protected void onPreExecute() {
       		super.onPreExecute();
    		       		
       		mProgressDialog = new ProgressDialog(ManseSearch.this,R.style.myDialog);
       		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       		mProgressDialog.setMessage(backupOrRestore+"중입니다...");
       		mProgressDialog.setIndeterminate(false);
       		// Not cancelable, so the spinner stays up until onPostExecute or onCancelled dismisses
       		// it.
       		mProgressDialog.setCancelable(false);
       		mProgressDialog.show();
        }
        
        /**
         * A backup IOException cancels without setting state, so the user sees the cancelled
         * toast. A restore failure of any kind, including a number parse error while merging, sets
         * state, so the failure dialog appears instead.
         */
        @Override
        protected Void doInBackground(Void... unused) {      	
        	//백업
        	if(backupOrRestore.equals("백업")) {				
        		// A failed copy cancels the run, so it is not reported as a backup.
        		try {
        			goBackup();
        		} catch (IOException e) {
        			cancel(true);
        		}
        	}//end if
        	else if(backupOrRestore.equals("복원")){//복원
        		try {
        			goRestore();
				} catch (Exception e) {					
					state = "실패";
					cancel(true);
					
				}
        	}//end else if
        	
        	return null;
        }//end doInBackground        

        /**
         * Runs on the UI thread in place of onPostExecute once cancel has been called, so neither
         * the success toast nor a date is recorded.
         */
        @Override
        protected void onCancelled() {
        	mProgressDialog.dismiss();
        	if("실패".equals(state)) {
        		AlertDialog.Builder ad = new AlertDialog.Builder(ManseSearch.this);
        		ad.setTitle(backupOrRestore+" 실패")
            	.setMessage("복원할 파일이 없습니다.\n"
                +"\n휴대폰 디렉토리의 backup 폴더 안에 manseryuk.sqlite 파일이 존재하는지 확인해 주세요."
                +"\n\n* backup폴더가 없는 경우 혹은 휴대폰을 교체하신 경우: 아래의 'backup폴더 생성'버튼을 누르시면 backup폴더가 생성됩니다."
                +" 그 후, 휴대폰 디렉토리 (내파일)의 backup폴더 안에 manseryuk.sqlite 파일을 붙여넣기 해주셔야 합니다.")
            	.setIcon(R.drawable.icon_small)
            	 
            	 .setPositiveButton("backup폴더 생성", new DialogInterface.OnClickListener(){				
         			public void onClick(DialogInterface dialog, int which) {
         				// Creates the backup folder with mkdirs if it is missing, so the user can
         				// place a backup file there by hand.
         				File filePath=new File("/mnt/sdcard/backup");
         	    		if(!filePath.exists()){
         	    			filePath.mkdirs();
         	    			Toast toast = Toast.makeText(ManseSearch.this, "backup 폴더가 휴대폰 디렉토리 (내파일)에 생성되었습니다.", 5000);
        					toast.show();				    			
         	    		}
         	    		else {
         	    			Toast toast = Toast.makeText(ManseSearch.this, "backup 폴더가 휴대폰 디렉토리 (내파일)에 이미 존재합니다.", 5000);
        					toast.show();
         	    		}
         				dialog.dismiss();
         				
         			}				
         		})
            	
      			.setNegativeButton("확인", new DialogInterface.OnClickListener(){				
      				public void onClick(DialogInterface dialog, int which) {
      					dialog.dismiss();
      				}
      			})
            	
            	.create()
            	.show();				
            	
        		state = null;
        	}else {
        		Toast toast = Toast.makeText(ManseSearch.this,backupOrRestore+"이 취소되었습니다.", 2000);
            	toast.show();
        	}
        }
    	
    	/**
    	 * Runs only when the task was not cancelled: it re-queries the list, which after a restore
    	 * picks up the merged rows, and then stores the current time under the matching
    	 * preferences key.
    	 */
    	@Override
        protected void onPostExecute(Void unused) {
    		retrieveDBList();
    		mProgressDialog.dismiss();
    		Toast toast = Toast.makeText(ManseSearch.this,backupOrRestore+"되었습니다."+"\nmanseryuk.sqlite", 2000);
        	toast.show();
        	    	
        	Calendar cal = Calendar.getInstance();
        	//백업
        	if(backupOrRestore.equals("백업")) {
        		SharedPreferences.Editor editor = pref.edit();
        		// Calendar.MONTH counts from 0, hence the + 1; the fields are not padded, so the
        		// fifth month, day 3 at 9:05 is stored as year/5/3 9:5.
        		editor.putString("lastBackupDate", cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.DAY_OF_MONTH)+" "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
        		editor.commit();
        		
        		// Offers to attach the file just written to a message through sendToEmail.
        		new AlertDialog.Builder(ManseSearch.this)         	
            	.setMessage("원광만세력 DB를 이메일로도 백업하시겠습니까?\n이메일로 백업하시면 휴대폰 분실시 데이터를 보존할 수 있습니다.")
            	.setIcon(R.drawable.icon_small)
            	.setPositiveButton("예", new DialogInterface.OnClickListener(){				
        			public void onClick(DialogInterface dialog, int which) {
        				sendToEmail();
        				
        				
        			}				
        		}).setNegativeButton("아니오", new DialogInterface.OnClickListener(){				
    				public void onClick(DialogInterface dialog, int which) {}
    			})
    			.create()
    			.show();
        	}
        	else if(backupOrRestore.equals("복원")) {
        		SharedPreferences.Editor editor = pref.edit();
        		editor.putString("lastRestoreDate", cal.get(Calendar.YEAR)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.DAY_OF_MONTH)+" "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
        		editor.commit();
        	}
    		
        }//end onPostExecute
    }//end Loading
	
	/**
	 * Copies the app's database file byte by byte over the backup file on external storage,
	 * creating the backup folder first because FileOutputStream does not create missing folders.
	 */
	private void goBackup() throws IOException {
		File origFile = new File("/data/data/wdu.manseryuk/databases/manseryuk.sqlite");
		FileInputStream in = null;
        FileOutputStream out = null;
        int b = -1;
        
        File filePath=new File("/mnt/sdcard/backup");
		if(!filePath.exists()) filePath.mkdirs();
		
		try {
			in =  new FileInputStream(origFile);
			// false opens the file for overwriting, so each backup replaces the previous one.
			out = new FileOutputStream("/mnt/sdcard/backup/manseryuk.sqlite", false);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If only the output failed to open, the input that was already opened is closed
			// before the exception is passed on to Loading.
			if (in != null) in.close();
			throw e;
		}
		
		try {
			// read() returns one byte per call and -1 at the end of the file.
			while((b=in.read())!=-1)
				out.write(b);
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			in.close();
			out.close();
			throw e;
		}
		
	}//end backup
	
	
	/**
	 * Copies the backup into a separate database file, manseryuk_add.sqlite, instead of over the
	 * live database, and then merges its rows through loadAddItem, so current records are kept and
	 * the backup only adds to them.
	 */
	private void goRestore() throws IOException {
		File backupFile = new File("/mnt/sdcard/backup/manseryuk.sqlite");
		FileInputStream in = null;
        FileOutputStream out = null;
        int b = -1;
        try {
        	// A missing backup file ends the method without copying or merging.
        	if(backupFile.exists()) {
        		in =  new FileInputStream(backupFile);
        		out = new FileOutputStream("/data/data/wdu.manseryuk/databases/manseryuk_add.sqlite", false);
        	}
        	else {
        		Toast toast = Toast.makeText(ManseSearch.this, " 추가 실패\n추가할 파일이 없습니다.", 2000);
				toast.show();
				return;
        	}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		try {
			while((b=in.read())!=-1)
				out.write(b);
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			in.close();
			out.close();
			// An incomplete copy is not merged; the caller reports the restore as failed.
			throw e;
		}
		
		loadAddItem();
		
	}//end goRestore

	/**
	 * Reads every row with MANSE_NO > 0 from the copied database into arrAddItem and passes the
	 * count to addItem. Column 0 is left null, since each inserted row gets a new MANSE_NO.
	 */
	private void loadAddItem() {
		sql = "SELECT MANSE_NO, NAME, SEX, SUNMOON " +
				"     , SUN_YEAR, SUN_MONTH, SUN_DAY, MOON_YEAR, MOON_MONTH, MOON_DAY " +
				"     , HOUR, MINUTE " +
				"     , HOUR_SELECT, HOUR_JIGAN, HOUR_JIGAN_STR " +
				"     , JIGAN_HOUR, JIGAN_MINUTE " +
				"     , PLACE, TIMEGAP, SUMMERTIME " +
				"     , GANCHUN_S, GANCHUN_D, GANCHUN_M, GANCHUN_Y " +
				"     , JIJI_S, JIJI_D, JIJI_M, JIJI_Y " +
				"     , MEMO, REGIST_DATE " +
				"  FROM MANSE_MAN ";
		sql += " WHERE MANSE_NO > 0 ";
        
        // getInstance is called first, and the query then runs on the static DBAddHelper.db_add
        // field.
        DBAddHelper.getInstance(getApplicationContext());                
        Cursor cursor = DBAddHelper.db_add.rawQuery(sql, null);        	
		int i = 0;
        int itemCount = cursor.getCount();
        arrAddItem = new String[itemCount][30];
        
		if (itemCount > 0) {
			
			cursor.moveToFirst();
			do {
					
					arrAddItem[i][1] = cursor.getString(1);// NAME
					arrAddItem[i][2] = cursor.getString(2);//SEX
					arrAddItem[i][3] = cursor.getString(3);// SUNMOON
					arrAddItem[i][4] = cursor.getString(4);// SUN_YEAR
					arrAddItem[i][5] = cursor.getString(5);// SUN_MONTH
					arrAddItem[i][6] = cursor.getString(6);// SUN_DAY
					arrAddItem[i][7] = cursor.getString(7);// MOON_YEAR
					arrAddItem[i][8] = cursor.getString(8);// MOON_MONTH
					arrAddItem[i][9] = cursor.getString(9);// MOON_DAY
					arrAddItem[i][10] = cursor.getString(10);// HOUR
					arrAddItem[i][11] = cursor.getString(11);// MINUTE
					arrAddItem[i][12] = cursor.getString(12);// HOUR_SELECT
					arrAddItem[i][13] = cursor.getString(13);// HOUR_JIGAN
					arrAddItem[i][14] = cursor.getString(14);// HOUR_JIGAN_STR
					arrAddItem[i][15] = cursor.getString(15);// JIGAN_HOUR
					arrAddItem[i][16] = cursor.getString(16);// JIGAN_MINUTE
					arrAddItem[i][17] = cursor.getString(17);// PLACE
					arrAddItem[i][18] = cursor.getString(18);// TIMEGAP
					arrAddItem[i][19] = cursor.getString(19);// SUMMERTIME
					arrAddItem[i][20] = cursor.getString(20);// GANCHUN_S
					arrAddItem[i][21] = cursor.getString(21);// GANCHUN_D
					arrAddItem[i][22] = cursor.getString(22);// GANCHUN_M
					arrAddItem[i][23] = cursor.getString(23);// GANCHUN_Y
					arrAddItem[i][24] = cursor.getString(24);// JIJI_S
					arrAddItem[i][25] = cursor.getString(25);// JIJI_D
					arrAddItem[i][26] = cursor.getString(26);// JIJI_M
					arrAddItem[i][27] = cursor.getString(27);// JIJI_Y
					arrAddItem[i][28] = cursor.getString(28);// MEMO
					arrAddItem[i][29] = cursor.getString(29);// REGIST_DATE

				i++;

			} while (cursor.moveToNext());

		}
		cursor.close();
		
		addItem(itemCount);
	}
	
	/**
	 * Inserts the backup rows one by one with INSERT ... SELECT ... WHERE NOT EXISTS, so the
	 * duplicate check runs inside each statement. Each insert is visible to the next check, so
	 * repeated rows within the backup itself also end up only once.
	 */
	private void addItem(int itemCount) {
		sql = "SELECT IFNULL(MAX(MANSE_NO),0)+1 AS MAX_NO FROM MANSE_MAN WHERE MANSE_NO>0";
		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			cursor.getInt(0);
		}
		cursor.close();
		
		// 같은 이름/성별/양력생일/시분이 없는 경우에만 추가
		for(int i=0; i<itemCount; i++) {
			// MANSE_NO is given as null, and the other 29 columns are filled from bindArgs in the
			// listed order.
			sql = "INSERT INTO MANSE_MAN(MANSE_NO, NAME, SEX, SUNMOON " +
					"                    , SUN_YEAR, SUN_MONTH, SUN_DAY " +
					"                    , MOON_YEAR, MOON_MONTH, MOON_DAY " +
					"                    , HOUR, MINUTE " +
					"                    , HOUR_SELECT, HOUR_JIGAN, HOUR_JIGAN_STR " +
					"                    , JIGAN_HOUR, JIGAN_MINUTE " +
					"                    , PLACE, TIMEGAP, SUMMERTIME " +
					"                    , GANCHUN_S, GANCHUN_D, GANCHUN_M, GANCHUN_Y " +
					"                   , JIJI_S, JIJI_D, JIJI_M, JIJI_Y, MEMO " +
					"                    , REGIST_DATE )" +
					"    SELECT null " +
					"        , ?, ?, ? " +
					"        , ?, ?, ? " +
					"        , ?, ?, ? " +
					"        , ?, ? " +
					"        , ?, ?, ? " +
					"        , ?, ? " +
					"        , ?, ?, ? " +
					"        , ?, ? " +
					"        , ?, ?		  " +
					"	    , ?, ? " +
					"        , ?, ? " +
					"        , ? " +
					"        , ? " +
					" WHERE NOT EXISTS (SELECT * FROM MANSE_MAN WHERE NAME=? " +
					" AND SEX=? " +
					" AND SUN_YEAR=? " +
					" AND SUN_MONTH=? " +
					" AND SUN_DAY=? " +
					" AND HOUR=? " +
					" AND MINUTE=?);";
			// 36 values: 29 for the inserted columns in column order, then 7 for the NOT EXISTS
			// check. The check values are parsed and turned back into text, so a stored '07' is
			// compared as '7'. Integer.parseInt throws on a null or non-numeric field, which ends
			// the merge while keeping the rows inserted so far, and Loading reports a failure.
			Object[] bindArgs = new Object[] {
					String.valueOf(arrAddItem[i][1]), Integer.parseInt(arrAddItem[i][2]), String.valueOf(arrAddItem[i][3]),
					Integer.parseInt(arrAddItem[i][4]), Integer.parseInt(arrAddItem[i][5]), Integer.parseInt(arrAddItem[i][6]),
					Integer.parseInt(arrAddItem[i][7]), Integer.parseInt(arrAddItem[i][8]), Integer.parseInt(arrAddItem[i][9]),
					Integer.parseInt(arrAddItem[i][10]), Integer.parseInt(arrAddItem[i][11]),
					String.valueOf(arrAddItem[i][12]), Integer.parseInt(arrAddItem[i][13]), String.valueOf(arrAddItem[i][14]),
					Integer.parseInt(arrAddItem[i][15]), Integer.parseInt(arrAddItem[i][16]),
					String.valueOf(arrAddItem[i][17]), Integer.parseInt(arrAddItem[i][18]), String.valueOf(arrAddItem[i][19]),
					String.valueOf(arrAddItem[i][20]), String.valueOf(arrAddItem[i][21]),
					String.valueOf(arrAddItem[i][22]), String.valueOf(arrAddItem[i][23]),
					String.valueOf(arrAddItem[i][24]), String.valueOf(arrAddItem[i][25]),
					String.valueOf(arrAddItem[i][26]), String.valueOf(arrAddItem[i][27]),
					String.valueOf(arrAddItem[i][28]),
					String.valueOf(arrAddItem[i][29]),
					String.valueOf(arrAddItem[i][1]),
					String.valueOf(Integer.parseInt(arrAddItem[i][2])),
					String.valueOf(Integer.parseInt(arrAddItem[i][4])),
					String.valueOf(Integer.parseInt(arrAddItem[i][5])),
					String.valueOf(Integer.parseInt(arrAddItem[i][6])),
					String.valueOf(Integer.parseInt(arrAddItem[i][10])),
					String.valueOf(Integer.parseInt(arrAddItem[i][11]))
			};
			db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();		
			db.execSQL(sql, bindArgs);
		}
	}
	
	/**
	 * Builds one DELETE for all selected rows, joining the MANSE_NO conditions with OR: numbers 12
	 * and 40 give ' MANSE_NO = 12 OR  MANSE_NO = 40'. Nothing is deleted until the user confirms;
	 * with no selection an error dialog appears, and its OK sets RESULT_OK.
	 */
	private void delete() {
		int idx = 0;
		int delCnt = 0;
		String sWhere = "";
		if(selectedList != null && selectedList.size() > 0){						
			for (int i = 0; i < selectedList.size(); i++) {
				idx = selectedList.get(i);
				if(!sWhere.equals("")) {
					sWhere += " OR ";
				}
				sWhere += " MANSE_NO = "+arrItem[idx][0];													
				delCnt++;				
			}			
		}
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener(){				
			public void onClick(DialogInterface dialog, int which) {
				setResult(RESULT_OK);
			}
		};
		
		if(delCnt == 0) {
			AlertDialog.Builder ad = new AlertDialog.Builder(ManseSearch.this);
        	ad.setTitle("삭제 오류")
        	.setMessage("삭제할 데이터가 없습니다."
            +"\n삭제할 데이터를 먼저 선택하여 주십시오.")
            .setIcon(R.drawable.icon_small)        	 
			.setPositiveButton("OK", okListener)
			.create()
			.show();			
		}
		else {
			//삭제 쿼리 생성
			final String sqlDelete = "DELETE FROM MANSE_MAN "
					+" WHERE "+sWhere;
			//삭제할 건 체크
			AlertDialog.Builder ad = new AlertDialog.Builder(ManseSearch.this);
        	ad.setTitle("삭제 확인")
        	.setMessage(delCnt+" 건의 정보를 삭제하시겠습니까?")
            .setIcon(R.drawable.icon_small)        	 
			.setPositiveButton("Yes", new DialogInterface.OnClickListener(){				
				public void onClick(DialogInterface dialog, int which) {
					deleteData(sqlDelete);//삭제 실행
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener(){				
				public void onClick(DialogInterface dialog, int which) {}
			})
			.create()
			.show();
			
		}
	}
	
	/**
	 * Runs the confirmed DELETE, then records the deleted numbers in deleteNo while arrItem still
	 * holds the rows the selection was made on; only after that is the selection cleared and
	 * arrItem replaced by retrieveDBList.
	 */
	private void deleteData(String sqlDelete) {
		// 삭제 실행
		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();		
		db.execSQL(sqlDelete);
		Toast toast = Toast.makeText(ManseSearch.this, "삭제하였습니다.", 2000);
    	toast.show();
    	for(int iDeleteIdx: selectedList) {
    		deleteNo.add(Integer.parseInt(arrItem[iDeleteIdx][0]));
    	}
		selectedList = new ArrayList<Integer>();
		retrieveDBList();
	}
	
	// backup.sqlite file을 이메일로 보내기
	private void sendToEmail() {
		
		// Attaches the backup file through ACTION_SEND without a chooser, and stops with a toast
		// when no backup file exists.
		File file = null;

        file = new File("/mnt/sdcard/backup/manseryuk.sqlite");

        if (!file.exists()) {
        Toast.makeText(this, "파일이 없습니다.", Toast.LENGTH_SHORT).show();
        return;
        }
        
        // API 23 초과에서는 파일 경로 대신 content:// uri 사용
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        	// FileProvider 사용
        	contentUri = FileProvider.getUriForFile(
        			this,
        			"com.manseryuk.fileprovider", 
        			file);

        } else {
        	contentUri = Uri.fromFile(file);
        }

        // 이메일로 보내도록 하기.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "원광만세력 백업파일");
        emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(emailIntent);
	}

}// end class
