/*
 * Backs a Spinner with a list of strings, using the platform's stock single-line item and
 * drop-down row layouts.
 */
package wdu.manseryuk;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

//Spinner adapter that shows the given strings.
public class SpinnerAdapter extends ArrayAdapter<String> {
	public SpinnerAdapter(Context context, List<String> items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
