/*
 * Shows server-supplied text, rendered as HTML in a web view, under an About Us header, and caches
 * the last successful copy in a preferences file separate from the facility screen's. onCreateView
 * loads that copy into val and then renders it offline, fetches when it is empty, or renders it
 * and refreshes it in the background. The contact_details task posts a form request and gathers
 * one string per array element into about. On success it joins them, displays them, and rewrites
 * val and the cache. The network receiver is active only between onResume and onPause, and it
 * redraws val when the connection is lost.
 */
package com.zenrevel.saraswati.school;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class Collge_about extends Fragment {

	LinearLayout header_layout;
	LinearLayout option_layout;

	TextView student_name;
	ImageView stu_image;
	ProgressDialog pd;
	/**
	 * Last known text, read from the cache at creation and replaced after each successful fetch.
	 * The empty string stands for nothing cached, and the startup branches test for exactly that.
	 */
	String val = "";
	ConnectionDetector cd;
	SessionManager session;

	String contact;
	String url = "";
	/**
	 * Filled on the background thread and read in onPostExecute on the main thread. It is cleared
	 * only after a response arrives, so an early network failure leaves the previous entries.
	 */
	ArrayList<String> about = new ArrayList<String>();
	LinearLayout retry;
	String web = "";
	WebView contactweb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.main, container, false);

		cd = new ConnectionDetector(getActivity());
		// A single dialog used by the first load, retry taps, task completion and the receiver;
		// whoever shows it relies on a later dismiss.
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);


		retry = (LinearLayout) rootView.findViewById(R.id.retry);
		session = new SessionManager(getActivity());
		header_layout=(LinearLayout) rootView.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
	option_layout=(LinearLayout) rootView.findViewById(R.id.option_layout);
		stu_image=(ImageView) rootView.findViewById(R.id.stu_image);
		student_name = (TextView) rootView.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("About Us");
		contactweb = (WebView) rootView.findViewById(R.id.contactweb);

		try{
			// The guard skips setLayerType on API 10 and below, where the method is absent; API 11
			// and up render the web view with a software layer.
			if (Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try{
			// Same key as the facility screen but a different preferences file, so the two cached
			// texts stay apart. If reading fails, val stays empty.
			val=getActivity().getSharedPreferences("college_about", getActivity().MODE_PRIVATE).getString("about","");
		}catch(Exception e){
			e.printStackTrace();
		}

		// Every tap shows the dialog and runs a fresh task; its completion closes the dialog and
		// chooses between the retry view and the web view.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		});

		// Offline at creation: no fetch runs, and whatever is cached is rendered. The dialog opens
		// and closes within this call.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(false);
			pd.setProgress(10);
			pd.show();
			String mimeType = "text/html; charset=UTF-8";
			String encoding = null;
			// The cached text goes in as a format argument, so any percent sign in it is copied
			// literally.
			String html = String
					.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val);
			contactweb.loadDataWithBaseURL(null, html, mimeType, encoding, null);

			web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
					+ val + "</body></html>";

			contactweb.setBackgroundColor(Color.WHITE);

			pd.dismiss();
			// An empty cache leaves nothing to show, so only the retry view is visible until
			// tapped.
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			} else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}

		} else {

			// Online and nothing cached: the dialog stays visible until the first fetch completes.
			if (val.equals("")) {

				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();

			}else{
				// Online with a cache: the old text appears immediately, and the fetch below swaps
				// in the new text when it finishes.
				try{
				String mimeType = "text/html; charset=UTF-8";
				String encoding = null;
				String html = String
						.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val);
				contactweb.loadDataWithBaseURL(null, html, mimeType, encoding, null);

				web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
						+ val  + "</body></html>";

				contactweb.setBackgroundColor(Color.WHITE);
				contactweb.getSettings().setBuiltInZoomControls(true);
				contactweb.getSettings().setDefaultZoom(
						WebSettings.ZoomDensity.CLOSE);
			}catch(Exception e){
					e.printStackTrace();
				}
				// Runs without the dialog, so the dismiss in onPostExecute does nothing. A failure
				// here hides the cached text behind the retry view.
				new contact_details().execute();
			}

		}
		return rootView;
	}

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
	 * Does the network work off the main thread and the view updates on completion. host is the
	 * only value passed between the two phases; the fetched strings travel through about.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {
		/**
		 * Set by the connection-level catches below and by a malformed response.
		 */
		boolean host = false;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// A single form field, action set to 1, makes up the request body.
				nameValuePairs.add(new BasicNameValuePair("action", "1"));

				HttpRequest mreq = new HttpRequest();
				try {
					String response = mreq
							.postData(
									"https://apps.school-erp.example/erp/Products/cms/modules/Mobile_Apps/apps_school_aboutus.php",
									nameValuePairs);

					// Emptied only after a response string exists, so afterwards the list holds
					// just this response's entries, or the ones read before parsing stopped.
					about.clear();

					JSONObject jObj = new JSONObject(response);

					JSONArray jArray = jObj.getJSONArray("CIRCULAR_DATE1");

					// Collects one string per element in array order. contact keeps the last one,
					// or its earlier value if the array is empty.
					for (int i = 0; i < jArray.length(); i++) {

						contact = jArray.getJSONObject(i).getString(
								"CIRCULAR_DATE");
						about.add(jArray.getJSONObject(i).getString(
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
					// JSON errors such as a missing key land here and set host, so the retry view
					// is shown and the cached copy is kept.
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

				String text = "";
				// A tab follows every entry, so A and B become A, tab, B, tab. No entries give an
				// empty string, which is still written as the cache.
				for (String textInList : about) {
					text=text.concat(textInList)+"\t";

				}
				String mimeType = "text/html; charset=UTF-8";
				String encoding = null;
				String html = String
						.format("<html><body style=\"text-align:justify\"> %s </body></Html>",text);
				contactweb.loadDataWithBaseURL(null, html, mimeType, encoding, null);

				String page = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
						+ text  + "</body></html>";

				contactweb.setBackgroundColor(Color.WHITE);

				try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(
							WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Has no effect after the quiet refresh, when the dialog was never shown.
				pd.dismiss();

				// The retry view replaces the web view when the fetch failed.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);

				} else {

					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);

				}

				// Rewritten on every successful completion, and val with it, so the receiver
				// shows the latest text. If the fragment is detached, getActivity() is null and
				// the outer catch skips the write.
				if (!host) {
					val = text;
					SharedPreferences.Editor editor=getActivity().getSharedPreferences("college_about", getActivity().MODE_PRIVATE).edit();
					editor.putString("about",text);
					editor.commit();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	// Falls back to the cached text when the connection drops
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			try {

				// Intents without extras are skipped; otherwise the network info extra tells
				// whether the connection dropped.
				if (arg1.getExtras() != null) {
					NetworkInfo netInfo = (NetworkInfo) arg1
							.getExtras()
							.get(ConnectivityManager.EXTRA_NETWORK_INFO);
					// Nothing happens on a connected state; new text arrives only through
					// onCreateView or a retry tap.
					if (netInfo != null
							&& netInfo.getState() == NetworkInfo.State.CONNECTED) {

					} else {

						Log.d("not connected", "msg" +val);
						// Requires two or more characters, so a one-character cache takes the
						// retry branch.
						if(val.length()>1){
							try{
							String mimeType = "text/html; charset=UTF-8";
							String encoding = null;
							String html = String
									.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val);
							contactweb.loadDataWithBaseURL(null, html, mimeType, encoding, null);

							web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"
									+ val  + "</body></html>";

							contactweb.setBackgroundColor(Color.WHITE);

							try {
								contactweb.getSettings().setBuiltInZoomControls(true);
								contactweb.getSettings().setDefaultZoom(
										WebSettings.ZoomDensity.CLOSE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							pd.dismiss();

							contactweb.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						}catch(Exception e){
							e.printStackTrace();
						}
						}
						else{
							// Nothing usable is cached, so the retry view is shown and any open
							// dialog is closed.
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
	public void onPause() {
		super.onPause();

		try {
			Log.d("on pause", "msg");
			// Matches the registration in onResume, so broadcasts reach the receiver only while
			// the fragment is resumed. A second unregister throws, and the catch absorbs it.
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			// Listens for connectivity changes from each resume until the matching onPause.
			getActivity().registerReceiver(networkReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
