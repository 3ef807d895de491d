/*
 * Runs as a started service. onStartCommand stops it at once when the queue is empty, sends right
 * away when online, and otherwise leaves the receiver registered in onCreate to send when a
 * connection appears. send() starts one worker thread that posts each queued id, rewrites the
 * queue from the entries not sent packed from index 0, and stops the service. The sending flag,
 * checked under the service's lock, keeps later broadcasts from starting a second thread.
 */
package com.zenrevel.saraswati.school;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the read marks that the notification hubs queued while offline (preferences
 * "offline_id": offline_id_size, offline_id<i>, sip<i>) once the device is connected, with the
 * hubs' own read call, then drops the sent ones from the queue and stops.
 */
public class ServiceTest extends Service {
	boolean sending = false;

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A connectivity broadcast also arrives on a disconnect, so the state is checked
			// before sending.
			if (new ConnectionDetector(context).isConnectingToInternet()) {
				send();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (getSharedPreferences("offline_id", Context.MODE_PRIVATE).getInt("offline_id_size", 0) == 0) {
			stopSelf();
		} else if (new ConnectionDetector(this).isConnectingToInternet()) {
			send();
		}
		// Not sticky: the system does not restart a killed service, and unsent ids stay queued in
		// the preferences.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	synchronized void send() {
		if (sending) {
			return;
		}
		sending = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences s6 = getSharedPreferences("offline_id", Context.MODE_PRIVATE);
				int size = s6.getInt("offline_id_size", 0);
				ArrayList<String> sent = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					String note_id = s6.getString("offline_id" + i, "");
					try {
						// the same call as Notification.notification_read
						ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						postParameters.add(new BasicNameValuePair("id", note_id));
						String res = new HttpRequest().postData("https://apps.school-erp.example/schoolerp/Products/cms/app_notification_read.php", postParameters);
						Log.d("response", "msg" + res);
						// An id counts as sent once postData returns without throwing, whatever
						// the reply says; an id whose post threw stays queued.
						sent.add(note_id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Read again: a hub may have queued more while these were sent.
				ArrayList<String> offline_id = new ArrayList<String>();
				ArrayList<String> sip = new ArrayList<String>();
				SharedPreferences.Editor e6 = s6.edit();
				size = s6.getInt("offline_id_size", 0);
				for (int i = 0; i < size; i++) {
					// Ids are matched by value against the sent list. For example, a queue of [7,
					// 9, 7] where only 9's post failed keeps just 9, at index 0, with size 1.
					if (!sent.contains(s6.getString("offline_id" + i, ""))) {
						offline_id.add(s6.getString("offline_id" + i, ""));
						sip.add(s6.getString("sip" + i, ""));
					}
					// Each old slot is removed, kept ones too, because the kept entries are
					// written back from index 0 below.
					e6.remove("offline_id" + i);
					e6.remove("sip" + i);
				}
				e6.putInt("offline_id_size", offline_id.size());
				for (int i = 0; i < offline_id.size(); i++) {
					e6.putString("offline_id" + i, offline_id.get(i));
					e6.putString("sip" + i, sip.get(i));
				}
				e6.commit();
				stopSelf();
			}
		}).start();
	}
}
