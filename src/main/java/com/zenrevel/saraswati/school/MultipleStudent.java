/*
 * Lets a parent account with more than one child pick which child to open, then starts
 * AccountStudent with that child's profile fields as intent extras. onCreate first shows the list
 * from the "profile" and "imgs" preference files left by an earlier login, so it works offline.
 * When online it runs login, which re-posts the saved credentials, replaces the in-memory list on
 * success, rewrites both preference files, checks the published app version and queues one
 * back_img task per child. The list adapter, row clicks and dashboard all index the shared profile
 * and images lists by the same position, so images is expected to follow profile's order.
 */
package com.zenrevel.saraswati.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity showing one row per child; a row tap or a finished dashboard task closes it and opens
 * AccountStudent for that child.
 */
public class MultipleStudent extends Activity {
	
	public ListView listView;
	/**
	 * Extras of the launching intent, read once in onCreate; null when the activity was started
	 * without extras.
	 */
	Bundle bund;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	SessionManager session;
	ConnectionDetector connectionDetector;
	LinearLayout option_layout,header_layout;
	TextView student_name,power3;
	ImageView log_out,stu_image;
	static ImageView i1;
	static ProgressDialog progress;
	static TextView t1;
	static TextView t2;
	Handler myHandler = new Handler();
	String url = "";
	/**
	 * Children currently listed; the adapter's row count and every position lookup come from this
	 * list.
	 */
	ArrayList<ProfileDetails> profile =new ArrayList<ProfileDetails>();
	/**
	 * Per-child photo strings kept in step with profile by index; it can hold fewer entries than
	 * profile, which is why reads from it by position sit in try blocks.
	 */
	ArrayList<Image> images = new ArrayList<Image>();
	String school="",user="",password="",school1="",imei="",message="",name="";;
	/**
	 * Most recently created instance, set in onCreate.
	 */
	public static Activity fa;
	/**
	 * Values for the selected child as received from the launching intent; onCreate fills them but
	 * row clicks forward values from profile instead, except for school.
	 */
	String USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",
			BIRTHDATE="",PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH = "",
			SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",CODE="",big="",small="";
	String STANDARD_ID="",SECTION_ID="",GRADE_ID="",VER="",CVER="";
	/**
	 * Scratch fields that login's background step overwrites for each parsed array element before
	 * copying them into a ProfileDetails.
	 */
	String name1="",USER_ID1="",INSTITUTE_ID1="",EMAIL1="",CT_FULL_NAME1="",STUD_FATHER_NAME1="",STUD_MOTHER_NAME1="",STUD_GENDER1="",
			BIRTHDATE1="",PERM_ADDRESS1="",MOBILE1="",ACADEMIC_YEAR1="",BRANCH1="",ENROLLMENT_NO1="",STUDENT_PHOTO_PATH1 = "",
			SUB_INSTITUTE_ID1="",CURRENT_YEAR1="",CURRENT_MP1="",SECTION_NAME1="",MEDIUM1="",big1="",small1="";
	String STANDARD_ID1="",SECTION_ID1="",GRADE_ID1="",CODE1="";
	public static ArrayList<String> TITLE = new ArrayList<String>();
	public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();
	/**
	 * Row index of the child last tapped; dashboard reads profile and images at this index.
	 */
	public static int pos = 0,position1;
	/**
	 * scaled1 is shared by all back_img tasks, so it holds whatever bitmap the last background
	 * step decoded.
	 */
	Bitmap scaled1,loadedBitmap;

	/**
	 * Dashboard results filled by dashboard.doInBackground and saved by its onPostExecute; cleared
	 * at the start of each successful response.
	 */
	ArrayList<String> TITLE1 = new ArrayList<String>();
	ArrayList<String> Total_Cnt = new ArrayList<String>();
	ArrayList<String> Absent_Cnt = new ArrayList<String>();
	ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
		
	/**
	 * Halts the shared image loader's pending work whenever this screen leaves the foreground.
	 */
	@Override
	protected void onStop() {
		BaseActivity.imageLoader.stop();
		super.onStop();
	}

	/**
	 * Order matters here: preferences and extras are read before the list is filled, and the
	 * adapter is attached before login starts, so cached rows are visible while the network
	 * refresh runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_student);
		
		try
		{
			// Status bar colouring needs API 21; older devices skip it, and any failure is only
			// logged.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Window window = MultipleStudent.this.getWindow();

				// draw the status bar background and clear FLAG_TRANSLUCENT_STATUS:
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				// finally change the color
				window.setStatusBarColor(getResources().getColor(R.color.text));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Published in the static field as soon as the instance exists.
		fa=this;

		connectionDetector=new ConnectionDetector(getApplicationContext());
		
		try
		{
			// Credentials saved by a previous successful login; both default to empty strings,
			// which login still posts.
			SharedPreferences sp = getSharedPreferences("login",MODE_PRIVATE);
			user = sp.getString("user", "");
			password = sp.getString("pass", "");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		try
		{
			// Device identifier stored elsewhere under "gcmdetails"; sent as imei_no with the
			// login request.
			SharedPreferences sp = getSharedPreferences("gcmdetails",MODE_PRIVATE);
			imei = sp.getString("imei", "");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		imageLoader=new ImageLoader(getApplicationContext());
		    
		// If the activity was started without extras, bund is null and the first getString throws,
		// so the fields below all keep their empty defaults.
		bund=getIntent().getExtras();
		
		try
		{
			school=bund.getString("school");
			name=bund.getString("name");
			USER_ID=bund.getString("USER_ID");
			INSTITUTE_ID=bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID=bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR=bund.getString("CURRENT_YEAR");
			CURRENT_MP=bund.getString("CURRENT_MP");
			EMAIL=bund.getString("EMAIL");
			CT_FULL_NAME=bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME=bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME=bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER=bund.getString("STUD_GENDER");
			BIRTHDATE=bund.getString("BIRTHDATE");
			PERM_ADDRESS=bund.getString("PERM_ADDRESS");
			MOBILE=bund.getString("MOBILE");
			ACADEMIC_YEAR=bund.getString("ACADEMIC_YEAR");
			BRANCH=bund.getString("BRANCH");
			ENROLLMENT_NO=bund.getString("ENROLLMENT_NO");
			SECTION_NAME=bund.getString("SECTION_NAME");
			STUDENT_PHOTO_PATH=bund.getString("STUDENT_PHOTO_PATH");
			MEDIUM=bund.getString("MEDIUM");
			STANDARD_ID=bund.getString("STANDARD_ID");
			SECTION_ID=bund.getString("SECTION_ID");
			GRADE_ID=bund.getString("GRADE_ID");
			
			big=bund.getString("big");
			small=bund.getString("small");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		// Display options for placeholders plus memory and disk caching; rows load photos through
		// Picasso, not through these options.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub).showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory().cacheOnDisc().build();
		
		session = new SessionManager(getApplicationContext());

		listView = (ListView) findViewById(R.id.gridview_multiple);
		option_layout = (LinearLayout) findViewById(R.id.option_layout);
		header_layout = (LinearLayout) findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		log_out = (ImageView) findViewById(R.id.log_out);
		stu_image=(ImageView)findViewById(R.id.stu_image);
		student_name=(TextView)findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		
		power3=(TextView)findViewById(R.id.power3);
		
		String pkgName = getPackageName();
		
		try
		{
			// Footer text is the power string followed by " | v" and the installed versionName,
			// e.g. "... | v2.3"; a lookup failure leaves the footer as laid out.
			power3.setText(getResources().getString(R.string.power)+" | v"+MultipleStudent.this.getPackageManager().getPackageInfo(""+pkgName, 0).versionName);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		// Both branches show the same prompt and hide option_layout; only the logged-out branch
		// also reads the un-indexed "img" key into url.
		if (!session.checkLogin())
		{
			SharedPreferences sp = getSharedPreferences("profile",MODE_PRIVATE);

			student_name.setText("Select Your Child");

			SharedPreferences sp1 = getSharedPreferences("imgs",MODE_PRIVATE);
			url = sp1.getString("img", "");

			option_layout.setVisibility(View.GONE);
		} 
		else 
		{
			student_name.setText("Select Your Child");

			option_layout.setVisibility(View.GONE);
		}
		
		// Logging out clears the session and opens MainActivity without finishing this screen.
		log_out.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				session.logoutUser();
				Toast.makeText(getApplicationContext(),
						"Logout Successfully.", Toast.LENGTH_SHORT).show();
				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
			}
		});

		try
		{
			SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);

			// Statu_size bounds the read, so leftover indexed keys from an earlier longer list are
			// ignored; with no saved size the loop runs zero times and the list starts empty.
			int size = sp.getInt("Statu_size", 0);

			Log.d("size1", "msg"+ size);

			// Cleared first so a repeated onCreate does not stack cached entries on top of earlier
			// ones.
			profile.clear();

			for (int i = 0; i < size; i++)
			{
				Log.d("multiple school", "msg" + school);
				Log.d("multiple school1", "msg" + sp.getString("SCHOOL" + i,""));

				// Keys are field name plus index, e.g. "USER_ID1" for the second child; the
				// argument order must match the ProfileDetails constructor, which takes
				// SUB_INSTITUTE_ID before EMAIL, unlike the key layout.
				profile.add(new ProfileDetails(sp.getString("name" + i, ""),sp.getString("USER_ID" + i, ""),
						sp.getString("INSTITUTE_ID" + i, ""),sp.getString("SUB_INSTITUTE_ID" + i, ""),
						sp.getString("CURRENT_YEAR" + i, ""),sp.getString("CURRENT_MP" + i, ""),
						sp.getString("EMAIL" + i, ""),sp.getString("CT_FULL_NAME" + i, ""),
						sp.getString("STUD_FATHER_NAME" + i, ""),sp.getString("STUD_MOTHER_NAME" + i, ""),
						sp.getString("STUD_GENDER" + i, ""),sp.getString("BIRTHDATE" + i, ""),
						sp.getString("PERM_ADDRESS" + i, ""),sp.getString("MOBILE" + i, ""),
						sp.getString("ACADEMIC_YEAR" + i, ""),sp.getString("BRANCH" + i, ""),
						sp.getString("ENROLLMENT_NO" + i, ""),sp.getString("SECTION_NAME" + i, ""),
						sp.getString("STUDENT_PHOTO_PATH" + i, ""),sp.getString("MEDIUM" + i, ""),
						sp.getString("CODE" + i, ""),sp.getString("STANDARD_ID" + i, ""),
						sp.getString("SECTION_ID" + i, ""),sp.getString("GRADE_ID" + i, ""),
						sp.getString("SCHOOL" + i, "")));
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		try
		{
			SharedPreferences sp = getSharedPreferences("imgs",MODE_PRIVATE);

			// Image_size plays the same bounding role for the photo cache as Statu_size does for
			// profiles.
			int size = sp.getInt("Image_size", 0);

			images.clear();

			for (int i = 0; i < size; i++) 
			{
				// Rebuilds each Image from the bigimg, img, user and SCHOOL keys written by
				// back_img.onPostExecute.
				images.add(new Image(sp.getString("bigimg" + i, ""), sp.getString("img" + i, ""),sp.getString("user" + i,""),sp.getString("SCHOOL"+i, "")));
			}

			Log.d("size of image", "msg" + images.size());
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		// The adapter reads profile directly, so it shows whatever the two cache loops above
		// produced.
		listView.setAdapter(new ImageAdapter(getApplicationContext()));

		// position indexes profile directly because the adapter's rows map one to one onto that
		// list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stored statically so dashboard can look up the same child later.
				pos = position;

				// finish() only marks this activity for closing; the startActivity call below
				// still runs in the same handler.
				finish();

				Intent intent = new Intent(getApplicationContext(), AccountStudent.class);	

				// school comes from this activity's own intent, while every other extra comes from
				// the tapped child's ProfileDetails.
				intent.putExtra("school", school);
				intent.putExtra("name", profile.get(position).name);
				intent.putExtra("USER_ID", profile.get(position).USER_ID);
				intent.putExtra("INSTITUTE_ID", profile.get(position).INSTITUTE_ID);
				intent.putExtra("SUB_INSTITUTE_ID", profile.get(position).SUB_INSTITUTE_ID);
				intent.putExtra("CURRENT_YEAR", profile.get(position).CURRENT_YEAR);
				intent.putExtra("CURRENT_MP", profile.get(position).CURRENT_MP);
				intent.putExtra("EMAIL", profile.get(position).EMAIL);
				intent.putExtra("CT_FULL_NAME", profile.get(position).CT_FULL_NAME);
				intent.putExtra("STUD_FATHER_NAME", profile.get(position).STUD_FATHER_NAME);
				intent.putExtra("STUD_MOTHER_NAME", profile.get(position).STUD_MOTHER_NAME);
				intent.putExtra("STUD_GENDER", profile.get(position).STUD_GENDER);
				intent.putExtra("BIRTHDATE", profile.get(position).BIRTHDATE);
				intent.putExtra("PERM_ADDRESS", profile.get(position).PERM_ADDRESS);
				intent.putExtra("MOBILE", profile.get(position).MOBILE);
				intent.putExtra("ACADEMIC_YEAR", profile.get(position).ACADEMIC_YEAR);
				intent.putExtra("BRANCH", profile.get(position).BRANCH);
				intent.putExtra("ENROLLMENT_NO", profile.get(position).ENROLLMENT_NO);
				intent.putExtra("SECTION_NAME", profile.get(position).SECTION_NAME);
				intent.putExtra("STUDENT_PHOTO_PATH", profile.get(position).STUDENT_PHOTO_PATH);
				intent.putExtra("MEDIUM", profile.get(position).MEDIUM);
				intent.putExtra("STANDARD_ID", profile.get(position).STANDARD_ID);
				intent.putExtra("SECTION_ID", profile.get(position).SECTION_ID);
				intent.putExtra("GRADE_ID", profile.get(position).GRADE_ID);
				
				// images may be shorter than profile, for example before every back_img task has
				// finished, so an out-of-range index just leaves big and small unset.
				try
				{
					intent.putExtra("big",images.get(position).big);
					intent.putExtra("small",images.get(position).small);
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}

				startActivity(intent);
			}
		});
		
		// The refresh only runs when a connection is reported; offline users keep the cached list.
		if(connectionDetector.isConnectingToInternet())
		{
			new login().execute();
		}
	}

	/**
	 * List adapter over the shared profile list; each row shows the child's photo plus name,
	 * medium, standard and GR number.
	 */
	public class ImageAdapter extends BaseAdapter
	{	
		public Context context;
		
		/**
		 * Each new adapter re-initialises the shared BaseActivity image loader with a default
		 * configuration built from the given context.
		 */
		public ImageAdapter(Context applicationContext) {

			context = applicationContext;

			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(context);
			BaseActivity.imageLoader.init(config);

			notifyDataSetChanged();

		}

		/**
		 * Row count follows profile, not images, so a child without a cached photo still gets a
		 * row.
		 */
		public int getCount() {
			return profile.size();
		}

		@Override
		public Object getItem(int position) {
			return profile.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: a row is inflated and its text and image views looked up
		 * only when no recycled view is offered.
		 */
		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.multiple_student_row, null,
						false);

				holder.imageView = (ImageView) view.findViewById(R.id.multiple_image);

				holder.textView = (TextView) view.findViewById(R.id.multiple_t1);
				holder.textView1 = (TextView) view.findViewById(R.id.multiple_t2);
				holder.textView2 = (TextView) view.findViewById(R.id.multiple_t3);
				holder.textView3 = (TextView) view.findViewById(R.id.multiple_t4);
				holder.textView4 = (TextView) view.findViewById(R.id.multiple_t5);
				view.setTag(holder);

			} 
			else
			{
				// A recycled row carries its holder as the tag set when it was first inflated.
				holder = (ViewHolder) convertView.getTag();
			}
			
			Log.d("image", "msg" + profile.get(position).STUDENT_PHOTO_PATH);

			Log.d("name", "msg"+ profile.get(position).name + "\n<font color=#F38C12><b>"+ profile.get(position).BRANCH + "</b></font>\n<font color=#DD5824><b>Section: "+ profile.get(position).SECTION_NAME + "</b></font>,<font color=#5A92E4><b>"+ profile.get(position).MEDIUM + " Medium</b></font>");

			try 
			{
				 // Picasso fetches the photo at STUDENT_PHOTO_PATH, showing the loading drawable
				 // until it arrives; the try keeps a failed load request from breaking the row.
				 Picasso.with(getApplicationContext())
				 .load(profile.get(position).STUDENT_PHOTO_PATH)
				 .placeholder(R.drawable.loading)
				 .priority(Picasso.Priority.HIGH).into(holder.imageView);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			
			try
			{			
				
				// Each label is plain text followed by the value in bold orange, rendered through
				// Html.fromHtml.
				String nameHtml = "Name: <font color=#F38C12><b>"+ profile.get(position).name + "</b></font>";
				holder.textView.setText(Html.fromHtml(nameHtml));		
				
				String mediumHtml = "Medium: <font color=#F38C12><b>"+ profile.get(position).MEDIUM + "</b></font>";
				holder.textView1.setText(Html.fromHtml(mediumHtml.trim()));		
				
				String std = profile.get(position).BRANCH;
				
				// Strips the prefix so BRANCH "STANDARD-5" with SECTION_NAME "A" displays as
				// "Standard: 5-A".
				std = std.replace("STANDARD-", "");
				
				String standardHtml = "Standard: <font color=#F38C12><b>"+ std + "-" + profile.get(position).SECTION_NAME + "</b></font>";
				holder.textView2.setText(Html.fromHtml(standardHtml));
				
				String grNoHtml = "GR No: <font color=#F38C12><b>"+ profile.get(position).ENROLLMENT_NO + "</b></font>";
				holder.textView3.setText(Html.fromHtml(grNoHtml));
	
				String divisionHtml = "Division: <font color=#F38C12><b>"+ profile.get(position).SECTION_NAME + "</b></font>";
				holder.textView4.setText(Html.fromHtml(divisionHtml));
				// The division row is filled but hidden; the section already appears in the
				// standard line.
				holder.textView4.setVisibility(View.GONE);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}

			return view;
		}
	}
	
	/**
	 * Background refresh that re-posts the saved credentials, parses the returned child profiles
	 * and, on success, replaces the list and every preference file this screen reads.
	 */
	public class login extends AsyncTask<Void, Object, Void>{

		String msg="";
		String message="";
		/**
		 * Collected off the main thread and copied into profile only in onPostExecute, so the
		 * adapter never sees a half-built list.
		 */
		ArrayList<ProfileDetails> profiles = new ArrayList<ProfileDetails>();
		
		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				
				// Form fields of the login request; sellogin is the fixed value "3" and imei_no
				// comes from the gcmdetails preferences.
				nameValuePairs.add(new BasicNameValuePair("user_name", user));
				nameValuePairs.add(new BasicNameValuePair("password", password));
				nameValuePairs.add(new BasicNameValuePair("sellogin", "3"));
				nameValuePairs.add(new BasicNameValuePair("imei_no", imei));
	
				HttpRequest httpRequest = new HttpRequest();
				
				try 
				{
					String res=httpRequest.postData("https://apps.schoolportal.example/schoolerp/Products/cms/app_login_student_profile_service.php", nameValuePairs);
					
					Log.d("response", "msg"+res);
					
					// A response that is not a JSON object, or lacks the submenu array, throws
					// here, so message stays empty and onPostExecute changes nothing.
					JSONObject jsonObject=new JSONObject(res);
					
					JSONArray jsonArray = jsonObject.getJSONArray("submenu");
					
					// Each array element carries both status fields and one child's profile;
					// message and VER keep the values of the last element read.
					for (int i = 0; i < jsonArray.length(); i++) 
					{
						// VER is optional per element; when absent, the previous value is kept and
						// parsing continues.
						try
						{
							VER =  jsonArray.getJSONObject(i).getString("VER");
						}
						catch(Exception exception)
						{
							exception.printStackTrace();
						}
						
						// a missing IS_SUCCESS ends the parsing
						message =  jsonArray.getJSONObject(i).getString("IS_SUCCESS");
						
						// If any one profile key is missing, that element is skipped but the loop
						// moves on to the next.
						try 
						{
							name1 =  jsonArray.getJSONObject(i).getString("FULL_NAME");
							USER_ID1 =  jsonArray.getJSONObject(i).getString("USER_ID");
							INSTITUTE_ID1 =  jsonArray.getJSONObject(i).getString("INSTITUTE_ID");
							EMAIL1 =  jsonArray.getJSONObject(i).getString("EMAIL");
							CT_FULL_NAME1 =  jsonArray.getJSONObject(i).getString("CT_FULL_NAME");
							STUD_FATHER_NAME1 =  jsonArray.getJSONObject(i).getString("STUD_FATHER_NAME");
							STUD_MOTHER_NAME1 =  jsonArray.getJSONObject(i).getString("STUD_MOTHER_NAME");
							STUD_GENDER1 =  jsonArray.getJSONObject(i).getString("STUD_GENDER");
							BIRTHDATE1 =  jsonArray.getJSONObject(i).getString("BIRTHDATE");
							PERM_ADDRESS1 =  jsonArray.getJSONObject(i).getString("PERM_ADDRESS");
							MOBILE1 =  jsonArray.getJSONObject(i).getString("MOBILE");
							ACADEMIC_YEAR1 =  jsonArray.getJSONObject(i).getString("ACADEMIC_YEAR");
							BRANCH1 =  jsonArray.getJSONObject(i).getString("BRANCH");
							ENROLLMENT_NO1 =  jsonArray.getJSONObject(i).getString("ENROLLMENT_NO");
							SUB_INSTITUTE_ID1 =  jsonArray.getJSONObject(i).getString("SUB_INSTITUTE_ID");
							CURRENT_YEAR1 =  jsonArray.getJSONObject(i).getString("CURRENT_YEAR");
							CURRENT_MP1 =  jsonArray.getJSONObject(i).getString("CURRENT_MP");
							SECTION_NAME1 =  jsonArray.getJSONObject(i).getString("SECTION_NAME");
							STUDENT_PHOTO_PATH1 =  jsonArray.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
							MEDIUM1 =  jsonArray.getJSONObject(i).getString("MEDIUM");
							CODE1 =  jsonArray.getJSONObject(i).getString("APP_VERIFICATION_CODE");
							STANDARD_ID1 =  jsonArray.getJSONObject(i).getString("STANDARD_ID");
							SECTION_ID1 =  jsonArray.getJSONObject(i).getString("SECTION_ID");
							GRADE_ID1 =  jsonArray.getJSONObject(i).getString("GRADE_ID");
	
							// The school argument is the school1 field, not the school extra read
							// in onCreate.
							profiles.add(new ProfileDetails(name1,USER_ID1,INSTITUTE_ID1,SUB_INSTITUTE_ID1,CURRENT_YEAR1,CURRENT_MP1,EMAIL1,
									CT_FULL_NAME1,STUD_FATHER_NAME1,STUD_MOTHER_NAME1,STUD_GENDER1,BIRTHDATE1,PERM_ADDRESS1,
									MOBILE1,ACADEMIC_YEAR1,BRANCH1,ENROLLMENT_NO1,SECTION_NAME1,STUDENT_PHOTO_PATH1,MEDIUM1,
									CODE1,STANDARD_ID1,SECTION_ID1,GRADE_ID1,school1));			    
						}
						catch(Exception exception)
						{
							exception.printStackTrace();
						}
					}		
				}	
				catch(Exception exception)
				{	
					exception.printStackTrace();
				}		
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			return null;
		}		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			try
			{
				// Only "Y" commits the new data; an empty message, from an empty array or a failed
				// request, matches neither branch and leaves the cached state untouched.
				if(message.equals("Y"))
				{
					// Replaces rather than merges, so a child no longer returned by the service
					// drops out of the list.
					profile.clear();
					profile.addAll(profiles);
					// Emptied so the back_img tasks queued below rebuild it from scratch; until
					// they finish, images is shorter than profile.
					images.clear();

					try
					{
						session.createLoginSession(user);
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}
					
					try
					{
						// Re-saves the credentials that just worked; the password value is written
						// under both pass and cid.
						SharedPreferences.Editor ed = getSharedPreferences("login",MODE_PRIVATE).edit();
						ed.putString("user", user);
						ed.putString("pass", password);
						ed.putString("cid", password);
						ed.putString("school", school);
						ed.commit();
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}
					
					try 
					{
						// Writes the same indexed key layout that onCreate reads, with Statu_size
						// as the bound; commit is synchronous, so the data is on disk before the
						// version check.
						SharedPreferences.Editor ed = getSharedPreferences("profile", MODE_PRIVATE).edit();

						ed.putInt("Statu_size", profile.size());

						for (int i = 0; i < profile.size(); i++)
						{
							// Removing each key before putting it in the same editor leaves the
							// final value equal to the put.
							ed.remove("name" + i);
							ed.putString("name" + i, profile.get(i).name);

							ed.remove("USER_ID" + i);
							ed.putString("USER_ID" + i, profile.get(i).USER_ID);

							ed.remove("INSTITUTE_ID" + i);
							ed.putString("INSTITUTE_ID" + i,profile.get(i).INSTITUTE_ID);

							ed.remove("EMAIL" + i);
							ed.putString("EMAIL" + i, profile.get(i).EMAIL);

							ed.remove("CT_FULL_NAME" + i);
							ed.putString("CT_FULL_NAME" + i,profile.get(i).CT_FULL_NAME);

							ed.remove("STUD_FATHER_NAME" + i);
							ed.putString("STUD_FATHER_NAME" + i,profile.get(i).STUD_FATHER_NAME);

							ed.remove("STUD_MOTHER_NAME" + i);
							ed.putString("STUD_MOTHER_NAME" + i,profile.get(i).STUD_MOTHER_NAME);

							ed.remove("STUD_GENDER" + i);
							ed.putString("STUD_GENDER" + i,profile.get(i).STUD_GENDER);

							ed.remove("BIRTHDATE" + i);
							ed.putString("BIRTHDATE" + i, profile.get(i).BIRTHDATE);

							ed.remove("PERM_ADDRESS" + i);
							ed.putString("PERM_ADDRESS" + i,profile.get(i).PERM_ADDRESS);

							ed.remove("MOBILE" + i);
							ed.putString("MOBILE" + i, profile.get(i).MOBILE);

							ed.remove("ACADEMIC_YEAR" + i);
							ed.putString("ACADEMIC_YEAR" + i,profile.get(i).ACADEMIC_YEAR);

							ed.remove("BRANCH" + i);
							ed.putString("BRANCH" + i, profile.get(i).BRANCH);

							ed.remove("ENROLLMENT_NO" + i);
							ed.putString("ENROLLMENT_NO" + i,profile.get(i).ENROLLMENT_NO);

							ed.remove("SUB_INSTITUTE_ID" + i);
							ed.putString("SUB_INSTITUTE_ID" + i,profile.get(i).SUB_INSTITUTE_ID);

							ed.remove("CURRENT_YEAR" + i);
							ed.putString("CURRENT_YEAR" + i,profile.get(i).CURRENT_YEAR);

							ed.remove("CURRENT_MP" + i);
							ed.putString("CURRENT_MP" + i,profile.get(i).CURRENT_MP);

							ed.remove("SECTION_NAME" + i);
							ed.putString("SECTION_NAME" + i, profile.get(i).SECTION_NAME);

							ed.remove("STUDENT_PHOTO_PATH" + i);
							ed.putString("STUDENT_PHOTO_PATH" + i,profile.get(i).STUDENT_PHOTO_PATH);

							ed.remove("MEDIUM" + i);
							ed.putString("MEDIUM" + i,profile.get(i).MEDIUM);

							ed.remove("STANDARD_ID" + i);
							ed.putString("STANDARD_ID" + i, profile.get(i).STANDARD_ID);

							ed.remove("SECTION_ID" + i);
							ed.putString("SECTION_ID" + i, profile.get(i).SECTION_ID);

							ed.remove("GRADE_ID" + i);
							ed.putString("GRADE_ID" + i, profile.get(i).GRADE_ID);
							
							ed.remove("SCHOOL" + i);
							ed.putString("SCHOOL" + i,profile.get(i).school);
						}

						ed.commit(); // commit changes
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}

					try
					{
						String pkgName = getPackageName();
						CVER = MultipleStudent.this.getPackageManager().getPackageInfo(pkgName, 0).versionName;	
						
						// Stores both the installed and the server-reported version under
						// "version" before comparing them.
						SharedPreferences.Editor ed = getSharedPreferences("version",MODE_PRIVATE).edit();
						ed.putString("curVersion", CVER);
						ed.putString("newVersion", VER);
						ed.commit();
						
						// Comparison goes through value(): installed "1.9" gives 109 and server
						// "1.10" gives 110, so the dialog is shown; with no VER received,
						// value("") returns 100, and installed "1.0" also gives 100, so nothing is
						// shown.
						if(value(CVER)<value(VER))
						{
							// Not cancelable and with its cancel button hidden, so UPDATE is the
							// only way to close it.
							final Dialog dialog = new Dialog(MultipleStudent.this);	
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(getLayoutInflater().inflate(R.layout.exit_dialog, null));
							dialog.setCancelable(false);
							
							TextView tv2 = (TextView) dialog.findViewById(R.id.exit_no);
							tv2.setVisibility(View.GONE);
							
							TextView tv1 = (TextView) dialog.findViewById(R.id.exit_yes);
							TextView tv = (TextView) dialog.findViewById(R.id.exit_msg);
							tv.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
							tv2.setText("CANCEL");
							tv1.setText("UPDATE");
							
							tv2.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									dialog.dismiss();
								}
							});
							
							tv1.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									dialog.dismiss();
									String pkgName = getPackageName();
									try 
									{
										// Tries the store app first through a market: URI; if no
										// activity handles it, the fallback opens the store's web
										// page for the same package.
										startActivity(new Intent(Intent.ACTION_VIEW, Uri
												.parse("market://details?id=" + pkgName)));
									} 
									catch (ActivityNotFoundException anfe) 
									{
										startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id="+ pkgName)));
									}
								}
							});
							
							dialog.show();
						}
					}
					catch (Exception exception) 
					{
						exception.printStackTrace();
					}
					
					try
					{
						// One task per child, each adding its image when it finishes, so images
						// ends up ordered by completion.
						for (int i = 0; i < profile.size(); i++)
						{
							new back_img(profile.get(i).STUDENT_PHOTO_PATH,profile.get(i).USER_ID,school).execute();
						}
						
						// A fresh adapter makes the list redraw from the replaced profile list.
						listView.setAdapter(new ImageAdapter(getApplicationContext()));
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}
				}
				else if(message.equals("Invalid register mobile number or Password."))
				{
					// This branch needs the exact failure text from the server; it ends the
					// session and returns to Account.
					session.logoutUser();
					Toast.makeText(getApplicationContext(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
					finish();
					
					Intent  i = new Intent(getApplicationContext(),Account.class);
					startActivity(i);
				}
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}		
	}
	
	// turns a dotted version string into a comparable number
	private long value(String string) 
	{
		// Each dot level is worth a factor of 100: "1.2.3" splits at the last dot into
		// value("1.2") = 100*1 + 2 = 102, then 102*100 + 3 = 10203. Ordering holds only while each
		// part stays below 100. A part that fails to parse, or a null or empty string, yields the
		// starting value 100.
		long value = 100;

		try {
			string = string.trim();
			
			if (string.contains(".")) {
				final int index = string.lastIndexOf(".");
			
				value = 100 * value(string.substring(0, index))
						+ value(string.substring(index + 1));
			} 
			else {
				value = Long.valueOf(string);
			}
		
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Produces one child's Image entry and rewrites the whole "imgs" preference file with it;
	 * constructed with the photo path, user id and school.
	 */
	public class back_img extends AsyncTask<Void, Object, Bitmap> {

		URL url;
		Bitmap myBitmap,scaled;
		String photoUrl,USER_ID,school;

		/**
		 * Arguments are only stored; nothing runs until execute().
		 */
		back_img(String path, String usr, String sch) {

			photoUrl = path;
			USER_ID = usr;
			school = sch;
		}

		/**
		 * Returns the bundled default50 drawable decoded as a bitmap and also publishes it in the
		 * shared scaled1 field; the URL built from photoUrl is kept in the url field.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {

			try 
			{
				// A malformed path makes the URL constructor throw; the exception is logged and
				// the rest of the method still runs.
				url = new URL(photoUrl);

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}

			try
			{
				scaled = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
				scaled1 = scaled;
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}

			return scaled;
		}

		/**
		 * Runs on the main thread, so appending to the shared images list here does not race with
		 * other tasks or with the adapter.
		 */
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);

			Log.d("result", "msg" + result);

			loadedBitmap = result;

			// Image takes the big string first and the small one second; both are Base64 PNG text
			// from BitMapToString, which yields an empty string for a null bitmap.
			images.add(new Image(BitMapToString(scaled1),BitMapToString(loadedBitmap), USER_ID, school));

			Log.d("size of image", "msg" + images.size());

			try 
			{
				// Every task rewrites all entries, so after each one the preferences mirror the
				// current list and Image_size equals its length.
				SharedPreferences.Editor editor = getSharedPreferences("imgs", MODE_PRIVATE).edit();

				editor.putInt("Image_size", images.size());

				for (int i = 0; i < images.size(); i++) 
				{
					editor.remove("bigimg" + i);
					editor.putString("bigimg" + i, images.get(i).big);

					editor.remove("img" + i);
					editor.putString("img" + i, images.get(i).small);

					editor.remove("user" + i);
					editor.putString("user" + i, images.get(i).USER_ID);
					
					editor.remove("SCHOOL" + i);
					editor.putString("SCHOOL" + i, images.get(i).school);
				}

				editor.commit(); // commit changes

			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Inverse of BitMapToString: Base64 text back to a Bitmap, or null when the text cannot be
	 * decoded.
	 */
	public Bitmap StringToBitMap(String encodedString) 
	{
		try 
		{
			// DEFAULT accepts the line breaks that BitMapToString's encoding inserts.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			
			// decodeByteArray returns null rather than throwing when the bytes are not an image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			
			return bitmap;
		
		}
		catch (Exception e) 
		{
			e.getMessage();
			
			return null;
		}
	}
	
	/**
	 * Serialises a bitmap to Base64 text so it can be kept in SharedPreferences; returns an empty
	 * string if compression or encoding fails.
	 */
	public String BitMapToString(Bitmap bitmap) 
	{
		String temp = "";

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			
			byte[] b = baos.toByteArray();
			
			temp = Base64.encodeToString(b, Base64.DEFAULT);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}

		return temp;
	}
	
	/**
	 * Fetches attendance, holiday and circular data for the child at pos, caches it in
	 * preferences, and then opens AccountStudent for that child.
	 */
	public class dashboard extends AsyncTask<Void, Object, Void>
	{
		/**
		 * Set only for the listed connection failures; it keeps the saved dashboard from being
		 * overwritten when the server could not be reached.
		 */
		boolean host=false;
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{	
				try 
				{
					ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					
					// All request fields come from profile at the static pos, so pos must be a
					// valid index before this task runs.
					nameValuePairs.add(new BasicNameValuePair("current_year", profile.get(pos).CURRENT_YEAR));
					nameValuePairs.add(new BasicNameValuePair("user_id", profile.get(pos).USER_ID));
					nameValuePairs.add(new BasicNameValuePair("current_mp", profile.get(pos).CURRENT_MP));
					nameValuePairs.add(new BasicNameValuePair("action", "1"));
					nameValuePairs.add(new BasicNameValuePair("std", profile.get(pos).STANDARD_ID));
	
					HttpRequest httpRequest = new HttpRequest();				
					
					try 
					{
						// Posts the request fields, with action fixed at "1", to the student
						// dashboard service and keeps the raw response text for parsing.
						String res=httpRequest.postData("https://apps.schoolportal.example/schoolerp/Products/cms/app_student_dashboard.php", nameValuePairs);
						Log.d("contact", "msg" + res);
						
						// Cleared before parsing, so a partly parsed response leaves only what was
						// read before the failure.
						TITLE1.clear();
						Absent_Cnt.clear();
						Total_Cnt.clear();
						CIRCULAR_DATE.clear();
									
						JSONObject jsonObject=new JSONObject(res);
							
						// getJSONArray throws when a key is missing, which stops parsing there;
						// for example, no holiday array leaves the holiday, total and circular
						// lists empty.
						JSONArray jsonArray = jsonObject.getJSONArray("student_attendance");	
						
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							Absent_Cnt.add(jsonArray.getJSONObject(i).getString("Absent_Cnt"));
						}
		
						jsonArray = jsonObject.getJSONArray("holiday");	
						
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							// Titles shorter than two characters, including empty ones, are
							// skipped.
							int l = jsonArray.getJSONObject(i).getString("holiday_title").length();
							if (l >= 2) 
							{
								TITLE1.add(jsonArray.getJSONObject(i).getString("holiday_title"));					    
							}
						}
				
						jsonArray = jsonObject.getJSONArray("student_tot");	
						
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							Total_Cnt.add(jsonArray.getJSONObject(i).getString("Total_Cnt"));
						}
						
						
						jsonArray = jsonObject.getJSONArray("student_circular");
						
						for (int i = 0; i < jsonArray.length(); i++) 
						{
							CIRCULAR_DATE.add(jsonArray.getJSONObject(i).getString("CIRCULAR_DATE"));
						}
		
					}	
					catch(HttpHostConnectException httpHostConnectException)
					{
						httpHostConnectException.printStackTrace();				
						Log.d("server bandh","msg");
						// Connection-level failures all end the same way: logged, with host set so
						// the cache is kept.
						host=true;
					}
					catch(ConnectTimeoutException connectTimeoutException)
					{
						connectTimeoutException.printStackTrace();
						host=true;
					}
					catch(UnknownHostException unknownHostException)
					{
						unknownHostException.printStackTrace();
						host=true;
					}
					catch(SocketException socketException)
					{
						socketException.printStackTrace();
						host=true;
					}
					catch(SocketTimeoutException socketTimeoutException)
					{
						socketTimeoutException.printStackTrace();
						host=true;
					}
					catch(Exception exception)
					{	
						// Any other failure, such as malformed JSON, leaves host false, so
						// whatever the lists hold is still saved.
						exception.printStackTrace();

					}
				}
				catch(Exception exception)
				{
					exception.printStackTrace();	
				}
	
				return null;
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
			return null;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			try
			{
				// Saves only when the server was reached; navigation below happens either way.
				if (host == false) 
				{
					// The file name joins "dashboard" with the USER_ID of the first profile entry.
					SharedPreferences.Editor ed = getSharedPreferences("dashboard"+profile.get(0).USER_ID,MODE_PRIVATE).edit();
	                
					// Each list is stored as a size key plus indexed entries; the size keys for
					// counts share their names with the list prefixes, e.g. "Total_Cnt" is the
					// count and "Total_Cnt0" the first value.
					ed.putInt("TITLE_size", TITLE1.size());
					ed.putInt("Total_Cnt", Total_Cnt.size());
					ed.putInt("Absent_Cnt", Absent_Cnt.size());
					ed.putInt("CIRCULAR_DATE", CIRCULAR_DATE.size());
					
					for (int i = 0; i < TITLE1.size(); i++)
					{		
						ed.remove("TITLE"+i);
						ed.putString("TITLE"+i,TITLE1.get(i));
					}   
					
					for (int i = 0; i < Absent_Cnt.size(); i++)
					{		
						ed.remove("Absent_Cnt"+i);
						ed.putString("Absent_Cnt"+i,Absent_Cnt.get(i));
					}
					
					for (int i = 0; i < Total_Cnt.size(); i++)
					{		
						ed.remove("Total_Cnt"+i);
						ed.putString("Total_Cnt"+i,Total_Cnt.get(i));
					}   
					
					for (int i = 0; i < CIRCULAR_DATE.size(); i++)
					{		
						ed.remove("CIRCULAR_DATE"+i);
						ed.putString("CIRCULAR_DATE"+i,CIRCULAR_DATE.get(i));
					}   
					
					ed.commit();
				}
				
				// Like the row click, this closes the chooser before opening AccountStudent.
				finish();
				
				Intent intent = new Intent(MultipleStudent.this, AccountStudent.class);
				
				// Here the school extra is a fixed literal, whereas the row-click path forwards
				// the school from this activity's intent.
				intent.putExtra("school","Sample Academy");
				intent.putExtra("name", profile.get(pos).name);
				intent.putExtra("USER_ID", profile.get(pos).USER_ID);
				intent.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
				intent.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);
				intent.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
				intent.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
				intent.putExtra("EMAIL", profile.get(pos).EMAIL);
				intent.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
				intent.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
				intent.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
				intent.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
				intent.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
				intent.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
				intent.putExtra("MOBILE", profile.get(pos).MOBILE);
				intent.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
				intent.putExtra("BRANCH", profile.get(pos).BRANCH);
				intent.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
				intent.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);
				intent.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
				intent.putExtra("MEDIUM", profile.get(pos).MEDIUM);
				intent.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
				intent.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);
				intent.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);
				
				// Same guard as in the row click: a missing image at pos leaves big and small
				// unset.
				try
				{
					intent.putExtra("big",images.get(pos).big);
					intent.putExtra("small",images.get(pos).small);
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
				
				startActivity(intent);
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Back closes this screen and opens Account instead of returning to whatever screen came
	 * before.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		Intent intent = new Intent(getApplicationContext(), Account.class);
		
		startActivity(intent);
	}
}
