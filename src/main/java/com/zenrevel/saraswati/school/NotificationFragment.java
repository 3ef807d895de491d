/*
 * Shows notifications for one mobile number, held in six public static parallel lists that are
 * cached in the "notification" preferences and refreshed from the server by pending_list.
 * onCreateView shows only the cache when offline, shows it and refreshes quietly when online with
 * rows cached, or else fetches behind a progress dialog. Tapping a row posts its id through
 * notification_read online, or offline sets its Status to "1" and queues the id in the
 * "offline_id" preferences. It then loads that student's saved profile and photo and opens a
 * detail fragment chosen by the row's text. networkReceiver, registered between onResume and
 * onPause, reloads the cache when a connectivity broadcast does not report a connected network.
 */
package com.zenrevel.saraswati.school;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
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
import android.telephony.TelephonyManager;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
 * Notification hub screen. Views and preference-backed state are all set up in onCreateView, and
 * network work is done by the two AsyncTask inner classes below.
 */
public class NotificationFragment extends Fragment {
    /**
     * Built over type, date and description. pending_list either notifies it (fg true) or replaces
     * it (fg false).
     */
    NotificationAdapter adapter;
    /**
     * Checked in onCreateView and on each row tap to choose between the online and offline paths.
     */
    ConnectionDetector cd;
    SessionManager session;
    Bundle bund;
    MaterialSection section;
    /**
     * Shared progress dialog. It is shown before a fetch from onCreateView or retry, and dismissed
     * by both AsyncTasks' onPostExecute and by networkReceiver.
     */
    ProgressDialog pd;
    TextView student_name;
    ImageView log_out, stu_image;
    /**
     * retry replaces the list whenever there are no rows or a fetch failed, and clicking it reruns
     * pending_list.
     */
    LinearLayout option_layout, header_layout, retry;
    ListView notification_list;
    /**
     * Profile fields are copied from the "profile" preferences entry whose USER_ID matches, then
     * forwarded in the Bundle given to a detail fragment. MOBILE is also the number sent to the
     * server. big and small hold the Base64 photo strings from the "imgs" preferences.
     */
    String url = "", school = "", ip = "", flag = "", name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
    /**
     * Filled only on the flag "true" path of onCreateView, with every profile entry whose USER_ID
     * matches.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    ArrayList<Image> images = new ArrayList<Image>();
    /**
     * note_id is set on each row tap and read by notification_read when it posts the read request.
     */
    String stud_id = "", note_id = "";
    /**
     * Parallel row lists: index i of id, Status, type, date, description and student_id describe
     * one notification, so every writer clears and refills all six together. Because they are
     * static they outlive this fragment, and a new instance sees whatever the last one left until
     * onCreateView reloads them.
     */
    public static ArrayList<String> id = new ArrayList<String>();
    public static ArrayList<String> Status = new ArrayList<String>();
    public static ArrayList<String> type = new ArrayList<String>();
    public static ArrayList<String> date = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();
    public static ArrayList<String> student_id = new ArrayList<String>();
    /**
     * Offline read queue: offline_id[i] pairs with sip[i]. Both are saved in the "offline_id"
     * preferences under index-suffixed keys, with the count in "offline_id_size".
     */
    public static ArrayList<String> offline_id = new ArrayList<String>();
    public static ArrayList<String> sip = new ArrayList<String>();
    /**
     * True when cached rows were already put in an adapter before the fetch started, so
     * pending_list only calls notifyDataSetChanged. False makes it build and set a new adapter.
     */
    boolean fg = false;
    /**
     * imei holds the value from Constants.getDeviceId and is posted with every fetch.
     */
    String imei="",vbhavan ="",inter="",vschool="",academy="";

    /**
     * Works in a fixed order: read arguments and the stored profile, wire the views, then load
     * rows. The row fetch reads MOBILE and imei, so both must be set before pending_list is
     * started. Returns the inflated notification_hub layout.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_hub, container, false);
        section = new MaterialSection(getActivity(), 1, true, 0);
        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
        retry = rootView.findViewById(R.id.retry_book);
        bund = getArguments();

        // Clears every notification this app currently shows, since the hub is now on screen. A
        // failure here is only logged.
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
       imei = Constants.getDeviceId(getActivity());
        // If getArguments() returned null, the first getString throws, the exception is logged,
        // and USER_ID, school and flag keep their defaults. A missing "flag" key instead leaves
        // flag null, which the outer catch below handles.
        try {
            USER_ID = bund.getString("USER_ID");
            school = bund.getString("school");
            flag = bund.getString("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The school read from the arguments is always overwritten by the value stored in the
        // "login" preferences, or by the default when that key is absent.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        school = sharedPreferences.getString("school", "");
        try {
            // flag "true": the profile comes from the "profile" preferences, whose entries use
            // index-suffixed keys counted by "Statu_size". Each entry whose USER_ID equals the
            // argument is added to profile and copied into the fields, so with duplicate entries
            // the last match wins. MOBILE is taken from that entry, not from the arguments. A null
            // flag throws here and jumps to the outer catch.
            if (flag.equals("true")) {
                Log.d("in catch", "msg");
                try {
                SharedPreferences preferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
                int status_size = preferences.getInt("Statu_size", 0);
                Log.d("size1", "msg" + status_size);
                profile.clear();
                for (int i = 0; i < status_size; i++) {
                    Log.d("qq", "msg" + USER_ID);
                    Log.d("qqqq", "msg" + preferences.getString("USER_ID" + i, ""));
                    if (preferences.getString("USER_ID" + i, "").equals(USER_ID)) {
                        Log.d("in if", "msg");
                        profile.add(new ProfileDetails(preferences.getString("name" + i, ""), preferences.getString("USER_ID" + i, ""), preferences.getString("INSTITUTE_ID" + i, ""), preferences.getString("SUB_INSTITUTE_ID" + i, ""), preferences.getString("CURRENT_YEAR" + i, ""), preferences.getString("CURRENT_MP" + i, ""), preferences.getString("EMAIL" + i, ""), preferences.getString("CT_FULL_NAME" + i, ""), preferences.getString("STUD_FATHER_NAME" + i, ""), preferences.getString("STUD_MOTHER_NAME" + i, ""), preferences.getString("STUD_GENDER" + i, ""), preferences.getString("BIRTHDATE" + i, ""), preferences.getString("PERM_ADDRESS" + i, ""), preferences.getString("MOBILE" + i, ""), preferences.getString("ACADEMIC_YEAR" + i, ""), preferences.getString("BRANCH" + i, ""), preferences.getString("ENROLLMENT_NO" + i, ""), preferences.getString("SECTION_NAME" + i, ""), preferences.getString("STUDENT_PHOTO_PATH" + i, ""), preferences.getString("MEDIUM" + i, ""), preferences.getString("CODE" + i, ""), preferences.getString("STANDARD_ID" + i, ""), preferences.getString("SECTION_ID" + i, ""), preferences.getString("GRADE_ID" + i, ""), preferences.getString("SCHOOL" + i, "")));
                        Log.d("name", "msg" + name);
                        name = preferences.getString("name" + i, "");
                        USER_ID = preferences.getString("USER_ID" + i, "");
                        INSTITUTE_ID = preferences.getString("INSTITUTE_ID" + i, "");
                        SUB_INSTITUTE_ID = preferences.getString("SUB_INSTITUTE_ID" + i, "");
                        CURRENT_YEAR = preferences.getString("CURRENT_YEAR" + i, "");
                        CURRENT_MP = preferences.getString("CURRENT_MP" + i, "");
                        EMAIL = preferences.getString("EMAIL" + i, "");
                        CT_FULL_NAME = preferences.getString("CT_FULL_NAME" + i, "");
                        STUD_FATHER_NAME = preferences.getString("STUD_FATHER_NAME" + i, "");
                        STUD_MOTHER_NAME = preferences.getString("STUD_MOTHER_NAME" + i, "");
                        STUD_GENDER = preferences.getString("STUD_GENDER" + i, "");
                        BIRTHDATE = preferences.getString("BIRTHDATE" + i, "");
                        PERM_ADDRESS = preferences.getString("PERM_ADDRESS" + i, "");
                        MOBILE = preferences.getString("MOBILE" + i, "");
                        ACADEMIC_YEAR = preferences.getString("ACADEMIC_YEAR" + i, "");
                        BRANCH = preferences.getString("BRANCH" + i, "");
                        ENROLLMENT_NO = preferences.getString("ENROLLMENT_NO" + i, "");
                        SECTION_NAME = preferences.getString("SECTION_NAME" + i, "");
                        STUDENT_PHOTO_PATH = preferences.getString("STUDENT_PHOTO_PATH" + i, "");
                        MEDIUM = preferences.getString("MEDIUM" + i, "");
                        STANDARD_ID = preferences.getString("STANDARD_ID" + i, "");
                        SECTION_ID = preferences.getString("SECTION_ID" + i, "");
                        GRADE_ID = preferences.getString("GRADE_ID" + i, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Photos live in the "imgs" preferences counted by "Image_size". The last entry whose
            // user equals USER_ID supplies big and small; with no match both keep their initial
            // values.
            try {
                SharedPreferences img_preferences = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
                int img_size = img_preferences.getInt("Image_size", 0);
                images.clear();
                for (int i = 0; i < img_size; i++) {
                    if (img_preferences.getString("user" + i, "").equals(USER_ID)) {
                        images.add(new Image(img_preferences.getString("bigimg" + i, ""), img_preferences.getString("img" + i, ""), img_preferences.getString("user" + i, ""), img_preferences.getString("SCHOOL" + i, "")));
                        big = img_preferences.getString("bigimg" + i, "");
                        small = img_preferences.getString("img" + i, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
            MOBILE = bund.getString("MOBILE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                MOBILE = bund.getString("MOBILE");
                Log.d("mobile", "msg" + MOBILE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            Account.flag="false";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is reused as a title bar, with fixed white text and the options strip hidden.
        student_name = (TextView) rootView.findViewById(R.id.student_name);
        student_name.setText("Notification Hub");
        student_name.setTextColor(Color.parseColor("#ffffff"));
        log_out = (ImageView) rootView.findViewById(R.id.log_out);
        stu_image = (ImageView) rootView.findViewById(R.id.stu_image);
        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        option_layout.setVisibility(View.GONE);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        notification_list = (ListView) rootView.findViewById(R.id.notification_list);
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences preferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        // Logs out through SessionManager and then opens MainActivity.
        log_out.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        SharedPreferences preferences1 = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = preferences1.getString("img", "");

        // StringToBitMap returns null on any decoding failure, and setImageBitmap(null) leaves the
        // avatar blank.
        stu_image.setImageBitmap(StringToBitMap(small));

        // Tapping the avatar opens the large photo held in big.
        stu_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadPhoto(stu_image);
            }
        });
        // Retry always shows the progress dialog and refetches. fg keeps its current value, so
        // pending_list chooses between notifying and replacing the adapter as it would have
        // before.
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new pending_list().execute();
            }
        });
        // ii is the cached row count. It picks one of three start paths: offline (cache only),
        // online with rows (cache now, then a quiet refresh) and online with none (progress
        // dialog, then fetch).
        SharedPreferences preferences2 = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
        int ii = preferences2.getInt("notification_size", 0);
        // Offline: all six lists are rebuilt from the cache and no fetch runs. With ii 3, keys
        // such as type0 to type2 are read and three rows are shown. With ii 0 the lists end up
        // empty and retry replaces the list.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try {
                Log.d("size1", "msg" + ii);
                id.clear();
                student_id.clear();
                type.clear();
                date.clear();
                description.clear();
                Status.clear();
                for (int i = 0; i < ii; i++) {
                    student_id.add(preferences2.getString("student_id" + i, ""));
                    type.add(preferences2.getString("type" + i, ""));
                    date.add(preferences2.getString("date" + i, ""));
                    description.add(preferences2.getString("description" + i, ""));
                    id.add(preferences2.getString("id" + i, ""));
                    Status.add(preferences2.getString("Status" + i, ""));
                }
                Log.d("student_id", "msg" + student_id);
                Log.d("type", "msg" + type);
                Log.d("date", "msg" + date);
                Log.d("description", "msg" + description);
                adapter = new NotificationAdapter(getActivity(), type, date, description);
                notification_list.setAdapter(adapter);
                if (ii < 1) {
                    retry.setVisibility(View.VISIBLE);
                    notification_list.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    notification_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restores the offline read queue. Rows tapped while offline are then appended after
            // the entries saved earlier, because the tap handler rewrites the queue from index 0
            // using the in-memory list.
            try {
                SharedPreferences offline_id_preferences = getActivity().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                int offline_size = offline_id_preferences.getInt("offline_id_size", 0);
                offline_id.clear();
                sip.clear();
                for (int i = 0; i < offline_size; i++) {
                    offline_id.add(offline_id_preferences.getString("offline_id" + i, ""));
                    sip.add(offline_id_preferences.getString("sip" + i, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (ii >= 1) {
            try {
                Log.d("size1", "msg" + ii);
                id.clear();
                student_id.clear();
                type.clear();
                date.clear();
                description.clear();
                Status.clear();
                for (int i = 0; i < ii; i++) {
                    student_id.add(preferences2.getString("student_id" + i, ""));
                    type.add(preferences2.getString("type" + i, ""));
                    date.add(preferences2.getString("date" + i, ""));
                    description.add(preferences2.getString("description" + i, ""));
                    id.add(preferences2.getString("id" + i, ""));
                    Status.add(preferences2.getString("Status" + i, ""));
                }
                Log.d("student_id", "msg" + student_id);
                Log.d("type", "msg" + type);
                Log.d("date", "msg" + date);
                Log.d("description", "msg" + description);
                adapter = new NotificationAdapter(getActivity(), type, date, description);
                notification_list.setAdapter(adapter);
                if (ii < 1) {
                    retry.setVisibility(View.VISIBLE);
                    notification_list.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    notification_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SharedPreferences offline_id_preferences = getActivity().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                int offline_size = offline_id_preferences.getInt("offline_id_size", 0);
                offline_id.clear();
                sip.clear();
                for (int i = 0; i < offline_size; i++) {
                    offline_id.add(offline_id_preferences.getString("offline_id" + i, ""));
                    sip.add(offline_id_preferences.getString("sip" + i, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fg = true;
            new pending_list().execute();
        }else {
            fg = false;
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new pending_list().execute();
        }
        // Row tap: records the read, then looks up the student named by the row and opens the
        // matching detail screen. Index i is used directly on the static lists, so they must still
        // be in step with the rows the adapter shows.
        notification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // s is the row's student id. It selects the profile and photo below, so a tap can
                // open details for a different student than the one loaded in onCreateView.
                String s = student_id.get(i);
                // The adapter's item for the row, cast to String. Its text picks the detail
                // fragment below.
                String item = (String) notification_list.getItemAtPosition(i);
                note_id = id.get(i);
                // Offline: set the row's Status to "1" in memory, append its id with ip to the
                // queue, and save the queue. Then ensure ServiceTest and
                // MyFirebaseMessagingService are running, and rewrite the whole notification cache
                // so the new Status survives a restart. The queue is not checked for duplicates,
                // so tapping one row twice while offline queues its id twice.
                if (!cd.isConnectingToInternet()) {
                    Status.set(i, "1");
                    offline_id.add(id.get(i));
                    sip.add(ip);
                    try {
                        SharedPreferences offline_id_preferences = getActivity().getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_offline = offline_id_preferences.edit();
                        editor_offline.putInt("offline_id_size", offline_id.size());
                        editor_offline.putString("ip", ip);
                        // Rewrites every queue entry from index 0 under the new count. commit
                        // writes synchronously, so the queue is stored before the services are
                        // started.
                        for (int h = 0; h < offline_id.size(); h++) {
                            editor_offline.remove("offline_id" + h);
                            editor_offline.putString("offline_id" + h, offline_id.get(h));
                            editor_offline.remove("sip" + h);
                            editor_offline.putString("sip" + h, sip.get(h));
                        }
                        editor_offline.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Starts the service only when ActivityManager does not list it as running, so
                    // this tap does not start a second one.
                    if (!isMyServiceRunning(ServiceTest.class)) {
                        getActivity().startService(new Intent(getActivity(), ServiceTest.class));
                    }
                    try {
                        if (!isMyServiceRunning(MyFirebaseMessagingService.class)) {
                            getActivity().startService(new Intent(getActivity(), MyFirebaseMessagingService.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Uses the same key layout as pending_list: "notification_size" plus six
                    // index-suffixed keys per row. Example: with 4 rows, keys id0 to id3 (and
                    // likewise for the other five) are written and the size is set to 4.
                    SharedPreferences preferences2 = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences2.edit();
                    editor.putInt("notification_size", student_id.size());
                    for (int y = 0; y < student_id.size(); y++) {
                        editor.remove("id" + y);
                        editor.putString("id" + y, id.get(y));
                        editor.remove("Status" + y);
                        editor.putString("Status" + y, Status.get(y));
                        editor.remove("type" + y);
                        editor.putString("type" + y, type.get(y));
                        editor.remove("date" + y);
                        editor.putString("date" + y, date.get(y));
                        editor.remove("description" + y);
                        editor.putString("description" + y, description.get(y));
                        editor.remove("student_id" + y);
                        editor.putString("student_id" + y, student_id.get(y));
                    }
                    editor.commit();
                } else {
                    new notification_read().execute();
                }
                // Copies the profile whose USER_ID equals s into the fields, including school, for
                // the Bundle below. With no match the fields keep the values from onCreateView or
                // an earlier tap; with several matches the last one wins.
                try {
                    SharedPreferences preferences3 = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
                    int status_size = preferences3.getInt("Statu_size", 0);
                    for (int i1 = 0; i1 < status_size; i1++) {
                        if (preferences3.getString("USER_ID" + i1, "").equals(s)) {
                            Log.d("name", "msg" + name);
                            name = preferences3.getString("name" + i1, "");
                            USER_ID = preferences3.getString("USER_ID" + i1, "");
                            INSTITUTE_ID = preferences3.getString("INSTITUTE_ID" + i1, "");
                            SUB_INSTITUTE_ID = preferences3.getString("SUB_INSTITUTE_ID" + i1, "");
                            CURRENT_YEAR = preferences3.getString("CURRENT_YEAR" + i1, "");
                            CURRENT_MP = preferences3.getString("CURRENT_MP" + i1, "");
                            EMAIL = preferences3.getString("EMAIL" + i1, "");
                            CT_FULL_NAME = preferences3.getString("CT_FULL_NAME" + i1, "");
                            STUD_FATHER_NAME = preferences3.getString("STUD_FATHER_NAME" + i1, "");
                            STUD_MOTHER_NAME = preferences3.getString("STUD_MOTHER_NAME" + i1, "");
                            STUD_GENDER = preferences3.getString("STUD_GENDER" + i1, "");
                            BIRTHDATE = preferences3.getString("BIRTHDATE" + i1, "");
                            PERM_ADDRESS = preferences3.getString("PERM_ADDRESS" + i1, "");
                            MOBILE = preferences3.getString("MOBILE" + i1, "");
                            ACADEMIC_YEAR = preferences3.getString("ACADEMIC_YEAR" + i1, "");
                            BRANCH = preferences3.getString("BRANCH" + i1, "");
                            ENROLLMENT_NO = preferences3.getString("ENROLLMENT_NO" + i1, "");
                            SECTION_NAME = preferences3.getString("SECTION_NAME" + i1, "");
                            STUDENT_PHOTO_PATH = preferences3.getString("STUDENT_PHOTO_PATH" + i1, "");
                            MEDIUM = preferences3.getString("MEDIUM" + i1, "");
                            STANDARD_ID = preferences3.getString("STANDARD_ID" + i1, "");
                            SECTION_ID = preferences3.getString("SECTION_ID" + i1, "");
                            GRADE_ID = preferences3.getString("GRADE_ID" + i1, "");
                            school = preferences3.getString("SCHOOL" + i1, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The photo strings follow the same rule: the last "imgs" entry whose user equals
                // s sets big and small, and without one they keep their previous values.
                try {
                    SharedPreferences preferences4 = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
                    int img_size = preferences4.getInt("Image_size", 0);
                    for (int j = 0; j < img_size; j++) {
                        if (preferences4.getString("user" + j, "").equals(s)) {
                            big = preferences4.getString("bigimg" + j, "");
                            small = preferences4.getString("img" + j, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens one of four screens when the row text is exactly "Attendance", "Student
                // Remarks", "Assignment" or "Homework"; any other text opens nothing. Each screen
                // gets the same Bundle of profile fields and photo strings with "flags" set to
                // "true". It replaces frame_container and is added to the back stack, so Back
                // returns to this list. A null item throws here and is only logged.
                try {
                    if (item.equals("Attendance")) {
                        Bundle b = new Bundle();
                        b.putString("school", school);
                        b.putString("flags", "true");
                        b.putString("name", name);
                        b.putString("USER_ID", USER_ID);
                        b.putString("INSTITUTE_ID", INSTITUTE_ID);
                        b.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                        b.putString("CURRENT_YEAR", CURRENT_YEAR);
                        b.putString("CURRENT_MP", CURRENT_MP);
                        b.putString("EMAIL", EMAIL);
                        b.putString("CT_FULL_NAME", CT_FULL_NAME);
                        b.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                        b.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                        b.putString("STUD_GENDER", STUD_GENDER);
                        b.putString("BIRTHDATE", BIRTHDATE);
                        b.putString("PERM_ADDRESS", PERM_ADDRESS);
                        b.putString("MOBILE", MOBILE);
                        b.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                        b.putString("BRANCH", BRANCH);
                        b.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                        b.putString("SECTION_NAME", SECTION_NAME);
                        b.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                        b.putString("MEDIUM", MEDIUM);
                        b.putString("big", big);
                        b.putString("small", small);
                        b.putString("STANDARD_ID", STANDARD_ID);
                        b.putString("SECTION_ID", SECTION_ID);
                        b.putString("GRADE_ID", GRADE_ID);
                        Fragment fragment = new Attendance();
                        fragment.setArguments(b);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        getActivity().setTitle("Attendance");
                        section.setTitle("Attendance");
                        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    } else if (item.equals("Student Remarks")) {
                        Bundle b = new Bundle();
                        b.putString("school", school);
                        b.putString("flags", "true");
                        b.putString("name", name);
                        b.putString("USER_ID", USER_ID);
                        b.putString("INSTITUTE_ID", INSTITUTE_ID);
                        b.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                        b.putString("CURRENT_YEAR", CURRENT_YEAR);
                        b.putString("CURRENT_MP", CURRENT_MP);
                        b.putString("EMAIL", EMAIL);
                        b.putString("CT_FULL_NAME", CT_FULL_NAME);
                        b.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                        b.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                        b.putString("STUD_GENDER", STUD_GENDER);
                        b.putString("BIRTHDATE", BIRTHDATE);
                        b.putString("PERM_ADDRESS", PERM_ADDRESS);
                        b.putString("MOBILE", MOBILE);
                        b.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                        b.putString("BRANCH", BRANCH);
                        b.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                        b.putString("SECTION_NAME", SECTION_NAME);
                        b.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                        b.putString("MEDIUM", MEDIUM);
                        b.putString("big", big);
                        b.putString("small", small);
                        b.putString("STANDARD_ID", STANDARD_ID);
                        b.putString("SECTION_ID", SECTION_ID);
                        b.putString("GRADE_ID", GRADE_ID);

                        Fragment fragment = new ChildRemark();
                        fragment.setArguments(b);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        getActivity().setTitle("Student Remarks");
                        section.setTitle("Student Remarks");
                        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    } else if (item.equals("Assignment")) {
                        Bundle b = new Bundle();
                        b.putString("school", school);
                        b.putString("flags", "true");
                        b.putString("name", name);
                        b.putString("USER_ID", USER_ID);
                        b.putString("INSTITUTE_ID", INSTITUTE_ID);
                        b.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                        b.putString("CURRENT_YEAR", CURRENT_YEAR);
                        b.putString("CURRENT_MP", CURRENT_MP);
                        b.putString("EMAIL", EMAIL);
                        b.putString("CT_FULL_NAME", CT_FULL_NAME);
                        b.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                        b.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                        b.putString("STUD_GENDER", STUD_GENDER);
                        b.putString("BIRTHDATE", BIRTHDATE);
                        b.putString("PERM_ADDRESS", PERM_ADDRESS);
                        b.putString("MOBILE", MOBILE);
                        b.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                        b.putString("BRANCH", BRANCH);
                        b.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                        b.putString("SECTION_NAME", SECTION_NAME);
                        b.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                        b.putString("MEDIUM", MEDIUM);
                        b.putString("big", big);
                        b.putString("small", small);
                        b.putString("STANDARD_ID", STANDARD_ID);
                        b.putString("SECTION_ID", SECTION_ID);
                        b.putString("GRADE_ID", GRADE_ID);
                        Fragment fragment = new Assignment();
                        fragment.setArguments(b);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        getActivity().setTitle("Assignment");
                        section.setTitle("Assignment");
                        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    } else if (item.equals("Homework")) {
                        Bundle b = new Bundle();
                        b.putString("school", school);
                        b.putString("flags", "true");
                        b.putString("name", name);
                        b.putString("USER_ID", USER_ID);
                        b.putString("INSTITUTE_ID", INSTITUTE_ID);
                        b.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                        b.putString("CURRENT_YEAR", CURRENT_YEAR);
                        b.putString("CURRENT_MP", CURRENT_MP);
                        b.putString("EMAIL", EMAIL);
                        b.putString("CT_FULL_NAME", CT_FULL_NAME);
                        b.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                        b.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                        b.putString("STUD_GENDER", STUD_GENDER);
                        b.putString("BIRTHDATE", BIRTHDATE);
                        b.putString("PERM_ADDRESS", PERM_ADDRESS);
                        b.putString("MOBILE", MOBILE);
                        b.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                        b.putString("BRANCH", BRANCH);
                        b.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                        b.putString("SECTION_NAME", SECTION_NAME);
                        b.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                        b.putString("MEDIUM", MEDIUM);
                        b.putString("big", big);
                        b.putString("small", small);
                        b.putString("STANDARD_ID", STANDARD_ID);
                        b.putString("SECTION_ID", SECTION_ID);
                        b.putString("GRADE_ID", GRADE_ID);
                        Fragment fragment = new Home();
                        fragment.setArguments(b);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        getActivity().setTitle("HomeWork");
                        section.setTitle("HomeWork");
                        fragmentTransaction.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    /**
     * Runs the server fetch, then updates the list, its visibility and the cache. Every failure
     * path ends with host true, which onPostExecute reads three times: to skip the copy, to show
     * retry, and to skip saving.
     */
    public class pending_list extends AsyncTask<Void, Object, Void> {
        /**
         * host becomes true on any failure of the request or the parse. It stays false only when
         * the whole response was read.
         */
        boolean host;
        String msg = "";
        // filled off the UI thread; copied into the shown lists in onPostExecute on success
        ArrayList<String> id1 = new ArrayList<>(), Status1 = new ArrayList<>(), type1 = new ArrayList<>(), date1 = new ArrayList<>(), description1 = new ArrayList<>(), student_id1 = new ArrayList<>();

        /**
         * Posts sms_mobile and imei and expects a JSON object whose "notification_hub" array holds
         * one object per row with six string fields. A missing field makes getString throw, which
         * sets host, so rows already parsed stay in the local lists and are dropped.
         */
        protected Void doInBackground(Void... voids) {
            try {
                Log.d("USER_ID", "msg" + MOBILE+" "+ip);

                ArrayList<NameValuePair> postParameters = new ArrayList<>();
                postParameters.add(new BasicNameValuePair("sms_mobile", MOBILE));
                postParameters.add(new BasicNameValuePair("imei", imei));
                HttpRequest httpObj = new HttpRequest();
                try {
                    String result = httpObj.postData("https://apps.schoolportal.example/erp/Products/cms/app_notification_hub.php", postParameters);
                    Log.d("response", "msg" + result);
                    // Example: a response with two objects in "notification_hub" gives each local
                    // list two entries, in server order.
                    JSONArray jArray = new JSONObject(result).getJSONArray("notification_hub");
                    for (int i = 0; i < jArray.length(); i++) {
                        id1.add(jArray.getJSONObject(i).getString("ID"));
                        Status1.add(jArray.getJSONObject(i).getString("Status"));
                        type1.add(jArray.getJSONObject(i).getString("NOTIFICATION_TYPE"));
                        date1.add(jArray.getJSONObject(i).getString("notification_date"));
                        description1.add(jArray.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
                        student_id1.add(jArray.getJSONObject(i).getString("STUDENT_ID"));
                    }

                } catch (HttpHostConnectException w) {
                    w.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketException sockException) {
                    sockException.printStackTrace();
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

        /**
         * Runs on the UI thread. It dismisses the dialog whether or not it was shown, then updates
         * the lists, views and cache in that order.
         */
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            try {
                if (!host) {
                    // clear followed by addAll keeps each static list as the same object. That is
                    // the object the adapter was built with in onCreateView when fg is true.
                    id.clear(); id.addAll(id1);
                    Status.clear(); Status.addAll(Status1);
                    type.clear(); type.addAll(type1);
                    date.clear(); date.addAll(date1);
                    description.clear(); description.addAll(description1);
                    student_id.clear(); student_id.addAll(student_id1);
                }
                // When host is true and fg is false, a new adapter is still built over whatever
                // the static lists hold, but the list is hidden just below.
                if (fg) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new NotificationAdapter(getActivity(), type, date, description);
                    notification_list.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A failed fetch hides the list and shows retry even if cached rows were on
                // screen. A successful fetch shows the list, even when it is empty.
                if (host) {
                    retry.setVisibility(View.VISIBLE);
                    notification_list.setVisibility(View.GONE);
                } else {
                    retry.setVisibility(View.GONE);
                    notification_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Saves the fresh rows only after a success. Example: 5 cached rows replaced by 3
                // from the server write "notification_size" 3. The keys with suffix 3 and 4 stay
                // in the file but are never read, because every reader stops at the stored size.
                if (!host) {
                    SharedPreferences preferences = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("notification_size", student_id.size());
                    for (int y = 0; y < student_id.size(); y++) {
                        editor.remove("id" + y);
                        editor.putString("id" + y, id.get(y));
                        editor.remove("Status" + y);
                        editor.putString("Status" + y, Status.get(y));
                        editor.remove("type" + y);
                        editor.putString("type" + y, type.get(y));
                        editor.remove("date" + y);
                        editor.putString("date" + y, date.get(y));
                        editor.remove("description" + y);
                        editor.putString("description" + y, description.get(y));
                        editor.remove("student_id" + y);
                        editor.putString("student_id" + y, student_id.get(y));
                    }
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts note_id to the read endpoint. The reply's "resp" array is parsed and msg ends with the
     * last "message" value. Any failure is only logged, and nothing on screen changes apart from
     * the dialog dismissal.
     */
    public class notification_read extends AsyncTask<Void, Object, Void> {
        String msg = "";

        protected Void doInBackground(Void... voids) {
            try {
                ArrayList<NameValuePair> postParameters = new ArrayList<>();
                postParameters.add(new BasicNameValuePair("id", note_id));
                HttpRequest httpObj = new HttpRequest();
                try {
                    String result = httpObj.postData("https://apps.schoolportal.example/erp/Products/cms/app_notification_read.php", postParameters);
                    Log.d("response", "msg" + result);
                    JSONArray jArray = new JSONObject(result).getJSONArray("resp");
                    for (int i = 0; i < jArray.length(); i++) {
                        msg = jArray.getJSONObject(i).getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
        }
    }

    /**
     * Registers networkReceiver for connectivity changes while the fragment is resumed. onPause
     * unregisters it, so the two calls must stay paired.
     */
    public void onResume() {
        super.onResume();
        try {
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause", "msg");
            // Unregistering a receiver that is not registered throws an IllegalArgumentException,
            // which is only logged here.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the cached rows when connectivity is lost. A broadcast without extras is
     * ignored, and one whose network info says CONNECTED returns at once. Any other state,
     * including missing network info, reloads the cache.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return;
                    }
                    SharedPreferences preferences2 = getActivity().getSharedPreferences("notification", Context.MODE_PRIVATE);
                    int ii = preferences2.getInt("notification_size", 0);
                    // With cached rows, the lists are rebuilt from the "notification" preferences
                    // and the list is shown; with none, retry replaces it. Either way the progress
                    // dialog is dismissed, so a fetch started before the drop no longer shows its
                    // dialog.
                    if (ii >= 1) {
                        id.clear();
                        student_id.clear();
                        type.clear();
                        date.clear();
                        description.clear();
                        Status.clear();
                        for (int i = 0; i < ii; i++) {
                            student_id.add(preferences2.getString("student_id" + i, ""));
                            type.add(preferences2.getString("type" + i, ""));
                            date.add(preferences2.getString("date" + i, ""));
                            description.add(preferences2.getString("description" + i, ""));
                            id.add(preferences2.getString("id" + i, ""));
                            Status.add(preferences2.getString("Status" + i, ""));
                        }
                        Log.d("student_id", "msg" + student_id);
                        Log.d("type", "msg" + type);
                        Log.d("date", "msg" + date);
                        Log.d("description", "msg" + description);
                        adapter = new NotificationAdapter(getActivity(), type, date, description);
                        notification_list.setAdapter(adapter);
                        pd.dismiss();
                        notification_list.setVisibility(View.VISIBLE);
                        retry.setVisibility(View.GONE);
                    } else {
                        retry.setVisibility(View.VISIBLE);
                        notification_list.setVisibility(View.GONE);
                        pd.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Decodes a Base64 string with default flags into a Bitmap. It returns null when decoding
     * throws, and BitmapFactory itself returns null when the bytes are not an image format it can
     * read. Callers pass the result straight to setImageBitmap.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte encodeByte[] = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Shows the large photo held in big in a dialog with no title and its own close button.
     * setCancelable(true) also lets Back dismiss it.
     */
    private void loadPhoto(ImageView stu_image) {
        Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        d.setCancelable(true);
        TextView close = d.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        SharedPreferences preferences = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url = preferences.getString("bigimg", "");
        ImageView imageView = d.findViewById(R.id.fullimage);
        imageView.setImageBitmap(StringToBitMap(big));

        d.show();
    }

    /**
     * Compares by fully qualified class name against the services ActivityManager reports as
     * running; Integer.MAX_VALUE asks for the whole list. Returns false when none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
