/*
 * Shows the "Vision & Mission" text in a WebView, fetched from a server and cached in the
 * "trust_vision" preferences under "facility". onCreate loads that cache into val. Offline, it
 * renders val or shows the retry view; online, it always starts a contact_details task. The task
 * posts a request, collects one string per array entry into facilities, and renders them. On
 * success it also replaces val and the cache. A connectivity receiver, registered from onResume to
 * onPause, re-renders val when the network drops.
 */
package com.zenrevel.saraswati.school;

import android.app.Activity;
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
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class vison_mission extends Activity {
	ProgressDialog pd;
	SessionManager session;
	LinearLayout option_layout,header_layout;
	LinearLayout retry;
	TextView student_name;
	ConnectionDetector cd;
	ImageView stu_image;
	WebView contactweb;
	/**
	 * Holds the last parsed entry; it is only logged after the loop.
	 */
	String contact;
	String url = "";
	/**
	 * Shared between the task's two halves: doInBackground fills it on the worker thread and
	 * onPostExecute reads it on the UI thread.
	 */
	ArrayList<String> facilities = new ArrayList<String>();
	/**
	 * val is the HTML body text last loaded or stored; "" means nothing is cached.
	 */
	String web="",val="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cd = new ConnectionDetector(getApplicationContext());
		retry=(LinearLayout)findViewById(R.id.retry);
		session = new SessionManager(getApplicationContext());
		option_layout=(LinearLayout)findViewById(R.id.option_layout);
		header_layout=(LinearLayout)findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		stu_image = (ImageView)findViewById(R.id.stu_image);
		student_name = (TextView)findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#3a5795"));
		student_name.setText("Vision & Mission");
		contactweb = (WebView)findViewById(R.id.contactweb);
		
		
		
		try {
			// setLayerType exists only from API level 11, hence the check for versions above 10.
			if (Build.VERSION.SDK_INT > 10) {
				contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		pd = new ProgressDialog(this);
		SharedPreferences settings;
		try {
			// getString returns "" when the key is absent, so a first launch leaves val empty.
			settings = getSharedPreferences("trust_vision", MODE_PRIVATE);
			val = settings.getString("facility","");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each tap builds a new task because an AsyncTask instance can run only once; the new
		// instance also starts with host false.
		retry.setOnClickListener(new View.OnClickListener(){
            @Override 
            public void onClick(View v) {
            	pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
            }
		});
		
		if (!cd.isConnectingToInternet()) {
			// Offline: show the cached content, if any
			Toast.makeText(getApplicationContext(), "Internet Connection Error", Toast.LENGTH_LONG).show();
			pd.setMessage("Loading...");
			pd.setCancelable(true);
			pd.setProgress(10);
			pd.show();
			// %s inserts val as raw markup, so HTML stored in the cache is rendered rather than
			// escaped.
			String data = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val);
			contactweb.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", null, null);
			web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
			contactweb.setBackgroundColor(Color.TRANSPARENT);
			contactweb.setBackgroundResource(R.drawable.bg2);
			pd.dismiss();
			// An empty cache has nothing to show, so the retry view replaces the WebView.
			if(val.length()<1){
				retry.setVisibility(View.VISIBLE);
				contactweb.setVisibility(View.GONE);
				
			}else{
				retry.setVisibility(View.GONE);
				contactweb.setVisibility(View.VISIBLE);
			}
			
		} else {
			// Both branches start a fetch, so while online the cached text is not shown; the
			// WebView waits for onPostExecute.
			if(val.equals("")){
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
			else{
				pd.setMessage("Loading...");
				pd.setCancelable(true);
				pd.show();
				new contact_details().execute();
			}
		}
	}	
	/**
	 * Base64.decode throws on malformed input, which is caught and gives null; bytes that are not
	 * an image make decodeByteArray return null too.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}
	/**
	 * Runs the fetch off the UI thread; onPostExecute then renders the result and, only on
	 * success, saves it.
	 */
	public class contact_details extends AsyncTask<Void , Object, Void> {
		 /**
		  * Set true for connection-level failures and for a reply that cannot be read, so the
		  * retry view is shown and the cached text is kept.
		  */
		 boolean host;
		 
         @Override
         protected void onPostExecute(Void result) {
                 super.onPostExecute(result);
                 String html="";
 				try{
 					// Each entry is followed by a tab, so ["A","B"] becomes "A\tB\t"; in HTML the
 					// tab renders as ordinary whitespace.
 					for(String c:facilities){
     					html+=c+"\t";
     				}			
 					String data = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", html);

     				contactweb.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", null, null);
     				String webHtml = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+html+"</body></html>";
     				contactweb.setBackgroundColor(Color.TRANSPARENT);
     				contactweb.setBackgroundResource(R.drawable.bg2);
     				try{
     					contactweb.getSettings().setBuiltInZoomControls(true);
     					contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE );
     				}catch(Exception e){
     					e.printStackTrace();
     				}
     				
     				// The dialog is dismissed after rendering whatever the outcome, so a failed
     				// fetch does not leave it spinning.
     				pd.dismiss();
     				
     				if(host){
						retry.setVisibility(View.VISIBLE);
						contactweb.setVisibility(View.GONE);
					}else{
						retry.setVisibility(View.GONE);
						contactweb.setVisibility(View.VISIBLE);
					}
     				// The key "facility" in "trust_vision" is the same one onCreate reads into
     				// val, so val is updated with it. A failed fetch keeps both.
     				if(!host){
     				// A successful reply with an empty array stores "", which the next onCreate
     				// treats as no cache and answers with the retry view when offline.
     				val=html;
     				SharedPreferences settings = getSharedPreferences("trust_vision", MODE_PRIVATE);
   				SharedPreferences.Editor editor = settings.edit();
   			   editor.putString("facility",html);
   				// commit writes synchronously on the UI thread before the method returns.
   				editor.commit();
     				}
 				}catch(Exception e){
 					e.printStackTrace();
 				}
                
         }

		@Override
		protected Void doInBackground(Void... params) {
			try{
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The request carries one field, "action", with an empty value.
				nameValuePairs.add(new BasicNameValuePair("action", ""));
				HttpRequest httpRequest = new HttpRequest();
				 try {
					 String response = httpRequest.postData("https://apps.example/erp/Products/cms/modules/Mobile_Apps/apps_trust_vision.php", nameValuePairs);
					 Log.d("response", "msg"+response);
					 // Cleared only after postData returns. If the request throws, entries from an
					 // earlier run stay and are rendered again (behind the retry view).
					 facilities.clear();
					JSONObject jObject = new JSONObject(response);
					 // Expects {"CIRCULAR_DATE1":[{"CIRCULAR_DATE":"..."}, ...]}. A missing key
					 // throws JSONException, which the generic catch turns into a failure.
					 JSONArray jArray = jObject.getJSONArray("CIRCULAR_DATE1");
					// Every element must be an object with a string "CIRCULAR_DATE"; one that
					// lacks it throws and sets host, leaving earlier entries in facilities.
					for (int i = 0; i < jArray.length(); i++) {
						 contact = jArray.getJSONObject(i).getString("CIRCULAR_DATE");
						 facilities.add(jArray.getJSONObject(i).getString("CIRCULAR_DATE"));
						 
					 }
					 Log.d("contact", "msg"+contact);
				 }catch(HttpHostConnectException e){
					 e.printStackTrace();
					 Log.d("server bandh", "msg");
					 host=true;
				 }catch(ConnectTimeoutException e){
					 e.printStackTrace();
					 host=true;
				 }catch(UnknownHostException eHost){
					 eHost.printStackTrace();
					 host=true;
				 }catch(SocketException e){
					 e.printStackTrace();
					 host=true;
				 }catch(SocketTimeoutException e){
					 e.printStackTrace();
					 host=true;
				 }catch(Exception e){
					 e.printStackTrace();
					 host=true;
				 }
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			return null;
		}

       
     }
	@Override
    protected void onPause() {
		super.onPause();
		try{
			Log.d("on pause", "msg");
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, for example when registration in onResume failed; the catch absorbs it.
			unregisterReceiver(networkReceiver);
		}catch(Exception e){
			e.printStackTrace();
		}
			
	}
	@Override
    protected void onResume() {
		super.onResume();
		try{
			// CONNECTIVITY_ACTION is a sticky broadcast, so registering can deliver the current
			// state at once and run the offline fallback right after onResume.
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
			}catch(Exception e){
			e.printStackTrace();
		}
			
	}	
	// On losing connectivity, falls back to the cached content or the retry view
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if (intent.getExtras() != null) {
	            // A connected state leaves the screen as it is; any other state, or missing
	            // network info, falls back to the cache.
	            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
	            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
	            	 
	            }else { 
	            	 Log.d("not connected", "msg"+val);
	            	 // The cache is used only if it has more than one character; otherwise the
	            	 // retry view is shown.
	            	 if(val.length()>1){
	            		  
	            		 String data = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val);
	            		 contactweb.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", null, null);
	            		 web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
	            		 contactweb.setBackgroundColor(Color.TRANSPARENT);
	            		 contactweb.setBackgroundResource(R.drawable.bg2);
	            		 try{
	            			 contactweb.getSettings().setBuiltInZoomControls(true);
	            			 contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE );
	            		 }catch(Exception e){
	            			 e.printStackTrace();
	            		 }
	            		 pd.dismiss();
	            		
	            		 contactweb.setVisibility(View.VISIBLE);
		 					retry.setVisibility(View.GONE);
		 				
	            	 }else{
	            		 retry.setVisibility(View.VISIBLE);
	            		 contactweb.setVisibility(View.GONE);
	            		 pd.dismiss();
	            	 }
	            	 
	             }
	            }
			}catch(Exception e){
				e.printStackTrace();
			}
	                }
			
	            
	       
	    };
	    @Override
	    public void onBackPressed() {
			// super.onBackPressed finishes this activity; the screen started next depends on
			// session.checkLogin(): MainActivity when it returns true, otherwise Account.
			super.onBackPressed();
			if (session.checkLogin()){
				Intent in = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(in);
			}
			else{
				Intent in = new Intent(getApplicationContext(),Account.class);
				startActivity(in);
			}
		}
}
