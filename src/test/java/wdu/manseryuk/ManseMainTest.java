/*
 * Drives the ManseMain input screen under Robolectric. Each test opens it through open(), edits
 * the per-person panels inside llManInfo and clicks the screen's buttons. It then checks toasts,
 * dialogs, started intents and CONFIG rows. Results reach ManseResult through the static
 * ManseResult.manInfoList. Data handed back from the place and search screens is picked up when
 * ManseMain resumes, so tests call controller.pause().resume() after setting it up.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManseMainTest extends AppTestBase {
	/**
	 * Kept so a test can pause and resume the screen it opened.
	 */
	ActivityController<ManseMain> controller;
	ManseMain main;

	void open() {
		// ManSeRyuk is set up before the screen under test, as every test class here does.
		Robolectric.buildActivity(ManSeRyuk.class).setup();
		controller = Robolectric.buildActivity(ManseMain.class).setup();
		main = controller.get();
		idle();
	}

	LinearLayout panel(int i) {
		// Each child of llManInfo is one person's panel, in the order the panels were added.
		return (LinearLayout) ((LinearLayout) main.findViewById(R.id.llManInfo)).getChildAt(i);
	}

	/**
	 * kind is the child index in rgKind: 0 solar, 1 lunar, 2 leap month, as the error texts below
	 * show.
	 */
	void fill(LinearLayout p, int kind, String y, String m, String d, String h, String min) {
		((RadioButton) ((RadioGroup) p.findViewById(R.id.rgKind)).getChildAt(kind)).setChecked(true);
		((EditText) p.findViewById(R.id.etYear)).setText(y);
		((EditText) p.findViewById(R.id.etMonth)).setText(m);
		((EditText) p.findViewById(R.id.etDay)).setText(d);
		((EditText) p.findViewById(R.id.etHour)).setText(h);
		((EditText) p.findViewById(R.id.etMinute)).setText(min);
	}

	String inquiryMessage(int kind, String y, String m, String d, String h) {
		// The minute is fixed at 0, and every call reuses the first panel, so earlier bad values
		// are overwritten.
		fill(panel(0), kind, y, m, d, h, "0");
		main.findViewById(R.id.ibInquiry).performClick();
		// Checks after the empty-field check answer with a dialog, so its message is what gets
		// read.
		return shadowOf(dialog()).getMessage().toString();
	}

	@Test
	public void inquiryOpensTheResultAndEachCheckAnswers() {
		open();
		fill(panel(0), 0, "", "5", "15", "14", "30");
		main.findViewById(R.id.ibInquiry).performClick();
		// A missing field is reported as a toast that names the panel number, here the first.
		assertEquals("1번째 년 항목이 입력되지 않았습니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(inquiryMessage(0, "1900", "5", "1", "1").startsWith("1901년 이후 날짜만"));
		assertTrue(inquiryMessage(0, "2000", "13", "1", "1").startsWith("월은 1월~12월"));
		assertTrue(inquiryMessage(0, "2023", "2", "30", "1").startsWith("양력 2023년 2월 30일은 존재하지 않는 날짜입니다. 해당 달은 1일부터 28일까지"));
		// This message carries no day range, since 2024 has no leap third month at all.
		assertEquals("2024년 3월 1일(윤달)은 존재하지 않는 날짜입니다.", inquiryMessage(2, "2024", "3", "1", "1"));
		assertTrue(inquiryMessage(1, "2024", "1", "30", "1").startsWith("음력 2024년 1월 30일은 존재하지 않는 날짜입니다. 해당 달은 29일까지"));
		assertTrue(inquiryMessage(2, "2023", "2", "30", "1").startsWith("음력(윤달) 2023년 2월 30일은 존재하지 않는 날짜입니다. 해당 달은 29일까지"));
		// Hour 24 is out of range; 23:59 is the last allowed time.
		assertEquals("태어난 시간은 00:00 ~ 23:59 사이에 포함되어야 합니다.", inquiryMessage(0, "2000", "1", "1", "24"));

		fill(panel(0), 2, "1987", "6", "1", "10", "0");
		main.findViewById(R.id.ibInquiry).performClick();
		// Valid input starts ManseResult. The panel's ManInfo is handed over through the static
		// list, with the panel defaults for nation, gap and hour mode.
		Intent result = shadowOf(main).getNextStartedActivity();
		assertEquals(ManseResult.class.getName(), result.getComponent().getClassName());
		ManInfo mi = ManseResult.manInfoList.get(0);
		assertEquals("Y", mi.getsKind());
		assertEquals("KR", mi.getsNation());
		assertEquals(-30, mi.getiTimeGap());
		assertEquals("시+분", mi.getsHourSelect());
		// The result screen is built from that same intent and renders the first ManInfo. Its
		// 08:30 is the summer-time correction also seen in ManseLibTest.
		ManseResult card = Robolectric.buildActivity(ManseResult.class, result).setup().get();
		assertEquals("(양)1987년 07월 26일\n(음)1987년 06월 01일", ((android.widget.TextView) card.findViewById(R.id.tvDate)).getText().toString());
		assertEquals("(正)1987년 07월 26일", ((android.widget.TextView) card.findViewById(R.id.tvCorrectDate)).getText().toString());
		assertEquals("08:30", ((android.widget.TextView) card.findViewById(R.id.tvCorrectTime)).getText().toString());
		// Opening this birth shows the corrected-time notice dialog.
		assertEquals("正時 안내", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void panelsAddRemoveAndReset() {
		open();
		LinearLayout list = (LinearLayout) main.findViewById(R.id.llManInfo);
		// A lone panel cannot be removed, so its close button is hidden.
		assertEquals(View.GONE, panel(0).findViewById(R.id.xBtn).getVisibility());
		// Starting from one panel, fourteen clicks add panels and the fifteenth is refused with a
		// toast.
		for (int i = 0; i < 15; i++) main.findViewById(R.id.ibGanji).performClick();
		assertEquals(15, list.getChildCount());
		assertEquals("최대 15개 까지만 추가할 수 있습니다.", ShadowToast.getTextOfLatestToast());
		// The label counts from 1, so the panel at index 14 reads 사람 15.
		assertEquals("[ 사람 15 ]", ((android.widget.TextView) panel(14).findViewById(R.id.tvManNum)).getText().toString());
		panel(3).findViewById(R.id.xBtn).performClick();
		assertEquals(14, list.getChildCount());
		// Reset brings the list back to a single panel.
		main.findViewById(R.id.ibReset).performClick();
		assertEquals(1, list.getChildCount());
	}

	@Test
	public void timeModeSwitchesFieldsAndBecomesTheDefault() {
		open();
		Spinner mode = (Spinner) panel(0).findViewById(R.id.spTimeGanjiSelect);
		// Mode position 1 switches to the twelve-branch spinner and hides the hour field. The
		// choice is stored in CONFIG as the default.
		mode.setSelection(1);
		idle();
		assertEquals(View.VISIBLE, panel(0).findViewById(R.id.spHourJiganSelect).getVisibility());
		assertEquals(View.GONE, panel(0).findViewById(R.id.etHour).getVisibility());
		assertEquals("12JI", config("MANSE_HOUR_SELECT"));
		// A newly added panel starts in the stored mode.
		main.findViewById(R.id.ibGanji).performClick();
		idle();
		assertEquals(1, ((Spinner) panel(1).findViewById(R.id.spTimeGanjiSelect)).getSelectedItemPosition());
		((Spinner) panel(1).findViewById(R.id.spTimeGanjiSelect)).setSelection(2);
		idle();
		// Position 2 hides the whole time row and stores N.
		assertEquals(View.GONE, panel(1).findViewById(R.id.llTime).getVisibility());
		assertEquals("N", config("MANSE_HOUR_SELECT"));
	}

	String config(String name) {
		// Returns CONFIG_VALUE for the named CONFIG row, built by string concatenation.
		return query("SELECT CONFIG_VALUE FROM CONFIG WHERE CONFIG_NAME='" + name + "'");
	}

	@Test
	public void ganjiQuickFindFillsThePanelOrSaysNone() {
		open();
		LinearLayout p = panel(0);
		((Spinner) p.findViewById(R.id.spType)).setSelection(1);
		idle();
		assertEquals(View.VISIBLE, p.findViewById(R.id.llganji).getVisibility());
		((Spinner) p.findViewById(R.id.spGanjiM)).setSelection(2); // 丙寅
		// btnChange searches dates for the chosen pillars and lists them in a dialog; the
		// untouched spinners stay at position 0.
		p.findViewById(R.id.btnChange).performClick();
		AlertDialog choose = dialog();
		assertEquals("1924년 2월 15일 子시 (양력)", shadowOf(choose).getItems()[0].toString());
		// Picking an entry writes its date into the panel. It also switches the panel to
		// twelve-branch mode with the 子 hour at spinner position 2.
		shadowOf(choose).clickOnItem(0);
		idle();
		assertEquals("1924", ((EditText) p.findViewById(R.id.etYear)).getText().toString());
		assertEquals("15", ((EditText) p.findViewById(R.id.etDay)).getText().toString());
		assertEquals(2, ((Spinner) p.findViewById(R.id.spHourJiganSelect)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) p.findViewById(R.id.spTimeGanjiSelect)).getSelectedItemPosition());

		((Spinner) p.findViewById(R.id.spGanjiM)).setSelection(14); // 戊寅 is no month of a 甲 year
		p.findViewById(R.id.btnChange).performClick();
		// With no matching date, a message dialog appears instead of a list.
		assertEquals("간지에 대한 날짜정보를 찾을 수 없습니다.", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void summerTimeBoxRebuildsTheHourList() {
		open();
		Spinner hours = (Spinner) panel(0).findViewById(R.id.spHourJiganSelect);
		// Hour boundaries are listed in clock time; with the default -30 gap the first one reads
		// 00:30.
		assertTrue(hours.getItemAtPosition(0).toString().startsWith("朝子시 00:30"));
		((CheckBox) panel(0).findViewById(R.id.chkSummer)).setChecked(true);
		assertTrue(hours.getItemAtPosition(0).toString().startsWith("朝子시 23:30"));
	}

	ManseGooglePlace placeScreen(String text) {
		ManseGooglePlace place = Robolectric.buildActivity(ManseGooglePlace.class).setup().get();
		place.etPlace.setText(text);
		((LinearLayout) place.etPlace.getParent()).getChildAt(1).performClick();
		return place;
	}

	@Test
	public void birthplaceFillsThePanelWithItsTimeGap() throws Exception {
		standIn();
		open();
		panel(0).findViewById(R.id.btnPlace).performClick();
		// The place button opens ManseGooglePlace; the instance used below is built separately by
		// placeScreen.
		assertEquals(ManseGooglePlace.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ManseGooglePlace place = placeScreen("서울");
		ListView list = place.lvPlace;
		assertEquals(1, list.getAdapter().getCount());
		// Choosing the single result finishes the place screen, and ManseMain reads the choice
		// when it resumes.
		shadowOf(list).performItemClick(0);
		assertTrue(place.isFinishing());
		controller.pause().resume();
		// This place gives a -32 minute gap, shown with the country name, and the summer-time box
		// is hidden for it.
		assertEquals("대한민국(-32분)", ((Button) panel(0).findViewById(R.id.btnPlace)).getText().toString());
		assertEquals(View.INVISIBLE, panel(0).findViewById(R.id.chkSummer).getVisibility());

		place = placeScreen("new york");
		shadowOf(place.lvPlace).performItemClick(0);
		controller.pause().resume();
		// A place abroad shows its own name and a 4-minute gap, and it lets summer time be ticked.
		assertEquals("New York(4분)", ((Button) panel(0).findViewById(R.id.btnPlace)).getText().toString());
		assertEquals(View.VISIBLE, panel(0).findViewById(R.id.chkSummer).getVisibility());
		// The first boundary moves against the gap. 00:00 less 4 minutes is 23:56, whereas the -30
		// gap gave 00:30.
		assertTrue(((Spinner) panel(0).findViewById(R.id.spHourJiganSelect)).getItemAtPosition(0).toString().startsWith("朝子시 23:56"));
		fill(panel(0), 0, "1990", "5", "15", "14", "30");
		// The inquiry passes the chosen place and gap on to the result list.
		main.findViewById(R.id.ibInquiry).performClick();
		assertEquals(4, ManseResult.manInfoList.get(0).getiTimeGap());
		assertEquals("New York", ManseResult.manInfoList.get(0).getsPlace());

		place = placeScreen("Atlantis");
		// With no results, finishing without a choice leaves the previous place in the panel.
		assertEquals(0, place.lvPlace.getAdapter().getCount());
		place.finish();
		controller.pause().resume();
		assertEquals("New York(4분)", ((Button) panel(0).findViewById(R.id.btnPlace)).getText().toString());
	}

	@Test
	public void panelSearchLoadsRecordsAndDeletedOnesUnlock() {
		open();
		panel(0).findViewById(R.id.btnSearch).performClick();
		// btnSearch opens ManseSearch. Its answer is simulated by filling ManseMain.manInfoList
		// and setting isLoadData before resuming.
		assertEquals(ManseSearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ManInfo mi = new ManInfo();
		mi.setisSaved("Y");
		mi.setmanseNo("7");
		mi.setsName("홍길동");
		mi.setiSex(1);
		mi.setsKind("S");
		mi.setiYear(1990);
		mi.setiMonth(5);
		mi.setiDay(15);
		mi.setsHourSelect("시+분");
		mi.setiHour(14);
		mi.setiMinute(30);
		mi.setsPlace("대한민국");
		mi.setiTimeGap(-30);
		mi.setsSummertime("N");
		mi.setsMemoOrg("");
		java.util.ArrayList<ManInfo> loaded = new java.util.ArrayList<ManInfo>();
		loaded.add(mi);
		ManseMain.manInfoList = loaded;
		ManseMain.isLoadData = true;
		controller.pause().resume();
		// On resume the loaded record fills the panel. The date fields are locked for this saved
		// record, and the result screen opens at once.
		assertEquals("홍길동", ((EditText) panel(0).findViewById(R.id.etName)).getText().toString());
		assertEquals(false, panel(0).findViewById(R.id.etYear).isEnabled());
		assertEquals(ManseResult.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Putting the record's number 7 in ManseSearch.deleteNo makes the next resume unlink the
		// panel. The number is cleared, the fields unlock, and nothing is started.
		ManseSearch.deleteNo.add(7);
		controller.pause().resume();
		assertEquals("", ((android.widget.TextView) panel(0).findViewById(R.id.manseNo)).getText().toString());
		assertTrue(panel(0).findViewById(R.id.etYear).isEnabled());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
