/*
 * Turns each incoming Firebase data message into a local broadcast, a notification sound and a
 * system notification. onMessageReceived takes the last value of the data map, parses it as JSON
 * and hands it to handleDataMessage, which copies its fields into static state and into a static
 * intent aimed at the Notification activity. In the foreground the price text is broadcast, a
 * sound is played and the notification is shown; in the background only the notification is shown.
 * Each JSON field is read in its own try block, so a missing key skips only that field.
 */
package com.zenrevel.saraswati.school;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
	private NotificationUtils notificationUtils;
	/**
	 * These static fields outlive a single message, so a key missing from one payload leaves the
	 * value from an earlier message (message1 and value are cleared for each message).
	 */
	public static int count;
	static Intent notificationIntent, notificationIntent1;
	static PendingIntent pIntent;
	static String school = "", type = "", USER_ID = "", desc = "", id = "",
			message1 = "", value = "";
	public static boolean flag = false;

	String message = "";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.e(TAG, "From: " + remoteMessage.getFrom());

		if (remoteMessage == null)
			return;

		message = "";
		message1 = "";
		value = "";

		// Keep the last value of the data payload, it holds the JSON
		for (Map.Entry<String, String> entry : remoteMessage.getData()
				.entrySet()) {
			String key = entry.getKey();
			// Which value ends up last depends on the map's iteration order, so only one value is
			// parsed when the payload has several keys.
			value = entry.getValue();

			Log.d(TAG, "key, " + key + " value " + value);

		}
		JSONObject json = null;
		try {
			// An empty data map or a value that is not a JSON object makes this throw
			// JSONException, so handleDataMessage is skipped and json stays null.
			json = new JSONObject(value);
			handleDataMessage(json);

		} catch (JSONException e) {
			e.printStackTrace();

		}

		if (json != null)
			Log.e("JSON_OBJECT1", json.toString());
		
	}

	/**
	 * Showing notification with text only
	 */
	private void handleNotification(String message) {
		// In the background this does nothing, and the caller shows the notification on its own.
		if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
			// app is in foreground, broadcast the push message
			Intent pushNotification = new Intent("pushNotification");
			pushNotification.putExtra("message", message);
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					pushNotification);

			// play notification sound
			NotificationUtils notificationUtils = new NotificationUtils(
					getApplicationContext());
			notificationUtils.playNotificationSound();
		}
	}

	/**
	 * Reads the fields of the JSON payload and shows the notification
	 */
	private void handleDataMessage(JSONObject json) {

		try {
			// The intent is static, so each message replaces the previous message's intent before
			// any extras are added.
			notificationIntent = new Intent(this,
					Notification.class);
		} catch (Exception e1) {
			e1.printStackTrace();
			notificationIntent = new Intent(this,
					Notification.class);
		}

		try {

			// Without a "price" key, message1 stays as cleared by onMessageReceived, and that
			// empty text is what gets broadcast and shown.
			message1 = json.getString("price");
			Log.e("JSON_OBJECT2", message1.toString());
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			school = json.getString("SCHOOL");
			// getString throws on a missing key, so this extra is put only when the key is
			// present.
			notificationIntent.putExtra("school", school);
			Log.e("JSON_OBJECT3", school.toString());
		} catch (Exception e1) {
			e1.printStackTrace();

		}

		try {
			USER_ID = json.getString("USER_ID");
			Log.e("JSON_OBJECT4", USER_ID.toString());

			notificationIntent.putExtra("USER_ID", USER_ID);
			// The flag is put as the string "true", and only when USER_ID was found.
			notificationIntent.putExtra("flag", "true");
		} catch (Exception e) {
			e.printStackTrace();

		}
		try {
			// TYPE is kept only in the static field and is not added to the intent.
			type = json.getString("TYPE");

			Log.e("JSON_OBJECT5", type.toString());

		} catch (Exception e) {
			e.printStackTrace();

		}

		CommonUtilities.displayMessage(this, message);
		// Playing notification sound
		try {
			// In the foreground this already broadcasts message1 and plays a sound, so the block
			// below sends a second broadcast with the same text.
			handleNotification(message1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Both branches show the same notification; only the background branch also puts the
			// text on the intent as the "message" extra.
			if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

				// app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message1);
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        pushNotification);

                // show notification message
                showNotificationMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name), message1,
                        notificationIntent);
			} else {

				notificationIntent.putExtra("message", message1);
				// show notification message
				showNotificationMessage(getApplicationContext(), getApplicationContext().getResources().getString(R.string.app_name), message1,
						notificationIntent);
			}

		} catch (Exception e) {
			// Failures while broadcasting or showing are logged and not rethrown.
			Log.e(TAG, "Exception: " + e.getMessage());
		}
	}

	/**
	 * Showing notification with text only
	 */
	private void showNotificationMessage(Context context, String title,
			String message, Intent intent) {

		notificationUtils = new NotificationUtils(context);

		// These flags make the target activity start in a new task, with any task already holding
		// it cleared first.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		notificationUtils.showNotificationMessage(title, message, "", intent);
	}

}
