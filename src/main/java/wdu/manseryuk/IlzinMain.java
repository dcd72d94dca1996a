/*
 * Shows one Gregorian month as a grid in which each day carries its lunar date, its day name from
 * ilzin.ganji and any solar-term name, and opens a detail dialog when a day is tapped. Year and
 * month are picked with two spinners, a typed year, the arrow images or a horizontal swipe. Each
 * of these paths ends by changing a spinner selection; the spinner listeners run setMonthSpinner
 * and then viewCalendar, which gates the 1391–1900 range and hands drawing to showCalendar. The
 * static thisYear and thisMonth are the shared cursor, held in astronomical numbering where 0 is
 * BC 1, while typed and displayed years skip zero. ManseLib and IlzinLib do the calendar
 * arithmetic, and this activity formats their results and lays them out.
 */
package wdu.manseryuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Date;
import java.util.GregorianCalendar;

import wdu.manseryuk.IlzinLib.ObjGetlunarfirst;
import wdu.manseryuk.IlzinLib.ObjSolortoSo24;
import wdu.manseryuk.IlzinLib.ObjSolortolunar;
import wdu.manseryuk.IlzinLib.ObjSydtoso24yd;

/**
 * Implements OnTouchListener so that both the table and each day cell report swipes to onTouch.
 */
public class IlzinMain extends Activity implements View.OnTouchListener {

	/**
	 * 0 while the year spinner is shown and 1 while the typed-year box is shown; the toggle button
	 * flips it.
	 */
	private int iMode = 0;
	Spinner calYear;
	Spinner calMonth;
	LinearLayout llYear;
	EditText etYear;
	Button btnYear;
	/**
	 * Non-cancelable dialog shown by viewCalendar. It is closed by showCalendar, by the decline
	 * button of the slow-range prompt, by the early return in viewCalendar, or by the no-network
	 * exit.
	 */
	private Dialog loadingDialog;

	private TableLayout tlCalendar;
	private ImageView preMonth;
	private ImageView nextMonth;

	/**
	 * These are static, so one copy is shared by every instance of the activity and outlives any
	 * single instance within the process. densityDpi scales the toggle sizes, and height sizes the
	 * weekday header.
	 */
	private static int densityDpi;
	private static int height;
	/**
	 * Month on screen; thisYear is astronomical, so 0 means BC 1 and -1 means BC 2.
	 */
	private static int thisYear;
	private static int thisMonth;
	private static int thisDate;
	/**
	 * Last year parsed from the text box, in typed form with no year zero; viewCalendar also
	 * compares it with thisYear.
	 */
	private static int iYear;
	/**
	 * Year drawn by the latest viewCalendar.
	 */
	private static int preYear;
	/**
	 * Today's date, used only to highlight the current cell.
	 */
	private static int toYear;
	private static int toMonth;
	private static int toDate;
	private static final int VIEW_ID = 1;

	/**
	 * Touch x positions at press and release, compared in onTouch to detect a swipe.
	 */
	float xAtDown;
	float xAtUp;
	float yAtDown;
	float yAtUp;
	/**
	 * While false, viewCalendar asks for confirmation before drawing a month from 1391 to 1900.
	 */
	private boolean isYes = false;

	/**
	 * Date of the most recent detail dialog, read later by that dialog's 사주보기 button.
	 */
	private int manse_year = 0;
	private int manse_month = 0;
	private int manse_day = 0;

	private ManseLib manse = null;
	private IlzinLib ilzin = null;


	/**
	 * Builds the views, seeds the dates and wires every listener. Nothing is drawn until
	 * calYear.setSelection near the end, which starts the spinner chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ilzin_calendar);
		manse = new ManseLib(this);
		ilzin = new IlzinLib(this);
		loadingDialog = new Dialog(this);
		loadingDialog.setTitle("로딩중입니다...");
		loadingDialog.setCancelable(false);

		densityDpi = getBaseContext().getResources().getDisplayMetrics().densityDpi;

		llYear = (LinearLayout) findViewById(R.id.llYear);
		etYear = (EditText)findViewById(R.id.etYear);
		btnYear = (Button)findViewById(R.id.btnYear);
		
		Date nowDate = new Date();

		// Date's getters count years from 1900 and months from 0, hence the offsets.
		thisYear= nowDate.getYear() + 1900;
		thisMonth = nowDate.getMonth() + 1;
		thisDate = nowDate.getDate();
		// toYear, toMonth and toDate keep the real date for the today highlight while thisYear and
		// thisMonth move.
		toYear = thisYear;
		toMonth = thisMonth;
		toDate = thisDate;
		preYear = thisYear;

        // A caller may pass YEAR and MONTH to open at that month; the today values stay as
        // computed above.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	thisYear = extras.getInt("YEAR");
        	thisMonth = extras.getInt("MONTH");
        }

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// Screen height in pixels; each weekday header cell is 5% of it, e.g. 96 px on a 1920 px
		// screen.
		height = display.getHeight();
		tlCalendar = (TableLayout) findViewById(R.id.calTable);
		// Swipes over the table go to onTouch.
		tlCalendar.setOnTouchListener(this);

		final ImageButton btnPre = (ImageButton) findViewById(R.id.btnPre);
		btnPre.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					// The back arrow only closes this screen.
					finish();
				}
			}
		);
		final ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					// Unlike the back button, this also sets the close flags of ManseResult and
					// ManseMain before finishing.
					ManseResult.flag_close = true;
					ManseMain.flag_close = true;
					finish();
				}
			}
		);

        final Button searchYearBtn = (Button)findViewById(R.id.searchYearBtn);
        searchYearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles between the spinner and the text box by giving one the full size and the
                // other 0x0. etYear is also made visible or invisible, and when shown its cursor
                // moves to the end.
                if (iMode == 0) {
                    // 126 by 166/3 dp, converted to pixels with densityDpi/DENSITY_DEFAULT (160); at
                    // 320 dpi that is 252 by 110 px. The other control gets 0x0, so only one of
                    // the two is visible.
                    llYear.setLayoutParams(new TableRow.LayoutParams((int)((double)densityDpi/DisplayMetrics.DENSITY_DEFAULT*126), (int)((double)densityDpi/DisplayMetrics.DENSITY_DEFAULT*(166.0/3))));
                    etYear.setVisibility(View.VISIBLE);
                    etYear.setSelection(etYear.length());
                    calYear.setLayoutParams(new TableRow.LayoutParams(0, 0));
                    searchYearBtn.setText("년도선택방식");
                    iMode = 1;
                } else {
                    calYear.setLayoutParams(new TableRow.LayoutParams((int)((double)densityDpi/DisplayMetrics.DENSITY_DEFAULT*126), (int)((double)densityDpi/DisplayMetrics.DENSITY_DEFAULT*(166.0/3))));
                    llYear.setLayoutParams(new TableRow.LayoutParams(0, 0));
                    etYear.setVisibility(View.INVISIBLE);
                    searchYearBtn.setText("년도입력방식");
                    iMode = 0;
                }
            }
        });

        // One buffer is reused for all 18001 labels and cleared after each one.
        StringBuffer sb = new StringBuffer();
        // Index i stands for thisYear = i - 9000, so 9000 is BC 1, 8999 is BC 2 and 9001 is year
        // 1; the last index, 18000, is 9000. For BC rows getmYear gets the typed-style year, so
        // index 9000 passes -1.
        String[] years = new String[18001];
        for (int i=0; i<18001; i++) {
            // Example: i 8999 gives "BC 2년" with getmYear(-2), and i 9001 gives "1년" with
            // getmYear(1).
            if (i <= 9000) {
                sb.append("BC ");
                sb.append(9001 - i);
                sb.append("년 (");
                sb.append(ManseLib.getmYear(i-9000-1));
                sb.append(")");
            } else {
                sb.append(i - 9000);
                sb.append("년 (");
                sb.append(ManseLib.getmYear(i-9000));
                sb.append(")");
            }
            years[i] = sb.toString();
            sb.setLength(0);
        }

		// calMonth is looked up before the first selection at the end of onCreate, because this
		// listener uses it.
		calYear = (Spinner) this.findViewById(R.id.calYear);
		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.ilzin_calendar_spinner, years);
		calYear.setAdapter(spinAdapter);
		calYear.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Maps the position back to the astronomical year. The text box gets the typed
					// form, so position 9000 writes -1 and position 9001 writes 1.
					thisYear = position - 9000;
                    if(position > 9000) {
                        etYear.setText(thisYear + "");
                    } else {
                        etYear.setText((thisYear-1) + "");
                    }
					// The month labels depend on the year, so they are rebuilt first. Selecting
					// thisMonth then fires the month listener, which draws the grid.
					setMonthSpinner();
					calMonth.setSelection(thisMonth-1);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			}
		);
		calMonth = (Spinner) this.findViewById(R.id.calMonth);
		calMonth.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Every month selection redraws the grid.
					thisMonth = position + 1;
					viewCalendar();
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			}
		);

		// Selecting the starting year starts the chain: year listener, then month spinner, then
		// viewCalendar. With no extras this is the current month.
		calYear.setSelection(thisYear+9000);

		preMonth = (ImageView) this.findViewById(R.id.preMonth);
		nextMonth = (ImageView) this.findViewById(R.id.nextMonth);
		preMonth.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					// Steps one month back and wraps January to December of the previous year;
					// e.g. 2024/1 becomes 2023/12, and position 11023 is selected.
					thisMonth--;
					if (thisMonth == 0) {
						thisYear--;
						thisMonth = 12;
					}
					calYear.setSelection(thisYear+9000);
					// If the year did not change, reselecting the same year position does not fire
					// the spinner listener, so the month is selected here. Otherwise the year
					// listener selects it.
					if (preYear == thisYear)
						calMonth.setSelection(thisMonth-1);

				}
			}
		);
		nextMonth.setOnClickListener(
			new View.OnClickListener() {
				public void onClick(View v) {
					// Steps one month forward and wraps December to January of the next year.
					thisMonth++;
					if (thisMonth == 13) {
						thisYear++;
						thisMonth = 1;
					}
					calYear.setSelection(thisYear+9000);
					if (preYear == thisYear)
						calMonth.setSelection(thisMonth-1);
				}
			}
		);

        etYear.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down submits the typed year. Returning false lets the text box
                // handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    goOnKeyPress();
                }
                return false;
            }
        });

        // The button runs the same check as Enter.
        btnYear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goOnKeyPress();
            }
        });
        
	}

	/**
	 * Builds the twelve month labels for thisYear, each with the month ganji that sydtoso24yd
	 * gives for the 15th of that month at 00:00, and installs a new adapter. Callers set thisYear
	 * first and select thisMonth afterwards.
	 */
	private void setMonthSpinner() {
		ObjSydtoso24yd edt = new ObjSydtoso24yd();
		edt.so24 = 0; 
		edt.so24year = 0;
		edt.so24month = 0;
		edt.so24day = 0;
		edt.so24hour = 0;

		String[] months = new String[12];
		for (int i=1; i<=12; i++) {
			ilzin.sydtoso24yd(thisYear, i, 15, 0, 0, edt);
			months[i-1] = i + "월 (" + ilzin.ganji[edt.so24month] + ")";
		}

		ArrayAdapter<String> spinAdapter = new ArrayAdapter<String>(this, R.layout.ilzin_calendar_spinner, months);
		calMonth.setAdapter(spinAdapter);

	}

    /**
     * Parses the text box and rejects 0 or anything outside -9000..9000 with an alert. Otherwise
     * it hides the keyboard and selects the matching year. The checks run in order, so a later
     * message replaces an earlier one. A failed parse leaves iYear at its previous value.
     */
    private void goOnKeyPress() {
        String msg = "";
        try {
            iYear = Integer.parseInt(etYear.getText().toString().trim());
        } catch(Exception e) {
            msg = "잘못된 년도가 입력되었습니다.";
        }
        // Typed years have no zero, so the box is reset to -1, the typed form of BC 1.
        if (iYear == 0) {
            etYear.setText("-1");
            msg = "0년은 입력하실 수 없습니다.";
        }
        if (iYear < -9000) {
            msg = "기원전 9000년(-9000)까지만 제공합니다.";
        }
        if (iYear > 9000) {
        	msg = "서기 9000년(9000)까지만 제공합니다.";
        }
        // Any message stops the selection; the alert's OK button only sets RESULT_OK.
        if (msg.equals("") == false) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setResult(Activity.RESULT_OK);
                }
            };
            new AlertDialog.Builder(IlzinMain.this)
                    .setTitle("년도 입력오류")
                    .setMessage(msg)
                    .setIcon(R.drawable.icon_small)
                    .setPositiveButton("OK", listener)
                    .create().show();
            return;
        }
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etYear.getWindowToken(), 0);
        // Typed years skip zero, so negative years shift by one more. For example, 2024 selects
        // 11024 (thisYear 2024), and -1 selects 9000 (thisYear 0, shown as BC 1).
        if (iYear > 0)
            calYear.setSelection(iYear + 9000);
        else
            calYear.setSelection(iYear + 9001);
        viewCalendar();
    }

	/**
	 * Shows the loading dialog, records preYear and clears the table. It then either draws at once
	 * through showCalendar or, for 1391–1900 while isYes is false, leaves drawing to a
	 * confirmation.
	 */
	private void viewCalendar() {
		loadingDialog.show();
		
		// Recorded before drawing so that the arrow and swipe handlers can tell whether their next
		// step changes the year.
		preYear = thisYear;

		tlCalendar.removeAllViewsInLayout();
		// A single blank full-size row replaces the old grid, so no stale month stays visible
		// while the prompt is open or after the early return.
		TableRow dummy = new TableRow(this);
		dummy.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		TextView tvDummy = new TextView(this);
		tvDummy.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		dummy.addView(tvDummy);
		tlCalendar.addView(dummy);

		if (thisYear >= 1391 && thisYear < 1901 && isYes == false) {
			// In the slow range the prompt appears only when the typed year equals thisYear or the
			// month is December; otherwise the method returns with just the blank row. For
			// example, stepping back from 1901/1 lands on 1900/12 and is asked about, but a
			// further step to 1900/11 returns unless 1900 was typed.
			if (iYear != thisYear && thisMonth != 12) {
				loadingDialog.dismiss();
				return;
			} else {
				String yearName = "" + thisYear;
				if (thisYear < 1)
					yearName = "기원전 " + (thisYear-1) * -1;
				// Not cancelable: one of the two buttons has to close loadingDialog.
				new AlertDialog.Builder(this)
					.setCancelable(false)
					.setIcon(R.drawable.icon)
					.setTitle("일진 조회 확인")
					.setMessage(yearName + "년 " + thisMonth + "월 일진을 조회할까요?\n\n1391년~1900년 일진은 계산방식이 달라서 조회시간이 오래 걸립니다.")
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming draws the month, and showCalendar closes the loading dialog
						// when it finishes.
						showCalendar(); 
					}
				})
				.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining clears even the blank row and closes the loading dialog.
						tlCalendar.removeAllViewsInLayout();
						loadingDialog.dismiss();
					}
				})
				.show();
			}
		} else {
			showCalendar();
		}
	}
	
	/**
	 * Draws the weekday header and six week rows for thisYear and thisMonth, then closes the
	 * loading dialog. It calls the lunar and ganji engines for dated cells as it goes.
	 */
	private void showCalendar() {
		GregorianCalendar calendar = new GregorianCalendar();
		// Proleptic Gregorian, as the month lengths below and the engine are.
		calendar.setGregorianChange(new Date(Long.MIN_VALUE));
		// For years of 0 or below, the era is set to BC.
		if (thisYear > 0)
			calendar.set(thisYear, thisMonth-1, 1, 12, 0);
		else {
			// Years at or below 0 are set with the same year value and then switched to the BC
			// era.
			calendar.set(thisYear, thisMonth-1, 1, 12, 0);
			calendar.set(GregorianCalendar.ERA, GregorianCalendar.BC);
		}

		// If the fields read back differ from the requested year, month or day 1, each differing
		// field is moved by the difference with add. This leaves the calendar on day 1 of the
		// requested month before its weekday is read.
		if (calendar.get(GregorianCalendar.YEAR) != thisYear || calendar.get(GregorianCalendar.MONTH)+1 != thisMonth ||
			calendar.get(GregorianCalendar.DATE) != 1) {

			if (calendar.get(GregorianCalendar.YEAR) != thisYear)
				calendar.add(GregorianCalendar.YEAR, (thisYear - calendar.get(GregorianCalendar.YEAR)));
			if ((calendar.get(GregorianCalendar.MONTH)+1) != thisMonth)
				calendar.add(GregorianCalendar.MONTH, (thisMonth - (calendar.get(GregorianCalendar.MONTH)+1)));
			if (calendar.get(GregorianCalendar.DATE) != 1)
				calendar.add(GregorianCalendar.DATE, (1 - calendar.get(GregorianCalendar.DATE)));
		}

		// calCount is the next day number to place, and maxCount is the month length.
		int calCount = 1;
		int maxCount = 30;
		// Column of day 1, from 0 for Sunday to 6 for Saturday, matching weeks[].
		int calColumn = calendar.get(GregorianCalendar.DAY_OF_WEEK)-1;

		if (thisMonth == 1 || thisMonth == 3 || thisMonth == 5
			|| thisMonth == 7 || thisMonth == 8 || thisMonth == 10
			|| thisMonth == 12) {
			maxCount = 31;
		} else if (thisMonth == 2) {
			// Leap rule with an extra 4000-year exception. The tests run in order, so the last
			// matching test wins: 2000 gives 29, 1900 gives 28 and 4000 gives 28. Year 0 passes
			// every test and ends on 28. Java's remainder is 0 for negative multiples too, so -4
			// gives 29.
			maxCount = 28;
			if (thisYear%4==0) maxCount = 29;
			if (thisYear%100==0) maxCount = 28;
			if (thisYear%400==0) maxCount = 29;
			if (thisYear%4000==0) maxCount = 28;
		}

		// Removes the blank row that viewCalendar placed.
		tlCalendar.removeAllViewsInLayout();

		String weeks[] = new String[7];
		weeks[0]= "일";
		weeks[1]= "월";
		weeks[2]= "화";
		weeks[3]= "수";
		weeks[4]= "목";
		weeks[5]= "금";
		weeks[6]= "토";

		// 요일 출력
		TableRow rowWeek = new TableRow(this);
		// Header row of seven gray-framed cells labelled Sunday through Saturday.
		rowWeek.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		rowWeek.setGravity(Gravity.CENTER_HORIZONTAL);
		for (int i=0; i<7; i++) {
			LinearLayout llWeek = new LinearLayout(this);  
			llWeek.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			llWeek.setOrientation(LinearLayout.VERTICAL);
			llWeek.setPadding(1, 1, 1, 1);
			llWeek.setBackgroundColor(Color.GRAY);

			TextView tvWeek  = new TextView(this);
			tvWeek.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tvWeek.setText(weeks[i]);
			tvWeek.setTextSize(17.0f);
			tvWeek.setHeight((int) (height*0.05));
			tvWeek.setTextColor(Color.WHITE);
			tvWeek.setBackgroundResource(R.drawable.calendar_header);
			tvWeek.setGravity(Gravity.CENTER);

			llWeek.addView(tvWeek);
			rowWeek.addView(llWeek);
		}
		tlCalendar.addView(rowWeek);

		// Day ganji index of day 1, fetched in the first dated cell. Later days add their offset
		// to it, so the engine is asked only once per month.
		int gapja = 999;
		// Dates of this month's 절입 and mid-term; only their day of month is compared with each
		// cell below.
		GregorianCalendar juli = ManseLib.getJulipsi(thisYear, thisMonth, "N", "십이지", 0, "KR", "111");
		GregorianCalendar julimid = ManseLib.getJulipsiMid(thisYear, thisMonth, "N", "십이지", 0, "KR", "111");

		// Six rows of seven cells fit any month, because day 1 sits at most in column 6 and 6 + 31
		// = 37 is at most 42.
		for (int i=0; i<6; i++) {
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			row.setGravity(Gravity.CENTER_HORIZONTAL);

			for (int j=0; j<7; j++) {
				// Every cell, dated or not, gets the same nested layouts and four text views, so
				// empty cells keep the grid's size.
				LinearLayout llCalendar = new LinearLayout(this);
				llCalendar.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				llCalendar.setOrientation(LinearLayout.VERTICAL);
				llCalendar.setPadding(1, 1, 1, 1);
				llCalendar.setBackgroundColor(Color.rgb(167, 199, 253));

				LinearLayout calendarCell = new LinearLayout(this);
				calendarCell.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				calendarCell.setGravity(Gravity.CENTER_VERTICAL);
				calendarCell.setOrientation(LinearLayout.VERTICAL);
				calendarCell.setBackgroundResource(R.drawable.calendar_cell);

				LinearLayout llYInfo = new LinearLayout(this);
				llYInfo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				llYInfo.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout llInfo = new LinearLayout(this);
				llInfo.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
				llInfo.setOrientation(LinearLayout.VERTICAL);
				llInfo.setGravity(Gravity.CENTER);

				TextView tvDate = new TextView(this);
				TextView tvMoonDate = new TextView(this);
				TextView tvGapja = new TextView(this);
				TextView tvJulgi = new TextView(this);

				// A cell is dated once the first row has reached calColumn, until maxCount days
				// are placed. For example, with calColumn 3 the first row's cells 0–2 stay blank
				// and day 1 lands on Wednesday.
				if ((i != 0 || j >= calColumn) && calCount <= maxCount) {
					calendarCell.setBackgroundResource(R.drawable.calendar_cell_null);

					tvDate.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					tvDate.setText(Html.fromHtml("<b>" + calCount + "</b>"));
					tvDate.setGravity(Gravity.RIGHT);
					tvDate.setTextSize(16.0f);

					// The Sunday column is red and the Saturday column blue.
					if(j == 0) {
						tvDate.setTextColor(Color.rgb(192, 0, 0));
					} else if (j == 6) {
						tvDate.setTextColor(Color.rgb(11, 52, 144));
					} else {
						tvDate.setTextColor(Color.rgb(32, 32, 32));
					}
					// Today's cell gets a red frame and its own background.
					if (thisYear == toYear && thisMonth == toMonth && toDate == calCount) {
						llCalendar.setBackgroundColor(Color.RED);
						calendarCell.setBackgroundResource(R.drawable.calendar_cell_today);
					}

					String moonData = "";
					// 1392–2050 goes to getMoonDayQuick and other years go to getMoonDay;
					// 1392–1900 also needs a connection.
					if (thisYear >= 1392 && thisYear <= 2050) {
						// Without a connection the method stops at the first dated cell, which is
						// always in the first row, so only the weekday header has been added. It
						// shows an alert, closes the loading dialog and returns.
						if (thisYear >= 1392 && thisYear <= 1900 && !isNetWork()) {
							new AlertDialog.Builder(this)
								.setTitle("인터넷 연결 오류")
								.setMessage("1392년~1900년은 인터넷에 연결되어 있어야 조회가 가능합니다."
									+ " 인터넷 연결을 체크해 주세요.")
								.setIcon(R.drawable.icon_small)
								.setNegativeButton("확인", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.create().show();
							loadingDialog.dismiss();
							return;
						}
						moonData = getMoonDayQuick(thisYear, thisMonth, calCount);
					} else {
						moonData = getMoonDay(thisYear, thisMonth, calCount);
					}

					tvMoonDate.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					tvMoonDate.setText(Html.fromHtml("<b>" + moonData + "</b>"));
					tvMoonDate.setGravity(Gravity.LEFT);
					tvMoonDate.setTextSize(12.0f);

					int dataLength = moonData.length();
					// Blue marks labels with a month part or a trailing 망. For example, "3.1"
					// (three characters) and "9망" (ends in 망) are blue, while "15" is green.
					if (dataLength > 2 || moonData.substring(dataLength-1, dataLength).equals("망")) {
						tvMoonDate.setTextColor(Color.BLUE);
					} else {
						tvMoonDate.setTextColor(Color.rgb(1, 86, 22));
					}

					// Only the first dated cell has calCount 1, so gapja is set before any cell
					// reads it.
					if (calCount == 1) {
						gapja = getGanji(thisYear, thisMonth, calCount);
					}

					int daygapja = gapja;
					tvGapja.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

					// Adds the day offset to gapja with a single wrap below 60; e.g. gapja 58 on
					// day 5 gives 62, shown as 2. One subtraction is enough because 59 + 30 is
					// below 120.
					daygapja += calCount - 1;
					if (daygapja > 59)
						daygapja -= 60;
					
					// The two characters of the ganji name are stacked on two lines.
					tvGapja.setText(Html.fromHtml("<b>" + ilzin.ganji[daygapja].substring(0,1) 
							+ "<br>" + ilzin.ganji[daygapja].substring(1,2) + "</b>"));
					tvGapja.setGravity(Gravity.RIGHT);
					tvGapja.setTextSize(16.0f);

					// Index 0 is drawn green.
					if (daygapja == 0) {
						tvGapja.setTextColor(Color.rgb(0, 124, 0));
					} else {
						tvGapja.setTextColor(Color.BLACK);
					}

					String julgi = "";
					// 절입 takes priority over the mid-term if both fall on the same day number.
					if (juli.get(GregorianCalendar.DATE) == calCount) {
						julgi = ManseLib.getChiJulgi(thisMonth);
					} else if (julimid.get(GregorianCalendar.DATE) == calCount) {
						julgi = ManseLib.getChiJulgiMid(thisMonth);
					}

					if (julgi.equals("")) {
						//절기가 없는 날은 투명 글자로 자리만 채움
						julgi = "절기";
					}
					tvJulgi.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					tvJulgi.setText(Html.fromHtml("<b>" + julgi + "</b>"));
					tvJulgi.setGravity(Gravity.LEFT);
					tvJulgi.setTextSize(12.0f);
					if (julgi.equals("절기")) {
						tvJulgi.setTextColor(Color.TRANSPARENT);
					} else {
						tvJulgi.setTextColor(Color.rgb(120, 0, 113));
					}

					// Copied into a final local because calCount keeps increasing and the listener
					// needs this cell's day.
					final int click_day = calCount;
					calendarCell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showIlzinDetail(thisYear, thisMonth, click_day);
						}
					});

					// Cells also report touches, so a swipe that starts on a cell still changes
					// the month.
					calendarCell.setOnTouchListener(this); 

					++calCount;
				}
				
				calendarCell.addView(tvDate);

				llInfo.addView(tvJulgi);
				llInfo.addView(tvMoonDate);

				llYInfo.addView(llInfo);
				llYInfo.addView(tvGapja);

				calendarCell.addView(llYInfo);
				llCalendar.addView(calendarCell);
				row.addView(llCalendar);
			}
			TableLayout.LayoutParams calendarParam = new TableLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
			tlCalendar.addView(row, calendarParam);
		}

		// Normal end of drawing; closes the dialog shown by viewCalendar.
		loadingDialog.dismiss();
	}

	/**
	 * True when Wi-Fi or mobile data is both available and connected or connecting. A device
	 * without a mobile radio has no mobile network info.
	 */
	private Boolean isNetWork() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobile = mobileInfo != null && mobileInfo.isAvailable();
		boolean isMobileConn = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isAvailable();
		boolean isWifiConn = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		if ((wifi == true && isWifiConn == true) || (mobile == true && isMobileConn == true)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Day of month that getlunarfirst reported in daym, set when a cell's lunar day is 1; later
	 * cells with that day number get 망. Because it is static, it keeps its value across months
	 * until a lunar first day in the drawn month resets it.
	 */
	private static int newMoonDay;
	/**
	 * Formats one solar date's lunar label. On a lunar first day or on solar day 1 it gives "M.D",
	 * with 윤 for kind "Y"; on other days it gives just the day. 망 is appended on the day held in
	 * newMoonDay.
	 */
	private String getMoonDayQuick(int thisYear, int thisMonth, int calCount) {		
		oDate conDate = null;

		// Picks the converter by year: 1901–2049 uses newConvertCalen, 1392–1900 uses
		// apiConvertCalen, and any other year, such as 2050, uses convertCalen.
		if (thisYear >= 1901 && thisYear < 2050) {
			conDate = ManseLib.newConvertCalen(thisYear, thisMonth, calCount, "S");
		} else if (thisYear >= 1392 && thisYear < 1901) {
			conDate = ManseLib.apiConvertCalen(thisYear, thisMonth, calCount, "S");
		} else {
			conDate = ManseLib.convertCalen(thisYear, thisMonth, calCount, "S");
		}

		String moonString = "";
		if (conDate.getDay() == 1 || calCount == 1) {
			if (conDate.getKind().equals("Y")) {
				if ((conDate.getYear() == 1957 && conDate.getMonth() == 1 && conDate.getDay() == 30)
					|| (conDate.getYear() == 1938 && conDate.getMonth() == 1 && conDate.getDay() == 30) ) {
					//이 두 날짜는 윤달 표기 없이 일자만 표시
					moonString = ""+conDate.getDay();
				} else {
					moonString = "윤"+conDate.getMonth()+"."+conDate.getDay(); 
				}
			} else {
				moonString = conDate.getMonth() + "." + conDate.getDay();
			}
		} else {
			moonString = ""+conDate.getDay();
		}

		ObjGetlunarfirst getlunarfirst = new ObjGetlunarfirst();
		// The engine is asked for the month's new- and full-moon data only on a lunar first day.
		// Its daym becomes the 망 day for the cells that follow.
		if (conDate.getDay() == 1) {
			getlunarfirst.year = 0;
			getlunarfirst.month = 0;
			getlunarfirst.day = 0;
			getlunarfirst.hour = 0;
			getlunarfirst.min = 0;
			getlunarfirst.yearm = 0;
			getlunarfirst.monthm = 0;
			getlunarfirst.daym = 0;
			getlunarfirst.hourm = 0;
			getlunarfirst.minm = 0;
			getlunarfirst.year1 = 0;
			getlunarfirst.month1 = 0;
			getlunarfirst.day1 = 0;
			getlunarfirst.hour1 = 0;
			getlunarfirst.min1 = 0;
			
			ilzin.getlunarfirst(thisYear, thisMonth, calCount, getlunarfirst);
			newMoonDay = getlunarfirst.daym;
		}
		// Compares solar day numbers; e.g. daym 24 marks the cell for day 24.
		if (calCount == newMoonDay) {
			moonString += "망";
		}
		return moonString;
	}

	/**
	 * Builds the same label as getMoonDayQuick, but from ilzin.solortolunar, whose lmoonyun flag
	 * gives the 윤 prefix. It has no special dates and shares newMoonDay.
	 */
	private String getMoonDay(int theYear, int theMonth, int theDay) {
		ObjSolortolunar lunar = new ObjSolortolunar();
		lunar.lyear = 0;
		lunar.lmonth = 0;
		lunar.lday = 0;
		lunar.lmoonyun = false;
		lunar.largemonth = false;

		ilzin.solortolunar(theYear, theMonth, theDay, lunar);

		String moonString = "";
		if (lunar.lday == 1 || theDay == 1) {
			if (lunar.lmoonyun == true) {
				moonString = "윤"+lunar.lmonth+"."+lunar.lday;
			} else {
				moonString = lunar.lmonth+"."+lunar.lday;
			}
		} else {
			moonString = ""+lunar.lday;
		}

		ObjGetlunarfirst getlunarfirst = new ObjGetlunarfirst();
		if (lunar.lday == 1) {
			getlunarfirst.year = 0;
			getlunarfirst.month = 0;
			getlunarfirst.day = 0;
			getlunarfirst.hour = 0;
			getlunarfirst.min = 0;
			getlunarfirst.yearm = 0;
			getlunarfirst.monthm = 0;
			getlunarfirst.daym = 0;
			getlunarfirst.hourm = 0;
			getlunarfirst.minm = 0;
			getlunarfirst.year1 = 0;
			getlunarfirst.month1 = 0;
			getlunarfirst.day1 = 0;
			getlunarfirst.hour1 = 0;
			getlunarfirst.min1 = 0;
			
			ilzin.getlunarfirst(theYear, theMonth, theDay, getlunarfirst);
			newMoonDay = getlunarfirst.daym;
		}
		if (theDay == newMoonDay) {
			moonString += "망";
		}
		return moonString;
	}

	/**
	 * Day ganji index for the given date, taken from sydtoso24yd at 01:00; showCalendar calls it
	 * only for day 1.
	 */
	private int getGanji(int theYear, int theMonth, int theDay) {
		ObjSydtoso24yd edt = new ObjSydtoso24yd();
		edt.so24 = 0;
		edt.so24year = 0;
		edt.so24month = 0;
		edt.so24day = 0;
		edt.so24hour = 0;

		ilzin.sydtoso24yd(theYear, theMonth, theDay, 1, 0, edt);
		return edt.so24day;
	}

	/**
	 * Returns the monthst name of the outgoing, mid or incoming solar term whose month and day
	 * equal the given date, checked in that order. It returns an empty string when none matches.
	 * The engine is asked at 01:00.
	 */
	@SuppressWarnings("unused")
	private String getJulgi(int theYear, int theMonth, int theDay) {
		ObjSolortoSo24 so24yd = new ObjSolortoSo24 ();
		so24yd.inginame = 0;
		so24yd.ingiyear = 0;
		so24yd.ingimonth = 0;
		so24yd.ingiday = 0;
		so24yd.ingihour = 0;
		so24yd.ingimin = 0;
		so24yd.midname = 0;
		so24yd.midyear = 0;
		so24yd.midmonth = 0;
		so24yd.midday = 0;
		so24yd.midhour = 0;
		so24yd.midmin = 0;
		so24yd.outginame = 0;
		so24yd.outgiyear = 0;
		so24yd.outgimonth = 0;
		so24yd.outgiday = 0;
		so24yd.outgihour = 0;
		so24yd.outgimin = 0;

		ilzin.SolortoSo24(theYear, theMonth, theDay, 1, 0, so24yd);

		String julgiStr = "";

		if (theMonth == so24yd.outgimonth && theDay == so24yd.outgiday) {
			julgiStr = ilzin.monthst[so24yd.outginame];
		} else if (theMonth == so24yd.midmonth && theDay == so24yd.midday) {
			julgiStr = ilzin.monthst[so24yd.midname];
		} else if (theMonth == so24yd.ingimonth && theDay == so24yd.ingiday) {
			julgiStr = ilzin.monthst[so24yd.inginame];
		}

		return julgiStr;
	}

	/**
	 * Records x at press and compares it at release. A move of more than 100 px to the left shows
	 * the next month and more than 100 px to the right the previous one; e.g. press at 400 and
	 * release at 250 goes forward. Returning true stops the view's own handling, so the event is
	 * passed to v first to keep cell clicks working.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			xAtDown = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			xAtUp = event.getX();
			if (xAtUp + 100 < xAtDown) {
				thisMonth++;
				if (thisMonth == 13) {
					thisYear++;
					thisMonth = 1;
				}
				// The year and month are then selected as in the arrow handlers.
				calYear.setSelection(thisYear+9000);
				if (preYear == thisYear)
					calMonth.setSelection(thisMonth-1);
			} else if (xAtUp - 100 > xAtDown) {
				thisMonth--;
				if (thisMonth == 0) {
					thisYear--;
					thisMonth = 12;
				}
				calYear.setSelection(thisYear+9000);
				if (preYear == thisYear)
					calMonth.setSelection(thisMonth-1);
			}
		}
		return true;
	}

	/**
	 * Builds an HTML message for one solar date and shows it. The message gives the weekday with
	 * its s28day entry, the lunar date with month size and leap flag, and the year, month and day
	 * ganji. It also lists this month's 절입 and mid-term, next month's 절입, and the month's 합삭 and 망
	 * times. A button opens ManseMain for that date.
	 */
	private void showIlzinDetail(int theYear, int theMonth, int theDay) {
		int manse_weekday = ilzin.getweekday(theYear, theMonth, theDay);
		ObjSolortolunar lunar = new ObjSolortolunar();
		lunar.lyear = 0;
		lunar.lmonth = 0;
		lunar.lday = 0;
		lunar.lmoonyun = false;
		lunar.largemonth = false;

		ilzin.solortolunar(theYear, theMonth, theDay, lunar);

		ObjSydtoso24yd edt = new ObjSydtoso24yd();
		edt.so24 = 0;
		edt.so24year = 0;
		edt.so24month = 0;
		edt.so24day = 0;
		edt.so24hour = 0;

		// The ganji shown for years up to 1900 come from this call at 23:25.
		ilzin.sydtoso24yd(theYear, theMonth, theDay, 23, 25, edt);

		ObjSolortoSo24 so24yd = new ObjSolortoSo24 ();
		so24yd.inginame = 0;
		so24yd.ingiyear = 0;
		so24yd.ingimonth = 0;
		so24yd.ingiday = 0;
		so24yd.ingihour = 0;
		so24yd.ingimin = 0;
		so24yd.midname = 0;
		so24yd.midyear = 0;
		so24yd.midmonth = 0;
		so24yd.midday = 0;
		so24yd.midhour = 0;
		so24yd.midmin = 0;
		so24yd.outginame = 0;
		so24yd.outgiyear = 0;
		so24yd.outgimonth = 0;
		so24yd.outgiday = 0;
		so24yd.outgihour = 0;
		so24yd.outgimin = 0;

		ilzin.SolortoSo24(theYear, theMonth, theDay, 23, 25, so24yd);

		ObjGetlunarfirst getlunarfirst = new ObjGetlunarfirst();
		getlunarfirst.year = 0;
		getlunarfirst.month = 0;
		getlunarfirst.day = 0;
		getlunarfirst.hour = 0;
		getlunarfirst.min = 0;
		getlunarfirst.yearm = 0;
		getlunarfirst.monthm = 0;
		getlunarfirst.daym = 0;
		getlunarfirst.hourm = 0;
		getlunarfirst.minm = 0;
		getlunarfirst.year1 = 0;
		getlunarfirst.month1 = 0;
		getlunarfirst.day1 = 0;
		getlunarfirst.hour1 = 0;
		getlunarfirst.min1 = 0;
		
		ilzin.getlunarfirst(theYear, theMonth, theDay, getlunarfirst);

		// BC years are shown with the year-zero shift: 0 becomes BC 1 and -1 becomes BC 2.
		String sunYear = "";
		if (theYear > 0) {
			sunYear = ""+theYear;
		} else {
			sunYear = "BC " +  Math.abs(theYear-1);
		}
		String moonYear = "";
		if (lunar.lyear > 0) {
			moonYear = ""+lunar.lyear;
		} else {
			moonYear = "BC " +  Math.abs(lunar.lyear-1);
		}

		// jul1 and ju0 are this month's 절입, jul2 and ju1 its mid-term, and jul3 and ju2 next
		// month's 절입.
		String jul1 = ManseLib.getJulgi(theMonth);
		String jul2 = ManseLib.getJulgiMid(theMonth);
		String jul3 = ManseLib.getJulgi(theMonth+1);
		GregorianCalendar ju0 = ManseLib.getJulipsi(theYear, theMonth, "N", "십이지", 0, "KR", "111");

		GregorianCalendar ju1 = ManseLib.getJulipsiMid(theYear, theMonth, "N", "십이지", 0, "KR", "111");
		GregorianCalendar ju2 = null;
		
		int newMidYear = theYear;
		int newNextYear = theYear;
		// December takes the next 절입 from January of the next year. If the day falls before
		// December's own 절입, it keeps the current year label, because the window then ends in this
		// December.
		if (theMonth == 12) {
			newNextYear++;
			ju2 = ManseLib.getJulipsi(newNextYear, 1, "N", "십이지", 0, "KR", "111");

			if (theDay < ju0.get(GregorianCalendar.DATE)) {
				newNextYear = newMidYear;
			}
		} else {
			ju2 = ManseLib.getJulipsi(theYear, theMonth+1, "N", "십이지", 0, "KR", "111");
		}

		// Before this month's 절입 the window moves back one month: the previous month's 절입 and
		// mid-term, with this month's 절입 as the next one. For example, on 1/3, if January's 절입 is
		// on the 6th, the first two come from December of the year before, labelled with
		// newMidYear = theYear - 1.
		if (theDay < ju0.get(GregorianCalendar.DATE)) {
			if (theMonth == 1) {
				newMidYear = theYear - 1;
				jul1 = ManseLib.getJulgi(12);
				ju0 = ManseLib.getJulipsi(newMidYear, 12, "N", "십이지", 0, "KR", "111");

				jul2 = ManseLib.getJulgiMid(12);
				ju1 = ManseLib.getJulipsiMid(newMidYear, 12, "N", "십이지", 0, "KR", "111");
			} else {
				jul1 = ManseLib.getJulgi(theMonth-1);
				ju0 = ManseLib.getJulipsi(theYear, theMonth-1, "N", "십이지", 0, "KR", "111");

				jul2 = ManseLib.getJulgiMid(theMonth-1);
				ju1 = ManseLib.getJulipsiMid(theYear, theMonth-1, "N", "십이지", 0, "KR", "111");
			}
			jul3 = ManseLib.getJulgi(theMonth);
			ju2 = ManseLib.getJulipsi(theYear, theMonth, "N", "십이지", 0, "KR", "111");
		}

		// The 합삭 and 망 years get the same BC shift.
		String lunarFirstYear = "";
		if (getlunarfirst.year > 0) {
			lunarFirstYear = ""+getlunarfirst.year;
		} else {
			lunarFirstYear = "BC " +  Math.abs(getlunarfirst.year-1);
		}
		
		String lunarFirstYearM = "";
		if (getlunarfirst.yearm > 0) {
			lunarFirstYearM = ""+getlunarfirst.yearm;
		} else {
			lunarFirstYearM = "BC " +  Math.abs(getlunarfirst.yearm-1);
		}
		
		String msg =("<font color='#ff6464'><b>" + 
				"양력 " + sunYear + "년 "+ theMonth +"월 "+theDay +"일 " + IlzinLib.weekday[manse_weekday]
				+ IlzinLib.s28day[ilzin.get28sday(theYear, theMonth, theDay)] 
				+ "</b></font><font color='#c2c2ff'><br><b>" 
				+ "음력 " + moonYear + "년 " + lunar.lmonth +"월 "+ lunar.lday + "일"
				+ (lunar.largemonth?" 대월":" 소월") + (lunar.lmoonyun?" 윤달":" 평달")
				+ "</b></font><font color='#fffdd4'>");
		// After 1900 the ganji come from ManseLib.getYMDSaju; earlier years use the indexes from
		// sydtoso24yd.
		if (theYear > 1900) {
			manse.getYMDSaju(theYear, theMonth, theDay);
			msg = msg + "<br><b>" + manse.ygapja + "年 " +
					manse.mgapja + "月 " + manse.dgapja + "日";
		} else {
			msg = msg + "<br><b>" + ilzin.ganji[edt.so24year] + "年 " +
					ilzin.ganji[edt.so24month] + "月 " + ilzin.ganji[edt.so24day] + "日";
		}
		msg = msg + "</b></font><font color='#ffffff'><br><br>" +
				"[이번달 절입 : " + jul1 + "]</font><font color='#fffb8b'><br>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;" + newMidYear + "년 " + (ju0.get(GregorianCalendar.MONTH)+1) + "월 " +
				ju0.get(GregorianCalendar.DATE) + "일 " + ju0.get(GregorianCalendar.HOUR_OF_DAY) + "시 " +
				ju0.get(GregorianCalendar.MINUTE)+"분</font><font color='#ffffff'><br>" +
				"[이번달 중기 : " + jul2 + "]</font><font color='#fffb8b'><br>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;" + newMidYear + "년 " + (ju1.get(GregorianCalendar.MONTH)+1) + "월 " +
				ju1.get(GregorianCalendar.DATE) + "일 " + ju1.get(GregorianCalendar.HOUR_OF_DAY) + "시 " +
				ju1.get(GregorianCalendar.MINUTE)+"분</font><font color='#ffffff'><br>" +
				"[다음달 절입 : " + jul3 + "]</font><font color='#fffb8b'><br>" +
				"&nbsp;&nbsp;&nbsp;&nbsp;" + newNextYear + "년 " + (ju2.get(GregorianCalendar.MONTH)+1) + "월 " +
				ju2.get(GregorianCalendar.DATE) + "일 " + ju2.get(GregorianCalendar.HOUR_OF_DAY) + "시 " +
				ju2.get(GregorianCalendar.MINUTE)+"분</font><font color='#ffffff'>" +
				"<br>[이번달 합삭일시] </font><font color='#fd93d9'><br>&nbsp;&nbsp;&nbsp;&nbsp;" + lunarFirstYear + "년 " +
				getlunarfirst.month + "월 " + getlunarfirst.day + "일 " +
				getlunarfirst.hour + "시 " + getlunarfirst.min+"분 </font><font color='#ffffff'>" +
				"<br>[이번달 &nbsp;망일시] </font><font color='#fd93d9'><br>&nbsp;&nbsp;&nbsp;&nbsp;" + lunarFirstYearM + "년 " +
				getlunarfirst.monthm + "월 " + getlunarfirst.daym + "일 " +
				getlunarfirst.hourm + "시 " + getlunarfirst.minm+"분 </font><font color='#ffffff'>" +
				"<br><br>※ 동경시로 표시</font>";

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setResult(Activity.RESULT_OK);
			}
		};

		// Stored in fields, which the 사주보기 listener below reads.
		this.manse_year = theYear;
		this.manse_month = theMonth;
		this.manse_day = theDay;

		// Html.fromHtml turns the font tags in msg into colored text.
		new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
				.setTitle("일진 상세정보")
				.setMessage(Html.fromHtml(msg))
				.setIcon(R.drawable.icon_small)
				.setPositiveButton("닫기", listener)
				.setNeutralButton("사주보기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only 1901 and later open ManseMain, with the date as extras and
						// fromIlzinMain set. Other years close the detail and show a notice.
						if (manse_year >= 1901) {
							Intent intent = new Intent(IlzinMain.this, ManseMain.class);
							intent.putExtra("MANSE_SEARCH_OPEN", false);
							intent.putExtra("MANSE_YEAR", manse_year);
							intent.putExtra("MANSE_MONTH", manse_month);
							intent.putExtra("MANSE_DAY", manse_day);
							ManseMain.fromIlzinMain = true;
							IlzinMain.this.startActivityForResult(intent, 0);
						} else {
							dialog.dismiss();
							new AlertDialog.Builder(IlzinMain.this)
								.setMessage("1901년 이후만 사주보기가 가능합니다.")
								.setIcon(R.drawable.icon_small)
								.setNeutralButton("닫기", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.create().show();
						}
					}
				})
				.create().show();
	}
}
