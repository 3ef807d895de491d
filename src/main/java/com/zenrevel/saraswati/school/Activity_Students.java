/*
 * Builds a student dashboard screen. It takes the student's details from its arguments and shows
 * the name, enrollment data and photo, an attendance pie chart, a scrolling strip of holiday
 * titles and a line of circular dates, all first read from a per-user SharedPreferences cache. It
 * then starts background tasks: one registers the device's messaging token, a second re-sends the
 * stored login to refresh the cached profiles and version data, and a third fetches fresh
 * dashboard counts, which its onPostExecute copies into the shared lists, writes back to the cache
 * and redraws. Almost every icon and label forwards the same 26 argument keys to another fragment
 * placed in frame_container, and the chart callbacks open Attendance the same way. The holiday
 * strip moves one pixel per timer tick on the UI thread. Tapping a title pauses the strip,
 * enlarges the title, shrinks it and resumes scrolling through static Timer and TimerTask fields,
 * which onDestroy cancels.
 */
package com.zenrevel.saraswati.school;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as mChart's selection listener in onCreateView, so both chart callbacks below
 * run on taps inside the pie chart.
 */
public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
    /**
     * Static, so every instance shares it. It is true while no holiday title is enlarged.
     * scaleFaceUpAnimation clears it when a title starts growing and scaleFaceDownAnimation sets
     * it again when shrinking ends. Title clicks are ignored while it is false, so a second tap
     * cannot restart the grow-and-shrink sequence midway.
     */
    public static Boolean isFaceDown = true;
    /**
     * Resumes auto-scrolling 3500 ms after a title click. A newer click cancels it first, so only
     * the latest click's resume is pending. Like the other timers it is static, so onDestroy has
     * to cancel it and null it for the next instance.
     */
    public static Timer clickTimer;
    /**
     * The task held by clickTimer, kept so that a later click or onDestroy can cancel it.
     */
    public static TimerTask clickSchedule;
    /**
     * This block is filled from the fragment arguments in onCreateView and forwarded unchanged,
     * under the same keys, in every navigation bundle. A key missing from the arguments sets the
     * field to null, not to the empty default.
     */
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
    /**
     * Icons here and TextView labels further down come in pairs that open the same destination.
     * Each view has its own listener holding its own copy of the bundle code.
     */
    ImageButton stu_profile, stu_timetable, stu_attendnce, stu_result, stu_fees, stu_plan, stu_library, stu_circular, stu_calendar, stu_parents, stu_work;
    ImageButton teacher, child_remark, leave, holiday, exam, result, pdesk, assignment;
    /**
     * Per-student parse buffers for the login task. Each pass of its loop overwrites them and then
     * copies them into a new ProfileDetails, so after the task they hold the last student read.
     * The forwarded fields above are not changed by login.
     */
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
    /**
     * Filled from each student's verification code field and handed to that student's
     * ProfileDetails.
     */
    String CODE1 = "";
    /**
     * Queried before the login and dashboard tasks start and again to decide whether the offline
     * dialog appears.
     */
    ConnectionDetector cd;
    SessionManager session;
    /**
     * Created in onCreateView and then replaced by ImageAdapter's constructor with one built on
     * the application context. loadPhoto uses whichever instance is current when the photo is
     * tapped.
     */
    ImageLoader imageLoader;
    /**
     * Messaging token sent by gcm_reg. It is set to the empty string when no token is ready, so
     * gcm_reg can detect that case and ask again on its own thread.
     */
    String regId;
    /**
     * HTML source of the chart center text, rebuilt on each generateCenterSpannableText call.
     */
    String s;

    /**
     * Student profiles for the current login. onCreateView rebuilds it from the profile
     * preferences, then the login task clears and refills it, and its onPostExecute writes it back
     * to the same preferences.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
    /**
     * Assigned in ImageAdapter's constructor and used by its getView. The parameter of the same
     * name in onCreateView shadows it there.
     */
    LayoutInflater inflater;
    LinearLayout option_layout, result_layout;
    TextView result_text, princi_text, table;
    LinearLayout sb11, holi_lin, cir_lin;
    LinearLayout mLinearLayoutHeader;
    LinearLayout header_layout;
    /**
     * Current horizontal offset of the holiday strip, recomputed from getScrollX on every tick.
     */
    public static int scrollPos = 0;
    /**
     * Offset at which the strip wraps back to 0, set after the first layout pass by
     * getScrollMaxAmount.
     */
    public static int scrollMax = 0;
    /**
     * Static view references that point at the views of the most recently created instance.
     */
    public static LinearLayout horizontalOuterLayout;
    public static HorizontalScrollView horizontalScrollview;
    /**
     * Drives auto-scrolling. A null value means it is stopped, and startAutoScrolling checks for
     * that, so repeated calls do not start a second timer.
     */
    public static Timer scrollTimer;
    public static TimerTask scrollerSchedule;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView log_out;
    String url = "";

    /**
     * Labels for the present and absent slices, in the order setData adds the entries.
     */
    protected String[] sliceLabels = {"Present\nDays", "Absent\nDays"};

    /**
     * Holiday titles, total counts, absent counts and circular dates for the dashboard. They are
     * filled from the cache at creation and replaced by the dashboard task. Only the first
     * Total_Cnt and Absent_Cnt entries feed the chart.
     */
    ArrayList<String> TITLE = new ArrayList<String>();
    ArrayList<String> Total_Cnt = new ArrayList<String>();
    ArrayList<String> Absent_Cnt = new ArrayList<String>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<String>();
    /**
     * Rebuilt from the cache in onCreateView. The dashboard task clears it and does not refill it.
     */
    ArrayList<Dashboard> dashboard = new ArrayList<Dashboard>();
    /**
     * String counts parsed by setData and generateCenterSpannableText. They stay empty when
     * nothing is cached, and both methods then hit a NumberFormatException inside their own try.
     */
    String tot_cnt = "";
    String absent_cnt = "";
    /**
     * The holiday title tapped last. faceScaleHandler shrinks this view when the delayed message
     * arrives.
     */
    public static TextView clickedButton;
    /**
     * Device id from Constants, sent as imei_no by gcm_reg. It is separate from the imei field
     * below, which comes from preferences.
     */
    String imei1 = "";
    String email = "";
    String VER = "";
    String CVER = "";
    /**
     * Credentials read from the login preferences and re-sent by the login task on creation and on
     * each swipe refresh.
     */
    String user = "";
    String pass = "";
    /**
     * Value stored under imei in the gcmdetails preferences, sent as imei_no by the login task.
     */
    String imei = "";

    /**
     * Image entries appended by back_img. Each login run clears it, and each back_img completion
     * rewrites the whole list into the imgs preferences.
     */
    ArrayList<Image> images = new ArrayList<Image>();
    Bundle bund;
    PieChart mChart;
    /**
     * Only setTitle is called on it, next to getActivity().setTitle, in the click handlers and the
     * chart callbacks.
     */
    MaterialSection section;

    /**
     * b takes the bitmap passed to back_img's onPostExecute and scaled1 the one its doInBackground
     * decoded. Both are encoded into the same Image entry.
     */
    Bitmap b, scaled1;
    /**
     * bar keeps the last center-text spannable, which is returned again when a new one cannot be
     * built.
     */
    SpannableString bar1, bar;
    /**
     * Expand animator for sb11, built on the first pre-draw pass to run from 1 to sb11's measured
     * height. collapse builds a local animator of its own and leaves this one alone.
     */
    ValueAnimator mAnimator;
    HorizontalView holidayGallery;
    ImageView stu_image;
    /**
     * Posts the shrink message 1550 ms after a title finishes growing.
     */
    public static TimerTask faceAnimationSchedule;
    public static Timer faceTimer;
    TextView power2, shome, scal, splan, sprofile, sresult, sfees, sparent, scircular, sattendance, slibrary;
    TextView choliday, cexam, cmark, cleave, cteacher, cassignment, en_no, en_yr, en_br;
    TextView cir_title;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * fragment, normally the main thread. faceTimer's task sends the message from a timer thread,
     * and this hop lets the shrink animation start on the thread that may touch views. It shrinks
     * the title only while clickedButton is still selected.
     */
    private Handler faceScaleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (clickedButton.isSelected()) {
                clickedButton.startAnimation(scaleFaceDownAnimation(500));
            }
        }
    };

    /**
     * Does all setup in one pass: views and helpers, arguments, the cached dashboard and profiles,
     * the chart, every click listener, swipe refresh and the expanding header. The network tasks
     * start last. Views must be looked up before the cache block runs, because that block fills
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_student, container, false);

        horizontalScrollview = (HorizontalScrollView) rootView.findViewById(R.id.horiztonal_scrollview_id);
        horizontalOuterLayout = (LinearLayout) rootView.findViewById(R.id.horiztonal_outer_layout_id);

        // The strip is moved only by the timer, so the scrollbar is hidden.
        horizontalScrollview.setHorizontalScrollBarEnabled(false);

        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        imageLoader=new ImageLoader(getActivity());



        sb11 = (LinearLayout) rootView.findViewById(R.id.sb11);
        mLinearLayoutHeader = (LinearLayout) rootView.findViewById(R.id.header_punch);

        try {
            final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

             // On failure imei1 stays empty, and gcm_reg then sends an empty device id.
             imei1 = Constants.getDeviceId(getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // getToken can return null before a token exists. The empty string marks that case so
            // gcm_reg fetches the token again.
            regId  = FirebaseInstanceId.getInstance().getToken();

            if (regId == null) {
                regId = "";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // Walks every account and keeps the last name that matches the email pattern, so with
            // two matching accounts the second one wins and names that are not email addresses are
            // skipped. Any failure is printed and email stays empty.
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getActivity()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    email = account.name;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // May be null when the fragment was created without arguments. The next block then throws
        // on its first read and every field keeps its empty default.
        bund = getArguments();

        // getString returns null for an absent key, and the "" + field concatenations used later
        // then display the text null.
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
            STANDARD_ID=bund.getString("STANDARD_ID");
            SECTION_ID=bund.getString("SECTION_ID");
            GRADE_ID=bund.getString("GRADE_ID");
            big=bund.getString("big");
            small=bund.getString("small");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Created here only so the handlers can call its setTitle.
        section = new MaterialSection<>(getActivity(), 1, true, MaterialSection.TARGET_FRAGMENT);

        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        sb11 = (LinearLayout) rootView.findViewById(R.id.sb11);
        holi_lin = (LinearLayout) rootView.findViewById(R.id.holi_lin);
        cir_lin = (LinearLayout) rootView.findViewById(R.id.cir_lin);
        result_layout = (LinearLayout) rootView.findViewById(R.id.result_layout);

        // Replaced further down by the R.color.text background once the layouts are looked up
        // again.
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        log_out = (ImageView) rootView.findViewById(R.id.log_out);
        stu_image = (ImageView) rootView.findViewById(R.id.stu_image);
        student_name = (TextView) rootView.findViewById(R.id.student_name);

        student_name.setTextColor(Color.parseColor("#ffffff"));

        holidayGallery = (HorizontalView) rootView.findViewById(R.id.gallery_stu);

        // When session.checkLogin() is false the student's name and the option grid are shown.
        // Otherwise a fixed heading replaces the name and the grid is hidden.
        if (!session.checkLogin()) {

            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            student_name.setText(""+name);
            option_layout.setVisibility(View.VISIBLE);

        } else {
            student_name.setText("Student Details");
            option_layout.setVisibility(View.GONE);

        }

        // Registration runs on every view creation, online or not. Its failures are only logged.
        new gcm_reg().execute();

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorScheme(R.color.text, R.color.text, R.color.text);

        en_no = (TextView) rootView.findViewById(R.id.en_no);
        // The "" + prefix turns a null field into visible text instead of a null argument.
        en_no.setText("" + ENROLLMENT_NO);
        en_br = (TextView) rootView.findViewById(R.id.en_br);
        en_br.setText("" + BRANCH);
        en_yr = (TextView) rootView.findViewById(R.id.en_yr);
        en_yr.setText("" +MEDIUM);
        cir_title = (TextView) rootView.findViewById(R.id.cir_title);
        // A TextView's marquee scrolls only while the view is selected, so this keeps a long
        // circular list moving when the layout sets marquee ellipsizing.
        cir_title.setSelected(true);

        mChart = (PieChart) rootView.findViewById(R.id.chart1);
        // Slices are drawn as shares of their sum, so setData's multiplication by 100 leaves the
        // displayed proportions unchanged.
        mChart.setUsePercentValues(true);
        Description description = new Description();
        // Empty description text keeps the library's default corner label from showing.
        description.setTextColor(ColorTemplate.VORDIPLOM_COLORS[2]);
        description.setText("");
        mChart.setDescription(description);
        // Extra space around the pie, in the order left, top, right, bottom.
        mChart.setExtraOffsets(5, 10, 5, 5);
        // A coefficient close to 1 makes a flicked chart keep spinning longer before it stops.
        mChart.setDragDecelerationFrictionCoef(0.95f);

        stu_profile = (ImageButton) rootView.findViewById(R.id.stu_profile);
        // Icons alternate between theme colors from resources and fixed hex tints; setColorFilter
        // recolors each icon's own pixels.
        stu_profile.setColorFilter(getResources().getColor(R.color.text));

        stu_attendnce = (ImageButton) rootView.findViewById(R.id.stu_attendnce);
        stu_attendnce.setColorFilter(getResources().getColor(R.color.text));

        assignment = (ImageButton) rootView.findViewById(R.id.assignment);
        assignment.setColorFilter(Color.parseColor("#AD4A84"));

        stu_circular = (ImageButton) rootView.findViewById(R.id.stu_circular);
        stu_circular.setColorFilter(getResources().getColor(R.color.text));

        stu_timetable = (ImageButton) rootView.findViewById(R.id.stu_timetable);
        stu_timetable.setColorFilter(Color.parseColor("#A65E49"));

        teacher = (ImageButton) rootView.findViewById(R.id.teacher);
        teacher.setColorFilter(getResources().getColor(R.color.text));

        exam = (ImageButton) rootView.findViewById(R.id.exam);
        exam.setColorFilter(Color.parseColor("#79B217"));

        stu_result = (ImageButton) rootView.findViewById(R.id.stu_result);
        stu_result.setColorFilter(Color.parseColor("#ED7E19"));

        stu_fees = (ImageButton) rootView.findViewById(R.id.stu_fees);
        stu_fees.setColorFilter(Color.parseColor("#A65E49"));

        child_remark = (ImageButton) rootView.findViewById(R.id.child_remark);
        child_remark.setColorFilter(Color.parseColor("#AD4A84"));

        stu_library = (ImageButton) rootView.findViewById(R.id.stu_library);
        stu_library.setColorFilter(Color.parseColor("#79B217"));

        pdesk = (ImageButton) rootView.findViewById(R.id.pdesk);
        pdesk.setColorFilter(Color.parseColor("#AD4A84"));

        leave = (ImageButton) rootView.findViewById(R.id.leave);
        leave.setColorFilter(getResources().getColor(R.color.blue));

        stu_parents = (ImageButton) rootView.findViewById(R.id.stu_parents);
        stu_parents.setColorFilter(Color.parseColor("#A65E49"));

        stu_calendar = (ImageButton) rootView.findViewById(R.id.stu_calendar);
        stu_calendar.setColorFilter(getResources().getColor(R.color.text));

        holiday = (ImageButton) rootView.findViewById(R.id.holiday);
        holiday.setColorFilter(getResources().getColor(R.color.text));

        stu_plan = (ImageButton) rootView.findViewById(R.id.stu_plan);
        stu_plan.setColorFilter(Color.parseColor("#79B217"));

        stu_work = (ImageButton) rootView.findViewById(R.id.stu_work);
        stu_work.setColorFilter(getResources().getColor(R.color.blue));

        result = (ImageButton) rootView.findViewById(R.id.result);
        result.setColorFilter(Color.parseColor("#ED7E19"));

        // Text labels that open the same screens as the icons above; each gets its own listener
        // below.
        sprofile = (TextView) rootView.findViewById(R.id.sprofile);

        sattendance = (TextView) rootView.findViewById(R.id.sattendance);

        cassignment = (TextView) rootView.findViewById(R.id.cassignment);

        scircular = (TextView) rootView.findViewById(R.id.scircular);

        cteacher = (TextView) rootView.findViewById(R.id.cteacher);

        cexam = (TextView) rootView.findViewById(R.id.cexam);

        sresult = (TextView) rootView.findViewById(R.id.sresult);

        sfees = (TextView) rootView.findViewById(R.id.sfees);

        cmark = (TextView) rootView.findViewById(R.id.cmark);

        slibrary = (TextView) rootView.findViewById(R.id.slibrary);

        table = (TextView) rootView.findViewById(R.id.table);

        princi_text = (TextView) rootView.findViewById(R.id.princi_text);

        cleave = (TextView) rootView.findViewById(R.id.cleave);

        sparent = (TextView) rootView.findViewById(R.id.sparent);

        scal = (TextView) rootView.findViewById(R.id.scal);

        choliday = (TextView) rootView.findViewById(R.id.choliday);

        splan = (TextView) rootView.findViewById(R.id.splan);

        shome = (TextView) rootView.findViewById(R.id.shome);

        result_text = (TextView) rootView.findViewById(R.id.result_text);

        power2 = (TextView) rootView.findViewById(R.id.power2);


        // Footer text is the powered-by string plus the installed version name, for example
        // "<power string> | v2.4". If the lookup fails, power2 keeps its layout text.
        String pkg = getActivity().getPackageName();
        String ver = null;

        try {
            String ver_str = getResources().getString(R.string.power);
            ver = getActivity().getPackageManager().getPackageInfo("" + pkg, 0).versionName;
            power2.setText("" + ver_str + " | v" + ver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Looked up a second time; the background set here replaces the white one applied earlier.
        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));


        // These credentials are what the login task re-posts; if the preferences are empty, the
        // task posts empty strings.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "login", Context.MODE_PRIVATE);
            user = prefs.getString("user", "");
            pass = prefs.getString("pass", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing entry gives an empty imei, which the login task sends as it is.
        try {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("gcmdetails", Context.MODE_PRIVATE);
            imei = sharedPreferences.getString("imei", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try {
            // Picasso throws on an empty path, which is caught here, so the placeholder stays. On
            // success the photo replaces the placeholder asynchronously.
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // The cache is a separate preferences file per USER_ID. Bare keys hold the counts, and
            // keys with an index suffix, such as Total_Cnt0 and Total_Cnt1, hold the values, so
            // the count key and the entries do not collide.
            final SharedPreferences sharedpreferences = getActivity().getSharedPreferences("dashboard"+USER_ID, Context.MODE_PRIVATE);
            int d_size = sharedpreferences.getInt("dashboard_size", 0);
            int TITLE_size = sharedpreferences.getInt("TITLE_size", 0);
            int Total_Cnt_size = sharedpreferences.getInt("Total_Cnt", 0);
            int Absent_Cnt_size = sharedpreferences.getInt("Absent_Cnt", 0);
            int C_size = sharedpreferences.getInt("CIRCULAR_DATE", 0);

            dashboard.clear();
            // Each Dashboard is assembled from the entries at the same index in four lists; an
            // index with no entry reads as an empty string.
            for (int i = 0; i < d_size; i++) {
                dashboard.add(new Dashboard(sharedpreferences.getString("Absent_Cnt" + i, ""),
                        sharedpreferences.getString("Total_Cnt" + i, ""),
                        sharedpreferences.getString("CIRCULAR_DATE" + i, ""),
                        sharedpreferences.getString("holiday_title" + i, "")));
            }

            // Cleared before reading so that a view re-created on the same instance does not add
            // duplicates.
            Total_Cnt.clear();
            Absent_Cnt.clear();
            CIRCULAR_DATE.clear();
            for (int i = 0; i < Total_Cnt_size; i++) {
                Total_Cnt.add(sharedpreferences.getString("Total_Cnt" + i, ""));
            }
            for (int i = 0; i < Absent_Cnt_size; i++) {
                Absent_Cnt.add(sharedpreferences.getString("Absent_Cnt" + i, ""));
            }
            for (int i = 0; i < C_size; i++) {
                CIRCULAR_DATE.add(sharedpreferences.getString("CIRCULAR_DATE" + i, ""));
            }

            // The chart uses the first entry of each list. With an empty cache get(0) throws, the
            // catch prints it, and tot_cnt and absent_cnt stay empty.
            try {
                tot_cnt = Total_Cnt.get(0);
                absent_cnt = Absent_Cnt.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Titles come from TITLE0, TITLE1 and so on, up to the stored TITLE_size.
            TITLE.clear();
            for (int i = 0; i < TITLE_size; i++) {
                TITLE.add(sharedpreferences.getString("TITLE" + i, ""));
            }
            if(TITLE.size()>0){
                holi_lin.setVisibility(View.GONE);
            }else{
                holi_lin.setVisibility(View.GONE);
            }
            // This line sits inside the cache try. If reading the cache throws before this point,
            // holidayGallery gets no adapter and addImagesToView() is skipped as well.
            holidayGallery.setAdapter(new ImageAdapter(getActivity()));

            // Joins every cached CIRCULAR_DATE with a trailing comma and then drops the last
            // character. For example, entries "A" and "B" build "A,B," and show "A,B". With no
            // cached circulars the buffer is empty, so deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException. The catch then leaves cir_title with the text it
            // already had.
            try {
                StringBuffer spc = new StringBuffer();
                for(String ds: CIRCULAR_DATE) {
                    spc.append(ds + ",");
                }
                spc.deleteCharAt(spc.length() - 1);
                cir_title.setText("" + Html.fromHtml(spc.toString()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Builds the title chips from the cached TITLE list so the strip has content before
            // any network reply.
            addImagesToView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Tapping the header photo opens the full-size photo dialog.
        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });

        // Measured widths are 0 until the first layout. Waiting for it, and removing the listener
        // on the first call, computes the wrap point and starts scrolling exactly once per layout
        // tree.
        horizontalOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                horizontalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getScrollMaxAmount();
                startAutoScrolling();
            }
        });


        // Rebuilt from the profile preferences the login task writes, using Statu_size entries
        // with the same indexed keys. An empty file gives an empty list.
        final SharedPreferences sharedpreferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        int d_size = sharedpreferences.getInt("Statu_size", 0);

        profile.clear();
        for (int i = 0; i < d_size; i++) {
            profile.add(new ProfileDetails(sharedpreferences.getString("name" + i, ""), sharedpreferences.getString("USER_ID" + i, ""), sharedpreferences.getString("INSTITUTE_ID" + i, ""),
                    sharedpreferences.getString("SUB_INSTITUTE_ID" + i, ""), sharedpreferences.getString("CURRENT_YEAR" + i, ""), sharedpreferences.getString("CURRENT_MP" + i, ""),
                    sharedpreferences.getString("EMAIL" + i, ""), sharedpreferences.getString("CT_FULL_NAME" + i, ""), sharedpreferences.getString("STUD_FATHER_NAME" + i, ""),
                    sharedpreferences.getString("STUD_MOTHER_NAME" + i, ""), sharedpreferences.getString("STUD_GENDER" + i, ""), sharedpreferences.getString("BIRTHDATE" + i, ""),
                    sharedpreferences.getString("PERM_ADDRESS" + i, ""), sharedpreferences.getString("MOBILE" + i, ""), sharedpreferences.getString("ACADEMIC_YEAR" + i, ""),
                    sharedpreferences.getString("BRANCH" + i, ""), sharedpreferences.getString("ENROLLMENT_NO" + i, ""), sharedpreferences.getString("SECTION_NAME" + i, ""),
                    sharedpreferences.getString("STUDENT_PHOTO_PATH" + i, ""), sharedpreferences.getString("MEDIUM" + i, ""),
                    sharedpreferences.getString("CODE"+i,""),sharedpreferences.getString("STANDARD_ID"+i,""),sharedpreferences.getString("SECTION_ID"+i,""),sharedpreferences.getString("GRADE_ID"+i,""),
                            sharedpreferences.getString("SCHOOL" + i, "")));
        }

        // Re-sending the stored login refreshes the cached profiles and version data. Its reply
        // can log the user out or offer an update.
        if (cd.isConnectingToInternet()) {
            new login().execute();
        }

        // The typeface is loaded from the app's assets for the center text.
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));
        // Built from the cached counts; the dashboard task replaces it after a successful fetch.
        mChart.setCenterText(generateCenterSpannableText());

        mChart.setCenterTextSize(10f);
        mChart.setDrawHoleEnabled(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the pie radius, so a 61 ring around a 58 hole leaves a 3
        // percent translucent band.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        // With tap highlighting on, a tap on a slice reaches onValueSelected, which leaves this
        // screen for Attendance.
        mChart.setHighlightPerTapEnabled(true);
        mChart.setOnChartValueSelectedListener(this);

        // Fills the chart from tot_cnt and absent_cnt as they were loaded from the cache.
        setData(2, 100);
        // The slices grow vertically over 1400 ms.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        // The legend sits to the right of the pie, with 7 units of horizontal spacing and no
        // vertical gap.
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // Opens Profile. The bundle re-sends the 26 keys this fragment read from its arguments,
        // under the same names, using the field values at tap time. replace() without
        // addToBackStack removes this dashboard from frame_container, so the back key does not
        // bring it back through the fragment back stack.
        stu_profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Profile();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Profile");
                section.setTitle("Profile");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Profile label: it builds the same 26-key bundle and sets the same titles as stu_profile,
        // so a change to one handler has to be copied to the other.
        sprofile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Profile();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Profile");
                section.setTitle("Profile");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Opens Attendance with the standard bundle. The label below and both chart callbacks open
        // the same fragment with the same keys.
        stu_attendnce.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment =  new Attendance();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Attendance");
                section.setTitle("Attendance");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }

        });

        // Label twin of stu_attendnce, with an identical bundle and titles.
        sattendance.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment =  new Attendance();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Attendance");
                section.setTitle("Attendance");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Opens Assignment with the standard bundle. The activity title and the section title both
        // read "Assignment / Project Work".
        assignment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);
                Fragment newFragment = new Assignment();
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Assignment / Project Work");
                section.setTitle("Assignment / Project Work");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of the assignment icon, with the same destination, bundle and titles.
        cassignment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Assignment();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Assignment / Project Work");
                section.setTitle("Assignment / Project Work");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // The whole circular row, including the scrolling dates in cir_title, opens Events titled
        // "Circular & Events".
        cir_lin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Events();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Circular & Events");
                section.setTitle("Circular & Events");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Events again, with the same bundle as cir_lin; stu_circular below reuses this listener.
        scircular.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Events();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Circular & Events");
                section.setTitle("Circular & Events");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // The circular icon opens Events like its scircular label.
        stu_circular.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs scircular's listener and its click feedback, so any change
                // made there also reaches the icon.
                scircular.performClick();
            }
        });

        // Opens TimeTable titled "Time Table" with the standard bundle.
        stu_timetable.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TimeTable();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Time Table");
                section.setTitle("Time Table");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // The table label opens the same TimeTable screen as stu_timetable.
        table.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TimeTable();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Time Table");
                section.setTitle("Time Table");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // The result area opens Result_GSEB, as does the result icon below.
        result_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);


                // The transaction is assigned only after the fragment has its arguments; nothing
                // is committed until the chain at the end.
                FragmentTransaction transaction;

                Fragment newFragment = new Result_GSEB();
                newFragment.setArguments(bundle);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Result");
                section.setTitle("Result");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Same Result_GSEB destination as result_layout.
        result.setOnClickListener(new OnClickListener() {

            // Bundle and titles match result_layout, so the icon and the area cannot lead to
            // different Result_GSEB screens as long as both are kept in step.
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);


                FragmentTransaction transaction;

                Fragment newFragment = new Result_GSEB();
                newFragment.setArguments(bundle);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Result");
                section.setTitle("Result");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Opens Home with the standard bundle under the title "HomeWork".
        stu_work.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);


                Fragment newFragment = new Home();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("HomeWork");
                section.setTitle("HomeWork");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of stu_work, also opening Home.
        shome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);


                Fragment newFragment = new Home();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("HomeWork");
                section.setTitle("HomeWork");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Opens Teacher_1 titled "Teacher" with the standard bundle.
        teacher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Teacher_1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Teacher");
                section.setTitle("Teacher");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Label twin of the teacher icon.
        cteacher.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);
                Fragment newFragment = new Teacher_1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Teacher");
                section.setTitle("Teacher");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Opens Exam under the title "Exam Schedule". The commit is chained directly on replace().
        exam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);
                Fragment newFragment = new Exam();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Exam Schedule");
                section.setTitle("Exam Schedule");

                transaction.replace(R.id.frame_container, newFragment).commit();


            }
        });

        // Label twin of exam.
        cexam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);
                Fragment newFragment = new Exam();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Exam Schedule");
                section.setTitle("Exam Schedule");

                transaction.replace(R.id.frame_container, newFragment).commit();


            }
        });

        // This icon opens TrustCalendar titled "Calendar". The same screen is reached from
        // sresult, stu_calendar and scal.
        stu_result.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TrustCalendar();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of stu_result, also opening TrustCalendar.
        sresult.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TrustCalendar();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Opens Fees with the standard bundle.
        stu_fees.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Fees();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Fees");
                section.setTitle("Fees");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of stu_fees.
        sfees.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Fees();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Fees");
                section.setTitle("Fees");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Opens ChildRemark titled "Student Remarks".
        child_remark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new ChildRemark();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Student Remarks");
                section.setTitle("Student Remarks");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Label twin of child_remark.
        cmark.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new ChildRemark();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Student Remarks");
                section.setTitle("Student Remarks");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Opens Library with the standard bundle.
        stu_library.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Library();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Library");
                section.setTitle("Library");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of stu_library.
        slibrary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Library();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Library");
                section.setTitle("Library");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Opens Principal_Desk_1 titled "Principal's Desk".
        pdesk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Principal_Desk_1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Principal's Desk");
                section.setTitle("Principal's Desk");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of pdesk.
        princi_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Principal_Desk_1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Principal's Desk");
                section.setTitle("Principal's Desk");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });


        // Opens LeaveApplication with the standard bundle.
        leave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new LeaveApplication();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Leave Application");
                section.setTitle("Leave Application");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of leave.
        cleave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new LeaveApplication();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                getActivity().setTitle("Leave Application");
                section.setTitle("Leave Application");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });


        // Opens NotificationFragment. The sparent label goes to the same place.
        stu_parents.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new NotificationFragment();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // This path gives NotificationFragment the full 26-key bundle, while the
                // options-menu note item opens it with only school and MOBILE under the title
                // "Notification Hub".
                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Same NotificationFragment destination as the stu_parents icon.
        sparent.setOnClickListener(new OnClickListener() {

            // Builds the same full bundle as stu_parents.
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new NotificationFragment();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Opens TrustCalendar, like stu_result, sresult and scal.
        stu_calendar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TrustCalendar();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });

        // Label twin of stu_calendar.
        scal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new TrustCalendar();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Calendar");
                section.setTitle("Calendar");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();


            }
        });


        // Opens HolidayList1 titled "Holiday List"; the holiday strip on this screen has no link
        // there.
        holiday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new HolidayList1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Holiday List");
                section.setTitle("Holiday List");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Label twin of the holiday icon.
        choliday.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new HolidayList1();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Holiday List");
                section.setTitle("Holiday List");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Opens Plan titled "Monthly Plan".
        stu_plan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Plan();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Monthly Plan");
                section.setTitle("Monthly Plan");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Label twin of stu_plan.
        splan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();

                bundle.putString("school", school);
                bundle.putString("name", name);
                bundle.putString("USER_ID", USER_ID);
                bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
                bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
                bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
                bundle.putString("CURRENT_MP", CURRENT_MP);
                bundle.putString("EMAIL", EMAIL);
                bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
                bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
                bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
                bundle.putString("STUD_GENDER", STUD_GENDER);
                bundle.putString("BIRTHDATE", BIRTHDATE);
                bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
                bundle.putString("MOBILE", MOBILE);
                bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
                bundle.putString("BRANCH", BRANCH);
                bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
                bundle.putString("SECTION_NAME", SECTION_NAME);
                bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
                bundle.putString("MEDIUM", MEDIUM);
                bundle.putString("big",big);
                bundle.putString("small",small);
                bundle.putString("STANDARD_ID",STANDARD_ID);
                bundle.putString("SECTION_ID",SECTION_ID);
                bundle.putString("GRADE_ID",GRADE_ID);

                Fragment newFragment = new Plan();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Monthly Plan");
                section.setTitle("Monthly Plan");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });


        // When offline, the spinner is stopped at once and the error dialog is shown. When online,
        // the spinner stays on while login and dashboard run side by side, and only the dashboard
        // task's onPostExecute turns it off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(!cd.isConnectingToInternet())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    swipeRefreshLayout.setRefreshing(true);
                    new login().execute();
                    new dashboard().execute();
                }


                // The connection is checked again only to pick the dialog. A link that drops
                // between the two checks can show the dialog after the tasks have started.
                if(!cd.isConnectingToInternet())
                {
                    dialog("Internet Connection Error");
                }
            }
        });

        sb11.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once, before the first draw. sb11 is hidden and measured with UNSPECIFIED
                // specs to get the height its content wants, so the expand animation knows its
                // target. For example, a measured height of 240 gives an animator from 1 to 240.
                sb11.getViewTreeObserver().removeOnPreDrawListener(this);
                sb11.setVisibility(View.GONE);
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                sb11.measure(widthSpec, heightSpec);
                mAnimator = slideAnimator(1, sb11.getMeasuredHeight());
                // Returning true lets this frame draw normally with sb11 already hidden.
                return true;
            }
        });

        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The header toggles the panel: expand while it is GONE, collapse otherwise.
                if (sb11.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        if (cd.isConnectingToInternet()) {
            // The first dashboard fetch shows the refresh spinner until the task's onPostExecute
            // clears it.
            swipeRefreshLayout.setRefreshing(true);
            new dashboard().execute();
        }

        if (!cd.isConnectingToInternet()) {
            dialog("Internet Connection Error");
        }

        // Without this call the host would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        return rootView;

    }

/**
 * Builds two slices, present days then absent days. For tot_cnt "20" and absent_cnt "3", present
 * is 17 and the entries are 1700 and 300, drawn as 85% and 15%. When tot_cnt is below 1 and
 * present is also below 1, for example "0" and "0", the slices are 0 and 100, so the absent color
 * fills the pie. A parse failure leaves values empty, and the chart is given a data set with no
 * entries.
 */
private void setData(int count, float range) {

        ArrayList<PieEntry> values = new ArrayList<PieEntry>();      
    try {
        int per = Integer.parseInt(tot_cnt)-Integer.parseInt(absent_cnt);
        if(per < 1 && Integer.parseInt(tot_cnt) < 1){
            values.add(new PieEntry(0, 0));
            values.add(new PieEntry(100, 1));
        }else{
            values.add(new PieEntry(Float.valueOf(per)*100,0));
            values.add(new PieEntry(Float.valueOf(absent_cnt)*100,1));
        }
    }catch (Exception e){e.printStackTrace();}

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count ; i++)
            xVals.add(sliceLabels[i % sliceLabels.length]);

        // The empty label keeps the data set from adding its own legend title.
        PieDataSet dataSet = new PieDataSet(values, "");
        // A 3-unit gap separates the slices, and a tapped slice is pushed 5 units outward.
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
        // Values are not drawn on the slices, so the formatter, size and color set here take
        // effect only if drawing is turned back on.
        data.setDrawValues(false);
        data.setValueTextColor(Color.parseColor("#000000"));
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        // Forces a redraw with the new data.
        mChart.invalidate();
    }

    /**
     * Any slice tap opens Attendance with the standard 26-key bundle. A null entry returns without
     * navigating.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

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
     * Called when a tap clears the highlight instead of hitting a slice. It logs the event and
     * opens Attendance with the same bundle as onValueSelected.
     */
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
     * Returns the center text. For tot_cnt "20" and absent_cnt "3" it shows Present:17 above
     * Absent:3. When tot_cnt and present are both below 1 it shows the no-attendance message
     * instead. If parsing fails it returns bar unchanged, which is null on the first call.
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

    /**
     * Shows the student photo in a title-less dialog that the close text, the back key or a tap
     * outside can dismiss. The mImgPhoto argument is not read.
     */
    private void loadPhoto(ImageView mImgPhoto) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_fullimage_dialog,null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        TextView closeDialog = (TextView) dialog.findViewById(R.id.close);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        SharedPreferences img = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
        // Reads the bigimg entry from the imgs preferences into url; the image below is loaded
        // from STUDENT_PHOTO_PATH.
        url = img.getString("bigimg","");
        try {
            // The same path is requested through both loaders, each in its own try, so one failing
            // does not stop the other.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, (ImageView) view.findViewById(R.id.fullimage));
        }catch (Exception e){e.printStackTrace();}

        try {
            Picasso.with(getActivity())
                    .load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)     // optional
                    .priority(Picasso.Priority.HIGH)
                    .into((ImageView) view.findViewById(R.id.fullimage));
        }catch (Exception e){e.printStackTrace();}
        dialog.show();
    }

    /**
     * Decodes Base64 text into a bitmap. Invalid Base64 is caught and gives null, and bytes that
     * are not an image make BitmapFactory return null as well.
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
     * The wrap point is the strip's width minus a fixed 512 px. A 1200 px strip wraps at 688. A
     * strip narrower than 512 px gives a negative value, and moveScrollView then resets to 0 on
     * every tick.
     */
    public void getScrollMaxAmount(){
        scrollMax = horizontalOuterLayout.getMeasuredWidth() - 512;
    }

    /**
     * Creates the timer only when none exists. The task runs after 30 ms and then every 80 ms, and
     * hops to the UI thread because views must not be scrolled from the timer thread. At one pixel
     * per tick that is 12.5 px per second. If the fragment is detached, getActivity() is null and
     * the call throws inside the caught block.
     */
    public void startAutoScrolling(){
        if (scrollTimer == null) {
            scrollTimer = new Timer();
            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };
            // A task cannot be scheduled twice, so a fresh TimerTask is built each time and the
            // old one is cancelled first.
            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }
            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    try {
                        getActivity().runOnUiThread(Timer_Tick);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            scrollTimer.schedule(scrollerSchedule, 30, 80);
        }
    }

    /**
     * Advances one pixel from the live scroll position. With scrollX 687 and scrollMax 688 the
     * next position is 688, which meets the limit and wraps to 0.
     */
    public void moveScrollView(){

        scrollPos = horizontalScrollview.getScrollX() + 1;
        if(scrollPos >= scrollMax) {
            scrollPos = 0;
        }
        horizontalScrollview.scrollTo(scrollPos, 0);
    }

    /**
     * Grows a title from 1x to 1.2x around its center over 500 ms and keeps it enlarged through
     * fillAfter. When the growth ends it schedules the shrink message 1550 ms later on a fresh
     * faceTimer. For a tap at time 0: grown at 500 ms, shrink starts at 2050 ms, taps are accepted
     * again at 2550 ms, and scrolling resumes at 3500 ms from clickTimer.
     */
    public Animation scaleFaceUpAnimation(){
        Animation scaleAnim = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isFaceDown = false;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Any earlier timer and task are cancelled first, so only one shrink message is
                // pending at a time.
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
                faceTimer.schedule(faceAnimationSchedule, 1550);
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        return scaleAnim;
    }

    /**
     * Reverses the growth, from 1.2x back to 1x, over the given duration, and sets isFaceDown when
     * it ends so the strip accepts title taps again.
     */
    public Animation scaleFaceDownAnimation(int duration){
        Animation scaleAnim = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(duration);
        scaleAnim.setFillAfter(true);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                isFaceDown = true;
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        return scaleAnim;
    }

    /**
     * Timer.cancel also discards the scheduled task. Setting the field to null lets
     * startAutoScrolling build a new timer later, since a cancelled Timer cannot be reused.
     */
    public void stopAutoScrolling(){
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * Replaces the strip's children with one chip per TITLE entry, 150 by 100 px with 10 px
     * margins, tagged with its index. Calling it again after a refresh therefore rebuilds the
     * whole strip and does not append to it.
     */
    public void addImagesToView(){
        try {
            horizontalOuterLayout.removeAllViews();
        }catch (Exception e){e.printStackTrace();}
        for (int i=0; i< TITLE.size(); i++) {

            final TextView holidayTitle = new TextView(getActivity());
            holidayTitle.setText(""+TITLE.get(i));

            holidayTitle.setBackgroundResource(R.drawable.custom_border);
            holidayTitle.setTextColor(getResources().getColor(R.color.black));
            holidayTitle.setPadding(5,5,5,5);
            holidayTitle.setGravity(Gravity.CENTER);
            holidayTitle.setTextSize(12);
            holidayTitle.setTag(i);
            holidayTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is handled only when no title is enlarged. It cancels any pending
                    // resume, stops scrolling, grows the tapped title, marks it selected so
                    // faceScaleHandler will shrink it, and schedules a resume after 3500 ms.
                    if(isFaceDown) {
                        if (clickTimer != null) {
                            clickTimer.cancel();
                            clickTimer = null;
                        }
                        clickedButton = (TextView) view;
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
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(
                    150,100);
            params.setMargins(10,10,10,10);
            holidayTitle.setLayoutParams(params);
            horizontalOuterLayout.addView(holidayTitle);
        }
    }

    /**
     * The timers and tasks are static and outlive this instance, so they are cancelled and nulled
     * here. Otherwise a later instance would find a non-null scrollTimer and skip starting its own
     * scroll.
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

    /**
     * Cancelling discards pending tasks and lets the timer's thread end; a null timer is skipped.
     */
    private void clearTimers(Timer mTimer) {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Stops a task's future runs; a null task is skipped.
     */
    private void clearTimerTaks(TimerTask mMyTimerTask) {
        if (mMyTimerTask != null) {
            mMyTimerTask.cancel();
        }
    }

    /**
     * Starts the 1-to-full-height animator built on the first pre-draw. The view is made visible
     * in the same frame, so it opens from a 1 px height rather than jumping to full size.
     */
    private void expand() {
        // set Visible
        mAnimator.start();
        sb11.setVisibility(View.VISIBLE);
    }

    /**
     * Animates from the current height down to 0. This local animator shadows the field, so
     * expand's animator stays intact for the next open.
     */
    private void collapse() {
        int finalHeight = sb11.getHeight();

        ValueAnimator mAnimator = slideAnimator(finalHeight, 0);

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Height=0, but it set visibility to GONE
                sb11.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mAnimator.start();
    }

    /**
     * Each animation frame writes the animated integer into sb11's layout height and reapplies the
     * params, which triggers a relayout. For example, 1 to 240 grows the panel from a sliver to
     * 240 px.
     */
    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = sb11.getLayoutParams();
                layoutParams.height = value;
                sb11.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Turns a dotted version into a number by weighting each earlier part by 100. "1.2.3" gives
     * (1*100+2)*100+3 = 10203, and "1.10" gives 110, which is above "1.9" at 109. Any part that is
     * not a number, including an empty string, makes the whole call return 100, so an empty VER
     * scores 100. Parts of 100 or more overlap the next position: "1.100" and "2.0" both give 200.
     */
    private long value(String string) {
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
            return Long.valueOf("100");
        }

    }

    /**
     * Encodes a bitmap as PNG and then as Base64 text. The quality value is ignored for PNG. A
     * null bitmap throws inside the try, and the result is the empty string.
     */
    public String BitMapToString(Bitmap bitmap) {
        String temp = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            temp = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * Shows a message with a single OK button. The no button is hidden and the dialog is not
     * cancelable, so OK is the only way to close it.
     */
    public void dialog(String msg) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.exit_dialog, null));
        d.setCancelable(false);
        final TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);
        final TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");
        TextView text = (TextView) d.findViewById(R.id.exit_msg);
        text.setText("" + msg);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }


    /**
     * Same dialog as dialog(), but OK also clears the app cache, finishes the activity and starts
     * Exiter in a new, cleared task. trimCache and finish need the activity, so they run before
     * the fragment loses it.
     */
    public void dialog1(String msg) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.exit_dialog, null));
        d.setCancelable(false);
        final TextView no = (TextView) d.findViewById(R.id.exit_no);
        no.setVisibility(View.GONE);
        final TextView yes = (TextView) d.findViewById(R.id.exit_yes);
        yes.setText("OK");
        TextView text = (TextView) d.findViewById(R.id.exit_msg);
        text.setText("" + msg);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
                System.gc();
                trimCache(getActivity());
                getActivity().finish();
                Intent intent = new Intent(getActivity(), Exiter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        d.show();
    }

    /**
     * Deletes the app's cache directory with all its contents. Errors are swallowed, so a partial
     * delete fails silently.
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
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false
     * without touching the rest. For a tree dir/a/b.txt the order is b.txt, then a, then dir. A
     * plain file goes straight to delete().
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
        return dir.delete();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu's items are shown as actions in onPrepareOptionsMenu.
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            // Both items are forced into the action bar. If either is missing, findItem returns
            // null and the call throws inside the try.
            MenuItem item = menu.findItem(R.id.action_info);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            MenuItem item1 = menu.findItem(R.id.action_note);
            MenuItemCompat.setShowAsAction(item1, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item opens Profile with the standard bundle through this fragment's manager. It
        // sets only the activity title, not the section title.
        if (item.getItemId() == R.id.action_info) {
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
            args.putString("big", big);
            args.putString("small", small);
            args.putString("STANDARD_ID", STANDARD_ID);
            args.putString("SECTION_ID", SECTION_ID);
            args.putString("GRADE_ID", GRADE_ID);
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            Fragment mContent = new Profile();
            mContent.setArguments(args);
            getActivity().setTitle("Profile");
            ft.replace(R.id.frame_container, mContent);
            ft.commit();
        }
        // The note item replaces the school field with the value from the login preferences, then
        // passes only school and the stored user as MOBILE to NotificationFragment.
        if (item.getItemId() == R.id.action_note) {
            SharedPreferences login = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            school = login.getString("school", "");
            String mobile = login.getString("user", "");
            Bundle args = new Bundle();
            args.putString("school", school);
            args.putString("MOBILE", mobile);
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            Fragment mContent = new NotificationFragment();
            mContent.setArguments(args);
            getActivity().setTitle("Notification Hub");
            ft.replace(R.id.frame_container, mContent);
            ft.commit();
        }
        // Both branches fall through to the superclass, so the return value does not tell the host
        // that an item was handled.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks the server whether this email and device id may still use the app and reacts to the
     * message it returns.
     */
    public class chcek_demo extends AsyncTask<Void, Object, Void> {
        String msg = "";
        String email = "";
        String imei = "";
        boolean host;

        chcek_demo(String email, String imei) {
            this.email = email;
            this.imei = imei;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("email", email));
                nameValuePairs.add(new BasicNameValuePair("imei", imei));
                String responseBody = "";
                HttpRequest httpRequest = new HttpRequest();
                try {
                    responseBody = httpRequest.postData("https://apps.erp-vendor.example/schoolerp/Products/cms/" +
                            "app_demo_check_status.php", nameValuePairs);
                    Log.d("contact", "msg" + responseBody);
                    JSONObject jobject = new JSONObject(responseBody);
                    try {
                        msg = jobject.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    // Connection refused, timeouts and socket errors set host, which onPostExecute
                    // turns into the retry dialog.
                    host = true;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    host = true;
                } catch (SocketException e) {
                    e.printStackTrace();
                    host = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (java.lang.OutOfMemoryError e) {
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
                // Cases: host set gives the retry dialog. "N" logs the session out, wipes the
                // login preferences and shows the contact-administrator dialog. "Y" or "first"
                // does nothing. Any other value, including the empty default, gives the retry
                // dialog.
                if (host) {
                    dialog("Connection might be Lost.Please Try Again.");
                } else {
                    if (msg.equals("N")) {
                        session.logoutUser();
                        SharedPreferences login = getActivity().
                                getSharedPreferences("login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = login.edit();
                        editor.clear();
                        editor.commit();
                        dialog("You can not Login.Please Contact to Your Administrator.");
                    } else {
                        if (msg.equals("Y") || msg.equals("first")) {

                        } else {
                            dialog("Connection might be Lost.Please Try Again.");
                        }
                    }

                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Stores the photo URL, user id and school it is given, and on completion appends an encoded
     * image entry and rewrites the imgs preferences.
     */
    public class back_img extends AsyncTask<Void, Object, Bitmap> {
        java.net.URL url;
        Bitmap myBitmap;
        String ur, USER_ID, schol;

        Bitmap scaled;

        back_img(String ur, String USER_ID, String schol) {
            this.ur = ur;
            this.USER_ID = USER_ID;
            this.schol = schol;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            try {
                // An empty or malformed photo path throws here and is printed; the bitmap step
                // below still runs.
                url = new java.net.URL(ur);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The bitmap returned is the bundled default50 drawable, and the same bitmap is
                // stored in the outer scaled1 field.
                scaled = BitmapFactory.decodeResource(getResources(), R.drawable.default50);
                scaled1 = scaled;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("result", "msg" + result);
            b = result;
            // Both encoded strings come from the same bitmap here, because b and scaled1 are that
            // one drawable.
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID,
                    schol));
            Log.d("size of image", "msg" + images.size());
            try {
                SharedPreferences imgs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = imgs.edit();
                // The whole list is written on every completion. With three profiles, the three
                // tasks write sizes 1, 2 and 3 in the order they finish.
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
     * Sends the device id, messaging token and mobile number to the registration endpoint in the
     * background and reads the message field of the reply.
     */
    public class gcm_reg extends AsyncTask<Void, Object, Void> {
        String message = "";

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The token is fetched again if the earlier attempt left it empty, and stays empty
                // when still unavailable.
                if (regId == null || regId.equals("") || regId.toString().length() == 0) {
                    regId = FirebaseInstanceId.getInstance().getToken();
                    if (regId == null) {
                        regId = "";
                    }
                }
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("imei_no", imei1));
                nameValuePairs.add(new BasicNameValuePair("regId", regId));
                nameValuePairs.add(new BasicNameValuePair("mobile", MOBILE));
                String responseBody = "";
                HttpRequest httpRequest = new HttpRequest();
                try {
                    responseBody = httpRequest.postData("https://apps.erp-vendor.example/schoolerp/Products/cms/"
                            + "" + "app_register.php", nameValuePairs);
                    Log.d("responseresponse", "msg" + responseBody);
                    JSONObject jobject = new JSONObject(responseBody);
                    message = jobject.getString("message");
                } catch (Exception e) {
                    // The separate log tags tell a request or parse failure from an outer failure
                    // such as the token lookup.
                    Log.d("responseresponse 1", "msg" + e.toString());
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.d("responseresponse 2", "msg" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            message.equals("success");
        }
    }

    /**
     * Re-posts the stored credentials and device id and rebuilds the profile list from the reply's
     * submenu array. onPostExecute then saves the session, credentials, profiles and version,
     * offers an update, or logs out on rejection.
     */
    public class login extends AsyncTask<Void, Object, Void> {


        String msg = "", message = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_name", user));
                nameValuePairs.add(new BasicNameValuePair("password", pass));
                // Fixed form value sent with every login request.
                nameValuePairs.add(new BasicNameValuePair("sellogin", "3"));
                nameValuePairs.add(new BasicNameValuePair("imei_no", imei));

                HttpRequest httpRequest = new HttpRequest();
                String response = httpRequest.postData("https://apps.example/erp/Products/cms/app_login_student_profile_service.php", nameValuePairs);
                // only the size is logged; the body carries the verification code
                Log.d("response", "msg" + response.length());

                // Both lists are emptied before parsing, so a failed request leaves profile empty.
                // The cache is rewritten only when the message is "Y".
                profile.clear();
                images.clear();

                JSONObject reply = new JSONObject(response);
                JSONArray students = new JSONArray();
                students = reply.getJSONArray("submenu");

                for (int i = 0; i < students.length(); i++) {
                    try {
                        // VER is optional: when it is missing, the value from an earlier entry, or
                        // the empty default, stays.
                        VER = students.getJSONObject(i).getString("VER");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // IS_SUCCESS is required. When it is missing the task returns at once,
                        // later entries are skipped, and message keeps the value from an earlier
                        // entry. With a first entry of "Y" and a second that lacks the field,
                        // onPostExecute still sees "Y".
                        message = students.getJSONObject(i).getString("IS_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        name1 = students.getJSONObject(i).getString("FULL_NAME");

                        USER_ID1 = students.getJSONObject(i).getString("USER_ID");
                        INSTITUTE_ID1 = students.getJSONObject(i).getString("INSTITUTE_ID");
                        EMAIL1 = students.getJSONObject(i).getString("EMAIL");
                        CT_FULL_NAME1 = students.getJSONObject(i).getString("CT_FULL_NAME");
                        STUD_FATHER_NAME1 = students.getJSONObject(i).getString("STUD_FATHER_NAME");
                        STUD_MOTHER_NAME1 = students.getJSONObject(i).getString("STUD_MOTHER_NAME");
                        STUD_GENDER1 = students.getJSONObject(i).getString("STUD_GENDER");
                        BIRTHDATE1 = students.getJSONObject(i).getString("BIRTHDATE");
                        PERM_ADDRESS1 = students.getJSONObject(i).getString("PERM_ADDRESS");

                        MOBILE1 = students.getJSONObject(i).getString("MOBILE");
                        ACADEMIC_YEAR1 = students.getJSONObject(i).getString("ACADEMIC_YEAR");
                        BRANCH1 = students.getJSONObject(i).getString("BRANCH");
                        ENROLLMENT_NO1 = students.getJSONObject(i).getString("ENROLLMENT_NO");
                        SUB_INSTITUTE_ID1 = students.getJSONObject(i).getString("SUB_INSTITUTE_ID");
                        CURRENT_YEAR1 = students.getJSONObject(i).getString("CURRENT_YEAR");
                        CURRENT_MP1 = students.getJSONObject(i).getString("CURRENT_MP");
                        SECTION_NAME1 = students.getJSONObject(i).getString("SECTION_NAME");
                        STUDENT_PHOTO_PATH1 = students.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
                        MEDIUM1 = students.getJSONObject(i).getString("MEDIUM");
                        CODE1 = students.getJSONObject(i).getString("APP_VERIFICATION_CODE");
                        STANDARD_ID1 = students.getJSONObject(i).getString("STANDARD_ID");
                        SECTION_ID1 = students.getJSONObject(i).getString("SECTION_ID");
                        GRADE_ID1 = students.getJSONObject(i).getString("GRADE_ID");

                        // Every field must be present. One missing key throws before add, so that
                        // student is skipped while the loop continues. All profiles get the
                        // fragment's school.
                        profile.add(new ProfileDetails(name1, USER_ID1, INSTITUTE_ID1, SUB_INSTITUTE_ID1,
                                CURRENT_YEAR1, CURRENT_MP1, EMAIL1, CT_FULL_NAME1, STUD_FATHER_NAME1, STUD_MOTHER_NAME1,
                                STUD_GENDER1, BIRTHDATE1, PERM_ADDRESS1, MOBILE1, ACADEMIC_YEAR1,
                                BRANCH1, ENROLLMENT_NO1, SECTION_NAME1, STUDENT_PHOTO_PATH1, MEDIUM1, CODE1, STANDARD_ID1, SECTION_ID1, GRADE_ID1, school));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // message holds the IS_SUCCESS of the last entry parsed, so with entries "Y" then
                // "N" the reply counts as "N" and falls to the retry dialog.
                if (message.equals("Y")) {
                    try {
                        session.createLoginSession(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The same user and pass read at creation are written back, with school
                        // and a second copy of pass under cid.
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                        edit.putString("user", user);
                        edit.putString("pass", pass);
                        edit.putString("cid", pass);
                        edit.putString("school", school);
                        edit.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE).edit();
                        // The count goes under Statu_size, and fields go under indexed keys that
                        // match what onCreateView reads. Entries above the new count are left in
                        // the file, but readers stop at the count.
                        edit.putInt("Statu_size", profile.size());
                        for (int i = 0; i < profile.size(); i++) {
                            edit.remove("name" + i);
                            edit.putString("name" + i, profile.get(i).name);
                            edit.remove("USER_ID" + i);
                            edit.putString("USER_ID" + i, profile.get(i).USER_ID);
                            edit.remove("INSTITUTE_ID" + i);
                            edit.putString("INSTITUTE_ID" + i, profile.get(i).INSTITUTE_ID);
                            edit.remove("EMAIL" + i);
                            edit.putString("EMAIL" + i, profile.get(i).EMAIL);
                            edit.remove("CT_FULL_NAME" + i);
                            edit.putString("CT_FULL_NAME" + i, profile.get(i).CT_FULL_NAME);
                            edit.remove("STUD_FATHER_NAME" + i);
                            edit.putString("STUD_FATHER_NAME" + i, profile.get(i).STUD_FATHER_NAME);
                            edit.remove("STUD_MOTHER_NAME" + i);
                            edit.putString("STUD_MOTHER_NAME" + i, profile.get(i).STUD_MOTHER_NAME);
                            edit.remove("STUD_GENDER" + i);
                            edit.putString("STUD_GENDER" + i, profile.get(i).STUD_GENDER);
                            edit.remove("BIRTHDATE" + i);
                            edit.putString("BIRTHDATE" + i, profile.get(i).BIRTHDATE);
                            edit.remove("PERM_ADDRESS" + i);
                            edit.putString("PERM_ADDRESS" + i, profile.get(i).PERM_ADDRESS);
                            edit.remove("MOBILE" + i);
                            edit.putString("MOBILE" + i, profile.get(i).MOBILE);
                            edit.remove("ACADEMIC_YEAR" + i);
                            edit.putString("ACADEMIC_YEAR" + i, profile.get(i).ACADEMIC_YEAR);
                            edit.remove("BRANCH" + i);
                            edit.putString("BRANCH" + i, profile.get(i).BRANCH);
                            edit.remove("ENROLLMENT_NO" + i);
                            edit.putString("ENROLLMENT_NO" + i, profile.get(i).ENROLLMENT_NO);
                            edit.remove("SUB_INSTITUTE_ID" + i);
                            edit.putString("SUB_INSTITUTE_ID" + i, profile.get(i).SUB_INSTITUTE_ID);
                            edit.remove("CURRENT_YEAR" + i);
                            edit.putString("CURRENT_YEAR" + i, profile.get(i).CURRENT_YEAR);
                            edit.remove("CURRENT_MP" + i);
                            edit.putString("CURRENT_MP" + i, profile.get(i).CURRENT_MP);
                            edit.remove("SECTION_NAME" + i);
                            edit.putString("SECTION_NAME" + i, profile.get(i).SECTION_NAME);
                            edit.remove("STUDENT_PHOTO_PATH" + i);
                            edit.putString("STUDENT_PHOTO_PATH" + i, profile.get(i).STUDENT_PHOTO_PATH);
                            edit.remove("MEDIUM" + i);
                            edit.putString("MEDIUM" + i, profile.get(i).MEDIUM);
                            edit.remove("STANDARD_ID" + i);
                            edit.putString("STANDARD_ID" + i, profile.get(i).STANDARD_ID);
                            edit.remove("SECTION_ID" + i);
                            edit.putString("SECTION_ID" + i, profile.get(i).SECTION_ID);
                            edit.remove("GRADE_ID" + i);
                            edit.putString("GRADE_ID" + i, profile.get(i).GRADE_ID);
                            edit.remove("SCHOOL" + i);
                            edit.putString("SCHOOL" + i, profile.get(i).school);
                        }
                        edit.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Both versions are stored for other screens. The installed version comes
                        // from the package manager and the server version from VER.
                        CVER = getActivity().getPackageManager().getPackageInfo("" + getActivity().getPackageName(), 0).versionName;
                        SharedPreferences.Editor edit1 = getActivity().getSharedPreferences("version", Context.MODE_PRIVATE).edit();
                        edit1.putString("curVersion", CVER);
                        edit1.putString("newVersion", VER);
                        edit1.commit();

                        // the server reports a newer version than the installed one: offer the store page
                        if (value(CVER) < value(VER)) {
                            // The cancel button is hidden and the dialog is not cancelable, so
                            // UPDATE is the only way to close it.
                            final Dialog d = new Dialog(getActivity());
                            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.exit_dialog, null));
                            d.setCancelable(false);
                            final TextView NO = (TextView) d.findViewById(R.id.exit_no);
                            NO.setVisibility(View.GONE);
                            final TextView YES = (TextView) d.findViewById(R.id.exit_yes);
                            TextView message = (TextView) d.findViewById(R.id.exit_msg);
                            message.setText("The New Version of App is Already Available on Play Store.\nPlease Update an App.");
                            NO.setText("CANCEL");
                            YES.setText("UPDATE");

                            NO.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    d.dismiss();
                                }
                            });
                            YES.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    d.dismiss();

                                    String packageName = getActivity().getPackageName();
                                    try {
                                        // When no app handles the market scheme,
                                        // ActivityNotFoundException falls back to the store's web
                                        // page for the same package.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                    }
                                }
                            });
                            d.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        for (int i = 0; i < profile.size(); i++) {
                            // One task per cached profile, each given the fragment's school.
                            new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile.get(i).USER_ID, school).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.equals("Invalid register mobile number or Password.")) {
                    // Only this exact message counts as a rejection: it ends the session, finishes
                    // the activity and opens the Account screen. Any other text goes to the retry
                    // dialog.
                    session.logoutUser();
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), com.zenrevel.saraswati.school.Account.class));
                } else {
                    // no answer or one that could not be read: the stored login stays, and the user is told
                    dialog("Connection might be Lost.Please Try Again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the dashboard for the current user, year and standard into the task's own lists on
     * the background thread. onPostExecute then copies them into the fragment's shared lists,
     * caches those per user and redraws the chart and the circular text.
     */
    public class dashboard extends AsyncTask<Void, Object, Void> {
        // set when the server could not be reached or its reply could not be read
        boolean host;
        /**
         * Task-local lists filled on the background thread. The shared lists are changed only in
         * onPostExecute, so the adapter and chart do not read lists this task is still filling.
         */
        ArrayList<String> TITLE1 = new ArrayList<String>();
        ArrayList<String> Total_Cnt1 = new ArrayList<String>();
        ArrayList<String> Absent_Cnt1 = new ArrayList<String>();
        ArrayList<String> CIRCULAR_DATE1 = new ArrayList<String>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> list = new ArrayList<>();
                // The request is keyed by year, user, current mp, action "1", standard and
                // sub-institute, all taken from the forwarded fields.
                list.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                list.add(new BasicNameValuePair("user_id", USER_ID));
                list.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                list.add(new BasicNameValuePair("action", "1"));
                list.add(new BasicNameValuePair("std", STANDARD_ID));
                list.add(new BasicNameValuePair("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID));
                HttpRequest request = new HttpRequest();
                try {
                    String response = request.postData("https://schoolapp.example/erp/Products/cms/app_student_dashboard.php",
                            list);
                    Log.d("contact", "msg" + response);
                    JSONObject object = new JSONObject(response);

                    // All four arrays must be present. A missing one throws, and the catch-all
                    // below sets host, which discards the partly filled lists.
                    JSONArray attendance = object.getJSONArray("student_attendance");
                    for (int i = 0; i < attendance.length(); i++) {
                        Absent_Cnt1.add(attendance.getJSONObject(i).getString("Absent_Cnt"));
                    }

                    JSONArray holidays = object.getJSONArray("holiday");
                    for (int i = 0; i < holidays.length(); i++) {
                        // Titles shorter than 2 characters, such as empty ones or a single letter,
                        // are dropped.
                        if (holidays.getJSONObject(i).getString("holiday_title").length() >= 2) {
                            TITLE1.add(holidays.getJSONObject(i).getString("holiday_title"));
                        }
                    }

                    JSONArray totals = object.getJSONArray("student_tot");
                    for (int i = 0; i < totals.length(); i++) {
                        Total_Cnt1.add(totals.getJSONObject(i).getString("Total_Cnt"));
                    }

                    JSONArray circulars = object.getJSONArray("student_circular");
                    for (int i = 0; i < circulars.length(); i++) {
                        CIRCULAR_DATE1.add(circulars.getJSONObject(i).getString("CIRCULAR_DATE"));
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

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            try
            {
                // The spinner stops whether the fetch succeeded or not.
                swipeRefreshLayout.setRefreshing(false);

                if(TITLE.size()>0){
                    holi_lin.setVisibility(View.GONE);
                }else
                {
                    holi_lin.setVisibility(View.GONE);
                }



                // Copying, caching and redrawing happen only when the server was reached and its
                // reply was read. Otherwise the lists, the cache and the view keep what they had.
                if (host == false) {
                    // The contents of the shared lists are replaced rather than the lists
                    // themselves, because ImageAdapter reads TITLE by reference.
                    dashboard.clear();
                    TITLE.clear(); TITLE.addAll(TITLE1);
                    Absent_Cnt.clear(); Absent_Cnt.addAll(Absent_Cnt1);
                    Total_Cnt.clear(); Total_Cnt.addAll(Total_Cnt1);
                    CIRCULAR_DATE.clear(); CIRCULAR_DATE.addAll(CIRCULAR_DATE1);
                    ((BaseAdapter) holidayGallery.getAdapter()).notifyDataSetChanged();

                    // If the gallery has no adapter, the notify call above throws, and the outer
                    // catch skips the cache write and the redraw below.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("dashboard" + USER_ID, getActivity().MODE_PRIVATE).edit();

                    // Counts are written under the bare keys and values under indexed keys, the
                    // same layout onCreateView reads. Entries above a smaller new count stay in
                    // the file but are not read.
                    editor.putInt("TITLE_size", TITLE.size());
                    editor.putInt("Total_Cnt", Total_Cnt.size());
                    editor.putInt("Absent_Cnt", Absent_Cnt.size());
                    editor.putInt("CIRCULAR_DATE", CIRCULAR_DATE.size());


                    for (int i = 0; i < TITLE.size(); i++) {
                        editor.remove("TITLE" + i);
                        editor.putString("TITLE" + i, TITLE.get(i));
                    }
                    for (int i = 0; i < Absent_Cnt.size(); i++) {
                        editor.remove("Absent_Cnt" + i);
                        editor.putString("Absent_Cnt" + i, Absent_Cnt.get(i));
                    }

                    for (int i = 0; i < Total_Cnt.size(); i++) {
                        editor.remove("Total_Cnt" + i);
                        editor.putString("Total_Cnt" + i, Total_Cnt.get(i));
                    }

                    for (int i = 0; i < CIRCULAR_DATE.size(); i++) {
                        editor.remove("CIRCULAR_DATE" + i);
                        editor.putString("CIRCULAR_DATE" + i, CIRCULAR_DATE.get(i));
                    }

                    editor.commit();

                    // With an empty list, get(0) throws and the outer catch skips everything
                    // below.
                    tot_cnt = Total_Cnt.get(0);
                    absent_cnt = Absent_Cnt.get(0);

                    // Redraws the chart from the first total and absent counts and replays the
                    // 1400 ms animation.
                    setData(2, 100);
                    mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                    // Rebuilds the title chips from the new TITLE list.
                    addImagesToView();

                    try {
                        // With no circulars the buffer is empty and deleteCharAt throws, which
                        // skips both the circular text and the center-text update. The chart then
                        // keeps the old center text next to the new slices.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (String cir_date : CIRCULAR_DATE) {
                            stringBuffer.append(cir_date).append(",");
                        }
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        cir_title.setText("" + Html.fromHtml(stringBuffer.toString()));
                        mChart.setCenterText(generateCenterSpannableText());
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
     * Adapter over the shared TITLE list for holidayGallery. It reads the list live, so the
     * dashboard task has to call notifyDataSetChanged after replacing its contents.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context context) {
            this.context = context;
            // Initializes the shared image loader held by BaseActivity with its default
            // configuration.
            BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            notifyDataSetChanged();
            // This assigns the fragment's inflater field, which getView uses; nothing else sets
            // it.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Replaces the fragment's ImageLoader with one bound to the application context, which
            // loadPhoto then uses.
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            // One row per holiday title; an empty TITLE shows an empty gallery.
            return TITLE.size();
        }

        @Override
        public Object getItem(int item) {
            // Returns the title string at that position.
            return TITLE.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The position serves as the id.
            return id;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            new ViewHolder();
            // A recycled row is reused and only its text changes; a new row is inflated only when
            // none is offered.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_holiday, null);
            }

            ((TextView) convertView.findViewById(R.id.holiday_name)).setText("" + TITLE.get(position));

            return convertView;
        }
    }

}
