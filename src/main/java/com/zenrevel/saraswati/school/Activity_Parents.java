/*
 * Shows a parent's home screen for one school. It copies student details from the launching
 * intent's extras into fields and sets the header name. It then counts the stored profiles and
 * images that belong to that school in SharedPreferences. Tapping the details button or its text
 * sends those extras on to either a single-student screen or a multiple-student screen, depending
 * on those counts. At the end of onCreate a background task posts device and version values read
 * from preferences to a registration endpoint. Back always leads to College_Common.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Activity_Parents  extends Activity{
	/**
	 * Each field starts as "" but is overwritten by Bundle.getString, which returns null for a
	 * missing key. The "" defaults therefore survive only if reading the extras throws before
	 * reaching that field.
	 */
	String name = "",USER_ID = "",INSTITUTE_ID = "",EMAIL = "",CT_FULL_NAME = "",STUD_FATHER_NAME = "",
			STUD_MOTHER_NAME = "",STUD_GENDER= "",
			BIRTHDATE= "",PERM_ADDRESS= "",MOBILE= "",ACADEMIC_YEAR= "",BRANCH= "",
			ENROLLMENT_NO= "",STUDENT_PHOTO_PATH= "",SUB_INSTITUTE_ID= "",CURRENT_YEAR= "", CURRENT_MP= "",
			SECTION_NAME= "",MEDIUM= "",big= "",small= "",STANDARD_ID= "",SECTION_ID= "",GRADE_ID= "";


	Bundle bund;
	ImageButton stu_detail;
	ImageView stu_image,log_out;
	TextView student_name,detailtext;
	LinearLayout option_layout,header_layout;
	SessionManager session;
	/**
	 * Raw entry counts read from the "profile" and "imgs" preference files. They are not the
	 * filtered list sizes.
	 */
	int size1,size2;
	String imei= "",regid="",new_version="",cur_version="";
	String school = "";
	/**
	 * Holds only the stored entries whose SCHOOL value equals school. Its size, together with
	 * images, decides the screen that a details tap opens.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	ArrayList<Image> images = new ArrayList<Image>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parents);
		
		session = new SessionManager(getApplicationContext());
		
		stu_detail = (ImageButton) findViewById(R.id.stu_detail);
		
		detailtext = (TextView) findViewById(R.id.detailtext);
		
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
	
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		log_out = (ImageView) findViewById(R.id.log_out);

		stu_image = (ImageView) findViewById(R.id.stu_image);
	
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#12223c"));
		
		// If there are no extras at all, bund is null and the first getString throws. Every field
		// then keeps its "" default. Fields assigned before a throw keep their new values.
		try {
			bund = getIntent().getExtras();
			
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
			
			STANDARD_ID = bund.getString("STANDARD_ID");
			
			SECTION_ID = bund.getString("SECTION_ID");
			
			GRADE_ID = bund.getString("GRADE_ID");
			
			big = bund.getString("big");
			
			small = bund.getString("small");
			
		} catch (Exception e) {
 
			e.printStackTrace();
		}

	// Splits on runs of whitespace, so "A  B C" gives ["A","B","C"]. A leading space yields an
	// empty first element: " A B" gives ["","A","B"]. Index 1 and index 2 are read below.
	String[] nameParts = name.split("\\s+");
		Log.d("name", "msg"+name);


		try {
			// Both branches hide option_layout. They differ only in the header text: the fixed
			// label "Student", or the second and third parts of name.
			if(session.checkLogin()) {
				
				student_name.setText("Student");

				option_layout.setVisibility(View.GONE);
				
			} else {
				
				SharedPreferences profilePref = getSharedPreferences("profile",MODE_PRIVATE);
			
				// A name with fewer than three parts throws ArrayIndexOutOfBoundsException here.
				// The outer catch handles it, and the header text is left as the layout set it.
				student_name.setText(""+nameParts[1]+" "+nameParts[2]);

				option_layout.setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Profiles are stored as indexed keys (name0, USER_ID0, SCHOOL0, name1, …) under the count
		// "Statu_size". For example, with a count of 3 where only SCHOOL0 and SCHOOL2 equal
		// school, profile ends with two entries. A missing count reads as 0, so the loop does not
		// run.
		SharedPreferences pref = getSharedPreferences("profile",MODE_PRIVATE);
		size1 = pref.getInt("Statu_size", 0);
		// Clearing first means the list holds only the matches from this pass.
		profile.clear();
		for(int i = 0;i<size1;i++){
			if(pref.getString("SCHOOL"+i,"").equals(school)) {
				profile.add(new ProfileDetails(
						pref.getString("name" + i, ""), pref.getString("USER_ID" + i, ""),
						pref.getString("INSTITUTE_ID" + i, ""),
						pref.getString("SUB_INSTITUTE_ID" + i, ""), pref.getString("CURRENT_YEAR" + i, ""),
						pref.getString("CURRENT_MP" + i, ""), pref.getString("EMAIL" + i, ""),
						pref.getString("CT_FULL_NAME" + i, ""),
						pref.getString("STUD_FATHER_NAME" + i, ""),
						pref.getString("STUD_MOTHER_NAME" + i, ""),
						pref.getString("STUD_GENDER" + i, ""), pref.getString("BIRTHDATE" + i, ""),
						pref.getString("PERM_ADDRESS" + i, ""), pref.getString("MOBILE" + i, ""),
						pref.getString("ACADEMIC_YEAR" + i, ""), pref.getString("BRANCH" + i, ""),
						pref.getString("ENROLLMENT_NO" + i, ""), pref.getString("SECTION_NAME" + i, ""),
						pref.getString("STUDENT_PHOTO_PATH" + i, ""), pref.getString("MEDIUM" + i, ""),
						pref.getString("CODE" + i, ""), pref.getString("STANDARD_ID" + i, ""),
						pref.getString("SECTION_ID" + i, ""), pref.getString("GRADE_ID" + i, ""),
						pref.getString("SCHOOL" + i, "")));
			}
		}
		SharedPreferences pref2 = getSharedPreferences("imgs",MODE_PRIVATE);
		// The loop bound comes from the "imgs" file's "Image_size". The SCHOOL and image keys are
		// read from the same file.
		size2 = pref2.getInt("Image_size", 0);
		images.clear();
		// Uses the same filter as the profile loop. An entry counts only when its SCHOOL key
		// equals school, so the number of images for other schools has no effect.
		for(int i = 0;i<size2;i++){
			if(pref2.getString("SCHOOL"+i,"").equals(school)) {
				images.add(new Image(pref2.getString("bigimg" + i, ""), pref2.getString("img" + i, ""),
						pref2.getString("user" + i, ""),pref2.getString("SCHOOL"+i,"")));
			}
		}

		// These values are read into fields here because gcm_reg reads them later from its
		// background thread.
		SharedPreferences gcm_pref = getSharedPreferences("gcmdetails",MODE_PRIVATE);
		imei= gcm_pref.getString("imei","");
		regid= gcm_pref.getString("regId","");
		// Both version strings fall back to "1.0" when the keys are absent.
		SharedPreferences vpref = getSharedPreferences("version",MODE_PRIVATE);
		new_version= vpref.getString("newVersion","1.0");
		cur_version= vpref.getString("curVersion","1.0");
		
		// AccountStudent opens only when both filtered lists have at most one entry, and that
		// includes zero. For example, profile size 1 with images size 2 goes to MultipleStudent.
		// finish() runs first so this screen does not stay behind the one it opens.
		stu_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(profile.size()<=1&&images.size()<=1){
					finish();
					// The extras are forwarded under the same keys they were read from, so the
					// target sees exactly the values this screen received.
					Intent g = new Intent(getApplicationContext(),AccountStudent.class);

					g.putExtra("school",school);
					
					g.putExtra("name",name);
					
					g.putExtra("USER_ID",USER_ID);
					
					g.putExtra("INSTITUTE_ID",INSTITUTE_ID);
					
					g.putExtra("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
					
					g.putExtra("CURRENT_YEAR",CURRENT_YEAR);
					
					g.putExtra("CURRENT_MP",CURRENT_MP);
					
					g.putExtra("EMAIL",EMAIL);
					
					g.putExtra("CT_FULL_NAME",CT_FULL_NAME);
					
					g.putExtra("STUD_FATHER_NAME",STUD_FATHER_NAME);
					
					g.putExtra("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
					
					g.putExtra("STUD_GENDER",STUD_GENDER);
					
					g.putExtra("BIRTHDATE",BIRTHDATE);
					
					g.putExtra("PERM_ADDRESS",PERM_ADDRESS);
					
					g.putExtra("MOBILE",MOBILE);
					
					g.putExtra("ACADEMIC_YEAR",ACADEMIC_YEAR);
					
					g.putExtra("BRANCH",BRANCH);
					
					g.putExtra("ENROLLMENT_NO",ENROLLMENT_NO);
					
					g.putExtra("SECTION_NAME",SECTION_NAME);
					
					g.putExtra("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
					
					g.putExtra("MEDIUM",MEDIUM);
					
					g.putExtra("big",big);
					
					g.putExtra("small",small);
					
					g.putExtra("STANDARD_ID",STANDARD_ID);
					
					g.putExtra("SECTION_ID",SECTION_ID);
					
					g.putExtra("GRADE_ID",GRADE_ID);

					startActivity(g); 
				}
				else {
					finish();
					// This branch builds the same extras as the single-student branch and differs
					// only in the target class.
					Intent g = new Intent(getApplicationContext(), MultipleStudent.class);
					g.putExtra("school", school);

					g.putExtra("name", name);

					g.putExtra("USER_ID", USER_ID);

					g.putExtra("INSTITUTE_ID", INSTITUTE_ID);

					g.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);

					g.putExtra("CURRENT_YEAR", CURRENT_YEAR);

					g.putExtra("CURRENT_MP", CURRENT_MP);

					g.putExtra("EMAIL", EMAIL);

					g.putExtra("CT_FULL_NAME", CT_FULL_NAME);

					g.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);

					g.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);

					g.putExtra("STUD_GENDER", STUD_GENDER);

					g.putExtra("BIRTHDATE", BIRTHDATE);

					g.putExtra("PERM_ADDRESS", PERM_ADDRESS);

					g.putExtra("MOBILE", MOBILE);

					g.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);

					g.putExtra("BRANCH", BRANCH);

					g.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);

					g.putExtra("SECTION_NAME", SECTION_NAME);

					g.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);

					g.putExtra("MEDIUM", MEDIUM);

					g.putExtra("big", big);

					g.putExtra("small", small);

					g.putExtra("STANDARD_ID", STANDARD_ID);

					g.putExtra("SECTION_ID", SECTION_ID);

					g.putExtra("GRADE_ID", GRADE_ID);

					startActivity(g);
				}
			}
		});
		
		// Repeats the rule and the extras of the stu_detail listener. Any change to the routing or
		// the forwarded keys must be made in both places.
		detailtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(profile.size()<=1&&images.size()<=1) {
					finish();
					Intent g = new Intent(getApplicationContext(), AccountStudent.class);

					g.putExtra("school", school);

					g.putExtra("name", name);

					g.putExtra("USER_ID", USER_ID);

					g.putExtra("INSTITUTE_ID", INSTITUTE_ID);

					g.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);

					g.putExtra("CURRENT_YEAR", CURRENT_YEAR);

					g.putExtra("CURRENT_MP", CURRENT_MP);

					g.putExtra("EMAIL", EMAIL);

					g.putExtra("CT_FULL_NAME", CT_FULL_NAME);

					g.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);

					g.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);

					g.putExtra("STUD_GENDER", STUD_GENDER);

					g.putExtra("BIRTHDATE", BIRTHDATE);

					g.putExtra("PERM_ADDRESS", PERM_ADDRESS);

					g.putExtra("MOBILE", MOBILE);

					g.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);

					g.putExtra("BRANCH", BRANCH);

					g.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);

					g.putExtra("SECTION_NAME", SECTION_NAME);

					g.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);

					g.putExtra("MEDIUM", MEDIUM);

					g.putExtra("big", big);

					g.putExtra("small", small);

					g.putExtra("STANDARD_ID", STANDARD_ID);

					g.putExtra("SECTION_ID", SECTION_ID);

					g.putExtra("GRADE_ID", GRADE_ID);

					startActivity(g);
				}
				else {
					finish();
					Intent g = new Intent(getApplicationContext(), MultipleStudent.class);
					g.putExtra("school", school);

					g.putExtra("name", name);

					g.putExtra("USER_ID", USER_ID);

					g.putExtra("INSTITUTE_ID", INSTITUTE_ID);

					g.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);

					g.putExtra("CURRENT_YEAR", CURRENT_YEAR);

					g.putExtra("CURRENT_MP", CURRENT_MP);

					g.putExtra("EMAIL", EMAIL);

					g.putExtra("CT_FULL_NAME", CT_FULL_NAME);

					g.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME);

					g.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME);

					g.putExtra("STUD_GENDER", STUD_GENDER);

					g.putExtra("BIRTHDATE", BIRTHDATE);

					g.putExtra("PERM_ADDRESS", PERM_ADDRESS);

					g.putExtra("MOBILE", MOBILE);

					g.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR);

					g.putExtra("BRANCH", BRANCH);

					g.putExtra("ENROLLMENT_NO", ENROLLMENT_NO);

					g.putExtra("SECTION_NAME", SECTION_NAME);

					g.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);

					g.putExtra("MEDIUM", MEDIUM);

					g.putExtra("big", big);

					g.putExtra("small", small);

					g.putExtra("STANDARD_ID", STANDARD_ID);

					g.putExtra("SECTION_ID", SECTION_ID);

					g.putExtra("GRADE_ID", GRADE_ID);

					startActivity(g);
				}
			}
		});
		
		// Started last, after imei, regid and the version strings have been read, because the task
		// uses those fields.
		new gcm_reg().execute();
	}

	/**
	 * A non-static inner class, so doInBackground reads the activity's current field values while
	 * it runs on a worker thread.
	 */
	public class gcm_reg extends AsyncTask<Void, Object, Void> {
		/**
		 * Stays "" unless the response parses and contains "message", so any network or parse
		 * failure leaves it empty.
		 */
		String message = "";

		@Override
		protected Void doInBackground(Void... params) {
			try {
					
				// Five form fields are sent: the two values from "gcmdetails", MOBILE from the
				// extras, and the two version strings.
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				nameValuePairs.add(new BasicNameValuePair("imei_no",imei));
			
				nameValuePairs.add(new BasicNameValuePair("regId",regid));
				
				nameValuePairs.add(new BasicNameValuePair("mobile",MOBILE));
				
				nameValuePairs.add(new BasicNameValuePair("new_version",new_version));
				
				nameValuePairs.add(new BasicNameValuePair("cur_version",cur_version));
			
				HttpRequest httpRequest = new HttpRequest();
				
				try {
					String response = httpRequest.postData("https://apps.school-erp.example/schoolerp/Products/cms/app_register.php",nameValuePairs);
					Log.d("response", "msg"+response);
					// If the response is not a JSON object, or it lacks "message", an exception is
					// thrown and caught by the inner catch. message then stays "".
					JSONObject json = new JSONObject(response);
					message = json.getString("message");
					
				}catch (Exception e) {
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
			if(message.equals("success")){
				
			}
		}
	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity. Starting College_Common afterwards
		// makes back lead there, whatever screen launched this one.
		super.onBackPressed();

		finish();
		startActivity(new Intent(getApplicationContext(),College_Common.class));
	}
}
