/*
 * Tests the ManSeRyuk main screen under Robolectric: the startup notice, the database copy and
 * config loading, the info dialog, the terms gate in front of ManseMain, the DB button's route to
 * ManseSearch, the calendar, subject and link buttons, and the exit question on back. Each test
 * starts a fresh activity with start(). AppTestBase has already reset the statics and linked the
 * device folders, so the shared preferences and saved settings decide what a start shows.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

	private ManSeRyuk start() {
		// setup and idle let the posted startup work, such as the notice dialog and the database
		// copy, finish before the checks run.
		ManSeRyuk a = Robolectric.buildActivity(ManSeRyuk.class).setup().get();
		idle();
		return a;
	}

	@Test
	public void startShowsVersionNoticeCopiesDatabaseAndLoadsConfig() {
		ManSeRyuk a = start();
		assertEquals("v. 4.0.4", ((TextView) a.findViewById(R.id.appVersion)).getText().toString());
		AlertDialog notice = dialog();
		assertEquals("앱 접근 권한 안내", shadowOf(notice).getTitle().toString());
		// Accepting the notice stores read_access_noti, which keeps it from showing on later
		// starts.
		click(notice, AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.getSharedPreferences("pref", 0).getBoolean("read_access_noti", false));
		// The database path resolves through the folder link made in AppTestBase, so a non-empty
		// file proves the copy ran.
		assertTrue(new File("/data/data/wdu.manseryuk/databases/manseryuk.sqlite").length() > 0);
		// AppTestBase sets the font to "M", so reading "M1" here shows that startup loaded the
		// config.
		assertEquals("M1", ManSeRyuk.manseFont);

		// a saved setting is read on the next start, and the notice is not shown again
		ManSeRyuk.saveConfig(app, "MANSE_FONT", "G3");
		// The static value is reset so that only the saved config can bring "G3" back.
		ManSeRyuk.manseFont = "M";
		AlertDialog before = dialog();
		start();
		assertEquals("G3", ManSeRyuk.manseFont);
		// The same latest dialog as before the second start means no new notice was shown.
		assertTrue(dialog() == before);
	}

	@Test
	public void infoButtonShowsTheTerms() {
		ManSeRyuk a = start();
		a.findViewById(R.id.infoBtn).performClick();
		// texts collects only the visible TextViews, so the three terms strings must be on the
		// dialog itself.
		String shown = texts(dialog().getWindow().getDecorView());
		assertTrue(shown.contains(a.getString(R.string.gongjiTerms)));
		assertTrue(shown.contains(a.getString(R.string.locationTerms)));
		assertTrue(shown.contains(a.getString(R.string.privacyTerms)));
	}

	@Test
	public void sajuButtonNeedsBothAgreementsOnce() {
		ManSeRyuk a = start();
		a.findViewById(R.id.ibManse).performClick();
		AlertDialog terms = dialog();
		((CheckBox) terms.findViewById(R.id.checkBox1)).setChecked(true);
		// With only the first box checked, pressing OK gives a warning and starts nothing.
		click(terms, AlertDialog.BUTTON_POSITIVE);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("모두 동의 체크해주셔야 합니다"));
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.ibManse).performClick();
		terms = dialog();
		((CheckBox) terms.findViewById(R.id.checkBox1)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.checkBox2)).setChecked(true);
		// Both boxes checked lets ManseMain start and stores read_terms.
		click(terms, AlertDialog.BUTTON_POSITIVE);
		assertEquals(ManseMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("pref", 0).getBoolean("read_terms", false));

		AlertDialog last = dialog();
		// Once read_terms is stored, the button starts ManseMain at once, and no new dialog
		// appears.
		a.findViewById(R.id.ibManse).performClick();
		assertEquals(ManseMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog() == last);
	}

	@Test
	public void dbButtonOpensInputWithTheSavedRecordsOnTop() {
		ManSeRyuk a = start();
		a.findViewById(R.id.db_main).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ManseMain.class.getName(), i.getComponent().getClassName());
		ManseMain main = Robolectric.buildActivity(ManseMain.class, i).setup().get();
		// ManseMain opened from the DB button starts ManseSearch as soon as it is created.
		assertEquals(ManseSearch.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void calendarSubjectAndLinkButtons() {
		ManSeRyuk a = start();
		a.findViewById(R.id.ibIlzin).performClick();
		assertEquals(IlzinMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.findViewById(R.id.ibSubject1).performClick();
		Intent subject = shadowOf(a).getNextStartedActivity();
		assertEquals(WduSubject.class.getName(), subject.getComponent().getClassName());
		ActivityController<WduSubject> page = Robolectric.buildActivity(WduSubject.class, subject).setup();
		WebView web = page.get().webView;
		// The subject button passes page 10, which needs no zero padding, to WduSubject's WebView.
		assertEquals("https://www.campus.example/introductionM/culture/orient10.do", shadowOf(web).getLastLoadedUrl());
		page.get().onBackPressed();
		// Back in WduSubject finishes the page instead of navigating inside the WebView.
		assertTrue(page.get().isFinishing());

		a.findViewById(R.id.btnVideoGallery).performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		// The video and image buttons hand their pages to an outside viewer with ACTION_VIEW
		// intents instead of an in-app WebView.
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://www.campus.example/introductionM/culture/orient07.do", video.getDataString());
		a.findViewById(R.id.wduImage).performClick();
		assertEquals("http://www.campus.example/introductionM/culture/orient01.do", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		ManSeRyuk a = start();
		// A full press needs both the down and the up event; the screen then asks before exiting
		// instead of finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		AlertDialog exit = dialog();
		assertTrue(texts(exit.getWindow().getDecorView()).contains("종료 하시겠습니까?"));
		// The negative answer closes the question and leaves the activity and its window in place.
		click(exit, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertNotNull(a.getWindow());
	}
}
