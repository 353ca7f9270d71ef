// Stand-in for the Parse Android SDK's PushService (see README.md).
package com.parse;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In this stub PushService is a BroadcastReceiver that builds the notification in onReceive,
 * unlike the Parse SDK, whose PushService is an Android Service.
 */
public class PushService extends BroadcastReceiver {
	private static Class<? extends Activity> defaultPushCallback;
	private static int notifications;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}

	/** Receives GCM's pushes: one with an alert posts a notification that opens the push callback. */
	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getStringExtra("data");
		try {
			JSONObject push = new JSONObject(data == null ? "{}" : data);
			if (defaultPushCallback == null || !push.has("alert")) {
				return;
			}
			Intent open = new Intent(context, defaultPushCallback).putExtra("com.parse.Data", data);
			int id = ++notifications;
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, new Notification.Builder(context)
					.setContentTitle(push.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()))
					.setContentText(push.getString("alert"))
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
					.build());
		} catch (JSONException e) {
			Log.w("PushService", "push is not JSON: " + data, e);
		}
	}
}
