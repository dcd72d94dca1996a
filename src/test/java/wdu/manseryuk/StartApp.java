/*
 * Builds the launcher activity under Robolectric, calls idle() before reading the screen, then
 * lays its window out at 1080 by 1920 so it can be drawn into a bitmap of the same size.
 */
package wdu.manseryuk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: runs the launcher activity up to resumed, prints its screen's texts and writes a PNG of its window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		// setup() takes the activity through create, start, resume and visible before get()
		// returns it.
		ManSeRyuk activity = Robolectric.buildActivity(ManSeRyuk.class).setup().get();
		idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("=== ManSeRyuk screen ===\n" + texts(root));
		if (dialog() != null) System.out.println("=== dialog ===\n" + texts(dialog().getWindow().getDecorView()));
		// EXACTLY specs force this size whatever the views themselves request.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start/main.png").getAbsoluteFile();
		// FileOutputStream fails if target/start is missing, and the relative path resolves
		// against the working directory.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG of the main screen: " + png);
	}
}
