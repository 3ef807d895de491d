/*
 * Shows a student's exam schedule as a list, filled first from a per-user SharedPreferences cache
 * and then from a POST to the school server. onCreateView reads the student fields from the
 * fragment arguments and binds any cached rows. It starts the exam_list task when online, or when
 * the retry panel is tapped. On success the task copies the parsed rows into the static lists that
 * ExamAdapter reads by position, then rewrites the cache. While the fragment is resumed, a
 * connectivity receiver rebinds the cached rows whenever the network drops.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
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
import android.os.Bundle;
import android.util.Base64;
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

public class Exam extends Fragment {

	/**
	 * Exactly one of these is made visible at a time: retry when there is nothing to show or the
	 * load failed, exam_lay otherwise.
	 */
	LinearLayout retry, exam_lay;
	SessionManager session;
	/**
	 * ExamAdapter.getView reads these static lists by row position, and srno is also the adapter's
	 * backing list, so its size sets the row count; srno, date, time and subject must always hold
	 * the same number of entries.
	 */
	public static ArrayList<String> srno = new ArrayList<String>();
	public static ArrayList<String> date = new ArrayList<String>();
	public static ArrayList<String> day = new ArrayList<String>();
	public static ArrayList<String> time = new ArrayList<String>();
	public static ArrayList<String> subject = new ArrayList<String>();

	ListView exam_list;
	ExamAdapter adapter;
	ConnectionDetector cd;
	ProgressDialog pd;
	ImageLoader imageLoader;
	ImageView log_out, stu_image;
	TextView student_name;
	String url = "", school = "", navigation = "false", name = "",
			USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
			STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
			BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "",
			CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "",
			MEDIUM = "", big = "", small = "", STANDARD_ID = "",
			SECTION_ID = "", GRADE_ID = "";
	/**
	 * True when cached rows were bound before the refresh started, so onPostExecute only notifies
	 * the existing adapter instead of building a new one.
	 */
	boolean flag = false;
	Bundle bund;
	LinearLayout header_layout, option_layout;
	String ip = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle b) {

		View v = inflater.inflate(R.layout.exam_schedule, cont, false);
		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());
		retry = (LinearLayout) v.findViewById(R.id.retry_exam);
		exam_lay = (LinearLayout) v.findViewById(R.id.exam_lay);
		this.bund = getArguments();
		// If there are no arguments, bund is null and the NullPointerException is caught, leaving
		// navigation at "false".
		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// All reads share one try, so a null bundle stops at the first line and every field keeps
		// its "" default; a missing key gives null, as Bundle.getString does.
		try {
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
		exam_list = (ListView) v.findViewById(R.id.exam_list);
		option_layout = (LinearLayout) v.findViewById(R.id.option_layout);
		header_layout = (LinearLayout) v.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.text));
		log_out = (ImageView) v.findViewById(R.id.log_out);
		stu_image = (ImageView) v.findViewById(R.id.stu_image);
		student_name = (TextView) v.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		// A true checkLogin hides option_layout; otherwise it stays visible and the small image
		// URL is read from the "imgs" preferences.
		if (session.checkLogin() == true) {
			student_name.setText("Exam Schedule");
			option_layout.setVisibility(View.GONE);
		}

		else {
			SharedPreferences shar = getActivity().getSharedPreferences(
					"profile", Context.MODE_PRIVATE);
			student_name.setText("Exam Schedule");
			SharedPreferences shar1 = getActivity().getSharedPreferences(
					"imgs", Context.MODE_PRIVATE);
			url = shar1.getString("img", "");
			option_layout.setVisibility(View.VISIBLE);
		}
		// ImageLoader and Picasso both load the same photo path into stu_image, each in its own
		// try so a failure in one does not stop the other.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into(stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}
		log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));

			}
		});
		stu_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPhoto(stu_image);

			}
		});
		// The retry panel shows a cancelable progress dialog and runs a fresh task; onPostExecute
		// dismisses the dialog, and cancelling it does not stop the request.
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new exam_list().execute();

			}
		});
		// The cache holds exam_size plus one key per field and row index, e.g. size 2 means srno0,
		// srno1, time0, time1 and so on, kept under a name per USER_ID.
		SharedPreferences shar1 = getActivity().getSharedPreferences("exam"+USER_ID,
				Context.MODE_PRIVATE);
		int size = shar1.getInt("exam_size", 0);
		// Offline, only cached rows can be shown; with size 0 the adapter is empty and the retry
		// panel replaces the list.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(getActivity(), "Internet Connection Error",
					Toast.LENGTH_LONG).show();
			try {
				Log.d("size1", "msg" + size);
				srno.clear();
				time.clear();
				date.clear();
				subject.clear();
				for (int i = 0; i < size; i++) {
					srno.add(shar1.getString("srno" + i, ""));
					time.add(shar1.getString("time" + i, ""));
					date.add(shar1.getString("date" + i, ""));
					subject.add(shar1.getString("subject" + i, ""));
				}
				adapter = new ExamAdapter(getActivity(), srno);
				exam_list.setAdapter(adapter);
				if (size < 1) {

					retry.setVisibility(View.VISIBLE);
					exam_lay.setVisibility(View.GONE);
				} else {
					retry.setVisibility(View.GONE);
					exam_lay.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// Online with a cache, the rows appear at once with no progress dialog and the task
			// refreshes them; with no cache, flag stays false and a dialog covers the wait.
			if(size>=1){
				try {
					// Show the cached schedule first, then refresh it in the background.
					srno.clear();
					time.clear();
					date.clear();
					subject.clear();
					for (int i = 0; i < size; i++) {
						srno.add(shar1.getString("srno" + i, ""));
						time.add(shar1.getString("time" + i, ""));
						date.add(shar1.getString("date" + i, ""));
						subject.add(shar1.getString("subject" + i, ""));
					}
					adapter = new ExamAdapter(getActivity(), srno);
					exam_list.setAdapter(adapter);
					flag = true;
					new exam_list().execute();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else{
				flag = false;
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new exam_list().execute();
			}
		}

		return v;
	}

	/**
	 * Decodes a Base64 string into a Bitmap; malformed Base64 is caught and gives null, and
	 * BitmapFactory also returns null when the bytes are not an image.
	 */
	public Bitmap StringToBitMap(String image) {
		try {
			byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Opens a title-less, cancelable dialog with the student photo, loaded into its fullimage view
	 * the same two ways as stu_image, and closed by the close label.
	 */
	private void loadPhoto(ImageView image) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);
		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				d.dismiss();

			}
		});
		SharedPreferences shar1 = getActivity().getSharedPreferences("imgs",
				Context.MODE_PRIVATE);
		url = shar1.getString("bigimg", "");
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));

		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();
	}

	/**
	 * Posts the class filters and reads the answer into this task's lists on a background thread.
	 * onPostExecute then copies them into the static lists, updates the UI and rewrites the cache.
	 */
	public class exam_list extends AsyncTask<Void, Object, Void> {

		/**
		 * Stays false only when a response was fetched and parsed as a whole; each catch below
		 * sets it.
		 */
		boolean host = false;
		ArrayList<String> srno_new = new ArrayList<String>(), date_new = new ArrayList<String>(),
				time_new = new ArrayList<String>(), subject_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The filters sent are current_year, standard_id, section and current_mp, the last
				// taken from CURRENT_MP, with section filled from GRADE_ID.
				ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
				param.add(new BasicNameValuePair("standard_id", STANDARD_ID));
				param.add(new BasicNameValuePair("section", GRADE_ID));
				param.add(new BasicNameValuePair("current_mp", CURRENT_MP));
				HttpRequest req = new HttpRequest();
				String response;
				try {

					response = req.postData("https://apps.erp-host.example/schoolerp/Products/cms/app_examschedule.php", param);
					Log.d("contact", "msg" + response);
					// The shown rows change only in onPostExecute, after a whole schedule was read.
					srno_new.clear();
					date_new.clear();
					day.clear();
					time_new.clear();
					subject_new.clear();

					// The response must be an object with an exam_schedule array; a missing key or
					// bad JSON throws a JSONException that the last catch turns into host = true.
					JSONObject jobj = new JSONObject(response);
					JSONArray jary = jobj.getJSONArray("exam_schedule");
					// Each item gives a 1-based serial and a joined time range, e.g. on_date
					// "12-03", from_time "10:00" and to_time "12:00" as the first item give row
					// "1", date "12-03", time "10:00 - 12:00"; an empty array succeeds with zero
					// rows.
					for (int i = 0; i < jary.length(); i++) {
						srno_new.add(i + 1 + "");
						date_new.add(jary.getJSONObject(i).getString("on_date"));
						time_new.add(jary.getJSONObject(i).getString("from_time")
								+ " - "
								+ jary.getJSONObject(i).getString("to_time"));
						subject_new.add(jary.getJSONObject(i).getString("title"));
					}

				} catch (HttpHostConnectException e1) {
					e1.printStackTrace();
					Log.d("server bandh", "msg");
					// host marks a failed load (no connection, or an answer without the schedule)
					// and makes onPostExecute show the retry panel and keep the cache.
					host = true;

				}

				catch (ConnectTimeoutException e) {
					e.printStackTrace();
					host = true;
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
					host = true;
				} catch (SocketException e1) {
					e1.printStackTrace();
					host = true;
				} catch (SocketTimeoutException e1) {
					e1.printStackTrace();
					host = true;
				} catch (Exception e1) {
					e1.printStackTrace();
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
				pd.dismiss();
				if (host == false) {
					// The rows are copied into the same static list objects, because the adapter
					// holds srno itself; assigning new lists would leave it showing the old ones.
					srno.clear(); srno.addAll(srno_new);
					date.clear(); date.addAll(date_new);
					time.clear(); time.addAll(time_new);
					subject.clear(); subject.addAll(subject_new);
				}
				// flag set means an adapter already exists on srno from the cache; otherwise a new
				// one is bound, since none may exist yet.
				if (flag) {
					adapter.notifyDataSetChanged();
				} else {

					adapter = new ExamAdapter(getActivity(), srno);
					exam_list.setAdapter(adapter);

				}
				// On failure the method returns before the cache is written, so the previous cache
				// and the rows already shown are kept.
				if (host == true) {

					retry.setVisibility(View.VISIBLE);
					exam_lay.setVisibility(View.GONE);
					return;
				} else {
					retry.setVisibility(View.GONE);
					exam_lay.setVisibility(View.VISIBLE);
				}

				// If the fragment is already detached, getActivity returns null and the resulting
				// exception is caught, so nothing is saved.
				SharedPreferences shar = getActivity().getSharedPreferences("exam"+USER_ID,
						Context.MODE_PRIVATE);

				SharedPreferences.Editor edt = shar.edit();

				// Keys past the new size are left in place but never read, since exam_size bounds
				// every read; e.g. going from 5 rows to 3 leaves srno3 and srno4 unused.
				edt.putInt("exam_size", srno.size());
				for (int i = 0; i < srno.size(); i++) {
					edt.remove("srno" + i);
					edt.putString("srno" + i, srno.get(i));
					edt.remove("date" + i);
					edt.putString("date" + i, date.get(i));
					edt.remove("time" + i);
					edt.putString("time" + i, time.get(i));
					edt.remove("subject" + i);
					edt.putString("subject" + i, subject.get(i));
				}

				// commit writes synchronously on the main thread before returning.
				edt.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reacts only to a broadcast that reports no connected network, rebinding cached rows or
	 * showing the retry panel; a reconnect does not start a refresh.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			try {
				if (intent.getExtras() != null) {
					final NetworkInfo ni = (NetworkInfo) intent.getExtras()
							.get(ConnectivityManager.EXTRA_NETWORK_INFO);
					// A missing NetworkInfo is treated as disconnected.
					if (ni == null
							|| ni.getState() != NetworkInfo.State.CONNECTED) {
						// There are no active networks.
						SharedPreferences shar = getActivity()
								.getSharedPreferences("exam"+USER_ID,
										Context.MODE_PRIVATE);
						int size = shar.getInt("exam_size", 0);
						if (size >= 1) {								
							srno.clear();
							time.clear();
							date.clear();
							subject.clear();

							for (int i = 0; i < size; i++) {
								srno.add(shar.getString("srno" + i, ""));
								time.add(shar.getString("time" + i, ""));
								date.add(shar.getString("date" + i, ""));
								subject.add(shar.getString("subject" + i, ""));
							}
							adapter = new ExamAdapter(getActivity(), srno);
							exam_list.setAdapter(adapter);
							exam_lay.setVisibility(View.VISIBLE);
							retry.setVisibility(View.GONE);
							
						} else {
							retry.setVisibility(View.VISIBLE);
							exam_lay.setVisibility(View.GONE);
							// Dismissing here ends a progress dialog left open by a load that
							// began before the network dropped.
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
	 * Registering in onResume and unregistering here limits the receiver to while the fragment is
	 * visible; unregistering a receiver that was never registered throws an
	 * IllegalArgumentException, which is caught.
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
