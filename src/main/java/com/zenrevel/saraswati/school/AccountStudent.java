/*
 * Builds the student's navigation-drawer home screen. init copies the launching intent's extras
 * into shared static fields and into per-instance copies, rebuilds every saved profile and image
 * record from SharedPreferences, starts a background registration post, then adds one account
 * header, the fragment sections and the bottom link entries. onKeyDown uses the per-instance
 * copies to relaunch this same screen with identical extras. When Back is pressed while the
 * action-bar title equals the student's name, it instead hands over to MultipleStudent with a
 * stored profile, or to Account if at most one profile is saved. The static trimCache and
 * deleteDir pair clears the app cache directory recursively and does not touch the rest of the
 * class.
 */
package com.zenrevel.saraswati.school;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements MaterialAccountListener and passes itself to setAccountListener at the end of init,
 * so header callbacks for the single account arrive in the two empty methods below.
 */
public class AccountStudent  extends MaterialNavigationDrawer implements MaterialAccountListener {

    /**
     * Extras of the launching intent. When the activity starts without extras this is null, so the
     * first getString in init throws; the catch then leaves every field with its previous value.
     */
    Bundle bund ;

    /**
     * Public statics shared by every instance. Each init overwrites them, so they hold the values
     * of the most recently initialised screen; gcm_reg reads MOBILE from here.
     */
    public static String  CT_FULL_NAME = "";
    public static String	STUD_GENDER = "";
    public static String	BIRTHDATE = "";
    public static String	PERM_ADDRESS = "";
    public static String	MOBILE = "";
    public static String	EMAIL = "";
    public static String	INSTITUTE_ID = "";
    public static String	STUD_FATHER_NAME = "";
    public static String	STUD_MOTHER_NAME = "";
    public static String	ENROLLMENT_NO = "";
    public static String SUB_INSTITUTE_ID = "";



    public static String	CURRENT_YEAR = "";
    public static String	CURRENT_MP = "";
    public static String	MEDIUM = "";

    public static String	STANDARD_ID = "";
    public static String SECTION_ID = "";
    public static String	SECTION_NAME = "";
    public static String	GRADE_ID = "";
    public static String	ACADEMIC_YEAR = "";
    public static String	USER_ID = "";
    public static String	BRANCH = "";

    public static String small = "";
    public static String big = "";


    public static String STUDENT_PHOTO_PATH = "";
    public static String	name = "";
    public static String	school = "";
    String user_id = "";

    ProgressDialog progress;
    ConnectionDetector cd;


    /**
     * Per-instance copies of the same extras. onKeyDown sends these back when it relaunches, so
     * the restart carries this instance's values even if another instance has since replaced the
     * statics.
     */
    String  name1      = "";
    String	USER_ID1       = "";
    String	INSTITUTE_ID1     = "";
    String SUB_INSTITUTE_ID1 = "";
    String	CURRENT_YEAR1     = "";
    String	CURRENT_MP1     = "";
    String	EMAIL1     = "";
    String	CT_FULL_NAME1     = "";
    String	STUD_FATHER_NAME1    = "";
    String	STUD_MOTHER_NAME1   = "";
    String	STUD_GENDER1    = "";
    String	BIRTHDATE1    = "";
    String	PERM_ADDRESS1   = "";
    String	MOBILE1    = "";
    String	ACADEMIC_YEAR1    = "";
    String	BRANCH1    = "";
    String	ENROLLMENT_NO1    = "";
    String	STUDENT_PHOTO_PATH1 = "";
    String	MEDIUM1    = "";
    String	STANDARD_ID1   = "";
    String SECTION_ID1 = "";
    String	SECTION_NAME1    = "";
    String	GRADE_ID1   = "";
    String	school1   = "";

    String	big1   = "";
    String	small1   = "";



    /**
     * Every stored student profile, rebuilt in init from the "profile" preferences; onKeyDown
     * checks its size to choose between MultipleStudent and Account.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<>();
    /**
     * Image records from the "imgs" preferences, read in onKeyDown at the same index as profile.
     * If the list is shorter, get throws; that is caught, so only the big and small extras are
     * left out.
     */
    ArrayList<Image>            images = new ArrayList<>();

    /**
     * Index into profile and images for the hand-off in onKeyDown. It starts at 0 and is not
     * reassigned in this class, so the first stored entry is the one sent.
     */
    int pos = 0;

    /**
     * Registration token, filled by gcm_reg on its background thread from saved preferences or,
     * when none is saved, from FirebaseInstanceId.
     */
    String regId = "";


    /**
     * Order matters here: the extras are read first because gcm_reg posts MOBILE and the account
     * header shows name1. The stored lists are loaded next, and the drawer entries are added last.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        try {
            // Status-bar colouring needs API 21. The system-bar flag lets the window draw that
            // background itself, so setStatusBarColor takes effect; any failure is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // finally change the color
                window.setStatusBarColor(getResources().getColor(R.color.text));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
        bund = getIntent().getExtras();

        try {

            // Bundle.getString returns null for a missing key, so an absent extra leaves its field
            // null rather than empty.
            school =  bund.getString("school");
            name =  bund.getString("name");

            USER_ID =  bund.getString("USER_ID");
            INSTITUTE_ID =  bund.getString("INSTITUTE_ID");
            SUB_INSTITUTE_ID =  bund.getString("SUB_INSTITUTE_ID");
            CURRENT_YEAR =  bund.getString("CURRENT_YEAR");
            CURRENT_MP =  bund.getString("CURRENT_MP");
            EMAIL =  bund.getString("EMAIL");
            CT_FULL_NAME =  bund.getString("CT_FULL_NAME");
            STUD_FATHER_NAME =  bund.getString("STUD_FATHER_NAME");
            STUD_MOTHER_NAME =  bund.getString("STUD_MOTHER_NAME");
            STUD_GENDER =  bund.getString("STUD_GENDER");
            BIRTHDATE =  bund.getString("BIRTHDATE");
            PERM_ADDRESS =  bund.getString("PERM_ADDRESS");
            MOBILE =  bund.getString("MOBILE");
            ACADEMIC_YEAR =  bund.getString("ACADEMIC_YEAR");
            BRANCH =  bund.getString("BRANCH");
            ENROLLMENT_NO =  bund.getString("ENROLLMENT_NO");
            SECTION_NAME = bund.getString("SECTION_NAME");

            STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
            MEDIUM =  bund.getString("MEDIUM");

            big =  bund.getString("big");
            small =  bund.getString("small");


            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");

            GRADE_ID = bund.getString("GRADE_ID");


            // A second pass over the same keys fills the instance copies that onKeyDown sends
            // back.
            school1 =  bund.getString("school");
            name1 =  bund.getString("name");

            USER_ID1 =  bund.getString("USER_ID");
            INSTITUTE_ID1 =  bund.getString("INSTITUTE_ID");
            SUB_INSTITUTE_ID1 =  bund.getString("SUB_INSTITUTE_ID");
            CURRENT_YEAR1 =  bund.getString("CURRENT_YEAR");
            CURRENT_MP1 =  bund.getString("CURRENT_MP");
            EMAIL1 =  bund.getString("EMAIL");
            CT_FULL_NAME1 =  bund.getString("CT_FULL_NAME");
            STUD_FATHER_NAME1 =  bund.getString("STUD_FATHER_NAME");
            STUD_MOTHER_NAME1 =  bund.getString("STUD_MOTHER_NAME");
            STUD_GENDER1 =  bund.getString("STUD_GENDER");
            BIRTHDATE1 =  bund.getString("BIRTHDATE");
            PERM_ADDRESS1 =  bund.getString("PERM_ADDRESS");
            MOBILE1 =  bund.getString("MOBILE");
            ACADEMIC_YEAR1 =  bund.getString("ACADEMIC_YEAR");
            BRANCH1 =  bund.getString("BRANCH");
            ENROLLMENT_NO1 =  bund.getString("ENROLLMENT_NO");
            SECTION_NAME1 = bund.getString("SECTION_NAME");

            STUDENT_PHOTO_PATH1 = bund.getString("STUDENT_PHOTO_PATH");
            MEDIUM1 =  bund.getString("MEDIUM");

            big1 =  bund.getString("big");
            small1 =  bund.getString("small");


            STANDARD_ID1 = bund.getString("STANDARD_ID");
            SECTION_ID1 = bund.getString("SECTION_ID");

            GRADE_ID1 = bund.getString("GRADE_ID");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Started only after the extras are read, because the task posts MOBILE; it runs alongside
        // the rest of init.
        new gcm_reg().execute();


        try {


            // Profiles are stored flat: "Statu_size" is the count, and each field key carries its
            // index as a suffix. With a count of 2 the loop reads name0 and name1, USER_ID0 and
            // USER_ID1, and so on. A missing key falls back to the given default, and a missing
            // count gives 0, which leaves the list empty.
            SharedPreferences sh_Pref = getSharedPreferences("profile", MODE_PRIVATE);


            int size = sh_Pref.getInt("Statu_size", 0);
            Log.d("size1", "msg" + size);


            // Cleared first, so running init again does not append duplicate profiles.
            profile.clear();

            for (int i = 0; i < size; i++) {
                Log.d("multiple school", "msg" + school);

                Log.d("multiple school1", "msg" + sh_Pref.getString("SCHOOL"+i, ""));


                // Argument order must match the ProfileDetails constructor. CODE and SCHOOL are
                // read here, but onKeyDown does not pass them on.
                profile.add(new ProfileDetails(
                        sh_Pref.getString("name"+i, ""),
                        sh_Pref.getString("USER_ID"+i, ""),
                        sh_Pref.getString("INSTITUTE_ID"+i, ""),
                        sh_Pref.getString("SUB_INSTITUTE_ID"+i, ""),
                        sh_Pref.getString("CURRENT_YEAR"+i, ""),
                        sh_Pref.getString("CURRENT_MP"+i, ""),
                        sh_Pref.getString("EMAIL"+i, ""),
                        sh_Pref.getString("CT_FULL_NAME"+i, ""),

                        sh_Pref.getString("STUD_FATHER_NAME"+i, ""),
                        sh_Pref.getString("STUD_MOTHER_NAME"+i, ""),
                        sh_Pref.getString("STUD_GENDER"+i, ""),
                        sh_Pref.getString("BIRTHDATE"+i, ""),
                        sh_Pref.getString("PERM_ADDRESS"+i, ""),
                        sh_Pref.getString("MOBILE"+i, ""),
                        sh_Pref.getString("ACADEMIC_YEAR"+i, ""),
                        sh_Pref.getString("BRANCH"+i, ""),
                        sh_Pref.getString("ENROLLMENT_NO"+i, ""),
                        sh_Pref.getString("SECTION_NAME"+i, ""),

                        sh_Pref.getString("STUDENT_PHOTO_PATH"+i, ""),
                        sh_Pref.getString("MEDIUM"+i, ""),
                        sh_Pref.getString("CODE"+i, ""),

                        sh_Pref.getString("STANDARD_ID"+i, ""),
                        sh_Pref.getString("SECTION_ID"+i, ""),
                        sh_Pref.getString("GRADE_ID"+i, ""),
                        sh_Pref.getString("SCHOOL"+i, ""))

                );

            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }



        try {


            // Uses the same indexed scheme as the profiles, with "Image_size" as the count. Entry
            // i is built from bigimg, img, user and SCHOOL, each suffixed with i, in that order.
            SharedPreferences sh_Pref = getSharedPreferences("imgs", MODE_PRIVATE);


            int size = sh_Pref.getInt("Image_size", 0);

            images.clear();

            for (int i = 0; i < size; i++) {

                images.add(new Image(
                        sh_Pref.getString("bigimg"+i, ""),
                        sh_Pref.getString("img"+i, ""),
                        sh_Pref.getString("user"+i, ""),
                        sh_Pref.getString("SCHOOL"+i, ""))

                );

            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // The handles opened earlier were scoped to their try blocks, so a fresh handle to the
        // "profile" file is taken here.
        SharedPreferences sh_Pref = getSharedPreferences("profile", MODE_PRIVATE);






        String username = sh_Pref.getString("firstname", "") + " " + sh_Pref.getString("lastname", "");
        //Create the account
        Log.d("name", "msg" + name1);
        // Concatenating with "" turns a null name into the text "null" instead of throwing. A
        // launch without the "name" extra therefore shows that word in the header. The same
        // drawable is passed for both image arguments.
        final MaterialAccount account = new MaterialAccount(this.getResources(),
                "" + name1,
              " ",
                R.drawable.icon,
                R.drawable.icon
        );


        // Only this one account is added, so the listener callbacks have nothing to switch
        // between.
        this.addAccount(account);
        this.setAccountListener(this);


        // Each section receives a new fragment instance at this point, so every fragment object is
        // constructed during init. Its colour is either parsed from a fixed hex literal or read
        // from resources.
        this.addSection(newSection("Student",R.drawable.login,new Activity_Students(),Color.parseColor("#79B217")));

        this.addDivisor();

        this.addSection(newSection("Profile",R.drawable.icard,new Profile(),Color.parseColor("#807063")));

        this.addDivisor();

        this.addSection(newSection("Attendance",R.drawable.attendance,new Attendance(),Color.parseColor("#79B217")));

        this.addDivisor();

        this.addSection(newSection("HomeWork",R.drawable.homework,new Home(),getResources().getColor(R.color.blue)));

        this.addDivisor();

        this.addSection(newSection("Assignment / Project Work",R.drawable.assignment,new Assignment(),Color.parseColor("#AD4A84")));

        this.addDivisor();

        this.addSection(newSection("Circular & Events",R.drawable.news,new Events(),Color.parseColor("#AD4A84")));

        this.addDivisor();

        this.addSection(newSection("Calendar",R.drawable.calendar,new TrustCalendar(), getResources().getColor(R.color.text)));

        this.addDivisor();

        this.addSection(newSection("Time Table",R.drawable.timetable,new TimeTable(),Color.parseColor("#A65E49")));

        this.addDivisor();

        this.addSection(newSection("Teacher",R.drawable.teacher,new Teacher_1(),getResources().getColor(R.color.blue)));

        this.addDivisor();

        this.addSection(newSection("Student Remarks",R.drawable.remarks,new ChildRemark(),Color.parseColor("#AD4A84")));

        this.addDivisor();

        this.addSection(newSection("Exam Schedule",R.drawable.exam,new Exam(),Color.parseColor("#79B217")));

        this.addDivisor();

        this.addSection(newSection("Fees",R.drawable.fees,new Fees(),Color.parseColor("#A65E49")));

        this.addDivisor();

        this.addSection(newSection("Leave Application",R.drawable.leave,new LeaveApplication(),getResources().getColor(R.color.blue)));

        this.addDivisor();

        this.addSection(newSection("Parent Communication",R.drawable.parents,new NotificationFragment(),Color.parseColor("#A65E49")));

        this.addDivisor();

        this.addSection(newSection("Result",R.drawable.result,new Result_GSEB(),Color.parseColor("#ED7E19")));

        this.addDivisor();

        this.addSection(newSection("Monthly Plan",R.drawable.plan,new Plan(),Color.parseColor("#79B217")));

        this.addDivisor();

        this.addSection(newSection("Principal's Desk",R.drawable.principald,new Principal_Desk_1(),Color.parseColor("#AD4A84")));

        String packageName = getPackageName();


        try {

            // The label joins the R.string.power text, " | v" and the installed versionName.
            // getPackageInfo throws NameNotFoundException for an unknown package; the catch then
            // skips only this entry, and the remaining bottom entries are still added.
            this.addBottomSection(newSection(this.getResources().getString(R.string.power)+" | v"+getPackageManager().getPackageInfo(""+packageName, 0).versionName, new Intent(this,About_us_trust.class)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // These bottom entries open separate activities through explicit intents instead of
        // swapping fragments.
        this.addBottomSection(newSection("Vision & Mission", new Intent(this,vison_mission.class)));
        this.addBottomSection(newSection("Social Responsibility", new Intent(this,Social_Responsibility.class)));
        this.addBottomSection(newSection("Alerts & News", new Intent(this,Alerts_News.class)));
        this.addBottomSection(newSection("Trust Photo Gallery", new Intent(this,ImageGridActivity.class)));

    }

    /**
     * Handles every key, not just Back, and returns the superclass result after starting any
     * navigation. Tracing the condition: Back while the title is name1 goes to the else branch.
     * Back under any other title, or any key other than Back or Delete, finishes and relaunches
     * this activity. Delete never reaches either navigation, because it fails the Back test and is
     * excluded inside.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        Log.d("section", "msg"+getCurrentSection().getTitle()+"\n"+getSupportActionBar().getTitle());

        // Back on the student's own page leaves it; any other key (except delete) reloads this screen
        if(!getSupportActionBar().getTitle().equals(name1) && !getSupportActionBar().getTitle().equals(name1) || keyCode != KeyEvent.KEYCODE_BACK) {



            // Delete is excluded, so it passes straight to the superclass without restarting the
            // screen.
            if(keyCode != KeyEvent.KEYCODE_DEL) {

                // finish comes before startActivity, so the new instance replaces this one instead
                // of stacking on top of it in the back stack.
                finish();
                Intent it = new Intent(AccountStudent.this, AccountStudent.class);

                it.putExtra("school", school1);
                it.putExtra("name", name1);
                it.putExtra("USER_ID", USER_ID1);
                it.putExtra("INSTITUTE_ID", INSTITUTE_ID1);
                it.putExtra("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID1);

                it.putExtra("CURRENT_YEAR", CURRENT_YEAR1);
                it.putExtra("CURRENT_MP", CURRENT_MP1);
                it.putExtra("EMAIL", EMAIL1);
                it.putExtra("CT_FULL_NAME", CT_FULL_NAME1);
                it.putExtra("STUD_FATHER_NAME", STUD_FATHER_NAME1);
                it.putExtra("STUD_MOTHER_NAME", STUD_MOTHER_NAME1);
                it.putExtra("STUD_GENDER", STUD_GENDER1);
                it.putExtra("BIRTHDATE", BIRTHDATE1);
                it.putExtra("PERM_ADDRESS", PERM_ADDRESS1);
                it.putExtra("MOBILE", MOBILE1);
                it.putExtra("ACADEMIC_YEAR", ACADEMIC_YEAR1);
                it.putExtra("BRANCH", BRANCH1);
                it.putExtra("ENROLLMENT_NO", ENROLLMENT_NO1);
                it.putExtra("SECTION_NAME", SECTION_NAME1);

                it.putExtra("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH1);
                it.putExtra("MEDIUM", MEDIUM1);

                it.putExtra("STANDARD_ID", STANDARD_ID1);
                it.putExtra("SECTION_ID", SECTION_ID1);

                it.putExtra("GRADE_ID", GRADE_ID1);


                try {

                    it.putExtra("big", big1);
                    it.putExtra("small", small1);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }



                startActivity(it);
                // Called right after startActivity, so the custom enter and exit animations apply
                // to this switch.
                overridePendingTransition(R.anim.anim1,R.anim.anim2);
            }

    }
        else
    {


        // With more than one stored profile, the hand-off goes to MultipleStudent carrying profile
        // entry pos. With one profile or none, it goes to Account with no extras.
        if(profile.size()>1) {

                finish();
                Intent it = new Intent(AccountStudent.this, MultipleStudent.class);

                // Sends a fixed school label here rather than school1 or the profile's SCHOOL
                // value.
                it.putExtra("school", "Example School Group");

                it.putExtra("name", profile.get(pos).name);
                it.putExtra("USER_ID", profile.get(pos).USER_ID);
                it.putExtra("INSTITUTE_ID", profile.get(pos).INSTITUTE_ID);
                it.putExtra("SUB_INSTITUTE_ID", profile.get(pos).SUB_INSTITUTE_ID);

                it.putExtra("CURRENT_YEAR", profile.get(pos).CURRENT_YEAR);
                it.putExtra("CURRENT_MP", profile.get(pos).CURRENT_MP);
                it.putExtra("EMAIL", profile.get(pos).EMAIL);
                it.putExtra("CT_FULL_NAME", profile.get(pos).CT_FULL_NAME);
                it.putExtra("STUD_FATHER_NAME", profile.get(pos).STUD_FATHER_NAME);
                it.putExtra("STUD_MOTHER_NAME", profile.get(pos).STUD_MOTHER_NAME);
                it.putExtra("STUD_GENDER", profile.get(pos).STUD_GENDER);
                it.putExtra("BIRTHDATE", profile.get(pos).BIRTHDATE);
                it.putExtra("PERM_ADDRESS", profile.get(pos).PERM_ADDRESS);
                it.putExtra("MOBILE", profile.get(pos).MOBILE);
                it.putExtra("ACADEMIC_YEAR", profile.get(pos).ACADEMIC_YEAR);
                it.putExtra("BRANCH", profile.get(pos).BRANCH);
                it.putExtra("ENROLLMENT_NO", profile.get(pos).ENROLLMENT_NO);
                it.putExtra("SECTION_NAME", profile.get(pos).SECTION_NAME);

                it.putExtra("STUDENT_PHOTO_PATH", profile.get(pos).STUDENT_PHOTO_PATH);
                it.putExtra("MEDIUM", profile.get(pos).MEDIUM);

                it.putExtra("STANDARD_ID", profile.get(pos).STANDARD_ID);
                it.putExtra("SECTION_ID", profile.get(pos).SECTION_ID);

                it.putExtra("GRADE_ID", profile.get(pos).GRADE_ID);


                // images may hold fewer entries than profile; the catch lets the hand-off continue
                // without big and small.
                try {

                    it.putExtra("big", images.get(pos).big);
                    it.putExtra("small", images.get(pos).small);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }



                startActivity(it);
                overridePendingTransition(R.anim.anim1,R.anim.anim2);

        }
        else
        {
            finish();
            startActivity(new Intent(getApplicationContext(),Account.class));

            overridePendingTransition(R.anim.anim1,R.anim.anim2);
        }
    }

        // Returned for every key, so Back also reaches the superclass after finish has already
        // been called.
        return super.onKeyDown(keyCode, event);
    }




    /**
     * Left empty: with a single account there is nothing to do when the header opens or the
     * account changes.
     */
    @Override
    public void onAccountOpening(MaterialAccount account) {

    }

@Override
public void onChangeAccount(MaterialAccount newAccount) {

}

    /**
     * Swallows every exception, so the caller gets no result either way. deleteDir also removes
     * the cache directory itself, not just its contents.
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
     * Works depth-first, removing children before their parent. The first child that cannot be
     * deleted makes the whole call return false and leaves the remaining entries. A plain file
     * skips the loop and is deleted directly. For example, for cache/a/b.txt it removes b.txt,
     * then a, then cache.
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
     * Background registration: reads the stored device details and obtains a token if none is
     * saved. It then posts these together with the student's mobile and the stored version
     * strings, and keeps the server's message.
     */
    public class gcm_reg extends AsyncTask<Void, Object, Void> {
        String message     = "";


        @Override
        protected Void doInBackground(Void... params) {

            try {




                    // Keys absent from "gcmdetails" default to "", so a first run sends an empty
                    // imei and also goes on to fetch a token.
                    SharedPreferences sh_Pref = getSharedPreferences("gcmdetails", MODE_PRIVATE);

                    String imei = sh_Pref.getString("imei", "");
                    regId     = sh_Pref.getString("regId", "");

                    if(regId == null || regId.equals(""))
                    {
                        // getToken returns null while no token has been issued yet; resetting
                        // regId keeps a null out of the posted form.
                        regId = FirebaseInstanceId.getInstance().getToken();

                        if (regId == null) {

                            regId = "";
                        }
                    }
                    // Both version strings come from the "version" preferences and are sent
                    // unchanged; a missing key sends the default instead.
                    SharedPreferences sh_Pref2 = getSharedPreferences("version", MODE_PRIVATE);

                    String cur_version = sh_Pref2.getString("curVersion", "");
                    String new_version = sh_Pref2.getString("newVersion", "");


                    // The pair names are the form keys the request sends, and each value is taken
                    // as read above, even when it is empty.
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();


                    nameValuePairs.add(new BasicNameValuePair("imei_no", imei));
                    nameValuePairs.add(new BasicNameValuePair("regId", regId));
                    nameValuePairs.add(new BasicNameValuePair("mobile", MOBILE));
                    nameValuePairs.add(new BasicNameValuePair("new_version", new_version));
                    nameValuePairs.add(new BasicNameValuePair("cur_version", cur_version));

                    HttpRequest r = new HttpRequest();

                    try {

                        // The reply is logged, then parsed as JSON. A non-JSON reply or a missing
                        // "message" key throws JSONException, which is caught below, so message
                        // keeps its initial value.
                        String sr = r.postData("https://apps.school-erp.example/erp/Products/cms/app_register.php", nameValuePairs);


                        Log.d("response","msg"+sr);

                        JSONObject jo = new JSONObject(sr);

                        message = jo.getString("message");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread once doInBackground has returned.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            message.equals("success");
        }
    }





}
