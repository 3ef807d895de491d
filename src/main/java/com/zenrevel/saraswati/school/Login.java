/*
 * Runs a two-step login by mobile number, then opens the student screens. The first press of the
 * main button posts the number to a login endpoint, parses one profile per returned student row,
 * persists those rows and the expected verification code in SharedPreferences, and switches the
 * screen to code entry. A matching code then rebuilds the profile list from preferences, fetches
 * dashboard data for the first student, caches it and starts the next activity. The button caption
 * ("Sign In" or "Enter OTP") selects which step a click runs, and the "otp_details" flag lets a
 * restart reopen on the code step. AsyncTask inner classes fill the activity's fields and lists in
 * the background, and their onPostExecute methods act on them on the UI thread.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the selected student's details as plain string fields. Both task results and preference
 * reads write into these fields, and they are what every outgoing intent carries as extras.
 */
public class Login extends Activity
{
	EditText editTextuserLogin,editTextPasswordToLogin;
	Button buttonSignIn;
	LinearLayout otp_layout,mobile_no;
	
	TextView power_login;
	ProgressDialog progressDialog;
	SessionManager session;

	public SharedPreferences.Editor editor;

	/**
	 * Holds the IS_SUCCESS value from the last row the login task parsed. It stays "" when the
	 * request or the parse fails before any row is read.
	 */
	String message = "";
	String name = "";
	/**
	 * Each of these fields is set from the last parsed login row, or from index 0 of the stored
	 * profile, whichever ran most recently.
	 */
	String USER_ID = "";
	String INSTITUTE_ID = "";
	String EMAIL="";
	String CT_FULL_NAME="";
	String STUD_FATHER_NAME="";
	String STUD_MOTHER_NAME="";
	String STUD_GENDER="";
	String BIRTHDATE="";
	String PERM_ADDRESS="";
	String MOBILE="";
	String ACADEMIC_YEAR="";
	String BRANCH="";
	String ENROLLMENT_NO="";
	String STUDENT_PHOTO_PATH="";
	String SUB_INSTITUTE_ID="";
	String CURRENT_YEAR="";
	String CURRENT_MP="";
	String SECTION_NAME="";
	String MEDIUM="";
	/**
	 * Holds the expected verification code. onCreate loads it from "otp_details", the login parse
	 * overwrites it, and both code-entry paths compare the typed text against it.
	 */
	String CODE="";
	String STANDARD_ID="";
	String SECTION_ID="";
	String GRADE_ID="";
	/**
	 * Set to a fixed name in onCreate. It is then stamped onto every profile, image entry and the
	 * "login" preferences.
	 */
	String school="";
	String VER="";
	String frame="";
	public SharedPreferences preferences;

	LinearLayout resend_lay;

	TextView forget_otp;
	String ip="";
	/**
	 * Read from the "gcmdetails" preferences in onCreate and sent with the login request. It is ""
	 * when nothing was stored.
	 */
	String imei="";
	ConnectionDetector connectionDetector;
	WebView call_otp_web;
	Bundle bundle;
	/**
	 * scaled1 is the large icon and smallIcon the small one. back_img or the default drawable
	 * fills them, and BitMapToString turns them into Base64 extras.
	 */
	Bitmap largeIcon,scaled1,smallIcon;
	ImageView right;
	Button otp;
	TextView resend;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		try
		{
			// The status bar colour can only be set on API 21 and later. Failures are only logged,
			// so the rest of the setup still runs.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			{
				Window w = getWindow();
				w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.setStatusBarColor(getResources().getColor(R.color.text));
			}
		}
		catch(Exception ec)
		{
			ec.printStackTrace();
		}

		call_otp_web=(WebView)findViewById(R.id.call_otp_web);

		connectionDetector=new ConnectionDetector(this.getApplicationContext());
		right=(ImageView)findViewById(R.id.right);

		bundle=getIntent().getExtras();
		school="Demo Academy";
		// This one dialog is shared by the login, back_img and dashboard tasks. back_img's
		// onPostExecute dismisses it on success, and the failure branches of the login task
		// dismiss it on error.
		progressDialog = new ProgressDialog(Login.this,ProgressDialog.THEME_HOLO_DARK);

		session=new SessionManager(this.getApplicationContext());

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		otp_layout=(LinearLayout)findViewById(R.id.otp_layout);
		mobile_no=(LinearLayout)findViewById(R.id.mobile_no);

		forget_otp=(TextView)findViewById(R.id.forget_otp);
		power_login=(TextView)findViewById(R.id.power_login);
		resend=(TextView)findViewById(R.id.resend);
		String versionName="";

		String package_name=getPackageName();

		try
		{
			// The installed version name is appended to the footer text. If the lookup fails, the
			// footer keeps its layout text.
			versionName=getPackageManager().getPackageInfo(""+package_name,0).versionName;

			power_login.setText(""+getResources().getString(R.string.power)+" | v"+versionName+"");

		}
		catch(Exception ec)
		{
			ec.printStackTrace();
		}

		otp=(Button)findViewById(R.id.otp) ;

		buttonSignIn = (Button) findViewById(R.id.buttonSignIn);

		editTextuserLogin = (EditText) findViewById(R.id.editTextuserLogin);
		editTextuserLogin.setTypeface(Typeface.SANS_SERIF);
		editTextuserLogin.setHintTextColor(Color.parseColor("#807063"));

		editTextPasswordToLogin = (EditText) findViewById(R.id.editTextPasswordToLogin);
		editTextPasswordToLogin.setTypeface(Typeface.SANS_SERIF);
		editTextPasswordToLogin.setHintTextColor(Color.parseColor("#807063"));

		resend_lay=(LinearLayout)findViewById(R.id.resend_lay);

		SharedPreferences sp=this.getSharedPreferences("gcmdetails", MODE_PRIVATE);
		imei=sp.getString("imei", "");

		// shared pref

		try
		{
			// The flag is stored as the strings "true" or "false", and defaults to "false" so a
			// fresh install starts on the mobile-number step. Any other value leaves the layout's
			// default visibilities unchanged.
			SharedPreferences sp1 = this.getSharedPreferences("otp_details", MODE_PRIVATE);
			String otp = sp1.getString("otp", "false");
			CODE=sp1.getString("otp_val", "");


			// Restores the code step after a restart. The student fields are reloaded from the
			// index-0 keys that the login task wrote.
			if(otp.equals("true"))
			{
				otp_layout.setVisibility(View.VISIBLE);
				resend_lay.setVisibility(View.VISIBLE);
				mobile_no.setVisibility(View.GONE);
				buttonSignIn.setText("Enter OTP");

				// the mobile and the first student of the login that sent the OTP, for the otp button
				editTextuserLogin.setText(this.getSharedPreferences("login", MODE_PRIVATE).getString("user", ""));
				SharedPreferences sp2 = this.getSharedPreferences("profile", MODE_PRIVATE);
				name=sp2.getString("name0", "");
				USER_ID=sp2.getString("USER_ID0", "");
				INSTITUTE_ID=sp2.getString("INSTITUTE_ID0", "");
				SUB_INSTITUTE_ID=sp2.getString("SUB_INSTITUTE_ID0", "");
				CURRENT_YEAR=sp2.getString("CURRENT_YEAR0", "");
				CURRENT_MP=sp2.getString("CURRENT_MP0", "");
				EMAIL=sp2.getString("EMAIL0", "");
				CT_FULL_NAME=sp2.getString("CT_FULL_NAME0", "");
				STUD_FATHER_NAME=sp2.getString("STUD_FATHER_NAME0", "");
				STUD_MOTHER_NAME=sp2.getString("STUD_MOTHER_NAME0", "");
				STUD_GENDER=sp2.getString("STUD_GENDER0", "");
				BIRTHDATE=sp2.getString("BIRTHDATE0", "");
				PERM_ADDRESS=sp2.getString("PERM_ADDRESS0", "");
				MOBILE=sp2.getString("MOBILE0", "");
				ACADEMIC_YEAR=sp2.getString("ACADEMIC_YEAR0", "");
				BRANCH=sp2.getString("BRANCH0", "");
				ENROLLMENT_NO=sp2.getString("ENROLLMENT_NO0", "");
				SECTION_NAME=sp2.getString("SECTION_NAME0", "");
				STUDENT_PHOTO_PATH=sp2.getString("STUDENT_PHOTO_PATH0", "");
				MEDIUM=sp2.getString("MEDIUM0", "");
				STANDARD_ID=sp2.getString("STANDARD_ID0", "");
				SECTION_ID=sp2.getString("SECTION_ID0", "");
				GRADE_ID=sp2.getString("GRADE_ID0", "");
			}
			else if(otp.equals("false"))
			{
				otp_layout.setVisibility(View.GONE);
				resend_lay.setVisibility(View.GONE);
				mobile_no.setVisibility(View.VISIBLE);
				buttonSignIn.setText("Sign In");
			}
		}
		catch (Exception ec)
		{
			ec.printStackTrace();
		}

		editTextuserLogin.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{
				// A new chk_mobile task starts on every edit that leaves exactly 10 characters
				// while online. For example, the 9th digit hides the mark, the 10th triggers a
				// check, and an 11th hides it again.
				if(editTextuserLogin.length()==10 && connectionDetector.isConnectingToInternet())
				{
					new chk_mobile().execute();
				}
				else
				{
					right.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Restores the hint colour once the field is emptied.
				if(editable.toString().length()<=0)
				{
					editTextuserLogin.setHintTextColor(Color.parseColor("#807063"));
				}
			}
		});

		editTextPasswordToLogin.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				if(editable.toString().length()<=0)
				{
					editTextPasswordToLogin.setHintTextColor(Color.parseColor("#807063"));
				}
			}
		});

		buttonSignIn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The caption doubles as the step indicator, so any change to these two strings
				// must match the setText calls in onCreate and in login.onPostExecute.
				if(buttonSignIn.getText().toString().equals("Sign In"))
				{
					// The checks run in a fixed order: empty, longer than 10, shorter than 10,
					// offline. Only exactly 10 characters with a connection reach the request.
					if(editTextuserLogin.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(),"Enter Your Mobile Number.", Toast.LENGTH_LONG).show();
					}
					else if(editTextuserLogin.getText().toString().length()>10)
					{
						Toast.makeText(getApplicationContext(),"Enter Vaild Mobile Number.",Toast.LENGTH_LONG).show();
					}
					else if(editTextuserLogin.getText().toString().length()<10)
					{
						Toast.makeText(getApplicationContext(),"Enter Vaild Mobile Number.",Toast.LENGTH_LONG).show();
					}
					else if(connectionDetector.isConnectingToInternet()==false)
					{
						Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_LONG).show();
					}
					else
					{
						// Hides the keyboard before the progress dialog appears. getCurrentFocus
						// can return null, so the null check is needed.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						View focusedView = getCurrentFocus();
						if (focusedView != null)
						{
							imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
						}

						progressDialog.setMessage("Loading...");
						progressDialog.setCancelable(false);
						progressDialog.show();

						new login().execute();
					}
				}
				else if(buttonSignIn.getText().toString().equals("Enter OTP"))
				{

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusedView = getCurrentFocus();
					if (focusedView != null)
					{
						imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
					}

					// Step two checks in order: empty, mismatch, offline. The last condition is
					// always true once reached, because the mismatch case was handled above.
					if(editTextPasswordToLogin.getText().toString().equals(""))
					{
						Toast.makeText(getApplicationContext(),"Enter OTP.",Toast.LENGTH_LONG).show();
					}
					else if(editTextPasswordToLogin.getText().toString().equals(CODE)==false)
					{
						Toast.makeText(getApplicationContext(),"Your OTP Code is Invalid.",Toast.LENGTH_LONG).show();
					}
					else if(connectionDetector.isConnectingToInternet()==false)
					{
						Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_LONG).show();
					}
					else if(editTextPasswordToLogin.getText().toString().equals(CODE))
					{
						try
						{
							// The code flag is cleared before anything else, so the next launch
							// opens on the Sign In step even if a later step here fails.
							SharedPreferences sp = getSharedPreferences("otp_details", MODE_PRIVATE);
							SharedPreferences.Editor Ed = sp.edit();
							Ed.putString("otp", "false");
							Ed.putString("otp_val","");
							Ed.commit();
						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}

						int size1=0;

						try
						{
							//profile sharedpref

							SharedPreferences sp=getSharedPreferences("profile", MODE_PRIVATE);

							// The count comes from the "Statu_size" key written by
							// login.onPostExecute. If it was never written it is 0, the list stays
							// empty, and the profile.get(0) calls below throw and are only logged.
							size1=sp.getInt("Statu_size", 0);
							Log.d("size1","msg"+size1);
							profile.clear();

							for(int i=0;i<size1;i++)
							{
								Log.d("multiple school","msg"+school);
								Log.d("multiple school1","msg"+sp.getString("SCHOOL"+i, ""));

								// Keys carry the row index as a suffix; for example, the second
								// student's id is read from "USER_ID1". The argument order must
								// match the ProfileDetails constructor call in the login task.
								profile.add(new ProfileDetails(sp.getString("name"+i, ""),sp.getString("USER_ID"+i, ""),sp.getString("INSTITUTE_ID"+i, ""),sp.getString("SUB_INSTITUTE_ID"+i,""),sp.getString("CURRENT_YEAR"+i,""),sp.getString("CURRENT_MP"+i,""),sp.getString("EMAIL"+i, ""),sp.getString("CT_FULL_NAME"+i, ""),sp.getString("STUD_FATHER_NAME"+i, ""),sp.getString("STUD_MOTHER_NAME"+i, ""),sp.getString("STUD_GENDER"+i, ""),sp.getString("BIRTHDATE"+i, ""),sp.getString("PERM_ADDRESS"+i, ""),sp.getString("MOBILE"+i, ""),sp.getString("ACADEMIC_YEAR"+i, ""),sp.getString("BRANCH"+i, ""),sp.getString("ENROLLMENT_NO"+i, ""),sp.getString("SECTION_NAME"+i, ""),sp.getString("STUDENT_PHOTO_PATH"+i, ""),sp.getString("MEDIUM"+i, ""),sp.getString("CODE"+i,""),sp.getString("STANDARD_ID"+i,""),sp.getString("SECTION_ID"+i,""),sp.getString("GRADE_ID"+i,""),sp.getString("SCHOOL"+i,"")));


							}
						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}


						try
						{
							// The session is created from the first profile's MOBILE value. An
							// empty list makes this throw, and the exception is only logged.
							session.createLoginSession(profile.get(0).MOBILE);
						}
						catch(Exception ec)
						{
							ec.printStackTrace();
						}
						// shared pref

						try
						{
							// Rebuilds the image list from the "imgs" preferences that back_img
							// writes, using the count stored under "Image_size".
							SharedPreferences sp=getSharedPreferences("imgs", MODE_PRIVATE);
							size1=sp.getInt("Image_size", 0);

							images.clear();

							for(int i=0;i<size1;i++)
							{

								images.add(new Image(sp.getString("bigimg"+i, ""), sp.getString("img"+i, ""),sp.getString("user"+i, ""),sp.getString("SCHOOL"+i, "")));
							}

							Log.d("size of image","msg"+images.size());

						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}

						try
						{
							// Loads the bundled default image, which is assigned to both scaled1
							// and smallIcon below. The extras therefore carry this image rather
							// than any downloaded photo.
							largeIcon= BitmapFactory.decodeResource(getResources(),R.drawable.default50);
						}
						catch(Exception ec)
						{
							ec.printStackTrace();
						}


						try
						{

							// Copies the first profile into the fields. These values drive the
							// dashboard request and every extra sent by the dashboard task.
							name = profile.get(0).name;
							USER_ID = profile.get(0).USER_ID;
							INSTITUTE_ID = profile.get(0).INSTITUTE_ID;
							EMAIL = profile.get(0).EMAIL;
							CT_FULL_NAME=profile.get(0).CT_FULL_NAME;
							STUD_FATHER_NAME=profile.get(0).STUD_FATHER_NAME;
							STUD_MOTHER_NAME=profile.get(0).STUD_MOTHER_NAME;
							STUD_GENDER=profile.get(0).STUD_GENDER;
							BIRTHDATE=profile.get(0).BIRTHDATE;
							PERM_ADDRESS=profile.get(0).PERM_ADDRESS;
							MOBILE=profile.get(0).MOBILE;
							ACADEMIC_YEAR=profile.get(0).ACADEMIC_YEAR;
							BRANCH=profile.get(0).BRANCH;
							ENROLLMENT_NO=profile.get(0).ENROLLMENT_NO;
							SUB_INSTITUTE_ID=profile.get(0).SUB_INSTITUTE_ID;
							CURRENT_YEAR=profile.get(0).CURRENT_YEAR;
							CURRENT_MP=profile.get(0).CURRENT_MP;
							SECTION_NAME=profile.get(0).SECTION_NAME;
							STUDENT_PHOTO_PATH=profile.get(0).STUDENT_PHOTO_PATH;
							MEDIUM=profile.get(0).MEDIUM;
							CODE=profile.get(0).APP_VERIFICATION_CODE;
							STANDARD_ID=profile.get(0).STANDARD_ID;
							SECTION_ID=profile.get(0).SECTION_ID;
							GRADE_ID=profile.get(0).GRADE_ID;
							scaled1=largeIcon;smallIcon=largeIcon;
						}
						catch (Exception ec)
						{
							ec.printStackTrace();
						}


						progressDialog.setMessage("Loading...");
						progressDialog.setCancelable(false);
						progressDialog.show();

						// The dashboard task finishes this activity and opens the next screen from
						// its onPostExecute.
						new dashboard().execute();

					}

				}

			}
		});

		resend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Clearing the flag and restarting the activity makes onCreate open on the
					// mobile-number step again. The two animation resources replace the default
					// transition.
					SharedPreferences sp = getSharedPreferences("otp_details", MODE_PRIVATE);
					SharedPreferences.Editor Ed = sp.edit();
					Ed.putString("otp", "false");
					Ed.putString("otp_val","");
					Ed.commit();
				}
				catch (Exception ec)
				{
					ec.printStackTrace();
				}

				finish();
				startActivity(new Intent(getApplicationContext(), Login.class));
				overridePendingTransition(R.anim.anim1, R.anim.anim2);
			}
		});

		forget_otp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Restarts without touching "otp_details", so onCreate reopens on whichever step
				// the stored flag says.
				finish();
				Intent i=new Intent(getApplicationContext(), Login.class);
				startActivity(i);
			}
		});

		otp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This button finishes login directly with the fields loaded in onCreate or by the
				// last login parse, and skips the dashboard fetch. If no bitmap was ever set,
				// BitMapToString returns "" for both icon extras.
				if(editTextPasswordToLogin.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(),"Enter OTP",Toast.LENGTH_SHORT).show();

				}
				else if(editTextPasswordToLogin.getText().toString().equals(CODE))
				{
					// The session is keyed by the typed mobile text here, whereas the main
					// button's path uses the first profile's MOBILE.
					session.createLoginSession(editTextuserLogin.getText().toString());

					Toast.makeText(getApplicationContext(),"Login Successful.",Toast.LENGTH_SHORT).show();
					finish();
					Intent i=new Intent(getApplicationContext(), Activity_Parents.class);
					i.putExtra("school",school);
					i.putExtra("name",name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID",INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR",CURRENT_YEAR);
					i.putExtra("CURRENT_MP",CURRENT_MP);
					i.putExtra("EMAIL",EMAIL);
					i.putExtra("CT_FULL_NAME",CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME",STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER",STUD_GENDER);
					i.putExtra("BIRTHDATE",BIRTHDATE);
					i.putExtra("PERM_ADDRESS",PERM_ADDRESS);
					i.putExtra("MOBILE",MOBILE);
					i.putExtra("ACADEMIC_YEAR",ACADEMIC_YEAR);
					i.putExtra("BRANCH",BRANCH);
					i.putExtra("ENROLLMENT_NO",ENROLLMENT_NO);
					i.putExtra("SECTION_NAME",SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM",MEDIUM);
					i.putExtra("STANDARD_ID",STANDARD_ID);
					i.putExtra("SECTION_ID",SECTION_ID);
					i.putExtra("GRADE_ID",GRADE_ID);
					i.putExtra("big",BitMapToString(scaled1));
					i.putExtra("small",BitMapToString(smallIcon));

					startActivity(i);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Your OTP Code is invalid.",Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * One entry per student row from the login response, or per indexed block in the "profile"
	 * preferences. The login task, the code step and the dashboard task all share this list.
	 */
	ArrayList<ProfileDetails> profile=new ArrayList<ProfileDetails>();

	/**
	 * Posts the login form in the background and fills message, the fields and the profile list.
	 * onPostExecute then persists the result or shows an error dialog.
	 */
	public class login extends AsyncTask<Void,Object,Void>
	{
		String msg="";
		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				ArrayList<NameValuePair> request_data=new ArrayList<NameValuePair>();
				// The mobile number goes as user_name, alongside the password field's text, a
				// fixed sellogin value and the stored imei.
				request_data.add(new BasicNameValuePair("user_name", editTextuserLogin.getText().toString()));
				request_data.add(new BasicNameValuePair("password", editTextPasswordToLogin.getText().toString()));
				request_data.add(new BasicNameValuePair("sellogin","3"));
				request_data.add(new BasicNameValuePair("imei_no",imei));

				HttpRequest request_profile=new HttpRequest();

				String responseProfile = request_profile.postData("https://apps.erp-portal.example/schoolerp/Products/cms/app_login_student_profile.php", request_data);

				Log.d("response","msg");
				// Both lists are cleared before parsing so that repeated sign-ins do not duplicate
				// entries.
				profile.clear();
				images.clear();

				JSONObject job = new JSONObject(responseProfile);
				JSONArray ja = job.getJSONArray("submenu");

				// message ends up as the last row's IS_SUCCESS, so when rows disagree only the
				// last one counts. An empty array leaves message unchanged.
				for(int i=0;i<ja.length();i++)
				{
					// a missing IS_SUCCESS stops parsing altogether
					message=ja.getJSONObject(i).getString("IS_SUCCESS");

					// A row missing any of these keys is skipped and not added to the list, but
					// message is already taken from it. Fields read before the missing key keep
					// that row's values.
					try
					{
						name =ja.getJSONObject(i).getString("FULL_NAME");
						USER_ID=ja.getJSONObject(i).getString("USER_ID");
						INSTITUTE_ID=ja.getJSONObject(i).getString("INSTITUTE_ID");
						EMAIL=ja.getJSONObject(i).getString("EMAIL");
						CT_FULL_NAME=ja.getJSONObject(i).getString("CT_FULL_NAME");
						STUD_FATHER_NAME=ja.getJSONObject(i).getString("STUD_FATHER_NAME");
						STUD_MOTHER_NAME=ja.getJSONObject(i).getString("STUD_MOTHER_NAME");
						STUD_GENDER=ja.getJSONObject(i).getString("STUD_GENDER");
						BIRTHDATE=ja.getJSONObject(i).getString("BIRTHDATE");
						PERM_ADDRESS=ja.getJSONObject(i).getString("PERM_ADDRESS");
						MOBILE=ja.getJSONObject(i).getString("MOBILE");
						ACADEMIC_YEAR=ja.getJSONObject(i).getString("ACADEMIC_YEAR");
						BRANCH=ja.getJSONObject(i).getString("BRANCH");
						ENROLLMENT_NO=ja.getJSONObject(i).getString("ENROLLMENT_NO");
						SUB_INSTITUTE_ID=ja.getJSONObject(i).getString("SUB_INSTITUTE_ID");
						CURRENT_YEAR=ja.getJSONObject(i).getString("CURRENT_YEAR");
						CURRENT_MP=ja.getJSONObject(i).getString("CURRENT_MP");
						SECTION_NAME=ja.getJSONObject(i).getString("SECTION_NAME");
						STUDENT_PHOTO_PATH=ja.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
						MEDIUM=ja.getJSONObject(i).getString("MEDIUM");
						CODE=ja.getJSONObject(i).getString("APP_VERIFICATION_CODE");
						STANDARD_ID=ja.getJSONObject(i).getString("STANDARD_ID");
						SECTION_ID=ja.getJSONObject(i).getString("SECTION_ID");
						GRADE_ID=ja.getJSONObject(i).getString("GRADE_ID");

						// CODE is overwritten by each row, so the code persisted afterwards is the
						// last row's APP_VERIFICATION_CODE.
						profile.add(new ProfileDetails(name,USER_ID,INSTITUTE_ID,SUB_INSTITUTE_ID,CURRENT_YEAR,CURRENT_MP,EMAIL,CT_FULL_NAME,STUD_FATHER_NAME,STUD_MOTHER_NAME,STUD_GENDER,BIRTHDATE,PERM_ADDRESS,MOBILE,ACADEMIC_YEAR,BRANCH,ENROLLMENT_NO,SECTION_NAME,STUDENT_PHOTO_PATH,MEDIUM,CODE,STANDARD_ID,SECTION_ID,GRADE_ID,school));
					}

					catch(Exception ecin)
					{
						ecin.printStackTrace();
					}
				}

			}
			catch(Exception ec)
			{
				ec.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);

			try
			{
				// On "Y" the screen switches to the code step and the results are persisted. The
				// progress dialog stays up until the first back_img download finishes.
				if(message.equals("Y"))
				{

					try
					{
						buttonSignIn.setText("Enter OTP");
						otp_layout.setVisibility(View.VISIBLE);
						mobile_no.setVisibility(View.GONE);
						resend_lay.setVisibility(View.VISIBLE);
					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}

					// Storing OTP state into SharedPreferences
					try
					{
						SharedPreferences sp1 = getSharedPreferences("otp_details", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp1.edit();
						Ed.putString("otp", "true");
						Ed.putString("otp_val",CODE);
						Ed.commit();
					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}

					// shared pref

					try
					{
						SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp.edit();
						Ed.putString("user", editTextuserLogin.getText().toString());
						// The "login" file keeps the typed mobile as both user and cid, along with
						// the password field text and the school name; onCreate reads back "user".
						Ed.putString("pass", editTextPasswordToLogin.getText().toString());
						Ed.putString("cid", editTextuserLogin.getText().toString());
						Ed.putString("school",school);
						Ed.commit();
					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}

					// shared pref

					try
					{
						SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
						SharedPreferences.Editor Ed = sp.edit();
						// The count tells the code step how many indexed blocks to read. Blocks at
						// higher indexes from an earlier, larger result remain in the file but are
						// never read.
						Ed.putInt("Statu_size",profile.size());

						for(int i=0;i<profile.size();i++)
						{
							Ed.remove("name"+i);
							Ed.putString("name"+i, profile.get(i).name);
							Ed.remove("USER_ID"+i);
							Ed.putString("USER_ID"+i, profile.get(i).USER_ID);
							Ed.remove("INSTITUTE_ID"+i);
							Ed.putString("INSTITUTE_ID"+i, profile.get(i).INSTITUTE_ID);
							Ed.remove("EMAIL"+i);
							Ed.putString("EMAIL"+i, profile.get(i).EMAIL);
							Ed.remove("CT_FULL_NAME"+i);
							Ed.putString("CT_FULL_NAME"+i, profile.get(i).CT_FULL_NAME);
							Ed.remove("STUD_FATHER_NAME"+i);
							Ed.putString("STUD_FATHER_NAME"+i, profile.get(i).STUD_FATHER_NAME);
							Ed.remove("STUD_MOTHER_NAME"+i);
							Ed.putString("STUD_MOTHER_NAME"+i, profile.get(i).STUD_MOTHER_NAME);
							Ed.remove("STUD_GENDER"+i);
							Ed.putString("STUD_GENDER"+i, profile.get(i).STUD_GENDER);
							Ed.remove("BIRTHDATE"+i);
							Ed.putString("BIRTHDATE"+i, profile.get(i).BIRTHDATE);
							Ed.remove("PERM_ADDRESS"+i);
							Ed.putString("PERM_ADDRESS"+i, profile.get(i).PERM_ADDRESS);
							Ed.remove("MOBILE"+i);
							Ed.putString("MOBILE"+i, profile.get(i).MOBILE);
							Ed.remove("ACADEMIC_YEAR"+i);
							Ed.putString("ACADEMIC_YEAR"+i, profile.get(i).ACADEMIC_YEAR);
							Ed.remove("BRANCH"+i);
							Ed.putString("BRANCH"+i, profile.get(i).BRANCH);
							Ed.remove("ENROLLMENT_NO"+i);
							Ed.putString("ENROLLMENT_NO"+i, profile.get(i).ENROLLMENT_NO);
							Ed.remove("SUB_INSTITUTE_ID"+i);
							Ed.putString("SUB_INSTITUTE_ID"+i,profile.get(i).SUB_INSTITUTE_ID);
							Ed.remove("CURRENT_YEAR"+i);
							Ed.putString("CURRENT_YEAR"+i,profile.get(i).CURRENT_YEAR);
							Ed.remove("CURRENT_MP"+i);
							Ed.putString("CURRENT_MP"+i,profile.get(i).CURRENT_MP);
							Ed.remove("SECTION_NAME"+i);
							Ed.putString("SECTION_NAME"+i, profile.get(i).SECTION_NAME);
							Ed.remove("STUDENT_PHOTO_PATH"+i);
							Ed.putString("STUDENT_PHOTO_PATH"+i, profile.get(i).STUDENT_PHOTO_PATH);
							Ed.remove("MEDIUM"+i);
							Ed.putString("MEDIUM"+i, profile.get(i).MEDIUM);
							Ed.remove("STANDARD_ID"+i);
							Ed.putString("STANDARD_ID"+i,profile.get(i).STANDARD_ID);
							Ed.remove("SECTION_ID"+i);
							Ed.putString("SECTION_ID"+i,profile.get(i).SECTION_ID);
							Ed.remove("GRADE_ID"+i);
							Ed.putString("GRADE_ID"+i,profile.get(i).GRADE_ID);
							Ed.remove("SCHOOL"+i);
							Ed.putString("SCHOOL"+i,profile.get(i).school);
						}

						Ed.commit();

					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}

					try
					{
						for(int i=0;i<profile.size();i++)
						{
							// One download runs per student. Each completion appends to images and
							// rewrites the whole "imgs" set.
							new back_img(profile.get(i).STUDENT_PHOTO_PATH,profile.get(i).USER_ID,school).execute();
						}
					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}
				}
				else if(message.equals("N"))
				{
					// On "N" the dialog shows the raw status string, and its single OK button only
					// closes the dialog.
					progressDialog.dismiss();

					final Dialog dialog = new Dialog(Login.this);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView((Login.this).getLayoutInflater().inflate(R.layout.layout_materialdialog, null));
					dialog.setCancelable(false);

					TextView tv=(TextView) dialog.findViewById(R.id.alert_msg);
					final EditText taskEditText = (EditText) dialog.findViewById(R.id.number);
					Button cancel = (Button) dialog.findViewById(R.id.no);
					Button create = (Button) dialog.findViewById(R.id.yes);

					tv.setText(message + "");
					cancel.setText("OK");
					create.setVisibility(View.GONE);

					cancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							dialog.dismiss();
						}
					});

					dialog.show();

				}
				else
				{

					// Reached for any other status, including "" after a failed request or parse.
					// The empty case gets a generic text, and otherwise the server's status string
					// is shown.
					progressDialog.dismiss();

					final Dialog dialog = new Dialog(Login.this);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView((Login.this).getLayoutInflater().inflate(R.layout.layout_materialdialog, null));
					dialog.setCancelable(false);

					TextView tv=(TextView) dialog.findViewById(R.id.alert_msg);
					final EditText taskEditText = (EditText) dialog.findViewById(R.id.number);
					Button cancel = (Button) dialog.findViewById(R.id.no);
					Button create = (Button) dialog.findViewById(R.id.yes);

					if(message.length()<1)
					{
						tv.setText("Due to some Technical issue you can not Login right now.");
					}
					else
					{
						tv.setText(message + "");
					}

					cancel.setText("OK");
					create.setVisibility(View.GONE);

					cancel.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							dialog.dismiss();
						}
					});

					dialog.show();
				}
			}
			catch (Exception ec)
			{
				ec.printStackTrace();
			}
		}
	}

	/**
	 * Encodes a bitmap as PNG bytes and returns them as Base64 text. PNG is lossless, so the
	 * quality argument has no effect, and Base64.DEFAULT inserts line breaks. A null bitmap throws
	 * inside the try, so the method returns "".
	 */
	public String BitMapToString(Bitmap bitmap)
	{
		String temp="";
		try
		{
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b=baos.toByteArray();
			temp=Base64.encodeToString(b, Base64.DEFAULT);

		}
		catch(Exception ec)
		{
			ec.printStackTrace();
		}
		return temp;
	}

	/**
	 * Holds one entry per downloaded photo, as large and small Base64 images with user id and
	 * school. It is persisted to the "imgs" preferences.
	 */
	ArrayList<Image> images=new ArrayList<Image>();

	/**
	 * Downloads one student photo and derives two scaled copies. onPostExecute records the pair
	 * against the student's USER_ID and school.
	 */
	public class back_img extends AsyncTask<Void, Object, Bitmap>
	{
		Bitmap myBitmap,scaled;
		String photoUrl;
		String USER_ID,school;
		URL url;

		back_img(String url,String USER_ID,String school)
		{
			this.photoUrl=url;
			this.USER_ID=USER_ID;
			this.school=school;
		}

		@Override
		protected Bitmap doInBackground(Void... voids)
		{

			try
			{
				// If the path is not a valid URL, url stays null. openConnection then throws in
				// the next block, so the task returns null.
				url = new URL(photoUrl);
			}
			catch(Exception ec)
			{
				ec.printStackTrace();
			}

			try
			{

				myBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

				// keep the aspect ratio: small icon scaled by 50/width, large one to 152 px wide
				double height = myBitmap.getHeight();
				double width = myBitmap.getWidth();

				// Because width is a double, 50/width divides without truncation. For a 200x300
				// photo, h1 = 300*(50/200) = 75, so the small copy is 60x75.
				double h1=height*(50/width);

				scaled = Bitmap.createScaledBitmap(myBitmap, 60, (int)h1, true);

				height = myBitmap.getHeight();
				width = myBitmap.getWidth();

				// For the same 200x300 photo, h1 = 300*(152/200) = 228, giving a 152x228 large
				// copy.
				h1=height*(152/width);

				// This writes the activity's scaled1 field, so when several students are
				// downloaded the last task to reach this line decides the large icon.
				scaled1 = Bitmap.createScaledBitmap(myBitmap, 152, (int)h1, true);

			}

			catch(Exception ec)
			{
				ec.printStackTrace();
			}

			return scaled;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap)
		{
			super.onPostExecute(bitmap);
			Log.d("result","msg"+bitmap);

			try
			{
				// The first download to finish dismisses the shared dialog. Later dismiss calls on
				// an already hidden dialog have no visible effect.
				progressDialog.dismiss();
				// smallIcon takes this task's result, which is null after a failed download; the
				// stored small image is then "".
				smallIcon=bitmap;

				images.add(new Image(BitMapToString(scaled1),BitMapToString(smallIcon),USER_ID,school));
			}
			catch (Exception ec)
			{
				ec.printStackTrace();
			}

			Log.d("size of image","msg"+images.size());


			try
			{
				SharedPreferences sp = getSharedPreferences("imgs", MODE_PRIVATE);
				SharedPreferences.Editor Ed = sp.edit();
				// The whole list is rewritten each time, so Image_size always equals the number of
				// completed downloads so far.
				Ed.putInt("Image_size",images.size());
				for(int i=0;i<images.size();i++)
				{
					Ed.remove("bigimg"+i);
					Ed.putString("bigimg"+i, images.get(i).big);
					Ed.remove("img"+i);
					Ed.putString("img"+i, images.get(i).small);
					Ed.remove("user"+i);
					Ed.putString("user"+i, images.get(i).USER_ID);
					Ed.remove("SCHOOL"+i);
					Ed.putString("SCHOOL"+i, images.get(i).school);
				}
				Ed.commit();

				// The "isFirstTime1" flag in the default preferences is turned off after the first
				// completed download.
				if (preferences.getBoolean("isFirstTime1", true))
				{
					editor.putBoolean("isFirstTime1", false);
					editor.commit();
				}
			}
			catch(Exception ec)
			{
				ec.printStackTrace();
			}
		}
	}

	/**
	 * Posts the typed number to a check endpoint and shows a green or red mark beside the field
	 * according to the reply.
	 */
	public class chk_mobile extends AsyncTask<Void,Object,Void>
	{
		String msg="";
		Calendar calendar;
		public chk_mobile()
		{
			calendar=Calendar.getInstance();
		}


		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{

				ArrayList<NameValuePair> request_data=new ArrayList<NameValuePair>();
				request_data.add(new BasicNameValuePair("mobile",editTextuserLogin.getText().toString()));

				HttpRequest request=new HttpRequest();

				String response=request.postData("https://apps.erp-portal.example/schoolerp/Products/cms/app_chk_mobile.php", request_data);

				Log.d("response","msg"+response);

				JSONObject jo=new JSONObject(response);
				JSONArray ja=jo.getJSONArray("result");

				// msg takes the message of the last row. A row without the key is only logged and
				// leaves msg as it was.
				for(int i=0;i<ja.length();i++)
				{

					try
					{
						msg=ja.getJSONObject(i).getString("message");
					}
					catch (Exception ec)
					{
						ec.printStackTrace();
					}

				}

			}
			catch (Exception ec)
			{
				ec.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);

			// Only "Y" and "N" change the mark. Any other result, including "" after a failure,
			// leaves the icon as it was.
			if(msg.equals("Y"))
			{
				right.setVisibility(View.VISIBLE);
				right.setImageResource(R.drawable.ic_cab_done_mtrl_alpha);
				right.setColorFilter(Color.parseColor("#15DC23"));
			}
			else if(msg.equals("N"))
			{
				right.setVisibility(View.VISIBLE);
				right.setImageResource(R.drawable.ic_cab_done_holo);
				right.setColorFilter(Color.parseColor("#DD0234"));
			}
		}
	}

	/**
	 * These lists hold the dashboard reply. dashboard.onPostExecute writes them into a per-user
	 * preferences file.
	 */
	ArrayList<Dashboard> dashboard=new ArrayList<Dashboard>();
	ArrayList<String> TITLE=new ArrayList<String>();
	ArrayList<String> Total_Cnt=new ArrayList<String>();
	ArrayList<String> Absent_Cnt=new ArrayList<String>();
	ArrayList<String> CIRCULAR_DATE=new ArrayList<String>();

	/**
	 * Fetches attendance, holiday, total and circular data for the current fields. It caches the
	 * data when the fetch succeeds, then opens the next screen.
	 */
	public class dashboard extends AsyncTask<Void, Object, Void>
	{

		boolean host=false;

		public dashboard()
		{
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			try
			{
				ArrayList<NameValuePair> request_data = new ArrayList<NameValuePair>();
				// The values come from the fields the code step copied from the first profile.
				request_data.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
				request_data.add(new BasicNameValuePair("user_id", USER_ID));
				request_data.add(new BasicNameValuePair("current_mp", CURRENT_MP));
				request_data.add(new BasicNameValuePair("action", "1"));
				request_data.add(new BasicNameValuePair("std", STANDARD_ID));

				HttpRequest request = new HttpRequest();

				try
				{
					String response = request.postData("https://apps.erp-portal.example/schoolerp/Products/cms/app_student_dashboard.php", request_data);

					Log.d("contact", "msg" + response);
					// All lists are cleared first, so a failed parse leaves at most partial lists,
					// and those are not saved because host is set.
					dashboard.clear();
					TITLE.clear();
					Absent_Cnt.clear();Total_Cnt.clear();CIRCULAR_DATE.clear();
					JSONObject jo_main = new JSONObject(response);
					JSONArray ja_st = jo_main.getJSONArray("student_attendance");
					for (int i = 0; i < ja_st.length(); i++)
					{
						Absent_Cnt.add(ja_st.getJSONObject(i).getString("Absent_Cnt"));
					}
					JSONArray ja = jo_main.getJSONArray("holiday");

					for (int i = 0; i < ja.length(); i++)
					{
						String title = ja.getJSONObject(i).getString("holiday_title");
						// Titles shorter than two characters, such as "" or "-", are dropped.
						if (title.length() >= 2)
						{
							TITLE.add(ja.getJSONObject(i).getString("holiday_title"));
						}
					}
					JSONArray ja_sh = jo_main.getJSONArray("student_tot");
					for (int i = 0; i < ja_sh.length(); i++)
					{
						Total_Cnt.add(ja_sh.getJSONObject(i).getString("Total_Cnt"));
					}
					JSONArray ja_std = jo_main.getJSONArray("student_circular");
					for(int i = 0; i < ja_std.length(); i++)
					{
						CIRCULAR_DATE.add(ja_std.getJSONObject(i).getString("CIRCULAR_DATE"));
					}
				}
				catch (HttpHostConnectException ec)
				{
					ec.printStackTrace();
					Log.d("server bandh", "msg");
					host = true;
				}
				catch (ConnectTimeoutException ec)
				{
					ec.printStackTrace();
					host = true;
				}
				catch (UnknownHostException ec)
				{
					ec.printStackTrace();
					host = true;
				}
				catch (SocketException ec)
				{
					ec.printStackTrace();
					host = true;
				}
				catch (SocketTimeoutException ec)
				{
					ec.printStackTrace();
					host = true;
				}
				catch (Exception ec)
				{
					ec.printStackTrace();
					host = true;
				}
			}
			catch (Exception ec)
			{
				ec.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);

			try
			{
				// cache the dashboard only when the server was reachable and its reply was read
				if(!host)
				{
					// The file name appends the first profile's USER_ID; for example, id 123 gives
					// "dashboard123". Count keys such as "Total_Cnt" hold sizes, and the item keys
					// add an index ("Total_Cnt0", "Total_Cnt1").
					SharedPreferences sp = getSharedPreferences("dashboard" + profile.get(0).USER_ID, MODE_PRIVATE);
					SharedPreferences.Editor Ed = sp.edit();
					Ed.putInt("TITLE_size", TITLE.size());
					Ed.putInt("Total_Cnt", Total_Cnt.size());
					Ed.putInt("Absent_Cnt", Absent_Cnt.size());
					Ed.putInt("CIRCULAR_DATE",CIRCULAR_DATE.size());

					for (int i = 0; i < TITLE.size(); i++) {
						Ed.remove("TITLE" + i);
						Ed.putString("TITLE" + i, TITLE.get(i));
					}
					for (int i = 0; i < Absent_Cnt.size(); i++) {
						Ed.remove("Absent_Cnt" + i);
						Ed.putString("Absent_Cnt" + i, Absent_Cnt.get(i));
					}
					for (int i = 0; i < Total_Cnt.size(); i++) {
						Ed.remove("Total_Cnt" + i);
						Ed.putString("Total_Cnt" + i, Total_Cnt.get(i));
					}
					for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
						Ed.remove("CIRCULAR_DATE" + i);
						Ed.putString("CIRCULAR_DATE" + i, CIRCULAR_DATE.get(i));
					}


					Ed.commit();
				}
			}
			catch (Exception ec)
			{
				ec.printStackTrace();
				// If saving throws, for example because profile is empty, the method returns
				// early: no toast is shown and no activity is started.
				return;
			}

			try
			{
				Toast.makeText(getApplicationContext(),"Login Successful.",Toast.LENGTH_SHORT).show();
				// Navigation runs even when host is true. More than one student opens
				// MultipleStudent, otherwise AccountStudent opens, and both receive the same
				// extras.
				int profile_size=profile.size();

				if(profile_size>1)
				{
					finish();
					Intent i=new Intent(getApplicationContext(), MultipleStudent.class);
					i.putExtra("school",school);
					i.putExtra("name",name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID",INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR",CURRENT_YEAR);
					i.putExtra("CURRENT_MP",CURRENT_MP);
					i.putExtra("EMAIL",EMAIL);
					i.putExtra("CT_FULL_NAME",CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME",STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER",STUD_GENDER);
					i.putExtra("BIRTHDATE",BIRTHDATE);
					i.putExtra("PERM_ADDRESS",PERM_ADDRESS);
					i.putExtra("MOBILE",MOBILE);
					i.putExtra("ACADEMIC_YEAR",ACADEMIC_YEAR);
					i.putExtra("BRANCH",BRANCH);
					i.putExtra("ENROLLMENT_NO",ENROLLMENT_NO);
					i.putExtra("SECTION_NAME",SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM",MEDIUM);
					i.putExtra("STANDARD_ID",STANDARD_ID);
					i.putExtra("SECTION_ID",SECTION_ID);
					i.putExtra("GRADE_ID",GRADE_ID);
					i.putExtra("big",BitMapToString(scaled1));
					i.putExtra("small",BitMapToString(smallIcon));
					startActivity(i);
				}
				else
				{
					finish();
					Intent i=new Intent(getApplicationContext(), AccountStudent.class);
					i.putExtra("school",school);
					i.putExtra("name",name);
					i.putExtra("USER_ID",USER_ID);
					i.putExtra("INSTITUTE_ID",INSTITUTE_ID);
					i.putExtra("SUB_INSTITUTE_ID",SUB_INSTITUTE_ID);
					i.putExtra("CURRENT_YEAR",CURRENT_YEAR);
					i.putExtra("CURRENT_MP",CURRENT_MP);
					i.putExtra("EMAIL",EMAIL);
					i.putExtra("CT_FULL_NAME",CT_FULL_NAME);
					i.putExtra("STUD_FATHER_NAME",STUD_FATHER_NAME);
					i.putExtra("STUD_MOTHER_NAME",STUD_MOTHER_NAME);
					i.putExtra("STUD_GENDER",STUD_GENDER);
					i.putExtra("BIRTHDATE",BIRTHDATE);
					i.putExtra("PERM_ADDRESS",PERM_ADDRESS);
					i.putExtra("MOBILE",MOBILE);
					i.putExtra("ACADEMIC_YEAR",ACADEMIC_YEAR);
					i.putExtra("BRANCH",BRANCH);
					i.putExtra("ENROLLMENT_NO",ENROLLMENT_NO);
					i.putExtra("SECTION_NAME",SECTION_NAME);
					i.putExtra("STUDENT_PHOTO_PATH",STUDENT_PHOTO_PATH);
					i.putExtra("MEDIUM",MEDIUM);
					i.putExtra("STANDARD_ID",STANDARD_ID);
					i.putExtra("SECTION_ID",SECTION_ID);
					i.putExtra("GRADE_ID",GRADE_ID);
					i.putExtra("big",BitMapToString(scaled1));
					i.putExtra("small",BitMapToString(smallIcon));
					startActivity(i);
				}
			}
			catch (Exception ec)
			{
				ec.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// The default back handling runs first. Account is then started whether or not checkLogin
		// reports a session.
		super.onBackPressed();

		if(session.checkLogin())
		{

			startActivity(new Intent(getApplicationContext(), Account.class));
		}
		else
		{

			startActivity(new Intent(getApplicationContext(), Account.class));
		}
	}

}
