package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {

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

    String SUB_INSTITUTE_ID = "";    String CURRENT_YEAR = "";
    String CURRENT_MP = "";

String SECTION_NAME = "";
    String MEDIUM = "";
    String big = "";
    String small = "";
    String STANDARD_ID = "";
    String SECTION_ID = "";
    String GRADE_ID = "";

    String url = "";
    String tot_cnt = "";
    String absent_cnt = "";

    SpannableString bar;
    String s;

    ImageView stu_image;
    ImageLoader imageLoader;

    PieChart mChart;


    protected String[] unlimited = new String[]{
            "Present\nDays","Absent\nDays"};

    ArrayList<String> TITLE = new ArrayList<String>();

    MaterialSection section;

    String school = "";

    public static TextView clickedButton;
    public static int scrollPos = 0;
    public static int scrollMax = 0;
    public static Boolean isFaceDown = true;

    // Variables used in Timer Tasks
    public static Timer clickTimer;
    public static TimerTask clickSchedule;
    public static Timer faceTimer;
    public static TimerTask faceAnimationSchedule;
    public static Timer scrollTimer;
    public static TimerTask scrollerSchedule;

    public static HorizontalScrollView horizontalScrollview;
    public static LinearLayout horizontalOuterLayout;

    /**
     * Runs on the looper of the thread that created the fragment, so timer threads post here
     * instead of touching views. The button shrinks only if it is still marked selected.
     */
    private Handler faceScaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(clickedButton.isSelected()) {
                clickedButton.startAnimation(scaleFaceDownAnimation(500));
            }
        }
    };

/**
 * Builds the two-slice present/absent chart from tot_cnt and absent_cnt. For example, tot_cnt 20
 * and absent_cnt 5 give entries 1500 and 500, shown as 75% and 25%. The ×100 scale does not change
 * the proportions.
 */
private void setData(int count, float range) {

        ArrayList<PieEntry> values = new ArrayList<PieEntry>();      
    try {
        int per = Integer.parseInt(tot_cnt)-Integer.parseInt(absent_cnt);
        // With no days recorded, a single full absent-coloured slice is drawn rather than two zero
        // slices. If either count is not numeric, the catch leaves the chart with no entries.
        if(per < 1 && Integer.parseInt(tot_cnt) < 1){
            values.add(new PieEntry(0, 0));
            values.add(new PieEntry(100, 1));
        }else{
            // Entry order must match the colour order below: index 0 is present, index 1 is
            // absent.
            values.add(new PieEntry(Float.valueOf(per)*100,0));
            values.add(new PieEntry(Float.valueOf(absent_cnt)*100,1));
        }
    }catch (Exception e){e.printStackTrace();}

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count ; i++)
            xVals.add(unlimited[i % unlimited.length]);

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        // present and absent slice colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.parseColor("#F7C878"));
        colors.add(Color.parseColor("#FF2121"));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.parseColor("#000000"));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        // A null entry is ignored, so no navigation happens.
        if (e == null)
            return;

        // Tapping a slice and tapping empty chart space open the same Attendance screen with
        // identical arguments. Keep this key list in step with onNothingSelected.
        Bundle args = new Bundle();
        args.putString("school", school);
        args.putString("name", name);
        args.putString("USER_ID", USER_ID);
        args.putString("INSTITUTE_ID", INSTITUTE_ID);
        args.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
        args.putString("CURRENT_YEAR", CURRENT_YEAR);
        args.putString("CURRENT_MP", CURRENT_MP);
        args.putString("EMAIL", EMAIL);
        args.putString("CT_FULL_NAME", CT_FULL_NAME);
        args.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
        args.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
        args.putString("STUD_GENDER", STUD_GENDER);
        args.putString("BIRTHDATE", BIRTHDATE);
        args.putString("PERM_ADDRESS", PERM_ADDRESS);
        args.putString("MOBILE", MOBILE);
        args.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
        args.putString("BRANCH", BRANCH);
        args.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                args.putString("SECTION_NAME", SECTION_NAME);
        args.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
        args.putString("MEDIUM", MEDIUM);
        args.putString("big",big);
        args.putString("small",small);
        args.putString("STANDARD_ID",STANDARD_ID);
        args.putString("SECTION_ID", SECTION_ID);
        args.putString("GRADE_ID", GRADE_ID);
        Fragment newFragment = new Attendance();
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        getActivity().setTitle("Attendance");
        section.setTitle("Attendance");
        transaction.replace(R.id.frame_container, newFragment).commit();
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");

        Bundle args = new Bundle();
        args.putString("school", school);
        args.putString("name", name);
        args.putString("USER_ID", USER_ID);
        args.putString("INSTITUTE_ID", INSTITUTE_ID);
        args.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
        args.putString("CURRENT_YEAR", CURRENT_YEAR);
        args.putString("CURRENT_MP", CURRENT_MP);
        args.putString("EMAIL", EMAIL);
        args.putString("CT_FULL_NAME", CT_FULL_NAME);
        args.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
        args.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
        args.putString("STUD_GENDER", STUD_GENDER);
        args.putString("BIRTHDATE", BIRTHDATE);
        args.putString("PERM_ADDRESS", PERM_ADDRESS);
        args.putString("MOBILE", MOBILE);
        args.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
        args.putString("BRANCH", BRANCH);
        args.putString("ENROLLMENT_NO", ENROLLMENT_NO);
        args.putString("SECTION_NAME", SECTION_NAME);
        args.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
        args.putString("MEDIUM", MEDIUM);
        args.putString("big",big);
        args.putString("small",small);
        args.putString("STANDARD_ID",STANDARD_ID);
        args.putString("SECTION_ID", SECTION_ID);
        args.putString("GRADE_ID", GRADE_ID);
        Fragment newFragment = new Attendance();
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        getActivity().setTitle("Attendance");
        section.setTitle("Attendance");
        transaction.replace(R.id.frame_container, newFragment).commit();
    }

    /**
     * Uses the same no-attendance test as setData, so the centre text always agrees with the
     * slices. On non-numeric counts, the method returns whatever bar held before, which is null on
     * the first call.
     */
    private SpannableString generateCenterSpannableText() {
        try {
        int per = Integer.parseInt(tot_cnt)-Integer.parseInt(absent_cnt);
        if(per < 1 && Integer.parseInt(tot_cnt) < 1){
                s = "<html>" +
                        "<body style=\"text-align:justify\" >" +
                        "<b><i> No Attendance have taken yet." +
                        "<font color='#FFBF01'></font>" +
                        "</i></b>" +
                        "</body></Html>";
                bar = new SpannableString(Html.fromHtml(s));

            }else {
            s = "<html>" +
                    "<body style=\"text-align:justify\" >" +
                    "<b><i> Present:" +
                    "<font color='#4F5F8F'>"+per+"</font>" +
                    "</i></b>" +
                    "<br />" +
                    "<b><i> Absent:" +
                    "<font color='red'>"+absent_cnt+"</font>" +
                    "</i></b>" +
                    "</body></Html>";
            bar = new SpannableString(Html.fromHtml(s));

        }
        }catch (Exception e){e.printStackTrace();}

        return bar;
    }

    private void loadPhoto(ImageView mImgPhoto) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_fullimage_dialog,null);
        dialog.setContentView(view);
        // The dialog closes through the close view or through back and outside touches.
        dialog.setCancelable(true);
        TextView closeDialog = (TextView) dialog.findViewById(R.id.close);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SharedPreferences img = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
        url = img.getString("bigimg","");
        // Each loader is wrapped separately, so a failure in one still lets the other run and the
        // dialog still shows.
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        }catch (Exception e){e.printStackTrace();}

        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)     // optional
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }catch (Exception e){e.printStackTrace();}
        dialog.show();
    }

    /**
     * Returns null when the text is not valid Base64, and also when the decoded bytes are not an
     * image BitmapFactory can read.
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
     * Call this only after the layout has been measured. An unmeasured width of 0 makes scrollMax
     * negative, and the scroller then stays at 0. For example, a width of 2000 gives scrollMax
     * 1488.
     */
    public void getScrollMaxAmount(){
        int actualWidth = (horizontalOuterLayout.getMeasuredWidth() - 512);
        scrollMax = actualWidth;
    }

    public void startAutoScrolling(){
        // The null guard stops repeated calls from stacking timers. stopAutoScrolling and
        // onDestroy reset the field to null so scrolling can start again.
        if (scrollTimer == null) {
            scrollTimer = new Timer();
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }
            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // TimerTask runs on a background thread, so the scroll step is posted to
                        // the UI thread. If the fragment is detached, getActivity() fails and the
                        // exception is caught.
                        getActivity().runOnUiThread(Timer_Tick);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Starts after 30 ms and repeats every 80 ms, one pixel per tick, which is about 12.5
            // px per second.
            scrollTimer.schedule(scrollerSchedule, 30, 80);
        }
    }

    public void moveScrollView(){

        // Wraps back to the start once the end is reached, so the strip loops.
        scrollPos = horizontalScrollview.getScrollX() + 1;
        if(scrollPos >= scrollMax) {
            scrollPos = 0;
        }
        horizontalScrollview.scrollTo(scrollPos, 0);
    }

    /**
     * Enlarges the tapped item by 20% around its centre. fillAfter keeps it enlarged after the
     * animation ends.
     */
    public Animation scaleFaceUpAnimation(){
        Animation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing isFaceDown at start blocks taps on other items until the shrink
                // animation finishes.
                isFaceDown = false;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Any pending shrink from an earlier tap is cancelled, so only one shrink is ever
                // queued.
                if(faceTimer != null){
                    faceTimer.cancel();
                    faceTimer = null;
                }
                faceTimer = new Timer();
                if(faceAnimationSchedule != null){
                    faceAnimationSchedule.cancel();
                    faceAnimationSchedule = null;
                }
                faceAnimationSchedule = new TimerTask() {
                    @Override
                    public void run() {
                        faceScaleHandler.sendEmptyMessage(0);
                    }
                };
                // The item stays enlarged for 1550 ms. A full cycle takes 500 + 1550 + 500 = 2550
                // ms, which finishes before auto-scroll resumes at 3500 ms.
                faceTimer.schedule(faceAnimationSchedule, 1550);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        return scaleAnim;
    }

    public Animation scaleFaceDownAnimation(int duration){
        Animation scaleAnim = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Taps are accepted again only once the item is back to normal size.
                isFaceDown = true;
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        return scaleAnim;
    }

    public void stopAutoScrolling(){
        if (scrollTimer != null) {
            // A cancelled Timer cannot be reused, so it is nulled to let startAutoScrolling build
            // a new one.
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    public void addImagesToView(){
        try {
            // Existing items are removed first, so calling this again does not duplicate the
            // strip.
            horizontalOuterLayout.removeAllViews();
        }catch (Exception e){e.printStackTrace();}
        for (int i=0; i< TITLE.size(); i++) {

            final TextView lang = new TextView(getActivity());
            String text = (String)TITLE.get(i);
            lang.setText(""+text);

            lang.setBackgroundResource(R.drawable.custom_border);
            lang.setTextColor(getResources().getColor(R.color.black));
            lang.setPadding(5,5,5,5);
            lang.setGravity(Gravity.CENTER);
            lang.setTextSize(12);
            // The tag keeps the item's index into TITLE.
            lang.setTag(i);
            lang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while any item is enlarged or still shrinking.
                    if(isFaceDown) {
                        if (clickTimer != null) {
                            clickTimer.cancel();
                            clickTimer = null;
                        }
                        clickedButton = (TextView) view;
                        // Auto-scroll pauses so the enlarged item stays in view. The task below
                        // restarts it after 3500 ms.
                        stopAutoScrolling();
                        clickedButton.startAnimation(scaleFaceUpAnimation());
                        clickedButton.setSelected(true);
                        clickTimer = new Timer();
                        if (clickSchedule != null) {
                            clickSchedule.cancel();
                            clickSchedule = null;
                        }
                        clickSchedule = new TimerTask() {
                            @Override
                            public void run() {
                                startAutoScrolling();
                            }
                        };
                        clickTimer.schedule(clickSchedule, 3500);
                    }
                }
            });
            // The size and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                    150,100);
            params.setMargins(10,10,10,10);
            lang.setLayoutParams(params);
            horizontalOuterLayout.addView(lang);
        }
    }

    /**
     * The timers and tasks are static and outlive this instance. They are stopped and nulled here
     * so they do not keep firing into a destroyed fragment, and so the next instance passes the
     * null checks and starts fresh.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            clearTimerTaks(clickSchedule);
            clearTimerTaks(scrollerSchedule);
            clearTimerTaks(faceAnimationSchedule);
            clearTimers(scrollTimer);
            clearTimers(clickTimer);
            clearTimers(faceTimer);
            clickSchedule = null;
            scrollerSchedule = null;
            faceAnimationSchedule = null;
            scrollTimer = null;
            clickTimer = null;
            faceTimer = null;
        }catch (Exception e){e.printStackTrace();}
    }

}
