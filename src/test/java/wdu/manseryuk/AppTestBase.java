package wdu.manseryuk;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Plays the device's part before the app starts: /data/data/wdu.manseryuk is the app's data
 * folder and /mnt/sdcard the run's external storage. Static state of the app is reset, as a new
 * process would have it.
 */
public abstract class AppTestBase {
	protected Application app;
	protected static final File SDCARD = new File("target/sdcard").getAbsoluteFile();

	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		File dataDir = app.getDatabasePath("manseryuk.sqlite").getParentFile().getParentFile();
		dataDir.mkdirs();
		link(Paths.get("/data/data/wdu.manseryuk"), dataDir.toPath());
		SDCARD.mkdirs();
		link(Paths.get("/mnt/sdcard"), SDCARD.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
		for (Class<?> helper : new Class<?>[] {DBHelper.class, DBAddHelper.class}) {
			Field f = helper.getDeclaredField("instance");
			f.setAccessible(true);
			if (f.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) f.get(null)).close();
			f.set(null, null);
		}
		ManseMain.fromIlzinMain = false;
		ManseMain.isResultData = false;
		ManseMain.isAddManInfo = false;
		ManseMain.isLoadData = false;
		ManseMain.isGooglePlace = false;
		ManseMain.flag_close = false;
		ManseMain.manInfoList = null;
		ManseResult.manInfoList = null;
		ManseResult.flag_close = false;
		ManseSearch.flag_close = false;
		ManseSearch.deleteNo = new ArrayList<Integer>();
		ManSeRyuk.manseFont = "M";
		ManSeRyuk.manseHourSelect = "H+M";
	}

	private static void link(Path link, Path target) throws Exception {
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, target);
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The newest dialog shown. */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Starts the stand-in for the online services once and points the app's settings at it. */
	static void standIn() throws Exception {
		if (System.getProperty("manseryuk.place.url") == null) {
			standin.StandInServer server = new standin.StandInServer(0, Paths.get("stubs/places.tsv"));
			System.setProperty("manseryuk.place.url", "http://127.0.0.1:" + server.port() + "/place");
			System.setProperty("manseryuk.lunar.url", "http://127.0.0.1:" + server.port() + "/lunar");
		}
	}

	/** The first column of the first row of a query on the app's database. */
	String query(String sql) {
		android.database.Cursor c = DBHelper.getInstance(app).getWritableDatabase().rawQuery(sql, null);
		c.moveToNext();
		String v = c.getString(0);
		c.close();
		return v;
	}

	/** Taps a dialog button; its listener runs from the main looper. */
	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/** Every text on a view tree, one per line. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
