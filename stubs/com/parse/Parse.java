// Stand-in for the Parse Android SDK's Parse (see README.md).
package com.parse;

import android.content.Context;

public class Parse {
	static Context applicationContext;
	static String applicationId;
	static String clientKey;
	static String server;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationContext = context.getApplicationContext();
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
		// The Parse server's REST address, by default the stand-in server on this machine.
		Parse.server = System.getProperty("parse.server", "http://localhost:1337/1/");
	}
}
