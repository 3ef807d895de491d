/*
 * Shows a screen with a white header carrying a fixed group name and two prospectus controls whose
 * click handlers do nothing. On back press the activity first finishes through the superclass,
 * then opens MainActivity when session.checkLogin() is true and Account otherwise.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class College_Common extends Activity {
	
	TextView pros;
	SessionManager session;
	ImageView stu_image;
	TextView student_name;
	LinearLayout header_layout;
	ImageButton prospectus;
	int pos=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		session = new SessionManager(getApplicationContext());
		header_layout = (LinearLayout) findViewById(R.id.header_layout1);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		student_name = (TextView) findViewById(R.id.student_name_1);
		student_name.setText("Sample School Group");
		student_name.setTextColor(Color.parseColor("#0095B1"));
		prospectus = (ImageButton) findViewById(R.id.prospectus);
		pros = (TextView) findViewById(R.id.pros);
		prospectus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		pros.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// The activity is already finishing here, so whichever screen starts becomes the next one
		// shown.
		if(session.checkLogin()){
			Intent n = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(n);
			
		}else{
			Intent n = new Intent(getApplicationContext(),Account.class);
			startActivity(n);
		}
	}
}
