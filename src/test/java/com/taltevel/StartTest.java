/*
 * Robolectric tests of the app's start-up against an in-memory Parse server that is started once
 * for the class on a free port. Its address goes into the parse.server property, which
 * Parse.initialize reads. The test checks that start-up saves one installation, that a restart
 * reuses its installationId, and that a save with the server stopped is logged as a warning.
 * awaitInstallation polls the REST listing until a save appears. shown() starts the activity an
 * intent names and reads its text, and PushTest reuses it.
 */
package com.taltevel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.server.ParseServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.net.URLConnection;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static HttpServer server;

	@BeforeClass
	public static void startParseServer() throws Exception {
		// Port 0 lets the system pick a free port; requests carrying other keys get 401.
		server = ParseServer.start(0, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		// Must be set before the application is created, since Parse.initialize reads it then; the
		// trailing /1/ matters because callers append classes/_Installation.
		System.setProperty("parse.server", "http://localhost:" + server.getAddress().getPort() + "/1/");
	}

	@Test
	public void startSavesOneInstallationAndOpensMainActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(app.getPackageName() + ".MyApplication", app.getClass().getName());
		// Passing null accepts any updatedAt, so this waits for the first save made at start-up.
		JSONObject saved = awaitInstallation(null);
		assertEquals("android", saved.getString("deviceType"));
		assertEquals(app.getPackageName(), saved.getString("appIdentifier"));

		app.onCreate(); // started again
		// Waiting for a different updatedAt proves a second save happened; the installationId must
		// match because it is kept in preferences and reused.
		assertEquals(saved.getString("installationId"), awaitInstallation(saved.getString("updatedAt")).getString("installationId"));

		server.stop(0);
		app.onCreate(); // with no server: the failed save is logged
		// Polls up to 100 times every 100 ms, about 10 s, for the background save thread to log
		// its failure.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ParseInstallation").isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(Log.WARN, ShadowLog.getLogsForTag("ParseInstallation").get(0).type);
		assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(),
				shown(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
	}

	/**
	 * Builds, creates, starts and resumes the named activity with that intent, then returns the
	 * text of the first view under its content frame, which is the TextView that MainActivity
	 * sets.
	 */
	static String shown(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	/** The one installation on the server, saved after updatedAt. */
	private static JSONObject awaitInstallation(String updatedAt) throws Exception {
		for (int i = 0; i < 100; i++) {
			URLConnection connection = new URL(System.getProperty("parse.server") + "classes/_Installation").openConnection();
			connection.setRequestProperty("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
			connection.setRequestProperty("X-Parse-Client-Key", "YOUR_PARSE_CLIENT_KEY");
			JSONArray results = new JSONObject(new String(connection.getInputStream().readAllBytes())).getJSONArray("results");
			// An empty list or an unchanged updatedAt means the save has not arrived yet, so it
			// retries; exactly one record is expected because the server keys records by
			// installationId.
			if (results.length() > 0 && !results.getJSONObject(0).getString("updatedAt").equals(updatedAt)) {
				assertEquals(1, results.length());
				return results.getJSONObject(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no installation saved");
	}
}
