/*
 * Shows a student's homework as horizontally flipped pages, built from six parallel static lists
 * that a HomeworkAdapter reads through subj_title. onCreateView reads the student's details from
 * the fragment arguments and, only when the session check returns false, fills the lists from the
 * per-user "homework"+USER_ID preferences cache; when online it also starts event_list. event_list
 * posts the student's year, standard, section and medium, parses the reply off the UI thread,
 * swaps it into the lists in onPostExecute and writes it back to the cache. networkReceiver,
 * registered in onResume and removed in onPause, reloads that cache when the connection drops.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aphidmobile.flip.FlipViewController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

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

/**
 * Entry i of each of the six lists describes the same homework item, so every loader fills all six
 * in one loop and the cache writer reads them by the same index.
 */
public class Home extends Fragment {
	FlipViewController flipView;

	HomeworkAdapter adapter;

	ImageLoader imageLoader;

	Bundle bund;

	String url = "";

	/**
	 * Static, so every Home instance and the running task share one set of lists; each load in
	 * this class clears all six before refilling them.
	 */
	public static ArrayList<String> subj_title = new ArrayList<String>();
	public static ArrayList<String> assignment_date = new ArrayList<String>();
	public static ArrayList<String> assignment_type = new ArrayList<String>();
	public static ArrayList<String> description = new ArrayList<String>();
	public static ArrayList<String> stu_id = new ArrayList<String>();
	public static ArrayList<String> image_file = new ArrayList<String>();
	/**
	 * When the fragment has no arguments, the first read in each try block throws and every field
	 * keeps its "" default; a key absent from the arguments sets that field to null instead.
	 */
	String school = "", name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "",
			CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
			STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "",
			ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
			STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "",
			CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "",
			big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
	ConnectionDetector cd;
	ProgressDialog pd;
	SessionManager session;
	String navigation = "false";
	/**
	 * True when cached items were already shown before the refresh started, so onPostExecute does
	 * not run its first-run guide check.
	 */
	boolean flag = false;
	String flags="false";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		 flipView = new FlipViewController(getActivity(),FlipViewController.HORIZONTAL);		
		 cd=new ConnectionDetector(getActivity());
		 imageLoader = new ImageLoader(getActivity());
		 bund = this.getArguments();
		 try {
			 flags = bund.getString("flags");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared loader is initialised with the default configuration; the options built next
		// are what loadPhoto passes to it.
		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.assign)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
		preferences=PreferenceManager.getDefaultSharedPreferences(getActivity());
		editor=preferences.edit();
		try {
			navigation = bund.getString("navigation");
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		pd=new ProgressDialog(getActivity(),AlertDialog.THEME_HOLO_DARK);
		session=new SessionManager(getActivity());
		// Nothing is loaded unless checkLogin returns false; otherwise the empty flip view is
		// returned.
		if(session.checkLogin()==false)
		{
		getActivity().getSharedPreferences("profile",Activity.MODE_PRIVATE);
		SharedPreferences imageSharedPref = getActivity().getSharedPreferences("imgs",Activity.MODE_PRIVATE);
		url = imageSharedPref.getString("img", "");
		 // Each user has a separate cache file: "assignment_size" holds the count and each item is
		 // stored under its field name plus index, e.g. subj_title0 and subj_title1 for a size of
		 // 2. With no cache the size reads as 0.
		 SharedPreferences userSharedPref = getActivity().getSharedPreferences("homework"+USER_ID,Activity.MODE_PRIVATE);
		 int size = userSharedPref.getInt("assignment_size", 0);
		 // Offline, the cache is shown whatever its size; with size 0 the adapter is built on
		 // empty lists.
		 if(cd.isConnectingToInternet()==false)
			{
				Toast.makeText(getActivity(), "Internet Connection Error",Toast.LENGTH_LONG).show();
				try {
					Log.d("size1", "msg" + size);
					subj_title.clear();
					assignment_date.clear();
					stu_id.clear();
					description.clear();
					image_file.clear();
					assignment_type.clear();
					for (int i = 0; i < size; i++) {
						subj_title.add(userSharedPref
								.getString("subj_title" + i, ""));
						assignment_date.add(userSharedPref.getString(
								"assignment_date" + i, ""));
						stu_id.add(userSharedPref.getString("stu_id" + i, ""));
						description.add(userSharedPref.getString("description"
								+ i, ""));
						image_file.add(userSharedPref.getString("image_file"
								+ i, ""));
						assignment_type.add(userSharedPref.getString(
								"assignment_type" + i, ""));
					
					}
					adapter = new HomeworkAdapter(getActivity(), subj_title);
					flipView.setAdapter(adapter);
					// The flag defaults to true, so the guide opens on the first load that builds
					// an adapter; writing false before startActivity stops it opening on later
					// loads.
					if(preferences.getBoolean("isassignment", true))
					{
						editor.putBoolean("isassignment", false);
						editor.commit();
						Intent in=new Intent(getActivity(), Guide.class);
						startActivity(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else
			{
			// Online with a cache, the cached items appear at once and the refresh runs without
			// the progress dialog; with no cache, the dialog covers the first download.
			if(size>=1){
				
				try {
				subj_title.clear();
				assignment_date.clear();
				stu_id.clear();
				description.clear();
				image_file.clear();
				assignment_type.clear();
			for (int i = 0; i < size; i++) {
				subj_title
						.add(userSharedPref.getString("subj_title" + i, ""));
				assignment_date.add(userSharedPref.getString("assignment_date"
						+ i, ""));
				stu_id.add(userSharedPref.getString("stu_id" + i, ""));
				description.add(userSharedPref.getString("description" + i, ""));
				image_file.add(userSharedPref.getString("image_file" + i, ""));
				assignment_type.add(userSharedPref.getString(
						"assignment_type" + i, ""));
			}
			adapter = new HomeworkAdapter(getActivity(), subj_title);
			flipView.setAdapter(adapter);
			if(preferences.getBoolean("isassignment", true))
			{
				editor.putBoolean("isassignment", false);
				editor.commit();
				Intent in=new Intent(getActivity(), Guide.class);
				startActivity(in);
			}
			// Cached homework is shown; refresh it from the server
			flag = true;
			new event_list().execute();
		
				} catch (Exception e) {
					e.printStackTrace();
			}
			} 
			else
			{
				flag = false;
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new event_list().execute();
				
			}
			}
		}
		return flipView;
	}

	/**
	 * Decodes DEFAULT-flagged Base64 text to bytes, then to a bitmap; malformed Base64 throws and
	 * yields null, and BitmapFactory itself returns null for bytes that are not an image.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * host starts false for each new task; the six _new lists belong to this task and are only
	 * copied into the shared lists on the UI thread.
	 */
	public class event_list extends AsyncTask<Void, Object, Void> {
		boolean host;
		// Filled off the UI thread and copied into the shown lists in onPostExecute.
		ArrayList<String> subj_title_new = new ArrayList<String>(), assignment_date_new = new ArrayList<String>(),
				description_new = new ArrayList<String>(), stu_id_new = new ArrayList<String>(),
				image_file_new = new ArrayList<String>(), assignment_type_new = new ArrayList<String>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
				nameValuePairs.add(new BasicNameValuePair("user_id", USER_ID));
				nameValuePairs.add(new BasicNameValuePair("std", STANDARD_ID));
				nameValuePairs.add(new BasicNameValuePair("sec", SECTION_ID));
				nameValuePairs.add(new BasicNameValuePair("medium", MEDIUM));
				
				HttpRequest httprequestObject = new HttpRequest();
				try {
					String requestresult = httprequestObject.postData(
							"https://apps.school.example/erp/Products/cms/app_homework.php",nameValuePairs);
					Log.d("contact", "msg" + requestresult);
						// The reply must be a JSON object with a "homework" array whose elements
						// each carry all six keys. If item 2 of 3 lacks "image_file", the
						// JSONException lands in the last catch, host becomes true and the partly
						// filled lists are discarded.
						JSONObject obj = new JSONObject(requestresult);
						JSONArray array = obj.getJSONArray("homework");
					subj_title_new.clear();
					assignment_date_new.clear();
					description_new.clear();
					stu_id_new.clear();
					image_file_new.clear();
					assignment_type_new.clear();
						for (int i = 0; i < array.length(); i++) {
							subj_title_new.add(array.getJSONObject(i).getString("subj_title"));
							assignment_date_new.add(array.getJSONObject(i).getString("homework_date"));
							description_new.add(array.getJSONObject(i).getString("description"));
							stu_id_new.add(array.getJSONObject(i).getString("stu_id"));
							image_file_new.add(array.getJSONObject(i).getString("image_file"));
							assignment_type_new.add(array.getJSONObject(i).getString("homework_type"));
						}
				} catch (HttpHostConnectException e) {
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
				} catch (Exception e) {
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
			// Dismissing a dialog that was never shown, as on the cached-refresh path, just
			// returns.
			pd.dismiss();
			try {
				// host is set by a connection error or an answer that is not the homework list. In
				// that case the adapter and the on-disk cache are left as they were.
				if (host == false) {
					subj_title.clear(); subj_title.addAll(subj_title_new);
					assignment_date.clear(); assignment_date.addAll(assignment_date_new);
					description.clear(); description.addAll(description_new);
					stu_id.clear(); stu_id.addAll(stu_id_new);
					image_file.clear(); image_file.addAll(image_file_new);
					assignment_type.clear(); assignment_type.addAll(assignment_type_new);
					// Both branches rebuild the adapter on the refreshed lists; only a load that
					// had no cached items checks the first-run guide flag.
					if (flag) {

						adapter = new HomeworkAdapter(getActivity(),
								subj_title);
						flipView.setAdapter(adapter);

					} else {
						adapter = new HomeworkAdapter(getActivity(),
								subj_title);
						flipView.setAdapter(adapter);
						if(preferences.getBoolean("isassignment", true))
						{
							editor.putBoolean("isassignment", false);
							editor.commit();
							Intent in=new Intent(getActivity(), Guide.class);
							startActivity(in);
						}
					}
					// Cache the downloaded homework for offline use
					SharedPreferences userSharedPref = getActivity().getSharedPreferences("homework"+USER_ID,Activity.MODE_PRIVATE);
					// This local editor writes the per-user cache file; the field editor of the
					// same name is the one used for the guide flag.
					SharedPreferences.Editor editor = userSharedPref.edit();
					// Only the new count is written. If the old cache held 5 items and the reply
					// has 3, keys 3 and 4 stay in the file but are never read, because every
					// loader stops at assignment_size.
					editor.putInt("assignment_size", subj_title.size());
					for(int i = 0; i < subj_title.size(); i++)
					{
						// A put after a remove of the same key in one editor wins, so the key ends
						// up holding the new value when committed.
						editor.remove("subj_title"+i);
						editor.putString("subj_title"+i, subj_title.get(i));
						editor.remove("assignment_date"+i);
						editor.putString("assignment_date"+i, assignment_date.get(i));
						editor.remove("description"+i);
						editor.putString("description"+i, description.get(i));
						editor.remove("stu_id"+i);
						editor.putString("stu_id"+i, stu_id.get(i));
						editor.remove("image_file"+i);
						editor.putString("image_file"+i, image_file.get(i));
						editor.remove("assignment_type"+i);
						editor.putString("assignment_type"+i, assignment_type.get(i));
					}
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPause() {
	 super.onPause();
		try {
			Log.d("on pause", "msg");
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch then also skips flipView.onPause.
			getActivity().unregisterReceiver(networkReceiver);
			flipView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	 public DisplayImageOptions options;
	 public SharedPreferences preferences;
	 public SharedPreferences.Editor editor;
	@Override
	public void onResume() {
		super.onResume();
		try {
		  // Registration here and removal in onPause keep the receiver active only while the
		  // fragment is resumed.
		  IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
          getActivity().registerReceiver(networkReceiver, filter);
		 flipView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Falls back to the cached homework when the connection is lost
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {
					 NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
					 // Only a lost or missing network is handled; a CONNECTED broadcast does
					 // nothing, so regaining the connection does not refetch.
					 if(ni == null || ni.getState() != NetworkInfo.State.CONNECTED) 
			            {
			                 SharedPreferences userSharedPref = getActivity().getSharedPreferences("homework"+USER_ID,Activity.MODE_PRIVATE);
							int size = userSharedPref.getInt("assignment_size", 0);
							// With an empty cache the lists are left as they are and only the
							// progress dialog is closed, so "Loading..." does not stay up after
							// the connection drops.
							if(size>=1)
							{
							subj_title.clear();
							assignment_date.clear();
							stu_id.clear();
							description.clear();
							image_file.clear();
							assignment_type.clear();
						for (int i = 0; i < size; i++) {
							subj_title
									.add(userSharedPref.getString("subj_title" + i, ""));
							assignment_date.add(userSharedPref.getString("assignment_date"
									+ i, ""));
							stu_id.add(userSharedPref.getString("stu_id" + i, ""));
							description.add(userSharedPref.getString("description" + i, ""));
							image_file.add(userSharedPref.getString("image_file" + i, ""));
							assignment_type.add(userSharedPref.getString(
									"assignment_type" + i, ""));
						}
						adapter = new HomeworkAdapter(getActivity(), subj_title);
						flipView.setAdapter(adapter);
							}else
							{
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
	 * Opens a title-less, cancelable dialog showing the image at image_file.get(i) through the
	 * shared loader with the options built in onCreateView; i must be a valid index into the
	 * current lists.
	 */
	private void loadPhoto(final  int i) {
  	  final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_image, null));
        d.setCancelable(true);
      
         TextView dissmiss  = (TextView) d.findViewById(R.id.close_dialog);
         final  ProgressBar spinner = (ProgressBar) d.findViewById(R.id.loading_dialog);   
         dissmiss.setOnClickListener(new View.OnClickListener() {    
			@Override    
			public void onClick(View view) {    
			d.dismiss(); 
			}   
			}); 
         
         SharedPreferences imageSharedPref = getActivity().getSharedPreferences("imgs",Activity.MODE_PRIVATE);
			url = imageSharedPref.getString("bigimg", "");
	      final  ImageView image = (ImageView) d.findViewById(R.id.fullimage1);
	     // Loading is asynchronous: the listener shows the spinner and hides the image when
	     // loading starts, then hides the spinner on completion or failure, using the stub and
	     // empty-URI drawables from options meanwhile.
	     BaseActivity.imageLoader.displayImage(image_file.get(i),image, options,  new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted() {
					spinner.setVisibility(View.VISIBLE);   
					image.setVisibility(View.GONE); 
				}
				
				@Override
				public void onLoadingFailed(FailReason failReason) {
					spinner.setVisibility(View.GONE);   
					image.setImageResource(android.R.drawable.ic_delete);
				}
				
				@Override
				public void onLoadingComplete(Bitmap bitmap) {
					spinner.setVisibility(View.GONE);   
					image.setVisibility(View.VISIBLE); 
				}
				
				@Override
				public void onLoadingCancelled() { 
				}
			}); 
            // Shown only after the listener is attached, so the spinner state is already set when
            // the dialog appears.
            d.show();  
}

}
