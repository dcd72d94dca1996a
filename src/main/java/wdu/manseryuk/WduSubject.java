package wdu.manseryuk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the information page INFO_NO of subject SUBJECT; subject 1 is the campus section the main
 * screen's links use.
 */
public class WduSubject extends Activity {
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int infoNo = getIntent().getIntExtra("INFO_NO", 1);
		webView = new WebView(this);
		setContentView(webView);
		if (getIntent().getIntExtra("SUBJECT", 1) == 1) {
			webView.loadUrl("https://www.campus.example/introductionM/culture/orient" + (infoNo < 10 ? "0" : "") + infoNo + ".do");
		}
	}
}
