/*
 * Shows one student's timetable for a chosen weekday, fetching the periods from a school server
 * and caching the last result per user in shared preferences so it can be shown offline.
 * onCreateView reads the profile strings from the fragment arguments, wires the header, weekday
 * spinner, retry panel and lecture button, and preselects today's weekday. Picking a day either
 * starts a timetable_list task or, when offline, rebuilds the five static lists from the cache.
 * timetable_list posts the request in the background, then on the UI thread swaps its results into
 * the static lists, rebinds the adapter and rewrites the cache. networkReceiver is registered in
 * onResume and unregistered in onPause, and reloads the cache when the connection drops.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeTable extends Fragment{
	
	ListView timetable;
	TimeTableAdapter adapter;
	Spinner wekkday;
	ArrayAdapter<String> weekadapter;
	/**
	 * time_lay holds the timetable list and retry is the panel shown in its place when a load
	 * fails or nothing is cached; every branch below sets the two to opposite visibilities.
	 */
	LinearLayout header_layout,time_lay,option_layout,retry;
	ConnectionDetector cd;
	Button view_lec;
	ImageLoader imageLoader;
	ImageView log_out,stu_image;
	TextView student_name;
	String url="",school="",ip="",navigation="false",name="",USER_ID="",INSTITUTE_ID="";
	Bundle bund;
	ProgressDialog pd;
	/**
	 * These five lists are parallel, so index i in each describes the same period. Being static,
	 * they are shared by every instance of this fragment, and each refill clears all five together
	 * to keep them the same length.
	 */
	public  static ArrayList<String> STD=new ArrayList<String>();
	public  static ArrayList<String> TEACHER_NAME=new ArrayList<String>();
	public  static ArrayList<String> PERIOD=new ArrayList<String>();
	public  static ArrayList<String> PERIOD_TIME=new ArrayList<String>();
	public  static ArrayList<String> SUBJECT=new ArrayList<String>();
	/**
	 * One-letter day code sent as the "days" request parameter, set in onItemSelected; Thursday is
	 * "H" and Saturday is "S", so no two days share a letter.
	 */
	String dayobject="";
	ArrayList<String> days=new ArrayList<String>();
	String EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",
			PERM_ADDRESS="",MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",
			SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="",STANDARD_ID="",
			SECTION_ID="",GRADE_ID="";
	SessionManager session;
	/**
	 * Set to "true" when the lecture button opens Teacher_1; being static, the value outlives this
	 * fragment's view.
	 */
	public static String flag="false";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.timetable, c, false);
		pd=new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
		imageLoader=new ImageLoader(getActivity());
		cd=new ConnectionDetector(getActivity());
		time_lay=(LinearLayout)v.findViewById(R.id.time_lay);
		retry=(LinearLayout)v.findViewById(R.id.retry_time);
		// getArguments can return null, and the try blocks then catch the exception so the fields
		// keep their "" defaults. A key missing from a non-null bundle makes getString return
		// null, which replaces the default.
		bund=getArguments();
	try{	navigation=bund.getString("navigation");
		}catch(Exception e){e.printStackTrace();}

		try{school=bund.getString("school");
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
	big=bund.getString("big");
	small=bund.getString("small");
	STANDARD_ID=bund.getString("STANDARD_ID");
	SECTION_ID=bund.getString("SECTION_ID");
	GRADE_ID=bund.getString("GRADE_ID");
		}catch(Exception e){e.printStackTrace();}

	session=new SessionManager(getActivity());
		timetable=(ListView)v.findViewById(R.id.timetable);
		view_lec=(Button)v.findViewById(R.id.view_lec);
		view_lec.setVisibility(View.VISIBLE);
		
		wekkday=(Spinner)v.findViewById(R.id.wekkday);
		option_layout=(LinearLayout)v.findViewById(R.id.option_layout);
		header_layout=(LinearLayout)v.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		log_out=(ImageView)v.findViewById(R.id.log_out);
		stu_image=(ImageView)v.findViewById(R.id.stu_image);
		student_name=(TextView)v.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		
		// Both branches set the same title; only the visibility of the option row and the read of
		// the "imgs" preferences depend on checkLogin.
		if(!session.checkLogin()){
			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
		student_name.setText("TimeTable");
		SharedPreferences spc=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url=spc.getString("img", "");
		
		option_layout.setVisibility(View.VISIBLE);
		}else{
			student_name.setText("TimeTable");
			option_layout.setVisibility(View.GONE);
		}
	// The header photo is requested through both ImageLoader and Picasso, each in its own try, so
	// a failure in one does not stop the other.
	try{	imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);}catch(Exception e){e.printStackTrace();}
		try{Picasso.with(getActivity())
				.load(STUDENT_PHOTO_PATH)
				.placeholder(R.drawable.loading)
				.priority(Picasso.Priority.HIGH)
				.into(stu_image);}catch(Exception e){e.printStackTrace();}
		
		log_out.setOnClickListener(new View.OnClickListener()
		{
	@Override
	public void onClick(View v)
	{
		// The session is cleared before MainActivity starts; this fragment's activity is not
		// finished here.
		session.logoutUser();
	Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
	startActivity(new Intent(getActivity(),MainActivity.class));
	}
});

stu_image.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view)
					{
				loadPhoto(stu_image);
			}
		});	
		// The list is cleared first because onCreateView runs again when the fragment comes back
		// from the back stack, which would otherwise add a second set of days. Spinner positions 0
		// to 5 stand for Monday to Saturday.
		days.clear();
		days.add("Monday");
		days.add("Tuesday");
		days.add("Wednesday");
		days.add("Thursday");
		days.add("Friday");
		days.add("Saturday");

		weekadapter=new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_2, days);
		
		wekkday.setAdapter(weekadapter);
		
		Calendar c1 = Calendar.getInstance();
		int dayOfWeek = c1.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK values map onto those positions, for example Wednesday selects 2; Sunday has
		// no entry and falls to the else branch, selecting Monday.
		if(Calendar.MONDAY==dayOfWeek){
			wekkday.setSelection(0);
		}else if(Calendar.TUESDAY==dayOfWeek){
			wekkday.setSelection(1);
		}else if(Calendar.WEDNESDAY==dayOfWeek){
			wekkday.setSelection(2);
		}else if(Calendar.THURSDAY==dayOfWeek){
			wekkday.setSelection(3);
		}else if(Calendar.FRIDAY==dayOfWeek){
			wekkday.setSelection(4);
		}else if(Calendar.SATURDAY==dayOfWeek){
			wekkday.setSelection(5);
		}else{
			wekkday.setSelection(0);
		}
		
	
	// Retry refetches with the current dayobject, which still holds the last selected day.
	retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new timetable_list().execute();
			}
		});	
	
		// Android also reports the spinner's initial selection through this listener, so the first
		// load for today's day starts here rather than by a direct call.
		wekkday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int pos, long id) {
				
				String day=(String)wekkday.getSelectedItem();
				
				// Compares against the same strings put into days, so renaming a day there would
				// leave dayobject unchanged. Example: "Thursday" gives "H".
				if(day.equals("Monday")){
					dayobject="M";
				}else if(day.equals("Tuesday")){
					dayobject="T";
				}else if(day.equals("Wednesday")){
					dayobject="W";
				}else if(day.equals("Thursday")){
					dayobject="H";
				}else if(day.equals("Friday")){
					dayobject="F";
				}else if(day.equals("Saturday")){
					dayobject="S";
				}
			
				if(!cd.isConnectingToInternet()){

					Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
				
					// Only one day is ever cached, the last one fetched, so the cached rows are
					// shown whatever day was picked, and spin_pos moves the spinner back to the
					// day those rows belong to.
					try{
						SharedPreferences spa=getActivity().getSharedPreferences("timetable"+USER_ID, Context.MODE_PRIVATE);
						int size=spa.getInt("timetable_size", 0);
						int pos1=spa.getInt("spin_pos", 0);
				
						Log.d("size1", "msg"+size);
						wekkday.setSelection(pos1);
						STD.clear();
						TEACHER_NAME.clear();
						PERIOD.clear();
						PERIOD_TIME.clear();
						SUBJECT.clear();
					// Cache keys are the column name plus the row index, so the third period's
					// subject is "SUBJECT2"; a missing key reads as "".
					for(int i=0;i<size;i++){
						STD.add(spa.getString("STD"+i, ""));
						TEACHER_NAME.add(spa.getString("TEACHER_NAME"+i, ""));
						PERIOD.add(spa.getString("PERIOD"+i, ""));
						PERIOD_TIME.add(spa.getString("PERIOD_TIME"+i, ""));
						SUBJECT.add(spa.getString("SUBJECT"+i, ""));
					}
				
					adapter=new TimeTableAdapter(getActivity(), STD);
					timetable.setAdapter(adapter);	
					
					// A size of 0 means nothing has been cached for this user yet, so the retry
					// panel replaces the list.
					if(size<1){
						retry.setVisibility(View.VISIBLE);
						time_lay.setVisibility(View.GONE);

					}else{
						retry.setVisibility(View.GONE);
						time_lay.setVisibility(View.VISIBLE);
					}
					}catch(Exception e){e.printStackTrace();}
				
				}else{
					
					// The dialog is cancelable, so the user can close it while the task keeps
					// running; onPostExecute then dismisses an already closed dialog.
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new timetable_list().execute();
				}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
						}
	});
	
	view_lec.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
flag="true";
	// Every profile string is copied so Teacher_1 receives the same arguments this fragment got;
	// navigation is not forwarded.
	Bundle bundle = new Bundle();
	bundle.putString("school", school);
	bundle.putString("name", name);
	bundle.putString("USER_ID", USER_ID);
	bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
	bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
	bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
	bundle.putString("CURRENT_MP", CURRENT_MP);
	bundle.putString("EMAIL", EMAIL);
	bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
	bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
	bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
	bundle.putString("STUD_GENDER", STUD_GENDER);
	bundle.putString("BIRTHDATE", BIRTHDATE);
	bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
	bundle.putString("MOBILE", MOBILE);
	bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
	bundle.putString("BRANCH", BRANCH);
	bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
	bundle.putString("SECTION_NAME", SECTION_NAME);
	bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
	bundle.putString("MEDIUM", MEDIUM);
	bundle.putString("big", big);
	bundle.putString("small", small);
	bundle.putString("STANDARD_ID", STANDARD_ID);
	bundle.putString("SECTION_ID", SECTION_ID);
	bundle.putString("GRADE_ID", GRADE_ID);

	Fragment frag=new Teacher_1();
	frag.setArguments(bundle);
	FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
	getActivity().setTitle("Teacher");
	// addToBackStack(null) lets Back return here, which recreates this view and runs onCreateView
	// again.
	fragmentTransaction.replace(R.id.frame_container, frag).addToBackStack(null).commit();
		}
	});
	
		return v;
	}
 
	/**
	 * Decodes Base64 with DEFAULT flags into bytes and then into a Bitmap. Malformed or null input
	 * throws inside the try and yields null, and BitmapFactory also returns null when the bytes
	 * are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
	try {
		byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	} catch (Exception e) {
		e.getMessage();
		return null;
	}
	}
	
private void loadPhoto(ImageView imageView)
{
 // Builds a cancelable, untitled dialog that shows the student photo at full size; the close text
 // view dismisses it.
 Dialog dialog = new Dialog(getActivity());
 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
 dialog.setCancelable(true);
 TextView close=(TextView)dialog.findViewById(R.id.close);
 close.setOnClickListener(new View.OnClickListener(){
	@Override
	 public void onClick(View v){
		 dialog.dismiss();
	}
 });
 
 SharedPreferences spc=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
	url=spc.getString("bigimg", "");
 
// The same STUDENT_PHOTO_PATH as the header is loaded into the dialog's fullimage view, again
// through both loaders.
try{	imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) dialog.findViewById(R.id.fullimage));}catch(Exception e){e.printStackTrace();}
	try{Picasso.with(getActivity())
			.load(STUDENT_PHOTO_PATH)
			.placeholder(R.drawable.loading)
			.priority(Picasso.Priority.HIGH)
			.into((ImageView) dialog.findViewById(R.id.fullimage));}catch(Exception e){e.printStackTrace();}
 dialog.show();
}

/**
 * An AsyncTask can run only once, so each trigger creates a new instance. host becomes true when
 * any exception occurs during the fetch or the parse, not only on connection errors.
 */
public class timetable_list extends AsyncTask<Void, Object, Void>{
	boolean host;
	/**
	 * Results are collected in these per-task lists off the UI thread, so the static lists the
	 * adapter reads change only in onPostExecute.
	 */
	ArrayList<String> STD_new=new ArrayList<String>(),TEACHER_NAME_new=new ArrayList<String>(),PERIOD_new=new ArrayList<String>(),
			PERIOD_TIME_new=new ArrayList<String>(),SUBJECT_new=new ArrayList<String>();
	String weekDay="";
	
@Override
protected Void doInBackground(Void... params0) {
	try{
	// dayobject is read when the task runs, so it reflects the day selected at that moment.
	List <NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("user_id",USER_ID));
	params.add(new BasicNameValuePair("current_year",CURRENT_YEAR));
	params.add(new BasicNameValuePair("days",dayobject));
	params.add(new BasicNameValuePair("grade_id",GRADE_ID));
	params.add(new BasicNameValuePair("current_mp",CURRENT_MP));

	HttpRequest httpRequest = new HttpRequest();
	try {
		String response = httpRequest.postData("https://apps.school-erp.example/schoolerp/Products/cms/app_timetable.php", params);
		
		Log.d("response", "msg"+response);

		STD_new.clear();
		TEACHER_NAME_new.clear();
		PERIOD_new.clear();
		PERIOD_TIME_new.clear();
		SUBJECT_new.clear();

		JSONObject json=new JSONObject(response);

		// The response must be a JSON object holding the array "timetable_detail", and each
		// element needs all five string keys. A missing key makes getString throw a JSONException,
		// which reaches the last catch, sets host and leaves the partly filled lists unused.
		JSONArray jsn=json.getJSONArray("timetable_detail");
	for(int i=0;i<jsn.length();i++){

		STD_new.add(jsn.getJSONObject(i).getString("STD"));
		TEACHER_NAME_new.add(jsn.getJSONObject(i).getString("TEACHER_NAME"));
		PERIOD_new.add(jsn.getJSONObject(i).getString("PERIOD"));
		PERIOD_TIME_new.add(jsn.getJSONObject(i).getString("PERIOD_TIME"));
		SUBJECT_new.add(jsn.getJSONObject(i).getString("SUBJECT"));
		
		}
	} catch (HttpHostConnectException e) {
		e.printStackTrace();
		Log.d("server bandh", "msg");
		host=true;
	} catch (ConnectTimeoutException e) {
		e.printStackTrace();
		host=true;
	} catch (SocketException e) {
		e.printStackTrace();
		host=true;
	} catch (SocketTimeoutException e) {
		e.printStackTrace();
		host=true;
	} catch (Exception e) {
		e.printStackTrace();
		host=true;
	}
	}catch(Exception e){e.printStackTrace();}	
return null;
}

@Override
protected void onPostExecute(Void result) {
	super.onPostExecute(result);
	try{pd.dismiss();
	// On failure the static lists are left as they were, and the adapter is still rebuilt over
	// them, so the previous rows stay bound behind the retry panel.
	if(!host){
		STD.clear();STD.addAll(STD_new);TEACHER_NAME.clear();TEACHER_NAME.addAll(TEACHER_NAME_new);PERIOD.clear();PERIOD.addAll(PERIOD_new);
		PERIOD_TIME.clear();PERIOD_TIME.addAll(PERIOD_TIME_new);SUBJECT.clear();SUBJECT.addAll(SUBJECT_new);
	}
	adapter=new TimeTableAdapter(getActivity(), STD);
	timetable.setAdapter(adapter);
	// Returning here skips the cache write, so a failed load keeps the last successful day in the
	// cache.
	if(host){

		time_lay.setVisibility(View.GONE);
		retry.setVisibility(View.VISIBLE);
		return;
	}else{

		time_lay.setVisibility(View.VISIBLE);
		retry.setVisibility(View.GONE);
	}
	// Stores the row count and the spinner position with the rows. Keys beyond the new count are
	// left in place but never read, because timetable_size bounds the read loop. Example: 8 cached
	// rows replaced by 6 leave "STD6" and "STD7" behind with timetable_size set to 6.
	SharedPreferences spa=getActivity().getSharedPreferences("timetable"+USER_ID, Context.MODE_PRIVATE);
	SharedPreferences.Editor ed=spa.edit();
	ed.putInt("timetable_size", STD.size());
	ed.putInt("spin_pos", wekkday.getSelectedItemPosition());
	for(int i=0;i<STD.size();i++){
		ed.remove("STD"+i);
		ed.putString("STD"+i, STD.get(i));
		ed.remove("TEACHER_NAME"+i);
		ed.putString("TEACHER_NAME"+i, TEACHER_NAME.get(i));
		ed.remove("PERIOD"+i);
		ed.putString("PERIOD"+i, PERIOD.get(i));
		ed.remove("PERIOD_TIME"+i);
		ed.putString("PERIOD_TIME"+i, PERIOD_TIME.get(i));
		ed.remove("SUBJECT"+i);
		ed.putString("SUBJECT"+i, SUBJECT.get(i));
	}	
// commit writes synchronously before returning, so the cache is complete before another load can
// read it.
ed.commit();	
	}catch(Exception e){e.printStackTrace();}
}
}
	
/**
 * Handles CONNECTIVITY_ACTION broadcasts, which carry a NetworkInfo under EXTRA_NETWORK_INFO. Only
 * a missing or non-connected state is handled; regaining a connection does nothing here.
 */
BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, final Intent intent) {
		
			try{
					if(intent.getExtras()!=null)
					{
					NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					// Connection lost: fall back to the cached timetable
					if(ni==null || ni.getState()!=NetworkInfo.State.CONNECTED)
					{
					SharedPreferences spa=getActivity().getSharedPreferences("timetable"+USER_ID, Context.MODE_PRIVATE);
					int size=spa.getInt("timetable_size", 0);
					int pos1=spa.getInt("spin_pos", 0);

						// With a cache, the stored rows and day are restored. Without one, the
						// retry panel is shown and the progress dialog is dismissed in case a load
						// had opened it.
						if(size>0){
							wekkday.setSelection(pos1);
						STD.clear();
						TEACHER_NAME.clear();
						PERIOD.clear();
						PERIOD_TIME.clear();
						SUBJECT.clear();
					for(int i=0;i<size;i++){
						STD.add(spa.getString("STD"+i, ""));
						TEACHER_NAME.add(spa.getString("TEACHER_NAME"+i, ""));
						PERIOD.add(spa.getString("PERIOD"+i, ""));
						PERIOD_TIME.add(spa.getString("PERIOD_TIME"+i, ""));
						SUBJECT.add(spa.getString("SUBJECT"+i, ""));
					}
				
					adapter=new TimeTableAdapter(getActivity(), STD);
					timetable.setAdapter(adapter);

						time_lay.setVisibility(View.VISIBLE);
						retry.setVisibility(View.GONE);

					}else{
						retry.setVisibility(View.VISIBLE);
						time_lay.setVisibility(View.GONE);
						pd.dismiss();
					 }
			}
	    	}
			}catch(Exception e){e.printStackTrace();}
			
		}
	};




@Override
public void onPause() {
	super.onPause();
	try{
		Log.d("on pause", "msg");

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught here.
        getActivity().unregisterReceiver(networkReceiver);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

@Override
public void onResume() {
	super.onResume();
	try{
        // Registered in onResume and removed in onPause, so the receiver is active only while the
        // fragment is resumed.
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } catch (Exception e) {
        e.printStackTrace();
    }	
}
}
