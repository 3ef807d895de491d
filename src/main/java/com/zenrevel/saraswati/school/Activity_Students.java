package com.zenrevel.saraswati.school;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dashboard fragment that also receives the value-selection callbacks of a pie chart.
 */
public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
    /**
     * Static and boxed, so one flag is shared by every instance of this fragment; it starts as
     * true.
     */
    public static Boolean isFaceDown = true;
    /**
     * Static like the other timers and views here, so they are shared across instances and outlive
     * a recreated fragment.
     */
    public static Timer clickTimer;
    public static TimerTask clickSchedule;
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
    String big = "";
    String small = "";
    String STANDARD_ID = "";
    String SECTION_ID = "";
    String GRADE_ID = "";
    String school = "";
    TextView student_name;
    ImageButton stu_profile, stu_timetable, stu_attendnce, stu_result, stu_fees, stu_plan, stu_library, stu_circular, stu_calendar, stu_parents, stu_work;
    ImageButton teacher, child_remark, leave, holiday, exam, result, pdesk, assignment;
    String name1 = "";
    String USER_ID1 = "";
    String INSTITUTE_ID1 = "";
    String EMAIL1 = "";
    String CT_FULL_NAME1 = "";
    String STUD_FATHER_NAME1 = "";
    String STUD_MOTHER_NAME1 = "";
    String STUD_GENDER1 = "";
    String BIRTHDATE1 = "";
    String PERM_ADDRESS1 = "";
    String MOBILE1 = "";
    String ACADEMIC_YEAR1 = "";
    String BRANCH1 = "";
    String ENROLLMENT_NO1 = "";
    String STUDENT_PHOTO_PATH1 = "";
    String SUB_INSTITUTE_ID1 = "";
    String CURRENT_YEAR1 = "";
    String CURRENT_MP1 = "";
    String SECTION_NAME1 = "";
    String MEDIUM1 = "";
    String big1 = "";
    String small1 = "";
    String STANDARD_ID1 = "";
    String SECTION_ID1 = "";
    String GRADE_ID1 = "";
    String school1 = "";
    String CODE1 = "";
    ConnectionDetector cd;
    SessionManager session;
    ImageLoader imageLoader;
    String regId;
    String s;

    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    LayoutInflater inflater;
    LinearLayout option_layout, result_layout;
    TextView result_text, princi_text, table;
    LinearLayout sb11, holi_lin, cir_lin;
    LinearLayout mLinearLayoutHeader;
    LinearLayout header_layout;
    /**
     * Scroll position and limit start at 0 and are shared by all instances, since they are static.
     */
    public static int scrollPos = 0;
    public static int scrollMax = 0;
    public static LinearLayout horizontalOuterLayout;
    public static HorizontalScrollView horizontalScrollview;
    public static Timer scrollTimer;
    public static TimerTask scrollerSchedule;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView log_out;
    String url = "";

    /**
     * The "\n" splits each label onto two lines.
     */
    protected String[] unlimited = {"Present\nDays", "Absent\nDays"};

    ArrayList<String> TITLE = new ArrayList<String>();
    ArrayList<String> Total_Cnt = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    String tot_cnt = "";
    String absent_cnt = "";
    public static TextView clickedButton;
    String imei1 = "";
    String email = "";
    String VER = "";
    String CVER = "";
    String user = "";
    String pass = "";
    String imei = "";

    ArrayList<Image> images = new ArrayList<Image>();
    Bundle bund;
    PieChart mChart;
    MaterialSection section;

    Bitmap b, scaled1;
    SpannableString bar1, bar;
    ValueAnimator mAnimator;
    HorizontalView gallery1;
    ImageView stu_image;
    public static TimerTask faceAnimationSchedule;
    public static Timer faceTimer;
    TextView power2, shome, scal, splan, sprofile, sresult, sfees, sparent, scircular, sattendance, slibrary;
    TextView choliday, cexam, cmark, cleave, cteacher, cassignment, en_no, en_yr, en_br;
    TextView cir_title;
    // Flips the selected button face-down again once a message arrives
    private Handler faceScaleHandler = new Handler() {
        // Created when the fragment is constructed, so messages are handled on the looper of that
        // thread; the message content is ignored, and any message triggers the check.
        @Override
        public void handleMessage(Message msg) {
            // clickedButton is static and must be assigned before a message arrives, or this
            // throws a NullPointerException.
            if (clickedButton.isSelected()) {
                // Only a selected button is turned face-down; an unselected one is left unchanged.
                clickedButton.startAnimation(scaleFaceDownAnimation(500));
            }
        }
    };

}
