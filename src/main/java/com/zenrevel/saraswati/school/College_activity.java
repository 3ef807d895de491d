/*
 * Displays academic activity entries from the school server in a WebView and keeps the last
 * successful result in the college_act preferences file so it can be shown offline. onCreateView
 * loads that cache into val and picks one of three starts: offline renders the cache only; online
 * without a cache shows a dialog and fetches; online with a cache renders it at once and refreshes
 * behind it. contact_details does the request and JSON parsing off the UI thread, then
 * onPostExecute renders the joined entries and, on success, replaces val and the stored copy.
 * networkReceiver, active between onResume and onPause, re-renders the cache when connectivity is
 * lost.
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
import android.os.Build;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class College_activity extends Fragment {
    ConnectionDetector cd;
    SessionManager session;
    ProgressDialog pd;
    String contact;
    /**
     * retry and contactweb are always toggled as a pair, so exactly one of them is visible after
     * each load path ends.
     */
    LinearLayout header_layout, option_layout, retry;
    ImageView stu_image;
    TextView student_name;
    WebView contactweb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main, container, false);
        cd = new ConnectionDetector(getActivity());
        // One dialog is reused for every fetch. Each onPostExecute dismisses it, whether or not
        // that path showed it.
        pd = new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
        retry = (LinearLayout) v.findViewById(R.id.retry);
        session = new SessionManager(getActivity());
        header_layout = (LinearLayout) v.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources()
                .getColor(R.color.text));
        option_layout = (LinearLayout) v.findViewById(R.id.option_layout);
        stu_image = (ImageView) v.findViewById(R.id.stu_image);
        student_name = (TextView) v.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        student_name.setText("Academic Activities");
        contactweb = (WebView) v.findViewById(R.id.contactweb);
        try {
            // setLayerType only exists from API 11, hence the check; the WebView is forced into
            // software rendering, and any failure is only logged.
            if (Build.VERSION.SDK_INT > 10) {
                contactweb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reads the text saved by the last successful fetch. val stays empty when there is no
            // entry or the read throws, which sends an online start down the blocking-dialog
            // branch.
            SharedPreferences pre = getActivity().getSharedPreferences("college_act", getActivity().MODE_PRIVATE);
           val = pre.getString("about", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A new task is needed per tap because an AsyncTask runs only once; each new instance also
        // begins with host false, so an earlier failure does not carry over.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            }
        });

        // Offline start: the dialog is shown and then dismissed again before this method returns,
        // and no request is made; only the cache is rendered.
        if (cd.isConnectingToInternet() == false) {
            Toast.makeText(getActivity(), "Internet Connection Error",
                    Toast.LENGTH_LONG).show();
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.setProgress(10);
            pd.show();
            String html=String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val);
            contactweb.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
            web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
            contactweb.setBackgroundColor(Color.WHITE);
            try {
                // Enables pinch zoom and starts at the closest zoom density. Failures here are
                // only logged and do not stop the page from showing.
                contactweb.getSettings().setBuiltInZoomControls(true);
                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            pd.dismiss();
            // Here any non-empty cache counts as content, unlike the receiver below, which needs
            // more than one character.
            if (val.length() < 1) {
                retry.setVisibility(View.VISIBLE);
                contactweb.setVisibility(View.GONE);
            } else {
                retry.setVisibility(View.GONE);
                contactweb.setVisibility(View.VISIBLE);
            }
        } else {
            // With no cache there is nothing to show, so the dialog covers the wait. It is
            // cancelable, so the user may dismiss it while the task keeps running.
            if (val.equals("")) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new contact_details().execute();
            } else {
                // show the cached content while refreshing in the background
                try {
                    String html=String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val);
                    contactweb.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
                    web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
                    contactweb.setBackgroundColor(Color.WHITE);
                    contactweb.getSettings().setBuiltInZoomControls(true);
                    contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }
                catch (Exception e) {
                    e.printStackTrace();

                }
                // No dialog is shown for this refresh. If it fails, onPostExecute hides the cached
                // page and shows retry; if it succeeds, the WebView is reloaded with the new
                // entries.
                new contact_details().execute();

            }
        }
        return v;
    }

    /**
     * Turns Base64 text into a Bitmap. It returns null when decoding throws, for example on
     * invalid Base64, and BitmapFactory itself returns null for bytes that are not an image.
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

    String url = "";
    /**
     * Entries of the most recent fetch, written by doInBackground and read by onPostExecute.
     * Because the list is cleared only after postData returns, a connection failure leaves the
     * previous entries in it.
     */
    ArrayList<String> about = new ArrayList<String>();
    String web = "";

    /**
     * Background fetch used both by the retry button and by onCreateView. doInBackground only
     * fills about and host, and all view work waits for onPostExecute on the UI thread.
     */
    public class contact_details extends AsyncTask<Void, Object, Void> {
        // set when the server could not be reached or its reply could not be read
        boolean host;

        /**
         * Sends action=1 as a form post and parses the reply as a JSON object whose CIRCULAR_DATE1
         * array holds objects with a CIRCULAR_DATE string. For example, a reply with two such
         * objects adds two strings to about, in array order. Network errors, bad JSON and missing
         * keys all end in host being set rather than an exception.
         */
        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>();

                params1.add(new BasicNameValuePair("action", "1"));

                try {
                    HttpRequest req = new HttpRequest();
                    String response = req
                            .postData(
                                    "https://apps.school.example/schoolerp/Products/cms/modules/Mobile_Apps/apps_acedemic_activities.php",
                                    params1);
                    try {
                        about.clear();
                        JSONObject jobj = new JSONObject(response);

                        JSONArray jarray = jobj
                                .getJSONArray("CIRCULAR_DATE1");
                        for (int i = 0; i < jarray.length(); i++) {
                            // contact keeps only the last entry and feeds nothing but the log line
                            // after the loop.
                            contact = jarray.getJSONObject(i)
                                    .getString("CIRCULAR_DATE");
                            about.add(jarray.getJSONObject(i)
                                    .getString("CIRCULAR_DATE"));
                        }
                        Log.d("contact", "msg" + contact);

                    } catch (Exception e) {
                        e.printStackTrace();
                        host = true;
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
                    host = true;

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    host = true;
                }

            } catch (Exception e) {
                // Reached only by failures outside the inner catch-all, such as building the
                // parameter list, and it leaves host as it was.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                String dataa="";
                // Every entry gets a trailing tab, so ["A", "B"] joins to "A\tB\t", and the HTML
                // renderer shows the tabs as spaces.
                for (String per : about) {
                    dataa = dataa + per + "\t";
                }

                // String.format pastes the entries in unescaped, so HTML inside an entry takes
                // effect on the page.
                String html=String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", dataa);
                contactweb.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
                String page = "<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>" + dataa + "</body></html>";
                contactweb.setBackgroundColor(Color.WHITE);
                try {
                    contactweb.getSettings().setBuiltInZoomControls(true);
                    contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                pd.dismiss();
                // A failed fetch hides the WebView and shows retry, even if onCreateView had
                // already rendered cached text.
                if(host)
                {retry.setVisibility(View.VISIBLE);contactweb.setVisibility(View.GONE);}
                else
                {retry.setVisibility(View.GONE);contactweb.setVisibility(View.VISIBLE);}
                // Only on success are val and the stored copy replaced. An empty CIRCULAR_DATE1
                // array counts as success and saves an empty string, so a later offline start
                // shows retry. commit blocks until the write finishes.
                if (!host) {
                    val = dataa;
                    SharedPreferences preferences = getActivity().getSharedPreferences(
                            "college_act", getActivity().MODE_PRIVATE);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("about", dataa);

                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The initializer runs when the fragment is constructed, so val is empty, not null, before the
     * cache is read in onCreateView.
     */
    String val="";

    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause", "msg");
            // Removes the receiver registered in onResume. An IllegalArgumentException for a
            // receiver that is not registered is caught and logged.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // fragment is resumed. CONNECTIVITY_ACTION is sticky, so onReceive runs right after
        // registration with the current state.
        getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // shows the cached content when the connection is lost
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // EXTRA_NETWORK_INFO carries the state of the network that changed; a missing
                    // extra is treated as not connected.
                    final NetworkInfo ni = (NetworkInfo) bundle
                            .get(ConnectivityManager.EXTRA_NETWORK_INFO);

                    // Nothing happens on reconnect, and no fetch is started here.
                    if (ni != null
                            && ni.getState() == NetworkInfo.State.CONNECTED) {

                    } else {
                        Log.d("not connected", "msg" + val);
                        // More than one character is needed. A single saved entry "A" is stored as
                        // "A\t", two characters, so it is rendered, while a one-character cache
                        // shows retry.
                        if (val.length() > 1) {
                            String html=String.format("<html><body style=\"text-align:justify\"> %s </body></Html>", val);
                            contactweb.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
                            web="<html><head><style type=\"text-align:justify/css\">body{color: #000;}</style></head><body>"+val+"</body></html>";
                            contactweb.setBackgroundColor(Color.WHITE);
                            try {
                                contactweb.getSettings().setBuiltInZoomControls(true);
                                contactweb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Dismisses a dialog that a running fetch may have shown. That fetch
                            // still completes, and its onPostExecute may then change which view is
                            // visible.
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
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
