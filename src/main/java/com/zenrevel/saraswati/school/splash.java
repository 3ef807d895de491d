/*
 * Plays a video packed with the app as a splash screen, then sends the user to the next screen
 * once playback ends. When session.checkLogin() is false, onCreate first loads cached student
 * profiles and image paths from the "profile" and "imgs" preferences into the profile and images
 * lists. startNextActivity later copies the entry at pos from both lists into intent extras. On
 * API 23 and later the completion listener checks five runtime permissions and requests any that
 * are missing, and onRequestPermissionsResult continues navigation either way. When online with
 * checkLogin() false, the dashboard task posts the first profile's ids to the server, saves lists
 * from the JSON reply under a per-user preference file, and then opens the student screen.
 */
package com.zenrevel.saraswati.school;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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

public class splash extends Activity {

	/**
	 * Delay in milliseconds before Account opens when a connection exists and checkLogin() is
	 * true.
	 */
	public static int time = 2000;

	ConnectionDetector connectionDetector;
	SessionManager session;
	Animation animationFadeIn, animationFadeOut;
	ImageView image;
	TextView splash_triz;
	VideoView videoView;

	/**
	 * Filled in onCreate from the "profile" preferences only when checkLogin() is false; index i
	 * in each key suffix yields one entry.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<>();

	/**
	 * Read from "imgs" with the same index-suffix scheme as profile, so images.get(pos) is read
	 * alongside profile.get(pos).
	 */
	ArrayList<Image> images = new ArrayList<>();

	/**
	 * Index into profile and images for every extra passed to the next screen; nothing in this
	 * class changes it from 0.
	 */
	int pos = 0;

	/**
	 * Matched in onRequestPermissionsResult to recognise the reply to requestPermission.
	 */
	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Filled by dashboard from the server reply and written to preferences in onPostExecute; each
	 * list is cleared before parsing so a rerun does not append to older values.
	 */
	ArrayList<String> TITLE = new ArrayList<String>();
	ArrayList<String> Total_Cnt = new ArrayList<String>();
	ArrayList<String> Absent_Cnt = new ArrayList<String>();
	ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
	ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		session = new SessionManager(getApplicationContext());
		connectionDetector = new ConnectionDetector(
				getApplicationContext());

		videoView = (VideoView) findViewById(R.id.videoView);

		// An android.resource URI built from the package name and the raw resource id lets
		// VideoView play the video packaged in the app.
		Uri video = Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.splash_video);
		videoView.setVideoURI(video);

		// Navigation starts only when playback finishes, so the splash lasts as long as the video.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Runtime permissions exist only from API 23 (M); below that they are granted at
				// install, so the check is skipped.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (checkPermission())
					{
						startNextActivity();
					}
					else
					{
						// The answer arrives asynchronously in onRequestPermissionsResult, which
						// then calls startNextActivity itself.
						requestPermission();
					}
				}
				else
				{
					startNextActivity();
				}
			}
		});

		videoView.start();

		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_s);
		animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_s);

		splash_triz = (TextView) findViewById(R.id.splash_triz);

		String packageName = getPackageName();

		// Shows the R.string.power text, then " | v", then the installed versionName. If the
		// lookup throws, the text view keeps whatever the layout set.
		try {
			splash_triz.setText(""
					+ getResources().getString(R.string.power)
					+ " | v"
					+ getPackageManager().getPackageInfo(
							   ""+packageName, 0).versionName);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Cached profiles are loaded only when checkLogin() returns false, which is also the only
		// case in which startNextActivity reads profile and images.
		if (!session.checkLogin()) {
			try {
			SharedPreferences profile1 = getSharedPreferences("profile",
					MODE_PRIVATE);
			// "Statu_size" holds the number of stored profiles; with no such key the default 0
			// leaves profile empty.
			int size = profile1.getInt("Statu_size", 0);
			Log.d("size1", "msg" + size);

			profile.clear();
			// Each field is stored under its key plus the index, e.g. the second student's id is
			// "USER_ID1"; a missing key gives an empty string.
			for (int i = 0; i < size; i++) {

				profile.add(new ProfileDetails(profile1.getString("name" + i, ""),
						profile1.getString("USER_ID" + i, ""),
						profile1.getString("INSTITUTE_ID" + i, ""),
						profile1.getString("SUB_INSTITUTE_ID" + i, ""),
						profile1.getString("CURRENT_YEAR" + i, ""),
						profile1.getString("CURRENT_MP" + i, ""),
						profile1.getString("EMAIL" + i, ""),
						profile1.getString("CT_FULL_NAME" + i, ""),
						profile1.getString("STUD_FATHER_NAME" + i, ""),
						profile1.getString("STUD_MOTHER_NAME" + i, ""),
						profile1.getString("STUD_GENDER" + i, ""),
						profile1.getString("BIRTHDATE" + i, ""),
						profile1.getString("PERM_ADDRESS" + i, ""),
						profile1.getString("MOBILE" + i, ""),
						profile1.getString("ACADEMIC_YEAR" + i, ""),
						profile1.getString("BRANCH" + i, ""),
						profile1.getString("ENROLLMENT_NO" + i, ""),
						profile1.getString("SECTION_NAME" + i, ""),
						profile1.getString("STUDENT_PHOTO_PATH" + i, ""),
						profile1.getString("MEDIUM" + i, ""),
						profile1.getString("CODE" + i, ""),
						profile1.getString("STANDARD_ID" + i,""),
						profile1.getString("SECTION_ID" + i,""),
						profile1.getString("GRADE_ID" + i,""),
						profile1.getString("SCHOOL" + i , "")));
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				SharedPreferences im = getSharedPreferences("imgs",
						MODE_PRIVATE);

				// Uses the same scheme as profile: "Image_size" counts the entries, and each has
				// bigimg, img, user and SCHOOL keys suffixed with j.
				int im_size = im.getInt("Image_size", 0);
				images.clear();
				for (int j = 0; j < im_size; j++) {
					images.add(new Image(im.getString("bigimg" + j, ""), im
							.getString("img" + j, ""), im.getString("user" + j,
							""), im.getString("SCHOOL" + j, "")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		Animation.AnimationListener splash_listner = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				image.setImageResource(R.drawable.triz);
				image.startAnimation(animationFadeIn);
			}

			public void onAnimationRepeat(final Animation animation) {
			}

			public void onAnimationStart(final Animation animation) {
			}
		};

		// Another screen can start this activity with EXIT set to true to close it; the rest of
		// onCreate has already run by this point.
		boolean EXIT = getIntent().getBooleanExtra("EXIT", false);
		if (EXIT) {
			this.finish();
		}

	}

	/**
	 * Picks the next screen from two tests, connectivity and session.checkLogin(). Online and
	 * true: Account after time ms. Online and false: runs dashboard, which navigates when it
	 * finishes. Offline and true: Account at once. Offline and false: the student screen built
	 * from cached profiles, without refreshing dashboard data.
	 */
	private void startNextActivity()
	{

		if (connectionDetector.isConnectingToInternet()) {

			if (session.checkLogin()) {
				// The Handler is created on the main thread here, so finish and startActivity run
				// there after time milliseconds.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						splash.this.finish();
						Intent i = new Intent(
								getApplicationContext(),
								Account.class);
						startActivity(i);
					}
				}, time);

			} else {

				// For this case navigation happens in dashboard.onPostExecute, after the request
				// either completes or fails.
				new dashboard().execute();

			}

		} else {
			if (session.checkLogin()) {

				finish();
				Intent i = new Intent(getApplicationContext(),
						Account.class);
				startActivity(i);

			} else {

				// A profile list of at most one entry opens AccountStudent, and a longer one opens
				// MultipleStudent. Both receive the same extras taken from profile.get(pos).
				if (profile.size() <= 1) {

					finish();
					Intent i = new Intent(splash.this,
							AccountStudent.class);
					i.putExtra("school", "Sunrise Academy");
					i.putExtra("name", profile.get(pos).name);
					i.putExtra("USER_ID", profile.get(pos).USER_ID);
					i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID",
							profile.get(pos).SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
					i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
					i.putExtra("EMAIL", profile.get(pos).EMAIL);
					i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME",
							profile.get(pos).STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME",
							profile.get(pos).STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
					i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
					i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
					i.putExtra("MOBILE", profile.get(pos).MOBILE);
					i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
					i.putExtra("BRANCH", profile.get(pos).BRANCH);
					i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH",
							profile.get(pos).STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
					i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
					i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
					i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
					
					
					// images can hold fewer entries than profile. An out-of-range get is caught
					// here, so the screen still starts, only without the big and small extras.
					try {
						i.putExtra("big", images.get(pos).big);
						i.putExtra("small", images.get(pos).small);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(i);

				} else {

					// Builds the same extras as the single-profile branch, but targets the screen
					// used when several profiles are cached.
					finish();
					Intent j = new Intent(splash.this,
							MultipleStudent.class);
					j.putExtra("school", "Sunrise Academy");
					j.putExtra("name", profile.get(pos).name);
					j.putExtra("USER_ID", profile.get(pos).USER_ID);
					j.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
					j.putExtra("SUB_INSTITUTE_ID",
							profile.get(pos).SUB_INSTITUTE_ID);
					j.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
					j.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
					j.putExtra("EMAIL", profile.get(pos).EMAIL);
					j.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
					j.putExtra("STUD_FATHER_NAME",
							profile.get(pos).STUD_FATHER_NAME);
					j.putExtra("STUD_MOTHER_NAME",
							profile.get(pos).STUD_MOTHER_NAME);
					j.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
					j.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
					j.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
					j.putExtra("MOBILE", profile.get(pos).MOBILE);
					j.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
					j.putExtra("BRANCH", profile.get(pos).BRANCH);
					j.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
					j.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
					j.putExtra("STUDENT_PHOTO_PATH",
							profile.get(pos).STUDENT_PHOTO_PATH);
					j.putExtra("MEDIUM", profile.get(pos).MEDIUM);
					j.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
					j.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
					j.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
					try {
						j.putExtra("big", images.get(pos).big);
						j.putExtra("small", images.get(pos).small);
					} catch (Exception e) {
						e.printStackTrace();
					}

					startActivity(j);

				}
			}
		}
	}

	/**
	 * Because super is not called, the activity stays until the video completion listener moves
	 * on.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored on the splash screen
	}

	
	private void requestPermission() {

		// Requests the same five permissions checkPermission tests, in this order: camera, fine
		// location, read storage, write storage, phone state. onRequestPermissionsResult reads
		// grantResults by these positions.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == PERMISSION_REQUEST_CODE) {

			// An empty result array, which the platform returns when the request is interrupted,
			// leads to no navigation.
			if (grantResults.length > 0) {

				boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

				boolean locationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

				boolean readPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;

				boolean writePermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;

				boolean readphnPermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;

				// Both outcomes continue to startNextActivity; a denial only adds the toast.
				if (cameraPermission && locationPermission && readPermission && writePermission && readphnPermission) {

					startNextActivity();

				} else {

					Toast.makeText(splash.this, "Permission Denied", Toast.LENGTH_LONG).show();

					startNextActivity();
				}
			}
		}
	}

	/**
	 * Returns true only when all five permissions are granted, so a single missing one makes the
	 * caller request the whole set again.
	 */
	public boolean checkPermission() {

		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

		int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

		int rwr = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

		int rphn = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE);

		return result1 == PackageManager.PERMISSION_GRANTED &&

				result2 == PackageManager.PERMISSION_GRANTED &&

				result3 == PackageManager.PERMISSION_GRANTED &&

				rwr ==PackageManager.PERMISSION_GRANTED &&

				rphn ==PackageManager.PERMISSION_GRANTED  ;
	}
	
	/**
	 * doInBackground does the network call off the main thread, and onPostExecute then runs on the
	 * main thread to save results and navigate. The request always uses profile.get(0), whatever
	 * pos holds.
	 */
	public class dashboard extends AsyncTask<Void, Object, Void> {

		// Set when the server could not be reached or its reply could not be read
		boolean host;
		
		/**
		 * Sends current_year, user_id, current_mp, action=1 and std from the first profile as form
		 * pairs, then reads four arrays from the JSON reply into the shared lists.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			try {
				ArrayList<NameValuePair> httpRequetsBodyParamsList = null;
				try {
					httpRequetsBodyParamsList = new ArrayList<NameValuePair>();
					httpRequetsBodyParamsList.add(new BasicNameValuePair(
							"current_year", profile.get(0).CURRENT_YEAR));
					httpRequetsBodyParamsList.add(new BasicNameValuePair(
							"user_id", profile.get(0).USER_ID));
					httpRequetsBodyParamsList.add(new BasicNameValuePair(
							"current_mp", profile.get(0).CURRENT_MP));
					httpRequetsBodyParamsList.add(new BasicNameValuePair("action",
							"1"));
					httpRequetsBodyParamsList.add(new BasicNameValuePair("std",
							profile.get(0).STANDARD_ID));

					HttpRequest httpRequest = new HttpRequest();
					try {
						String result = httpRequest
								.postData(
										"https://apps.school-portal.example/erp/Products/cms/app_student_dashboard.php",
										httpRequetsBodyParamsList);

						Log.d("contact", "msg" + result);

						// Clearing before parsing means a failure partway through leaves only the
						// items read so far, and onPostExecute does not save them because host is
						// then set.
						dashboard.clear();
						TITLE.clear();
						Absent_Cnt.clear();
						Total_Cnt.clear();
						CIRCULAR_DATE.clear();

						JSONObject jObj = new JSONObject(result);

						JSONArray jsonarray_stu_att = jObj
								.getJSONArray("student_attendance");

						// Each student_attendance element adds its Absent_Cnt value as a string.
						for (int i = 0; i < jsonarray_stu_att.length(); i++) {

							Absent_Cnt.add(jsonarray_stu_att.getJSONObject(i)
									.getString("Absent_Cnt"));

						}

						JSONArray jsonarray_holi = jObj.getJSONArray("holiday");

						for (int i = 0; i < jsonarray_holi.length(); i++) {
							String holi = "";
							holi = jsonarray_holi.getJSONObject(i).getString(
									"holiday_title");
							// Titles shorter than two characters are dropped: a one-character
							// title is skipped, while a two-character one is kept.
							if (holi.length() >= 2) {
								TITLE.add(holi);
							}

						}

						JSONArray jsonarray_stu_cnt = jObj
								.getJSONArray("student_tot");

						for (int i = 0; i < jsonarray_stu_cnt.length(); i++) {

							Total_Cnt.add(jsonarray_stu_cnt.getJSONObject(i)
									.getString("Total_Cnt"));

						}

						JSONArray jsonarray_circ = jObj
								.getJSONArray("student_circular");

						for (int i = 0; i < jsonarray_circ.length(); i++) {

							CIRCULAR_DATE.add(jsonarray_circ.getJSONObject(i)
									.getString("CIRCULAR_DATE"));

						}

					} catch (HttpHostConnectException e) {
						e.printStackTrace();
						Log.d("server bandh", "msg");
						host = true;
					} catch (ConnectTimeoutException e1) {
						e1.printStackTrace();
						host = true;
					} catch (UnknownHostException e2) {
						e2.printStackTrace();
						host = true;
					} catch (SocketException es) {
						es.printStackTrace();
						host = true;
					} catch (SocketTimeoutException est) {
						est.printStackTrace();
						host = true;
					} catch (Exception e) {
						e.printStackTrace();
						host = true;
					}

				}

				catch (Exception e) {
					e.printStackTrace();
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

				// Results are saved only when host is false; after a failure the values stored by
				// an earlier run stay in place.
				if (!host) {

					// The file name is "dashboard" followed by the user id, e.g. "dashboard42", so
					// each user keeps separate dashboard data.
					SharedPreferences dashboard_pref = getSharedPreferences(
							"dashboard" + profile.get(0).USER_ID,
							MODE_PRIVATE);
					SharedPreferences.Editor editor = dashboard_pref.edit();

					// Only TITLE uses a "_size" key. The other three counts reuse the list name
					// itself, while items add the index, e.g. "Total_Cnt" holds the count and
					// "Total_Cnt0" holds the first value.
					editor.putInt("TITLE_size", TITLE.size());
					editor.putInt("Total_Cnt", Total_Cnt.size());
					editor.putInt("Absent_Cnt", Absent_Cnt.size());

					editor.putInt("CIRCULAR_DATE", CIRCULAR_DATE.size());

					for (int i = 0; i < TITLE.size(); i++) {
						editor.remove("TITLE" + i);
						editor.putString("TITLE" + i, TITLE.get(i));
					}

					for (int i = 0; i < Absent_Cnt.size(); i++) {
						editor.remove("Absent_Cnt" + i);
						editor.putString("Absent_Cnt" + i, Absent_Cnt.get(i));
					}

					for (int i = 0; i < Total_Cnt.size(); i++) {
						editor.remove("Total_Cnt" + i);
						editor.putString("Total_Cnt" + i, Total_Cnt.get(i));
					}

					for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
						editor.remove("CIRCULAR_DATE" + i);
						editor.putString("CIRCULAR_DATE" + i,
								CIRCULAR_DATE.get(i));
					}

					// commit writes before returning, so the data is on disk before the next
					// screen opens.
					editor.commit();

				}

				// Navigation happens whether or not the request succeeded, following the same size
				// rule and extras as the offline branch of startNextActivity.
				if (profile.size() <= 1) {

					finish();
					Intent i = new Intent(splash.this,
							AccountStudent.class);
					i.putExtra("school", "Sunrise Academy");
					i.putExtra("name", profile.get(pos).name);
					i.putExtra("USER_ID", profile.get(pos).USER_ID);
					i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID",
							profile.get(pos).SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
					i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
					i.putExtra("EMAIL", profile.get(pos).EMAIL);
					i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME",
							profile.get(pos).STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME",
							profile.get(pos).STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
					i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
					i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
					i.putExtra("MOBILE", profile.get(pos).MOBILE);
					i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
					i.putExtra("BRANCH", profile.get(pos).BRANCH);
					i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
					i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH",
							profile.get(pos).STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
					i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
					i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
					i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
					try {
						i.putExtra("big", images.get(pos).big);
						i.putExtra("small", images.get(pos).small);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(i);

				} else {

					finish();
					Intent j = new Intent(splash.this,
							MultipleStudent.class);
					j.putExtra("school", "Sunrise Academy");
					j.putExtra("name", profile.get(pos).name);
					j.putExtra("USER_ID", profile.get(pos).USER_ID);
					j.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
					j.putExtra("SUB_INSTITUTE_ID",
							profile.get(pos).SUB_INSTITUTE_ID);
					j.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
					j.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
					j.putExtra("EMAIL", profile.get(pos).EMAIL);
					j.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
					j.putExtra("STUD_FATHER_NAME",
							profile.get(pos).STUD_FATHER_NAME);
					j.putExtra("STUD_MOTHER_NAME",
							profile.get(pos).STUD_MOTHER_NAME);
					j.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
					j.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
					j.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
					j.putExtra("MOBILE", profile.get(pos).MOBILE);
					j.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
					j.putExtra("BRANCH", profile.get(pos).BRANCH);
					j.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
					j.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
					j.putExtra("STUDENT_PHOTO_PATH",
							profile.get(pos).STUDENT_PHOTO_PATH);
					j.putExtra("MEDIUM", profile.get(pos).MEDIUM);
					j.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
					j.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
					j.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
					try {
						j.putExtra("big", images.get(pos).big);
						j.putExtra("small", images.get(pos).small);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startActivity(j);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
