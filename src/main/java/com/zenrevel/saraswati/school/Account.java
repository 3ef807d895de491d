/*
 * Builds the app's main navigation-drawer screen and manages the back key on it. init colours the
 * status bar and copies the USER_ID, school and flag intent extras into static fields. It then
 * adds one account header named from the "profile" preferences, followed by drawer sections that
 * open fragments or start activities. onKeyDown picks its action from the current action-bar
 * title: on the home titles it asks before exiting, on some detail titles it pops the fragment
 * back stack, and otherwise it relaunches Account. trimCache and deleteDir recursively delete the
 * app's cache directory.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

public class Account extends MaterialNavigationDrawer implements MaterialAccountListener {
    SessionManager session;
    /**
     * Static, so every Account instance shares these values, and each init overwrites them from
     * its own intent extras.
     */
    public static String USER_ID="";
    String user_id="";
    public static String school="";
    public static String flag="";
    Bundle extras;
    ProgressDialog progress;
    ConnectionDetector connectionDetector;

    @Override
    public void init(Bundle savedInstanceState) {
        session=new SessionManager(getApplicationContext());
        try {
            // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
            // default bar. Any failure here is only logged and does not stop init.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.text));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        extras = getIntent().getExtras();
        try {
            // If the intent has no extras, extras is null and this line throws; the catch leaves
            // all three statics as they were, starting from "". A missing key makes getString
            // return null instead.
            USER_ID = extras.getString("USER_ID");
            school = extras.getString("school");
            flag=extras.getString("flag");
        }catch (Exception e){
            e.printStackTrace();
        }
        SharedPreferences pref = this.getSharedPreferences("profile", MODE_PRIVATE);

        // Missing preferences give a name of just " ", and firstname "Asha" with no lastname gives
        // "Asha ".
        String name=pref.getString("firstname", "")+" "+pref.getString("lastname", "");

        Log.d("name", "msg" + name);
        //create account
        this.addAccount(new MaterialAccount(this.getResources(), "" + name, " ", R.drawable.icon, R.drawable.icon));
        this.setAccountListener(this);

        // create sections
        this.addSection(newSectionWithRealColor("Home",R.drawable.icon,new Main_Fragment(), Color.parseColor("#AD4A84")));
        this.addDivisor();
        this.addSection(newSection("Notification Hub",R.drawable.notification,new NotificationFragment(), Color.parseColor("#AD4A84")));
        this.addDivisor();
        this.addSection(newSection("About Us",R.drawable.about,new Collge_about(), Color.parseColor("#ED7E19")));
        this.addDivisor();
        this.addSection(newSection("Admission Inquiry",R.drawable.ainfo,new Collge_admission_Info(), Color.parseColor("#E4087F")));
        this.addDivisor();
        this.addSection(newSection("Scholarship",R.drawable.facility,new College_facility(), Color.parseColor("#A65E49")));
        this.addDivisor();
        this.addSection(newSection("Academic Activities",R.drawable.activity,new College_activity(), Color.parseColor("#ED7E19")));
        this.addDivisor();
        this.addSection(newSection("Achievements",R.drawable.achieve,new College_achievements(), Color.parseColor("#E4097F")));
        this.addDivisor();
        this.addSection(newSection("Rules & Regulations",R.drawable.rulesreg,new College_Rules(), Color.parseColor("#7AB218")));
        this.addDivisor();
        this.addSection(newSection("Photo Gallery",R.drawable.gallery, new ImageGridActivity2(), Color.parseColor("#ED7E19")));
        this.addDivisor();
        this.addSection(newSection("Video Gallery",R.drawable.video,new Video(), Color.parseColor("#E4097F")));
        this.addDivisor();
        this.addSection(newSection("Butterfly Education Lab", R.drawable.time, new College_Timing(), getResources().getColor(R.color.blue)));
        this.addDivisor();
        this.addSection(newSection("Reach Us",R.drawable.cont,new Contact1(), getResources().getColor(R.color.blue)));

        // When checkLogin() returns true the section starts Login, otherwise it starts
        // AccountStudent; both branches add a divisor after the section.
        if(session.checkLogin()){
            this.addSection(newSection("Parents Login", R.drawable.login, new Intent(this, Login.class), Color.parseColor("#79B217")));
            this.addDivisor();
        }else {
            this.addSection(newSection("Student Dashboard", R.drawable.login, new Intent(this, AccountStudent.class), Color.parseColor("#79B217")));
            this.addDivisor();
        }
        // create bottom section

        String id= this.getPackageName();
        try {
            // The label joins the power string, " | v" and the installed versionName, for example
            // "<power> | v1.4". If getPackageInfo throws, this bottom section is skipped and the
            // remaining four are still added.
            this.addBottomSection(newSection(getResources().getString(R.string.power)+" | v"+this.getPackageManager().getPackageInfo(""+id, 0).versionName, new Intent(this, About_us_trust.class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.addBottomSection(newSection("Vision & Mission", new Intent(this, vison_mission.class)));
        this.addBottomSection(newSection("Social Responsibility", new Intent(this, Social_Responsibility.class)));
        this.addBottomSection(newSection("Alerts & News", new Intent(this, Alerts_News.class)));
        this.addBottomSection(newSection("Trust Photo Gallery", new Intent(this, ImageGridActivity.class)));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("section", "msg" + getSupportActionBar().getTitle());

        try {
            // A null title makes equals throw; the outer catch swallows it and the method falls
            // through to super.onKeyDown.
            if (getSupportActionBar().getTitle().equals("Home") || getSupportActionBar().getTitle().equals(getResources().getString(R.string.college_name))) {

                // Only the back key opens the dialog; other keys on the home titles go straight to
                // the final super call.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getLayoutInflater().inflate(R.layout.exit_dialog, null));
                    // Not cancelable, so neither back nor a touch outside dismisses it; the user
                    // must tap Yes or No.
                    dialog.setCancelable(false);

                    TextView exitmsg = (TextView) dialog.findViewById(R.id.exit_msg);
                    exitmsg.setText("Are you sure you want to Exit?");

                    final TextView no = (TextView) dialog.findViewById(R.id.exit_no);
                    no.setText("No");

                    TextView yes = (TextView) dialog.findViewById(R.id.exit_yes);
                    yes.setText("Yes");

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Finishes this activity, then starts Exiter with NEW_TASK|CLEAR_TASK,
                            // which clears every other activity in the task.
                            finish();

                                    Intent intent = new Intent(getApplicationContext(), Exiter.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }

                    });

                    dialog.show();


                    return super.onKeyDown(keyCode, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar().getTitle().equals("Assignment")) {
                // popBackStackImmediate runs synchronously, so the title can be reset at once.
                // "Notification Hub" matches none of these branches, so the next back press
                // reaches the relaunch branch.
                getSupportFragmentManager().popBackStackImmediate();
                getSupportActionBar().setTitle("Notification Hub");
            }
            else if(keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar().getTitle().equals("Student Remarks")){
                getSupportFragmentManager().popBackStackImmediate();
                getSupportActionBar().setTitle("Notification Hub");
            } else if (keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar().getTitle().equals("Attendance")) {

                 getSupportFragmentManager().popBackStackImmediate();
                 getSupportActionBar().setTitle("Notification Hub");

            } else if (keyCode == KeyEvent.KEYCODE_BACK && getSupportActionBar().getTitle().equals("Admission Request") && Collge_admission_Info.flag.equals("true")) {
                try {
                    Collge_admission_Info.flag = "false";

                    getSupportFragmentManager().popBackStackImmediate();
                    getSupportActionBar().setTitle("Admission Information");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                Intent intent = new Intent(getApplicationContext(), Account.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim1, R.anim.anim2);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every path except the exit dialog reaches this call, including the ones that already
        // popped a fragment or relaunched Account.
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onAccountOpening(MaterialAccount account) {

    }

    @Override
    public void onChangeAccount(MaterialAccount newAccount) {

    }
    /**
     * Removes the cache directory's contents and then the directory itself; any exception is
     * silently ignored.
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
     * Works depth-first, emptying each child directory before deleting it. It returns false at the
     * first child that cannot be deleted, leaving that child's later siblings and the parent in
     * place.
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
}
