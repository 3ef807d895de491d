/*
 * Shows the notifications sent to a parent's mobile number and opens the matching student screen
 * when a row is tapped. onCreate loads the student's profile and photos from the "profile" and
 * "imgs" preferences. It then fills the shared static lists, either from the "notification"
 * preference cache or through pending_list, which posts the mobile number and device id and
 * rewrites that cache when the fetch succeeds. Tapping a row marks it read: online through
 * notification_read, offline by queuing its id in the "offline_id" preferences and starting
 * background services. networkReceiver is registered in onResume and unregistered in onPause, and
 * it falls back to the cache when the connection drops.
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
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class Notification extends AppCompatActivity {
    Bundle bund;
    MaterialSection section;
    LinearLayout retry;
    ConnectionDetector connectionDetector;
    SessionManager session;
    ProgressDialog pd;

    ListView notification_list;
    NotificationAdapter adapter;
    /**
     * id, Status, type, date, description and student_id are parallel lists: index i in each
     * describes the same notification. Every fill path clears all six and refills them in one loop
     * so their lengths stay equal. Being static, they are shared by every instance of this
     * activity and read as Notification.id inside listeners.
     */
    public static ArrayList<String> id=new ArrayList<String>();
    public static ArrayList<String> Status=new ArrayList<String>();
    public static ArrayList<String> type=new ArrayList<String>();
    public static ArrayList<String> date=new ArrayList<String>();
    public static ArrayList<String> description=new ArrayList<String>();
    public static ArrayList<String> student_id=new ArrayList<String>();
    /**
     * offline_id and sip form their own parallel pair: ids of rows tapped while offline and the ip
     * value at that moment, mirrored into the "offline_id" preferences for the background
     * services.
     */
    public static ArrayList<String> offline_id=new ArrayList<String>();
    public static ArrayList<String> sip=new ArrayList<String>();
    String url = "";
    /**
     * Set to true when cached rows are already on screen and an adapter exists, so pending_list
     * only notifies that adapter; false makes pending_list build and attach a new one.
     */
    boolean fg=false;
    Intent i;

    ImageView log_out;
    TextView student_name;
    ImageView stu_image;
    LinearLayout option_layout;
    String school="";
    String ip="";
    /**
     * Read from the launching extras; the exact string "true" selects loading the student from the
     * profile cache, and any other value leaves MOBILE to come from the extras.
     */
    String flag="";

    String name = "";
    String USER_ID = "";
    String INSTITUTE_ID = "";

    String EMAIL = "";
    String CT_FULL_NAME = "";
    String STUD_FATHER_NAME = "";

    String STUD_MOTHER_NAME = "";
    String STUD_GENDER = "";
    String BIRTHDATE = "";

    String PERM_ADDRESS = "";
    String MOBILE = "";
    String ACADEMIC_YEAR = "";

    String BRANCH = "";
    String ENROLLMENT_NO = "";

    String STUDENT_PHOTO_PATH = "";
    String SUB_INSTITUTE_ID = "";
    String CURRENT_YEAR = "";
    String CURRENT_MP = "";


    String SECTION_NAME = "";
    String MEDIUM = "";
    /**
     * Base64 text of the selected student's large and small photo; small feeds the header image
     * and big feeds the full-size dialog in loadPhoto.
     */
    String big = "";

    String small = "";
    String STANDARD_ID = "";
    String SECTION_ID = "";
    String GRADE_ID = "";

    /**
     * Filled in onCreate with the cached entries whose user id matches USER_ID. Each match also
     * overwrites the flat fields above, so when several entries match, the last one wins.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    ArrayList<Image> images=new ArrayList<Image>();

    LinearLayout header_layout;
    String stud_id="";
    /**
     * Id of the last tapped row, written before notification_read starts because that task reads
     * this field from its background thread.
     */
    String note_id="";
    /**
     * Device id from Constants, posted together with MOBILE by pending_list.
     */
    String imei="";
    String vbhavan="";
    String inter="";
    String vschool="";
    String academy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_hub);
        // section is retitled with the fragment's name whenever a tapped row opens a fragment.
        section = new MaterialSection<>(this,1,true,0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar6);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notification Hub");
        // The up-arrow icon is tinted white with SRC_ATOP so it shows on the toolbar.
        Drawable drawable = getResources().getDrawable(R.drawable.icon);
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        session = new SessionManager(getApplicationContext());
        pd=new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        retry=(LinearLayout)findViewById(R.id.retry_book);
        // Without extras, bund is null and the first getString below throws a
        // NullPointerException; the catch keeps onCreate going with USER_ID, school and flag
        // unchanged.
        bund = getIntent().getExtras();
        try {
            // Clears every notification this app has posted, since the hub is now showing them.
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        imei=Constants.getDeviceId(Notification.this);
        try {
            USER_ID = bund.getString("USER_ID");
            school = bund.getString("school");
            flag = bund.getString("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        // The school passed in the extras is always replaced by the "login" preference, and it
        // becomes an empty string when that key is absent.
        school = loginPrefs.getString("school", "");
        try {
            // If the extras exist but have no "flag" key, flag is null and this call throws. The
            // outer catch then reads MOBILE from the extras, which is the same result as any other
            // value that is not "true".
            if(flag.equals("true")) {

                Log.d("in catch","msg");
                try {
                    SharedPreferences s = getSharedPreferences("profile", Context.MODE_PRIVATE);
                    // Profiles are stored flat: "Statu_size" holds the count, and each field is
                    // stored under its name plus the index, e.g. "USER_ID0", "USER_ID1". The loop
                    // scans every index.
                    int size = s.getInt("Statu_size", 0);
                    Log.d("size1", "msg" + size);

                    profile.clear();
                    for (int i = 0; i < size; i++) {
                        Log.d("qq","msg"+USER_ID);
                        Log.d("qqqq","msg"+s.getString("USER_ID" + i, ""));
                        // Only the entry whose stored id equals USER_ID is used. Its MOBILE value
                        // is what pending_list later posts, so with flag "true" the number comes
                        // from the cache and not from the extras.
                        if (s.getString("USER_ID" + i, "").equals(USER_ID)) {
                            Log.d("in if","msg");
                            profile.add(new ProfileDetails(s.getString("name" + i, ""), s.getString("USER_ID" + i, ""), s.getString("INSTITUTE_ID" + i, ""), s.getString("SUB_INSTITUTE_ID" + i, ""),s.getString("CURRENT_YEAR" + i, ""), s.getString("CURRENT_MP" + i, ""), s.getString("EMAIL" + i, ""),s.getString("CT_FULL_NAME" + i, ""),s.getString("STUD_FATHER_NAME"+ i, ""),s.getString("STUD_MOTHER_NAME"+ i, ""), s.getString("STUD_GENDER"+ i, ""),s.getString("BIRTHDATE"+ i, ""),s.getString("PERM_ADDRESS"+ i, ""), s.getString("MOBILE"+ i, ""), s.getString("ACADEMIC_YEAR"+ i, ""), s.getString("BRANCH" + i, ""), s.getString("ENROLLMENT_NO"+ i, ""),s.getString("SECTION_NAME"+ i, ""), s.getString("STUDENT_PHOTO_PATH" + i, ""), s.getString("MEDIUM"+ i, ""),s.getString("CODE"+ i, ""),s.getString("STANDARD_ID" + i, ""),s.getString("SECTION_ID"+ i, ""),s.getString("GRADE_ID"+ i, ""),s.getString("SCHOOL"+ i, "")));
                            Log.d("name", "msg" + name);
                            name = s.getString("name" + i, "");
                            USER_ID = s.getString("USER_ID" + i, "");
                            INSTITUTE_ID = s.getString("INSTITUTE_ID" + i, "");
                            SUB_INSTITUTE_ID = s.getString("SUB_INSTITUTE_ID" + i, "");
                            CURRENT_YEAR = s.getString("CURRENT_YEAR" + i, "");
                            CURRENT_MP = s.getString("CURRENT_MP" + i, "");
                            EMAIL = s.getString("EMAIL" + i, "");
                            CT_FULL_NAME = s.getString("CT_FULL_NAME" + i, "");
                            STUD_FATHER_NAME = s.getString("STUD_FATHER_NAME"+ i, "");
                            STUD_MOTHER_NAME = s.getString("STUD_MOTHER_NAME"+ i, "");
                            STUD_GENDER = s.getString("STUD_GENDER"+ i, "");
                            BIRTHDATE = s.getString("BIRTHDATE"+ i, "");
                            PERM_ADDRESS = s.getString("PERM_ADDRESS"+ i, "");
                            MOBILE = s.getString("MOBILE"+ i, "");
                            ACADEMIC_YEAR = s.getString("ACADEMIC_YEAR"+ i, "");
                            BRANCH = s.getString("BRANCH"+ i, "");
                            ENROLLMENT_NO = s.getString("ENROLLMENT_NO"+ i, "");
                            SECTION_NAME = s.getString("SECTION_NAME"+ i, "");
                            STUDENT_PHOTO_PATH = s.getString("STUDENT_PHOTO_PATH"+ i, "");
                            MEDIUM = s.getString("MEDIUM"+ i, "");
                            STANDARD_ID = s.getString("STANDARD_ID"+ i, "");
                            SECTION_ID = s.getString("SECTION_ID"+ i, "");
                            GRADE_ID = s.getString("GRADE_ID"+ i, "");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SharedPreferences s = getSharedPreferences("imgs", Context.MODE_PRIVATE);
                    // Images use the same scheme: "Image_size" holds the count, and "user"+i,
                    // "bigimg"+i and "img"+i are read for each index. The last entry matching
                    // USER_ID sets big and small.
                    int size = s.getInt("Image_size", 0);
                    images.clear();
                    for (int i = 0; i < size; i++) {
                        if (s.getString("user" + i, "").equals(USER_ID)) {
                            images.add(new Image(s.getString("bigimg" + i, ""), s.getString("img" + i, ""), s.getString("user" + i, ""),s.getString("SCHOOL" + i, "")));
                            big=s.getString("bigimg" + i, "");
                            small=s.getString("img" + i, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{

                try{
                    MOBILE = bund.getString("MOBILE");
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            try{
                MOBILE = bund.getString("MOBILE");
            }catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        student_name = (TextView) findViewById(R.id.student_name);
        student_name.setText("Notification Hub");
        student_name.setTextColor(Color.parseColor("#ffffff"));
        log_out = (ImageView) findViewById(R.id.log_out);
        stu_image = (ImageView) findViewById(R.id.stu_image);
        option_layout=(LinearLayout)findViewById(R.id.option_layout);
        // The option row is hidden because this screen only lists notifications.
        option_layout.setVisibility(View.GONE);
        header_layout=(LinearLayout)findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));

        notification_list=(ListView)findViewById(R.id.notification_list);
        try {
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences s = getSharedPreferences("profile", Context.MODE_PRIVATE);

        // Logging out clears the session and opens MainActivity, but this activity is not finished
        // here, so it stays on the back stack.
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                session.logoutUser();
                Toast.makeText(getApplicationContext(),"Logout Successfully.",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
            }
        });
        SharedPreferences s1 = getSharedPreferences("imgs", Context.MODE_PRIVATE);
        url=s1.getString("img","");
        // StringToBitMap returns null when decoding fails, which leaves the header image empty.
        stu_image.setImageBitmap(StringToBitMap(small));

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadPhoto(stu_image);
            }
        });
        // The progress dialog is shown before the task starts because pending_list dismisses it in
        // onPostExecute.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new pending_list().execute();
            }
        });

        // Cached notifications use "notification_size" as the count and keys such as "type0" and
        // "date0"; pending_list and row taps rewrite them.
        SharedPreferences s2 = getSharedPreferences("notification", Context.MODE_PRIVATE);
        int size1 = s2.getInt("notification_size", 0);
        // Offline: the cache is loaded whatever its size, and an empty cache (size1 of 0) swaps
        // the list for the retry panel.
        if(!connectionDetector.isConnectingToInternet()){
            Toast.makeText(getApplicationContext(),"Internet Connection Error",Toast.LENGTH_LONG).show();
            try {
                Log.d("size1", "msg" + size1);
                id.clear();
                student_id.clear();
                type.clear();
                date.clear();
                description.clear();
                Status.clear();
                for (int i = 0; i < size1; i++) {

                    student_id.add(s2.getString("student_id" + i, ""));
                    type.add(s2.getString("type" + i, ""));
                    date.add(s2.getString("date" + i, ""));
                    description.add(s2.getString("description" + i, ""));
                    id.add(s2.getString("id" + i, ""));
                    Status.add(s2.getString("Status" + i, ""));

                }
                Log.d("student_id", "msg" + student_id);
                Log.d("type", "msg" + type);
                Log.d("date", "msg" + date);
                Log.d("description", "msg" + description);
                adapter = new NotificationAdapter(Notification.this, type,date,description);
                notification_list.setAdapter(adapter);
                if(size1<1){
                    retry.setVisibility(View.VISIBLE);
                    notification_list.setVisibility(View.GONE);
                }else{
                    retry.setVisibility(View.GONE);
                    notification_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The offline queue is restored so that taps made while offline append to the
                // stored ids instead of replacing them.
                SharedPreferences s6 =getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                int size3=s6.getInt("offline_id_size", 0);
                offline_id.clear();
                sip.clear();
                for (int i = 0; i < size3; i++) {
                    offline_id.add(s6.getString("offline_id"+i, ""));
                     sip.add(s6.getString("sip"+i, ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else{
            // Online with a cache: cached rows are shown at once with no progress dialog, and fg
            // tells pending_list to refresh the adapter built here. With an empty cache, a
            // progress dialog covers the fetch and fg makes pending_list create the adapter.
            if(size1>=1) {
                try {
                    Log.d("size1", "msg" + size1);
                    id.clear();
                    student_id.clear();
                    type.clear();
                    date.clear();
                    description.clear();
                    Status.clear();
                    for (int i = 0; i < size1; i++) {

                        student_id.add(s2.getString("student_id" + i, ""));
                        type.add(s2.getString("type" + i, ""));
                        date.add(s2.getString("date" + i, ""));
                        description.add(s2.getString("description" + i, ""));
                        id.add(s2.getString("id" + i, ""));
                        Status.add(s2.getString("Status" + i, ""));

                    }
                    Log.d("student_id", "msg" + student_id);
                    Log.d("type", "msg" + type);
                    Log.d("date", "msg" + date);
                    Log.d("description", "msg" + description);
                    adapter = new NotificationAdapter(Notification.this, type,date,description);
                    notification_list.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SharedPreferences s6 = getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                    int size3 = s6.getInt("offline_id_size", 0);
                    offline_id.clear();
                    sip.clear();
                    for (int i = 0; i < size3; i++) {
                        offline_id.add(s6.getString("offline_id" + i, ""));
                        sip.add(s6.getString("sip"+i, ""));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fg = true;
                new pending_list().execute();
            }else{
                fg=false;
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new pending_list().execute();
            }




        }
        // A tap marks the row read and, for four notification types, opens that student's screen
        // in frame_container.
        notification_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's student id picks which cached profile and photos are loaded below, so
                // a notification for another child switches the fields to that child.
                String stud_id = student_id.get(position);
                // The adapter's item for this row, cast to String, is matched against the type
                // names in the branches below.
                String note_type = (String) notification_list.getItemAtPosition(position);
                note_id=Notification.id.get(position);

                // Offline: the read mark is applied locally (Status "1") and the id is queued for
                // the background services.
                if(!connectionDetector.isConnectingToInternet()){
                    Status.set(position,"1");

                    offline_id.add(Notification.id.get(position));
                    sip.add(ip);

                    SharedPreferences s6 = getSharedPreferences("offline_id", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e6 = s6.edit();
                    // The whole queue is rewritten on each tap: the size first, then every index
                    // with a remove and a put. With two queued ids, for example, keys
                    // "offline_id0" and "offline_id1" are written.
                    e6.putInt("offline_id_size", offline_id.size());
                    e6.putString("ip",ip);
                    for (int i = 0; i < offline_id.size(); i++) {
                        e6.remove("offline_id" + i);
                        e6.putString("offline_id" + i, offline_id.get(i));
                        e6.remove("sip" + i);
                        e6.putString("sip" + i, sip.get(i));



                    }
                    e6.commit(); // save changes
                    // ServiceTest is started only when isMyServiceRunning does not find it by
                    // class name; starting it again would be redundant.
                    if (isMyServiceRunning(ServiceTest.class)) {
                    } else {

                        startService(new Intent(getApplicationContext(), ServiceTest.class));
                    }

                    // The messaging service start is wrapped separately so that a failure there
                    // does not skip the cache write that follows.
                    try{
                        if (isMyServiceRunning(MyFirebaseMessagingService.class)) {
                        } else {
                            startService(new Intent(getApplicationContext(),MyFirebaseMessagingService.class));
                        }
                    }catch (Exception e){
                        e.printStackTrace();

                    }

                    // The six lists are written back with the changed Status so the read mark
                    // survives a restart. student_id.size() serves as the count for every list
                    // because they are kept the same length.
                    SharedPreferences s2 = getSharedPreferences("notification", Context.MODE_PRIVATE);
                    SharedPreferences.Editor e2 = s2.edit();
                    e2.putInt("notification_size", student_id.size());

                    for (int i = 0; i < student_id.size(); i++) {
                        e2.remove("id" + i);
                        e2.putString("id" + i, Notification.id.get(i));
                        e2.remove("Status" + i);
                        e2.putString("Status" + i, Status.get(i));
                        e2.remove("type" + i);
                        e2.putString("type" + i, type.get(i));
                        e2.remove("date" + i);
                        e2.putString("date" + i, date.get(i));
                        e2.remove("description" + i);
                        e2.putString("description" + i, description.get(i));
                        e2.remove("student_id" + i);
                        e2.putString("student_id" + i, student_id.get(i));

                    }
                    e2.commit(); // save changes
                }
                else{
                    // Online: note_id, set above, is posted by notification_read, whose
                    // onPostExecute also dismisses the progress dialog.
                    new notification_read().execute();
                }


                try {
                    // When no cached profile matches stud_id, every field keeps its earlier value
                    // from onCreate or from an earlier tap. Here school is also taken from the
                    // profile entry.
                    SharedPreferences s = getSharedPreferences("profile", Context.MODE_PRIVATE);
                    int size = s.getInt("Statu_size", 0);

                    for (int i = 0; i < size; i++) {
                        if (s.getString("USER_ID" + i, "").equals(stud_id)) {

                            Log.d("name", "msg" + name);
                            name = s.getString("name" + i, "");
                            USER_ID = s.getString("USER_ID" + i, "");
                            INSTITUTE_ID = s.getString("INSTITUTE_ID" + i, "");
                            SUB_INSTITUTE_ID = s.getString("SUB_INSTITUTE_ID" + i, "");
                            CURRENT_YEAR = s.getString("CURRENT_YEAR" + i, "");
                            CURRENT_MP = s.getString("CURRENT_MP" + i, "");
                            EMAIL = s.getString("EMAIL" + i, "");
                            CT_FULL_NAME = s.getString("CT_FULL_NAME" + i, "");
                            STUD_FATHER_NAME = s.getString("STUD_FATHER_NAME"+ i, "");
                            STUD_MOTHER_NAME = s.getString("STUD_MOTHER_NAME"+ i, "");
                            STUD_GENDER = s.getString("STUD_GENDER"+ i, "");
                            BIRTHDATE = s.getString("BIRTHDATE"+ i, "");
                            PERM_ADDRESS = s.getString("PERM_ADDRESS"+ i, "");
                            MOBILE = s.getString("MOBILE"+ i, "");
                            ACADEMIC_YEAR = s.getString("ACADEMIC_YEAR"+ i, "");
                            BRANCH = s.getString("BRANCH"+ i, "");
                            ENROLLMENT_NO = s.getString("ENROLLMENT_NO"+ i, "");
                            SECTION_NAME = s.getString("SECTION_NAME"+ i, "");
                            STUDENT_PHOTO_PATH = s.getString("STUDENT_PHOTO_PATH"+ i, "");
                            MEDIUM = s.getString("MEDIUM"+ i, "");
                            STANDARD_ID =s.getString("STANDARD_ID"+ i, "");
                            SECTION_ID = s.getString("SECTION_ID"+ i, "");
                            GRADE_ID = s.getString("GRADE_ID"+ i, "");
                            school = s.getString("SCHOOL" + i, "");


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SharedPreferences s1 = getSharedPreferences("imgs", Context.MODE_PRIVATE);
                    int size = s1.getInt("Image_size", 0);

                    for (int i = 0; i < size; i++) {
                        if (s1.getString("user" + i, "").equals(stud_id)) {
                            big=s1.getString("bigimg" + i, "");
                            small=s1.getString("img" + i, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    // Only "Attendance", "Student Remarks", "Assignment" and "Homework" open a
                    // screen, and any other type does nothing after the read mark. "Homework", for
                    // example, opens the Home fragment titled "HomeWork".
                    if(note_type.equals("Attendance")) {

                        // Each branch passes the same set of keys: "flags" fixed to "true", the
                        // profile fields, and the big and small photo strings.
                        Bundle b=new Bundle();
                        b.putString("school",school);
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
                        // The fragment replaces the content of frame_container and is added to the
                        // back stack; onBackPressed still finishes the activity after popping it.
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Notification.this.setTitle("Attendance");
                        section.setTitle("Attendance");
                        ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                    else if(note_type.equals("Student Remarks")) {


                        Bundle b=new Bundle();
                        b.putString("school",school);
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
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Notification.this.setTitle("Student Remarks");
                        section.setTitle("Student Remarks");
                        ft.replace(R.id.frame_container,fragment).addToBackStack(null).commit();
                    }
                    else if(note_type.equals("Assignment")) {

                        Bundle b=new Bundle();
                        b.putString("school",school);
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
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Notification.this.setTitle("Assignment");
                        section.setTitle("Assignment");
                        ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                    else if(note_type.equals("Homework")) {

                        Bundle b=new Bundle();
                        b.putString("school",school);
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
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Notification.this.setTitle("HomeWork");
                        section.setTitle("HomeWork");
                        ft.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts the tapped notification's id to mark it read on the server. The reply's "resp" array
     * is parsed, and the last "message" ends in msg; any failure is only printed.
     */
    public class notification_read extends AsyncTask<Void, Object, Void> {
        String msg = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {

                String res="";
                HttpRequest req = new HttpRequest();
                    try {
                        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                        postParameters.add(new BasicNameValuePair("id", note_id));
                        res = req.postData("https://apps.school-erp.example/schoolerp/Products/cms/app_notification_read.php", postParameters);
                        Log.d("response", "msg" + res);
                        JSONObject jobj = new JSONObject(res);
                        JSONArray jarr = jobj.getJSONArray("resp");
                        // Each iteration overwrites msg, so with several entries only the last
                        // message remains.
                        for (int i = 0; i < jarr.length(); i++) {
                            msg = jarr.getJSONObject(i).getString("message");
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissing a dialog that is not showing is harmless, so this runs even when the tap
            // showed no progress dialog.
            pd.dismiss();

        }
    }

    /**
     * Fetches every notification for MOBILE and the device id and replaces the static lists. Only
     * when the fetch succeeded (no connection failure, an answer that parses) does it replace them
     * and mirror them into the "notification" preferences.
     */
    public class pending_list extends AsyncTask<Void, Object, Void> {
        String msg = "";
        /**
         * Becomes true on any exception while fetching or parsing, so a network error and a reply
         * that is not the expected JSON lead to the same handling.
         */
        boolean host=false;
        // filled off the UI thread; copied into the shown lists in onPostExecute on success
        ArrayList<String> id1=new ArrayList<String>(), Status1=new ArrayList<String>(), type1=new ArrayList<String>(), date1=new ArrayList<String>(), description1=new ArrayList<String>(), student_id1=new ArrayList<String>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d("USER_ID", "msg" + MOBILE + " " + ip);
                String res="";
                HttpRequest req = new HttpRequest();
                try {
                    ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    // The server is queried by parent mobile number and device id, not by student,
                    // so the reply can hold rows for several children.
                    postParameters.add(new BasicNameValuePair("sms_mobile", MOBILE));
                    postParameters.add(new BasicNameValuePair("imei", imei));
                    res = req.postData("https://apps.school-erp.example/schoolerp/Products/cms/app_notification_hub.php", postParameters);
                    Log.d("response", "msg" + res);
                    // The rows are parsed into the task's own lists; onPostExecute copies them into
                    // the shown lists only when the fetch succeeded, so any failure keeps the
                    // earlier rows.
                    JSONObject jobj = new JSONObject(res);
                    // The reply must be an object with a "notification_hub" array whose entries
                    // carry ID, Status, NOTIFICATION_TYPE, notification_date,
                    // NOTIFICATION_DESCRIPTION and STUDENT_ID. A missing field throws and sets
                    // host, even if some rows were already parsed into the temporary lists.
                    JSONArray jarr = jobj.getJSONArray("notification_hub");
                    for (int i = 0; i < jarr.length(); i++) {
                        id1.add(jarr.getJSONObject(i).getString("ID"));
                        Status1.add(jarr.getJSONObject(i).getString("Status"));
                        type1.add(jarr.getJSONObject(i).getString("NOTIFICATION_TYPE"));
                        date1.add(jarr.getJSONObject(i).getString("notification_date"));
                        description1.add(jarr.getJSONObject(i).getString("NOTIFICATION_DESCRIPTION"));
                        student_id1.add(jarr.getJSONObject(i).getString("STUDENT_ID"));

                    }
                }catch (final HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host=true;

                } catch (final ConnectTimeoutException e) {
                    e.printStackTrace();
                    host=true;

                } catch (final UnknownHostException e) {
                    e.printStackTrace();
                    host=true;

                } catch (final SocketException e) {
                    e.printStackTrace();
                    host=true;

                } catch (final SocketTimeoutException e) {
                    e.printStackTrace();
                    host=true;

                } catch (Exception e) {
                    e.printStackTrace();
                    host=true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed first, whatever the outcome, so a failed fetch never leaves
            // the loading spinner up.
            pd.dismiss();
            try {
                if(!host){
                    id.clear(); id.addAll(id1);
                    Status.clear(); Status.addAll(Status1);
                    type.clear(); type.addAll(type1);
                    date.clear(); date.addAll(date1);
                    description.clear(); description.addAll(description1);
                    student_id.clear(); student_id.addAll(student_id1);
                }
                // With fg set, the existing adapter is only notified. That shows the new rows only
                // if it reads the same type, date and description lists that were refilled in
                // place just above. Otherwise a new adapter is built over them.
                if (fg) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new NotificationAdapter(Notification.this, type, date, description);
                    notification_list.setAdapter(adapter);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // A failed fetch hides the list and shows the retry panel, even if cached rows were on
            // screen before.
            if(host){
                retry.setVisibility(View.VISIBLE);
                notification_list.setVisibility(View.GONE);
            }else{
                retry.setVisibility(View.GONE);
                notification_list.setVisibility(View.VISIBLE);
            }
            // The cache is rewritten only when the fetch succeeded, so an unreachable server or
            // an answer that is not the list never replaces the stored rows.
            if(!host){
                SharedPreferences s2 = getSharedPreferences("notification", Context.MODE_PRIVATE);
                SharedPreferences.Editor e2 = s2.edit();
                e2.putInt("notification_size", student_id.size());

                // Keys beyond the new count stay in the preferences but are never read, because
                // every reader loops only up to "notification_size".
                for (int i = 0; i < student_id.size(); i++) {
                    e2.remove("id" + i);
                    e2.putString("id" + i, id.get(i));
                    e2.remove("Status" + i);
                    e2.putString("Status" + i, Status.get(i));
                    e2.remove("type" + i);
                    e2.putString("type" + i, type.get(i));
                    e2.remove("date" + i);
                    e2.putString("date" + i, date.get(i));
                    e2.remove("description" + i);
                    e2.putString("description" + i, description.get(i));
                    e2.remove("student_id" + i);
                    e2.putString("student_id" + i, student_id.get(i));
                }
                e2.commit(); // save changes
            }

        }
    }


    /**
     * Looks for a running service whose class name equals serviceClass's fully qualified name. On
     * recent Android releases getRunningServices reports only this app's own services, which
     * covers the two services checked here.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void onPause() {
        // The receiver is unregistered in onPause, the counterpart of onResume. The catch absorbs
        // the exception thrown when it was never registered.
        super.onPause();
        try {
            Log.d("on pause","msg");
            unregisterReceiver(networkReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Handles CONNECTIVITY_ACTION broadcasts, and acts only when the network info is missing or
     * not connected.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // no network info or not connected: fall back to the cached notifications
                    if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                            SharedPreferences s2 = getSharedPreferences("notification", Context.MODE_PRIVATE);
                            int size1 = s2.getInt("notification_size", 0);
                            // The cached rows are shown only when the stored count is greater than
                            // 1; otherwise the retry panel replaces the list.
                            if(size1>1) {
                                id.clear();
                                student_id.clear();
                                type.clear();
                                date.clear();
                                description.clear();
                                Status.clear();
                                for (int i = 0; i < size1; i++) {

                                    student_id.add(s2.getString("student_id" + i, ""));
                                    type.add(s2.getString("type" + i, ""));
                                    date.add(s2.getString("date" + i, ""));
                                    description.add(s2.getString("description" + i, ""));
                                    id.add(s2.getString("id" + i, ""));
                                    Status.add(s2.getString("Status" + i, ""));

                                }
                                Log.d("student_id", "msg" + student_id);
                                Log.d("type", "msg" + type);
                                Log.d("date", "msg" + date);
                                Log.d("description", "msg" + description);
                                // A new adapter is built over the refilled lists, and fg is not
                                // consulted here.
                                adapter = new NotificationAdapter(Notification.this, type, date, description);
                                notification_list.setAdapter(adapter);
                                // The loading dialog is closed in both branches, so a fetch still
                                // running when the connection dropped no longer blocks the screen.
                                pd.dismiss();
                                notification_list.setVisibility(View.VISIBLE);
                                retry.setVisibility(View.GONE);
                            }else{
                                retry.setVisibility(View.VISIBLE);
                                notification_list.setVisibility(View.GONE);
                                pd.dismiss();
                            }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    };
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver gets the current network
            // state as soon as it is registered.
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes Base64 text with the default flags into a Bitmap. Invalid Base64 throws and is
     * caught, returning null, and BitmapFactory also returns null for bytes that are not an image.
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

    /**
     * Shows the student's large photo from big in a title-less dialog. The close label, the back
     * key or a touch outside the dialog (it is cancelable) dismisses it.
     */
    private void loadPhoto(ImageView stu_image) {

        final Dialog dialog = new Dialog(Notification.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        dialog.setCancelable(true);
        TextView close = (TextView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        { SharedPreferences s1 = getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url=s1.getString("bigimg","");
            ImageView fullimage = (ImageView) dialog.findViewById(R.id.fullimage);
            fullimage.setImageBitmap(StringToBitMap(big));
            dialog.show();

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(session.checkLogin()){
            finish();
            startActivity(new Intent(getApplicationContext(),Account.class));
        }
        else{
            finish();
            startActivity(new Intent(getApplicationContext(),Account.class));
        }
    }
}
