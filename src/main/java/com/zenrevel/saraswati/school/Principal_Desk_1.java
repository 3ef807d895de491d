/*
 * Shows the principal's desk text for the current profile in a WebView, fetching it from the
 * school server and caching it per user in shared preferences. onCreateView copies profile fields
 * from the fragment arguments, wires up the header, photo and logout button, and restores the
 * stored profile list. It then either renders the cached text while offline or starts
 * contact_details. That task posts the user's fields, gathers the returned strings into principal
 * and, back on the main thread, renders them and saves them as the new cache unless the request
 * failed. The network receiver, registered between onResume and onPause, falls back to the cached
 * text when connectivity drops.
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
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Picasso.Priority;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class Principal_Desk_1 extends Fragment {

	Bundle bund;
	String url = "", school = "", ip = "", name = "";
	ImageView log_out;
	SessionManager session;
	ProgressDialog pd;
	ConnectionDetector cd;
	LinearLayout header_layout,option_layout;
	TextView student_name;
	ImageLoader imageLoader;
	AlertDialog levelDialog;
	ImageView stu_image;
	WebView contactweb;
	String contact;
	LinearLayout retry;

	String 
	USER_ID="",
	INSTITUTE_ID="",
	EMAIL="",
	CT_FULL_NAME="",
	STUD_FATHER_NAME="",
	STUD_MOTHER_NAME="",
	STUD_GENDER="",
	BIRTHDATE="",
	PERM_ADDRESS="",
	MOBILE="",
	ACADEMIC_YEAR="",
	BRANCH="",
	ENROLLMENT_NO="", 
	STUDENT_PHOTO_PATH="",
	SUB_INSTITUTE_ID="", 
	CURRENT_YEAR="",
	CURRENT_MP="",
	SECTION_NAME="",
	MEDIUM="", big="", small="",
	STANDARD_ID="",
	SECTION_ID="",
	GRADE_ID="";
	
	/**
	 * Strings parsed from the latest server reply, which onPostExecute joins into the rendered
	 * text.
	 */
	ArrayList<String> principal=new ArrayList<String>();
	
	String medium="";

	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();

	ArrayList<String> child_name = new ArrayList<String>();
	
	/**
	 * val is this user's cached desk text, loaded from preferences in onCreateView and replaced
	 * after each successful fetch.
	 */
	String web="", val="";

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main, container, false);

		cd = new ConnectionDetector(getActivity());
		imageLoader = new ImageLoader(getActivity());

		pd = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_DARK);
		retry = (LinearLayout) view.findViewById(R.id.retry);
		bund = getArguments();

		try {

			// Bundle.getString returns null for a missing key, so an absent field becomes null
			// instead of staying empty. With no arguments at all the first call throws, and every
			// field keeps its empty default.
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

		session = new SessionManager(getActivity());

		option_layout = (LinearLayout) view.findViewById(R.id.option_layout);

		header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));

		log_out = (ImageView) view.findViewById(R.id.log_out);
		stu_image = (ImageView) view.findViewById(R.id.stu_image);

		stu_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadPhoto(stu_image);
			}
		});
		student_name = (TextView) view.findViewById(R.id.student_name);

		student_name.setTextColor(Color.parseColor("#ffffff"));

		// When checkLogin returns false, the stored image address is read into url and the option
		// row is shown; otherwise the row is hidden. The title is the same in both cases.
		if (!session.checkLogin()) {

			getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

			student_name.setText("Principal's Desk");

			SharedPreferences imgs = getActivity().getSharedPreferences("imgs",
					Context.MODE_PRIVATE);
			url = imgs.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
		} else {
			student_name.setText("Principal's Desk");
			

			option_layout.setVisibility(View.GONE);
		}
		// The photo path goes first to the app's ImageLoader and then to Picasso, both targeting
		// stu_image; Picasso shows the loading drawable until its image arrives.
		try {

			imageLoader.DisplayImage((STUDENT_PHOTO_PATH),
					stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity())
					.load((STUDENT_PHOTO_PATH))
					.placeholder(R.drawable.loading).priority(Priority.HIGH)
					.into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		log_out.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), MainActivity.class));
			}
		});

		contactweb = (WebView) view.findViewById(R.id.contactweb);

		try {
			// setLayerType is available only from API 11, which is why the version is checked. The
			// WebView is then drawn on a software layer.
			if (Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		try {
			// Each user has a separate preferences file, named for example "principal42" for
			// USER_ID 42, so switching profiles switches the cached text. A missing entry leaves
			// val empty.
			SharedPreferences contact_desk = getActivity().getSharedPreferences("principal" + USER_ID, Context.MODE_PRIVATE);
			val = contact_desk.getString("principal_desk", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
			// Retry shows the progress dialog and starts a new fetch; onPostExecute dismisses the
			// dialog.
			retry.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new contact_details().execute();
				}
			});
			
			try{
				SharedPreferences profile_detail = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
				// Statu_size is the number of stored profiles, each kept under indexed keys such
				// as name0 and USER_ID0. For example, a size of 2 rebuilds two ProfileDetails, one
				// from the keys ending in 0 and one from the keys ending in 1.
				int size = profile_detail.getInt("Statu_size", 0);
				Log.d("size1", "msg"+size);

				profile.clear();
				child_name.clear();

				for (int i = 0; i < size; i++) {
					child_name.add(profile_detail.getString("name" + i,""));
					// Arguments follow ProfileDetails' constructor order: the CODE key fills the
					// app verification code and SCHOOL fills the school. Missing keys become empty
					// strings.
					profile.add(new ProfileDetails(profile_detail.getString(
							"name" + i, ""), profile_detail.getString("USER_ID" + i, ""), 
							profile_detail.getString("INSTITUTE_ID" + i, ""), profile_detail.getString("SUB_INSTITUTE_ID" + i, ""),
							profile_detail.getString("CURRENT_YEAR" + i, ""), profile_detail.getString("CURRENT_MP" + i, ""),
							profile_detail.getString("EMAIL" + i, ""), profile_detail.getString("CT_FULL_NAME" + i, ""),
							profile_detail.getString("STUD_FATHER_NAME" + i, ""), profile_detail.getString("STUD_MOTHER_NAME" + i, ""),
							profile_detail.getString("STUD_GENDER" + i, ""), profile_detail.getString("BIRTHDATE" + i, ""),
							profile_detail.getString("PERM_ADDRESS" + i, ""), profile_detail.getString("MOBILE" + i, ""),
							profile_detail.getString("ACADEMIC_YEAR" + i, ""), profile_detail.getString("BRANCH" + i, ""),
							profile_detail.getString("ENROLLMENT_NO" + i, ""), profile_detail.getString("SECTION_NAME" + i, ""), 
							profile_detail.getString("STUDENT_PHOTO_PATH" + i, ""), profile_detail.getString("MEDIUM" + i, ""),
							profile_detail.getString("CODE" + i, ""), profile_detail.getString("STANDARD_ID" + i, ""),
							profile_detail.getString("SECTION_ID" + i, ""), profile_detail.getString("GRADE_ID" + i, ""),
							profile_detail.getString("SCHOOL" + i, "")
							));
					
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Offline, the cached text is rendered at once and the dialog is closed right after it
			// is shown.
			if (cd.isConnectingToInternet() == false) {
				Toast.makeText(getActivity(), "Internet Connection Error",
						Toast.LENGTH_LONG).show();
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.setProgress(10);
				pd.show();
				
				// String.format inserts val as the %s argument, so percent signs inside the text
				// are not read as format codes.
				contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val),"text/html; charset=UTF-8", null, null);

            	 web = "<html><head>"
                 + "<style type=\"text-align:justify/css\">body{color: #000;}"
                 + "</style></head>"
                 + "<body>"
                 + val
                 + "</body></html>";
            	 
             	 contactweb.setBackgroundColor(Color.WHITE);
     			try {
     				contactweb.getSettings().setBuiltInZoomControls(true);
     				contactweb.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
     			} catch (Exception e) {
     				e.printStackTrace();
     			}
             	 
             	pd.dismiss();
             	
             	// An empty cache shows the retry view instead of the WebView; any non-empty text,
             	// even a single character, shows the WebView.
             	if (val.length()<1) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				}else {
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
			} else {
				// Online, a fetch starts whether or not val is empty, and the cached text is not
				// rendered until that fetch finishes.
				if (val.equals("")) {
					
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new contact_details().execute();
				}else {
					pd.setMessage("Loading...");
					pd.setCancelable(true);
					pd.show();
					new contact_details().execute();
				}
				
			}
		return view;
	}
	
	/**
	 * Decodes Base64 text into a Bitmap. A malformed string makes Base64.decode throw, which
	 * returns null; bytes that are not an image also give null from decodeByteArray.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered, for example when
		// registration failed in onResume, and the catch absorbs that.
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
		// Connectivity changes are received only while the fragment is resumed.
		try {
			final IntentFilter intentFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		// when Internet Connection Change
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getExtras() != null) {

					NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
							ConnectivityManager.EXTRA_NETWORK_INFO);
					// Regaining a connection does nothing; only a missing NetworkInfo or a state
					// other than CONNECTED reaches the fallback below.
					if (ni != null
							&& ni.getState() == NetworkInfo.State.CONNECTED) {
						
					} else {
						Log.d("not connected", "msg"+val);
						// Here the cached text needs more than one character to be shown, while
						// onCreateView accepts one. Otherwise retry replaces the WebView and the
						// dialog is closed.
						if (val.length()>1) {
							
							contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",val),"text/html; charset=UTF-8", null, null);

		                	 web = "<html><head>"
		                     + "<style type=\"text-align:justify/css\">body{color: #000;}"
		                     + "</style></head>"
		                     + "<body>"
		                     + val
		                     + "</body></html>";
		                	 
		                 	 contactweb.setBackgroundColor(Color.WHITE);
		         			try {
		         				contactweb.getSettings().setBuiltInZoomControls(true);
		         				contactweb.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		         			} catch (Exception e) {
		         				e.printStackTrace();
		         			}
		             	 
		                 	pd.dismiss();
							retry.setVisibility(View.GONE);
							contactweb.setVisibility(View.VISIBLE);
						}else {
							retry.setVisibility(View.VISIBLE);
							contactweb.setVisibility(View.GONE);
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
	 * Opens a cancellable dialog with no title that shows the same photo path at full size, loaded
	 * the same two ways as the header photo. Tapping the close text dismisses it.
	 */
	private void loadPhoto(ImageView stu_image) {
		final Dialog d = new Dialog(getActivity());
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null));
		d.setCancelable(true);

		TextView close = (TextView) d.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

		SharedPreferences imgs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		url = imgs.getString("bigimg", "");
		// The parameter is reassigned to the dialog's full-size view, so the header view passed in
		// is left unchanged.
		stu_image = (ImageView) d.findViewById(R.id.fullimage);

		try {

			imageLoader.DisplayImage((STUDENT_PHOTO_PATH),
					stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Picasso.with(getActivity())
					.load((STUDENT_PHOTO_PATH))
					.placeholder(R.drawable.loading).priority(Priority.HIGH)
					.into(stu_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		d.show();

	}

	/**
	 * Fetches the desk text off the main thread, then updates the WebView and cache on it. Each
	 * start creates a new instance because an AsyncTask runs only once.
	 */
	public class contact_details extends AsyncTask<Void, Object, Void> {

		/**
		 * Set when the request or the parsing throws; onPostExecute then shows retry and keeps the
		 * previous cache.
		 */
		boolean host = false;

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Form fields for the POST, filled from the profile values copied out of the
				// arguments.
				nameValuePair.add(new BasicNameValuePair("action", "1"));
				nameValuePair.add(new BasicNameValuePair("medium", MEDIUM));
				nameValuePair.add(new BasicNameValuePair("mobile", MOBILE));
				nameValuePair.add(new BasicNameValuePair("user_id", USER_ID));
				nameValuePair.add(new BasicNameValuePair("current_mp", CURRENT_MP));
				
				HttpRequest httpRequest = new HttpRequest();

				try {
					String result = null;
					try {
						result = httpRequest
								.postData(
										"https://apps.school-portal.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_principaldesk.php",
										nameValuePair);

						Log.d("url",
								"msg"
										+ "https://apps.school-portal.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_principaldesk.php"
										+ "\n" + result);
						// principal is cleared only after the post returns, so a failed request
						// leaves the previous strings in place.
						principal.clear();
						JSONObject jsonobject = null;
						// The reply must be a JSON object holding an array CIRCULAR_DATE1 whose
						// items each carry a CIRCULAR_DATE string; any other shape throws and sets
						// host. contact ends up holding the last item's string.
						jsonobject = new JSONObject(result);
						JSONArray jsonarray = jsonobject.getJSONArray("CIRCULAR_DATE1");
						for (int i = 0; i < jsonarray.length(); i++) {

							contact =jsonarray.getJSONObject(i).getString("CIRCULAR_DATE");
							principal.add(jsonarray.getJSONObject(i).getString("CIRCULAR_DATE"));
						}
						Log.d("contact", "msg"+contact);
					} catch (HttpHostConnectException e) {
						e.printStackTrace();
						Log.d("server bandh", "msg");

						host = true;

					} catch (ConnectTimeoutException e) {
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				String text = "";
				// A tab follows each item, so the items A and B become A, tab, B, tab. An empty
				// array gives an empty string.
				for (String s : principal) {
				  text = text + s+"\t";
				}
				
				contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",text),"text/html; charset=UTF-8", null, null);

            	 String web = "<html><head>"
                 + "<style type=\"text-align:justify/css\">body{color: #000;}"
                 + "</style></head>"
                 + "<body>"
                 + text
                 + "</body></html>";
            	 
             	 contactweb.setBackgroundColor(Color.WHITE);
     			try {
     				contactweb.getSettings().setBuiltInZoomControls(true);
     				contactweb.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
     			} catch (Exception e) {
     				e.printStackTrace();
     			}
             	 
             	pd.dismiss();
             	
             	// host decides whether the WebView or the retry view is visible, although the text
             	// was loaded into the WebView in both cases.
             	if (host) {
					retry.setVisibility(View.VISIBLE);
					contactweb.setVisibility(View.GONE);
				}else {
					retry.setVisibility(View.GONE);
					contactweb.setVisibility(View.VISIBLE);
				}
             	
             	// Only a successful fetch replaces val and the per-user cache. So if the server
             	// returns an empty array, an empty string is cached, and the next offline start
             	// shows retry.
             	if (!host) {
             	val = text;
             	SharedPreferences contact_desk = getActivity().getSharedPreferences("principal" + USER_ID, Context.MODE_PRIVATE);
	    		Editor contact_desk_editor = contact_desk.edit();
	    		contact_desk_editor.putString("principal_desk", text);
	    		contact_desk_editor.commit();
             	}
	    		
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}

	}


}
