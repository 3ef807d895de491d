/*
 * Home dashboard fragment: a grid of tinted image buttons, each paired with a text label, where
 * both members of a pair swap a content fragment into R.id.frame_container or open an external
 * page. onCreateView also does one-time setup: a first-run welcome notification, a demo-user form,
 * push registration through GCMRegistrar and a Firebase token, starting two background services
 * and an update check. It restores the student list and their encoded photos from the "profile"
 * and "imgs" preference files. The profile, images and pos fields are shared by the click handlers
 * and the AsyncTask subclasses. onResume registers networkReceiver and onPause removes it; when a
 * connection comes up and session.checkLogin() is false, the login task re-authenticates with the
 * stored credentials and rewrites those preference files.
 */
package com.zenrevel.saraswati.school;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gcm.GCMRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rampo.updatechecker.UpdateChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Main_Fragment extends Fragment {
    /**
     * Dashboard buttons. Each one is tinted with a fixed colour filter in onCreateView and shares
     * its click action with the TextView label next to it in the layout, so changing a destination
     * means editing both listeners of the pair.
     */
    ImageButton facilities, ad_info, ad_request, ib10, ib4, school_time, ib7,
            ib8, notification_hub, ib12, parents_login, ib1, other, ib11,
            school_fb, school_site;

    /**
     * Labels for the buttons above. p_login also shows which entry path the account button takes,
     * power1 shows the version footer, and student_name holds the header title that the student
     * screens receive as their "school" extra.
     */
    TextView note_text, about_text1, info_text, arequest_text,
            achievement_text, f_text, stime_text, academic_text, rules,
            photo_text1, feedback_text, other_text, school_fb_text,
            school_site_text, p_login, contact_text1,
            student_name, power1;
    /**
     * Checked before any network action started from the UI: the demo submission and the update
     * checker both run only when it reports a connection.
     */
    ConnectionDetector connectionDetector;
    ProgressDialog updateProgressDialog;
    /**
     * Dark-themed alert builder created once in onCreateView and reused by GetVersionCode for its
     * update prompt, so settings from one prompt carry over into the next.
     */
    AlertDialog.Builder builder;
    ImageView stu_image;
    /**
     * Scratch fields filled by the login task. Each element of the response array overwrites them
     * before they are copied into a new ProfileDetails, so after the loop they hold the last
     * student parsed. current_version and new_version come from the "version" preference file.
     */
    String current_version = "", new_version = "", curVersion = "",
            newVersion = "", message = "", name = "", USER_ID = "",
            INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "",
            BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
            BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
            SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
            SECTION_NAME = "", MEDIUM = "", CODE = "", school = "",
            STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
    /**
     * VER is the version string from the login response and CVER is the installed versionName. The
     * login task compares them through value() to decide whether to force the update dialog.
     */
    String VER = "", CVER = "";

    /**
     * One ProfileDetails per student on the account. It is filled from the "profile" preference
     * file in onCreateView and replaced in place after a successful login. The account buttons
     * read entry pos and branch on its size.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    /**
     * Encoded photo entries, indexed like profile. They are loaded from the "imgs" preference file
     * and appended to one at a time by back_img, so the list can be shorter than profile while
     * those tasks are still running.
     */
    ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Holds the background server-registration task while it runs; onPostExecute sets it back to
     * null.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Default shared preferences. editor is used for the isFirstTime and isUpdate flags. editor1
     * stages isDemo=false in onCreateView but only commits it in add_user after the server accepts
     * the demo user, so the flag stays true until a submission succeeds.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor, editor1;
    LinearLayout header_layout;
    Intent notificationIntent;
    String currentVersion;
    SessionManager session;

    /**
     * Progress dialog built once and reused. It is shown before add_user runs and dismissed first
     * thing in that task's onPostExecute.
     */
    ProgressDialog pd;

    Bitmap downloadedBitmap;
    MaterialSection section;

    /**
     * Stored credentials from the "login" preference file, sent by the login task and written back
     * after it succeeds.
     */
    String user = "", pass = "";

    /**
     * imei is the device identifier from Constants.getDeviceId; regId is the push token,
     * normalised to an empty string when none is available yet.
     */
    String imei = "", regId = "";

    String newMessage = "";
    /**
     * Created on the thread that builds the fragment, normally the main thread, so the Runnable
     * that mHandleMessageReceiver posts runs there.
     */
    public Handler myHandler = new Handler();

    /**
     * Index of the student whose details the account buttons pass on. No code in this class
     * changes it, so entry 0 is used.
     */
    int pos = 0;
    String imei1 = "";
    String email = "";
    /**
     * Demo-user form. It is built either in onCreateView or by chcek_demo for a "first" answer,
     * and add_user dismisses it once the server accepts the entry.
     */
    Dialog demoDialog;

    /**
     * Inflates the dashboard and runs all setup in a fixed order: device identity, first-run flags
     * and the demo form, view binding and tinting, restoring saved state, push registration,
     * restoring profiles and images, an optional jump to notifications, click listeners, services
     * and the update check. Each risky step has its own try block, so one failing step only skips
     * that step and setup continues with the rest.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main, container, false);

        // Its title is set next to the activity title in some handlers so that the navigation
        // section label matches the fragment being shown.
        section = new MaterialSection<>(getActivity(), 1, true, MaterialSection.TARGET_FRAGMENT);

        connectionDetector = new ConnectionDetector(getActivity());
        builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_DeviceDefault_Dialog_Alert);
        session = new SessionManager(getActivity());

        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

        // Any exception from the identifier lookup leaves imei1 as an empty string; it is later
        // sent with the demo-user form.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(
                    Context.TELEPHONY_SERVICE);
            imei1 = Constants.getDeviceId(getActivity());
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // Walks every device account and keeps the last name that matches the platform email
            // pattern. If none match, email stays empty and add_user posts an empty email field.
            final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
            android.accounts.Account[] accounts = AccountManager.get(getActivity()).getAccounts();
            for (android.accounts.Account account : accounts) {
                if (EMAIL_ADDRESS_PATTERN.matcher(account.name).matches()) {
                    email = account.name;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            editor = preferences.edit();

            // The default of true makes a fresh install take this branch. The flag is cleared and
            // committed before the notification is posted, so the welcome message appears only
            // once for the life of the app data, even if posting it throws.
            if (preferences.getBoolean("isFirstTime", true)) {
                editor.putBoolean("isFirstTime", false);
                editor.commit();
                generateNotification(getActivity(), "Welcome to " + getResources().getString(R.string.app_name) + ".");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            preferences = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            editor1 = preferences.edit();

            // Only stages isDemo=false here and does not commit it. The commit happens in add_user
            // on success, so a user who never completes the form gets this branch again on the
            // next creation.
            if (preferences.getBoolean("isDemo", true)) {
                editor1.putBoolean("isDemo", false);
                demoDialog = new Dialog(getActivity());
                demoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                demoDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.demo_user_xml, null));
                demoDialog.setCancelable(false);

                // Padding is set in code because the dialog content is inflated without a parent,
                // leaving the fields with no container-supplied spacing.
                final EditText demo_name = (EditText) demoDialog.findViewById(R.id.demo_name);
                demo_name.setPadding(10, 10, 10, 10);

                final EditText demo_mobile = (EditText) demoDialog.findViewById(R.id.demo_mobile);
                demo_mobile.setPadding(10, 10, 10, 10);

                Button demo_add = (Button) demoDialog.findViewById(R.id.demo_add);

                demo_add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard before validating so that a following error
                        // dialog is not covered by it.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // Checks run in this order and stop at the first failure: empty name,
                        // empty mobile, then a mobile shorter than 10 characters. For example,
                        // "98765" has length 5 and gets the valid-number message. Only the length
                        // is checked, not the characters.
                        if (demo_name.getText().toString().equals("")) {


                            dialog("Please Enter Your Name");

                        } else if (demo_mobile.getText().toString().equals("")) {


                            dialog("Please Enter Your Mobile Number");
                        } else if (demo_mobile.getText().toString().length() < 10) {
                            dialog("Please Enter Valid Mobile Number");
                        } else {

                            // The loading dialog is made non-cancelable so the user cannot start a
                            // second submission while add_user runs; that task dismisses it
                            // whatever the outcome.
                            if (connectionDetector.isConnectingToInternet()) {
                                pd.setMessage("Loading...");
                                pd.setCancelable(false);
                                pd.show();

                                // Sends the account email and imei1 gathered at the top of this
                                // method along with the typed name and mobile number.
                                new add_user(demo_name.getText().toString(), demo_mobile.getText().toString(), email, imei1).execute();

                            } else {
                                dialog("Internet Connection Error");
                            }

                        }
                    }
                });

            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        // Every button gets a fixed colour filter, some from literal colours and some from
        // resources, so the icon artwork is recoloured to match each tile.
        notification_hub = (ImageButton) v.findViewById(R.id.notification_hub);
        notification_hub.setColorFilter(Color.parseColor("#AD4A84"));
        note_text = (TextView) v.findViewById(R.id.note_text);

        parents_login = (ImageButton) v.findViewById(R.id.parents_login);
        parents_login.setColorFilter(Color.parseColor("#79B217"));

        ib1 = (ImageButton) v.findViewById(R.id.ib1);
        ib1.setColorFilter(Color.parseColor("#ED7E19"));

        ad_info = (ImageButton) v.findViewById(R.id.ad_info);
        ad_info.setColorFilter(Color.parseColor("#E4087F"));
        ad_request = (ImageButton) v.findViewById(R.id.ad_request);
        ad_request.setColorFilter(getResources().getColor(R.color.text));
        school_time = (ImageButton) v.findViewById(R.id.school_time);
        school_time.setColorFilter(getResources().getColor(R.color.blue));
        ib7 = (ImageButton) v.findViewById(R.id.ib7);
        ib7.setColorFilter(Color.parseColor("#EE7F1A"));
        facilities = (ImageButton) v.findViewById(R.id.facilities);
        facilities.setColorFilter(Color.parseColor("#A65E49"));
        ib8 = (ImageButton) v.findViewById(R.id.ib8);
        ib8.setColorFilter(Color.parseColor("#A9437E"));
        ib4 = (ImageButton) v.findViewById(R.id.ib4);
        ib4.setColorFilter(Color.parseColor("#7AB218"));
        ib10 = (ImageButton) v.findViewById(R.id.ib10);
        ib10.setColorFilter(Color.parseColor("#ED7E19"));
        other = (ImageButton) v.findViewById(R.id.other);
        other.setColorFilter(Color.parseColor("#E4097F"));
        ib11 = (ImageButton) v.findViewById(R.id.ib11);
        ib11.setColorFilter(Color.parseColor("#ED7E1B"));

        school_fb = (ImageButton) v.findViewById(R.id.school_fb);
        school_fb.setColorFilter(Color.parseColor("#AD4A83"));
        school_site = (ImageButton) v.findViewById(R.id.school_site);
        school_site.setColorFilter(Color.parseColor("#A65E49"));
        ib12 = (ImageButton) v.findViewById(R.id.ib12);
        ib12.setColorFilter(getResources().getColor(R.color.blue));

        p_login = (TextView) v.findViewById(R.id.p_login);

        about_text1 = (TextView) v.findViewById(R.id.about_text1);
        info_text = (TextView) v.findViewById(R.id.info_text);
        arequest_text = (TextView) v.findViewById(R.id.arequest_text);
        stime_text = (TextView) v.findViewById(R.id.stime_text);
        academic_text = (TextView) v.findViewById(R.id.academic_text);
        f_text = (TextView) v.findViewById(R.id.f_text);
        achievement_text = (TextView) v.findViewById(R.id.achievement_text);
        rules = (TextView) v.findViewById(R.id.rules);
        photo_text1 = (TextView) v.findViewById(R.id.photo_text1);
        other_text = (TextView) v.findViewById(R.id.other_text);
        feedback_text = (TextView) v.findViewById(R.id.feedback_text);
        school_fb_text = (TextView) v.findViewById(R.id.school_fb_text);
        school_site_text = (TextView) v.findViewById(R.id.school_site_text);
        contact_text1 = (TextView) v.findViewById(R.id.contact_text1);

        power1 = (TextView) v.findViewById(R.id.power1);

        // Builds the footer as the power string, then " | v", then the installed versionName, for
        // example "... | v2.1". If the package lookup throws, the footer keeps its layout text.
        String packagename = getActivity().getPackageName();
        try {
            power1.setText(getResources().getString(R.string.power) + " | v"
                    + getActivity().getPackageManager()
                    .getPackageInfo("" + packagename, 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        header_layout = (LinearLayout) v.findViewById(R.id.header_layout1);
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The header row is hidden, so student_name is not seen on screen, but its text is still
        // read as the "school" extra by the account buttons.
        header_layout.setVisibility(View.GONE);

        student_name = (TextView) v.findViewById(R.id.student_name_1);
        // This literal title is what the account buttons pass to the student screens as "school".
        student_name.setText("Example School Group");
        student_name.setTextColor(Color.parseColor("#3a5795"));
        SharedPreferences pr1 = getActivity().getSharedPreferences(
                "version", Context.MODE_PRIVATE);
        // Values last written by the update task or the login task; missing keys give empty
        // strings.
        current_version = pr1.getString("curVersion", "");
        new_version = pr1.getString("newVersion", "");

        SharedPreferences pr = getActivity().getSharedPreferences("login",
                Context.MODE_PRIVATE);
        // school from here becomes the SCHOOL of every ProfileDetails the login task builds, and
        // is rewritten after a successful login.
        user = pr.getString("user", "");
        pass = pr.getString("pass", "");
        school = pr.getString("school", "");

        try {
            SharedPreferences pref = getActivity().getSharedPreferences("gcmdetails", Context.MODE_PRIVATE);
            // Overwritten a few lines below by a fresh Constants.getDeviceId call, which is the
            // value then saved back to "gcmdetails".
            imei = pref.getString("imei", "");

        } catch (Exception e1) {

            e1.printStackTrace();
        }

        // checkDevice and checkManifest throw when the device or manifest lacks what push needs.
        // Because the receiver registration sits in the same try, such a failure also leaves
        // mHandleMessageReceiver unregistered.
        try {
            // Make sure the device has the proper dependencies.
            GCMRegistrar.checkDevice(getActivity());

            // Make sure the manifest permissions was properly set
            GCMRegistrar.checkManifest(getActivity());

            // Listens for the app's display-message broadcast, which mHandleMessageReceiver turns
            // into newMessage.
            getActivity().registerReceiver(mHandleMessageReceiver,
                    new IntentFilter("com.zenrevel.saraswati.school.DISPLAY_MESSAGE"));

        } catch (Exception e1) {

            e1.printStackTrace();
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Read outside any try, so an exception from this lookup ends onCreateView here.
        imei = Constants.getDeviceId(getActivity());

        // The instance-ID call can return null before a token has been issued; the next step turns
        // that into an empty string so the equals checks below cannot throw.
        regId = FirebaseInstanceId.getInstance().getToken();

        // With no token the device is registered through GCMRegistrar.register; with a token the
        // next check decides whether the app server still needs to be told about it.
        if (regId == null) {

            regId = "";
        }

        // Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(getActivity(),
                    "YOUR_GCM_SENDER_ID");

        } else {
            // isRegisteredOnServer reports the server-side flag GCMRegistrar stores locally; when
            // it is already set nothing more is done.
            if (GCMRegistrar.isRegisteredOnServer(getActivity())) {

                Log.d("registered", "true");

                // Skips registration.
            } else {
                // Try to register again, but not on the UI thread.
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        Log.d("regId", "msg" + regId);

                        // Runs on the AsyncTask worker thread because the platform does not allow
                        // network calls on the main thread; it sends the token together with the
                        // device identifier.
                        ServerUtilities.register(getActivity(), regId, imei);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Cleared so that the field only refers to a task that is still running.
                        mRegisterTask = null;
                    }

                };
                // Three nulls fill the Void varargs; with the default serial executor this task
                // queues behind any other AsyncTask started with execute().
                mRegisterTask.execute(null, null, null);
            }
        }

        Log.d("back regId", "msg" + regId);

        // save gcm details to preferences
        SharedPreferences pref1 = getActivity().getSharedPreferences("gcmdetails", Context.MODE_PRIVATE);
        // Saves the identifier just read so later code reading "gcmdetails" gets the current
        // value.
        SharedPreferences.Editor edt = pref1.edit();
        edt.putString("imei", imei);

        edt.commit();

        // When checkLogin() is true the account buttons go to the login screen, so the label reads
        // as a login entry; otherwise they open the student screens and the label says so.
        if (session.checkLogin()) {
            p_login.setText("Parents\nLogin");
        } else {
            p_login.setText("Student\nDashboard");
        }

        try {
            // Profiles are stored flat: "Statu_size" holds the count and every field key carries
            // the index as a suffix. For example, a count of 2 means keys name0, USER_ID0 … and
            // name1, USER_ID1 …. Missing keys read as empty strings, and the argument order must
            // match the ProfileDetails constructor and the writer in login.onPostExecute.
            SharedPreferences pref = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

            int size1 = pref.getInt("Statu_size", 0);
            Log.d("size1", "msg" + size1);
            profile.clear();
            for (int i = 0; i < size1; i++) {
                profile.add(new ProfileDetails(pref.getString("name" + i, ""),
                        pref.getString("USER_ID" + i, ""), pref.getString(
                        "INSTITUTE_ID" + i, ""), pref.getString(
                        "SUB_INSTITUTE_ID" + i, ""), pref.getString("CURRENT_YEAR" + i, ""),
                        pref.getString("CURRENT_MP" + i, ""), pref.getString("EMAIL" + i, ""),
                        pref.getString("CT_FULL_NAME" + i, ""), pref.getString("STUD_FATHER_NAME" + i, ""), pref.getString("STUD_MOTHER_NAME" + i, ""),
                        pref.getString("STUD_GENDER" + i, ""), pref.getString("BIRTHDATE" + i, ""), pref.getString("PERM_ADDRESS" + i, ""), pref.getString("MOBILE" + i, ""),
                        pref.getString("ACADEMIC_YEAR" + i, ""), pref.getString("BRANCH" + i, ""), pref.getString("ENROLLMENT_NO" + i, ""), pref.getString("SECTION_NAME" + i, ""),
                        pref.getString("STUDENT_PHOTO_PATH" + i, ""), pref.getString("MEDIUM" + i, ""), pref.getString("CODE" + i, ""), pref.getString("STANDARD_ID" + i, ""),
                        pref.getString("SECTION_ID" + i, ""), pref.getString("GRADE_ID" + i, ""), pref.getString("SCHOOL" + i, "")));
            }
        } catch (Exception e1) {

            e1.printStackTrace();
        }

        try {
            // This local preferences variable shadows the field. Images use the same flat layout
            // as profiles: "Image_size" plus bigimg, img, user and SCHOOL keys suffixed with the
            // index, written by back_img.
            SharedPreferences preferences = getActivity().getSharedPreferences(
                    "imgs", Context.MODE_PRIVATE);

            int size1 = preferences.getInt("Image_size", 0);
            images.clear();
            for (int s = 0; s < size1; s++) {
                images.add(new Image(preferences
                        .getString("bigimg" + s, ""), preferences.getString(
                        "img" + s, ""), preferences.getString("user" + s, ""),
                        preferences.getString("SCHOOL" + s, "")));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try {
            // Account.flag is a static string set elsewhere. When it equals "true", the dashboard
            // immediately swaps itself for the notification fragment using Account's USER_ID and
            // school. A null flag throws here, and the catch simply skips the jump.
            if (Account.flag.equals("true")) {
                Bundle args = new Bundle();
                args.putString("USER_ID", Account.USER_ID);
                args.putString("school", Account.school);
                args.putString("flag", Account.flag);
                Fragment fragment = new NotificationFragment();
                fragment.setArguments(args);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Notification Hub");
                section.setTitle("Notification Hub");
                fragmentTransaction.replace(R.id.frame_container,
                        fragment).commit();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        // When checkLogin() is true the notification fragment gets the fixed school name and an
        // empty MOBILE. Otherwise it gets the stored school and the stored user name as MOBILE,
        // and both are also copied into the school and MOBILE fields.
        notification_hub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (session.checkLogin()) {
                    Bundle args = new Bundle();
                    args.putString("school", "Example School Group");
                    args.putString("MOBILE", "");

                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    fragmentTransaction.replace(R.id.frame_container,
                            fragment).commit();
                } else {
                    // The preferences are re-read on each click rather than using the fields from
                    // onCreateView, so credentials saved by a login after creation are picked up.
                    SharedPreferences pr = getActivity().getSharedPreferences(
                            "login", Context.MODE_PRIVATE);
                    school = pr.getString("school", "");
                    MOBILE = pr.getString("user", "");

                    Bundle args = new Bundle();

                    args.putString("school", school);
                    args.putString("MOBILE", MOBILE);

                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    fragmentTransaction.replace(R.id.frame_container,
                            fragment).commit();
                }
            }
        });
        // Same routing as the notification button; the label and the button must stay in step.
        note_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (session.checkLogin()) {
                    Bundle args = new Bundle();
                    args.putString("school", "Example School Group");
                    args.putString("MOBILE", "");

                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    fragmentTransaction.replace(R.id.frame_container,
                            fragment).commit();
                } else {
                    SharedPreferences pr = getActivity().getSharedPreferences(
                            "login", Context.MODE_PRIVATE);
                    school = pr.getString("school", "");
                    MOBILE = pr.getString("user", "");

                    Bundle args = new Bundle();

                    args.putString("school", school);
                    args.putString("MOBILE", MOBILE);

                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    getActivity().setTitle("Notification Hub");
                    section.setTitle("Notification Hub");
                    fragmentTransaction.replace(R.id.frame_container,
                            fragment).commit();
                }
            }
        });

        // With checkLogin() true, or no stored profiles, the activity is closed and the login
        // screen opened. Otherwise one profile opens AccountStudent and several open
        // MultipleStudent, each getting every field of profile entry pos. finish() only schedules
        // the activity's end, so startActivity afterwards still has a host.
        parents_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (session.checkLogin() || profile.isEmpty()) {

                    getActivity().finish();
                    startActivity(new Intent(getActivity(), Login.class));

                } else {
                    try {
                        // More than one stored student routes to the multi-student screen; exactly
                        // one routes to the single-student screen. The empty case is already
                        // handled above.
                        if (profile.size() > 1) {
                            getActivity().finish();
                            Intent intents = new Intent(getActivity(),
                                    MultipleStudent.class);
                            // The header title, not the stored school preference, is what these
                            // screens receive as "school".
                            intents.putExtra("school", student_name
                                    .getText().toString());
                            intents.putExtra("name", profile.get(pos).name);
                            intents.putExtra("USER_ID",
                                    profile.get(pos).USER_ID);
                            intents.putExtra("INSTITUTE_ID",
                                    profile.get(pos).INSTITUTE_ID);
                            intents.putExtra("SUB_INSTITUTE_ID",
                                    profile.get(pos).SUB_INSTITUTE_ID);
                            intents.putExtra("CURRENT_YEAR",
                                    profile.get(pos).CURRENT_YEAR);
                            intents.putExtra("CURRENT_MP",
                                    profile.get(pos).CURRENT_MP);

                            intents.putExtra("EMAIL",
                                    profile.get(pos).EMAIL);
                            intents.putExtra("CT_FULL_NAME",
                                    profile.get(pos).CT_FULL_NAME);
                            intents.putExtra("STUD_FATHER_NAME",
                                    profile.get(pos).STUD_FATHER_NAME);
                            intents.putExtra("STUD_MOTHER_NAME",
                                    profile.get(pos).STUD_MOTHER_NAME);
                            intents.putExtra("STUD_GENDER",
                                    profile.get(pos).STUD_GENDER);
                            intents.putExtra("BIRTHDATE",
                                    profile.get(pos).BIRTHDATE);
                            intents.putExtra("PERM_ADDRESS",
                                    profile.get(pos).PERM_ADDRESS);
                            intents.putExtra("MOBILE",
                                    profile.get(pos).MOBILE);
                            intents.putExtra("ACADEMIC_YEAR",
                                    profile.get(pos).ACADEMIC_YEAR);
                            intents.putExtra("BRANCH",
                                    profile.get(pos).BRANCH);
                            intents.putExtra("ENROLLMENT_NO",
                                    profile.get(pos).ENROLLMENT_NO);

                            intents.putExtra("SECTION_NAME",
                                    profile.get(pos).SECTION_NAME);
                            intents.putExtra("STUDENT_PHOTO_PATH",
                                    profile.get(pos).STUDENT_PHOTO_PATH);
                            intents.putExtra("MEDIUM", profile.get(pos).MEDIUM);

                            intents.putExtra("STANDARD_ID",
                                    profile.get(pos).STANDARD_ID);
                            intents.putExtra("SECTION_ID",
                                    profile.get(pos).SECTION_ID);
                            intents.putExtra("GRADE_ID",
                                    profile.get(pos).GRADE_ID);

                            // images is filled asynchronously by back_img and can be shorter than
                            // profile, so get(pos) may throw IndexOutOfBoundsException. The catch
                            // lets the screen open without the big and small photo extras.
                            try {
                                intents.putExtra("big", images.get(pos).big);
                                intents.putExtra("small", images.get(pos).small);

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            startActivity(intents);
                        } else {

                            getActivity().finish();
                            Intent intents = new Intent(getActivity(),
                                    AccountStudent.class);
                            intents.putExtra("school", student_name
                                    .getText().toString());
                            intents.putExtra("name", profile.get(pos).name);
                            intents.putExtra("USER_ID",
                                    profile.get(pos).USER_ID);
                            intents.putExtra("INSTITUTE_ID",
                                    profile.get(pos).INSTITUTE_ID);
                            intents.putExtra("SUB_INSTITUTE_ID",
                                    profile.get(pos).SUB_INSTITUTE_ID);
                            intents.putExtra("CURRENT_YEAR",
                                    profile.get(pos).CURRENT_YEAR);
                            intents.putExtra("CURRENT_MP",
                                    profile.get(pos).CURRENT_MP);

                            intents.putExtra("EMAIL",
                                    profile.get(pos).EMAIL);
                            intents.putExtra("CT_FULL_NAME",
                                    profile.get(pos).CT_FULL_NAME);
                            intents.putExtra("STUD_FATHER_NAME",
                                    profile.get(pos).STUD_FATHER_NAME);
                            intents.putExtra("STUD_MOTHER_NAME",
                                    profile.get(pos).STUD_MOTHER_NAME);
                            intents.putExtra("STUD_GENDER",
                                    profile.get(pos).STUD_GENDER);
                            intents.putExtra("BIRTHDATE",
                                    profile.get(pos).BIRTHDATE);
                            intents.putExtra("PERM_ADDRESS",
                                    profile.get(pos).PERM_ADDRESS);
                            intents.putExtra("MOBILE",
                                    profile.get(pos).MOBILE);
                            intents.putExtra("ACADEMIC_YEAR",
                                    profile.get(pos).ACADEMIC_YEAR);
                            intents.putExtra("BRANCH",
                                    profile.get(pos).BRANCH);
                            intents.putExtra("ENROLLMENT_NO",
                                    profile.get(pos).ENROLLMENT_NO);

                            intents.putExtra("SECTION_NAME",
                                    profile.get(pos).SECTION_NAME);
                            intents.putExtra("STUDENT_PHOTO_PATH",
                                    profile.get(pos).STUDENT_PHOTO_PATH);
                            intents.putExtra("MEDIUM", profile.get(pos).MEDIUM);

                            intents.putExtra("STANDARD_ID",
                                    profile.get(pos).STANDARD_ID);
                            intents.putExtra("SECTION_ID",
                                    profile.get(pos).SECTION_ID);
                            intents.putExtra("GRADE_ID",
                                    profile.get(pos).GRADE_ID);

                            try {
                                intents.putExtra("big", images.get(pos).big);
                                intents.putExtra("small", images.get(pos).small);

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            startActivity(intents);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            }
        });

        // Duplicates the parents_login routing for the label. Unlike the button, this handler has
        // no outer try, so an exception while building the extras is not caught here.
        p_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (session.checkLogin() || profile.isEmpty()) {

                    getActivity().finish();
                    startActivity(new Intent(getActivity(), Login.class));

                } else {

                    if (profile.size() > 1) {
                        getActivity().finish();
                        Intent intents = new Intent(getActivity(),
                                MultipleStudent.class);
                        intents.putExtra("school", student_name
                                .getText().toString());
                        intents.putExtra("name", profile.get(pos).name);
                        intents.putExtra("USER_ID",
                                profile.get(pos).USER_ID);
                        intents.putExtra("INSTITUTE_ID",
                                profile.get(pos).INSTITUTE_ID);
                        intents.putExtra("SUB_INSTITUTE_ID",
                                profile.get(pos).SUB_INSTITUTE_ID);
                        intents.putExtra("CURRENT_YEAR",
                                profile.get(pos).CURRENT_YEAR);
                        intents.putExtra("CURRENT_MP",
                                profile.get(pos).CURRENT_MP);

                        intents.putExtra("EMAIL",
                                profile.get(pos).EMAIL);
                        intents.putExtra("CT_FULL_NAME",
                                profile.get(pos).CT_FULL_NAME);
                        intents.putExtra("STUD_FATHER_NAME",
                                profile.get(pos).STUD_FATHER_NAME);
                        intents.putExtra("STUD_MOTHER_NAME",
                                profile.get(pos).STUD_MOTHER_NAME);
                        intents.putExtra("STUD_GENDER",
                                profile.get(pos).STUD_GENDER);
                        intents.putExtra("BIRTHDATE",
                                profile.get(pos).BIRTHDATE);
                        intents.putExtra("PERM_ADDRESS",
                                profile.get(pos).PERM_ADDRESS);
                        intents.putExtra("MOBILE",
                                profile.get(pos).MOBILE);
                        intents.putExtra("ACADEMIC_YEAR",
                                profile.get(pos).ACADEMIC_YEAR);
                        intents.putExtra("BRANCH",
                                profile.get(pos).BRANCH);
                        intents.putExtra("ENROLLMENT_NO",
                                profile.get(pos).ENROLLMENT_NO);

                        intents.putExtra("SECTION_NAME",
                                profile.get(pos).SECTION_NAME);
                        intents.putExtra("STUDENT_PHOTO_PATH",
                                profile.get(pos).STUDENT_PHOTO_PATH);
                        intents.putExtra("MEDIUM", profile.get(pos).MEDIUM);

                        intents.putExtra("STANDARD_ID",
                                profile.get(pos).STANDARD_ID);
                        intents.putExtra("SECTION_ID",
                                profile.get(pos).SECTION_ID);
                        intents.putExtra("GRADE_ID",
                                profile.get(pos).GRADE_ID);

                        try {
                            intents.putExtra("big", images.get(pos).big);
                            intents.putExtra("small", images.get(pos).small);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        startActivity(intents);
                    } else {

                        getActivity().finish();
                        Intent intents = new Intent(getActivity(),
                                AccountStudent.class);
                        intents.putExtra("school", student_name
                                .getText().toString());
                        intents.putExtra("name", profile.get(pos).name);
                        intents.putExtra("USER_ID",
                                profile.get(pos).USER_ID);
                        intents.putExtra("INSTITUTE_ID",
                                profile.get(pos).INSTITUTE_ID);
                        intents.putExtra("SUB_INSTITUTE_ID",
                                profile.get(pos).SUB_INSTITUTE_ID);
                        intents.putExtra("CURRENT_YEAR",
                                profile.get(pos).CURRENT_YEAR);
                        intents.putExtra("CURRENT_MP",
                                profile.get(pos).CURRENT_MP);

                        intents.putExtra("EMAIL",
                                profile.get(pos).EMAIL);
                        intents.putExtra("CT_FULL_NAME",
                                profile.get(pos).CT_FULL_NAME);
                        intents.putExtra("STUD_FATHER_NAME",
                                profile.get(pos).STUD_FATHER_NAME);
                        intents.putExtra("STUD_MOTHER_NAME",
                                profile.get(pos).STUD_MOTHER_NAME);
                        intents.putExtra("STUD_GENDER",
                                profile.get(pos).STUD_GENDER);
                        intents.putExtra("BIRTHDATE",
                                profile.get(pos).BIRTHDATE);
                        intents.putExtra("PERM_ADDRESS",
                                profile.get(pos).PERM_ADDRESS);
                        intents.putExtra("MOBILE", profile.get(pos).MOBILE);
                        intents.putExtra("ACADEMIC_YEAR",
                                profile.get(pos).ACADEMIC_YEAR);
                        intents.putExtra("BRANCH",
                                profile.get(pos).BRANCH);
                        intents.putExtra("ENROLLMENT_NO",
                                profile.get(pos).ENROLLMENT_NO);

                        intents.putExtra("SECTION_NAME",
                                profile.get(pos).SECTION_NAME);
                        intents.putExtra("STUDENT_PHOTO_PATH",
                                profile.get(pos).STUDENT_PHOTO_PATH);
                        intents.putExtra("MEDIUM", profile.get(pos).MEDIUM);

                        intents.putExtra("STANDARD_ID",
                                profile.get(pos).STANDARD_ID);
                        intents.putExtra("SECTION_ID",
                                profile.get(pos).SECTION_ID);
                        intents.putExtra("GRADE_ID",
                                profile.get(pos).GRADE_ID);

                        try {
                            intents.putExtra("big", images.get(pos).big);
                            intents.putExtra("small", images.get(pos).small);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        startActivity(intents);
                    }

                }
            }
        });

        // Sets both the activity title and the navigation section title before replacing the
        // content, so the two stay in agreement for this destination.
        ib1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Collge_about()).commit();
            }
        });
        about_text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("About Us");
                section.setTitle("About Us");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Collge_about()).commit();
            }
        });

        // Only the activity title is updated here, so the navigation section keeps whatever title
        // it had before.
        ad_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Admission Information");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Collge_admission_Info()).commit();
            }
        });
        info_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Admission Information");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Collge_admission_Info()).commit();
            }
        });

        // The admission request form replaces the dashboard in the same container; the previous
        // fragment is not added to the back stack.
        ad_request.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Admission Request");
                fragmentTransaction1.replace(R.id.frame_container,
                        new AdmissionRequest()).commit();
            }
        });
        arequest_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Admission Request");
                fragmentTransaction1.replace(R.id.frame_container,
                        new AdmissionRequest()).commit();
            }
        });

        // Title and destination differ from the button's name: this opens College_Timing under the
        // "Learning Centre" title.
        school_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Learning Centre");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_Timing()).commit();
            }
        });
        stime_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Learning Centre");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_Timing()).commit();
            }
        });

        ib7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Academic Activities");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_activity()).commit();
            }
        });
        academic_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Academic Activities");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_activity()).commit();
            }
        });

        // Opens College_facility under the "Scholarship" title; the label below carries the same
        // pairing.
        facilities.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Scholarship");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_facility()).commit();
            }
        });
        f_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Scholarship");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_facility()).commit();
            }
        });

        ib8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Achievements");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_achievements()).commit();
            }
        });
        achievement_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Achievements");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_achievements()).commit();
            }
        });

        ib4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Rules & Regulations");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_Rules()).commit();
            }
        });
        rules.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Rules & Regulations");
                fragmentTransaction1.replace(R.id.frame_container,
                        new College_Rules()).commit();
            }
        });

        // Photo gallery fragment, titled the same from the button and from its label.
        ib10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Photo Gallery");
                fragmentTransaction1.replace(R.id.frame_container,
                        new ImageGridActivity2()).commit();
            }
        });
        photo_text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Photo Gallery");
                fragmentTransaction1.replace(R.id.frame_container,
                        new ImageGridActivity2()).commit();
            }
        });
        // The "other" button and its label open the video gallery fragment.
        other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Video Gallery");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Video()).commit();
            }
        });
        other_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Video Gallery");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Video()).commit();
            }
        });
        // Opens the feedback form in the shared container.
        ib11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Feedback");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Feedback()).commit();
            }
        });
        feedback_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Feedback");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Feedback()).commit();
            }
        });
        // Opens the school's social page. If the app with the queried package is installed, its
        // version code picks one of two deep-link forms. If that app is missing, getPackageInfo
        // throws NameNotFoundException and the page opens through a plain web link instead.
        school_fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    PackageManager manager = getActivity().getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            "com.facebook.katana", 0);
                    // At or above this version code the app accepts the modal web link wrapping
                    // the page address; below it, the page-id link is used.
                    if (info.versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href="
                                + "https://www.facebook.com/exampleschoolgroup/");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("fb://page/100000000000000")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://www.facebook.com/exampleschoolgroup/")));
                }
            }
        });
        // Same branching as the button above, kept separately for the label.
        school_fb_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    PackageManager manager = getActivity().getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            "com.facebook.katana", 0);
                    if (info.versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href="
                                + "https://www.facebook.com/exampleschoolgroup/");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                uri);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("fb://page/100000000000000")));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://www.facebook.com/exampleschoolgroup/")));
                }
            }
        });

        // Opens the school website in whatever app handles the web link. If no app can,
        // ActivityNotFoundException is caught and only logged.
        school_site.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Uri uri = Uri.parse("http://www.school.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        school_site_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Uri uri = Uri.parse("http://www.school.example/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // "Reach Us" contact fragment; its label below repeats the same transaction.
        ib12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Reach Us");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Contact1()).commit();
            }
        });
        contact_text1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager()
                        .beginTransaction();
                getActivity().setTitle("Reach Us");
                fragmentTransaction1.replace(R.id.frame_container,
                        new Contact1()).commit();
            }
        });


        // notification service

        try {
            // The running check keeps a second start request from being sent while the service is
            // already up; startService throwing is caught so the update check below still runs.
            if (!isMyServiceRunning(ServiceTest.class)) {
                getActivity().startService(new Intent(getActivity(), ServiceTest.class));    // start service
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        try{

            // Same guard for the messaging service, in its own try so a failure here does not skip
            // the update check.
            if (!isMyServiceRunning(MyFirebaseMessagingService.class)) {
                getActivity().startService(new Intent(getActivity(), MyFirebaseMessagingService.class));    // start service
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // The update checker starts only with a connection; otherwise the user gets the connection
        // error dialog every time the dashboard is created offline.
        if (connectionDetector.isConnectingToInternet()) {

            UpdateChecker checker = new UpdateChecker(getActivity());

            checker.start();
        } else {
            dialog("Internet Connection Error");
        }

        return v;
    }

    /**
     * Compares the fully qualified class name of the requested service with every running service
     * the platform reports, returning on the first match. An empty report gives false.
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

    /**
     * Encodes the bitmap as lossless PNG (the quality value 100 does not matter for PNG) and then
     * as Base64 with the DEFAULT flag, which inserts line breaks. A null bitmap or an encoding
     * failure returns an empty string instead of throwing.
     */
    public String BitMapToString(Bitmap bitmap) {
        String temp = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            temp = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return temp;

    }

    /**
     * Pairs with onResume: the connectivity receiver is only registered while the fragment is
     * resumed. Unregistering a receiver that is not registered throws IllegalArgumentException,
     * which the catch absorbs.
     */
    @Override
    public void onPause() {

        super.onPause();
        try {

            Log.d("on pause", "msg");
            getActivity().unregisterReceiver(networkReceiver);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    // converts a dotted version string into a comparable number
    private long value(String string) {
        // Splits at the last dot and weights everything before it by 100. For example "1.2.3"
        // becomes value("1.2")*100 + 3 = (1*100 + 2)*100 + 3 = 10203. A segment that does not
        // parse, such as "x" in "1.x", counts as 100, giving 1*100 + 100 = 200. A null or blank
        // whole string gives 100 as well.
        try {
            string = string.trim();
            if (string.contains(".")) {
                final int index = string.lastIndexOf(".");
                return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
            } else {
                return Long.valueOf(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.valueOf("100");
    }

    /**
     * Registers for the connectivity broadcast each time the fragment resumes; onPause removes it,
     * so connection changes are only acted on while this screen is in front.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            IntentFilter filter1 = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter1);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Stores the "message" extra of a display-message broadcast in newMessage and holds a wake
     * lock while it does so. The release sits in its own try so it is attempted even when reading
     * the extras fails, for example when the intent has no extras bundle.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // getExtras() returns null for an intent without extras; that throws here, and the
                // catch then skips the wake-lock acquire.
                newMessage = intent.getExtras().getString("message");

                // Waking up mobile if it is sleeping
                WakeLocker.acquire(getActivity());

                myHandler.post(new Runnable() {

                    @Override
                    public void run() {
                    }

                });

            } catch (Exception e) {

                e.printStackTrace();
            }

            // Releasing wake lock
            try {
                WakeLocker.release();

            } catch (Exception e1) {

                e1.printStackTrace();
            }

        }
    };

    /**
     * Reacts to connectivity broadcasts. Only the CONNECTED state of the attached NetworkInfo
     * counts, and then a silent re-login runs when checkLogin() returns false. A broadcast with no
     * extras or no NetworkInfo does nothing.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(
                            ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                        Log.d("connected", "msg");

                        if (!session.checkLogin()) {

                            // A new login task is started on every qualifying broadcast, so
                            // several connection events in a row queue several logins.
                            new login().execute();
                        }

                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    };

    /**
     * Scrapes the public store page for this package to find the published version. It then
     * prompts the user to update when the installed version is lower and the app is still in
     * front.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // A desktop browser user agent and a search-engine referrer are sent with a
                // 30-second timeout, so a slow page fails with an IOException and the task returns
                // null.
                Document document = Jsoup.connect(
                        "https://play.google.com/store/apps/details?id="
                                + getActivity().getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                if (document != null) {
                    // Finds every element whose own text contains "Current Version" and takes the
                    // text of its sibling elements. Each sibling overwrites the last, so the last
                    // sibling of the last match becomes the result, and no match leaves it null.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    for (Element ele : element) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;

        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // A null or empty result means the page could not be read or parsed, so no prompt is
            // shown.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // The prompt is skipped when another app's activity is on top, so it is not shown
                // while the user is elsewhere.
                if (!isApplicationSentToBackground(getActivity())) {
                    // Compares as floats, so "2.1" against "2.10" is 2.1 against 2.1 and counts as
                    // equal.
                    if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {

                        builder.setMessage(Html.fromHtml("<font color='#FF7F27'>Please Update this new version.</font>"))
                                .setCancelable(false)
                                .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                                    public void onClick(@SuppressWarnings("unused") DialogInterface dialog,
                                                        @SuppressWarnings("unused") int id) {
                                        final String appPackageName = getActivity().getPackageName();
                                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                        // NO_HISTORY keeps the store page out of the back stack,
                                        // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a
                                        // separate task rather than on top of this app.
                                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        try {
                                            startActivity(goToMarket);
                                        } catch (ActivityNotFoundException e2) {
                                            startActivity(new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                                            + getActivity().getPackageName())));
                                        }

                                    }
                                })
                                .setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });


                        if (updateProgressDialog.isShowing())
                            updateProgressDialog.dismiss();

                        AlertDialog alert = builder.create();
                        alert.setTitle(Html.fromHtml("<font color='#FF7F27'>New Version Available</font>"));
                        alert.show();

                    }
                }
            }
        }
    }


    /**
     * Reads the single most recent task and returns true when its top activity belongs to another
     * package. An empty task list is treated as being in the foreground and returns false.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context

                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Posts a notification whose tap opens Account. The PendingIntent uses request code 0 with
     * FLAG_CANCEL_CURRENT, so each call replaces the previous pending intent, while FLAG_IMMUTABLE
     * keeps receivers from altering it. The notification id comes from ServiceUtility.randInt(0,
     * 9999999), so successive notifications normally sit side by side rather than replacing each
     * other.
     */
    public void generateNotification(Context context, String message) {
        long when = System.currentTimeMillis();
        try {
            notificationIntent = new Intent(
                    context,
                    com.zenrevel.saraswati.school.Account.class);
        }catch (Exception e){
            try {
                e.printStackTrace();
                notificationIntent = new Intent(
                        context,
                        com.zenrevel.saraswati.school.Account.class);
            }
            catch (Exception ee){
                ee.printStackTrace();
            }
        }

        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // BigTextStyle lets a long message expand beyond the one-line content text. Auto-cancel
        // removes the notification once it is tapped, and the default notification sound is
        // attached.
        android.app.Notification pushNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setWhen(when)
                .setContentTitle(getResources().getString(R.string.app_name) + "")
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(intent)
                .setSound(
                        RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(message).build();
        Integer random_id = ServiceUtility.randInt(0, 9999999);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(random_id.intValue(), pushNotification);
    }

    /**
     * Asks the demo-status service whether this device, identified by email and imei, may keep
     * using the app, then acts on the "message" field: "N" logs the user out, "Y" changes nothing,
     * "first" opens the demo form, and any other value shows a connection error.
     */
    public class chcek_demo extends AsyncTask<Void, Object, Void> {
        boolean host;
        String msg = "";
        String email = "";
        String imei = "";

        /**
         * The parameters are kept in fields because doInBackground runs later on a worker thread
         * and takes no arguments.
         */
        chcek_demo(String email, String imei) {
            this.email = email;
            this.imei = imei;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ArrayList<NameValuePair> arryNameValuePair = new ArrayList<NameValuePair>();

                arryNameValuePair.add(new BasicNameValuePair(
                        "email", email));
                arryNameValuePair.add(new BasicNameValuePair(
                        "imei", imei));

                HttpRequest httpRequest = new HttpRequest();

                try {
                    // postData blocks until the service answers, which is why this runs in
                    // doInBackground. The response is expected to be a JSON object.
                    String response = httpRequest.postData("https://apps.vendor.example/erp/Products/cms/app_demo_check_status.php",
                            arryNameValuePair);

                    Log.d("contact", "msg" + response);

                    JSONObject js = new JSONObject(response);

                    try {
                        // A missing "message" key leaves msg empty, which lands in the final else
                        // of onPostExecute and shows the connection error.
                        msg = js.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (HttpHostConnectException e) {
                    // Only host-unreachable, timeout and socket errors set host; a JSON or other
                    // failure leaves host false and msg empty, so the outcome is still decided by
                    // the message checks.
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketException e) {
                    e.printStackTrace();
                    host = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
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
                // A network failure ends here with the retry dialog, so the message checks below
                // never see the empty msg left by that failure.
                if (host) {
                    dialog("Connection might be Lost.Please Try Again.");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                if (msg.equals("N")) {
                    // Logging out and clearing the whole "login" preference file removes the
                    // stored credentials, so the network receiver has nothing valid to re-login
                    // with afterwards.
                    session.logoutUser();

                    SharedPreferences pr = getActivity().getSharedPreferences(
                            "login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edt = pr.edit();
                    edt.clear();
                    edt.commit();

                    dialog("You can not Login.Please Contact to Your Administrator.");
                } else if (msg.equals("Y")) {
                    // demo access is still allowed
                } else if (msg.equals("first")) {
                    // Builds the same demo form as onCreateView but, unlike that path, shows it at
                    // the end, and it cannot be cancelled.
                    demoDialog = new Dialog(getActivity());
                    demoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    demoDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.demo_user_xml, null));
                    demoDialog.setCancelable(false);

                    final EditText demo_name = (EditText) demoDialog.findViewById(R.id.demo_name);
                    demo_name.setPadding(10, 10, 10, 10);

                    final EditText demo_mobile = (EditText) demoDialog.findViewById(R.id.demo_mobile);
                    demo_mobile.setPadding(10, 10, 10, 10);

                    Button demo_add = (Button) demoDialog.findViewById(R.id.demo_add);

                    demo_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // Same validation order as the onCreateView form: empty name, then
                            // empty mobile, then a mobile shorter than 10 characters.
                            if (demo_name.getText().toString().equals("")) {
                                dialog("Please Enter Your Name");
                            } else if (demo_mobile.getText().toString().equals("")) {
                                dialog("Please Enter Your Mobile Number");
                            } else if (demo_mobile.getText().toString().length() < 10) {
                                dialog("Please Enter Valid Mobile Number");
                            } else {

                                if (connectionDetector.isConnectingToInternet()) {
                                    pd.setMessage("Loading...");
                                    pd.setCancelable(false);
                                    pd.show();

                                    // Sends the outer fragment's imei1 rather than this task's
                                    // imei field, so the demo entry carries the identifier read in
                                    // onCreateView.
                                    new add_user(demo_name.getText().toString(), demo_mobile.getText().toString(), email, imei1).execute();

                                } else {
                                    dialog("Internet Connection Error");
                                }

                            }
                        }
                    });

                    demoDialog.show();
                } else {
                    dialog("Connection might be Lost.Please Try Again.");
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a demo user by posting name, mobile, email and imei to the demo-user service. The
     * answer only takes effect when it is exactly "success": the form closes and the staged
     * isDemo=false is committed.
     */
    public class add_user extends AsyncTask<Void, Object, Void> {
        boolean host;
        String msg = "";
        String name = "";
        String mobile = "";
        String email = "";
        String imei = "";

        /**
         * All four values are captured on the main thread when the task is built, before the form
         * fields can change.
         */
        add_user(String name, String mobile, String email, String imei) {
            this.name = name;
            this.mobile = mobile;
            this.email = email;
            this.imei = imei;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                ArrayList<NameValuePair> arryNameValuePair = new ArrayList<NameValuePair>();

                arryNameValuePair.add(new BasicNameValuePair(
                        "name", name));
                arryNameValuePair.add(new BasicNameValuePair(
                        "mobile", mobile));
                arryNameValuePair.add(new BasicNameValuePair(
                        "email", email));
                arryNameValuePair.add(new BasicNameValuePair(
                        "imei", imei));

                HttpRequest httpRequest = new HttpRequest();

                try {
                    // Blocks on the worker thread until the service replies; the body must be a
                    // JSON object with a "message" key.
                    String response = httpRequest.postData("https://apps.vendor.example/erp/Products/cms/app_demo_user.php",
                            arryNameValuePair);

                    Log.d("contact", "msg" + response);

                    JSONObject js = new JSONObject(response);

                    try {
                        msg = js.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (HttpHostConnectException e) {
                    // Network failures set host, which in onPostExecute suppresses every message
                    // dialog, so after such a failure only the progress dialog closes.
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketException e) {
                    e.printStackTrace();
                    host = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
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
            // Dismissed before any branch so that the non-cancelable progress dialog never stays
            // up, whatever happened in the background.
            pd.dismiss();

            try {
                if (!host) {
                    try {
                        // "success" closes the form and commits editor1, persisting the
                        // isDemo=false staged in onCreateView. If onCreateView did not stage it,
                        // the commit writes nothing new.
                        if (msg.equals("success")) {
                            demoDialog.dismiss();
                            editor1.commit();
                        } else if (msg.equals("fail")) {
                            // "fail" and any other answer, including the empty string left by a
                            // parse failure, keep the form open so the user can try again.
                            dialog("Your Connection might be Lost.Please Try Again.");
                        } else {
                            dialog("Some Problem Occured.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the installed versionName with the version scraped from the store page. It stores
     * both in the "version" preference file and, when the store version is higher, shows a dialog
     * offering to open the store.
     */
    public class update extends AsyncTask<Void, Object, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean response = false;

            try {
                curVersion = getActivity().getPackageManager().getPackageInfo(
                        "com.zenrevel.saraswati.school", 0).versionName;
                // Seeding newVersion with the installed version means a failed or empty scrape
                // leaves the two equal, so the comparison below is false and no prompt appears.
                newVersion = curVersion;
                // first() returns null when the page has no matching element; the resulting
                // exception is caught and newVersion keeps the seeded value.
                newVersion = Jsoup
                        .connect(
                                "https://play.google.com/store/apps/details?id="
                                        + "com.zenrevel.saraswati.school"
                                        + "&hl=en").timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]").first()
                        .ownText();

            } catch (Exception e) {

                e.printStackTrace();
            }

            // Calls this class's own value(), which falls back to 101 rather than 100 for a part
            // that does not parse. For example, "1.4" against "1.5" gives 104 < 105, so the result
            // is true.
            if (value(curVersion) < value(newVersion)) {
                response = true;

            }

            return response;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {

                Log.d("curVersion", "msg" + curVersion);

                Log.d("newVersion", "msg" + newVersion);

                // These values are what onCreateView reads into current_version and new_version on
                // the next creation; the login task can later overwrite them with its own pair.
                SharedPreferences pref = getActivity().getSharedPreferences(
                        "version", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("curVersion", curVersion);

                edit.putString("newVersion", newVersion);

                edit.commit();

                Log.d("web update",
                        "msg" + result + " " + value(curVersion) + " "
                                + value(newVersion));
                if (result) {
                    try {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                getActivity());
                        dialog.setTitle("Update");
                        dialog.setMessage("New Update is available on play store.Update an App.");
                        dialog.setCancelable(false);

                        dialog.setNegativeButton("Remind me Later", new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                // Both buttons clear isUpdate the first time they are pressed; the
                                // flag is only written when it still holds its default of true.
                                if (preferences.getBoolean("isUpdate", true)) {
                                    editor.putBoolean("isUpdate", false);
                                    editor.commit();
                                }
                            }
                        });

                        dialog.setPositiveButton("Update", new android.content.DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                if (preferences.getBoolean("isUpdate", true)) {
                                    editor.putBoolean("isUpdate", false);
                                    editor.commit();
                                }

                                String packageName2 = getActivity().getPackageName();
                                try {
                                    // Tries the market scheme first; without an app that handles
                                    // it, ActivityNotFoundException switches to the web listing.
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + packageName2)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + packageName2)));
                                }
                            }
                        });

                        AlertDialog alert = dialog.create();
                        alert.show();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Same weighting as the fragment's value(): every dot splits off a base-100 part, for
         * example "2.0" is 2*100 + 0 = 200. The only difference is the fallback: a part that fails
         * to parse counts as 101, so "abc" alone gives 101.
         */
        private long value(String string) {
            try {
                string = string.trim();
                if (string.contains(".")) {
                    final int index = string.lastIndexOf(".");
                    return value(string.substring(0, index)) * 100
                            + value(string.substring(index + 1));
                } else {
                    return Long.valueOf(string);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Long.valueOf("101");
        }

    }


    /**
     * Silent re-login with the stored user, pass and device identifier. The server returns a
     * "submenu" array with one element per student. Each element sets VER and message and, if all
     * its fields are present, adds a ProfileDetails to the task-local profiles list, which
     * onPostExecute copies into the fragment only when the outcome is "Y".
     */
    public class login extends AsyncTask<Void, Object, Void> {

        String msg = "";
        /**
         * Kept local to the task so that a failed or partial login never touches the fragment's
         * profile list.
         */
        ArrayList<ProfileDetails> profiles = new ArrayList<ProfileDetails>();

        @Override
        protected Void doInBackground(Void... params) {

            // the answer of this login only, not of an earlier one
            message = "";
            try {
                ArrayList<NameValuePair> arryNameValuePair = new ArrayList<NameValuePair>();

                arryNameValuePair.add(new BasicNameValuePair(
                        "user_name", user));
                arryNameValuePair.add(new BasicNameValuePair(
                        "password", pass));
                arryNameValuePair.add(new BasicNameValuePair(
                        "sellogin", "3"));
                arryNameValuePair.add(new BasicNameValuePair(
                        "imei_no", imei));

                HttpRequest httpRequest = new HttpRequest();

                try {
                    String response = httpRequest.postData("https://apps.vendor.example/erp/Products/cms/app_login_student_profile_service.php",
                            arryNameValuePair);

                    Log.d("response", "msg" + response);

                    JSONObject js = new JSONObject(response);
                    JSONArray ar = js.getJSONArray("submenu");

                    for (int i = 0; i < ar.length(); i++) {

                        try {
                            // Every element may carry VER; the last element that has it wins, and
                            // elements without it keep the earlier value.
                            VER = ar.getJSONObject(i).getString("VER");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            // The last element carrying IS_SUCCESS decides the outcome. An element
                            // without it stops the loop, so later students are never read.
                            message = ar.getJSONObject(i).getString(
                                    "IS_SUCCESS");
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                        try {
                            // getString throws when any listed key is absent, which skips that
                            // student without changing the message already taken from the same
                            // element.
                            name = ar.getJSONObject(i).getString("FULL_NAME");
                            USER_ID = ar.getJSONObject(i).getString("USER_ID");
                            INSTITUTE_ID = ar.getJSONObject(i).getString("INSTITUTE_ID");

                            EMAIL = ar.getJSONObject(i).getString("EMAIL");
                            CT_FULL_NAME = ar.getJSONObject(i).getString("CT_FULL_NAME");
                            STUD_FATHER_NAME = ar.getJSONObject(i).getString("STUD_FATHER_NAME");
                            STUD_MOTHER_NAME = ar.getJSONObject(i).getString("STUD_MOTHER_NAME");
                            STUD_GENDER = ar.getJSONObject(i).getString("STUD_GENDER");
                            BIRTHDATE = ar.getJSONObject(i).getString("BIRTHDATE");
                            PERM_ADDRESS = ar.getJSONObject(i).getString("PERM_ADDRESS");
                            MOBILE = ar.getJSONObject(i).getString("MOBILE");
                            ACADEMIC_YEAR = ar.getJSONObject(i).getString("ACADEMIC_YEAR");
                            BRANCH = ar.getJSONObject(i).getString("BRANCH");
                            ENROLLMENT_NO = ar.getJSONObject(i).getString("ENROLLMENT_NO");
                            SUB_INSTITUTE_ID = ar.getJSONObject(i).getString("SUB_INSTITUTE_ID");
                            CURRENT_YEAR = ar.getJSONObject(i).getString("CURRENT_YEAR");
                            CURRENT_MP = ar.getJSONObject(i).getString("CURRENT_MP");
                            SECTION_NAME = ar.getJSONObject(i).getString("SECTION_NAME");
                            STUDENT_PHOTO_PATH = ar.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
                            MEDIUM = ar.getJSONObject(i).getString("MEDIUM");
                            CODE = ar.getJSONObject(i).getString("APP_VERIFICATION_CODE");
                            STANDARD_ID = ar.getJSONObject(i).getString("STANDARD_ID");
                            SECTION_ID = ar.getJSONObject(i).getString("SECTION_ID");
                            GRADE_ID = ar.getJSONObject(i).getString("GRADE_ID");
                            // Every profile gets the school read from the "login" preference file,
                            // not a value from the response.
                            profiles.add(new ProfileDetails(name, USER_ID, INSTITUTE_ID,
                                    SUB_INSTITUTE_ID, CURRENT_YEAR, CURRENT_MP,
                                    EMAIL, CT_FULL_NAME, STUD_FATHER_NAME, STUD_MOTHER_NAME,
                                    STUD_GENDER, BIRTHDATE, PERM_ADDRESS, MOBILE,
                                    ACADEMIC_YEAR, BRANCH, ENROLLMENT_NO, SECTION_NAME,
                                    STUDENT_PHOTO_PATH, MEDIUM, CODE, STANDARD_ID,
                                    SECTION_ID, GRADE_ID, school));


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            // onPostExecute reads message, VER and profiles, all set on the worker thread;
            // AsyncTask makes those writes visible to the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Only "Y" counts as success; any other value except the exact invalid-credentials
                // text, including the empty string after a network failure, leaves all state
                // untouched.
                if (message.equals("Y")) {
                    // Cleared and refilled in place, so the click handlers, which read this same
                    // list object, see the new students straight away.
                    profile.clear();
                    profile.addAll(profiles);
                    // Cleared because back_img adds one entry per profile below; the "imgs"
                    // preference file still holds the old entries until the first back_img task
                    // rewrites it.
                    images.clear();

                    // Creating user login session
                    session.createLoginSession(user);

                    // Rewrites the credentials just confirmed by the server; pass is stored under
                    // both "pass" and "cid".
                    SharedPreferences pr = getActivity().getSharedPreferences(
                            "login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edt = pr.edit();
                    edt.putString("user", user);
                    edt.putString("pass", pass);
                    edt.putString("cid", pass);
                    edt.putString("school", school);

                    edt.commit();

                    SharedPreferences pref = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = pref.edit();
                    // The count is written first; entries with an index at or above the new count
                    // may remain in the file, but the reader in onCreateView stops at "Statu_size"
                    // and never reaches them.
                    editor1.putInt("Statu_size", profile.size());

                    for (int i = 0; i < profile.size(); i++) {
                        // Each key is removed and then put in the same editor, so the value put
                        // last is what commit() stores.
                        editor1.remove("name" + i);
                        editor1.putString("name" + i, profile.get(i).name);
                        editor1.remove("USER_ID" + i);
                        editor1.putString("USER_ID" + i, profile.get(i).USER_ID);
                        editor1.remove("INSTITUTE_ID" + i);
                        editor1.putString("INSTITUTE_ID" + i,                        profile.get(i).INSTITUTE_ID);

                        editor1.remove("EMAIL" + i);
                        editor1.putString("EMAIL" + i,                        profile.get(i).EMAIL);
                        editor1.remove("CT_FULL_NAME" + i);
                        editor1.putString("CT_FULL_NAME" + i,                        profile.get(i).CT_FULL_NAME);
                        editor1.remove("STUD_FATHER_NAME" + i);
                        editor1.putString("STUD_FATHER_NAME" + i,                        profile.get(i).STUD_FATHER_NAME);
                        editor1.remove("STUD_MOTHER_NAME" + i);
                        editor1.putString("STUD_MOTHER_NAME" + i,                        profile.get(i).STUD_MOTHER_NAME);
                        editor1.remove("STUD_GENDER" + i);
                        editor1.putString("STUD_GENDER" + i,                        profile.get(i).STUD_GENDER);
                        editor1.remove("BIRTHDATE" + i);
                        editor1.putString("BIRTHDATE" + i,                        profile.get(i).BIRTHDATE);
                        editor1.remove("PERM_ADDRESS" + i);
                        editor1.putString("PERM_ADDRESS" + i,                        profile.get(i).PERM_ADDRESS);
                        editor1.remove("MOBILE" + i);
                        editor1.putString("MOBILE" + i,                        profile.get(i).MOBILE);
                        editor1.remove("ACADEMIC_YEAR" + i);
                        editor1.putString("ACADEMIC_YEAR" + i,                        profile.get(i).ACADEMIC_YEAR);
                        editor1.remove("BRANCH" + i);
                        editor1.putString("BRANCH" + i,                        profile.get(i).BRANCH);
                        editor1.remove("ENROLLMENT_NO" + i);
                        editor1.putString("ENROLLMENT_NO" + i,                        profile.get(i).ENROLLMENT_NO);

                        editor1.remove("SUB_INSTITUTE_ID" + i);
                        editor1.putString("SUB_INSTITUTE_ID" + i, profile.get(i).SUB_INSTITUTE_ID);
                        editor1.remove("CURRENT_YEAR" + i);
                        editor1.putString("CURRENT_YEAR" + i, profile.get(i).CURRENT_YEAR);
                        editor1.remove("CURRENT_MP" + i);
                        editor1.putString("CURRENT_MP" + i,
                                profile.get(i).CURRENT_MP);
                        editor1.remove("SECTION_NAME" + i);
                        editor1.putString("SECTION_NAME" + i,
                                profile.get(i).SECTION_NAME);
                        editor1.remove("STUDENT_PHOTO_PATH" + i);
                        editor1.putString("STUDENT_PHOTO_PATH" + i,
                                profile.get(i).STUDENT_PHOTO_PATH);
                        editor1.remove("MEDIUM" + i);
                        editor1.putString("MEDIUM" + i,
                                profile.get(i).MEDIUM);

                        editor1.remove("STANDARD_ID" + i);
                        editor1.putString("STANDARD_ID" + i,
                                profile.get(i).STANDARD_ID);
                        editor1.remove("SECTION_ID" + i);
                        editor1.putString("SECTION_ID" + i,
                                profile.get(i).SECTION_ID);
                        editor1.remove("GRADE_ID" + i);
                        editor1.putString("GRADE_ID" + i,
                                profile.get(i).GRADE_ID);


                        editor1.remove("SCHOOL" + i);
                        editor1.putString("SCHOOL" + i,                        profile.get(i).school);
                    }

                    // A single commit writes the count and every field together, so the reader
                    // never sees a count without its fields.
                    editor1.commit();

                    try {

                        // CVER is the installed versionName and VER comes from the response; both
                        // overwrite what the update task stored in the "version" preference file.
                        CVER = getActivity().getPackageManager().getPackageInfo(
                                "com.zenrevel.saraswati.school", 0).versionName;

                        SharedPreferences versionPref = getActivity().getSharedPreferences(
                                "version", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = versionPref.edit();
                        edit.putString("curVersion", CVER);

                        edit.putString("newVersion", VER);

                        edit.commit();

                        // Uses the fragment's value(), falling back to 100. For example, CVER
                        // "1.4" gives 104 and VER "1.5" gives 105, so the dialog appears. An empty
                        // VER fails to parse and counts as 100, which is below 104, so no dialog
                        // is shown.
                        if (value(CVER) < value(VER)) {

                            final Dialog exit = new Dialog(getActivity());
                            exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            exit.setContentView(getActivity()
                                    .getLayoutInflater().inflate(
                                            R.layout.exit_dialog, null));
                            exit.setCancelable(false);

                            // With the cancel option hidden and the dialog non-cancelable, UPDATE
                            // is the only control that closes it.
                            final TextView no = (TextView) exit
                                    .findViewById(R.id.exit_no);
                            no.setVisibility(View.GONE);

                            final TextView yes = (TextView) exit
                                    .findViewById(R.id.exit_yes);

                            final TextView msg = (TextView) exit
                                    .findViewById(R.id.exit_msg);

                            msg.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");

                            no.setText("CANCEL");
                            yes.setText("UPDATE");
                            no.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    exit.dismiss();
                                }
                            });
                            yes.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    exit.dismiss();

                                    String packageName2 = getActivity()
                                            .getPackageName();
                                    // Opens the store through the market scheme and falls back to
                                    // the web listing when no app handles that scheme.
                                    try {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id="
                                                        + packageName2)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + packageName2)));
                                    }

                                }
                            });

                            exit.show();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    try {
                        // Starts one back_img per student; each appends one Image and rewrites the
                        // whole "imgs" preference file when it finishes.
                        for (int i = 0; i < profile.size(); i++) {

                            new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile
                                    .get(i).USER_ID, school).execute();

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                } else if (message.equals("Invalid register mobile number or Password.")) {
                    // Matches the server's exact wording for bad credentials, so any change to
                    // that text on the server turns this branch into a silent no-op.
                    session.logoutUser();
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    // finish() only schedules the end of the activity, so startActivity still has
                    // a host and the Account screen replaces the dashboard.
                    startActivity(new Intent(getActivity(), Account.class));

                }

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }


    /**
     * Written by every back_img task; each onPostExecute encodes whatever value is in it at that
     * moment.
     */
    Bitmap scaled1;

    /**
     * Produces the photo entry for one student. The result bitmap is decoded from the bundled
     * default50 drawable, and onPostExecute encodes it, appends an Image with the student's
     * USER_ID and school, and saves the whole images list.
     */
    public class back_img extends AsyncTask<Void, Object, Bitmap> {
        Bitmap myBitmap;
        Bitmap scaled;
        java.net.URL url;
        String photoUrl, USER_ID, school;

        back_img(String photoUrl, String USER_ID, String school) {
            this.photoUrl = photoUrl;

            this.USER_ID = USER_ID;
            this.school = school;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {

                // A malformed photo address throws MalformedURLException here; the catch lets the
                // task continue with the default image.
                url = new java.net.URL(photoUrl);
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            try {

                // decodeResource reads the packaged drawable, so this step does not depend on the
                // network or on photoUrl.
                Bitmap bm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default50);

                scaled = bm;

                scaled1 = bm;
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            Log.d("result", "msg" + result);

            // Keeps the most recent result in a fragment field, which is then encoded alongside
            // scaled1.
            downloadedBitmap = result;

            // scaled1 becomes the big field and the task result becomes the small field, each as
            // Base64 text from BitMapToString; a null bitmap encodes as an empty string.
            images.add(new Image(BitMapToString(scaled1), BitMapToString(downloadedBitmap), USER_ID, school));

            Log.d("size of image", "msg" + images.size());

            try {
                SharedPreferences pref = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Rewrites the count and every entry on each completion, so after the last task
                // finishes the file mirrors the images list exactly.
                editor.putInt("Image_size", images.size());
                for (int i = 0; i < images.size(); i++) {
                    editor.remove("bigimg" + i);
                    editor.putString("bigimg" + i, images.get(i).big);

                    editor.remove("img" + i);
                    editor.putString("img" + i, images.get(i).small);
                    editor.remove("user" + i);
                    editor.putString("user" + i, images.get(i).USER_ID);
                    editor.remove("SCHOOL" + i);
                    editor.putString("SCHOOL" + i, images.get(i).school);
                }

                editor.commit();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Simple message box on the shared exit_dialog layout: the second button is hidden, the
     * remaining one reads OK and only dismisses it. Back and outside taps are disabled.
     */
    public void dialog(String msgs) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(
                R.layout.exit_dialog, null));
        d.setCancelable(false);
        TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);

        TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");

        TextView msg = (TextView) d.findViewById(R.id.exit_msg);
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // throwing.
        msg.setText("" + msgs);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Same message box as dialog(), but OK also clears the app cache and ends the app. It finishes
     * this activity and starts Exiter with NEW_TASK and CLEAR_TASK, which wipes the remaining back
     * stack.
     */
    public void dialog1(String msgs) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(
                R.layout.exit_dialog, null));
        d.setCancelable(false);
        TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);

        TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");

        TextView msg = (TextView) d.findViewById(R.id.exit_msg);
        msg.setText("" + msgs);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();
                // Requests garbage collection before the cache is deleted; the platform treats
                // this only as a hint.
                System.gc();
                trimCache(getActivity());
                getActivity().finish();

                Intent intents = new Intent(getActivity(), Exiter.class);
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intents);
            }
        });
        d.show();
    }

    /**
     * Deletes the app cache directory and everything in it, the directory itself included; any
     * exception is silently ignored.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their parent, and returns false at the first child that
     * cannot be removed, leaving the rest in place. A plain file is not a directory, so it goes
     * straight to delete().
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Runs three checks in order and stops at the first positive one: test-keys in the build tags,
     * the presence of the listed superuser package file, then whether any of three lookup commands
     * for su can be started.
     */
    public static boolean isRooted() {

        // get from build info
        String buildTags = android.os.Build.TAGS;
        // Build.TAGS can be null on some builds, which is why it is checked first.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // check if /system/app/Superuser.apk is present
        try {
            // exists() only reports presence; any exception from the file check is ignored and the
            // command checks still run.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
            // ignore
        }

        // try executing commands
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su")
                || canExecuteCommand("which su");
    }

    // executes a command on the system
    private static boolean canExecuteCommand(String command) {
        // Returns true whenever Runtime.exec starts a process without throwing, and false on any
        // exception, such as IOException when the program path cannot be run. The started process
        // is not waited on, and its output and exit status are not read.
        boolean executedSuccesfully;
        try {
            Runtime.getRuntime().exec(command);
            executedSuccesfully = true;
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }


}
