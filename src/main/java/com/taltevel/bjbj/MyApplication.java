/*
 * Starts the Parse client when the app process is created, makes MainActivity the default push
 * handler, and registers this device's installation.
 */
package com.taltevel.bjbj;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

public class MyApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();

	    Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
	    // Specify an Activity to handle all pushes by default.
	    PushService.setDefaultPushCallback(this, MainActivity.class);
	    // Saved in the background so startup never waits on the network; no callback, so failures
	    // go unseen here.
	    ParseInstallation.getCurrentInstallation().saveInBackground();

	}
}
