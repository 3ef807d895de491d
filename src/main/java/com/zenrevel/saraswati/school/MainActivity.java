/*
 * The home screen of the app: it shows a grid of image buttons and text labels, and each pair
 * opens the same school section, parent login, notifications or an external page. On creation it
 * does several things in order. It posts a welcome notification on first launch and sets up push
 * messaging with a GCM or Firebase token. It restores the saved student profiles and images from
 * shared preferences and starts two background services if they are not running. Sections are
 * shown as fragments in frame_container, and other destinations finish this activity before
 * starting a new one. The nested update task compares the installed version name with one read
 * from the store page and offers an update dialog.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;

import org.jsoup.Jsoup;

public class MainActivity extends FragmentActivity {

	/**
	 * Most buttons here have a matching label in the TextView group below. The two views in each
	 * pair get listeners that do the same thing, so a change to one click action must be made in
	 * both.
	 */
	ImageButton parents_login, ib1, ib10, ib4, ib7, ib12, ib11, notification_hub, school_fb, school_site,
			other, facilities, ib8, ad_info, ad_request, school_time;
	TextView student_name, p_login, about_text1, info_text, arequest_text, f_text, achievement_text, stime_text,
			academic_text, other_text, contact_text1, note_text, photo_text1, rules, feedback_text, school_fb_text, school_site_text;

	ImageView stu_image;
	String current_version = "", new_version = "", curVersion = "", newVersion = "", message = "", name = "",
			USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "",
			STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
			BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
			CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", CODE = "", school = "", regId = "", imei = "", newMessage = ""
					;
	/**
	 * Holds the server-registration task only while it runs; onPostExecute sets it back to null.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Default shared preferences for the app, opened in onCreate. They hold the isFirstTime flag
	 * and the isUpdate flag that the update dialog's buttons write through the shared editor
	 * below.
	 */
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	SessionManager session;
	/**
	 * Created when the activity object is constructed, so it posts to the main thread's looper;
	 * the push receiver uses it.
	 */
	public Handler myHandler = new Handler();
	/**
	 * Set by generateNotification and wrapped in the PendingIntent that opens this activity again
	 * when the notification is tapped.
	 */
	Intent notificationIntent;

	/**
	 * Rebuilt in onCreate from the "profile" preferences file. The click handlers read it, and the
	 * images list below is read with the same index.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	/**
	 * Parallel to profile: entry i comes from the keys with suffix i in the "imgs" file. It can be
	 * shorter than profile, which is why the reads from it are wrapped in try blocks.
	 */
	ArrayList<Image> images = new ArrayList<Image>();
	int pos = 0;

	LinearLayout header_layout;
	ConnectionDetector connectionDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.older_home);
		connectionDetector = new ConnectionDetector(getApplicationContext());

		session = new SessionManager(getApplicationContext());
		notification_hub = (ImageButton) findViewById(R.id.notification_hub);
		note_text = (TextView) findViewById(R.id.note_text);
		header_layout = (LinearLayout) findViewById(R.id.header_layout1);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));

		student_name = (TextView) findViewById(R.id.student_name_1);
		student_name.setText("Example Academy");
		student_name.setTextColor(Color.parseColor("#ffffff"));

		// The editor is created once and kept in a field so the update dialog callbacks can reuse
		// it later.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		// The key is missing on the first launch, so the default true applies. The flag is
		// committed before the notification is posted, so even if the notification fails, the
		// welcome message is never shown again.
		if (preferences.getBoolean("isFirstTime", true)) {
			editor.putBoolean("isFirstTime", false);
			editor.commit();
			generateNotification(getApplicationContext(), "Welcome to Sample Institute.");
		}

		// These copies are written by update.onPostExecute on an earlier run. On a fresh install
		// both read as the empty default.
		SharedPreferences sh = getSharedPreferences("version", MODE_PRIVATE);
		current_version = sh.getString("curVersion", "");
		new_version = sh.getString("newVersion", "");

		try {

			// If either check throws, the catch skips the receiver registration on the next line
			// too, so push messages broadcast to DISPLAY_MESSAGE are not received in that case.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			registerReceiver(mHandleMessageReceiver, new IntentFilter("com.zenrevel.saraswati.school.DISPLAY_MESSAGE"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The device id is stored in the "gcmdetails" preferences below and sent along with the
		// token when registering with the server.
		imei = Constants.getDeviceId(MainActivity.this);

		// getToken can return null while no token is ready yet. It is turned into an empty string
		// so the equals check below cannot throw.
		regId = FirebaseInstanceId.getInstance()
				.getToken();

		if (regId == null)
			regId = "";

		// gcm
		if (regId.equals("")) {
			// With no Firebase token, the code falls back to GCM registration using the sender id
			// string.
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

		} else {

			// With a token that the GCM registrar does not yet mark as registered on the server,
			// the token and device id are sent from a background thread, because
			// ServerUtilities.register runs network work that must stay off the main thread.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				Log.d("registered", "true");
			} else {

				final Context context = this;

				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						Log.d("regId", "msg" + regId);
						ServerUtilities.register(context, regId, imei);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field lets the finished task be collected.
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);

			}
		}

		Log.d("back regId", "msg" + regId);

		// The device id is written on every launch, whichever registration branch ran above.
		SharedPreferences shared = getSharedPreferences("gcmdetails", MODE_PRIVATE);

		SharedPreferences.Editor gcmEditor = shared.edit();
		gcmEditor.putString("imei", imei);
		gcmEditor.commit();

		parents_login = (ImageButton) findViewById(R.id.parents_login);
		ib1 = (ImageButton) findViewById(R.id.ib1);
		ad_info = (ImageButton) findViewById(R.id.ad_info);
		ad_request = (ImageButton) findViewById(R.id.ad_request);
		school_time = (ImageButton) findViewById(R.id.school_time);
		ib7 = (ImageButton) findViewById(R.id.ib7);
		facilities = (ImageButton) findViewById(R.id.facilities);
		ib8 = (ImageButton) findViewById(R.id.ib8);
		ib4 = (ImageButton) findViewById(R.id.ib4);
		ib10 = (ImageButton) findViewById(R.id.ib10);
		other = (ImageButton) findViewById(R.id.other);
		ib11 = (ImageButton) findViewById(R.id.ib11);
		school_fb = (ImageButton) findViewById(R.id.school_fb);
		school_site = (ImageButton) findViewById(R.id.school_site);
		ib12 = (ImageButton) findViewById(R.id.ib12);

		p_login = (TextView) findViewById(R.id.p_login);

		about_text1 = (TextView) findViewById(R.id.about_text1);
		info_text = (TextView) findViewById(R.id.info_text);
		arequest_text = (TextView) findViewById(R.id.arequest_text);
		stime_text = (TextView) findViewById(R.id.stime_text);
		academic_text = (TextView) findViewById(R.id.academic_text);
		f_text = (TextView) findViewById(R.id.f_text);
		achievement_text = (TextView) findViewById(R.id.achievement_text);
		rules = (TextView) findViewById(R.id.rules);
		photo_text1 = (TextView) findViewById(R.id.photo_text1);
		other_text = (TextView) findViewById(R.id.other_text);
		feedback_text = (TextView) findViewById(R.id.feedback_text);
		school_fb_text = (TextView) findViewById(R.id.school_fb_text);
		school_site_text = (TextView) findViewById(R.id.school_site_text);
		contact_text1 = (TextView) findViewById(R.id.contact_text1);

		// The label depends only on checkLogin(). When it returns true the label reads "Parents
		// Login" and the login buttons below go to Login; otherwise the label reads "Parent
		// Dashboard".
		if (session.checkLogin()) {
			p_login.setText("Parents\nLogin");
		} else {
			p_login.setText("Parent\nDashboard");
		}

		try {
			SharedPreferences sharedpreferences = getSharedPreferences("profile", Context.MODE_PRIVATE);
			// Profiles are stored flat, as key plus index, with the count under "Statu_size". For
			// example, a count of 2 reads name0, USER_ID0, and so on, and then name1, and so on. A
			// missing key becomes "", and a count of 0 leaves the list empty.
			int size = sharedpreferences.getInt("Statu_size", 0);
			Log.d("size1", "msg" + size);
			// Clearing first keeps the list from doubling if onCreate runs again on the same
			// object.
			profile.clear();

			for (int i = 0; i < size; i++) {
				profile.add(new ProfileDetails(sharedpreferences.getString("name" + i, ""),
						sharedpreferences.getString("USER_ID" + i, ""),
						sharedpreferences.getString("INSTITUTE_ID" + i, ""),
						sharedpreferences.getString("SUB_INSTITUTE_ID" + i, ""),
						sharedpreferences.getString("CURRENT_YEAR" + i, ""),
						sharedpreferences.getString("CURRENT_MP" + i, ""),
						sharedpreferences.getString("EMAIL" + i, ""),
						sharedpreferences.getString("CT_FULL_NAME" + i, ""),
						sharedpreferences.getString("STUD_FATHER_NAME" + i, ""),
						sharedpreferences.getString("STUD_MOTHER_NAME" + i, ""),
						sharedpreferences.getString("STUD_GENDER" + i, ""),
						sharedpreferences.getString("BIRTHDATE" + i, ""),
						sharedpreferences.getString("PERM_ADDRESS" + i, ""),
						sharedpreferences.getString("MOBILE" + i, ""),
						sharedpreferences.getString("ACADEMIC_YEAR" + i, ""),
						sharedpreferences.getString("BRANCH" + i, ""),
						sharedpreferences.getString("ENROLLMENT_NO" + i, ""),
						sharedpreferences.getString("SECTION_NAME" + i, ""),
						sharedpreferences.getString("STUDENT_PHOTO_PATH" + i, ""),
						sharedpreferences.getString("MEDIUM" + i, ""), sharedpreferences.getString("CODE" + i, ""),
						sharedpreferences.getString("STANDARD_ID" + i, ""),
						sharedpreferences.getString("SECTION_ID" + i, ""),
						sharedpreferences.getString("GRADE_ID" + i, ""),
						sharedpreferences.getString("SCHOOL" + i, "")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SharedPreferences imageShared = getSharedPreferences("imgs", Context.MODE_PRIVATE);
			// Same flat layout as the profiles, counted by "Image_size". Each Image takes bigimg,
			// img, user and SCHOOL for one index.
			int size = imageShared.getInt("Image_size", 0);
			images.clear();
			for (int i = 0; i < size; i++) {
				images.add(new Image(imageShared.getString("bigimg" + i, ""), imageShared.getString("img" + i, ""),
						imageShared.getString("user" + i, ""), imageShared.getString("SCHOOL" + i, "")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both branches finish this screen and open Notification. The logged-out branch reads
		// school and user from the "login" preferences, while the other branch sends fixed values.
		// The same logic is copied into the note_text listener below.
		notification_hub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (session.checkLogin()) {

					finish();

					Intent i = new Intent(getApplicationContext(), Notification.class);
					i.putExtra("school", "Example Academy");
					i.putExtra("MOBILE", "");

					startActivity(i);

				} else {

					// Missing keys yield "", so Notification can receive empty school and MOBILE
					// extras.
					SharedPreferences sh = getSharedPreferences("login", MODE_PRIVATE);
					school = sh.getString("school", "");
					MOBILE = sh.getString("user", "");

					finish();

					Intent i = new Intent(getApplicationContext(), Notification.class);
					i.putExtra("school", school);
					i.putExtra("MOBILE", MOBILE);

					startActivity(i);
				}
			}
		});

		note_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (session.checkLogin()) {

					finish();

					Intent i = new Intent(getApplicationContext(), Notification.class);
					i.putExtra("school", "Example Academy");
					i.putExtra("MOBILE", "");

					startActivity(i);

				} else {

					SharedPreferences sh = getSharedPreferences("login", MODE_PRIVATE);
					school = sh.getString("school", "");
					MOBILE = sh.getString("user", "");

					finish();

					Intent i = new Intent(getApplicationContext(), Notification.class);
					i.putExtra("school", school);
					i.putExtra("MOBILE", MOBILE);

					startActivity(i);
				}
			}
		});

		// parentsLogin button click event

		parents_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The isEmpty check comes first, so profile.get(pos) below never runs on an empty
				// list. With no saved profile, even a logged-in user is sent to Login.
				if (session.checkLogin() || profile.isEmpty()) {

					finish();
					startActivity(new Intent(getApplicationContext(), Login.class));

				} else {
					// This branch is reached only when logged in with at least one stored profile.
					// pos is 0 everywhere in this class, so the first profile is the one sent both
					// here and to MultipleStudent.
					if (profile.size() <= 1) {
						// A single profile goes straight to AccountStudent with every stored field
						// as an extra. The school name is taken from the header text, and CODE and
						// SCHOOL from the profile are not sent.
						finish();
						Intent i = new Intent(getApplicationContext(), AccountStudent.class);
						i.putExtra("school", student_name.getText().toString());
						i.putExtra("name", profile.get(pos).name);
						i.putExtra("USER_ID", profile.get(pos).USER_ID);
						i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
						i.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
						i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
						i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
						i.putExtra("EMAIL", profile.get(pos).EMAIL);
						i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
						i.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
						i.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
						i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
						i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
						i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
						i.putExtra("MOBILE", profile.get(pos).MOBILE);
						i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
						i.putExtra("BRANCH", profile.get(pos).BRANCH);
						i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
						i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
						i.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
						i.putExtra("MEDIUM", profile.get(pos).MEDIUM);
						i.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
						i.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
						i.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);

						// If images has no entry at pos, get throws. The catch then leaves out the
						// big and small extras and still starts the activity.
						try {

							i.putExtra("big", images.get(pos).big);
							i.putExtra("small", images.get(pos).small);

						} catch (Exception e) {

							e.printStackTrace();
						}

						startActivity(i);
					} else {
						// Two or more profiles open MultipleStudent, which gets the same extras
						// built from the first profile.
						finish();

						Intent i = new Intent(getApplicationContext(), MultipleStudent.class);
						i.putExtra("school", student_name.getText().toString());
						i.putExtra("name", profile.get(pos).name);
						i.putExtra("USER_ID", profile.get(pos).USER_ID);
						i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
						i.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
						i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
						i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
						i.putExtra("EMAIL", profile.get(pos).EMAIL);
						i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
						i.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
						i.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
						i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
						i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
						i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
						i.putExtra("MOBILE", profile.get(pos).MOBILE);
						i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
						i.putExtra("BRANCH", profile.get(pos).BRANCH);
						i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
						i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
						i.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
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

					}
				}

			}
		});
		// Same routing as parents_login so that the label and the button act alike. Any change
		// must be kept in step with the block above.
		p_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (session.checkLogin() || profile.isEmpty()) {

					finish();
					startActivity(new Intent(getApplicationContext(), Login.class));

				} else {
					if (profile.size() <= 1) {
						finish();
						Intent i = new Intent(getApplicationContext(), AccountStudent.class);
						i.putExtra("school", student_name.getText().toString());
						i.putExtra("name", profile.get(pos).name);
						i.putExtra("USER_ID", profile.get(pos).USER_ID);
						i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
						i.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
						i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
						i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
						i.putExtra("EMAIL", profile.get(pos).EMAIL);
						i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
						i.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
						i.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
						i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
						i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
						i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
						i.putExtra("MOBILE", profile.get(pos).MOBILE);
						i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
						i.putExtra("BRANCH", profile.get(pos).BRANCH);
						i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
						i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
						i.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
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

						Intent i = new Intent(getApplicationContext(), MultipleStudent.class);
						i.putExtra("school", student_name.getText().toString());
						i.putExtra("name", profile.get(pos).name);
						i.putExtra("USER_ID", profile.get(pos).USER_ID);
						i.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
						i.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
						i.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
						i.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
						i.putExtra("EMAIL", profile.get(pos).EMAIL);
						i.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
						i.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
						i.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
						i.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
						i.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
						i.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
						i.putExtra("MOBILE", profile.get(pos).MOBILE);
						i.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
						i.putExtra("BRANCH", profile.get(pos).BRANCH);
						i.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
						i.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
						i.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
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

					}
				}

			}
		});

		// About college button click event
		ib1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every section button and label opens its section through openSection, which puts
				// a new fragment instance in frame_container on each click.
				openSection(new Collge_about());

			}

		});
		// About college button click event

		about_text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Collge_about());

			}

		});

		// Admission info college button click event
		ad_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Collge_admission_Info());

			}

		});
		// Admission info college button click event
		info_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Collge_admission_Info());

			}

		});

		// Admission Request college button click event
		ad_request.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new AdmissionRequest());

			}

		});
		// Admission Request college button click event
		arequest_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new AdmissionRequest());

			}

		});

		// School Timing college button click event
		school_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_Timing());

			}

		});
		// School Timing college button click event
		stime_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_Timing());

			}

		});

		// Academic Calender college button click event
		ib7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_activity());

			}

		});
		// Academic Calender college button click event
		academic_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_activity());

			}

		});
		// facilities button click event
		facilities.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_facility());

			}

		});

		// facilities button click event

		f_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_facility());

			}

		});

		// Achievements button click event
		ib8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_achievements());

			}

		});
		// Achievements button click event
		achievement_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_achievements());

			}

		});

		// rules button click event
		ib4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_Rules());

			}

		});
		// rules button click event

		rules.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new College_Rules());

			}

		});

		// photo gallery button click event
		ib10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new ImageGridActivity2());

			}

		});
		// photo gallery button click event
		photo_text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new ImageGridActivity2());

			}

		});

		// other button click event
		other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Video());

			}

		});
		// other button click event
		other_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Video());

			}

		});

		// feedback button click event
		ib11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Feedback());

			}

		});
		// feedback button click event
		feedback_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Feedback());

			}

		});

		// facebook button click event
		school_fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// getPackageInfo throws NameNotFoundException when the package is not
					// installed. The catch below then opens the page URL in whatever handles https
					// links.
					int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
					if (versionCode >= 3002850) {
						Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/exampleacademy/");
						startActivity(new Intent(Intent.ACTION_VIEW, uri));

					} else {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "100000000000000")));
					}
				} catch (PackageManager.NameNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleacademy/")));
				}
			}

		});
		// facebook button click event
		school_fb_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
					if (versionCode >= 3002850) {
						Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/exampleacademy/");
						startActivity(new Intent(Intent.ACTION_VIEW, uri));

					} else {
						startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "100000000000000")));
					}
				} catch (PackageManager.NameNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleacademy/")));
				}

			}

		});

		// website button click event
		school_site.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The catch absorbs failures such as ActivityNotFoundException when no app can
				// open the link, so the tap does nothing instead of crashing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.school.example/")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// website button click event
		school_site_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.school.example/")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		// Contact Us button click event
		ib12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Contact1());

			}

		});
		// Contact Us button click event

		contact_text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openSection(new Contact1());

			}

		});

		try {
			// The service is started only when it is not found among the running services. The
			// check and the start sit in one try, so a failure in either is logged and does not
			// stop the activity.
			if (!(isMyServiceRunning(ServiceTest.class))) {
				Intent mServiceIntent = new Intent(getApplicationContext(),ServiceTest.class);
				startService(mServiceIntent);
			}
		
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
		try {
			// Same guard as above, applied to the messaging service.
			if (!(isMyServiceRunning(MyFirebaseMessagingService.class))) {
				Intent service = new Intent(getApplicationContext(), MyFirebaseMessagingService.class);
				startService(service);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Shows a section in place of the grid, as Main_Fragment does in the drawer's frame_container.
	 */
	private void openSection(Fragment section) {
		((ViewGroup) findViewById(R.id.frame_container)).removeAllViews();
		// replace only removes fragments already added to the container, not plain child views, so
		// removeAllViews must run first to clear the grid's views. Otherwise the section would
		// draw on top of them.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, section).commit();
	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service and compares fully qualified class names. It returns true on
		// the first match and false when the list has no match.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	// web version and update
	public class update extends AsyncTask<Void, Object, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {

			// Result is true only when the store's version number is higher than the installed
			// one; onPostExecute uses it to decide whether to show the dialog.
			boolean result = false;

			try {

				curVersion = getPackageManager().getPackageInfo("com.zenrevel.saraswati.school", 0).versionName;
				// newVersion starts equal to the installed version. If the request or parse below
				// throws, the two values compare equal and no update is offered.
				newVersion = curVersion;

				// Fetches the store page with a 30 second timeout and takes the own text of the
				// first softwareVersion element. If the element is absent, first() returns null
				// and the NullPointerException is caught, leaving newVersion unchanged.
				newVersion = Jsoup
						.connect("https://play.google.com/store/apps/details?id=com.zenrevel.saraswati.school&hl=en")
						.timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com").get().select("div[itemprop=softwareVersion]").first()
						.ownText();

			} catch (Exception e) {

				e.printStackTrace();
			}

			// For example, installed "1.2.3" gives 10203 and a store value of "1.3" gives 103, so
			// the result stays false. A store value of "1.2.4" gives 10204 and sets it to true.
			if (value(curVersion) < value(newVersion)) {
				result = true;
			}

			return result;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			Log.d("curVersion", "msg" + curVersion);
			Log.d("newVersion", "msg" + newVersion);

			// Both versions are saved, checked or not. onCreate reads them back into
			// current_version and new_version on the next start.
			SharedPreferences sh = getSharedPreferences("version", MODE_PRIVATE);

			SharedPreferences.Editor editor = sh.edit();
			editor.putString("curVersion", curVersion);
			editor.putString("newVersion", newVersion);
			editor.commit();

			Log.d("web update", "msg" + result + " " + value(curVersion) + " " + value(newVersion));

			if (result) {

				try {

					// The dialog cannot be dismissed by back or an outside tap, so the user must
					// pick one of the two buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);

					builder.setTitle("Update");
					builder.setMessage("New Update is available on play store.Update an App.");
					builder.setCancelable(false);
					builder.setNegativeButton("Remind me Later", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Both buttons clear isUpdate through the activity's shared editor.
							// The check skips a commit when the flag is already false.
							if(preferences.getBoolean("isUpdate", true)){
								MainActivity.this.editor.putBoolean("isUpdate", false);
								MainActivity.this.editor.commit();
							}

						}
					});

					builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							if(preferences.getBoolean("isUpdate", true)){
								MainActivity.this.editor.putBoolean("isUpdate", false);
								MainActivity.this.editor.commit();
							}

							String packageName = getPackageName();// your package
							// name

							try {
								// The market scheme opens the store app. Without an app for it,
								// ActivityNotFoundException is thrown and the https store page is
								// opened instead.
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + packageName)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

							}

						}
					});
					AlertDialog dialog = builder.create();

					dialog.show();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		}

		/**
		 * Turns a dotted version into one number by recursing on the part before the last dot,
		 * shifting it two decimal places and adding the last segment. For example, "2.5.1" gives
		 * (2*100+5)*100+1 = 20501. The order holds only while every segment after the first is
		 * below 100.
		 */
		private long value(String string) {
			try {
				string = string.trim();
				if (string.contains(".")) {
					final int index = string.lastIndexOf(".");
					// Splitting at the last dot makes the earliest segment the most significant.
					// "1.10" gives 110 and ranks above "1.9", which gives 109.
					return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
				} else {
					return Long.valueOf(string);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure, such as a null string or a non-numeric segment, yields 100 for that
			// part. If both sides fail, they compare equal and no update is reported.
			return Long.valueOf("100");
		}

	}

	// Receiving push messages
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// The pushed text is kept in newMessage. getExtras() is called without a null check,
			// so the broadcast must carry extras.
			newMessage = intent.getExtras().getString("message");
			// Waking up mobile if it is sleeping

			WakeLocker.acquire(getApplicationContext());

			myHandler.post(new Runnable() {

				@Override
				public void run() {

				}
			});

			// Releasing wake lock
			try {
				WakeLocker.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause, so it listens for connectivity
	 * broadcasts only while the screen is in the foreground.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				if (intent.getExtras() != null) {

					// The NetworkInfo extra may be absent, so both the extras and the info are
					// checked for null before the state is read.
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					if (ni != null) {
						if (ni.getState() == NetworkInfo.State.CONNECTED) {
							Log.d("connected", "msg");
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Builds a notification that reopens this activity when tapped and plays the default
	 * notification sound. It is dismissed on tap because of setAutoCancel. The message is used
	 * both as the collapsed text and as the expanded big text.
	 */
	public void generateNotification(Context context, String message) {

		int icon = R.drawable.icon;

		long when = System.currentTimeMillis();
		PendingIntent intent = null;

		try {

			// The same constructor runs again in the catch, so notificationIntent is set before
			// the PendingIntent is built in either case.
			notificationIntent = new Intent(context, MainActivity.class);

		} catch (Exception e) {

			try {
				e.printStackTrace();
				notificationIntent = new Intent(context, MainActivity.class);

			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same
		// code and intent, and creates a new one. FLAG_IMMUTABLE is needed on newer Android
		// versions, which require a mutability flag.
		intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		android.app.Notification notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setWhen(when)
				.setContentTitle("Example Academy").setAutoCancel(true)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(intent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentText(message)
				.build();

		// The id passed to notify decides replacement: a new id adds a separate entry, while a
		// repeated id replaces the earlier notification.
		Integer SID = ServiceUtility.randInt(0, 9999999);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(SID, notification);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted to empty the cache folder and ask for confirmation instead of
		// closing at once. The cache is cleared even if the user then chooses No.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			System.gc();
			trimCache(this);

			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
			builder.setTitle("Example Academy").setCancelable(false).setMessage("Are you sure you want to Exit?")
					.setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							// On Yes, this screen finishes and Exiter starts in a new task.
							// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks it to be cleared when the
							// task is reset.
							finish();

							Intent intent = new Intent(getApplicationContext(), Exiter.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							startActivity(intent);

						}
					})

					.create().show();

		}

		// Returning true for back consumes the key, so the default back handling never runs. Other
		// keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	/**
	 * Deletes the app's cache directory recursively and ignores any exception, so a partial delete
	 * is silent.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Depth-first: each child is deleted before its parent. The first child that fails stops the
	 * walk and returns false, leaving the remaining entries in place. A plain file skips the loop
	 * and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {

			Log.d("on pause", "msg");
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught here.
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
			// Registering on every resume pairs with the unregister in onPause, so the receiver is
			// never registered twice.
			registerReceiver(networkReceiver, intentFilter);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
