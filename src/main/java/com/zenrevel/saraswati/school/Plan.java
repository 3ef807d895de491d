/*
 * Shows a student's monthly syllabus plans as a list, filled from a per-user SharedPreferences
 * cache or from a server. onCreateView reads the student's identifiers from the fragment
 * arguments, shows the photo, and collects stored profiles for the same school. It then fills four
 * static parallel lists (STD, SUBJECT, FILE_NAME, MONTH), either from the cache file named
 * USER_ID+"plan" or through the plan_list task. On success that task replaces the lists and
 * rewrites the cache. The flag field tells plan_list whether an adapter already exists that only
 * needs a notify. A connectivity receiver, registered in onResume and unregistered in onPause,
 * reloads the cache when the network drops, and tapping a row opens BookPlan with a URL built from
 * that row's FILE_NAME.
 */
package com.zenrevel.saraswati.school;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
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

public class Plan extends Fragment
{
	
	
	/**
	 * These defaults survive only if reading the arguments throws; Bundle.getString returns null
	 * for a missing key, so a present bundle without "school" leaves school null, not empty.
	 */
	String url="",school="",navigation="false";
	
	ProgressDialog pd;
	ConnectionDetector cd;
	SessionManager session;
	
	ImageView stu_image,log_out;
	
	LinearLayout retry;
	
	TextView student_name;
	
	public ListView planList;
	
	/**
	 * The four lists are parallel: index i in each describes one plan row. Being static, they are
	 * shared by every instance of this fragment. onCreateView, plan_list.onPostExecute and
	 * networkReceiver all clear and refill them, and the click listener indexes FILE_NAME by list
	 * position, so all four must stay the same length as STD.
	 */
	public static ArrayList<String> STD=new ArrayList<String>();
	public static ArrayList<String> SUBJECT=new ArrayList<String>();
	public static ArrayList<String> FILE_NAME=new ArrayList<String>();
	public static ArrayList<String> MONTH=new ArrayList<String>();
	
	/**
	 * ip is put in front of a FILE_NAME entry in loadPhoto1 to form the image address.
	 */
	public static String ip="";
	
	
	String name="",USER_ID="",INSTITUTE_ID="",EMAIL="",CT_FULL_NAME="",STUD_FATHER_NAME="",STUD_MOTHER_NAME="",STUD_GENDER="",BIRTHDATE="",PERM_ADDRESS="",
	MOBILE="",ACADEMIC_YEAR="",BRANCH="",ENROLLMENT_NO="",STUDENT_PHOTO_PATH="",SUB_INSTITUTE_ID="",
	CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="";
	
	String STANDARD_ID="";
	String SECTION_ID="";
	String GRADE_ID="";
	
	public DisplayImageOptions options;
	
	ImageLoader imageLoader;
	
	PlanAdapter adapter;
	
	Bundle bund;
	
	/**
	 * profile holds the stored profiles whose SCHOOL equals school, and child_name holds their
	 * names in the same order.
	 */
	ArrayList<ProfileDetails> profile=new ArrayList<ProfileDetails>();
	ArrayList<String> child_name=new ArrayList<String>();
	
	
	
	
	LinearLayout option_layout,header_layout;
	
	
	AlertDialog levelDialog;
	
	/**
	 * flag is true when a cached list was already attached before plan_list started, so
	 * onPostExecute only notifies that adapter; when false, onPostExecute builds and attaches a
	 * new one.
	 */
	boolean flag=false;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.plan, container,false);
		
		
		// The shared BaseActivity.imageLoader must be initialised before loadPhoto1 calls
		// displayImage on it.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		imageLoader = new ImageLoader(getActivity());
		
		// These options apply only to loadPhoto1: a stub image while loading, a fallback image for
		// an empty URI, and memory and disc caching.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.assign)
		.showImageForEmptyUri(R.drawable.image_for_empty_url)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		
		

		// One dialog is shared by the retry click, the first-load path, plan_list.onPostExecute
		// and networkReceiver, and each of those dismisses it when done.
		pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
		
		retry=(LinearLayout) rootView.findViewById(R.id.retry_plan);
		
		cd=new ConnectionDetector(getActivity());
		
		session=new SessionManager(getActivity());
		
		bund=getArguments();
		
		// If getArguments() returned null, this throws and navigation keeps "false".
		try 
		{
			navigation=bund.getString("navigation");
		} catch (Exception e)
		{

			e.printStackTrace();
		}
		
		// If the bundle is null, the first getString throws and every field below keeps its empty
		// default; a missing key sets that field to null instead.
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
			
			big=bund.getString("big");
			small=bund.getString("small");
			
			STANDARD_ID=bund.getString("STANDARD_ID");
			SECTION_ID=bund.getString("SECTION_ID");
			GRADE_ID=bund.getString("GRADE_ID");
		}
		catch (Exception e)
		{
			
			e.printStackTrace();
		}
		
		
		option_layout=(LinearLayout) rootView.findViewById(R.id.option_layout);
		
		log_out=(ImageView) rootView.findViewById(R.id.log_out);
		
		stu_image=(ImageView) rootView.findViewById(R.id.stu_image);
		
		header_layout=(LinearLayout) rootView.findViewById(R.id.header_layout);
		
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
		
		planList=(ListView) rootView.findViewById(R.id.plan_list);
		
		student_name=(TextView) rootView.findViewById(R.id.student_name);
		
		
		student_name.setTextColor(Color.parseColor("#ffffff"));
		
		// Both branches use the same title; the login check only decides whether option_layout
		// (holding the logout button) shows and whether url is read from the "imgs" preferences.
		if(!session.checkLogin())
		{
			SharedPreferences pref=getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
			 
		
			
			student_name.setText("Syllabus");
			SharedPreferences pref1=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
			url= pref1.getString("img", "");
			
			option_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			student_name.setText("Syllabus");
			
			option_layout.setVisibility(View.GONE);
		}
		
		
		// The photo is requested twice into the same view, first through ImageLoader and then
		// through Picasso; each call has its own try so a failure in one does not stop the other.
		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
			
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		

		try
		{
			Picasso.with(getActivity())
		    .load(STUDENT_PHOTO_PATH)
		    .placeholder(R.drawable.loading)
		  .priority(Picasso.Priority.HIGH)
		    .into(stu_image);
			
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		
		// Logging out clears the session through SessionManager and then starts MainActivity; the
		// current activity is not finished here.
		log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				session.logoutUser();
				
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				
				
				
				startActivity(new Intent(getActivity(),MainActivity.class));
			}
		});
		
		stu_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				loadPhoto(stu_image);
			}
		});
		
		
		// Retry starts a new fetch but leaves flag as it was, so onPostExecute reuses or rebuilds
		// the adapter according to the path taken at creation.
		retry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				
				new plan_list().execute();
			}
		});
		
		// Profiles are stored as indexed keys counted by "Statu_size"; with a size of 2 the loop
		// reads SCHOOL0, name0… then SCHOOL1, name1… Only entries whose SCHOOL equals school are
		// kept; if school is null, equals returns false and none are kept.
		try 
		{
			SharedPreferences pref1=getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
			int ky_size1 = pref1.getInt("Statu_size", 0);
			Log.d("size1", "msg" + ky_size1);
			profile.clear();
			child_name.clear();
			for (int i = 0; i < ky_size1; i++) {
				
				String name=pref1.getString("SCHOOL"+i, "");
				
				if(name.equals(school))
				{
					child_name.add(pref1.getString("name"+i, ""));
					profile.add(new ProfileDetails(pref1.getString("name"+i, ""), pref1.getString("USER_ID"+i, ""), pref1.getString("INSTITUTE_ID"+i, ""),pref1.getString("SUB_INSTITUTE_ID"+i, ""), pref1.getString("CURRENT_YEAR"+i, ""), pref1.getString("CURRENT_MP"+i, ""), pref1.getString("EMAIL"+i, ""), pref1.getString("CT_FULL_NAME"+i, ""), 
							pref1.getString("STUD_FATHER_NAME"+i, ""), pref1.getString("STUD_MOTHER_NAME"+i, ""), pref1.getString("STUD_GENDER"+i, ""), pref1.getString("BIRTHDATE"+i, ""), pref1.getString("PERM_ADDRESS"+i, ""), pref1.getString("MOBILE"+i, ""), 
							pref1.getString("ACADEMIC_YEAR"+i, ""), pref1.getString("BRANCH"+i, ""), pref1.getString("ENROLLMENT_NO"+i, ""),pref1.getString("SECTION_NAME"+i, ""), pref1.getString("STUDENT_PHOTO_PATH"+i, ""), pref1.getString("MEDIUM"+i, ""), 
							pref1.getString("CODE"+i, ""),pref1.getString("STANDARD_ID"+i, ""),pref1.getString("SECTION_ID"+i, ""),pref1.getString("GRADE_ID"+i, "")
							,pref1.getString("SCHOOL"+i, "")));
				}
				
				
			}
		}
		catch (Exception e)
		{
		
			e.printStackTrace();
		}	
		
		
		
		// Each user has a cache file; USER_ID "42" gives the file "42plan", holding plan_size and
		// keys STD0…, SUBJECT0…, FILE_NAME0…, MONTH0….
		SharedPreferences pref=getActivity().getSharedPreferences(USER_ID+"plan", Context.MODE_PRIVATE);
		
		final int ss = pref.getInt("plan_size", 0);
		
		// Offline, the cache is the only source: with plan_size 0 the loop adds nothing and the
		// retry panel replaces the list, while with 3 entries rows 0–2 are shown.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			
			try 
			{
				Log.d("size1", "msg" + ss);
				STD.clear();
				SUBJECT.clear();
				FILE_NAME.clear();
				MONTH.clear();
				
				for (int i = 0; i < ss; i++) {
				
					STD.add(pref.getString("STD"+i, ""));
					SUBJECT.add(pref.getString("SUBJECT"+i, ""));
					FILE_NAME.add(pref.getString("FILE_NAME"+i, ""));
					MONTH.add(pref.getString("MONTH"+i, ""));
				
				}
				adapter=new PlanAdapter(getActivity(),STD );
				planList.setAdapter(adapter);
				
				Log.d("STD", "msg"+STD+" "+ss);
				if(ss<1)
				{
					retry.setVisibility(View.VISIBLE);
					planList.setVisibility(View.GONE);
					
				}
				else
				{
					retry.setVisibility(View.GONE);
					planList.setVisibility(View.VISIBLE);
					
				}
			}
			catch(Exception e) 
			{
								
				e.printStackTrace();
			}
			
		}
		
		else
		{
			// Online with a cache, the cached rows show at once and plan_list refreshes them in
			// the background without the progress dialog. The adapter receives the STD list
			// itself, and onPostExecute refills that same list before notifying it.
			if(ss>=1)
			{
				try 
				{
					Log.d("size1", "msg" + ss);
					STD.clear();
					SUBJECT.clear();
					FILE_NAME.clear();
					MONTH.clear();
					
					for (int i = 0; i < ss; i++) {
					
						STD.add(pref.getString("STD"+i, ""));
						SUBJECT.add(pref.getString("SUBJECT"+i, ""));
						FILE_NAME.add(pref.getString("FILE_NAME"+i, ""));
						MONTH.add(pref.getString("MONTH"+i, ""));
					
					}
					adapter=new PlanAdapter(getActivity(),STD );
					planList.setAdapter(adapter);
					flag=true;
					
					new plan_list().execute();
				}
				catch(Exception e) 
				{
									
					e.printStackTrace();
				}
				
			}
			else
			{
				// Online with no cache, the progress dialog covers the screen until plan_list
				// finishes and attaches a new adapter.
				flag=false;
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				
				new plan_list().execute();
			}
		}
		
		
		// The document URL is a fixed base path followed by the FILE_NAME at the tapped position,
		// so FILE_NAME must match the row order of STD.
		planList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent in=new Intent(getActivity(),BookPlan.class);
				
				in.putExtra("url", "https://apps.vendor.example/schoolerp/Products/cms/"+FILE_NAME.get(position));
				startActivity(in);
			}
		});
					
		
		return rootView;
		
	}
	/**
	 * The string is Base64-decoded and the bytes decoded as an image. Malformed Base64 throws and
	 * is caught, giving null; bytes that are not a known image format make decodeByteArray return
	 * null.
	 */
	public Bitmap StringToBitMap(String encodedString) 
	 {
	 try
	 {
	 byte [] encodeByte=Base64.decode(encodedString, Base64.DEFAULT);
	 return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	 }
	 catch(Exception e)
	 {
	 e.getMessage();
	 return null;
	 }
	 }
	
	/**
	 * Fetches the plan list off the UI thread; host ends up true when any request or parse step
	 * fails, and onPostExecute uses it to choose between showing the new data and showing retry.
	 */
	public class plan_list extends AsyncTask<Void, Object, Void>
	{
		boolean host;
		/**
		 * Results go into lists owned by the task first, so the shared static lists change only on
		 * the UI thread in onPostExecute, and only after a full successful parse.
		 */
		ArrayList<String> STD1=new ArrayList<String>(),SUBJECT1=new ArrayList<String>(),FILE_NAME1=new ArrayList<String>(),MONTH1=new ArrayList<String>();
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// The request is a form POST with current_year, user_id, standard_id, section_id
				// and CURRENT_MP, taken from the fields read in onCreateView.
				ArrayList<NameValuePair> pairs=new ArrayList<NameValuePair>();
		
				pairs.add(new BasicNameValuePair("current_year",CURRENT_YEAR));
				pairs.add(new BasicNameValuePair("user_id",USER_ID));
				pairs.add(new BasicNameValuePair("standard_id",STANDARD_ID));
				pairs.add(new BasicNameValuePair("section_id",SECTION_ID));
				pairs.add(new BasicNameValuePair("CURRENT_MP",CURRENT_MP));
				
				Log.d("CURRENT_YEAR", "msg"+CURRENT_YEAR);
				Log.d("STANDARD_ID", "msg"+STANDARD_ID);
				Log.d("SECTION_ID", "msg"+SECTION_ID);
				Log.d("CURRENT_MP", "msg"+CURRENT_MP);
				
				HttpRequest req=new HttpRequest();
				
				try 
				{
					String s=req.postData("https://apps.vendor.example/schoolerp/Products/cms/app_monthly_plan.php", pairs);
				
					Log.d("contact", "msg" +s);
					
					STD1.clear();
					SUBJECT1.clear();
					FILE_NAME1.clear();
					MONTH1.clear();
					
					// The reply must be a JSON object whose "monthly_plan" array holds objects
					// with string keys STD, SUBJECT, FILE_NAME and MONTH. A missing key throws a
					// JSONException, which the final catch treats like a network failure, and the
					// partly filled task lists are then discarded.
					JSONObject obj=new JSONObject(s);
					
					JSONArray arr=obj.getJSONArray("monthly_plan");
					
					for(int i=0;i<arr.length();i++)
					{
						STD1.add(arr.getJSONObject(i).getString("STD"));
						
						SUBJECT1.add(arr.getJSONObject(i).getString("SUBJECT"));
						FILE_NAME1.add(arr.getJSONObject(i).getString("FILE_NAME"));
						MONTH1.add(arr.getJSONObject(i).getString("MONTH"));
						
					}
					
				}
				catch(HttpHostConnectException e)
				{
					e.printStackTrace();
					Log.d("server bandh", "msg");

					host=true;
					
				}
				catch(ConnectTimeoutException e)
				{
					e.printStackTrace();
					host=true;
				}
				
				catch (UnknownHostException e) 
				{
					
					e.printStackTrace();
					host=true;
				}
				catch (SocketException e)
				{
				
					e.printStackTrace();
					host=true;
				}
				catch (SocketTimeoutException e)
				{
				
					e.printStackTrace();
					host=true;

				}
				catch (Exception e)
				{
				
					e.printStackTrace();
					host=true;
				}
			}	
			
			catch (Exception e)
			{
			
				e.printStackTrace();
			}		
		
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// The dialog is dismissed on every outcome, including the cached path where it was
			// never shown.
			pd.dismiss();
			
			try
			{
				// On failure the static lists keep their earlier contents, but the retry panel
				// below still replaces the list.
				if(!host)
				{
					STD.clear(); STD.addAll(STD1);
					SUBJECT.clear(); SUBJECT.addAll(SUBJECT1);
					FILE_NAME.clear(); FILE_NAME.addAll(FILE_NAME1);
					MONTH.clear(); MONTH.addAll(MONTH1);
				}
				// A successful reply with an empty array leaves the list visible but empty, with
				// retry hidden, and writes plan_size 0 to the cache.
				if(flag)
				{
					adapter.notifyDataSetChanged();
				}
				else
				{
					adapter=new PlanAdapter(getActivity(),STD );
					planList.setAdapter(adapter);
				}
				
				if(host)
				{
					retry.setVisibility(View.VISIBLE);
					planList.setVisibility(View.GONE);
					
				}
				else
				{
					retry.setVisibility(View.GONE);
					planList.setVisibility(View.VISIBLE);
				}
		        
				// The cache is rewritten only after a successful fetch, so a failed refresh keeps
				// the last good cache for offline use.
				if(host)
				{
					return;
				}
		        SharedPreferences pref=getActivity().getSharedPreferences(USER_ID+"plan", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor =pref.edit();
				// Keys past the new size are not removed: if the old cache held 5 rows and the new
				// list 3, STD3 and STD4 remain in the file, but every reader stops at plan_size
				// and never reads them.
				editor.putInt("plan_size", STD.size());
				for (int i = 0; i < STD.size(); i++)
				{
					editor.remove("STD" + i);
					editor.putString("STD" + i, STD.get(i));
					editor.remove("SUBJECT" + i);
					editor.putString("SUBJECT" + i, SUBJECT.get(i));
					editor.remove("FILE_NAME" + i);
					editor.putString("FILE_NAME" + i, FILE_NAME.get(i));
					editor.remove("MONTH" + i);
					editor.putString("MONTH" + i, MONTH.get(i));
				}
				// commit writes to disk synchronously on the UI thread before returning.
				editor.commit();
			}
			catch (Exception e)
			{
			
				e.printStackTrace();
			}
		}	
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		try 
		{
			Log.d("on pause", "msg");
			// Unregistering throws if the receiver was not registered, for example when
			// registration in onResume failed; the catch absorbs that.
			getActivity().unregisterReceiver(networkReceiver);
		}
		catch (Exception e) 
		{
		
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		try 
		{
			// The receiver is registered only while the fragment is resumed, so its callbacks,
			// which use getActivity(), run only while it is attached.
			IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

			getActivity().registerReceiver(networkReceiver, filter);
		}	
		catch (Exception e) 
		{
		
			e.printStackTrace();
		} 
	}
	
	// On connectivity loss, falls back to the plans cached for this user
	BroadcastReceiver networkReceiver = new BroadcastReceiver()
	{
		// It acts only when the broadcast carries extras and the network info is missing or not
		// CONNECTED; a reconnect does nothing, and a fresh fetch needs the retry panel. With a
		// cache, the lists are reloaded and a new adapter attached, leaving retry and list
		// visibility unchanged; with an empty cache, the retry panel is shown.
		public void onReceive(final Context context, Intent intent) 
		{
			try 
			{
				if (intent.getExtras() != null)
				{
					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					
					if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) 
					{
						SharedPreferences pref=getActivity().getSharedPreferences(USER_ID+"plan", Context.MODE_PRIVATE);
						final int ss = pref.getInt("plan_size", 0);
						
						if (ss>=1)
						{
							try 
							{
								Log.d("size1", "msg" + ss);
								STD.clear();
								SUBJECT.clear();
								FILE_NAME.clear();
								MONTH.clear();
								
								for (int i = 0; i < ss; i++) {
								
									STD.add(pref.getString("STD"+i, ""));
									SUBJECT.add(pref.getString("SUBJECT"+i, ""));
									FILE_NAME.add(pref.getString("FILE_NAME"+i, ""));
									MONTH.add(pref.getString("MONTH"+i, ""));
								
								}
								adapter=new PlanAdapter(getActivity(),STD );
								planList.setAdapter(adapter);
								
							}
							catch(Exception e) 
							{
												
								e.printStackTrace();
							}
							
							pd.dismiss();
							
						}
						else
						{
							retry.setVisibility(View.VISIBLE);
							planList.setVisibility(View.GONE);
							pd.dismiss();
							
						}
					
					}
				}
			}
			catch (Exception e)
			{
			
				e.printStackTrace();
			}
		}
	};

	
	
	/**
	 * Shows STUDENT_PHOTO_PATH in a title-less dialog through both ImageLoader and Picasso, as the
	 * header photo does; the imageView argument is not read, and url is overwritten with the
	 * stored "bigimg" value.
	 */
	private void loadPhoto(ImageView imageView)
	{
        final Dialog dialog=new Dialog(getActivity());
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		
        dialog.setCancelable(true);
        
        TextView text=(TextView) dialog.findViewById(R.id.close);
        
        
        text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
       
        
        SharedPreferences pref=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url= pref.getString("bigimg", "");
		
		
		try
		{
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) dialog.findViewById(R.id.fullimage));
			
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
		

		try
		{
			Picasso.with(getActivity())
		    .load(STUDENT_PHOTO_PATH)
		    .placeholder(R.drawable.loading)
		  .priority(Picasso.Priority.HIGH)
		    .into((ImageView) dialog.findViewById(R.id.fullimage));
			
			}
		catch(Exception e)
		{
			e.printStackTrace();
			}
        
        
        
        
        dialog.show();
    }

	
	/**
	 * Shows the plan file at index pp, prefixed with ip, in a dialog through the shared universal
	 * image loader, switching between spinner and image as loading progresses. pp must be a valid
	 * FILE_NAME index, because the lookup is outside any try.
	 */
	private void loadPhoto1(final int pp)
	{
        final Dialog dialog=new Dialog(getActivity());
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null));
		
        dialog.setCancelable(true);
        
        TextView text=(TextView) dialog.findViewById(R.id.close_dialog);
			
			final ProgressBar spinner=(ProgressBar)dialog.findViewById(R.id.loading_dialog);
        
        text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
       
        
        SharedPreferences pref=getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url= pref.getString("bigimg", "");
	
		
        final ImageView fullimage=(ImageView) dialog.findViewById(R.id.fullimage1);
		
		
		String img=ip +FILE_NAME.get(pp);
		
		
		
		BaseActivity.imageLoader.displayImage(img,fullimage, options, new ImageLoadingListener() {
    		@Override
			public void onLoadingStarted() {
				spinner.setVisibility(View.VISIBLE);
				fullimage.setVisibility(View.GONE);
				
			}

			@Override
			public void onLoadingFailed(FailReason failReason) {
				String message = null;
				// Only these three failure reasons get a message; any other leaves message null.
				switch (failReason) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

				spinner.setVisibility(View.GONE);

				// On failure the spinner is hidden and the image view is given the platform delete
				// icon as its picture.
				fullimage.setImageResource(android.R.drawable.ic_delete);
			}

			@Override
			public void onLoadingComplete(Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
				fullimage.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingCancelled() {
			}

			
		});
        
        
        
        dialog.show();
    }

	
	
}
