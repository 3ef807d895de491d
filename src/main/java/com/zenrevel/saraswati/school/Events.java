/*
 * Shows the student's circulars in a horizontal FlipViewController backed by EventAdapter1, and
 * keeps a per-user copy in SharedPreferences so they can be shown offline. onCreateView reads the
 * user details from the fragment arguments and loads any cached circulars into the four static
 * lists. It then shows them, shows a retry panel, or starts the event_list task. event_list posts
 * MOBILE, CURRENT_MP and STANDARD_ID to the circular service and parses the JSON in the
 * background; on success it replaces the static lists, refreshes or creates the adapter and
 * rewrites the cache. networkReceiver, registered in onResume and unregistered in onPause, reloads
 * the cache when connectivity is lost.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.aphidmobile.flip.FlipViewController;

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

public class Events extends Fragment {

    String url = "", school = "", ip = "", last_date = "", name = "";
    /**
     * The four static lists are index-aligned, so entry i of each describes the same circular.
     * EventAdapter1 reads dates and descriptions from them directly, and the cache load, the task
     * and the receiver always clear and refill all four together.
     */
    public static ArrayList<String> CIRCULAR_DATE = new ArrayList();
    public static ArrayList<String> CIRCULAR_DESCRIPTION = new ArrayList();
    public static ArrayList<String> STANDARD_TITLE = new ArrayList();
    public static ArrayList<String> ATTACHMENT = new ArrayList();

    String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "",
            MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
            SECTION_NAME = "", MEDIUM = "", big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
    SessionManager session;
    ProgressDialog pd;
    FlipViewController flipView;
    LinearLayout retry;
    View rootview;
    Bundle bund;
    ConnectionDetector cd;
    EventAdapter1 adapter;
    ImageLoader imageLoader;
    /**
     * Count of cached circulars, read from "circular_size" in the user's preference file. It
     * decides whether cached content, the retry panel or a blocking progress dialog is shown.
     */
    int size1;
    /**
     * True when cached circulars are already bound to an adapter, so event_list only has to call
     * notifyDataSetChanged instead of building a new adapter.
     */
    boolean flag = false;
    String web = "";
    String val = "";
    /**
     * The default preferences hold the "iscircular" flag that makes Guide open only on the first
     * display.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        bund = getArguments();
        // Each field takes the argument of the same key, and a missing key gives null. A null
        // Bundle throws on the first get; the catch lets creation continue with the remaining
        // fields still "".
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
            big=bund.getString("big");
            small=bund.getString("small");
            STANDARD_ID=bund.getString("STANDARD_ID");
            SECTION_ID=bund.getString("SECTION_ID");
            GRADE_ID=bund.getString("GRADE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cache is a private preference file named "circular" plus USER_ID, so each user has a
        // separate cache. Its keys are indexed, such as "CIRCULAR_DATE0" and "CIRCULAR_DATE1", and
        // the count is stored under "circular_size".
        SharedPreferences sp = getActivity().getSharedPreferences("circular" + USER_ID, Context.MODE_PRIVATE);
        size1 = sp.getInt("circular_size", 0);

        // Offline with nothing cached: rootview, with its retry panel visible, is returned instead
        // of the flip view. A tap shows the progress dialog and starts event_list; pd is assigned
        // below, before any tap can arrive.
        if (!cd.isConnectingToInternet() && size1 < 1) {
            rootview = inflater.inflate(R.layout.event_list, container, false);
            retry = (LinearLayout) rootview.findViewById(R.id.retry_event);
            retry.setVisibility(View.VISIBLE);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pd.setMessage("Loading...");
                    pd.setCancelable(true);
                    pd.show();
                    new event_list().execute();
                }
            });
        }

        flipView = new FlipViewController(getActivity(), FlipViewController.HORIZONTAL);
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

        session = new SessionManager(getActivity());

        // Offline path: rebuild the static lists from the cache. When the cache is empty, a single
        // "Connection Error" date with an empty description is added.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();

            try {
                CIRCULAR_DATE.clear();
                CIRCULAR_DESCRIPTION.clear();
                STANDARD_TITLE.clear();
                ATTACHMENT.clear();
                for (int i = 0; i < size1; i++) {
                    CIRCULAR_DATE.add(sp.getString("CIRCULAR_DATE" + i, ""));
                    CIRCULAR_DESCRIPTION.add(sp.getString("CIRCULAR_DESCRIPTION" + i, ""));
                    STANDARD_TITLE.add(sp.getString("STANDARD_TITLE" + i, ""));
                    ATTACHMENT.add(sp.getString("ATTACHMENT" + i, ""));
                }
                if (size1 < 1) {
                    CIRCULAR_DATE.add("Connection Error");
                    CIRCULAR_DESCRIPTION.add("");
                }

                try {
                    adapter = new EventAdapter1(getActivity(), CIRCULAR_DATE, ATTACHMENT);
                    flipView.setAdapter(adapter);

                    // The flag defaults to true and is set to false before Guide starts, so Guide
                    // opens only once until the preference is cleared.
                    if (preferences.getBoolean("iscircular", true)) {
                        editor.putBoolean("iscircular", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), Guide.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            pd.dismiss();

            // retry is assigned only in the offline-and-empty branch above. When size1 >= 1 it is
            // still null here, and the catch handles the resulting exception.
            try {
                if (size1 < 1) {
                    retry.setVisibility(View.VISIBLE);
                } else {
                    retry.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Online with a cache: show the cached circulars at once and refresh in the background
            // with flag set, so the result updates the same adapter. Online with no cache: a
            // non-cancelable dialog stays up until event_list builds the adapter.
            if (size1 >= 1) {
                try {
                    CIRCULAR_DATE.clear();
                    CIRCULAR_DESCRIPTION.clear();
                    STANDARD_TITLE.clear();
                    ATTACHMENT.clear();
                    for (int i = 0; i < size1; i++) {
                        CIRCULAR_DATE.add(sp.getString("CIRCULAR_DATE" + i, ""));
                        CIRCULAR_DESCRIPTION.add(sp.getString("CIRCULAR_DESCRIPTION" + i, ""));
                        STANDARD_TITLE.add(sp.getString("STANDARD_TITLE" + i, ""));
                        ATTACHMENT.add(sp.getString("ATTACHMENT" + i, ""));
                    }
                    if (size1 < 1) {
                        CIRCULAR_DATE.add("Connection Error");
                        CIRCULAR_DESCRIPTION.add("");
                    }
                    adapter = new EventAdapter1(getActivity(), CIRCULAR_DATE, ATTACHMENT);
                    flipView.setAdapter(adapter);

                    if (preferences.getBoolean("iscircular", true)) {
                        editor.putBoolean("iscircular", false);
                        editor.commit();
                        startActivity(new Intent(getActivity(), Guide.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                flag = true;
                new event_list().execute();
            } else {
                flag = false;
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                pd.show();
                new event_list().execute();
            }
        }

        // The same test as the first branch picks the returned view, so rootview is returned only
        // when it was inflated.
        if (!cd.isConnectingToInternet() && size1 < 1) {
            return rootview;
        } else {
            return flipView;
        }
    }

    //BroadcastReceiver
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Acts only on broadcasts whose EXTRA_NETWORK_INFO is missing or not CONNECTED. In that
        // case the static lists and the adapter are rebuilt from the user's cache, and any
        // progress dialog is dismissed.
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                        // connection lost: fall back to the cached circulars
                        try {
                            SharedPreferences sp2 = getActivity().getSharedPreferences("circular" + USER_ID, Context.MODE_PRIVATE);
                            size1 = sp2.getInt("circular_size", 0);

                            // Rebuilding needs more than one cached circular; with one or none,
                            // only the dialog is dismissed and the current list stays.
                            if (size1 > 1) {
                                try {
                                    CIRCULAR_DATE.clear();
                                    CIRCULAR_DESCRIPTION.clear();
                                    STANDARD_TITLE.clear();
                                    ATTACHMENT.clear();
                                    for (int i = 0; i < size1; i++) {
                                        CIRCULAR_DATE.add(sp2.getString("CIRCULAR_DATE" + i, ""));
                                        CIRCULAR_DESCRIPTION.add(sp2.getString("CIRCULAR_DESCRIPTION" + i, ""));
                                        STANDARD_TITLE.add(sp2.getString("STANDARD_TITLE" + i, ""));
                                        ATTACHMENT.add(sp2.getString("ATTACHMENT" + i, ""));
                                    }
                                    adapter = new EventAdapter1(getActivity(), CIRCULAR_DATE, ATTACHMENT);
                                    flipView.setAdapter(adapter);
                                    pd.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                pd.dismiss();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Downloads the circular list. doInBackground fills only its own lists and the host flag.
     * onPostExecute, on the UI thread, copies them into the static lists the adapter reads, so the
     * adapter never sees a half-filled list.
     */
    public class event_list extends AsyncTask<Void, Object, Void> {
        /**
         * Set by any failure of the request or of parsing. When true, onPostExecute only dismisses
         * the dialog and leaves the screen and the cache untouched.
         */
        boolean host;
        // filled off the UI thread; copied into the shown lists in onPostExecute on success
        ArrayList<String> circular_date = new ArrayList<>(), circular_description = new ArrayList<>(), standard_title = new ArrayList<>(), attachment = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                try {
                    // Form fields sent with the POST: action "1", plus MOBILE, CURRENT_MP and
                    // STANDARD_ID taken from the fragment arguments.
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("action", "1"));
                    nameValuePairs.add(new BasicNameValuePair("mobile", MOBILE));
                    nameValuePairs.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                    nameValuePairs.add(new BasicNameValuePair("STANDARD_ID", STANDARD_ID));
                    HttpRequest c = new HttpRequest();

                    try {
                        String ans = c
                                .postData(
                                        "https://apps.school-portal.example/erp/Products/cms/modules/Mobile_Apps/apps_circular.php",
                                        nameValuePairs);

                        JSONArray jsonArray;
                        // Expects a JSON object whose "CIRCULAR_DATE1" array holds one object per
                        // circular, with string keys CIRCULAR_DATE, CIRCULAR_DESCRIPTION,
                        // STANDARD_TITLE and ATTACHMENT. A missing key throws JSONException, which
                        // the generic catch below counts as a failure; any partly filled task
                        // lists are then never used.
                        JSONObject jsonObject = new JSONObject(ans);
                        jsonArray = jsonObject.getJSONArray("CIRCULAR_DATE1");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // last_date ends up as the date of the last array entry and is only
                            // logged.
                            last_date = jsonArray.getJSONObject(i).getString("CIRCULAR_DATE");

                            circular_date.add(jsonArray.getJSONObject(i).getString("CIRCULAR_DATE"));
                            circular_description.add(jsonArray.getJSONObject(i).getString("CIRCULAR_DESCRIPTION"));
                            standard_title.add(jsonArray.getJSONObject(i).getString("STANDARD_TITLE"));
                            attachment.add(jsonArray.getJSONObject(i).getString("ATTACHMENT"));

                        }

                        Log.d("contact", "msg" + last_date);

                    } catch (HttpHostConnectException h) {
                        h.printStackTrace();
                        Log.d("server bandh", "msg");
                        host = true;

                    } catch (ConnectTimeoutException e) {
                        e.printStackTrace();
                        host = true;

                    } catch (UnknownHostException u) {
                        u.printStackTrace();
                        host = true;

                    } catch (SocketException s) {
                        s.printStackTrace();
                        host = true;
                    } catch (SocketTimeoutException s1) {
                        s1.printStackTrace();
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
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            SharedPreferences.Editor editor;

            try {
                // The dialog is dismissed before the host check, so it closes whether or not the
                // request succeeded.
                pd.dismiss();

                // An empty but valid reply still counts as success: the lists are emptied and
                // circular_size becomes 0.
                if (!host) {
                    CIRCULAR_DATE.clear(); CIRCULAR_DATE.addAll(circular_date);
                    CIRCULAR_DESCRIPTION.clear(); CIRCULAR_DESCRIPTION.addAll(circular_description);
                    STANDARD_TITLE.clear(); STANDARD_TITLE.addAll(standard_title);
                    ATTACHMENT.clear(); ATTACHMENT.addAll(attachment);
                    // With flag set, the adapter built from the cache is already bound to these
                    // same static lists, so notifying it is enough.
                    if (flag) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new EventAdapter1(getActivity(), CIRCULAR_DATE, ATTACHMENT);
                        flipView.setAdapter(adapter);
                        // When onCreateView returned rootview (offline with an empty cache),
                        // flipView has no parent yet. The retry panel is hidden and flipView is
                        // added into rootview so the results become visible.
                        if (flipView.getParent() == null) {
                            retry.setVisibility(View.GONE);
                            ((ViewGroup) rootview).addView(flipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }

                        if (preferences.getBoolean("iscircular", true)) {
                            // Uses the fragment's editor field, because the local editor declared
                            // above is not assigned yet.
                            Events.this.editor.putBoolean("iscircular", false);
                            Events.this.editor.commit();
                            startActivity(new Intent(getActivity(), Guide.class));
                        }
                    }

                    // Rewrites the cache from the lists just filled. Keys past the new count stay
                    // in the file but are never read, because loading stops at circular_size. For
                    // example, replacing a cache of 5 with 3 circulars sets circular_size to 3,
                    // and keys 3 and 4 are ignored.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("circular" + USER_ID, Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putInt("circular_size", CIRCULAR_DATE.size());
                    for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
                        editor.remove("CIRCULAR_DATE" + i);
                        editor.putString("CIRCULAR_DATE" + i, CIRCULAR_DATE.get(i));
                        editor.remove("CIRCULAR_DESCRIPTION" + i);
                        editor.putString("CIRCULAR_DESCRIPTION" + i, CIRCULAR_DESCRIPTION.get(i));
                        editor.remove("STANDARD_TITLE" + i);
                        editor.putString("STANDARD_TITLE" + i, STANDARD_TITLE.get(i));
                        editor.remove("ATTACHMENT" + i);
                        editor.putString("ATTACHMENT" + i, ATTACHMENT.get(i));
                    }
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a Base64 string into a Bitmap and returns null if decoding throws; BitmapFactory can
     * also return null for bytes that are not an image.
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

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the receiver listens only while the fragment is resumed, and
        // flipView is paused along with the fragment.
        try {
            getActivity().unregisterReceiver(networkReceiver);
            flipView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Once registered, a connectivity change while resumed reaches onReceive, which uses
            // flipView and pd as created in onCreateView.
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            flipView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
