/*
 * Fragment that loads the video gallery. onCreateView starts the server task when a connection is
 * reported and otherwise shows the retry text, and retry starts another task. The task's
 * background step refills the static TITLE and IMAGE_PATH lists from the response. onPostExecute
 * then hides the progress dialog, sets a new Imgedapter on the list, and shows retry only after a
 * connection failure. A row tap uses its position directly as an index into IMAGE_PATH.
 */
package com.zenrevel.saraswati.school;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

/**
 * Video gallery: a background task fetches the school's video titles and links into TITLE and
 * IMAGE_PATH, which Imgedapter shows. Tapping a row opens the video's link.
 */
public class Video extends Fragment {
    /**
     * Parallel lists: index i in both comes from the same server record.
     */
    public static ArrayList<String> TITLE = new ArrayList<String>();
    /**
     * Static, like TITLE, so the last loaded links outlive this fragment instance and are what a
     * row tap opens.
     */
    public static ArrayList<String> IMAGE_PATH = new ArrayList<String>();
    ListView video_list;
    TextView retry;
    ProgressDialog progress;
    ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video, container, false);

        cd = new ConnectionDetector(getActivity());
        video_list = (ListView) v.findViewById(R.id.video_list);
        retry = (TextView) v.findViewById(R.id.video_retry);

        progress = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        // With no connection no task runs, and the lists keep whatever an earlier load left in
        // them.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            retry.setVisibility(View.VISIBLE);
        } else {
            progress.setMessage("Loading...");
            progress.setCancelable(true);
            progress.show();
            new server().execute();
        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setMessage("Loading...");
                progress.setCancelable(true);
                progress.show();
                // An AsyncTask instance runs only once, so each retry press builds a new server
                // task.
                new server().execute();
            }
        });
        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IMAGE_PATH.get(position))));
            }
        });
        return v;
    }

    /**
     * POSTs action=1 and parses the "VIDEO" array into TITLE and IMAGE_PATH. host becomes true
     * only for connection-level failures.
     */
    public class server extends AsyncTask<Void, Object, Void> {
        boolean host = false;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("action", "1"));
                HttpRequest httpRequest = new HttpRequest();

                try {
                    String re = httpRequest.postData("https://apps.school-portal.example/erp/Products/cms/modules/Mobile_Apps/apps_videogallery.php", nameValuePairs);
                    // The lists are cleared only after postData returns, so a connection failure
                    // keeps the previous entries. A parse error after this point leaves them empty
                    // or partly filled. For example, a reply without "VIDEO" clears both lists,
                    // the generic catch leaves host false, and the list shows empty with retry
                    // hidden.
                    TITLE.clear();
                    IMAGE_PATH.clear();
                    JSONObject jsonRootObject = new JSONObject(re);
                    JSONArray jsonArray = jsonRootObject.getJSONArray("VIDEO");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        TITLE.add(jsonArray.getJSONObject(i).getString("TITLE"));
                        IMAGE_PATH.add(jsonArray.getJSONObject(i).getString("IMAGE_PATH"));

                    }
                    Log.d("data", "" + jsonArray);
                } catch (final HttpHostConnectException e) {
                    e.printStackTrace();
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
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progress.dismiss();
                // A new Imgedapter is set even after a failure, so the list shows whatever TITLE
                // and IMAGE_PATH hold at that moment.
                video_list.setAdapter(new Imgedapter(getActivity()));
                if (host == true) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
