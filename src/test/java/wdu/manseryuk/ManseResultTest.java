/*
 * Checks the ManseResult screen, which renders one card for each ManInfo in the static
 * ManseResult.manInfoList. Before each test, open() fills that list with two people born on the
 * same day and builds the screen. One is a named man with a clock time; the other is an unnamed
 * woman with an unknown hour. Tests then read and click card views. They check dialogs, started
 * intents, CONFIG and MANSE_MAN rows, and static values on ManseMain and ManSeRyuk.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ManseResultTest extends AppTestBase {
	ActivityController<ManseResult> controller;
	ManseResult result;

	/**
	 * Every person shares the reference birth: solar 1990-5-15 at 14:30 in Korea with a -30 gap.
	 * Only name, sex and hour mode differ.
	 */
	static ManInfo person(String name, int sex, String hourSelect) {
		ManInfo mi = new ManInfo();
		// Unsaved and with an empty record number, so the card starts without a stored row.
		mi.setisSaved("N");
		mi.setmanseNo("");
		mi.setsName(name);
		mi.setiSex(sex);
		mi.setsKind("S");
		mi.setiYear(1990);
		mi.setiMonth(5);
		mi.setiDay(15);
		mi.setiHour(14);
		mi.setiMinute(30);
		mi.setsHourSelect(hourSelect);
		mi.setsPlace("대한민국");
		mi.setiTimeGap(-30);
		mi.setsSummertime("N");
		mi.setsNation("KR");
		mi.setsMemo("");
		return mi;
	}

	@Before
	public void open() {
		Robolectric.buildActivity(ManSeRyuk.class).setup();
		ArrayList<ManInfo> list = new ArrayList<ManInfo>();
		list.add(person("홍길동", 1, "시+분"));
		list.add(person("", 2, "불명"));
		ManseResult.manInfoList = list;
		// No intent is given; the screen reads the static list set just above, which must be in
		// place before setup.
		controller = Robolectric.buildActivity(ManseResult.class).setup();
		result = controller.get();
		idle();
	}

	/** Cards are listed last person first. */
	LinearLayout card(int person) {
		LinearLayout list = (LinearLayout) result.findViewById(R.id.manseResultList);
		return (LinearLayout) list.getChildAt(list.getChildCount() - 1 - person);
	}

	String text(LinearLayout card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void cardsShowEveryReading() {
		LinearLayout known = card(0), unknown = card(1);
		// There is one card per list entry.
		assertEquals(2, ((LinearLayout) result.findViewById(R.id.manseResultList)).getChildCount());
		assertTrue(text(known, R.id.txtManseTitle).startsWith("홍길동("));
		assertEquals("(양)1990년 05월 15일\n(음)1990년 04월 21일", text(known, R.id.tvDate));
		assertEquals("(正)1990년 05월 15일", text(known, R.id.tvCorrectDate));
		// 14:30 less the 30-minute gap gives the 14:00 shown.
		assertEquals("14:00", text(known, R.id.tvCorrectTime));
		// The term date that opened the birth month is shown after a prefix taken from monthst.
		assertEquals(ManseResult.monthst[8] + "1990년 05월 06일", text(known, R.id.tvJulipsiDate));
		String[] cells = {text(known, R.id.tvStenstar1), text(known, R.id.tvDtenstar1), text(known, R.id.tvMtenstar1), text(known, R.id.tvYtenstar1),
				text(known, R.id.tvStenstar2), text(known, R.id.tvDtenstar2), text(known, R.id.tvMtenstar2), text(known, R.id.tvYtenstar2)};
		// Cells run hour, day, month, year, with stems on the first row and branches on the
		// second.
		assertEquals("傷官 日干 劫財 比肩 正印 偏印 偏官 正官", String.join(" ", cells));
		// Element counts are taken over all eight characters, so they add up to eight: 0+2+2+3+1.
		assertEquals("木(0) 火(2) 土(2) \uf90a(3) 水(1)", text(known, R.id.tvTfiveElement) + " " + text(known, R.id.tvFfiveElement) + " "
				+ text(known, R.id.tvSfiveElement) + " " + text(known, R.id.tvGfiveElement) + " " + text(known, R.id.tvWfiveElement));
		// The hidden stems shown are those of the hour branch 未.
		assertEquals("丁乙己", text(known, R.id.tvSjijang));
		assertEquals("공망 : 申酉", text(known, R.id.tvGongmang));
		assertEquals("월령 : 丙火", text(known, R.id.tvWeulji));
		assertEquals("帶", text(known, R.id.tvMwoonsung1));
		assertEquals("路傍土", text(known, R.id.tvYnabeum));
		assertEquals("楊柳木", text(known, R.id.tvSnabeum));
		assertEquals("將星", text(known, R.id.tvDsinsal4));
		assertEquals(13, ((TableRow) known.findViewById(R.id.trDaewoon)).getChildCount());
		assertEquals(110, ((TableRow) known.findViewById(R.id.trYear)).getChildCount());
		assertEquals(36, ((TableRow) known.findViewById(R.id.trMonth)).getChildCount());
		String msg = text(known, R.id.tvMsg);
		// The shared text ends with the pillar table in hour, day, month, year order, then the 대운
		// ages newest first. Only the first age keeps its fraction, 7.2; later ones step by ten as
		// whole numbers.
		assertTrue(msg, msg.endsWith("\n\n시 일 월 년\n癸 庚 辛 庚\n未 辰 巳 午\n\n77 67 57 47 37 27 17 7.2 \n己 戊 丁 丙 乙 甲 癸 壬 \n丑 子 亥 戌 酉 申 未 午 "));

		// With the hour unknown, the hour cells are blank or '-', and the text's table drops the
		// hour column.
		assertEquals("", text(unknown, R.id.tvStenstar1));
		assertEquals("-", text(unknown, R.id.tvSjijang));
		assertEquals("-", text(unknown, R.id.tvMwoonsung1));
		assertTrue(text(unknown, R.id.tvMsg).contains("\n\n일 월 년\n"));
		// 대운 for a woman of a yang year runs backward from the month pillar
		assertTrue(text(unknown, R.id.tvMsg).endsWith("\n癸 甲 乙 丙 丁 戊 己 庚 \n酉 戌 亥 子 丑 寅 卯 辰 "));
	}

	@Test
	public void renameAndHourChangeReRender() {
		LinearLayout known = card(0);
		// The starting 未 hour marks 急脚殺 on this card.
		assertEquals("急脚殺", text(known, R.id.tvsGeupgak));
		((EditText) known.findViewById(R.id.etMemo)).setText("적는 중");
		// Tapping the title opens a rename dialog whose view is the edit field.
		known.findViewById(R.id.txtManseTitle).performClick();
		AlertDialog rename = dialog();
		((EditText) shadowOf(rename).getView()).setText("이몽룡");
		click(rename, AlertDialog.BUTTON_POSITIVE);
		assertTrue(text(known, R.id.txtManseTitle).startsWith("이몽룡("));
		// Tapping the hour pillar offers 14 hour choices; item 4 is the 寅 hour.
		known.findViewById(R.id.ivSgapja1).performClick();
		AlertDialog hours = dialog();
		assertEquals(14, shadowOf(hours).getItems().length);
		shadowOf(hours).clickOnItem(4);
		idle();
		assertEquals("寅시", text(known, R.id.tvTime));
		// Choosing a branch switches the person to 십이지 mode in the shared list. For the 庚 day,
		// that hour is 戊寅.
		assertEquals("십이지", ManseResult.manInfoList.get(0).getsHourSelect());
		assertTrue(text(known, R.id.tvMsg).contains("\n시 일 월 년\n戊 庚 辛 庚\n寅 辰 巳 午\n"));
		// 寅 is no 급각 hour in a 巳 month, and the day 辰 is none either
		assertEquals(View.GONE, ((View) known.findViewById(R.id.tvsGeupgak).getParent()).getVisibility());
		assertEquals("적는 중", text(known, R.id.etMemo));
	}

	@Test
	public void sinsalToggleAndFlipper() {
		// The sinsal switch is shared: one click on the second card opens the panel on both cards.
		card(1).findViewById(R.id.seeSinSal).performClick();
		assertEquals(View.VISIBLE, card(0).findViewById(R.id.include2).getVisibility());
		assertEquals(View.VISIBLE, card(1).findViewById(R.id.include2).getVisibility());
		ViewFlipper flipper = (ViewFlipper) card(0).findViewById(R.id.include2);
		long t = SystemClock.uptimeMillis();
		// A touch-down on the flipper advances it to its second child.
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(1, flipper.getDisplayedChild());
		// A second click closes the panel on every card.
		card(1).findViewById(R.id.seeSinSal).performClick();
		assertEquals(View.GONE, card(0).findViewById(R.id.include2).getVisibility());
	}

	@Test
	public void daewoonYearAndMonthColumns() {
		LinearLayout known = card(0);
		TableRow daewoon = (TableRow) known.findViewById(R.id.trDaewoon);
		LinearLayout column = (LinearLayout) daewoon.getChildAt(12); // the first period, 7.2
		// Clicking the first period highlights its column and puts that period's first year in the
		// month title. Counting the birth year as age 1, age 7 falls in 1996.
		column.getChildAt(0).performClick();
		assertEquals(Color.parseColor("#ff6600"), ((ColorDrawable) column.getBackground()).getColor());
		assertTrue(text(known, R.id.tvMonthTitle).contains("1996年"));
		TableRow years = (TableRow) known.findViewById(R.id.trYear);
		((ViewGroup) years.getChildAt(109)).getChildAt(0).performClick();
		assertTrue(text(known, R.id.tvMonthTitle).contains("1990年 (1歲)"));
		int now = Calendar.getInstance().get(Calendar.YEAR);
		LinearLayout thisYear = (LinearLayout) years.getChildAt(109 - (now - 1990));
		// The current year's column is marked blue, so this check depends on the device clock's
		// year.
		assertEquals(Color.BLUE, ((ColorDrawable) thisYear.getBackground()).getColor());
		TableRow months = (TableRow) known.findViewById(R.id.trMonth);
		((ViewGroup) months.getChildAt(12)).getChildAt(0).performClick();
		Intent calendar = shadowOf(result).getNextStartedActivity();
		assertEquals(IlzinMain.class.getName(), calendar.getComponent().getClassName());
		assertEquals(1990, calendar.getIntExtra("YEAR", 0));
		assertEquals(12, calendar.getIntExtra("MONTH", 0));
	}

	int saved(String where) {
		// Counts MANSE_MAN rows that match a raw SQL condition.
		return Integer.parseInt(query("SELECT COUNT(*) FROM MANSE_MAN WHERE " + where));
	}

	@Test
	public void saveEditDeleteAndUnsavedMemo() {
		LinearLayout unnamed = card(1), known = card(0);
		unnamed.findViewById(R.id.btnSave).performClick();
		// A card without a name can't be saved: a message dialog explains, and no row is written.
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("이름이 없어서 저장할 수 없습니다."));
		assertEquals(0, saved("1=1"));

		((EditText) known.findViewById(R.id.etMemo)).setText("메모 하나");
		known.findViewById(R.id.btnSave).performClick();
		// Saving writes the memo together with computed columns: day stem 庚, year branch 午 and
		// lunar day 21.
		assertEquals(1, saved("NAME='홍길동' AND MEMO='메모 하나' AND GANCHUN_D='庚' AND JIJI_Y='午' AND MOON_DAY=21"));
		// Once saved, the card offers editing, which changes the stored memo.
		assertEquals(View.VISIBLE, known.findViewById(R.id.btnEdit).getVisibility());
		((EditText) known.findViewById(R.id.etMemo)).setText("메모 둘");
		known.findViewById(R.id.btnEdit).performClick();
		assertEquals(1, saved("MEMO='메모 둘'"));
		// Deleting removes the only saved row.
		known.findViewById(R.id.btnDelete).performClick();
		assertEquals(0, saved("1=1"));

		// Back is handled on the DOWN and UP pair: it asks for confirmation instead of finishing.
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("저장 확인", shadowOf(dialog()).getTitle().toString());
		assertFalse(result.isFinishing());
		// Confirming lets the screen finish.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(result.isFinishing());
	}

	@Test
	public void sendFontDbAndChangeButtons() {
		LinearLayout known = card(0);
		((EditText) known.findViewById(R.id.etMemo)).setText("메모");
		known.findViewById(R.id.btnSend).performClick();
		Intent chooser = shadowOf(result).getNextStartedActivity();
		// The shared text is the card's message text, then a blank line, the memo and a final
		// newline.
		String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(text(known, R.id.tvMsg) + "\n\n메모\n", sent);

		// There are eight font choices; item 3 is G2, which becomes both the static font and the
		// CONFIG value.
		known.findViewById(R.id.btnFont).performClick();
		assertEquals(8, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(3);
		idle();
		assertEquals("G2", ManSeRyuk.manseFont);
		assertEquals("G2", query("SELECT CONFIG_VALUE FROM CONFIG WHERE CONFIG_NAME='MANSE_FONT'"));
		// The font change rebuilds the cards, keeping both of them and the memo typed earlier.
		assertEquals(2, ((LinearLayout) result.findViewById(R.id.manseResultList)).getChildCount());
		assertEquals("메모", text(card(0), R.id.etMemo));

		// btnDB opens ManseSearch, closes this screen and sets ManseMain.isResultData.
		card(0).findViewById(R.id.btnDB).performClick();
		assertEquals(ManseSearch.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertTrue(result.isFinishing());
		assertTrue(ManseMain.isResultData);

		// With the static font cleared, building a result screen sets it to M1, even though CONFIG
		// still holds G2 from above.
		ManSeRyuk.manseFont = null;
		ActivityController<ManseResult> again = Robolectric.buildActivity(ManseResult.class).setup();
		assertEquals("M1", ManSeRyuk.manseFont);
		// tvChange closes the screen and sets ManseMain.isAddManInfo.
		again.get().findViewById(R.id.tvChange).performClick();
		assertTrue(again.get().isFinishing());
		assertTrue(ManseMain.isAddManInfo);
	}
}
