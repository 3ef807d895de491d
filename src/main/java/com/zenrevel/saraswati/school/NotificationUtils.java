/*
 * Posts push messages as status-bar notifications and checks whether the app is in the foreground.
 * showNotificationMessage wraps the intent in a PendingIntent and, on Android 8 and later, creates
 * the channel. It then posts a big-text notification that plays the default notification sound and
 * is dismissed when tapped.
 */
package com.zenrevel.saraswati.school;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Shows the push messages in the status bar and tells whether the app is in the foreground.
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "notification_hub";
	private Context mContext;

	public NotificationUtils(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Posts a notification whose tap starts the activity of intent. timeStamp, when given, is
	 * shown as the sub text.
	 */
	public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
		// Request code 0 with FLAG_UPDATE_CURRENT: intents that differ only in extras share one
		// PendingIntent, and each new post replaces the extras that older notifications will
		// deliver.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel with an existing ID doesn't reset the importance the user chose,
			// so it can be called on every post.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// timeStamp must not be null because isEmpty is called on it; an empty one leaves the sub
		// text unset.
		android.app.Notification notification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title)
				.setContentText(message)
				.setSubText(timeStamp.isEmpty() ? null : timeStamp)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setContentIntent(resultPendingIntent)
				.build();
		// The notification ID is the current time in milliseconds cut down to int, so each post
		// usually gets its own ID instead of replacing the last notification.
		notificationManager.notify((int) System.currentTimeMillis(), notification);
	}

	public void playNotificationSound() {
		RingtoneManager.getRingtone(mContext,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
	}

	/**
	 * True unless a foreground process of this package is running.
	 */
	public static boolean isAppIsInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
				// Only processes at IMPORTANCE_FOREGROUND count. A process that is only visible
				// counts as background.
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}
}
