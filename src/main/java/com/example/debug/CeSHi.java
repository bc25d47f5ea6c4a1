/*
 * Debug screen that shows a city picker and, when the confirm view is tapped, logs the picker's
 * current city string under the tag "123".
 */
package com.example.debug;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.songxianke.R;

public class CeSHi extends Activity {
	private CityPicker cityPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ceshi);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		TextView view=(TextView) findViewById(R.id.back);
		TextView queding=(TextView) findViewById(R.id.queding);
		cityPicker.getCity_string();
		 queding.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
		cityPicker.getCity_string();
		// The selection is read at tap time, so the log shows whatever the picker holds at that
		// moment.
		Log.i("123", "1----"+cityPicker.getCity_string());
		}
		 });
	}
}
