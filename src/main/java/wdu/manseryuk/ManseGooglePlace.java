/*
 * Lets the user pick a birthplace. A typed name is sent to the place web service's autocomplete,
 * its predictions fill a list, and tapping one fetches that place's details. From the details, the
 * country code and name go into the static fields, and the minutes between local mean time and the
 * place's clock go into ManseMain before the screen closes. Requests run through ManseLib.fetch,
 * which blocks until the answer arrives.
 */
package wdu.manseryuk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Birthplace search with the place web service: the typed name's predictions, then the picked
 * place's details give its country, name and time gap (local mean time minus the place's clock).
 */
public class ManseGooglePlace extends Activity {
	/** The place service; a run may point this setting at its own machine. */
	static String placeService() {
		return System.getProperty("manseryuk.place.url", "https://maps.googleapis.com/maps/api/place");
	}
	/**
	 * Set by pick for the calling screen to read after this one closes.
	 */
	public static String strCityCode;
	public static String strCityName;

	EditText etPlace;
	ListView lvPlace;
	private final ArrayList<String> placeIds = new ArrayList<String>();
	private final ArrayList<String> descriptions = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		etPlace = new EditText(this);
		etPlace.setHint("출생지 (도시 이름)");
		Button btnFind = new Button(this);
		btnFind.setText("검색");
		lvPlace = new ListView(this);
		layout.addView(etPlace);
		layout.addView(btnFind);
		layout.addView(lvPlace);
		setContentView(layout);

		btnFind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search(etPlace.getText().toString().trim());
			}
		});
		lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// placeIds and descriptions are filled in step, so the row's position picks the id
				// of the description shown.
				pick(placeIds.get(position));
			}
		});
	}

	private void search(String text) {
		// Clears both lists first, so a failed request leaves the list empty rather than showing
		// the last results.
		placeIds.clear();
		descriptions.clear();
		try {
			String json = ManseLib.fetch(placeService() + "/autocomplete/json?input=" + URLEncoder.encode(text, "UTF-8"));
			JSONArray predictions = new JSONObject(json).getJSONArray("predictions");
			for (int i = 0; i < predictions.length(); i++) {
				descriptions.add(predictions.getJSONObject(i).getString("description"));
				placeIds.add(predictions.getJSONObject(i).getString("place_id"));
			}
		} catch (Exception e) {
			// no answer lists nothing
		}
		lvPlace.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, descriptions));
	}

	private void pick(String placeId) {
		try {
			String json = ManseLib.fetch(placeService() + "/details/json?place_id=" + URLEncoder.encode(placeId, "UTF-8"));
			JSONObject result = new JSONObject(json).getJSONObject("result");
			double lng = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
			JSONArray components = result.getJSONArray("address_components");
			String country = "";
			for (int i = 0; i < components.length(); i++) {
				// Matches the quoted word in the types array's JSON text, so only an exact
				// "country" entry counts; if several match, the last one wins.
				if (components.getJSONObject(i).getJSONArray("types").toString().contains("\"country\"")) {
					country = components.getJSONObject(i).getString("short_name");
				}
			}
			strCityCode = country;
			strCityName = result.getString("name");
			// Longitude times 4 is local mean time's offset from UTC in minutes. For example,
			// longitude 127.0 gives 508, and a utc_offset of 540 leaves a gap of -32.
			ManseMain.timegap = (int) Math.round(lng * 4 - result.getInt("utc_offset"));
			ManseMain.isGooglePlace = true;
			finish();
		} catch (Exception e) {
			// a place without details changes nothing
		}
	}
}
