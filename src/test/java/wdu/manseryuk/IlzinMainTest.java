/*
 * Drives the IlzinMain calendar activity under Robolectric and checks what it shows. open builds
 * the activity for a month, and cell, show and title read the day grid and the year and month
 * spinners back as text. The tests cover the month grid, arrow, swipe and typed-year navigation,
 * the day detail dialog and its hand-off to ManseMain, and old years whose lunar dates come from
 * the online service. Connectivity is faked through the ConnectivityManager shadow. Each test
 * rebuilds the activity with open, and AppTestBase resets the static state before every test.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class IlzinMainTest extends AppTestBase {
	IlzinMain cal;

	/**
	 * With a null year no extras are put, so the activity falls back to the current month, as the
	 * last part of the grid test relies on.
	 */
	void open(Integer year, Integer month) {
		Intent i = new Intent(app, IlzinMain.class);
		if (year != null) {
			i.putExtra("YEAR", year);
			i.putExtra("MONTH", month);
		}
		// setup runs create, start and resume; idle then drains tasks posted to the main looper so
		// the grid is filled before it is read.
		cal = Robolectric.buildActivity(IlzinMain.class, i).setup().get();
		idle();
	}

	/** The cell of a day: {date, term, lunar date, day pillar}. */
	LinearLayout cell(int day) {
		TableLayout t = (TableLayout) cal.findViewById(R.id.calTable);
		// Row 0 of the table is never searched, so the scan starts at row 1; each row child wraps
		// the day cell as its own child 0.
		for (int r = 1; r < t.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) t.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				LinearLayout cell = (LinearLayout) ((ViewGroup) row.getChildAt(c)).getChildAt(0);
				// A cell matches only if its first text equals the day number, so blank padding
				// cells never match; null is returned when no cell matches, and the offline case
				// relies on that.
				if (((TextView) cell.getChildAt(0)).getText().toString().equals("" + day)) return cell;
			}
		}
		return null;
	}

	/**
	 * Joins the cell's term text (or "절기" when the day has no term), its lunar text, and its day
	 * pillar with the newlines removed; for example 2024-02-04 gives "立春 25 戊戌".
	 */
	String show(int day) {
		LinearLayout cell = cell(day);
		ViewGroup info = (ViewGroup) cell.getChildAt(1);
		ViewGroup left = (ViewGroup) info.getChildAt(0);
		return ((TextView) left.getChildAt(0)).getText() + " " + ((TextView) left.getChildAt(1)).getText() + " "
				+ ((TextView) info.getChildAt(1)).getText().toString().replace("\n", "");
	}

	/**
	 * Joins the selected items of the year and month spinners, which carry their own pillars, as
	 * in "2024년 (甲辰) 2월 (丙寅)".
	 */
	String title() {
		return ((Spinner) cal.findViewById(R.id.calYear)).getSelectedItem() + " " + ((Spinner) cal.findViewById(R.id.calMonth)).getSelectedItem();
	}

	@Test
	public void monthGridShowsLunarDatesPillarsTermsAndToday() {
		open(2024, 2);
		assertEquals("2024년 (甲辰) 2월 (丙寅)", title());
		assertEquals("立春 25 戊戌", show(4));
		// 2024-02-10 is a lunar new year, so its lunar text is the full "1.1" rather than a bare
		// day number.
		assertEquals("절기 1.1 甲辰", show(10));
		assertEquals("雨水 10 癸丑", show(19));
		assertEquals("절기 15망 戊午", show(24));
		// Day 1 also shows the month, as "12.22", because the grid starts partway through a lunar
		// month.
		assertEquals("절기 12.22 乙未", show(1));
		open(2023, 3);
		// The leap second month of 2023 starts on March 22 and is marked with the "윤" prefix.
		assertEquals("절기 윤2.1 己卯", show(22));
		// before 1582 the first weekday is proleptic Gregorian too, as the month lengths are
		open(1000, 1);
		ViewGroup first = (ViewGroup) cell(1).getParent();
		// The column index of day 1 must equal the ISO weekday modulo 7, which maps Sunday (7) to
		// column 0 and Monday (1) to column 1.
		assertEquals(java.time.LocalDate.of(1000, 1, 1).getDayOfWeek().getValue() % 7, ((ViewGroup) first.getParent()).indexOfChild(first));
		open(null, null);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + "년", title().substring(0, 5));
		// Today's cell is found through the current date, and its wrapper's background must be
		// red.
		assertEquals(android.graphics.Color.RED, ((ColorDrawable) ((LinearLayout) cell(now.get(Calendar.DATE)).getParent()).getBackground()).getColor());
	}

	@Test
	public void arrowsSwipesAndTypedYears() {
		open(2024, 12);
		// Moving next from December must roll the year as well as the month, giving January 2025
		// and its new year pillar.
		cal.findViewById(R.id.nextMonth).performClick();
		idle();
		assertEquals("2025년 (乙巳) 1월 (丁丑)", title());
		cal.findViewById(R.id.preMonth).performClick();
		idle();
		assertEquals("2024년 (甲辰) 12월 (丙子)", title());
		long t = SystemClock.uptimeMillis();
		TableLayout grid = (TableLayout) cal.findViewById(R.id.calTable);
		// A touch that goes down at x 300 and up at x 100 within 50 ms is a leftward drag of 200
		// pixels, which advances one month.
		cal.onTouch(grid, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		cal.onTouch(grid, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
		assertEquals("2025년 (乙巳) 1월 (丁丑)", title());

		cal.findViewById(R.id.searchYearBtn).performClick();
		EditText year = (EditText) cal.findViewById(R.id.etYear);
		// Each input pairs with the message it must produce: text that is not a number, year 0,
		// and years beyond 9000 either way.
		String[][] bad = {{"abc", "잘못된 년도가 입력되었습니다."}, {"0", "0년은 입력하실 수 없습니다."},
				{"9001", "서기 9000년(9000)까지만 제공합니다."}, {"-9001", "기원전 9000년(-9000)까지만 제공합니다."}};
		for (String[] b : bad) {
			year.setText(b[0]);
			cal.findViewById(R.id.btnYear).performClick();
			assertEquals(b[1], shadowOf(dialog()).getMessage().toString());
		}
		year.setText("-100");
		cal.findViewById(R.id.btnYear).performClick();
		idle();
		// A typed -100 is shown as "BC 100", with the 辛巳 year pillar.
		assertEquals("BC 100년 (辛巳) 1월 (己丑)", title());
		// BC 100 is year -99 when year 0 stands for BC 1, so the day pillar is the day count from
		// 1949-10-01 (a 甲子 day) taken with floorMod, which keeps a negative offset in 0..59.
		assertTrue(show(1).endsWith(IlzinLib.ganjiName(Math.floorMod(IlzinLib.days(-99, 1, 1) - IlzinLib.days(1949, 10, 1), 60))));
		year.setText("2500");
		cal.findViewById(R.id.btnYear).performClick();
		idle();
		assertEquals("2500년 (庚子) 1월 (丁丑)", title());
		// A cell longer than four characters shows that day 31 of January 2500 carries more than
		// its bare number.
		assertTrue(show(31).length() > 4);
		year.setText("9000");
		cal.findViewById(R.id.btnYear).performClick();
		idle();
		assertTrue(title(), title().startsWith("9000년"));
	}

	@Test
	public void dayDetailAndSajuView() {
		open(2024, 2);
		cell(10).performClick();
		AlertDialog detail = dialog();
		// Non-breaking spaces in the message are turned into plain spaces so that the expected
		// strings can use ordinary spaces.
		String msg = shadowOf(detail).getMessage().toString().replace('\u00a0', ' ');
		assertTrue(msg, msg.startsWith("양력 2024년 2월 10일 (토) "));
		assertTrue(msg, msg.contains("음력 2024년 1월 1일 소월 평달"));
		assertTrue(msg, msg.contains("甲辰年 丙寅月 甲辰日"));
		assertTrue(msg, msg.contains("[이번달 절입 : 입춘]\n    2024년 2월 4일 17시 27분"));
		assertTrue(msg, msg.contains("[다음달 절입 : 경칩]\n    2024년 3월 5일 11시 23분"));
		assertTrue(msg, msg.contains("[이번달 합삭일시] \n    2024년 2월 10일 7시 59분"));
		click(detail, AlertDialog.BUTTON_NEUTRAL);
		// The neutral button starts ManseMain with MANSE_DAY 10 and sets the static fromIlzinMain
		// flag.
		Intent saju = shadowOf(cal).getNextStartedActivity();
		assertEquals(ManseMain.class.getName(), saju.getComponent().getClassName());
		assertEquals(10, saju.getIntExtra("MANSE_DAY", 0));
		assertTrue(ManseMain.fromIlzinMain);
		// The main screen is started first, because its startup copies the database and loads the
		// config that ManseMain reads.
		Robolectric.buildActivity(ManSeRyuk.class).setup();
		ManseMain input = Robolectric.buildActivity(ManseMain.class, saju).setup().get();
		// ManseMain opened from the calendar goes straight on to ManseResult, whose list then
		// holds the 2024 entry.
		assertEquals(ManseResult.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2024, ManseResult.manInfoList.get(0).getiYear());

		typeYear("1391");
		// Year 1391 needs a lookup, so a confirmation dialog appears first and is accepted.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		cell(5).performClick();
		click(dialog(), AlertDialog.BUTTON_NEUTRAL);
		// The saju view is refused for years before 1901, so no activity starts and a message
		// dialog is shown instead.
		assertNull(shadowOf(cal).getNextStartedActivity());
		assertEquals("1901년 이후만 사주보기가 가능합니다.", shadowOf(dialog()).getMessage().toString());
	}

	/**
	 * Opens the year field, types the year, and submits it, then idles so any dialog or grid
	 * update posted by the submit has run.
	 */
	void typeYear(String y) {
		cal.findViewById(R.id.searchYearBtn).performClick();
		((EditText) cal.findViewById(R.id.etYear)).setText(y);
		cal.findViewById(R.id.btnYear).performClick();
		idle();
	}

	@Test
	public void oldYearsAskFirstAndTakeLunarDatesFromTheService() throws Exception {
		// standIn starts the local server once per JVM and points the place and lunar URL
		// properties at it.
		standIn();
		// a Wi-Fi-only device has no mobile network at all
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile entry with a connected Wi-Fi entry mimics a device that has no mobile
		// network at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		open(2024, 1);
		typeYear("1850");
		AlertDialog ask = dialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("1850년 1월 일진을 조회할까요?"));
		// Back must not dismiss the question, so the lookup can only be started or left through
		// the buttons.
		ask.onBackPressed();
		assertTrue(ask.isShowing());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		// With the service answering, January 13, 1850 shows lunar 12.1 and a 甲子 day pillar.
		assertEquals("절기 12.1 甲子", show(13));
		assertTrue(show(1), show(1).startsWith("절기 11.1"));
		typeYear("1392");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// the service answers for the proleptic Gregorian day that the day detail computes
		assertEquals("절기 11.29 辛亥", show(1));

		String service = System.getProperty("manseryuk.lunar.url");
		// Port 1 on the loopback address takes no connections, so the lookup fails; the property
		// is restored right after the click, since click has already idled.
		System.setProperty("manseryuk.lunar.url", "http://127.0.0.1:1");
		typeYear("1851");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		System.setProperty("manseryuk.lunar.url", service);
		oDate computed = ManseLib.convertCalen(1851, 1, 1, "S");
		// When the lookup fails, the grid falls back to the dates computed by
		// ManseLib.convertCalen, so day 1 must match them.
		assertTrue(show(1), show(1).startsWith("절기 " + computed.getMonth() + "." + computed.getDay()));

		NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
		// With both Wi-Fi and mobile disconnected, the year request ends in the connection error
		// dialog instead.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		typeYear("1850");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("인터넷 연결 오류", shadowOf(dialog()).getTitle().toString());
		// No grid is drawn for the failed year, so no cell has the number 1.
		assertNull(cell(1));
		// the loading dialog is closed, not left over the screen
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertTrue(d instanceof AlertDialog || !d.isShowing());
	}
}
