// Stand-in for the Parse Android SDK's ParseInstallation (see README.md).
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ParseInstallation {
	private final String installationId;

	private ParseInstallation(String installationId) {
		this.installationId = installationId;
	}

	/** Its id is made once, and kept in the app's preferences. */
	public static ParseInstallation getCurrentInstallation() {
		SharedPreferences prefs = Parse.applicationContext.getSharedPreferences("com.parse", Context.MODE_PRIVATE);
		if (!prefs.contains("installationId")) {
			prefs.edit().putString("installationId", UUID.randomUUID().toString()).commit();
		}
		return new ParseInstallation(prefs.getString("installationId", null));
	}

	/** A failure is logged, not thrown. */
	public void saveInBackground() {
		// In this stub saveInBackground returns nothing, unlike the Parse Android SDK, whose
		// saveInBackground returns a Task that can be waited on or chained.
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(Parse.server + "classes/_Installation").openConnection();
				connection.setRequestProperty("X-Parse-Application-Id", Parse.applicationId);
				connection.setRequestProperty("X-Parse-Client-Key", Parse.clientKey);
				connection.setDoOutput(true);
				connection.getOutputStream().write(new JSONObject()
						.put("installationId", installationId)
						.put("deviceType", "android")
						.put("appIdentifier", Parse.applicationContext.getPackageName())
						.toString().getBytes(StandardCharsets.UTF_8));
				if (connection.getResponseCode() >= 300) {
					throw new IOException("Parse server answered " + connection.getResponseCode());
				}
			} catch (IOException | JSONException e) {
				Log.w("ParseInstallation", "installation not saved", e);
			}
		}).start();
	}
}
