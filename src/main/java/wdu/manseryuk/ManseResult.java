/*
 * Shows one result card per entry of the static manInfoList, with the last entry on top, and lets
 * the user rename an entry, change its birth hour, change the image style, and save, update or
 * delete it in the MANSE_MAN table. setResult builds a ManseLib for each entry and passes it to
 * viewManse, which fills the card and then calls viewSaju, viewEtc, viewDaewoon, viewSaewoon and
 * viewMonthwoon in that order. viewMonthwoon finds year cells by the numeric ids that viewSaewoon
 * assigned, so the year strip must exist first. ManSeRyuk.manseFont picks the image table every
 * method reads, and typed memos are checked against each entry's sMemoOrg before the screen
 * closes.
 */
package wdu.manseryuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Static fields carry data between this screen and others: a caller fills manInfoList and may set
 * shouldSaveToast before starting it, and flag_close makes onResume close the screen. onCreate
 * resets flag_close to false each time an instance is created, so a stale true from an earlier
 * visit cannot close a new one.
 */
public class ManseResult extends Activity {
	/**
	 * Card that the rename or hour dialog will redraw. The listeners in viewSaju set it, together
	 * with selectedManInfo, just before opening a dialog, so the dialog's OK handler always works
	 * on the card that was tapped last.
	 */
	private LinearLayout selectedResult;
	private ManInfo selectedManInfo;
	/**
	 * Display width in pixels, read once in onCreate. viewEtc splits it into four equal cells for
	 * the jijang row, so a rotation after creation is not reflected until the activity is created
	 * again.
	 */
	private int width;

	/**
	 * Entries to show, index 0 at the bottom of the screen. The list is handed back to ManseMain
	 * unchanged by the back key and several buttons, so edits made here to names, hours and memos
	 * travel with it.
	 */
	static public List<ManInfo> manInfoList;
	/**
	 * Checked in onResume; when true the screen finishes as soon as it comes back to the front.
	 */
	static public boolean flag_close = false;
	private LinearLayout manseResultList = null;
	private LayoutInflater inflater = null;

	private static final int VIEW_ID = 1;
	private static final int FONT_ID = 2;
	/**
	 * One-shot flag: onCreate shows the reminder toast only when it is true and clears it right
	 * after, so the toast appears once per request.
	 */
	static public boolean shouldSaveToast = false;

	float xAtDown;
	float xAtUp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Kept for setResult, which inflates one manse_result_simple card per entry into
		// manseResultList.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.manse_result_full);

		// Container whose children are the cards. Child k always belongs to entry size - 1 - k of
		// manInfoList; checkSave and the memo carry-over in setResult both rely on that pairing.
		manseResultList = (LinearLayout) findViewById(R.id.manseResultList);
		flag_close = false;

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Pixel width of the default display at creation time; only viewEtc reads it.
		width = display.getWidth();

		Calendar calNow = Calendar.getInstance();

		// crntYear drives the age shown on each card as crntYear - birth year + 1, the orange
		// decade cell and the blue year cell. Example: born 1980 and crntYear 2024 gives 45.
		crntYear = calNow.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added; crntMonth runs 1 to 12 and is compared
		// with 1-based month values in viewMonthwoon.
		crntMonth = calNow.get(Calendar.MONTH) + 1;
		crntDay = calNow.get(Calendar.DATE);

		// Hour and minute are joined with no separator or padding, so 14:07 gives "147" and 09:30
		// gives "930".
		crntTime = "" + calNow.get(Calendar.HOUR_OF_DAY)
				+ calNow.get(Calendar.MINUTE);

		ImageButton btnPre = (ImageButton) findViewById(R.id.btnPre);
		// The list is handed back to ManseMain before the memo check, so it is set even if the
		// user then stays. The screen finishes here only when checkSave finds no unsaved memo;
		// otherwise checkSave's own dialog decides whether to close.
		btnPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManseMain.manInfoList = manInfoList;
				ManseMain.isResultData = true;

				if (checkSave()) {
					finish();
				}
			}
		});

		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		// Home sets ManseMain.flag_close and finishes at once, with no unsaved-memo check.
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManseMain.flag_close = true;
				finish();
			}
		});

		// A null font falls back to "M1", the same style as the first choice in the font dialog.
		// The cards read it, so this comes first.
		if (ManSeRyuk.manseFont == null) {
			ManSeRyuk.manseFont = "M1";
		}

		// With a null list no card is built; manseResultList stays empty and checkSave then
		// returns true, so the back and previous buttons close the screen directly.
		if (null != manInfoList) {
			setResult();
		}

		// The reminder is shown after the cards are built and the flag is cleared at once, so a
		// later recreation of this screen shows no toast unless a caller sets it again.
		if (shouldSaveToast) {
			Toast.makeText(getApplicationContext(),
							"왼쪽 하단의 '저장' 버튼을 눌러야 수정이 완료됩니다.", Toast.LENGTH_LONG)
					.show();
			shouldSaveToast = false;
		}
	}

	/**
	 * Cards are added from the last entry to the first, so the last entry becomes child 0 at the
	 * top and entry 0 ends up at the bottom. Before each card is drawn, sMemoOrg is reset from the
	 * entry's saved state; this baseline is what checkSave later compares the memo box against.
	 */
	private void setResult() {
		// This rebuilds every card from scratch; it runs again after a font change. Text typed into
		// the memo boxes is carried over to the new cards (child k shows entry size - 1 - k).
		String[] typedMemo = new String[manseResultList.getChildCount()];
		for (int k = 0; k < typedMemo.length; k++) {
			typedMemo[k] = ((EditText) manseResultList.getChildAt(k).findViewById(R.id.etMemo)).getText().toString();
		}
		manseResultList.removeAllViews();
		if (null != manInfoList) {
			for (int i = manInfoList.size() - 1; i >= 0; i--) {
				ManInfo manInfo = manInfoList.get(i);

				// An unsaved entry ("N") gets an empty baseline and a saved one gets its stored
				// memo, so a memo typed but never saved still counts as a change after a font
				// rebuild, because its text is restored while the baseline is not.
				if (manInfo.getisSaved().equals("N")) {
					manInfo.setsMemoOrg("");
				} else {
					manInfo.setsMemoOrg(manInfo.getsMemo());
				}

				// A fresh ManseLib is built for every card and every rebuild; all calendar values
				// shown on the card come from this object after init, and the literal "111" is
				// passed through as it stands.
				final ManseLib manseLib = new ManseLib(this);
				manseLib.init(manInfo.getiYear(), manInfo.getiMonth(),
						manInfo.getiDay(), manInfo.getiHour(),
						manInfo.getiMinute(), manInfo.getsKind(),
						manInfo.getiSex(), "111",
						manInfo.getsNation(), manInfo.getsHourSelect(),
						manInfo.getiTimeGap(), manInfo.getsSummertime(),
						manInfo.getiHourJigan(), manInfo.getiJiganHour(),
						manInfo.getiJiganMin());

				// Inflated with no parent and then added, so the layout parameters come from the
				// container's addView defaults.
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.manse_result_simple, null);
				manseResultList.addView(layout);

				// The first card added, i.e. the one for the last entry, sits at the top and gets
				// no divider above it.
				if (i == manInfoList.size() - 1) {
					layout.findViewById(R.id.divider).setVisibility(View.GONE);
				}

				viewManse(manseLib, manInfo, layout);
				// On the first build typedMemo is empty, so this is skipped and viewManse's stored
				// memo stays. On a rebuild with the same list size every card gets its typed text
				// back; example with size 3 and i = 0, the index is 3 - 1 - 0 = 2.
				if (manInfoList.size() - 1 - i < typedMemo.length) {
					((EditText) layout.findViewById(R.id.etMemo)).setText(typedMemo[manInfoList.size() - 1 - i]);
				}
			}
		}
	}

	/**
	 * Fills one card from a computed ManseLib and its ManInfo. It is called for new cards by
	 * setResult and again on an existing card by the rename and hour dialogs, so every text it
	 * sets is overwritten and every listener is replaced on each call. tvMsg is rebuilt from
	 * scratch here, which keeps the later appends in viewSaju and viewDaewoon from piling up
	 * across redraws.
	 */
	private void viewManse(final ManseLib manseLib, final ManInfo manInfo,
						   final LinearLayout layout) {
		String name = "";
		String nameConv = "";
		TextView txtManseTitle = (TextView) layout
				.findViewById(R.id.txtManseTitle);
		name = manInfo.getsName();
		// The name is broken into chunks of 10 characters joined with "<br>". Example: a
		// 23-character name gives chunk 1, "<br>", chunk 2, "<br>", and the last 3 characters; a
		// name of 10 or fewer characters passes through unchanged.
		while (name.length() > 10) {
			if (nameConv.length() > 0) {
				nameConv += "<br>";
			}

			nameConv += name.substring(0, 10);
			name = name.substring(10);
		}

		if (nameConv.length() > 0) {
			nameConv += "<br>";
		}
		nameConv += name;

		// The text goes through Html.fromHtml, which is why line breaks are "<br>" rather than
		// "\n"; the age is crntYear - syear + 1.
		txtManseTitle.setText(Html.fromHtml("<b>" + nameConv + "("
				+ (crntYear - manseLib.syear + 1) + "세)" + "</b>"));

		final TextView tvDate = (TextView) layout.findViewById(R.id.tvDate);
		// Two lines, the first built from syear, smonth and sday and the second from myear, mmonth
		// and mday. Months and days below 10 get a leading zero, so March 5 prints as "03" and
		// "05".
		tvDate.setText("(양)"
				+ manseLib.syear
				+ "년 "
				+ (manseLib.smonth < 10 ? ("0" + manseLib.smonth) : ""
				+ manseLib.smonth) + "월 "
				+ (manseLib.sday < 10 ? ("0" + manseLib.sday) : ""
				+ manseLib.sday) + "일" + "\n(음)" + manseLib.myear
				+ "년 "
				+ (manseLib.mmonth < 10 ? "0" + manseLib.mmonth : ""
				+ manseLib.mmonth) + "월 "
				+ (manseLib.mday < 10 ? "0" + manseLib.mday : ""
				+ manseLib.mday) + "일");

		TextView tvSex = (TextView) layout.findViewById(R.id.tvSex);
		TextView tvTime = (TextView) layout.findViewById(R.id.tvTime);

		// Only the value 1 selects "남자"; any other sex code shows "여자".
		tvSex.setText(manInfo.getiSex() == 1 ? "남자" : "여자");

		String timeS = "";
		// The time text depends on sHourSelect: "시+분" gives a zero-padded HH:MM, "십이지" gives the
		// first three characters of sHourJigan trimmed, and any other value leaves it empty.
		// Example: sHourJigan "子시 23:30~01:30" gives "子시 " and then "子시". A sHourJigan shorter
		// than three characters makes substring throw.
		if (manInfo.getsHourSelect().equals("시+분")) {
			timeS = (manInfo.getiHour() < 10 ? ("0" + manInfo.getiHour())
					: manInfo.getiHour())
					+ ":"
					+ (manInfo.getiMinute() < 10 ? ("0" + manInfo
					.getiMinute()) : manInfo.getiMinute());
		} else if (manInfo.getsHourSelect().equals("십이지")) {
			timeS = manInfo.getsHourJigan().substring(0, 3).trim();
		}
		tvTime.setText(timeS);

		TextView tvPlace = (TextView) layout.findViewById(R.id.tvPlace);
		// Place name with the time gap in minutes on a second line, e.g. "(-30분)" for a gap of
		// -30.
		tvPlace.setText(manInfo.getsPlace() + "\n (" + manInfo.getiTimeGap()
				+ "분)");

		final TextView tvCorrectDate = (TextView) layout
				.findViewById(R.id.tvCorrectDate);
		// Both corrected values come ready-made from ManseLib and are prefixed here with "(正)"
		// only for the date.
		tvCorrectDate.setText("(正)" + manseLib.getManseDate());
		final TextView tvCorrectTime = (TextView) layout
				.findViewById(R.id.tvCorrectTime);
		tvCorrectTime.setText(manseLib.getManseTime());

		// getJulipsi takes the solar year and month plus the settings ManseLib stored from init.
		// Its date is shown after the monthst label at index (smonth - 1) * 2, so month 1 reads
		// index 0 and month 12 reads index 22; only even indexes are read here. Month and day, and
		// below that hour and minute, are zero-padded to two digits.
		GregorianCalendar julipsi = ManseLib.getJulipsi(manseLib.syear,
				manseLib.smonth, manseLib.getoSummerTime(),
				manseLib.getoHourSelect(), manseLib.getoTimeGap(),
				manseLib.getoNation(), manseLib.getoset());
		((TextView) layout.findViewById(R.id.tvJulipsiDate)).setText(monthst[(manseLib.smonth - 1) * 2] + julipsi.get(GregorianCalendar.YEAR) + "년 "
				+ ((julipsi.get(GregorianCalendar.MONTH) + 1) < 10 ? "0" + (julipsi.get(GregorianCalendar.MONTH) + 1) : (julipsi.get(GregorianCalendar.MONTH) + 1)) + "월 "
				+ (julipsi.get(GregorianCalendar.DAY_OF_MONTH) < 10 ? "0" + julipsi.get(GregorianCalendar.DAY_OF_MONTH) : julipsi.get(GregorianCalendar.DAY_OF_MONTH)) + "일");

		((TextView) layout.findViewById(R.id.tvJulipsiTime))
				.setText((julipsi.get(GregorianCalendar.HOUR_OF_DAY) < 10 ? "0"
						+ julipsi.get(GregorianCalendar.HOUR_OF_DAY) : julipsi
						.get(GregorianCalendar.HOUR_OF_DAY))
						+ ":"
						+ (julipsi.get(GregorianCalendar.MINUTE) < 10 ? "0"
						+ julipsi.get(GregorianCalendar.MINUTE) : julipsi
						.get(GregorianCalendar.MINUTE)));

		TextView tvChange = (TextView) layout.findViewById(R.id.tvChange);
		// Unlike the previous button, this one skips checkSave: it hands the list back with
		// isAddManInfo set and finishes even when a memo is unsaved.
		tvChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ManseMain.manInfoList = manInfoList;
				ManseMain.isResultData = true;
				ManseMain.isAddManInfo = true;
				finish();
			}
		});

		final ToggleButton seeSinSal = (ToggleButton) layout
				.findViewById(R.id.seeSinSal);
		// One click changes every card, not just this one: all toggles get the same background and
		// all include2 flippers get the same visibility. Only the clicked toggle's checked state
		// changes, so another card's toggle can show a background that does not match its own
		// checked state.
		seeSinSal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean on = seeSinSal.isChecked();
				int visibility;

				// Unchecked hides the extra panels with manse_sinsal backgrounds; checked shows
				// them with manse_sinsal2 backgrounds.
				if (!on) {
					for (int iTable = 0; iTable < manseResultList
							.getChildCount(); iTable++) {
						LinearLayout layoutTmp = (LinearLayout) manseResultList
								.getChildAt(iTable);
						final ToggleButton seeSinSalTmp = (ToggleButton) layoutTmp
								.findViewById(R.id.seeSinSal);

						seeSinSalTmp.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.manse_sinsal));
					}

					// Both branches swap manseView between "FULL" and "SIMPLE", so the stored view
					// mode flips on every click whatever the toggle's new state is; any other
					// value is left as it is.
					if (ManSeRyuk.manseView.equals("FULL")) {
						ManSeRyuk.manseView = "SIMPLE";
					} else if (ManSeRyuk.manseView.equals("SIMPLE")) {
						ManSeRyuk.manseView = "FULL";
					}

					visibility = View.GONE;
				} else {
					for (int iTable = 0; iTable < manseResultList
							.getChildCount(); iTable++) {
						LinearLayout layoutTmp = (LinearLayout) manseResultList
								.getChildAt(iTable);
						final ToggleButton seeSinSalTmp = (ToggleButton) layoutTmp
								.findViewById(R.id.seeSinSal);

						seeSinSalTmp.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.manse_sinsal2));
					}

					if (ManSeRyuk.manseView.equals("FULL")) {
						ManSeRyuk.manseView = "SIMPLE";
					} else if (ManSeRyuk.manseView.equals("SIMPLE")) {
						ManSeRyuk.manseView = "FULL";
					}

					visibility = View.VISIBLE;
				}

				// The chosen visibility is applied to the include2 flipper of every card in
				// manseResultList.
				for (int iTable = 0; iTable < manseResultList.getChildCount(); iTable++) {
					LinearLayout layoutTmp = (LinearLayout) manseResultList
							.getChildAt(iTable);
					ViewFlipper include2 = (ViewFlipper) layoutTmp
							.findViewById(R.id.include2);
					include2.setVisibility(visibility);
				}
			}
		});

		// Plain-text summary for sharing: name and age, both dates with zero-padded months and
		// days, the time text and the corrected date and time. viewSaju and viewDaewoon read tvMsg
		// back and append to it, so it must be set before they run.
		String msg = manInfo.getsName() + "("
				+ (crntYear - manseLib.syear + 1) + "세)" + "\n(양)"
				+ manseLib.syear
				+ "년 "
				+ (manseLib.smonth < 10 ? "0" + manseLib.smonth : ""
				+ manseLib.smonth) + "월 "
				+ (manseLib.sday < 10 ? "0" + manseLib.sday : ""
				+ manseLib.sday) + "일" + "\n(음)" + manseLib.myear
				+ "년 "
				+ (manseLib.mmonth < 10 ? "0" + manseLib.mmonth : ""
				+ manseLib.mmonth) + "월 "
				+ (manseLib.mday < 10 ? "0" + manseLib.mday : ""
				+ manseLib.mday) + "일 ";

		msg += timeS;

		msg += "\n(正)" + manseLib.getManseDate() + " " + manseLib.getManseTime();

		TextView tvMsg = (TextView) layout.findViewById(R.id.tvMsg);
		tvMsg.setText(msg);

		// Order matters: viewSaju and viewDaewoon each append to tvMsg in turn, and viewMonthwoon
		// looks up the year cells by the ids viewSaewoon has just created; calling viewMonthwoon
		// first would find no cells.
		viewSaju(manseLib, manInfo, layout);
		viewEtc(manseLib, layout);
		viewDaewoon(manseLib, layout);
		viewSaewoon(manseLib, manInfo, layout);
		viewMonthwoon(manseLib, crntYear, layout);

		// A new card starts from the stored memo; a card rendered again keeps the typed text.
		EditText etMemo = (EditText) layout.findViewById(R.id.etMemo);
		// The tag is null only on a freshly inflated card, so the stored memo is loaded once and
		// redraws from the rename or hour dialog leave the memo box alone.
		if (etMemo.getTag() == null) {
			etMemo.setText(manInfo.getsMemoOrg());
			etMemo.setTag(manInfo);
		}

		ImageButton btnSave = (ImageButton) layout.findViewById(R.id.btnSave);
		ImageButton btnEdit = (ImageButton) layout.findViewById(R.id.btnEdit);
		ImageButton btnDelete = (ImageButton) layout.findViewById(R.id.btnDelete);
		ImageButton btnSend = (ImageButton) layout.findViewById(R.id.btnSend);
		ImageButton btnFont = (ImageButton) layout.findViewById(R.id.btnFont);
		ImageButton btnDB = (ImageButton) layout.findViewById(R.id.btnDB);

		// Only "Y" counts as saved and shows edit and delete; any other value, including "N",
		// shows save instead.
		if (manInfo.getisSaved().equals("Y")) {
			btnSave.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
		} else {
			btnSave.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}

		// The card is found from the button as v.getParent().getParent(), so the buttons must sit
		// exactly two levels below the card root in manse_result_simple; moving them in the layout
		// changes which view these handlers receive.
		btnSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveData(manseLib, manInfo, (LinearLayout) v.getParent().getParent());
			}
		});

		btnEdit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				editData(manseLib, manInfo, (LinearLayout) v.getParent().getParent());
			}
		});

		btnDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteData(manseLib, manInfo, (LinearLayout) v.getParent().getParent());
			}
		});

		// The share text and memo are read from the card at click time, so a memo typed after the
		// card was drawn is included.
		btnSend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LinearLayout layout = (LinearLayout) v.getParent().getParent();
				TextView msg = (TextView) layout.findViewById(R.id.tvMsg);
				EditText etMemo = (EditText) layout.findViewById(R.id.etMemo);

				sendEmail(msg.getText().toString(), etMemo.getText().toString());
			}
		});

		// Dialog item positions map in order to the codes M1, G1, M2, G2, M3, G3, M4 and G4. The
		// choice is stored in ManSeRyuk.manseFont, saved under "MANSE_FONT", and then every card
		// is rebuilt by setResult, because image resources are only picked when a card is drawn.
		btnFont.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String fontStyles[] = {"기본 스타일 - 명조체", "기본 스타일 - 고딕체", "버튼 스타일 1 - 명조체",
						"버튼스타일 1 - 고딕체", "버튼 스타일 2 - 명조체", "버튼 스타일 2 - 고딕체", "투명 스타일 - 명조체",
						"투명 스타일 - 고딕체",};
				AlertDialog.Builder dialog = new AlertDialog.Builder(ManseResult.this);
				dialog.setTitle("글꼴 설정");
				dialog.setItems(fontStyles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							ManSeRyuk.manseFont = "M1";
						} else if (which == 1) {
							ManSeRyuk.manseFont = "G1";
						} else if (which == 2) {
							ManSeRyuk.manseFont = "M2";
						} else if (which == 3) {
							ManSeRyuk.manseFont = "G2";
						} else if (which == 4) {
							ManSeRyuk.manseFont = "M3";
						} else if (which == 5) {
							ManSeRyuk.manseFont = "G3";
						} else if (which == 6) {
							ManSeRyuk.manseFont = "M4";
						} else if (which == 7) {
							ManSeRyuk.manseFont = "G4";
						}

						ManSeRyuk.saveConfig(getApplicationContext(), "MANSE_FONT", ManSeRyuk.manseFont);

						setResult();
					}
				});

				AlertDialog alert = dialog.create();
				alert.show();
			}
		});

		// The list is handed back to ManseMain and this screen finishes before ManseSearch is
		// started; there is no unsaved-memo check on this path.
		btnDB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ManseMain.manInfoList = manInfoList;
				ManseMain.isResultData = true;

				finish();

				Intent intent = new Intent(ManseResult.this, ManseSearch.class);
				startActivityForResult(intent, 0);
			}
		});

		// An empty description means no correction note: the four date and time labels then keep
		// no tap handler. When there is one, it pops up automatically only for the first such card
		// this activity draws, because isFirst is an instance field cleared here; a font rebuild
		// does not show it again.
		if (!manseLib.getManseDesc().equals("")) {
			if (isFirst) {
				alertCorrectTimeDesc(manseLib.getManseDesc());
				isFirst = false;
			}

			tvCorrectDate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertCorrectTimeDesc(manseLib.getManseDesc());
				}
			});

			tvCorrectTime.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertCorrectTimeDesc(manseLib.getManseDesc());
				}
			});

			tvDate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertCorrectTimeDesc(manseLib.getManseDesc());
				}
			});

			tvTime.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					alertCorrectTimeDesc(manseLib.getManseDesc());
				}
			});
		}
	}

	/**
	 * Two-level notice: OK on the first dialog just closes it, while the negative button opens a
	 * second dialog with a fixed text that is independent of manseDesc.
	 */
	private void alertCorrectTimeDesc(final String manseDesc) {
		new AlertDialog.Builder(this)
				.setTitle("正時 안내")
				.setMessage(manseDesc)
				.setIcon(R.drawable.icon_small)
				.setPositiveButton("확  인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
					}
				})
				.setNegativeButton("상세안내", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int which) {
						new AlertDialog.Builder(ManseResult.this)
								.setTitle("正時 상세안내")
								.setMessage(
										"● 대한민국 썸머타임 적용기간\n"
												+ " 1948. 6. 1 00:00\n            ~1948. 9.13 00:00\n "
												+ "1949. 4. 3 00:00\n            ~1949. 9.11 00:00\n "
												+ "1950. 4. 1 00:00\n            ~1950. 9.10 00:00\n "
												+ "1951. 5. 6 00:00\n            ~1951. 9. 9 00:00\n "
												+ "1955. 5. 5 00:00\n            ~1955. 9. 9 00:00\n "
												+ "1956. 5.20 00:00\n            ~1956. 9.30 00:00\n "
												+ "1957. 5. 5 00:00\n            ~1957. 9.22 00:00\n "
												+ "1958. 5. 4 00:00\n            ~1958. 9.21 00:00\n "
												+ "1959. 5. 3 00:00\n            ~1959. 9.20 00:00\n "
												+ "1960. 5. 1 00:00\n            ~1960. 9.18 00:00\n "
												+ "1987. 5.10 02:00\n            ~1987.10.11 03:00\n "
												+ "1988. 5. 8 02:00\n            ~1988.10. 9 03:00\n"
												+ "\n"
												+ "● 대한민국 동경 127°30' 적용기간\n"
												+ " 일본 동경시를 사용하지 않고 서울(127.30'E)를 기준으로 사용했던 기간으로 동경시와의 30분 차이가 적용되지 않았던 기간.\n "
												+ "1908. 4. 1 00:00\n            ~1911.12.31 23:59\n "
												+ "1954. 3.21 00:00\n            ~1961. 8. 9 23:59")
								.setIcon(R.drawable.icon_small)
								.setPositiveButton("확  인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface di, int which) {
									}
								}).create().show();
					}
				}).create().show();
	}

	/**
	 * Fills the four pillars of one card: the ten-star labels, a stem image and a branch image per
	 * pillar from the table set chosen by ManSeRyuk.manseFont, and the count of each of the five
	 * elements across the pillars shown. The hour pillar is drawn only when the hour selection is
	 * not "불명"; the share text in tvMsg gets the stems and branches appended either way.
	 */
	private void viewSaju(final ManseLib manseLib, final ManInfo manInfo,
						  final LinearLayout layout) {
		TextView tvYtenstar1 = (TextView) layout.findViewById(R.id.tvYtenstar1);
		TextView tvYtenstar2 = (TextView) layout.findViewById(R.id.tvYtenstar2);
		// Each tenstar string is split into its first two and next two characters, so ManseLib
		// must supply at least four characters or substring throws.
		tvYtenstar1.setText(manseLib.ytenstar.substring(0, 2));
		tvYtenstar2.setText(manseLib.ytenstar.substring(2, 4));
		TextView tvMtenstar1 = (TextView) layout.findViewById(R.id.tvMtenstar1);
		TextView tvMtenstar2 = (TextView) layout.findViewById(R.id.tvMtenstar2);
		tvMtenstar1.setText(manseLib.mtenstar.substring(0, 2));
		tvMtenstar2.setText(manseLib.mtenstar.substring(2, 4));
		TextView tvDtenstar1 = (TextView) layout.findViewById(R.id.tvDtenstar1);
		TextView tvDtenstar2 = (TextView) layout.findViewById(R.id.tvDtenstar2);
		tvDtenstar1.setText(manseLib.dtenstar.substring(0, 2));
		tvDtenstar2.setText(manseLib.dtenstar.substring(2, 4));

		char[] cGan = {'木', '木', '火', '火', '土', '土', '\uf90a', '\uf90a', '水', '水',};
		char[] cJi = {'水', '土', '木', '木', '土', '火', '火', '土', '\uf90a', '\uf90a', '土', '水',};
		ArrayList<Character> alOhaeng = new ArrayList<Character>();

		// A cycle number from 1 to 60 becomes stem (n - 1) % 10 and branch (n - 1) % 12. Example:
		// 1 gives 0 and 0, i.e. 甲 and 子; 13 gives 2 and 0; 60 gives 9 and 11, i.e. 癸 and 亥. A
		// value of 0 or less gives a negative index and throws.
		int iYGan = (manseLib.iygapja - 1) % 10;
		int iYJi = (manseLib.iygapja - 1) % 12;
		alOhaeng.add(cGan[iYGan]);
		alOhaeng.add(cJi[iYJi]);
		ImageView ivYgapja1 = (ImageView) layout.findViewById(R.id.ivYgapja1);
		ImageView ivYgapja2 = (ImageView) layout.findViewById(R.id.ivYgapja2);
		// The single-letter codes "M" and "G" are treated like "M1" and "G1". A code matching no
		// branch leaves the image unchanged, which on a fresh card means none is set.
		if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
			ivYgapja1.setImageResource(imgShanchun1AM[iYGan]);
			ivYgapja2.setImageResource(imgShanji1AM[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
			ivYgapja1.setImageResource(imgShanchun1AG[iYGan]);
			ivYgapja2.setImageResource(imgShanji1AG[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("M2")) {
			ivYgapja1.setImageResource(imgShanchun2AM[iYGan]);
			ivYgapja2.setImageResource(imgShanji2AM[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("G2")) {
			ivYgapja1.setImageResource(imgShanchun2AG[iYGan]);
			ivYgapja2.setImageResource(imgShanji2AG[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("M3")) {
			ivYgapja1.setImageResource(imgShanchun3AM[iYGan]);
			ivYgapja2.setImageResource(imgShanji3AM[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("G3")) {
			ivYgapja1.setImageResource(imgShanchun3AG[iYGan]);
			ivYgapja2.setImageResource(imgShanji3AG[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("M4")) {
			ivYgapja1.setImageResource(imgShanchun4AM[iYGan]);
			ivYgapja2.setImageResource(imgShanji4AM[iYJi]);
		} else if (ManSeRyuk.manseFont.equals("G4")) {
			ivYgapja1.setImageResource(imgShanchun4AG[iYGan]);
			ivYgapja2.setImageResource(imgShanji4AG[iYJi]);
		}

		// Same mapping as the year pillar, applied to the month cycle number.
		int iMGan = (manseLib.imgapja - 1) % 10;
		int iMJi = (manseLib.imgapja - 1) % 12;
		alOhaeng.add(cGan[iMGan]);
		alOhaeng.add(cJi[iMJi]);
		ImageView ivMgapja1 = (ImageView) layout.findViewById(R.id.ivMgapja1);
		ImageView ivMgapja2 = (ImageView) layout.findViewById(R.id.ivMgapja2);
		if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
			ivMgapja1.setImageResource(imgShanchun1AM[iMGan]);
			ivMgapja2.setImageResource(imgShanji1AM[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
			ivMgapja1.setImageResource(imgShanchun1AG[iMGan]);
			ivMgapja2.setImageResource(imgShanji1AG[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("M2")) {
			ivMgapja1.setImageResource(imgShanchun2AM[iMGan]);
			ivMgapja2.setImageResource(imgShanji2AM[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("G2")) {
			ivMgapja1.setImageResource(imgShanchun2AG[iMGan]);
			ivMgapja2.setImageResource(imgShanji2AG[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("M3")) {
			ivMgapja1.setImageResource(imgShanchun3AM[iMGan]);
			ivMgapja2.setImageResource(imgShanji3AM[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("G3")) {
			ivMgapja1.setImageResource(imgShanchun3AG[iMGan]);
			ivMgapja2.setImageResource(imgShanji3AG[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("M4")) {
			ivMgapja1.setImageResource(imgShanchun4AM[iMGan]);
			ivMgapja2.setImageResource(imgShanji4AM[iMJi]);
		} else if (ManSeRyuk.manseFont.equals("G4")) {
			ivMgapja1.setImageResource(imgShanchun4AG[iMGan]);
			ivMgapja2.setImageResource(imgShanji4AG[iMJi]);
		}

		// Same mapping again, for the day cycle number.
		int iDGan = (manseLib.idgapja - 1) % 10;
		int iDJi = (manseLib.idgapja - 1) % 12;
		alOhaeng.add(cGan[iDGan]);
		alOhaeng.add(cJi[iDJi]);
		ImageView ivDgapja1 = (ImageView) layout.findViewById(R.id.ivDgapja1);
		ImageView ivDgapja2 = (ImageView) layout.findViewById(R.id.ivDgapja2);
		if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
			ivDgapja1.setImageResource(imgShanchun1AM[iDGan]);
			ivDgapja2.setImageResource(imgShanji1AM[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
			ivDgapja1.setImageResource(imgShanchun1AG[iDGan]);
			ivDgapja2.setImageResource(imgShanji1AG[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("M2")) {
			ivDgapja1.setImageResource(imgShanchun2AM[iDGan]);
			ivDgapja2.setImageResource(imgShanji2AM[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("G2")) {
			ivDgapja1.setImageResource(imgShanchun2AG[iDGan]);
			ivDgapja2.setImageResource(imgShanji2AG[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("M3")) {
			ivDgapja1.setImageResource(imgShanchun3AM[iDGan]);
			ivDgapja2.setImageResource(imgShanji3AM[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("G3")) {
			ivDgapja1.setImageResource(imgShanchun3AG[iDGan]);
			ivDgapja2.setImageResource(imgShanji3AG[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("M4")) {
			ivDgapja1.setImageResource(imgShanchun4AM[iDGan]);
			ivDgapja2.setImageResource(imgShanji4AM[iDJi]);
		} else if (ManSeRyuk.manseFont.equals("G4")) {
			ivDgapja1.setImageResource(imgShanchun4AG[iDGan]);
			ivDgapja2.setImageResource(imgShanji4AG[iDJi]);
		}

		// tvMsg still holds the summary set in viewManse at this point; the pillar rows are
		// appended and written back below.
		String tmpMsg = ((TextView) layout.findViewById(R.id.tvMsg))
				.getText().toString();

		ImageView ivSgapja1 = (ImageView) layout.findViewById(R.id.ivSgapja1);
		ImageView ivSgapja2 = (ImageView) layout.findViewById(R.id.ivSgapja2);
		// Copied into finals so the two hour-cell listeners pass the entry's gap and summertime
		// flag as they were when the card was drawn.
		final int finalTimeGap = manInfo.getiTimeGap();
		final String finalSummertime = manInfo.getsSummertime();

		TextView txtManseTitle = (TextView) layout
				.findViewById(R.id.txtManseTitle);
		// Tapping the title opens the rename dialog for this card.
		txtManseTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedResult = layout;
				selectedManInfo = manInfo;
				viewNameSelect(v);
			}
		});

		// Either half of the hour pillar opens the twelve-branch hour picker for this card.
		ivSgapja1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedResult = layout;
				selectedManInfo = manInfo;
				viewTimeSelect(v, finalTimeGap, finalSummertime);
			}
		});

		ivSgapja2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedResult = layout;
				selectedManInfo = manInfo;
				viewTimeSelect(v, finalTimeGap, finalSummertime);
			}
		});

		// With "불명" the hour pillar gets a blank background and no images, its ten-star labels
		// stay as the layout left them, only six characters go into alOhaeng, and the share text
		// gets three columns; otherwise eight characters and four columns. So the five counts
		// below add up to 6 or 8.
		if ("불명".equals(manseLib.getHourSelect())) {
			ivSgapja1.setBackgroundResource(R.drawable.blank_time);
			ivSgapja2.setBackgroundResource(R.drawable.blank_time);

			// Columns run day, month, year, with stems on one line and branches on the next,
			// matching the header order.
			tmpMsg += "\n\n" + "일 월 년";
			tmpMsg += "\n" + sGan[(manseLib.idgapja - 1) % 10] + " " + sGan[(manseLib.imgapja - 1) % 10] + " " + sGan[(manseLib.iygapja - 1) % 10];
			tmpMsg += "\n" + sJi[(manseLib.idgapja - 1) % 12] + " " + sJi[(manseLib.imgapja - 1) % 12] + " " + sJi[(manseLib.iygapja - 1) % 12] + "\n";
		} else {
			// Stem and branch images for the hour pillar use the same cycle mapping as the other
			// three.
			TextView tvStenstar1 = (TextView) layout.findViewById(R.id.tvStenstar1);
			TextView tvStenstar2 = (TextView) layout.findViewById(R.id.tvStenstar2);
			tvStenstar1.setText(manseLib.stenstar.substring(0, 2));
			tvStenstar2.setText(manseLib.stenstar.substring(2, 4));

			int iSGan = (manseLib.isgapja - 1) % 10;
			int iSJi = (manseLib.isgapja - 1) % 12;
			alOhaeng.add(cGan[iSGan]);
			alOhaeng.add(cJi[iSJi]);

			if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
				ivSgapja1.setImageResource(imgShanchun1AM[iSGan]);
				ivSgapja2.setImageResource(imgShanji1AM[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
				ivSgapja1.setImageResource(imgShanchun1AG[iSGan]);
				ivSgapja2.setImageResource(imgShanji1AG[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				ivSgapja1.setImageResource(imgShanchun2AM[iSGan]);
				ivSgapja2.setImageResource(imgShanji2AM[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				ivSgapja1.setImageResource(imgShanchun2AG[iSGan]);
				ivSgapja2.setImageResource(imgShanji2AG[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				ivSgapja1.setImageResource(imgShanchun3AM[iSGan]);
				ivSgapja2.setImageResource(imgShanji3AM[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				ivSgapja1.setImageResource(imgShanchun3AG[iSGan]);
				ivSgapja2.setImageResource(imgShanji3AG[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				ivSgapja1.setImageResource(imgShanchun4AM[iSGan]);
				ivSgapja2.setImageResource(imgShanji4AM[iSJi]);
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				ivSgapja1.setImageResource(imgShanchun4AG[iSGan]);
				ivSgapja2.setImageResource(imgShanji4AG[iSJi]);
			}

			// Four columns in the order hour, day, month, year.
			tmpMsg += "\n\n" + "시 일 월 년";
			tmpMsg += "\n" + sGan[(manseLib.isgapja - 1) % 10] + " " + sGan[(manseLib.idgapja - 1) % 10] + " " + sGan[(manseLib.imgapja - 1) % 10] + " " + sGan[(manseLib.iygapja - 1) % 10];
			tmpMsg += "\n" + sJi[(manseLib.isgapja - 1) % 12] + " " + sJi[(manseLib.idgapja - 1) % 12] + " " + sJi[(manseLib.imgapja - 1) % 12] + " " + sJi[(manseLib.iygapja - 1) % 12] + "\n";
		}

		((TextView) layout.findViewById(R.id.tvMsg)).setText(tmpMsg);

		// Each character collected above falls into exactly one case; the switch has no default,
		// so a character not in these five would simply not be counted.
		int iCountMok = 0, iCountHwa = 0, iCountTo = 0, iCountGeum = 0, iCountSu = 0;

		for (char cOhaeng : alOhaeng) {
			switch (cOhaeng) {
				case '木':
					iCountMok++;
					break;

				case '火':
					iCountHwa++;
					break;

				case '土':
					iCountTo++;
					break;

				case '\uf90a':
					iCountGeum++;
					break;

				case '水':
					iCountSu++;
					break;
			}
		}

		TextView tvT = (TextView) layout.findViewById(R.id.tvTfiveElement);
		tvT.setText(("木火土\uf90a水").charAt(0) + "(" + iCountMok + ")");

		TextView tvF = (TextView) layout.findViewById(R.id.tvFfiveElement);
		tvF.setText(("木火土\uf90a水").charAt(1) + "(" + iCountHwa + ")");

		TextView tvS = (TextView) layout.findViewById(R.id.tvSfiveElement);
		tvS.setText(("木火土\uf90a水").charAt(2) + "(" + iCountTo + ")");

		TextView tvG = (TextView) layout.findViewById(R.id.tvGfiveElement);
		tvG.setText(("木火土\uf90a水").charAt(3) + "(" + iCountGeum + ")");

		TextView tvW = (TextView) layout.findViewById(R.id.tvWfiveElement);
		tvW.setText(("木火土\uf90a水").charAt(4) + "(" + iCountSu + ")");

	}

	/**
	 * Rename dialog for selectedManInfo. OK stores the text in the in-memory entry only; the
	 * database row changes only on a later save or edit. An empty name is accepted here, but
	 * saveData refuses to insert an entry without one.
	 */
	private void viewNameSelect(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("이름 변경");
		alert.setMessage("변경할 이름을 입력해 주세요.");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		input.setText(selectedManInfo.getsName());
		// Places the cursor after the current name so typing appends to it.
		input.setSelection(input.length());
		alert.setView(input);

		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText();

				// The new name goes into the shared list entry, so it is also what ManseMain
				// receives when the list is handed back.
				selectedManInfo.setsName(value.toString());

				// Birth data is unchanged, but viewManse needs a ManseLib, so one is computed
				// again before the card is redrawn in place.
				ManseLib manseLib = new ManseLib(ManseResult.this);
				manseLib.init(selectedManInfo.getiYear(), selectedManInfo.getiMonth(),
						selectedManInfo.getiDay(), selectedManInfo.getiHour(),
						selectedManInfo.getiMinute(), selectedManInfo.getsKind(),
						selectedManInfo.getiSex(), "111",
						selectedManInfo.getsNation(), selectedManInfo.getsHourSelect(),
						selectedManInfo.getiTimeGap(), selectedManInfo.getsSummertime(),
						selectedManInfo.getiHourJigan(), selectedManInfo.getiJiganHour(),
						selectedManInfo.getiJiganMin());

				viewManse(manseLib, selectedManInfo, selectedResult);
			}
		});

		alert.show();
	}

	/**
	 * Builds 14 hour choices, each a two-hour span at a fixed minute: item 0 is "朝子", item 1 "夜子"
	 * and items 2 to 13 the twelve branches from 子 to 亥. Spans are moved by the negated time gap
	 * and start one hour earlier when summertime is "Y". Example with gap -30 and no summertime:
	 * 朝子 00:30~01:30, 夜子 23:30~00:30, 子 23:30~01:30, 丑 01:30~03:30, and so on up to 亥 21:30~23:30.
	 */
	private void viewTimeSelect(View v, int finalTimeGap, String finalSummertime) {
		int[] iArrHour = new int[14];
		int[] iArrMi = new int[14];
		String[] sArrHour = new String[14];

		// The minute of every span is the negated gap, e.g. a gap of -30 gives 30.
		int iMi = finalTimeGap * -1;
		// Summertime "Y" starts the first span at 23 to 00 instead of 00 to 01.
		int StartHour = ("Y".equals(finalSummertime) ? 23 : 0);
		int EndHour = ("Y".equals(finalSummertime) ? 0 : 1);

		// Only one 60-minute correction is made, so minutes stay within 0 to 59 only for gaps from
		// -119 to 60. Example: gap -90 gives 90, the hours move forward by one and the minute
		// becomes 30.
		if (iMi > 59) {
			StartHour++;
			EndHour++;

			if (StartHour > 23)
				StartHour = 0;
			if (EndHour > 23)
				EndHour = 0;

			iMi = iMi - 60;
		} else if (iMi < 0) {
			// A negative minute, i.e. a positive gap, moves both hours back by one with wrap from
			// -1 to 23; example gap 20 gives -20, then 40 past the previous hour.
			StartHour--;
			EndHour--;

			if (StartHour == -1)
				StartHour = 23;
			if (EndHour == -1)
				EndHour = 23;

			iMi = iMi + 60;
		}

		// Hours and minutes are zero-padded to two digits; the later parse depends on the fixed
		// pattern "name space HH:MM~HH:MM".
		sArrHour[0] = "朝子"
				+ "시 "
				+ (StartHour < 10 ? "0" + StartHour : StartHour)
				+ ":"
				+ (iMi < 10 ? "0" + iMi : iMi)
				+ "~"
				+ (EndHour < 10 ? "0" + EndHour : EndHour)
				+ ":"
				+ (iMi < 10 ? "0" + iMi : iMi);

		// The 夜子 span starts and ends one hour before the 朝子 span, wrapping 0 to 23.
		StartHour--;
		if (StartHour == -1)
			StartHour = 23;
		EndHour--;
		if (EndHour == -1)
			EndHour = 23;

		sArrHour[1] = "夜子"
				+ "시 "
				+ (StartHour < 10 ? "0" + StartHour : StartHour)
				+ ":"
				+ (iMi < 10 ? "0" + iMi : iMi)
				+ "~"
				+ (EndHour < 10 ? "0" + EndHour : EndHour)
				+ ":"
				+ (iMi < 10 ? "0" + iMi : iMi);

		// End moves forward one hour so the 子 span covers two hours, from the 夜子 start to the 朝子
		// end.
		EndHour++;
		if (EndHour > 23)
			EndHour = EndHour - 24;

		// substring(iJiGan - 2, iJiGan - 1) picks one character, so indexes 2 to 13 read
		// characters 0 to 11, 子 to 亥.
		for (int iJiGan = 2; iJiGan < 14; iJiGan++) {
			sArrHour[iJiGan] = "子丑寅卯辰巳午未申酉戌亥子".substring(iJiGan - 2, iJiGan - 1)
					+ "시 "
					+ (StartHour < 10 ? "0" + StartHour : StartHour)
					+ ":"
					+ (iMi < 10 ? "0" + iMi : iMi)
					+ "~"
					+ (EndHour < 10 ? "0" + EndHour : EndHour)
					+ ":"
					+ (iMi < 10 ? "0" + iMi : iMi);

			iArrHour[iJiGan] = StartHour;
			iArrMi[iJiGan] = iMi;

			// Both ends step two hours and wrap past 23, e.g. 23 becomes 1.
			StartHour = StartHour + 2;
			if (StartHour > 23)
				StartHour = StartHour - 24;

			EndHour = EndHour + 2;
			if (EndHour > 23)
				EndHour = EndHour - 24;
		}

		ArrayList<String> alHour = new ArrayList<String>();
		for (int iHour = 0; iHour < 14; iHour++) {
			alHour.add(sArrHour[iHour]);
		}

		final CharSequence[] arrHour = alHour.toArray(new CharSequence[alHour
				.size()]);

		AlertDialog.Builder builderHour = new AlertDialog.Builder(this);
		builderHour.setTitle(getString(R.string.str_hour12));
		// The chosen position becomes iHourJigan and the hour mode switches to "십이지". Hour and
		// minute are parsed from the label: "子시 23:30~01:30" gives the text between the first
		// space and the first ':', "23", and between that ':' and '~', "30". The card is then
		// recomputed and redrawn in place.
		builderHour.setItems(arrHour, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String hourJiganS = (String) arrHour[item];

				selectedManInfo.setiHourJigan(item);
				selectedManInfo.setsHourSelect("십이지");
				selectedManInfo.setsHourJigan(hourJiganS);
				selectedManInfo.setiJiganHour(Integer.parseInt(hourJiganS
						.substring(hourJiganS.indexOf(" ") + 1, hourJiganS
								.indexOf(":"))));
				selectedManInfo.setiJiganMin(Integer.parseInt(hourJiganS
						.substring(hourJiganS.indexOf(":") + 1, hourJiganS
								.indexOf("~"))));

				ManseLib manseLib = new ManseLib(ManseResult.this);
				manseLib.init(selectedManInfo.getiYear(), selectedManInfo.getiMonth(),
						selectedManInfo.getiDay(), selectedManInfo.getiHour(),
						selectedManInfo.getiMinute(), selectedManInfo.getsKind(),
						selectedManInfo.getiSex(), "111",
						selectedManInfo.getsNation(), selectedManInfo.getsHourSelect(),
						selectedManInfo.getiTimeGap(), selectedManInfo.getsSummertime(),
						selectedManInfo.getiHourJigan(), selectedManInfo.getiJiganHour(),
						selectedManInfo.getiJiganMin());

				viewManse(manseLib, selectedManInfo, selectedResult);
			}
		});

		builderHour.show();
	}

	/**
	 * Fills the remaining tables of a card from ManseLib strings. With the hour selection "불명"
	 * every hour cell shows "-"; comma-separated lists become one item per line or are spaced as "
	 * , ". Several fields are cut by fixed substrings, so ManseLib must supply at least that many
	 * characters.
	 */
	private void viewEtc(final ManseLib manseLib, final LinearLayout layout) {
		TextView tvYjijang = (TextView) layout.findViewById(R.id.tvYjijang);
		tvYjijang.setText(manseLib.yjijang);
		TextView tvMjijang = (TextView) layout.findViewById(R.id.tvMjijang);
		tvMjijang.setText(manseLib.mjijang);
		TextView tvDjijang = (TextView) layout.findViewById(R.id.tvDjijang);
		tvDjijang.setText(manseLib.djijang);

		TextView tvSjijang = (TextView) layout.findViewById(R.id.tvSjijang);
		if (manseLib.getHourSelect().equals("불명")) {
			tvSjijang.setText("-");
		} else {
			tvSjijang.setText(manseLib.sjijang);
		}

		((TextView) layout.findViewById(R.id.tvGongmang)).setText("공망 : " + manseLib.mgongmang);

		((TextView) layout.findViewById(R.id.tvWeulji)).setText("월령 : " + manseLib.weulji);

		TextView tvM1 = (TextView) layout.findViewById(R.id.tvMwoonsung1);
		if (manseLib.getHourSelect().equals("불명")) {
			tvM1.setText("-");
		} else {
			// Character 0 belongs to the hour column and characters 1 to 3 to the other three, so
			// mwoonsung needs four characters.
			tvM1.setText(manseLib.mwoonsung.substring(0, 1));
		}

		((TextView) layout.findViewById(R.id.tvMwoonsung2)).setText(manseLib.mwoonsung.substring(1, 2));

		((TextView) layout.findViewById(R.id.tvMwoonsung3)).setText(manseLib.mwoonsung.substring(2, 3));

		((TextView) layout.findViewById(R.id.tvMwoonsung4)).setText(manseLib.mwoonsung.substring(3, 4));

		((TextView) layout.findViewById(R.id.tvHyungChungPaHae))
				.setText(manseLib.sHyungChungPaHae.replaceAll(",", " , "));

		TextView tvD1 = (TextView) layout.findViewById(R.id.tvDsinsal1);
		if (manseLib.getHourSelect().equals("불명")) {
			tvD1.setText("-");
		} else {
			tvD1.setText(manseLib.ssinsal);
		}

		((TextView) layout.findViewById(R.id.tvDsinsal2)).setText(manseLib.dsinsal);

		((TextView) layout.findViewById(R.id.tvDsinsal3)).setText(manseLib.msinsal);

		((TextView) layout.findViewById(R.id.tvDsinsal4)).setText(manseLib.ysinsal);

		// Only the first three characters of each nabeum string are shown.
		TextView tvS1 = (TextView) layout.findViewById(R.id.tvSnabeum);
		if (manseLib.getHourSelect().equals("불명")) {
			tvS1.setText("-");
		} else {
			tvS1.setText(manseLib.sNabeum.substring(0, 3));
		}

		((TextView) layout.findViewById(R.id.tvDnabeum))
				.setText(manseLib.dNabeum.substring(0, 3));

		((TextView) layout.findViewById(R.id.tvMnabeum)).setText(manseLib.mNabeum.substring(0, 3));

		((TextView) layout.findViewById(R.id.tvYnabeum)).setText(manseLib.yNabeum.substring(0, 3));

		TextView tvSi = (TextView) layout.findViewById(R.id.tvSilgan);
		if (manseLib.getHourSelect().equals("불명")) {
			tvSi.setText("-");
		} else {
			tvSi.setText(manseLib.ssIlgan.replaceAll(",", "\n"));
		}

		((TextView) layout.findViewById(R.id.tvDilgan)).setText(manseLib.sdIlgan.replaceAll(",", "\n"));

		((TextView) layout.findViewById(R.id.tvMilgan)).setText(manseLib.smIlgan.replaceAll(",", "\n"));

		((TextView) layout.findViewById(R.id.tvYilgan)).setText(manseLib.syIlgan.replaceAll(",", "\n"));

		// An empty saIlgan shows "-" instead of a blank cell.
		TextView tvAil = (TextView) layout.findViewById(R.id.tvAilgan);
		if (manseLib.saIlgan.length() > 0) {
			tvAil.setText(manseLib.saIlgan.replaceAll(",", " , "));
		} else {
			tvAil.setText("-");
		}

		TextView tvSj = (TextView) layout.findViewById(R.id.tvSjiji);
		if (manseLib.getHourSelect().equals("불명")) {
			tvSj.setText("-");
		} else {
			tvSj.setText(manseLib.ssJiji.replaceAll(",", "\n"));
		}

		((TextView) layout.findViewById(R.id.tvDjiji)).setText(manseLib.sdJiji.replaceAll(",", "\n"));

		((TextView) layout.findViewById(R.id.tvMjiji)).setText(manseLib.smJiji.replaceAll(",", "\n"));

		((TextView) layout.findViewById(R.id.tvYjiji)).setText(manseLib.syJiji.replaceAll(",", "\n"));

		// The geupgak row appears if either the day or the hour flag is set. Only the flagged
		// cells get text; a card rendered again hides or clears what no longer applies.
		if (manseLib.sdGeupgak || manseLib.ssGeupgak) {
			layout.findViewById(R.id.vGeupgak).setVisibility(View.VISIBLE);
			View tRow = (View) layout.findViewById(R.id.tvsGeupgak)
					.getParent();
			tRow.setVisibility(View.VISIBLE);

			((TextView) layout.findViewById(R.id.tvdGeupgak)).setText(manseLib.sdGeupgak ? "急脚殺" : "");
			((TextView) layout.findViewById(R.id.tvsGeupgak)).setText(manseLib.ssGeupgak ? "急脚殺" : "");
		} else {
			layout.findViewById(R.id.vGeupgak).setVisibility(View.GONE);
			((View) layout.findViewById(R.id.tvsGeupgak).getParent()).setVisibility(View.GONE);
		}

		// The current year's ganji comes from ManseLib.getmYear and its second character is looked
		// up in msamjae. There is no else branch, so when it is not found the row keeps whatever
		// visibility the layout or an earlier draw gave it.
		Calendar calNow = Calendar.getInstance();
		int iYYear = calNow.get(Calendar.YEAR);
		String yearGanji = ManseLib.getmYear(iYYear);
		boolean bSamjaejeom = false;
		if (manseLib.msamjae.indexOf(yearGanji.charAt(1)) > -1)
			bSamjaejeom = true;

		if (bSamjaejeom) {
			layout.findViewById(R.id.vSamjae).setVisibility(View.VISIBLE);
			View tRow = (View) layout.findViewById(R.id.tvSamjae)
					.getParent();
			tRow.setVisibility(View.VISIBLE);
		}

		TextView tvSet = (TextView) layout.findViewById(R.id.tvSetc);
		if (manseLib.getHourSelect().equals("불명")) {
			tvSet.setText("-");
		} else {
			tvSet.setText(manseLib.ssEtc.replaceAll(",", "\n"));
		}
		((TextView) layout.findViewById(R.id.tvDetc)).setText(manseLib.sdEtc.replaceAll(",", "\n"));
		((TextView) layout.findViewById(R.id.tvMetc)).setText(manseLib.smEtc.replaceAll(",", "\n"));
		((TextView) layout.findViewById(R.id.tvYetc)).setText(manseLib.syEtc.replaceAll(",", "\n"));

		// As with samjae, the row is only ever made visible here, with the text "冤嗔(...)" built
		// from sWonjin.
		if (manseLib.bWonjin) {
			layout.findViewById(R.id.vWonjin).setVisibility(View.VISIBLE);
			View tRow = (View) layout.findViewById(R.id.tvWonjin)
					.getParent();
			tRow.setVisibility(View.VISIBLE);
			((TextView) layout.findViewById(R.id.tvWonjin)).setText("冤嗔(" + manseLib.sWonjin + ")");
		}

		// Each of the four jijang cells gets a quarter of the screen width minus one pixel;
		// example: width 1080 gives 270 and cells of 269.
		int tableWidth = width / 4;
		tvYjijang.setLayoutParams(new TableRow.LayoutParams(
				tableWidth - 1, TableRow.LayoutParams.WRAP_CONTENT));
		tvMjijang.setLayoutParams(new TableRow.LayoutParams(
				tableWidth - 1, TableRow.LayoutParams.WRAP_CONTENT));
		tvDjijang.setLayoutParams(new TableRow.LayoutParams(
				tableWidth - 1, TableRow.LayoutParams.WRAP_CONTENT));
		tvSjijang.setLayoutParams(new TableRow.LayoutParams(
				tableWidth - 1, TableRow.LayoutParams.WRAP_CONTENT));
		tvYjijang.setGravity(Gravity.CENTER);
		tvMjijang.setGravity(Gravity.CENTER);
		tvDjijang.setGravity(Gravity.CENTER);
		tvSjijang.setGravity(Gravity.CENTER);

		ViewFlipper include = (ViewFlipper) layout.findViewById(R.id.include2);
		// Every touch-down advances the flipper to its next child. Returning true consumes all
		// touch events, so the flipper never passes them on.
		include.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					final ViewFlipper flipper = (ViewFlipper) v;
					flipper.showNext();
				}

				return true;
			}
		});
	}

	/**
	 * Builds the decade strip: cells 1 to 13 hold ages daeno, daeno + 10 and so on, each with the
	 * pillar reached by stepping iFrstDaewoon by daedirect once per decade. Cell 1 shows the age
	 * with one decimal, and the decade that contains crntYear is drawn orange. Three rows for
	 * decades 8 down to 1 are appended to the share text.
	 */
	private void viewDaewoon(final ManseLib manseLib, final LinearLayout layout) {

		final TableRow trDaewoon = (TableRow) layout
				.findViewById(R.id.trDaewoon);
		// Cleared first so a redraw of the same card does not add a second set of cells.
		trDaewoon.removeAllViews();

		String sMsg;
		String sYmd;
		int iFrstDaewoon = manseLib.iFrstDaewoon;
		float[] fDaeno = new float[14];
		int[] iDaeno = new int[14];
		String[] sdDaeGan = new String[14];
		String[] sdDaeJi = new String[14];
		int[] iImgDron = new int[14];
		int[] iImgDjon = new int[14];

		// One decimal, with ".7" rewritten to ".6"; example: fdaeno 3.74 formats to "3.7" and
		// becomes 3.6, while 4.0 formats to "4" with no decimal.
		DecimalFormat df = new DecimalFormat(".#");
		for (int iDae = 0; iDae < 13; iDae++) {
			fDaeno[iDae + 1] = Float.parseFloat(df.format(manseLib.fdaeno)
					.replace(".7", ".6"))
					+ (iDae * 10);
			// Integer ages step by ten: daeno 4 gives 4, 14, 24 up to 124 for index 13.
			iDaeno[iDae + 1] = manseLib.daeno + (iDae * 10);

			// Same font-code choice as in viewSaju, but from the B image tables.
			if (ManSeRyuk.manseFont.equals("M1")
					|| ManSeRyuk.manseFont.equals("M")) {
				iImgDron[iDae + 1] = imgShanchun1BM[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji1BM[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("G1")
					|| ManSeRyuk.manseFont.equals("G")) {
				iImgDron[iDae + 1] = imgShanchun1BG[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji1BG[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				iImgDron[iDae + 1] = imgShanchun2BM[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji2BM[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				iImgDron[iDae + 1] = imgShanchun2BG[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji2BG[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				iImgDron[iDae + 1] = imgShanchun3BM[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji3BM[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				iImgDron[iDae + 1] = imgShanchun3BG[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji3BG[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				iImgDron[iDae + 1] = imgShanchun4BM[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji4BM[(iFrstDaewoon - 1) % 12];
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				iImgDron[iDae + 1] = imgShanchun4BG[(iFrstDaewoon - 1) % 10];
				iImgDjon[iDae + 1] = imgShanji4BG[(iFrstDaewoon - 1) % 12];
			}

			sdDaeGan[iDae + 1] = sGan[(iFrstDaewoon - 1) % 10];
			sdDaeJi[iDae + 1] = sJi[(iFrstDaewoon - 1) % 12];

			// The cycle number moves by daedirect and wraps 61 to 1 and 0 to 60; those checks only
			// keep it within 1 to 60 for steps of +1 or -1.
			iFrstDaewoon = iFrstDaewoon + manseLib.daedirect;
			if (iFrstDaewoon == 61)
				iFrstDaewoon = 1;
			if (iFrstDaewoon == 0)
				iFrstDaewoon = 60;
		}

		// Index 0 holds the month pillar at the age ten years before the first decade.
		fDaeno[0] = Float.parseFloat(df.format(manseLib.fdaeno).replace(".7",
				".6")) - 10;
		iDaeno[0] = manseLib.daeno - 10;

		if (ManSeRyuk.manseFont.equals("M1")
				|| ManSeRyuk.manseFont.equals("M")) {
			iImgDron[0] = imgShanchun1BM[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji1BM[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("G1")
				|| ManSeRyuk.manseFont.equals("G")) {
			iImgDron[0] = imgShanchun1BG[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji1BG[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("M2")) {
			iImgDron[0] = imgShanchun2BM[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji2BM[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("G2")) {
			iImgDron[0] = imgShanchun2BG[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji2BG[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("M3")) {
			iImgDron[0] = imgShanchun3BM[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji3BM[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("G3")) {
			iImgDron[0] = imgShanchun3BG[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji3BG[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("M4")) {
			iImgDron[0] = imgShanchun4BM[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji4BM[(manseLib.imgapja - 1) % 12];
		} else if (ManSeRyuk.manseFont.equals("G4")) {
			iImgDron[0] = imgShanchun4BG[(manseLib.imgapja - 1) % 10];
			iImgDjon[0] = imgShanji4BG[(manseLib.imgapja - 1) % 12];
		}

		sdDaeGan[0] = sGan[(manseLib.imgapja - 1) % 10];
		sdDaeJi[0] = sJi[(manseLib.imgapja - 1) % 12];

		// Appends three rows, from decade 8 down to 1: ages, stems and branches, separated by
		// spaces; only decade 1 uses the decimal age.
		sMsg = ((TextView) layout.findViewById(R.id.tvMsg)).getText().toString();
		sMsg += "\n";

		for (int i = 8; i > 0; i--) {
			if (i == 1)
				sMsg += fDaeno[i] + " ";
			else
				sMsg += iDaeno[i] + " ";
		}

		sMsg += "\n";
		for (int i = 8; i > 0; i--) {
			sMsg += sdDaeGan[i] + " ";
		}

		sMsg += "\n";
		for (int i = 8; i > 0; i--) {
			sMsg += sdDaeJi[i] + " ";
		}

		((TextView) layout.findViewById(R.id.tvMsg)).setText(sMsg);

		// Cells are added from 13 down to 1, so the youngest decade ends up at the right. Ids
		// 10000000 + i and 11000000 + i let clickDaewoon find them again; they repeat on every
		// card, which is why lookups always go through that card's layout.
		for (int i = 13; i >= 1; i--) {
			final LinearLayout trLayout = new LinearLayout(ManseResult.this);
			trLayout.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			trLayout.setOrientation(LinearLayout.VERTICAL);
			trLayout.setBackgroundColor(Color.GRAY);
			trLayout.setPadding(1, 0, 0, 0);
			trLayout.setId(10000000 + i);
			LinearLayout viewLHead = new LinearLayout(ManseResult.this);
			viewLHead.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewLHead.setOrientation(LinearLayout.VERTICAL);

			final TextView viewT = new TextView(ManseResult.this);
			viewT.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewT.setId(11000000 + i);
			// A negative age, which is possible for index 0 only, shows "大"; cells 1 to 13
			// normally show the number.
			if (i == 1) {
				if (fDaeno[i] >= 0)
					sYmd = fDaeno[i] + "";
				else
					sYmd = "大";
			} else {
				if (iDaeno[i] >= 0)
					sYmd = iDaeno[i] + "";
				else
					sYmd = "大";
			}

			viewT.setText(sYmd);
			viewT.setTextSize(15);
			viewT.setTextColor(Color.BLACK);
			viewT.setBackgroundColor(Color.WHITE);
			viewT.setGravity(Gravity.CENTER);
			viewLHead.addView(viewT);

			View divH1 = new View(ManseResult.this);
			divH1.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			divH1.setBackgroundColor(Color.argb(255, 90, 90, 90));
			viewLHead.addView(divH1);

			ImageView viewHron = new ImageView(ManseResult.this);
			viewHron.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewHron.setBackgroundResource(iImgDron[i]);
			viewLHead.addView(viewHron);

			View divH2 = new View(ManseResult.this);
			divH2.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			divH2.setBackgroundColor(Color.argb(255, 90, 90, 90));
			viewLHead.addView(divH2);

			ImageView viewHjon = new ImageView(ManseResult.this);
			viewHjon.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewHjon.setBackgroundResource(iImgDjon[i]);
			viewLHead.addView(viewHjon);

			// First calendar year of the decade, myear + age - 1. Example: myear 1980 and age 4
			// give 1983, and the cell is orange when crntYear is from 1983 to 1992.
			int iTmpYear = manseLib.myear + iDaeno[i] - 1;
			final int finalTmpYear = iTmpYear;
			final int finalTmpDaeno = iDaeno[i];
			final int finalI = i;
			if (crntYear >= iTmpYear && crntYear < iTmpYear + 10) {
				trLayout.setPadding(1, 0, 1, 0);
				trLayout.setBackgroundColor(Color.parseColor("#ff6600"));
				viewT.setBackgroundColor(Color.parseColor("#ff6600"));
				viewT.setTextColor(Color.WHITE);
			}

			trLayout.addView(viewLHead);
			trDaewoon.addView(trLayout);

			viewLHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Six parent hops from the cell must land on the card root; this count has to
					// match the nesting in the card layout, or clickDaewoon receives some other
					// view.
					clickDaewoon(manseLib, finalTmpDaeno, finalTmpYear, finalI, ((LinearLayout) v.getParent().getParent().getParent().getParent().getParent().getParent()));
				}
			});
		}

		final HorizontalScrollView hsvDaewoon = (HorizontalScrollView) layout.findViewById(R.id.hsvDaewoon);
		// Posted so the scroll runs after layout; the offset is a fixed 600 pixels whatever the
		// screen density.
		hsvDaewoon.post(new Runnable() {
			@Override
			public void run() {
				hsvDaewoon.scrollTo(600, 0);
			}
		});
	}

	/**
	 * Resets all 13 decade cells to gray and white, marks the tapped one orange, scrolls the year
	 * strip to that decade and redraws the months for the decade's first year.
	 */
	private void clickDaewoon(final ManseLib manseLib, final int daeno,
							  final int iTmpYear, final int i, final LinearLayout layout) {
		for (int j = 1; j <= 13; j++) {
			LinearLayout trLayout = (LinearLayout) layout.findViewById(10000000 + j);
			trLayout.setBackgroundColor(Color.GRAY);
			trLayout.setPadding(1, 0, 0, 0);
			TextView viewT = (TextView) layout.findViewById(11000000 + j);

			viewT.setBackgroundColor(Color.WHITE);
			viewT.setTextColor(Color.BLACK);
		}

		LinearLayout trLayout = (LinearLayout) layout.findViewById(10000000 + i);
		TextView viewT = (TextView) layout.findViewById(11000000 + i);
		trLayout.setPadding(1, 0, 1, 0);
		trLayout.setBackgroundColor(Color.parseColor("#ff6600"));
		viewT.setBackgroundColor(Color.parseColor("#ff6600"));
		viewT.setTextColor(Color.WHITE);

		final HorizontalScrollView hsvYear = (HorizontalScrollView) layout.findViewById(R.id.hsvYear);
		hsvYear.post(new Runnable() {
			@Override
			public void run() {
				// Year cells run from age 110 at the left to age 1 at the right, so age a sits at
				// cell 110 - a. Example: daeno 24 scrolls by 110 - 24 + 1 - 7 = 80 cell widths,
				// each taken as the strip width divided by 110.
				hsvYear.scrollTo((((110 - daeno) + 1 - 7) * (hsvYear.getChildAt(0).getWidth() / 110)), 0);
			}
		});

		viewMonthwoon(manseLib, iTmpYear, layout);
	}

	/**
	 * Builds 110 year cells, i = 0 for year syear + 109 (age 110) down to i = 109 for syear itself
	 * (age 1). Each shows the year, its stem and branch images from the D tables and the age. Ids
	 * 20000000, 21000000, 22000000 and 230000000 plus i let viewMonthwoon reset and highlight the
	 * cells later.
	 */
	private void viewSaewoon(final ManseLib manseLib, final ManInfo info,
							 final LinearLayout layout) {
		final TableRow trYear = (TableRow) layout.findViewById(R.id.trYear);
		trYear.removeAllViews();

		for (int i = 0; i < 110; i++) {
			int year = manseLib.syear + 110 - i - 1;
			final int finalYear = year;

			final LinearLayout trLayout = new LinearLayout(ManseResult.this);
			trLayout.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			trLayout.setOrientation(LinearLayout.VERTICAL);
			trLayout.setBackgroundColor(Color.GRAY);
			trLayout.setPadding(1, 0, 0, 0);
			trLayout.setId(20000000 + i);

			LinearLayout viewLHead = new LinearLayout(ManseResult.this);
			viewLHead.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewLHead.setOrientation(LinearLayout.VERTICAL);
			viewLHead.setGravity(Gravity.CENTER);
			viewLHead.setId(230000000 + i);

			TextView viewT = new TextView(ManseResult.this);
			viewT.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewT.setText("" + year);
			viewT.setTextSize(10);
			viewT.setTextColor(Color.BLACK);
			viewT.setBackgroundColor(Color.WHITE);
			viewT.setGravity(Gravity.CENTER);
			viewT.setId(21000000 + i);
			viewLHead.addView(viewT);

			View divH1 = new View(ManseResult.this);
			divH1.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			divH1.setBackgroundColor(Color.argb(255, 90, 90, 90));
			viewLHead.addView(divH1);

			// Year - 4 is taken mod 10 and mod 12. Example: 1984 gives 0 and 0, the first stem and
			// branch images; 2024 gives 0 and 4.
			int yGan = (year - 4) % 10;
			int yJi = (year - 4) % 12;

			ImageView viewHron = new ImageView(ManseResult.this);
			viewHron.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
				viewHron.setBackgroundResource(imgShanchun1DM[yGan]);
			} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
				viewHron.setBackgroundResource(imgShanchun1DG[yGan]);
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				viewHron.setBackgroundResource(imgShanchun2DM[yGan]);
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				viewHron.setBackgroundResource(imgShanchun2DG[yGan]);
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				viewHron.setBackgroundResource(imgShanchun3DM[yGan]);
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				viewHron.setBackgroundResource(imgShanchun3DG[yGan]);
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				viewHron.setBackgroundResource(imgShanchun4DM[yGan]);
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				viewHron.setBackgroundResource(imgShanchun4DG[yGan]);
			}

			viewLHead.addView(viewHron);

			View divH2 = new View(ManseResult.this);
			divH2.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			divH2.setBackgroundColor(Color.argb(255, 90, 90, 90));
			viewLHead.addView(divH2);

			ImageView viewHjon = new ImageView(ManseResult.this);
			viewHjon.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			if (ManSeRyuk.manseFont.equals("M1") || ManSeRyuk.manseFont.equals("M")) {
				viewHjon.setBackgroundResource(imgShanji1DM[yJi]);
			} else if (ManSeRyuk.manseFont.equals("G1") || ManSeRyuk.manseFont.equals("G")) {
				viewHjon.setBackgroundResource(imgShanji1DG[yJi]);
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				viewHjon.setBackgroundResource(imgShanji2DM[yJi]);
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				viewHjon.setBackgroundResource(imgShanji2DG[yJi]);
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				viewHjon.setBackgroundResource(imgShanji3DM[yJi]);
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				viewHjon.setBackgroundResource(imgShanji3DG[yJi]);
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				viewHjon.setBackgroundResource(imgShanji4DM[yJi]);
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				viewHjon.setBackgroundResource(imgShanji4DG[yJi]);
			}

			viewLHead.addView(viewHjon);

			View divH3 = new View(ManseResult.this);
			divH3.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT, 1));
			divH3.setBackgroundColor(Color.argb(255, 90, 90, 90));
			viewLHead.addView(divH3);

			TextView viewD = new TextView(ManseResult.this);
			viewD.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewD.setText("" + (110 - i));
			viewD.setTextSize(12);
			viewD.setTextColor(Color.BLACK);
			viewD.setBackgroundColor(Color.WHITE);
			viewD.setGravity(Gravity.CENTER);
			viewD.setId(22000000 + i);
			viewLHead.addView(viewD);

			// Tapping a year redraws the month strip for that year; the six parent hops must reach
			// the card root, as for the decade cells.
			viewLHead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewMonthwoon(manseLib, finalYear, ((LinearLayout) v.getParent().getParent().getParent().getParent().getParent().getParent()));
				}
			});

			viewLHead.setBackgroundColor(Color.rgb(255, 255, 255));
			trLayout.addView(viewLHead);

			trYear.addView(trLayout);
		}

		HorizontalScrollView hsvYear = (HorizontalScrollView) layout.findViewById(R.id.hsvYear);
		hsvYear.post(new Runnable() {
			@Override
			public void run() {
				// Current age from the entered year, used to scroll so that the age cell sits
				// about seven cells from the left edge.
				int daeno = crntYear - info.getiYear() + 1;
				HorizontalScrollView hsvYear = (HorizontalScrollView) layout.findViewById(R.id.hsvYear);
				hsvYear.scrollTo((((110 - daeno) - 7) * (hsvYear.getChildAt(0).getWidth() / 110)), 0);
			}
		});
	}

	/**
	 * Resets the 110 year cells, marks the current year blue and the chosen year orange, writes
	 * the title and builds 36 month cells for the chosen year. Because orange is applied second,
	 * it wins when both are the same year. The year cells must already exist, which viewSaewoon
	 * ensures.
	 */
	private void viewMonthwoon(final ManseLib manseLib, final int iTmpYear,
							   final LinearLayout layout) {

		HorizontalScrollView hsvMonth = (HorizontalScrollView) layout.findViewById(R.id.hsvMonth);
		hsvMonth.post(new Runnable() {
			@Override
			public void run() {
				HorizontalScrollView hsvMonth = (HorizontalScrollView) layout.findViewById(R.id.hsvMonth);
				// Posted to run after layout; scrolls by 11 cells of the 36, taken as the row
				// width divided by 36.
				hsvMonth.scrollTo((11) * (hsvMonth.getChildAt(0).getWidth() / 36), 0);
			}
		});

		int iCrntYearIdx = 0, iSelYearIdx = 0;
		// Besides resetting colors, this finds the cells whose text equals crntYear and iTmpYear.
		// When a year is outside the 110-year range its index stays 0, so the leftmost cell gets
		// highlighted.
		for (int iRemove = 0; iRemove < 110; iRemove++) {
			LinearLayout trRemove = (LinearLayout) layout.findViewById(20000000 + iRemove);
			trRemove.setBackgroundColor(Color.GRAY);
			trRemove.setPadding(1, 0, 0, 0);
			LinearLayout viewRemove = (LinearLayout) layout.findViewById(230000000 + iRemove);
			viewRemove.setBackgroundColor(Color.WHITE);

			TextView viewTRemove = (TextView) layout.findViewById(21000000 + iRemove);
			viewTRemove.setBackgroundColor(Color.WHITE);
			viewTRemove.setTextColor(Color.BLACK);
			TextView viewDRemove = (TextView) layout.findViewById(22000000 + iRemove);
			viewDRemove.setBackgroundColor(Color.WHITE);
			viewDRemove.setTextColor(Color.BLACK);

			if (viewTRemove.getText().equals("" + crntYear))
				iCrntYearIdx = iRemove;

			if (viewTRemove.getText().equals("" + iTmpYear))
				iSelYearIdx = iRemove;
		}

		LinearLayout trLayout = (LinearLayout) layout.findViewById(20000000 + iCrntYearIdx);
		TextView viewT = (TextView) layout.findViewById(21000000 + iCrntYearIdx);
		TextView viewD = (TextView) layout.findViewById(22000000 + iCrntYearIdx);
		LinearLayout viewL = (LinearLayout) layout.findViewById(230000000 + iCrntYearIdx);

		trLayout.setPadding(1, 0, 1, 0);
		trLayout.setBackgroundColor(Color.BLUE);
		viewL.setBackgroundColor(Color.BLUE);
		viewT.setBackgroundColor(Color.BLUE);
		viewT.setTextColor(Color.WHITE);
		viewD.setBackgroundColor(Color.BLUE);
		viewD.setTextColor(Color.WHITE);

		trLayout = (LinearLayout) layout.findViewById(20000000 + iSelYearIdx);
		viewL = (LinearLayout) layout.findViewById(230000000 + iSelYearIdx);
		viewT = (TextView) layout.findViewById(21000000 + iSelYearIdx);
		viewD = (TextView) layout.findViewById(22000000 + iSelYearIdx);
		trLayout.setPadding(1, 0, 1, 0);
		trLayout.setBackgroundColor(Color.parseColor("#ff6600"));
		viewL.setBackgroundColor(Color.parseColor("#ff6600"));
		viewT.setBackgroundColor(Color.parseColor("#ff6600"));
		viewT.setTextColor(Color.WHITE);
		viewD.setBackgroundColor(Color.parseColor("#ff6600"));
		viewD.setTextColor(Color.WHITE);

		((TextView) layout.findViewById(R.id.tvMonthTitle)).setText("["
				+ "  " + iTmpYear + "年 (" + (iTmpYear - manseLib.myear + 1) + "歲"
				+ ")  月 運  " + "]");

		final TableRow trMonth = (TableRow) layout.findViewById(R.id.trMonth);
		trMonth.removeAllViews();

		for (int i = 0; i < 36; i++) {
			// Cycle position iTmpYear * 12 - 24 - i, made positive and taken mod 60, then split
			// into stem (mod 10) and branch (mod 12). Example: iTmpYear 2024 and i 0 give 24264,
			// which mod 60 is 24, so stem 4 and branch 0.
			int iTmp = iTmpYear * 12 + 24 - i - 48;
			iTmp = Math.abs(iTmp) % 60;
			int iDaeGan = (iTmp % 10);
			int iDaeJi = (iTmp % 12);
			// Month labels count down: i 0 gives 12, i 11 gives 1, and the same pattern repeats in
			// each block of 12.
			int iMonth = 13 - (i % 12) - 1;
			final int finalIMonth = iMonth;
			// the first 12 columns belong to the next year, the last 12 to the previous one
			final int finalITmpYear = iTmpYear + (1 - Math.round(i / 12));

			final LinearLayout trMonthLayout = new LinearLayout(ManseResult.this);
			trMonthLayout.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT));
			trMonthLayout.setOrientation(LinearLayout.VERTICAL);
			trMonthLayout.setBackgroundColor(Color.WHITE);
			trMonthLayout.setPadding(1, 1, 1, 1);
			trMonthLayout.setGravity(Gravity.CENTER);

			LinearLayout viewMonth = new LinearLayout(ManseResult.this);

			viewMonth.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewMonth.setOrientation(LinearLayout.VERTICAL);

			ImageView viewGon = new ImageView(ManseResult.this);
			viewGon.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			if (ManSeRyuk.manseFont.equals("M1")
					|| ManSeRyuk.manseFont.equals("M")) {
				viewGon.setBackgroundResource(imgShanchun1DM[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("G1")
					|| ManSeRyuk.manseFont.equals("G")) {
				viewGon.setBackgroundResource(imgShanchun1DG[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				viewGon.setBackgroundResource(imgShanchun2DM[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				viewGon.setBackgroundResource(imgShanchun2DG[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				viewGon.setBackgroundResource(imgShanchun3DM[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				viewGon.setBackgroundResource(imgShanchun3DG[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				viewGon.setBackgroundResource(imgShanchun4DM[iDaeGan]);
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				viewGon.setBackgroundResource(imgShanchun4DG[iDaeGan]);
			}

			viewMonth.addView(viewGon);

			ImageView viewJi = new ImageView(ManseResult.this);
			viewJi.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			if (ManSeRyuk.manseFont.equals("M1")
					|| ManSeRyuk.manseFont.equals("M")) {
				viewJi.setBackgroundResource(imgShanji1DM[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("G1")
					|| ManSeRyuk.manseFont.equals("G")) {
				viewJi.setBackgroundResource(imgShanji1DG[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("M2")) {
				viewJi.setBackgroundResource(imgShanji2DM[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("G2")) {
				viewJi.setBackgroundResource(imgShanji2DG[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("M3")) {
				viewJi.setBackgroundResource(imgShanji3DM[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("G3")) {
				viewJi.setBackgroundResource(imgShanji3DG[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("M4")) {
				viewJi.setBackgroundResource(imgShanji4DM[iDaeJi]);
			} else if (ManSeRyuk.manseFont.equals("G4")) {
				viewJi.setBackgroundResource(imgShanji4DG[iDaeJi]);
			}

			viewMonth.addView(viewJi);

			TextView viewMonthT = new TextView(ManseResult.this);
			viewMonthT.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			viewMonthT.setText("" + iMonth);
			viewMonthT.setTextSize(12);
			viewMonthT.setTextColor(Color.BLACK);
			viewMonthT.setBackgroundColor(Color.WHITE);
			viewMonthT.setGravity(Gravity.CENTER);

			viewMonth.addView(viewMonthT);

			// The boundary moment for the current month is computed with fixed arguments, then its
			// hour field is reduced by 9 after the zone is set to Asia/Seoul. The calendar is
			// lenient, so an hour of 5 becomes 20:00 on the previous day.
			GregorianCalendar manseTime = ManseLib.getJulipsi(crntYear, crntMonth, "N", "십이지", -30, "KR", "111");
			Calendar calNow = Calendar.getInstance();
			manseTime.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			manseTime.set(
					manseTime.get(GregorianCalendar.YEAR),
					manseTime.get(GregorianCalendar.MONTH),
					manseTime.get(GregorianCalendar.DATE),
					manseTime.get(GregorianCalendar.HOUR_OF_DAY) - 9,
					manseTime.get(GregorianCalendar.MINUTE));

			// Before the boundary the highlighted month is crntMonth - 1, after it crntMonth; at
			// the exact same instant neither branch runs and the earlier value stays. In January
			// before the boundary it becomes 0.
			if (calNow.before(manseTime)) {
				crntBlueMonth = crntMonth - 1;
			}

			if (calNow.after(manseTime)) {
				crntBlueMonth = crntMonth;
			}

			// Only when the chosen year is the current year; the test crntBlueMonth == 24 - i
			// matches the middle block (i 12 to 23) for months 12 down to 1. Example: month 5
			// lights i = 19; month 0 lights i = 24, the month-12 cell of the previous-year block.
			if (iSelYearIdx == iCrntYearIdx && crntBlueMonth == 12 - (i - 12)) {
				trMonthLayout.setBackgroundColor(Color.BLUE);
				viewMonthT.setBackgroundColor(Color.BLUE);
				viewMonthT.setTextColor(Color.WHITE);
			}

			viewMonth.setBackgroundColor(Color.rgb(255, 255, 255));
			trMonthLayout.addView(viewMonth);

			trMonth.addView(trMonthLayout);

			// Opens IlzinMain with the column's year and month from the row it belongs to, not
			// from iTmpYear directly.
			viewMonth.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent ilzinMain = new Intent(ManseResult.this, IlzinMain.class);
					ilzinMain.putExtra("YEAR", finalITmpYear);
					ilzinMain.putExtra("MONTH", finalIMonth);

					startActivityForResult(ilzinMain, 0);
				}
			});
		}
	}

	/**
	 * Inserts the entry as a new MANSE_MAN row and switches the card to its saved state. Without
	 * auth "Y" the row count is checked first; an empty name stops the insert after the memo
	 * baseline is updated, so checkSave will not warn about that memo.
	 */
	private void saveData(ManseLib manseLib, ManInfo manInfo, LinearLayout layout) {
		if (!ManSeRyuk.manseAuth.equals("Y")) {
			SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT COUNT(*) AS CNT FROM MANSE_MAN", null);
			cursor.moveToNext();
			int iCnt = cursor.getInt(0);
			cursor.close();

			// The save is refused only when more than 50 rows already exist, so at exactly 50 it
			// still goes through.
			if (iCnt > 50) {
				DialogInterface.OnClickListener alertOKListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK only sets RESULT_OK as this activity's result; the screen
						// stays open.
						ManseResult.this.setResult(RESULT_OK);
					}
				};

				new AlertDialog.Builder(ManseResult.this)
						.setTitle("저장 오류")
						.setMessage(
								"저장할 수 없습니다.\n원광만세력 Lite는 50명까지의 정보만을 저장할 수 있습니다.")
						.setIcon(R.drawable.icon_small)
						.setPositiveButton("OK", alertOKListener)
						.create().show();

				return;
			}
		}

		// Memo and baseline are both taken from the box before any further check, so they are
		// equal from here on.
		manInfo.setsMemo(((EditText) layout.findViewById(R.id.etMemo))
				.getText().toString());
		manInfo.setsMemoOrg(((EditText) layout.findViewById(R.id.etMemo))
				.getText().toString());

		if (manInfo.getsName().equals("")) {
			DialogInterface.OnClickListener alertOKListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ManseResult.this.setResult(RESULT_OK);
				}
			};

			new AlertDialog.Builder(ManseResult.this)
					.setTitle("저장 오류")
					.setMessage(
							"이름이 없어서 저장할 수 없습니다.\n이름을 넣고 저장하십시오. \n상단에 나이가 표시되는 부분을 누르시면 이름 입력이 가능합니다.")
					.setIcon(R.drawable.icon_small)
					.setPositiveButton("OK", alertOKListener)
					.create().show();

			manInfo.setsMemoOrg(((EditText) layout.findViewById(R.id.etMemo)).getText().toString());

			return;
		}

		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		int manseNo = 1;
		// Next number is the largest positive MANSE_NO plus one, or 1 for an empty table; the
		// aggregate query always returns one row.
		Cursor cursor = db.rawQuery("SELECT IFNULL(MAX(MANSE_NO),0)+1 AS MAX_NO FROM MANSE_MAN WHERE MANSE_NO>0", null);
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			manseNo = cursor.getInt(0);
		}
		cursor.close();

		// Seven placeholders are bound in order: name, kind, hour select, hour-jigan text, place,
		// summertime and memo. Numbers and the stem and branch characters are written directly
		// into the text, and the memo's single quotes become spaces before binding.
		String sql = "INSERT INTO MANSE_MAN(MANSE_NO, NAME, SEX, SUNMOON "
				+ "                    , SUN_YEAR, SUN_MONTH, SUN_DAY "
				+ "                    , MOON_YEAR, MOON_MONTH, MOON_DAY "
				+ "                    , HOUR, MINUTE"
				+ "                    , HOUR_SELECT, HOUR_JIGAN, HOUR_JIGAN_STR "
				+ "                    , JIGAN_HOUR, JIGAN_MINUTE "
				+ "                    , PLACE, TIMEGAP, SUMMERTIME "
				+ "                    , GANCHUN_S, GANCHUN_D, GANCHUN_M, GANCHUN_Y"
				+ "                    , JIJI_S, JIJI_D, JIJI_M, JIJI_Y, MEMO"
				+ "                    , REGIST_DATE)" + "    VALUES("
				+ manseNo
				+ "         , ?, '"
				+ manInfo.getiSex()
				+ "'"
				+ "         , ?"
				+ "         , "
				+ manseLib.syear
				+ ", "
				+ manseLib.smonth
				+ ", "
				+ manseLib.sday
				+ "         , "
				+ manseLib.myear
				+ ", "
				+ manseLib.mmonth
				+ ", "
				+ manseLib.mday
				+ "         , "
				+ manInfo.getiHour() + ", " + manInfo.getiMinute()
				+ "         , ?"
				+ ", " + manInfo.getiHourJigan() + ", ?"
				+ "         , "
				+ manInfo.getiJiganHour()
				+ ", "
				+ manInfo.getiJiganMin()
				+ "         , ?"
				+ ", "
				+ manInfo.getiTimeGap()
				+ ", ?"
				+ "         , '"
				+ sGan[(manseLib.isgapja - 1) % 10]
				+ "', '"
				+ sGan[(manseLib.idgapja - 1) % 10]
				+ "'"
				+ "         , '"
				+ sGan[(manseLib.imgapja - 1) % 10]
				+ "', '"
				+ sGan[(manseLib.iygapja - 1) % 10]
				+ "'\t\t    , '"
				+ sJi[(manseLib.isgapja - 1) % 12]
				+ "', '"
				+ sJi[(manseLib.idgapja - 1) % 12]
				+ "'"
				+ "         , '"
				+ sJi[(manseLib.imgapja - 1) % 12]
				+ "', '"
				+ sJi[(manseLib.iygapja - 1) % 12]
				+ "'"
				+ "         , ?"
				+ "         , CURRENT_DATE)";

		db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		db.execSQL(sql, new Object[]{manInfo.getsName(), manInfo.getsKind(),
				manInfo.getsHourSelect(), manInfo.getsHourJigan(),
				manInfo.getsPlace(), manInfo.getsSummertime(),
				manInfo.getsMemo().replaceAll("'", " ")});

		// The number kept on the entry is what editData and deleteData use in their WHERE clause.
		manInfo.setisSaved("Y");
		manInfo.setmanseNo(manseNo + "");

		ImageButton btnSave = (ImageButton) layout.findViewById(R.id.btnSave);
		btnSave.setVisibility(View.GONE);
		ImageButton btnEdit = (ImageButton) layout.findViewById(R.id.btnEdit);
		btnEdit.setVisibility(View.VISIBLE);
		ImageButton btnDelete = (ImageButton) layout.findViewById(R.id.btnDelete);
		btnDelete.setVisibility(View.VISIBLE);

		Toast.makeText(ManseResult.this, "저장하였습니다.", 1000).show();
	}

	/**
	 * Updates the row whose MANSE_NO equals the entry's number with the current memo, name and all
	 * calendar values. Seven placeholders are bound in order: memo, name, kind, hour select,
	 * hour-jigan text, place and summertime. Memo and baseline are set first, so checkSave sees
	 * this card as unchanged afterwards.
	 */
	private void editData(ManseLib manseLib, ManInfo manInfo, LinearLayout layout) {
		manInfo.setsMemo(((EditText) layout.findViewById(R.id.etMemo)).getText().toString());
		manInfo.setsMemoOrg(((EditText) layout.findViewById(R.id.etMemo)).getText().toString());

		String sql = "UPDATE MANSE_MAN "
				+ "  SET MEMO=?"
				+ ", NAME=?"
				+ ", SEX='"
				+ manInfo.getiSex()
				+ "', SUNMOON=?"
				+ ", SUN_YEAR='"
				+ manseLib.syear
				+ "', SUN_MONTH='"
				+ manseLib.smonth
				+ "', SUN_DAY='"
				+ manseLib.sday
				+ "', MOON_YEAR='"
				+ manseLib.myear
				+ "', MOON_MONTH='"
				+ manseLib.mmonth
				+ "', MOON_DAY='"
				+ manseLib.mday
				+ "', HOUR='"
				+ manInfo.getiHour()
				+ "', MINUTE='"
				+ manInfo.getiMinute()
				+ "', HOUR_SELECT = ?"
				+ ", HOUR_JIGAN = "
				+ manInfo.getiHourJigan()
				+ ", HOUR_JIGAN_STR = ?"
				+ ", JIGAN_HOUR = "
				+ manInfo.getiJiganHour()
				+ ", JIGAN_MINUTE ="
				+ manInfo.getiJiganMin()
				+ ", PLACE=?"
				+ ", TIMEGAP='"
				+ manInfo.getiTimeGap()
				+ "', SUMMERTIME=?"
				+ ", GANCHUN_S = '"
				+ sGan[(manseLib.isgapja - 1) % 10]
				+ "', GANCHUN_D = '"
				+ sGan[(manseLib.idgapja - 1) % 10]
				+ "', GANCHUN_M = '"
				+ sGan[(manseLib.imgapja - 1) % 10]
				+ "', GANCHUN_Y = '"
				+ sGan[(manseLib.iygapja - 1) % 10]
				+ "', JIJI_S = '"
				+ sJi[(manseLib.isgapja - 1) % 12]
				+ "', JIJI_D = '"
				+ sJi[(manseLib.idgapja - 1) % 12]
				+ "', JIJI_M = '"
				+ sJi[(manseLib.imgapja - 1) % 12]
				+ "', JIJI_Y = '"
				+ sJi[(manseLib.iygapja - 1) % 12]
				+ "' WHERE MANSE_NO = " + manInfo.getmanseNo();

		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		db.execSQL(sql, new Object[]{manInfo.getsMemo().replaceAll("'", " "),
				manInfo.getsName(), manInfo.getsKind(),
				manInfo.getsHourSelect(), manInfo.getsHourJigan(),
				manInfo.getsPlace(), manInfo.getsSummertime()});

		Toast.makeText(ManseResult.this, "저장하였습니다.", 1000).show();
	}

	/**
	 * Deletes the row by number and returns the entry to the unsaved state with empty memo and
	 * baseline. The memo box keeps its text, so a non-empty box now counts as unsaved for
	 * checkSave.
	 */
	private void deleteData(ManseLib manseLib, ManInfo manInfo, LinearLayout layout) {
		String sql = "DELETE FROM MANSE_MAN  WHERE MANSE_NO = " + manInfo.getmanseNo();

		SQLiteDatabase db = DBHelper.getInstance(getApplicationContext()).getWritableDatabase();
		db.execSQL(sql);

		manInfo.setisSaved("N");
		manInfo.setmanseNo("");
		manInfo.setsMemo("");
		manInfo.setsMemoOrg("");

		ImageButton btnSave = (ImageButton) layout.findViewById(R.id.btnSave);
		btnSave.setVisibility(View.VISIBLE);
		ImageButton btnEdit = (ImageButton) layout.findViewById(R.id.btnEdit);
		btnEdit.setVisibility(View.GONE);
		ImageButton btnDelete = (ImageButton) layout.findViewById(R.id.btnDelete);
		btnDelete.setVisibility(View.GONE);

		Toast.makeText(ManseResult.this, "삭제하였습니다.", 2000).show();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Lets another screen close this one when it comes back to the front; see flag_close.
		if (flag_close) {
			this.finish();
		}
	}

	/**
	 * Shares the result as plain text through the system chooser, with an empty recipient and a
	 * fixed subject. The memo is added after a blank line only when it is not blank after
	 * trimming, and the body always ends with a newline.
	 */
	protected void sendEmail(String strFortune, String strMemo) {
		String[] TO = {""};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "만세력 결과");

		StringBuffer message = new StringBuffer();
		message.append(strFortune);

		if (strMemo.trim().length() > 0) {
			message.append("\n\n");
			message.append(strMemo);
		}

		message.append("\n");
		emailIntent.putExtra(Intent.EXTRA_TEXT, message.toString());

		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent, "MySendMail.."));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * For the back key the list is handed back to ManseMain first; the memo check then decides
	 * whether the key is passed on. Other keys only go through super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				ManseMain.manInfoList = manInfoList;
				ManseMain.isResultData = true;
				// With an unsaved memo the key is left unhandled, so the tracking that
				// super.onKeyDown started does not close the screen on key up.
				if (!checkSave()) {
					return false;
				}
				break;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Compares each card's memo box with the baseline of its entry, pairing child i with entry
	 * size - 1 - i, which needs at least as many cards as entries. On the first mismatch it shows
	 * the confirm dialog and returns false; "닫겠습니다." then finishes the screen and the other button
	 * only closes the dialog. A null list or all-equal memos return true.
	 */
	private boolean checkSave() {
		if (manInfoList != null) {
			for (int i = 0; i < manInfoList.size(); i++) {
				String memo = ((EditText) manseResultList.getChildAt(i)
						.findViewById(R.id.etMemo)).getText().toString();

				// result views are listed in reverse order of manInfoList
				if (!memo.equals(manInfoList.get(manInfoList.size() - 1 - i).getsMemoOrg())) {
					new AlertDialog.Builder(this)
							.setTitle("저장 확인")
							.setMessage("입력하신 메모를 저장하지 않으셨습니다.\n창을 닫으시겠습니까?\n\n※저장버튼은 메모칸 아래에 있습니다.")
							.setIcon(R.drawable.icon_small)
							.setPositiveButton("닫겠습니다.", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
							.setNegativeButton("저장 후 닫겠습니다.", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * crntBlueMonth is set only in viewMonthwoon and starts at 0.
	 */
	private int crntYear, crntMonth, crntDay, crntBlueMonth;

	private String crntTime;

	/**
	 * Cleared after the first automatic correction notice, so only one card per activity shows it
	 * without a tap.
	 */
	private boolean isFirst = true;

	String arrDaewoon[] = new String[10];

	/**
	 * Image tables: the "chun" tables have 10 entries indexed by stem and the "ji" tables 12
	 * indexed by branch. A is used for the pillars in viewSaju, B for the decade strip and D for
	 * the year and month strips. M or G plus the digit follow the font code, so "G3" reads the 3
	 * and G tables.
	 */
	int imgShanchun1AM[] = {R.drawable.c1_a_m01, R.drawable.c1_a_m02,
			R.drawable.c1_a_m03, R.drawable.c1_a_m04, R.drawable.c1_a_m05,
			R.drawable.c1_a_m06, R.drawable.c1_a_m07, R.drawable.c1_a_m08,
			R.drawable.c1_a_m09, R.drawable.c1_a_m10,};

	int imgShanji1AM[] = {R.drawable.j1_a_m01, R.drawable.j1_a_m02,
			R.drawable.j1_a_m03, R.drawable.j1_a_m04, R.drawable.j1_a_m05,
			R.drawable.j1_a_m06, R.drawable.j1_a_m07, R.drawable.j1_a_m08,
			R.drawable.j1_a_m09, R.drawable.j1_a_m10, R.drawable.j1_a_m11,
			R.drawable.j1_a_m12,};

	int imgShanchun1BM[] = {R.drawable.c1_b_m01, R.drawable.c1_b_m02,
			R.drawable.c1_b_m03, R.drawable.c1_b_m04, R.drawable.c1_b_m05,
			R.drawable.c1_b_m06, R.drawable.c1_b_m07, R.drawable.c1_b_m08,
			R.drawable.c1_b_m09, R.drawable.c1_b_m10,};

	int imgShanji1BM[] = {R.drawable.j1_b_m01, R.drawable.j1_b_m02,
			R.drawable.j1_b_m03, R.drawable.j1_b_m04, R.drawable.j1_b_m05,
			R.drawable.j1_b_m06, R.drawable.j1_b_m07, R.drawable.j1_b_m08,
			R.drawable.j1_b_m09, R.drawable.j1_b_m10, R.drawable.j1_b_m11,
			R.drawable.j1_b_m12,};

	int imgShanchun1DM[] = {R.drawable.c1_d_m01, R.drawable.c1_d_m02,
			R.drawable.c1_d_m03, R.drawable.c1_d_m04, R.drawable.c1_d_m05,
			R.drawable.c1_d_m06, R.drawable.c1_d_m07, R.drawable.c1_d_m08,
			R.drawable.c1_d_m09, R.drawable.c1_d_m10,};

	int imgShanji1DM[] = {R.drawable.j1_d_m01, R.drawable.j1_d_m02,
			R.drawable.j1_d_m03, R.drawable.j1_d_m04, R.drawable.j1_d_m05,
			R.drawable.j1_d_m06, R.drawable.j1_d_m07, R.drawable.j1_d_m08,
			R.drawable.j1_d_m09, R.drawable.j1_d_m10, R.drawable.j1_d_m11,
			R.drawable.j1_d_m12,};

	int imgShanchun1AG[] = {R.drawable.c1_a_g01, R.drawable.c1_a_g02,
			R.drawable.c1_a_g03, R.drawable.c1_a_g04, R.drawable.c1_a_g05,
			R.drawable.c1_a_g06, R.drawable.c1_a_g07, R.drawable.c1_a_g08,
			R.drawable.c1_a_g09, R.drawable.c1_a_g10,};

	int imgShanji1AG[] = {R.drawable.j1_a_g01, R.drawable.j1_a_g02,
			R.drawable.j1_a_g03, R.drawable.j1_a_g04, R.drawable.j1_a_g05,
			R.drawable.j1_a_g06, R.drawable.j1_a_g07, R.drawable.j1_a_g08,
			R.drawable.j1_a_g09, R.drawable.j1_a_g10, R.drawable.j1_a_g11,
			R.drawable.j1_a_g12,};

	int imgShanchun1BG[] = {R.drawable.c1_b_g01, R.drawable.c1_b_g02,
			R.drawable.c1_b_g03, R.drawable.c1_b_g04, R.drawable.c1_b_g05,
			R.drawable.c1_b_g06, R.drawable.c1_b_g07, R.drawable.c1_b_g08,
			R.drawable.c1_b_g09, R.drawable.c1_b_g10,};

	int imgShanji1BG[] = {R.drawable.j1_b_g01, R.drawable.j1_b_g02,
			R.drawable.j1_b_g03, R.drawable.j1_b_g04, R.drawable.j1_b_g05,
			R.drawable.j1_b_g06, R.drawable.j1_b_g07, R.drawable.j1_b_g08,
			R.drawable.j1_b_g09, R.drawable.j1_b_g10, R.drawable.j1_b_g11,
			R.drawable.j1_b_g12,};

	int imgShanchun1DG[] = {R.drawable.c1_d_g01, R.drawable.c1_d_g02,
			R.drawable.c1_d_g03, R.drawable.c1_d_g04, R.drawable.c1_d_g05,
			R.drawable.c1_d_g06, R.drawable.c1_d_g07, R.drawable.c1_d_g08,
			R.drawable.c1_d_g09, R.drawable.c1_d_g10,};

	int imgShanji1DG[] = {R.drawable.j1_d_g01, R.drawable.j1_d_g02,
			R.drawable.j1_d_g03, R.drawable.j1_d_g04, R.drawable.j1_d_g05,
			R.drawable.j1_d_g06, R.drawable.j1_d_g07, R.drawable.j1_d_g08,
			R.drawable.j1_d_g09, R.drawable.j1_d_g10, R.drawable.j1_d_g11,
			R.drawable.j1_d_g12,};

	/**
	 * Set 2, read for the font codes "M2" and "G2".
	 */
	int imgShanchun2AM[] = {R.drawable.c2_a_m01, R.drawable.c2_a_m02,
			R.drawable.c2_a_m03, R.drawable.c2_a_m04, R.drawable.c2_a_m05,
			R.drawable.c2_a_m06, R.drawable.c2_a_m07, R.drawable.c2_a_m08,
			R.drawable.c2_a_m09, R.drawable.c2_a_m10,};

	int imgShanji2AM[] = {R.drawable.j2_a_m01, R.drawable.j2_a_m02,
			R.drawable.j2_a_m03, R.drawable.j2_a_m04, R.drawable.j2_a_m05,
			R.drawable.j2_a_m06, R.drawable.j2_a_m07, R.drawable.j2_a_m08,
			R.drawable.j2_a_m09, R.drawable.j2_a_m10, R.drawable.j2_a_m11,
			R.drawable.j2_a_m12,};

	int imgShanchun2BM[] = {R.drawable.c2_b_m01, R.drawable.c2_b_m02,
			R.drawable.c2_b_m03, R.drawable.c2_b_m04, R.drawable.c2_b_m05,
			R.drawable.c2_b_m06, R.drawable.c2_b_m07, R.drawable.c2_b_m08,
			R.drawable.c2_b_m09, R.drawable.c2_b_m10,};

	int imgShanji2BM[] = {R.drawable.j2_b_m01, R.drawable.j2_b_m02,
			R.drawable.j2_b_m03, R.drawable.j2_b_m04, R.drawable.j2_b_m05,
			R.drawable.j2_b_m06, R.drawable.j2_b_m07, R.drawable.j2_b_m08,
			R.drawable.j2_b_m09, R.drawable.j2_b_m10, R.drawable.j2_b_m11,
			R.drawable.j2_b_m12,};

	int imgShanchun2DM[] = {R.drawable.c2_d_m01, R.drawable.c2_d_m02,
			R.drawable.c2_d_m03, R.drawable.c2_d_m04, R.drawable.c2_d_m05,
			R.drawable.c2_d_m06, R.drawable.c2_d_m07, R.drawable.c2_d_m08,
			R.drawable.c2_d_m09, R.drawable.c2_d_m10,};

	int imgShanji2DM[] = {R.drawable.j2_d_m01, R.drawable.j2_d_m02,
			R.drawable.j2_d_m03, R.drawable.j2_d_m04, R.drawable.j2_d_m05,
			R.drawable.j2_d_m06, R.drawable.j2_d_m07, R.drawable.j2_d_m08,
			R.drawable.j2_d_m09, R.drawable.j2_d_m10, R.drawable.j2_d_m11,
			R.drawable.j2_d_m12,};

	int imgShanchun2AG[] = {R.drawable.c2_a_g01, R.drawable.c2_a_g02,
			R.drawable.c2_a_g03, R.drawable.c2_a_g04, R.drawable.c2_a_g05,
			R.drawable.c2_a_g06, R.drawable.c2_a_g07, R.drawable.c2_a_g08,
			R.drawable.c2_a_g09, R.drawable.c2_a_g10,};

	int imgShanji2AG[] = {R.drawable.j2_a_g01, R.drawable.j2_a_g02,
			R.drawable.j2_a_g03, R.drawable.j2_a_g04, R.drawable.j2_a_g05,
			R.drawable.j2_a_g06, R.drawable.j2_a_g07, R.drawable.j2_a_g08,
			R.drawable.j2_a_g09, R.drawable.j2_a_g10, R.drawable.j2_a_g11,
			R.drawable.j2_a_g12,};

	int imgShanchun2BG[] = {R.drawable.c2_b_g01, R.drawable.c2_b_g02,
			R.drawable.c2_b_g03, R.drawable.c2_b_g04, R.drawable.c2_b_g05,
			R.drawable.c2_b_g06, R.drawable.c2_b_g07, R.drawable.c2_b_g08,
			R.drawable.c2_b_g09, R.drawable.c2_b_g10,};

	int imgShanji2BG[] = {R.drawable.j2_b_g01, R.drawable.j2_b_g02,
			R.drawable.j2_b_g03, R.drawable.j2_b_g04, R.drawable.j2_b_g05,
			R.drawable.j2_b_g06, R.drawable.j2_b_g07, R.drawable.j2_b_g08,
			R.drawable.j2_b_g09, R.drawable.j2_b_g10, R.drawable.j2_b_g11,
			R.drawable.j2_b_g12,};

	int imgShanchun2DG[] = {R.drawable.c2_d_g01, R.drawable.c2_d_g02,
			R.drawable.c2_d_g03, R.drawable.c2_d_g04, R.drawable.c2_d_g05,
			R.drawable.c2_d_g06, R.drawable.c2_d_g07, R.drawable.c2_d_g08,
			R.drawable.c2_d_g09, R.drawable.c2_d_g10,};

	int imgShanji2DG[] = {R.drawable.j2_d_g01, R.drawable.j2_d_g02,
			R.drawable.j2_d_g03, R.drawable.j2_d_g04, R.drawable.j2_d_g05,
			R.drawable.j2_d_g06, R.drawable.j2_d_g07, R.drawable.j2_d_g08,
			R.drawable.j2_d_g09, R.drawable.j2_d_g10, R.drawable.j2_d_g11,
			R.drawable.j2_d_g12,};

	/**
	 * Set 3, read for the font codes "M3" and "G3".
	 */
	int imgShanchun3AM[] = {R.drawable.c3_a_m01, R.drawable.c3_a_m02,
			R.drawable.c3_a_m03, R.drawable.c3_a_m04, R.drawable.c3_a_m05,
			R.drawable.c3_a_m06, R.drawable.c3_a_m07, R.drawable.c3_a_m08,
			R.drawable.c3_a_m09, R.drawable.c3_a_m10,};

	int imgShanji3AM[] = {R.drawable.j3_a_m01, R.drawable.j3_a_m02,
			R.drawable.j3_a_m03, R.drawable.j3_a_m04, R.drawable.j3_a_m05,
			R.drawable.j3_a_m06, R.drawable.j3_a_m07, R.drawable.j3_a_m08,
			R.drawable.j3_a_m09, R.drawable.j3_a_m10, R.drawable.j3_a_m11,
			R.drawable.j3_a_m12,};

	int imgShanchun3BM[] = {R.drawable.c3_b_m01, R.drawable.c3_b_m02,
			R.drawable.c3_b_m03, R.drawable.c3_b_m04, R.drawable.c3_b_m05,
			R.drawable.c3_b_m06, R.drawable.c3_b_m07, R.drawable.c3_b_m08,
			R.drawable.c3_b_m09, R.drawable.c3_b_m10,};

	int imgShanji3BM[] = {R.drawable.j3_b_m01, R.drawable.j3_b_m02,
			R.drawable.j3_b_m03, R.drawable.j3_b_m04, R.drawable.j3_b_m05,
			R.drawable.j3_b_m06, R.drawable.j3_b_m07, R.drawable.j3_b_m08,
			R.drawable.j3_b_m09, R.drawable.j3_b_m10, R.drawable.j3_b_m11,
			R.drawable.j3_b_m12,};

	int imgShanchun3DM[] = {R.drawable.c3_d_m01, R.drawable.c3_d_m02,
			R.drawable.c3_d_m03, R.drawable.c3_d_m04, R.drawable.c3_d_m05,
			R.drawable.c3_d_m06, R.drawable.c3_d_m07, R.drawable.c3_d_m08,
			R.drawable.c3_d_m09, R.drawable.c3_d_m10,};

	int imgShanji3DM[] = {R.drawable.j3_d_m01, R.drawable.j3_d_m02,
			R.drawable.j3_d_m03, R.drawable.j3_d_m04, R.drawable.j3_d_m05,
			R.drawable.j3_d_m06, R.drawable.j3_d_m07, R.drawable.j3_d_m08,
			R.drawable.j3_d_m09, R.drawable.j3_d_m10, R.drawable.j3_d_m11,
			R.drawable.j3_d_m12,};

	int imgShanchun3AG[] = {R.drawable.c3_a_g01, R.drawable.c3_a_g02,
			R.drawable.c3_a_g03, R.drawable.c3_a_g04, R.drawable.c3_a_g05,
			R.drawable.c3_a_g06, R.drawable.c3_a_g07, R.drawable.c3_a_g08,
			R.drawable.c3_a_g09, R.drawable.c3_a_g10,};

	int imgShanji3AG[] = {R.drawable.j3_a_g01, R.drawable.j3_a_g02,
			R.drawable.j3_a_g03, R.drawable.j3_a_g04, R.drawable.j3_a_g05,
			R.drawable.j3_a_g06, R.drawable.j3_a_g07, R.drawable.j3_a_g08,
			R.drawable.j3_a_g09, R.drawable.j3_a_g10, R.drawable.j3_a_g11,
			R.drawable.j3_a_g12,};

	int imgShanchun3BG[] = {R.drawable.c3_b_g01, R.drawable.c3_b_g02,
			R.drawable.c3_b_g03, R.drawable.c3_b_g04, R.drawable.c3_b_g05,
			R.drawable.c3_b_g06, R.drawable.c3_b_g07, R.drawable.c3_b_g08,
			R.drawable.c3_b_g09, R.drawable.c3_b_g10,};

	int imgShanji3BG[] = {R.drawable.j3_b_g01, R.drawable.j3_b_g02,
			R.drawable.j3_b_g03, R.drawable.j3_b_g04, R.drawable.j3_b_g05,
			R.drawable.j3_b_g06, R.drawable.j3_b_g07, R.drawable.j3_b_g08,
			R.drawable.j3_b_g09, R.drawable.j3_b_g10, R.drawable.j3_b_g11,
			R.drawable.j3_b_g12,};

	int imgShanchun3DG[] = {R.drawable.c3_d_g01, R.drawable.c3_d_g02,
			R.drawable.c3_d_g03, R.drawable.c3_d_g04, R.drawable.c3_d_g05,
			R.drawable.c3_d_g06, R.drawable.c3_d_g07, R.drawable.c3_d_g08,
			R.drawable.c3_d_g09, R.drawable.c3_d_g10,};

	int imgShanji3DG[] = {R.drawable.j3_d_g01, R.drawable.j3_d_g02,
			R.drawable.j3_d_g03, R.drawable.j3_d_g04, R.drawable.j3_d_g05,
			R.drawable.j3_d_g06, R.drawable.j3_d_g07, R.drawable.j3_d_g08,
			R.drawable.j3_d_g09, R.drawable.j3_d_g10, R.drawable.j3_d_g11,
			R.drawable.j3_d_g12,};

	/**
	 * Set 4, read for the font codes "M4" and "G4".
	 */
	int imgShanchun4AM[] = {R.drawable.c4_a_m01, R.drawable.c4_a_m02,
			R.drawable.c4_a_m03, R.drawable.c4_a_m04, R.drawable.c4_a_m05,
			R.drawable.c4_a_m06, R.drawable.c4_a_m07, R.drawable.c4_a_m08,
			R.drawable.c4_a_m09, R.drawable.c4_a_m10,};

	int imgShanji4AM[] = {R.drawable.j4_a_m01, R.drawable.j4_a_m02,
			R.drawable.j4_a_m03, R.drawable.j4_a_m04, R.drawable.j4_a_m05,
			R.drawable.j4_a_m06, R.drawable.j4_a_m07, R.drawable.j4_a_m08,
			R.drawable.j4_a_m09, R.drawable.j4_a_m10, R.drawable.j4_a_m11,
			R.drawable.j4_a_m12,};

	int imgShanchun4BM[] = {R.drawable.c4_b_m01, R.drawable.c4_b_m02,
			R.drawable.c4_b_m03, R.drawable.c4_b_m04, R.drawable.c4_b_m05,
			R.drawable.c4_b_m06, R.drawable.c4_b_m07, R.drawable.c4_b_m08,
			R.drawable.c4_b_m09, R.drawable.c4_b_m10,};

	int imgShanji4BM[] = {R.drawable.j4_b_m01, R.drawable.j4_b_m02,
			R.drawable.j4_b_m03, R.drawable.j4_b_m04, R.drawable.j4_b_m05,
			R.drawable.j4_b_m06, R.drawable.j4_b_m07, R.drawable.j4_b_m08,
			R.drawable.j4_b_m09, R.drawable.j4_b_m10, R.drawable.j4_b_m11,
			R.drawable.j4_b_m12,};

	int imgShanchun4DM[] = {R.drawable.c4_d_m01, R.drawable.c4_d_m02,
			R.drawable.c4_d_m03, R.drawable.c4_d_m04, R.drawable.c4_d_m05,
			R.drawable.c4_d_m06, R.drawable.c4_d_m07, R.drawable.c4_d_m08,
			R.drawable.c4_d_m09, R.drawable.c4_d_m10,};

	int imgShanji4DM[] = {R.drawable.j4_d_m01, R.drawable.j4_d_m02,
			R.drawable.j4_d_m03, R.drawable.j4_d_m04, R.drawable.j4_d_m05,
			R.drawable.j4_d_m06, R.drawable.j4_d_m07, R.drawable.j4_d_m08,
			R.drawable.j4_d_m09, R.drawable.j4_d_m10, R.drawable.j4_d_m11,
			R.drawable.j4_d_m12,};

	int imgShanchun4AG[] = {R.drawable.c4_a_g01, R.drawable.c4_a_g02,
			R.drawable.c4_a_g03, R.drawable.c4_a_g04, R.drawable.c4_a_g05,
			R.drawable.c4_a_g06, R.drawable.c4_a_g07, R.drawable.c4_a_g08,
			R.drawable.c4_a_g09, R.drawable.c4_a_g10,};

	int imgShanji4AG[] = {R.drawable.j4_a_g01, R.drawable.j4_a_g02,
			R.drawable.j4_a_g03, R.drawable.j4_a_g04, R.drawable.j4_a_g05,
			R.drawable.j4_a_g06, R.drawable.j4_a_g07, R.drawable.j4_a_g08,
			R.drawable.j4_a_g09, R.drawable.j4_a_g10, R.drawable.j4_a_g11,
			R.drawable.j4_a_g12,};

	int imgShanchun4BG[] = {R.drawable.c4_b_g01, R.drawable.c4_b_g02,
			R.drawable.c4_b_g03, R.drawable.c4_b_g04, R.drawable.c4_b_g05,
			R.drawable.c4_b_g06, R.drawable.c4_b_g07, R.drawable.c4_b_g08,
			R.drawable.c4_b_g09, R.drawable.c4_b_g10,};

	int imgShanji4BG[] = {R.drawable.j4_b_g01, R.drawable.j4_b_g02,
			R.drawable.j4_b_g03, R.drawable.j4_b_g04, R.drawable.j4_b_g05,
			R.drawable.j4_b_g06, R.drawable.j4_b_g07, R.drawable.j4_b_g08,
			R.drawable.j4_b_g09, R.drawable.j4_b_g10, R.drawable.j4_b_g11,
			R.drawable.j4_b_g12,};

	int imgShanchun4DG[] = {R.drawable.c4_d_g01, R.drawable.c4_d_g02,
			R.drawable.c4_d_g03, R.drawable.c4_d_g04, R.drawable.c4_d_g05,
			R.drawable.c4_d_g06, R.drawable.c4_d_g07, R.drawable.c4_d_g08,
			R.drawable.c4_d_g09, R.drawable.c4_d_g10,};

	int imgShanji4DG[] = {R.drawable.j4_d_g01, R.drawable.j4_d_g02,
			R.drawable.j4_d_g03, R.drawable.j4_d_g04, R.drawable.j4_d_g05,
			R.drawable.j4_d_g06, R.drawable.j4_d_g07, R.drawable.j4_d_g08,
			R.drawable.j4_d_g09, R.drawable.j4_d_g10, R.drawable.j4_d_g11,
			R.drawable.j4_d_g12,};

	/**
	 * 24 labels; viewManse reads only even indexes, (smonth - 1) * 2, in front of the date from
	 * getJulipsi.
	 */
	public static String monthst[] = {"\u5c0f\u5bd2", "\u5927\u5bd2", "\uf9f7\u6625", "\u96e8\u6c34", "\u9a5a\u87c4",
			"\u6625\u5206", "\u6df8\u660e", "\u7a40\u96e8", "\uf9f7\u590f", "\u5c0f\u6eff", "\u8292\u7a2e",
			"\u590f\u81f3", "\u5c0f\u6691", "\u5927\u6691", "\uf9f7\u79cb", "\u8655\u6691", "\u767d\u9732",
			"\u79cb\u5206", "\u5bd2\u9732", "\u971c\u964d", "\uf9f7\u51ac", "\u5c0f\u96ea", "\u5927\u96ea",
			"\u51ac\u81f3",};

	/**
	 * Ten stems indexed by (cycle number - 1) % 10; they also fill the GANCHUN columns on save and
	 * update.
	 */
	String sGan[] = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸",};

	/**
	 * Twelve branches indexed by (cycle number - 1) % 12; they also fill the JIJI columns on save
	 * and update.
	 */
	String sJi[] = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉",
			"戌", "亥",};
}
