/*
 * Checks the ManseSearch screen over real MANSE_MAN rows. records() stores three people before
 * each test. The tests filter, sort and page the tblList table, select rows to send, load or
 * delete, and back up and restore the database file in external storage. In a non-empty table, row
 * 0 is a header whose cells sort the list, and data rows start at 1.
 */
package wdu.manseryuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManseSearchTest extends AppTestBase {
	ManseSearch search;

	SQLiteDatabase db() {
		// DBHelper.getInstance gives the app's database, the same one the screen reads.
		return DBHelper.getInstance(app).getWritableDatabase();
	}

	void record(String name, int sex, int year, int month, int day, int hour, String memo) {
		// Positional insert: null lets the number be assigned, then name, sex, kind S and the
		// solar date. The same three numbers are repeated, then the hour, then fixed place, gap,
		// pillar characters, the memo and a fixed text.
		db().execSQL("INSERT INTO MANSE_MAN VALUES (null, ?, ?, 'S', ?, ?, ?, ?, ?, ?, ?, 0, '시+분', 0, '', 0, 0, '대한민국', -30, 'N',"
				+ " '甲', '乙', '丙', '丁', '子', '丑', '寅', '卯', ?, '2026-01-02')",
				new Object[] {name, sex, year, month, day, year, month, day, hour, memo});
	}

	void open() {
		search = Robolectric.buildActivity(ManseSearch.class).setup().get();
		idle();
	}

	TableLayout table() {
		return (TableLayout) search.findViewById(R.id.tblList);
	}

	String cell(int row, int column) {
		ViewGroup r = (ViewGroup) table().getChildAt(row);
		// Each cell wraps its TextView in a layout, so the text is that layout's first child.
		return ((TextView) ((ViewGroup) r.getChildAt(column)).getChildAt(0)).getText().toString();
	}

	int count(String where) {
		return Integer.parseInt(query("SELECT COUNT(*) FROM MANSE_MAN WHERE " + where));
	}

	/**
	 * Polls up to 200 times with a 20 ms sleep, about four seconds, running idle() between checks.
	 * On timeout it returns quietly, and the caller's next assert fails instead.
	 */
	void untilIdle(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	@Before
	public void records() {
		// After ManSeRyuk is set up, three records with different sexes, birth months and memos
		// are stored; the third has no memo.
		Robolectric.buildActivity(ManSeRyuk.class).setup();
		record("홍길동", 1, 1990, 5, 15, 14, "첫째");
		record("김영희", 2, 1985, 3, 2, 9, "둘째");
		record("박철수", 1, 2001, 12, 25, 23, "");
	}

	@Test
	public void searchFiltersSortsAndPages() throws Exception {
		open();
		// The header plus three rows; 박철수 comes first in the default order.
		assertEquals(4, table().getChildCount());
		assertEquals("박철수", cell(1, 0));
		search.findViewById(R.id.btnCondition).performClick();
		// Opening the conditions shows svList and empties the table.
		assertEquals(View.VISIBLE, search.findViewById(R.id.svList).getVisibility());
		assertEquals(0, table().getChildCount());

		((RadioButton) search.findViewById(R.id.radioButton_male)).setChecked(true);
		((Spinner) search.findViewById(R.id.spMonth)).setSelection(5);
		search.findViewById(R.id.ibSearch).performClick();
		assertEquals(2, table().getChildCount());
		assertEquals("홍길동", cell(1, 0));

		search.findViewById(R.id.btnCondition).performClick();
		((RadioButton) search.findViewById(R.id.radioButton_all)).setChecked(true);
		((Spinner) search.findViewById(R.id.spMonth)).setSelection(0);
		((EditText) search.findViewById(R.id.etMemo)).setText("둘");
		((Spinner) search.findViewById(R.id.spYear)).setSelection(85);
		((Spinner) search.findViewById(R.id.spJijiY)).setSelection(4);
		// Memo 둘, year position 85 and year-branch position 4 together keep the 1985 record. The
		// stored branch characters are the same fixed ones in every row.
		search.findViewById(R.id.ibSearch).performClick();
		assertEquals(2, table().getChildCount());
		assertEquals("김영희", cell(1, 0));
		((Spinner) search.findViewById(R.id.spJijiY)).setSelection(5);
		search.findViewById(R.id.btnCondition).performClick();
		search.findViewById(R.id.ibSearch).performClick();
		assertEquals(0, table().getChildCount());

		((EditText) search.findViewById(R.id.etMemo)).setText("");
		((Spinner) search.findViewById(R.id.spYear)).setSelection(0);
		((Spinner) search.findViewById(R.id.spJijiY)).setSelection(0);
		search.findViewById(R.id.ibSearch).performClick();
		((ViewGroup) ((ViewGroup) table().getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		assertEquals("생    일↑", cell(0, 1));
		assertEquals("김영희", cell(1, 0));
		((ViewGroup) ((ViewGroup) table().getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		assertEquals("박철수", cell(1, 0));
		((ViewGroup) ((ViewGroup) table().getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals("김영희", cell(1, 0));

		// 150 more rows make 153. The first page shows 150 under the header, and the more button
		// adds the last three and then hides itself.
		for (int i = 0; i < 150; i++) record("이름" + i, 1, 1950, 1, 1, 1, "");
		search.findViewById(R.id.ibSearch).performClick();
		assertEquals(151, table().getChildCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.btn_more_words).getVisibility());
		search.findViewById(R.id.btn_more_words).performClick();
		assertEquals(154, table().getChildCount());
		assertEquals(View.GONE, search.findViewById(R.id.btn_more_words).getVisibility());
	}

	@Test
	public void selectedRowsLoadSendAndDelete() {
		open();
		// a new order or search draws the rows again, unselected
		table().getChildAt(1).performClick();
		((ViewGroup) ((ViewGroup) table().getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		// Redrawing for the new order dropped the selection, so delete reports an error.
		search.findViewById(R.id.btnDelete).performClick();
		assertEquals("삭제 오류", shadowOf(dialog()).getTitle().toString());

		// Row 3 is 홍길동 in the default order.
		table().getChildAt(3).performClick();
		search.findViewById(R.id.btnSend).performClick();
		Intent chooser = shadowOf(search).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("홍길동("));
		// The text is computed from the solar birth, not the stored columns. The row holds
		// repeated solar numbers and 甲乙丙丁 pillars, yet the text shows lunar 04월 21일, 14:00 less 30
		// minutes, and 癸庚辛庚.
		assertTrue(text, text.contains("(양)1990년 05월 15일\n(음)1990년 04월 21일 14:00\n(正)1990년 05월 15일 13:30"));
		assertTrue(text, text.contains("\n시 일 월 년\n癸 庚 辛 庚\n未 辰 巳 午\n"));
		assertTrue(text, text.endsWith("\n\n첫째\n"));

		// Loading hands the selected record to ManseMain through its static list and isLoadData,
		// then closes the screen.
		search.findViewById(R.id.btnLoad).performClick();
		assertTrue(search.isFinishing());
		assertTrue(ManseMain.isLoadData);
		assertEquals("홍길동", ManseMain.manInfoList.get(0).getsName());
		assertEquals(1990, ManseMain.manInfoList.get(0).getiYear());

		// A fresh screen starts with nothing selected.
		open();
		table().getChildAt(1).performClick();
		table().getChildAt(2).performClick();
		search.findViewById(R.id.btnDelete).performClick();
		assertEquals("2 건의 정보를 삭제하시겠습니까?", shadowOf(dialog()).getMessage().toString());
		// After confirming, one record is left and the table redraws. Both numbers go to
		// ManseSearch.deleteNo, where ManseMain reads them on resume.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, count("MANSE_NO > 0"));
		assertEquals(2, table().getChildCount());
		assertEquals(2, ManseSearch.deleteNo.size());
	}

	@Test
	public void backupAndRestoreThroughTheDevicePaths() throws Exception {
		File backup = new File(SDCARD, "backup/manseryuk.sqlite");
		// The run starts with no backup file, so the first restore fails.
		backup.delete();
		open();
		search.findViewById(R.id.btn_restore).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Restore first asks for storage read permission; the grant is then passed back by hand
		// under request code 1002.
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		search.onRequestPermissionsResult(1002, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		// The failure dialog's positive button offers to create the backup folder, and clicking it
		// does so.
		untilIdle(() -> dialog().getButton(AlertDialog.BUTTON_POSITIVE) != null && "backup폴더 생성".equals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));
		assertEquals("복원 실패", shadowOf(dialog()).getTitle().toString());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(SDCARD, "backup").isDirectory());

		// a backup that can't open its file is neither a crash nor a success
		Throwable[] crash = {null};
		// The default handler is swapped to catch any exception thrown on another thread, and
		// restored afterwards.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		// A directory at the backup file's path makes the file impossible to open. The backup is
		// then cancelled with a toast, and no lastBackupDate is written.
		backup.mkdir();
		search.findViewById(R.id.btn_backup).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		untilIdle(() -> "백업이 취소되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("백업이 취소되었습니다.", ShadowToast.getTextOfLatestToast());
		Thread.setDefaultUncaughtExceptionHandler(handler);
		assertNull(crash[0]);
		assertFalse(app.getSharedPreferences("pref", 0).contains("lastBackupDate"));
		// delete() on the empty directory clears the path for a real backup.
		backup.delete();

		search.findViewById(R.id.btn_backup).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// A finished backup leaves a non-empty file and asks with 예 whether to send it. Answering
		// yes starts an intent that carries the file as a FileProvider content URI.
		untilIdle(() -> backup.length() > 0 && dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("예"));
		assertTrue(backup.length() > 0);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent mail = shadowOf(search).getNextStartedActivity();
		assertEquals(Uri.parse("content://com.manseryuk.fileprovider/backup/manseryuk.sqlite"), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// Removing a row and then restoring brings it back from the file, records lastRestoreDate
		// and redraws the table.
		db().execSQL("DELETE FROM MANSE_MAN WHERE NAME = '김영희'");
		search.findViewById(R.id.btn_restore).performClick();
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		untilIdle(() -> count("MANSE_NO > 0") == 3 && app.getSharedPreferences("pref", 0).contains("lastRestoreDate"));
		assertEquals(3, count("MANSE_NO > 0"));
		assertEquals(1, count("NAME = '김영희'"));
		assertEquals(4, table().getChildCount());
	}
}
