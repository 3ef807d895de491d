/*
 * Shows one block of server text in a WebView, backed by a copy stored in shared preferences that
 * is displayed offline and while a newer copy loads. onCreateView loads the stored copy into val,
 * renders it when present, and starts a contact_details task unless offline. That task collects
 * about on a background thread; onPostExecute joins the entries into text, renders them, switches
 * between the WebView and the retry view, and on success saves the text under the same key. A
 * connectivity receiver, live between onResume and onPause, falls back to val when the network
 * drops, and the retry view launches another task.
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

public class College_Timing extends Fragment {

	/**
	 * retry takes the WebView's place when there is nothing to show; a tap on it launches a new
	 * fetch.
	 */
	LinearLayout header_layout, option_layout, retry;
	/**
	 * A single dialog used by onCreateView, the retry listener, the task and the receiver, any of
	 * which may show or dismiss it.
	 */
	ProgressDialog pd;
	ImageView stu_image;
	TextView student_name;
	SessionManager session;
	ConnectionDetector cd;
	WebView contactweb;
	/**
	 * contact is left with the value of the last array element parsed and is used only in a log
	 * line.
	 */
	String url = "", contact;
	/**
	 * Written by doInBackground and read by onPostExecute; being a fragment field, it keeps its
	 * entries across tasks until cleared.
	 */
	ArrayList<String> about = new ArrayList<String>();
	/**
	 * val holds the cached text read in onCreateView, then the text of each successful fetch. An
	 * empty string means nothing has been cached yet.
	 */
	String web = "", val = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.main, container, false);
		cd = new ConnectionDetector(getActivity());
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) rootView.findViewById(R.id.retry);
		session = new SessionManager(getActivity());
		header_layout = (LinearLayout) rootView
				.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		option_layout = (LinearLayout) rootView
				.findViewById(R.id.option_layout);
		stu_image = (ImageView) rootView.findViewById(R.id.stu_image);
		student_name = (TextView) rootView.findViewById(R.id.student_name);

		student_name.setTextColor(Color.parseColor("#ffffff"));
		student_name.setText("College Timing");
		contactweb = (WebView) rootView.findViewById(R.id.contactweb);
		// setLayerType is available from API level 11, which is why SDK_INT must exceed 10; the
		// WebView then renders in software.
		try {
			if (Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored copy is under key "about" in the private preferences file "college_time", the
		// same pair onPostExecute saves to; an absent key gives an empty string.
		try {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences("college_time",
							getActivity().MODE_PRIVATE);
			val = preferences.getString("about", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A fresh task is created per tap since an AsyncTask instance executes only once; the
		// cancelable dialog lets the user close it while waiting.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		});
		// When cd reports no connection, the stored copy is shown and no request is sent.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			// This dialog is dismissed further down in the same call, before the method returns.
			pd.setMessage("Loading...");
			pd.setCancelable(false);

			pd.setProgress(10);
			pd.show();
			String mimeType = "text/html; charset=UTF-8";
			String encoding = null;
			// val goes in as the %s argument, so any percent signs in it are not treated as format
			// codes.
			contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), mimeType, encoding, null);
			web = "<html><head><style type=\"text-align:justify/css\">"
					+ "body{color: #000;}" + "</style></head>" + "<body>"
					+ val + "</body></html>";
			contactweb.setBackgroundColor(Color.WHITE);

			pd.dismiss();
			// With nothing stored, the retry view replaces the WebView so a fetch can be tried
			// once the network is back.
			if (val.length() < 1) {
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
			} else {
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}

		} else {
			// Online with nothing stored: nothing can be shown yet, so the dialog stays until
			// onPostExecute dismisses it.
			if (val.equals("")) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();

			} else {
				// Online with a stored copy: it is displayed immediately and a task still
				// refreshes it, without a dialog, so the old text remains visible meanwhile.
				try {
					String mimeType = "text/html; charset=UTF-8";
					String encoding = null;
					contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), mimeType, encoding, null);
					web = "<html><head><style type=\"text-align:justify/css\">"
							+ "body{color: #000;}" + "</style></head>"
							+ "<body>" + val + "</body></html>";
					contactweb.setBackgroundColor(Color.WHITE);
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if the rendering above threw.
				new contact_details().execute();

			}

		}

		return rootView;
	}

	/**
	 * Turns Base64 text, decoded with default flags, into a Bitmap; malformed Base64 throws and
	 * the method returns null instead.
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
	 * host is false in each newly built instance, so an earlier run's failure is not inherited.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {
		/**
		 * Set for the connection failures caught below and for a parse error or any other
		 * exception, so the retry view is shown and the cached copy is kept.
		 */
		boolean host;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The request body holds one form field, action=1.
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				nameValuePairs.add(new BasicNameValuePair("action", "1"));
				HttpRequest req = new HttpRequest();
				try {

					String result = req
							.postData(
									"https://apps.school-erp.example/erp/Products/cms/modules/Mobile_Apps/app_school_timing.php",
									nameValuePairs);
					// The clear happens only once postData has returned, so a request that throws
					// leaves an earlier run's entries in about.
					about.clear();
					// Expects an object with an array under CIRCULAR_DATE1, each element holding a
					// string CIRCULAR_DATE; e.g. [{"CIRCULAR_DATE":"A"},{"CIRCULAR_DATE":"B"}]
					// yields about = [A, B]. A missing key or non-JSON body throws JSONException,
					// caught below, keeping whatever elements were already added.
					JSONObject jobj = new JSONObject(result);
					JSONArray jarray = jobj.getJSONArray("CIRCULAR_DATE1");
					for (int i = 0; i < jarray.length(); i++) {
						contact = jarray.getJSONObject(i).getString(
								"CIRCULAR_DATE");

						about.add(jarray.getJSONObject(i).getString(
								"CIRCULAR_DATE"));
					}
					Log.d("contact", "msg" + contact);
				} catch (HttpHostConnectException e1) {
					e1.printStackTrace();
					Log.d("server bandh", "msg");
					host = true;
				} catch (ConnectTimeoutException e3) {
					e3.printStackTrace();
					host = true;
				} catch (UnknownHostException e2) {
					e2.printStackTrace();
					host = true;
				} catch (SocketTimeoutException io) {
					io.printStackTrace();
					host = true;
				} catch (SocketException se) {
					se.printStackTrace();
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
				String text = "";
				// A tab follows every entry: [A, B] gives "A\tB\t" and an empty list gives "".
				// Rendered as HTML, each tab appears as a space.
				for (String string : about) {
					text += string + "\t";
				}
				String mimeType = "text/html; charset=UTF-8";
				String encoding = null;
				// The page is loaded even when the fetch failed; the host check below then hides
				// the WebView.
				contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", text), mimeType, encoding, null);
				String page = "<html><head><style type=\"text-align:justify/css\">"
						+ "body{color: #000;}" + "</style></head>" + "<body>"
						+ text + "</body></html>";
				contactweb.setBackgroundColor(Color.WHITE);
				try {
					contactweb.getSettings().setBuiltInZoomControls(true);
					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Closes the dialog that onCreateView or the retry listener opened.
				pd.dismiss();
				// Retry is offered only when a failure set host.
				if (host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);

				} else {
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
				// Stored as the copy the next onCreateView and the receiver read, only when the
				// fetch succeeded. A null activity after detaching throws here and is caught, so
				// the save is skipped.
				if (!host) {
					val = text;
					SharedPreferences preferences = getActivity()
							.getSharedPreferences("college_time",
									getActivity().MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("about", text);
					// commit writes before it returns. A successful response with an empty array
					// saves "", which the next onCreateView reads as nothing stored.
					editor.commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// On losing connectivity, shows the cached text or the retry view
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// Invoked on the main thread for every connectivity broadcast while registered.
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					// If the broadcast lacks this extra, ni is null and is handled as a lost
					// connection.
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);

					// Only a lost connection is acted on; a CONNECTED broadcast changes neither
					// the screen nor any running task.
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {
						Log.d("not connected", "msg" + val);
						// Uses val as read in onCreateView or set by the last successful fetch. It needs
						// at least two characters, whereas onCreateView treats any non-empty cache as
						// content.
						if (val.length() > 1) {
							String mimeType = "text/html; charset=UTF-8";
							String encoding = null;
							contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), mimeType, encoding, null);
							web = "<html><head><style type=\"text-align:justify/css\">"
									+ "body{color: #000;}"
									+ "</style></head>"
									+ "<body>" + val + "</body></html>";
							contactweb.setBackgroundColor(Color.WHITE);
							try {
								contactweb.getSettings()
										.setBuiltInZoomControls(true);
								contactweb.getSettings().setDefaultZoom(
										WebSettings.ZoomDensity.CLOSE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Closes the dialog if a fetch left it showing.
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

	/**
	 * Reverses the registration made in onResume; unregistering a receiver that is not registered
	 * throws IllegalArgumentException, which is caught.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers for CONNECTIVITY_ACTION on every resume, balanced by the removal in onPause so the
	 * receiver is never registered twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);

			getActivity().registerReceiver(networkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
