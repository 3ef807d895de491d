/*
 * Shows the trust's about-us text in a WebView, fetching it from a web service and caching it in
 * shared preferences under "trust_about"/"about". onCreate reads the cached text into the val
 * field. With a connection it starts a contact_details task, which posts to the service, gathers
 * the CIRCULAR_DATE strings into the about list and, on success, renders them, stores them and
 * updates val. Without a connection, and whenever a disconnect broadcast arrives while the
 * activity is resumed, the cached val is rendered instead, or the retry view is shown when there
 * is nothing to show.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class About_us_trust extends Activity {
	WebView contactweb;
	LinearLayout header_layout, option_layout, retry;
	ImageView stu_image;
	TextView student_name;
	String contact;
	ProgressDialog pd;
	String url = "";
	/**
	 * Items from the last parsed reply, in reply order; filled by the background task and joined
	 * by onPostExecute.
	 */
	ArrayList<String> about = new ArrayList<String>();
	ConnectionDetector cd;
	SessionManager session;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cd = new ConnectionDetector(getApplicationContext());
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) findViewById(R.id.retry);
		session = new SessionManager(getApplicationContext());
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
		stu_image = (ImageView) findViewById(R.id.stu_image);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#3a5795"));
		student_name.setText("About Us");
		contactweb = (WebView) findViewById(R.id.contactweb);
		try {
			// setLayerType exists from API level 11, hence the check; the WebView is then drawn in
			// a software layer.
			if (Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Retrieve the saved data
		try {
			// An empty string means nothing has been cached yet, or reading failed; the offline
			// path below and networkReceiver both decide between text and the retry view from it.
			val = getSharedPreferences("trust_about", MODE_PRIVATE).getString("about", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each tap builds a new task because an AsyncTask instance can execute only once.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		});
		// Offline start: the cached text is rendered directly, so the dialog is shown and
		// dismissed in the same pass without waiting on anything.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getApplicationContext(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setProgress(10);
			pd.show();

			contactweb.loadDataWithBaseURL(null,
					String.format(
							"<html><body style=\"text-align:justify\"> %s </body></Html>",
							val), "text/html; charset=UTF-8", null, null);

			web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}"
					+ "</style></head><body>" + val + "</body></html>";

			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.bg2);

			pd.dismiss();

			if(val.length()<1)
			{
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			}
			else
			{
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}
		} else {
			// A connected start fetches fresh text whether or not a cached copy exists; the cached
			// copy is only rendered here when offline.
			if (val.equals("")) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			} else {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();

			}

		}

	}

	/**
	 * Decodes Base64 text with the default flags and builds a Bitmap from the bytes; returns null
	 * if decoding throws, and BitmapFactory also yields null for bytes that are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Fetches the about text off the UI thread and shows it when done; host starts false in every
	 * new instance, so each run reports only its own failure.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {

		/**
		 * Set for connection-level failures and for a reply that cannot be read, so the retry view
		 * is shown and the cached text is kept.
		 */
		boolean host;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The service is sent a single form field, action, with an empty value.
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("action", ""));

				HttpRequest req = new HttpRequest();
				try {
					String response = req
							.postData(
									"https://apps.school-erp.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_trust_aboutus.php",
									param);
					// Cleared only after postData returns, so a connection failure leaves the
					// previous run's items in place, and a parse error partway through the loop
					// leaves the items read so far.
					about.clear();
					JSONObject jObject = new JSONObject(response);
					// Expected reply shape, for example
					// {"CIRCULAR_DATE1":[{"CIRCULAR_DATE":"A"},{"CIRCULAR_DATE":"B"}]}, which
					// yields about = [A, B]; a missing key throws and sets host.
					JSONArray array = jObject.getJSONArray("CIRCULAR_DATE1");
					for (int i = 0; i < array.length(); i++) {
						// contact ends up holding the last item and is only logged.
						contact = array.getJSONObject(i).getString(
								"CIRCULAR_DATE");
						about.add(array.getJSONObject(i).getString(
								"CIRCULAR_DATE"));
					}
					Log.d("contact", "msg" + contact);

				} catch (HttpHostConnectException e) {
					e.printStackTrace();
					Log.d("server bandh", "msg");
					host = true;
				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (UnknownHostException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketException e) {
					e.printStackTrace();
					host = true;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (Exception e) {
					e.printStackTrace();
					host = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				// Every item is followed by a tab, so [A, B] becomes "A\tB\t" and an empty list
				// gives an empty string; this local shadows the activity field, which takes its
				// value only on success.
				String val = "";
				Iterator<String> itr = about.iterator();
				while (itr.hasNext()) {
					String str = itr.next();
					val = val + str + "\t";
				}

				// The WebView is loaded even when host is set, with whatever about still holds,
				// but it is hidden in that case.
				contactweb.loadDataWithBaseURL(null,
						String.format(
								"<html><body style=\"text-align:justify\"> %s </body></Html>",
								val), "text/html; charset=UTF-8", null, null);

				String page = "<html><head><style type=\"text-align:justify\">body{color: #000;}"
						+ "</style></head><body>" + val + "</body></html>";

				contactweb.setBackgroundColor(Color.TRANSPARENT);
				contactweb.setBackgroundResource(R.drawable.bg2);

				// Zoom setup has its own catch so a failure there still lets the dialog close and
				// the visibility and cache steps run.
				try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				pd.dismiss();

				if (host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
				// Saved only when the fetch succeeded, so a failure keeps the earlier cached text.
				if (!host) {
					About_us_trust.this.val = val;
					SharedPreferences.Editor editor;
					editor = getSharedPreferences("trust_about", MODE_PRIVATE).edit();
					editor.putString("about", val);
					editor.commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Initialized when the activity object is built, before onCreate, so val is never null when
	 * read.
	 */
	String val = "", web = "";
	@Override
	protected void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// unregisterReceiver throws when the receiver is not registered, for instance if
			// registration in onResume failed; the catch absorbs that.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			try {
				// Only the not-connected case changes the screen; a null NetworkInfo counts as not
				// connected, while a broadcast with no extras is ignored.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent
							.getExtras()
							.get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null
							&& ni.getState() == NetworkInfo.State.CONNECTED) {
					} else {
						Log.d("not connected","msg"+val);
						// val here is the activity field, filled in onCreate from the cache and set
						// to the text of each successful fetch. At least two characters are
						// required, while onCreate accepts any non-empty text.
						if (val.length() > 1 ) {
							contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val), "text/html; charset=UTF-8", null, null);
							web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}"
									+ "</style></head><body>" + val + "</body></html>";

					contactweb.setBackgroundColor(Color.TRANSPARENT);
					contactweb.setBackgroundResource(R.drawable.bg2);

					
							try {
								contactweb.getSettings().setBuiltInZoomControls(
										true);
								contactweb.getSettings().setDefaultZoom(
										WebSettings.ZoomDensity.CLOSE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Dismissing here also closes a dialog left open by a fetch that was
							// started before the connection dropped.
							pd.dismiss();
							contactweb.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);

									} else {
							retry.setVisibility(View.VISIBLE);
							contactweb.setVisibility(View.GONE);
							pd.dismiss();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this activity first; the next screen is MainActivity when
		// session.checkLogin() returns true and Account otherwise.
		if (session.checkLogin()) {
			Intent i = new Intent(
					getApplicationContext(),
					MainActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(
					getApplicationContext(),
					Account.class);
			startActivity(i);
		}
	}
}
