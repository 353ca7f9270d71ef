/*
 * Displays one TextView: the activity's title unless a push payload came in the intent, in which
 * case its alert text.
 */
package com.taltevel.srimanthudu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	    TextView text = new TextView(this);
	    // Opened by a push: its alert.
	    String data = getIntent().getStringExtra("com.parse.Data");
	    try {
	        text.setText(data == null ? getTitle() : new JSONObject(data).getString("alert"));
	    } catch (JSONException e) {
	        // Bad JSON and a missing alert both throw, which leaves the raw payload on screen.
	        text.setText(data);
	    }
	    setContentView(text);
	}
}
