/*
 * Shows the school's holiday list in a fragment, fetching it from the server when online and
 * falling back to a copy saved in the holiday preferences otherwise. onCreateView reads the
 * student details from the fragment arguments, sets up the header and photo, then either reads the
 * cache or starts holiday_list. That task fills the public static lists date, title and
 * description, which HolidayAdapter1 reads by index, and after a successful fetch rewrites the
 * cache. A connectivity receiver, registered in onResume and removed in onPause, reloads the cache
 * when the network is lost, and the retry view restarts the fetch.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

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

public class HolidayList1 extends Fragment {

	ListView holi;
	/**
	 * Shared with HolidayAdapter1 and kept parallel: index i of date, title and description
	 * describes the same holiday. Being static, they outlive the fragment and are cleared before
	 * each refill.
	 */
	public static ArrayList<String> date = new ArrayList<String>();
	public static ArrayList<String> title = new ArrayList<String>();
	public static ArrayList<String> description = new ArrayList<String>();
	HolidayAdapter1 adapter;
	ConnectionDetector cd;
	ProgressDialog pd;
	Bundle bund;
	String school = "";
	String ip = "";
	String navigation = "false";
	String name = "";
	String USER_ID = "";
	String INSTITUTE_ID = "";
	String EMAIL = "";
	String CT_FULL_NAME = "";
	String STUD_FATHER_NAME = "";
	String STUD_MOTHER_NAME = "";
	String STUD_GENDER = "";
	String BIRTHDATE = "";
	String PERM_ADDRESS = "";
	String MOBILE = "";
	String ACADEMIC_YEAR = "";
	String BRANCH = "";
	String ENROLLMENT_NO = "";
	String STUDENT_PHOTO_PATH = "";
	String SUB_INSTITUTE_ID = "";
	String CURRENT_YEAR = "";
	String CURRENT_MP = "";
	String SECTION_NAME = "";
	String MEDIUM = "";
	String big = "";
	String small = "";
	String STANDARD_ID = "";
	String SECTION_ID = "";
	String GRADE_ID = "" ;
	TextView student_name;
	ImageView stu_image;
	LinearLayout option_layout;
	LinearLayout header_layout;
	SessionManager session;
	ImageView log_out;
	 ImageLoader imageLoader;
	LinearLayout retry;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.holidaylist1, container, false);
		cd = new ConnectionDetector(getActivity());
		imageLoader=new ImageLoader(getActivity());

		// getArguments can return null; then the getString calls below throw, the catches print
		// it, and every field keeps its default, such as navigation staying false.
		bund = getArguments();
		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}
		retry=(LinearLayout)rootview.findViewById(R.id.retry_holi);
		try {
			// A key missing from a non-null bundle makes getString return null, so a field can end
			// up null rather than empty.
			school = bund.getString("school");
			name = bund.getString("name");
			USER_ID = bund.getString("USER_ID");
			INSTITUTE_ID = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR = bund.getString("CURRENT_YEAR");
			CURRENT_MP = bund.getString("CURRENT_MP");
			EMAIL = bund.getString("EMAIL");
			CT_FULL_NAME = bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME = bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME = bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER = bund.getString("STUD_GENDER");
			BIRTHDATE = bund.getString("BIRTHDATE");
			PERM_ADDRESS = bund.getString("PERM_ADDRESS");
			MOBILE = bund.getString("MOBILE");
			ACADEMIC_YEAR = bund.getString("ACADEMIC_YEAR");
			BRANCH = bund.getString("BRANCH");
			ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
			SECTION_NAME = bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM = bund.getString("MEDIUM");
			big = bund.getString("big");
			small = bund.getString("small");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}

		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
		session = new SessionManager(getActivity());
		header_layout = (LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		log_out = (ImageView) rootview.findViewById(R.id.log_out);
		stu_image = (ImageView) rootview.findViewById(R.id.stu_image);

		student_name = (TextView) rootview.findViewById(R.id.student_name);
		student_name.setText("Holiday List");
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// The options bar, which holds log_out, shows only when checkLogin returns false.
		if(!session.checkLogin()) {
			SharedPreferences stu_prf = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);
			SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
			option_layout.setVisibility(View.VISIBLE);
		}else {
			option_layout.setVisibility(View.GONE);
		}
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Picasso loads the same path into the same view after the ImageLoader call, showing
			// the loading drawable while the request runs.
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
					.into(stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}

		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);
			}
		});
		holi = (ListView) rootview.findViewById(R.id.holi);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry skips the connectivity check and starts a fresh fetch behind the progress
				// dialog.
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new holiday_list().execute();

			}
		});
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			// Offline: show the last holiday list saved in preferences
			try {

				SharedPreferences pref = getActivity().getSharedPreferences("holiday", Context.MODE_PRIVATE);
				// holiday_size is 0 when nothing was ever cached, so the loop adds nothing and the
				// retry view shows.
				int ssize = pref.getInt("holiday_size", 0);
				Log.d("size1", "msg" + ssize);
				date.clear();
				title.clear();
				description.clear();
				// A missing key reads as an empty string, so each list gets exactly ssize entries
				// and they stay parallel.
				for (int i = 0; i < ssize; i++) {
					date.add(pref.getString("date" + i,""));
					title.add(pref.getString("title" + i,""));
					description.add(pref.getString("description" + i,""));
				}
				adapter = new HolidayAdapter1(getActivity(), title);
				holi.setAdapter(adapter);
				// Retry replaces the list only when all three lists are empty.
				if (date.size() < 1 && title.size() < 1 && description.size() < 1) {
					retry.setVisibility(View.VISIBLE);
					holi.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					holi.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pd.setMessage("Loading...");
			// Cancelable lets the user close the dialog; the task keeps running and still updates
			// the views when it finishes.
			pd.setCancelable(true);
			pd.show();
			new holiday_list().execute();
		}
		return rootview;
	}
	/**
	 * host is set for connection-level failures and for bad JSON or a missing field. Then the
	 * retry view shows and the cache is kept.
	 */
	public class holiday_list extends AsyncTask<Void, Object, Void> {
		boolean host;

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The request pairs current_year and current_mp with the values read from the
				// arguments.
				ArrayList<NameValuePair> Parameters = new ArrayList<NameValuePair>();
				BasicNameValuePair kp = new BasicNameValuePair("current_year", CURRENT_YEAR);
				Parameters.add(kp);
				kp = new BasicNameValuePair("current_mp", CURRENT_MP);
				Parameters.add(kp);

				HttpRequest req = new HttpRequest();
				try {
					String res = req
							.postData(
									"https://apps.school-erp.example/erp/Products/cms/app_holiday_list.php",
									Parameters);

					Log.d("contact", "msg" + res);
					// Clearing happens only after a response arrives, so a connection failure
					// leaves the previous lists in place under the retry view.
					date.clear();
					title.clear();
					description.clear();
					JSONObject json = new JSONObject(res);
					// A response without a holidaylist array throws here, leaving all three lists
					// empty and setting host.
					JSONArray jsonArray = json.getJSONArray("holidaylist");
					// getString throws when a key is missing. Entries before the failing one stay,
					// and date can end up one entry longer than title; host is then set.
					for (int i = 0; i < jsonArray.length(); i++) {
						date.add(jsonArray.getJSONObject(i).getString("holiday_date"));
						title.add(jsonArray.getJSONObject(i).getString("title"));
						description.add(jsonArray.getJSONObject(i).getString("description"));
					}
				}
				catch (HttpHostConnectException e) {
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
				}
				catch (Exception e) {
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
			// A task that finishes after the fragment is detached returns here without touching
			// views, the dialog or preferences.
			if (getActivity() == null) return;
			pd.dismiss();
			adapter = new HolidayAdapter1(getActivity(), title);
			holi.setAdapter(adapter);
			// The adapter is set in both branches; host decides which view is visible and keeps
			// the cache as it was.
			if (host) {
				retry.setVisibility(View.VISIBLE);
				holi.setVisibility(View.GONE);
				return;
			} else {
				retry.setVisibility(View.GONE);
				holi.setVisibility(View.VISIBLE);
			}
			// Cache the list for offline use
			SharedPreferences pref = getActivity().getSharedPreferences("holiday", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = pref.edit();
			// The cache is rewritten only after a fetch that succeeded. Keys at indices at or
			// above the new size are left behind but never read, because reads stop at
			// holiday_size.
			ed.putInt("holiday_size", date.size());
			// On success every entry parsed fully, so title and description match date in length;
			// three holidays give holiday_size 3 and keys date0 to date2, title0 to title2 and
			// description0 to description2.
			for (int i = 0; i < date.size(); i++) {
				ed.remove("date" + i);
				ed.remove("title" + i);
				ed.remove("description" + i);
				ed.putString("date" + i, date.get(i));
				ed.putString("title" + i, title.get(i));
				ed.putString("description" + i, description.get(i));

			}
			// commit writes synchronously on the main thread, and its boolean result is ignored.
			ed.commit();
		}

	}

	/**
	 * Opens a cancelable, untitled dialog with the full-size photo and a close text. The parameter
	 * is reassigned to the dialog's image view, so the photo loads there and the header image is
	 * untouched.
	 */
	private void loadPhoto(ImageView stu_image) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);
		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		stu_image = (ImageView) d.findViewById(R.id.fullimage);
		try {

			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
					.into(stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			Log.d("on pause", "msg");
			// Unregistering a receiver that is not registered throws, and the catch covers a pause
			// without a prior successful registration.
			getActivity().unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// Registering here and removing in onPause keeps the receiver active only while the
			// fragment is resumed.
			getActivity().registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// When the connection drops, fall back to the cached holiday list
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				// Only a broadcast whose extras are present acts; a missing or non-connected
				// network info counts as a lost connection.
				if (intent.getExtras() != null) {
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

					} else {
						// Any holiday in the lists brings back the cached list; with none, retry shows.
						if (date.size() > 0 || title.size() > 0 || description.size() > 0) {
							try {

								// The cache replaces the lists in memory, so the list shows the
								// last successfully fetched holidays even if a fetch had cleared
								// or partly filled them.
								SharedPreferences pref = getActivity()
										.getSharedPreferences("holiday", Context.MODE_PRIVATE);
								int ssize = pref.getInt("holiday_size", 0);
								Log.d("size1", "msg" + ssize);
								date.clear();
								title.clear();
								description.clear();
								for (int i = 0; i < ssize; i++) {
									date.add(pref.getString("date" + i,""));
									title.add(pref.getString("title" + i,""));
									description.add(pref.getString(
											"description" + i,""
									));

								}
								adapter = new HolidayAdapter1(getActivity(), title);
								holi.setAdapter(adapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The dialog is dismissed in both branches, so a spinner from a fetch
							// still running is closed.
							pd.dismiss();
							holi.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
						} else {
							retry.setVisibility(View.VISIBLE);
							holi.setVisibility(View.GONE);
							pd.dismiss();
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
