/*
 * Shows one page of text in a WebView. The text is fetched by a POST request and cached in the
 * "trust_social" preferences under "facility". onCreate reads the cache into val. When offline it
 * shows that cached text, or the retry layout if the cache is empty. When online it starts
 * contact_details, which parses the JSON reply into facilities and renders it on the UI thread. A
 * successful fetch refreshes both val and the cache. A connectivity receiver, registered in
 * onResume and removed in onPause, falls back to val when the network drops.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Social_Responsibility extends Activity {

	/**
	 * Holds the last loaded text, or the cached text read at start; it is empty when nothing has
	 * been stored yet.
	 */
	String url = "";
	ProgressDialog pd;
	SessionManager session;
	LinearLayout option_layout, header_layout;
	ImageView stu_image;
	TextView student_name;
	ConnectionDetector cd;
	LinearLayout retry;
	String contact;
	WebView contactweb;
	/**
	 * Filled by the background task and read in onPostExecute, so it is shared between threads in
	 * that fixed order.
	 */
	ArrayList<String> facilities = new ArrayList<String>();
	String web = "";
	String val = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		cd = new ConnectionDetector(getApplicationContext());

		retry = (LinearLayout) findViewById(R.id.retry);

		session = new SessionManager(getApplicationContext());

		option_layout = (LinearLayout) findViewById(R.id.option_layout);

		header_layout = (LinearLayout) findViewById(R.id.header_layout);

		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

		stu_image = (ImageView) findViewById(R.id.stu_image);

		student_name = (TextView) findViewById(R.id.student_name);

		student_name.setTextColor(Color.parseColor("#3a5795"));

		student_name.setText("Social Responsibility");

		contactweb = (WebView) findViewById(R.id.contactweb);


		try {
			// setLayerType exists only from API 11, so the check keeps older devices from calling
			// it; software rendering is forced for this WebView.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		pd = new ProgressDialog(Social_Responsibility.this);

		// cached content from the last successful load
		try {

			// Returns "" when the key was never written, which the offline branch below treats as
			// "nothing cached".
			SharedPreferences prefs = getSharedPreferences("trust_social", MODE_PRIVATE);

			val = prefs.getString("facility", "");

		} catch (Exception e) {

			e.printStackTrace();
		}



		// Each click runs a new task instance, so its host flag starts false and any failure state
		// from an earlier run does not carry over.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();

				new contact_details().execute();

			}
		});

		if (cd.isConnectingToInternet() == false) {

			Toast.makeText(getApplicationContext(), "Internet Connection Error",

			Toast.LENGTH_LONG).show();

			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.setProgress(10);
			pd.show();

			
			
			// Cached text is wrapped in a justified HTML body and loaded with a null base URL, so
			// it has no origin to resolve relative links against.
			contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null, null);

			web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}" + "</style></head>"

			+ "<body>"

			+ val

			+ "</body></html>";

			contactweb.setBackgroundColor(Color.TRANSPARENT);

			contactweb.setBackgroundResource(R.drawable.bg2);

			pd.dismiss();

			// An empty cache offline has nothing to show, so only the retry layout is visible.
			if (val.length() < 1) {

				retry.setVisibility(View.VISIBLE);

				contactweb.setVisibility(View.GONE);

			} else {

				retry.setVisibility(View.GONE);

				contactweb.setVisibility(View.VISIBLE);
			}

		} else {

			// With a connection, a fetch runs whether or not cached text exists; the cached val
			// stays available to the network receiver until the fetch replaces it.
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
	 * Returns null on a Base64 decode error (caught below) and also when BitmapFactory cannot
	 * decode the bytes, so callers must check for null.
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

	public class contact_details extends AsyncTask<Void, Object, Void> {
		/**
		 * Set true when the request or JSON parsing throws; onPostExecute uses it to choose
		 * between retry and web view and to skip caching.
		 */
		boolean host;

		protected Void doInBackground(Void... params) {

			try {

				ArrayList<NameValuePair> parms = new ArrayList<NameValuePair>();
				parms.add(new BasicNameValuePair("action", ""));

				HttpRequest req = new HttpRequest();
				try {

					String s = req
							.postData(
									"https://erp.school.example/erp/Products/cms/modules/Mobile_Apps/apps_trust_socialresponsiblites.php",
									parms);

					Log.d("response", "msg" + s);
					// Cleared only after postData returns. A failed request therefore leaves the
					// previous run's entries in place, but the web view is then hidden.
					facilities.clear();

					JSONObject jobj = new JSONObject(s);

					// The reply must be an object holding an array under "CIRCULAR_DATE1" whose
					// items each carry a string "CIRCULAR_DATE". A missing key throws
					// JSONException, which the last catch turns into host = true.
					JSONArray jarr = jobj.getJSONArray("CIRCULAR_DATE1");

					for (int i = 0; i < jarr.length(); i++) {

						// contact is overwritten on each pass, so after the loop it holds only the
						// last item's value.
						contact = jarr.getJSONObject(i).getString("CIRCULAR_DATE");

						facilities.add(jarr.getJSONObject(i).getString("CIRCULAR_DATE"));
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

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {

				String facility = "";

				for (String temp : facilities) {
					// Items are joined with a trailing tab each, e.g. ["A","B"] becomes "A\tB\t".
					facility += temp + "\t";

				}

				contactweb.loadDataWithBaseURL(null, String.format(
				"<html><body style=\"text-align:justify\"> %s </body></Html>", facility),
				"text/html; charset=UTF-8", null, null);

				String web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}" + "</style></head>"

				+ "<body>"

				+ facility

				+ "</body></html>";

				contactweb.setBackgroundColor(Color.TRANSPARENT);

				contactweb.setBackgroundResource(R.drawable.bg2);

				try {

					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {

					e.printStackTrace();
				}

				pd.dismiss();

				// The web view is loaded even on failure, but it is hidden in favour of the retry
				// layout.
				if (host) {

					retry.setVisibility(View.VISIBLE);

					contactweb.setVisibility(View.GONE);

				} else {

					retry.setVisibility(View.GONE);

					contactweb.setVisibility(View.VISIBLE);
				}

				// Only a successful fetch updates val and the cache. An empty array also succeeds
				// and stores "", so later offline starts show retry.
				if (!host) {
					val = facility;
					SharedPreferences sp = getSharedPreferences("trust_social", MODE_PRIVATE);
					SharedPreferences.Editor e = sp.edit();
					e.putString("facility", facility);
					e.commit();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				// Only broadcasts with extras are examined, and only a missing or non-CONNECTED
				// network acts; a reconnect does not trigger a fetch.
				if (intent.getExtras() != null) {

					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {

						// there is no connection

						Log.d("not connected", "msg" + val);

						// Needs more than one character, so a cached value of length 1 takes the
						// retry branch; "A\t" (length 2) is shown.
						if (val.length() > 1) {
							
							contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null, null);

							web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}" + "</style></head>"

							+ "<body>"

							+ val

							+ "</body></html>";

							contactweb.setBackgroundColor(Color.TRANSPARENT);

							contactweb.setBackgroundResource(R.drawable.bg2);

							try {
								
								contactweb.getSettings().setBuiltInZoomControls(true);
								contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
							} catch (Exception e) {

								e.printStackTrace();
							}

							pd.dismiss();

							contactweb.setVisibility(View.VISIBLE);

							retry.setVisibility(View.GONE);

						}

						else {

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
	protected void onPause() {
		super.onPause();

		try {
			Log.d("on pause", "msg");

			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// e.g. when registration in onResume failed; the catch absorbs it.
			unregisterReceiver(networkReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		try {

			IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(networkReceiver, intentFilter);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Method called on exit
	 * */
	public void onBackPressed() {

		// super.onBackPressed finishes this activity first; the next screen depends on
		// session.checkLogin().
		super.onBackPressed();

		if (session.checkLogin()) {



			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);


		} else {

			Intent y = new Intent(getApplicationContext(), Account.class);

			startActivity(y);

		}

	}

}
