/*
 * Shows the school's contact details as HTML in a WebView with a transparent background, and keeps
 * the last fetched text in preferences "college_contact", key "about". onCreateView loads that
 * cache into val; offline it shows the cache or the retry panel, and online it always shows a
 * loading dialog and runs contact_details. That task posts action=1 and joins the returned
 * strings; it then shows them, switches between the WebView and the retry panel, and saves the
 * text on success. A connectivity receiver, active between onResume and onPause, swaps in the
 * cached text when the connection drops.
 */
package com.zenrevel.saraswati.school;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class Contact1 extends Fragment {
    ProgressDialog pd;
    ConnectionDetector cd;
    String contact;
    /**
     * Strings from the latest response; they survive a failed request because the task clears them
     * only after a reply.
     */
    ArrayList<String> about = new ArrayList<String>();
    WebView contactweb;
    SessionManager session;
    LinearLayout retry;
    LinearLayout header_layout;
    LinearLayout option_layout;
    ImageView stu_image;
    TextView student_name;
    String url = "";
    String web = "";
    /**
     * Cached contact text. It is read once in onCreateView and replaced after each successful
     * fetch; the offline paths show it.
     */
    String val = "";
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main, container, false);

        cd = new ConnectionDetector(getActivity());
        pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) rootView.findViewById(R.id.retry);
        session = new SessionManager(getActivity());
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        stu_image = (ImageView) rootView.findViewById(R.id.stu_image);
        student_name = (TextView) rootView.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#3a5795"));
        student_name.setText("Contact Us");
        contactweb = (WebView) rootView.findViewById(R.id.contactweb);
        try {
            // setLayerType is available only above API 10; any error is logged and the default
            // layer stays.
            if(android.os.Build.VERSION.SDK_INT > 10){
                this.contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        }catch (final Exception e){
            e.printStackTrace();

        }try {
            // An absent key gives "", which offline leads to the retry panel.
            val = (getActivity().getSharedPreferences("college_contact", getActivity().MODE_PRIVATE).getString("about", ""));
        }catch (Exception e){
            e.printStackTrace();
        }
        // A new task per tap, because an AsyncTask instance runs only once.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            }
        });
        // Offline, the cache is shown without a request; the dialog is shown and dismissed in the
        // same pass, and an empty val swaps the WebView for the retry panel.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setProgress(10);
            pd.show();
            contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null, null);
            web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" + val + "</body></html>";
            // Transparent, so the layout behind the WebView shows through the page.
            contactweb.setBackgroundColor(Color.TRANSPARENT);
            try {
                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }catch (Exception e){
                e.printStackTrace();
            }
            pd.dismiss();
            if (val.length() < 1) {
                retry.setVisibility(View.VISIBLE);
                contactweb.setVisibility(View.GONE);
            } else {
                retry.setVisibility(View.GONE);
                contactweb.setVisibility(View.VISIBLE);
            }
        } else {
            // Online, both branches do the same thing: a dialog and a fresh fetch whether or not a
            // cache exists, so the cached text is not shown first.
            if (val.equals("")) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            } else{
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            }
        }

        return rootView;
    }
    /**
     * Background fetch of the contact text. host marks any request or parse failure, and
     * onPostExecute reads it to choose between the WebView and the retry panel and to decide
     * whether to save.
     */
    public class contact_details extends AsyncTask<Void, Object, Void> {
        boolean host;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The only form field sent is action=1.
                nameValuePairs.add(new BasicNameValuePair("action", "1"));
                try{
                    String url = "https://apps.school-portal.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_contactus.php";
                    HttpRequest webreq = new HttpRequest();
                    String response = webreq.postData(url, nameValuePairs);
                    // Emptied only once a response is in hand; a connection failure leaves the
                    // previous strings in place.
                    about.clear();
                    JSONObject jsonObj = new JSONObject(response);
                    // The reply must be an object with the array "CIRCULAR_DATE1"; each element
                    // contributes its "CIRCULAR_DATE" string. A missing key throws and is treated
                    // as a failure below.
                    JSONArray contact_details = jsonObj.getJSONArray("CIRCULAR_DATE1");
                    for (int i = 0;i < contact_details.length();i++){
                        // Overwritten on each pass, so only the last element reaches the log.
                        contact = contact_details.getJSONObject(i).getString("CIRCULAR_DATE");
                        about.add(contact_details.getJSONObject(i).getString("CIRCULAR_DATE"));

                    }

                    Log.d("contact", "msg" + contact);
                }catch (HttpHostConnectException e){
                    e.printStackTrace();
                    Log.d("server bandh","msg");
                    host = true;
                }catch (ConnectTimeoutException e){
                    e.printStackTrace();
                    host = true;
                }catch (UnknownHostException e){
                    e.printStackTrace();
                    host = true;
                }catch(SocketTimeoutException e){
                    e.printStackTrace();
                    host = true;
                }catch(SocketException e){
                    e.printStackTrace();
                    host = true;
                }catch (Exception e) {
                    e.printStackTrace();
                    host = true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try{
                // A tab is appended after every string: ["X"] gives "X<tab>", and an empty list
                // gives "".
                String final_data = "";
                for (String str : about) {
                    final_data += str;
                    final_data += "\t";
                }
                // Loaded even on failure, but hidden when host is set.
                contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", final_data), "text/html; charset=UTF-8", null, null);
                String webcontent = "<html><head><style type=\"text-align:justify\">body{color: #000;}</style></head><body>" + final_data + "</body></html>";
                contactweb.setBackgroundColor(Color.TRANSPARENT);
                try {
                    contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The dialog is dismissed whatever the outcome, before the views are switched.
                pd.dismiss();
                if(host){
                    retry.setVisibility(View.VISIBLE);
                    contactweb.setVisibility(View.GONE);
                }else{
                    retry.setVisibility(View.GONE);
                    contactweb.setVisibility(View.VISIBLE);
                }
                // save about
                if(!host){
                    val = final_data;
                    // With the fragment detached, getActivity() is null and the outer catch
                    // swallows the exception, so nothing is saved.
                    SharedPreferences.Editor sp = getActivity().getSharedPreferences("college_contact", getActivity().MODE_PRIVATE).edit();
                    sp.putString("about",final_data);
                    sp.commit();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }


    /*
     * base 64 string to image
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            // Returns null when the text is not valid base64 or decoding throws; BitmapFactory
            // returns null for bytes that do not form an image.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
                    encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Method to handle internet on/off
     */

    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            try{
                Bundle extras = intent.getExtras();

                if (null != extras) {
                    NetworkInfo info = (NetworkInfo) extras
                            .get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {
                        Log.d("not connected", "msg" + val);
                        if (val.length() > 1) {
                            contactweb.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val), "text/html; charset=UTF-8", null, null);
                            web = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" + val + "</body></html>";
                            contactweb.setBackgroundColor(Color.TRANSPARENT);
                            try {
                                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Stops a dialog left open by a fetch that was running when the
                            // network dropped.
                            pd.dismiss();
                            contactweb.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);

                        } else {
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
    public void onPause() {
        super.onPause();
        try{
            Log.d("on pause","msg");
            // Throws if the receiver is not registered; the catch keeps onPause going.
            getActivity().unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Registered here and removed in onPause, so only a resumed fragment receives
            // connectivity changes.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
