package com.zenrevel.saraswati.school;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Student dashboard fragment. It fills the header from its arguments and shows cached attendance
 * counts and circular titles from shared preferences. It draws a pie chart and swaps itself out of
 * frame_container when an icon or label is tapped. It also receives the chart's slice selections.
 */
public class Activity_Students extends Fragment implements OnChartValueSelectedListener {

    ImageView stu_image, log_out;
    TextView scircular, cir_title, scal, choliday, result_text, table, splan, cexam, cmark, cteacher, cassignment, cleave, shome, sprofile, sparent, sattendance, sresult, sfees, slibrary;
    TextView en_br, en_no, en_yr, princi_text;
    LinearLayout header_layout, option_layout, holi_lin, cir_lin, result_layout, sb11;
    Bundle bund;
    ConnectionDetector cd;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageLoader imageLoader;
    SessionManager session;
    TextView student_name, power2;
    String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "",
            MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
            SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "",MEDIUM="";
    String big="",small="",STANDARD_ID="",SECTION_ID="",GRADE_ID="";
    ValueAnimator mAnimator;
    LinearLayout mLinearLayoutHeader;
    /**
     * Refilled from the "profile" preferences on every onCreateView.
     */
    ArrayList<ProfileDetails> profile = new ArrayList<>();
    /**
     * These lists are refilled from the per-user dashboard preferences on every onCreateView.
     */
    ArrayList<String> TITLE = new ArrayList<>();
    ArrayList<String> Total_Cnt = new ArrayList<>();
    ArrayList<String> Absent_Cnt = new ArrayList<>();
    ArrayList<String> CIRCULAR_DATE = new ArrayList<>();
    ArrayList<Dashboard> dashboard = new ArrayList<>();
    MaterialSection section;
    /**
     * First entries of Total_Cnt and Absent_Cnt. They stay "" when the cache has none.
     */
    String tot_cnt = "", absent_cnt = "";
    String s;
    /**
     * imei1 comes from Constants.getDeviceId and email from the device accounts. Both stay "" when
     * lookup fails.
     */
    String imei1 = "", email = "";
    ImageButton stu_work, stu_timetable, teacher, exam, result, stu_profile, stu_attendnce, assignment, child_remark, stu_library, pdesk, leave, stu_calendar, holiday, stu_plan, stu_circular, stu_result, stu_fees, stu_parents;
    /**
     * Read from the "login" preferences, defaulting to "".
     */
    String user = "", pass = "";
    /**
     * No initializer, so this stays null if the token lookup throws.
     */
    String regId;
    String school = "";
    PieChart mChart;
    /**
     * Read from the "gcmdetails" preferences, defaulting to "".
     */
    String imei = "";
    /**
     * Static, and reassigned in each onCreateView; see the lookups at the top of that method.
     */
    public static HorizontalScrollView horizontalScrollview;
    public static LinearLayout horizontalOuterLayout;
    HorizontalView gallery1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.activity_student, container, false);

        // These two views are stored in static fields. Every onCreateView overwrites them, so code
        // reaching them through the class sees the views of the most recently created instance.
        horizontalScrollview = (HorizontalScrollView) rootView.findViewById(R.id.horiztonal_scrollview_id);
        horizontalOuterLayout = (LinearLayout) rootView.findViewById(R.id.horiztonal_outer_layout_id);

        horizontalScrollview.setHorizontalScrollBarEnabled(false);

        cd = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        imageLoader=new ImageLoader(getActivity());



        sb11 = (LinearLayout) rootView.findViewById(R.id.sb11);
        mLinearLayoutHeader = (LinearLayout) rootView.findViewById(R.id.header_punch);

        try {
            final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

             // If Constants.getDeviceId throws, imei1 keeps its "" initializer and the other steps
             // still run.
             imei1 = Constants.getDeviceId(getActivity());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // getToken() returns null until the Firebase instance ID has been generated, so null
            // is normalised to "". If getInstance() itself throws, regId is left at its field
            // default of null rather than "".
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
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(getActivity()).getAccounts();
            // The loop does not stop at the first match. When several accounts have email-shaped
            // names, the last one returned by AccountManager wins. An empty account list or an
            // exception from the call leaves email as "".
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

        bund = getArguments();

        try {
            // getArguments() returns null when the fragment was created without arguments. The
            // first getString then throws NullPointerException and every field keeps its ""
            // initializer. When a bundle exists but lacks a key, getString returns null and
            // overwrites the "". That null is later shown as the text "null" and forwarded in
            // every bundle the click handlers build.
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

        // section receives only titles in this class. Each navigation handler sets its title
        // alongside the activity title.
        section = new MaterialSection<>(getActivity(), 1, true,0);

        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        // sb11 is looked up again. It is the same view already stored above and is hidden later by
        // the pre-draw listener.
        sb11 = (LinearLayout) rootView.findViewById(R.id.sb11);
        holi_lin = (LinearLayout) rootView.findViewById(R.id.holi_lin);
        cir_lin = (LinearLayout) rootView.findViewById(R.id.cir_lin);
        result_layout = (LinearLayout) rootView.findViewById(R.id.result_layout);

        // This white background is replaced further down, where header_layout is looked up again
        // and given R.color.text. The later call is the one that shows.
        header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        log_out = (ImageView) rootView.findViewById(R.id.log_out);
        stu_image = (ImageView) rootView.findViewById(R.id.stu_image);
        student_name = (TextView) rootView.findViewById(R.id.student_name);

        student_name.setTextColor(Color.parseColor("#ffffff"));

        gallery1 = (HorizontalView) rootView.findViewById(R.id.gallery_stu);

        // When checkLogin() returns false, the name from the arguments is shown and the option row
        // is visible. Otherwise a fixed caption replaces the name and the option row is removed
        // from layout.
        if (!session.checkLogin()) {

            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            student_name.setText(""+name);
            option_layout.setVisibility(View.VISIBLE);

        } else {
            student_name.setText("Student Details");
            option_layout.setVisibility(View.GONE);

        }

        // Started on every onCreateView before any connectivity check, whether or not a connection
        // exists.
        new gcm_reg().execute();

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // setColorScheme takes color resource ids. Passing the same id three times gives a
        // single-color spinner.
        swipeRefreshLayout.setColorScheme(R.color.text, R.color.text, R.color.text);

        en_no = (TextView) rootView.findViewById(R.id.en_no);
        // The "" + prefix turns a null field into the literal text "null" instead of throwing.
        en_no.setText("" + ENROLLMENT_NO);
        en_br = (TextView) rootView.findViewById(R.id.en_br);
        en_br.setText("" + BRANCH);
        en_yr = (TextView) rootView.findViewById(R.id.en_yr);
        en_yr.setText("" +MEDIUM);
        cir_title = (TextView) rootView.findViewById(R.id.cir_title);
        // A TextView marquee scrolls only while the view is selected. Selecting it keeps the
        // circular titles moving without the view holding focus.
        cir_title.setSelected(true);

        mChart = (PieChart) rootView.findViewById(R.id.chart1);
        // Slice values are drawn as percentages of their sum. For example, 30 and 70 show as 30 %
        // and 70 %, and 1 and 3 show as 25 % and 75 %.
        mChart.setUsePercentValues(true);
        Description description = new Description();
        description.setTextColor(ColorTemplate.VORDIPLOM_COLORS[2]);
        // Empty text keeps the chart's description label from showing. The color set above matters
        // only if text is set later.
        description.setText("");
        mChart.setDescription(description);
        // Extra padding around the chart in dp: 5 left, 10 top, 5 right, 5 bottom.
        mChart.setExtraOffsets(5, 10, 5, 5);
        // Controls how a flung chart slows down. 0 stops it at once and values close to 1 keep it
        // turning longer, so 0.95 gives a long, gradual stop.
        mChart.setDragDecelerationFrictionCoef(0.95f);

        // Each icon is tinted in code, some from color resources and some from literal hex values.
        // setColorFilter(int) uses SRC_ATOP, so the tint replaces the drawable's own colors
        // wherever it is opaque.
        stu_profile = (ImageButton) rootView.findViewById(R.id.stu_profile);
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


        // power2 shows the string resource, a bar, and the installed versionName, as in "<power
        // text> | v" + versionName.
        String pkg = getActivity().getPackageName();
        String ver = null;

        try {
            String ver_str = getResources().getString(R.string.power);
            // If the package lookup or the string resource throws, power2 keeps the text from the
            // layout.
            ver = getActivity().getPackageManager().getPackageInfo("" + pkg, 0).versionName;
            power2.setText("" + ver_str + " | v" + ver);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Looks up option_layout and header_layout a second time. They are the same views as
        // before, and header_layout gets its final background here.
        option_layout = (LinearLayout) rootView.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) rootView.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.text));


        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(
                    "login", Context.MODE_PRIVATE);
            user = prefs.getString("user", "");
            pass = prefs.getString("pass", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("gcmdetails", Context.MODE_PRIVATE);
            imei = sharedPreferences.getString("imei", "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try {
            // Picasso throws IllegalArgumentException for an empty path, and the catch absorbs it.
            // stu_image then keeps its layout drawable. HIGH priority queues this request ahead of
            // normal-priority loads.
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // The cache file name is per user. For example, USER_ID "42" reads the file
            // "dashboard42", and a null USER_ID reads "dashboardnull". Each list has its own count
            // key, and its elements are stored under the name plus the index. With a count of 3
            // under "Total_Cnt", the loop reads "Total_Cnt0", "Total_Cnt1" and "Total_Cnt2". The
            // int count and the indexed strings share a prefix but never the same key.
            final SharedPreferences sharedpreferences = getActivity().getSharedPreferences("dashboard"+USER_ID, Context.MODE_PRIVATE);
            int d_size = sharedpreferences.getInt("dashboard_size", 0);
            int TITLE_size = sharedpreferences.getInt("TITLE_size", 0);
            int Total_Cnt_size = sharedpreferences.getInt("Total_Cnt", 0);
            int Absent_Cnt_size = sharedpreferences.getInt("Absent_Cnt", 0);
            int C_size = sharedpreferences.getInt("CIRCULAR_DATE", 0);

            // Clearing before the loop means a repeated run on the same instance replaces the
            // cached entries instead of appending a second copy.
            dashboard.clear();
            // Dashboard entry i is built from the same indexed keys the three lists below use,
            // plus "holiday_title" + i. Entry i and Total_Cnt.get(i) therefore come from the same
            // stored string whenever both counts reach i. Each count is stored separately, so the
            // lists can differ in length. Any key that is absent comes back as "" through the
            // defaults.
            for (int i = 0; i < d_size; i++) {
                dashboard.add(new Dashboard(sharedpreferences.getString("Absent_Cnt" + i, ""),
                        sharedpreferences.getString("Total_Cnt" + i, ""),
                        sharedpreferences.getString("CIRCULAR_DATE" + i, ""),
                        sharedpreferences.getString("holiday_title" + i, "")));
            }

            // These three lists are cleared together for the same reason. Each is then refilled up
            // to its own stored count.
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

            // Only the first stored count of each list is used. An empty Total_Cnt makes get(0)
            // throw before absent_cnt is touched, so both keep their earlier values ("" on a fresh
            // instance). If Total_Cnt has entries and Absent_Cnt is empty, tot_cnt is updated but
            // absent_cnt keeps its previous value.
            try {
                tot_cnt = Total_Cnt.get(0);
                absent_cnt = Absent_Cnt.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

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
            // gallery1 gets no adapter and addImagesToView() is skipped as well.
            gallery1.setAdapter(new ImageAdapter(getActivity()));

            // Joins every cached CIRCULAR_DATE with a trailing comma and then drops the last
            // character. For example, entries "A" and "B" build "A,B," and show "A,B". With no
            // dashboard entries the buffer is empty, so deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException. The catch then leaves cir_title with the text it
            // already had.
            try {
                StringBuffer spc = new StringBuffer();
                for(Dashboard ds: dashboard) {
                    spc.append(ds.CIRCULAR_DATE + ",");
                }
                spc.deleteCharAt(spc.length() - 1);
                // Html.fromHtml resolves tags and entities. The "" + concatenation turns the
                // result back into a plain String, so any styling spans from the markup are
                // dropped and only the text reaches cir_title.
                cir_title.setText("" + Html.fromHtml(spc.toString()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Runs only when every step of the cache block above completed. The circular join has
            // its own inner catch, so a failure there does not skip this call.
            addImagesToView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });

        // Runs after the first layout pass, when horizontalOuterLayout has real widths to measure.
        // That measurement is needed before the scroll limit is taken and auto scrolling starts.
        horizontalOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is detached before doing any work. Otherwise every later layout
                // pass would call getScrollMaxAmount() and startAutoScrolling() again.
                // removeGlobalOnLayoutListener is the older name for the same removal as
                // removeOnGlobalLayoutListener.
                horizontalOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getScrollMaxAmount();
                startAutoScrolling();
            }
        });


        // Profiles are stored as indexed keys in the "profile" file and counted by "Statu_size".
        // With a count of 2, the loop reads "name0" and "name1", and likewise for each of the 25
        // fields. Absent keys become "".
        final SharedPreferences sharedpreferences = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
        int d_size = sharedpreferences.getInt("Statu_size", 0);

        // Cleared first so a repeated run replaces the stored profiles instead of appending them
        // again.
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

        // The login task runs at creation only with a connection. Offline it is not started again
        // until a pull-to-refresh finds one.
        if (cd.isConnectingToInternet()) {
            new login().execute();
        }

        // OpenSans-Light.ttf must exist in the assets folder. createFromAsset throws a
        // RuntimeException when it does not, and no catch surrounds this call.
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));
        mChart.setCenterText(generateCenterSpannableText());

        // Center text size in dp.
        mChart.setCenterTextSize(10f);
        mChart.setDrawHoleEnabled(true);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole covers 58 % of the pie radius and the translucent ring reaches 61 %, so a band
        // of 3 % of the radius shows around the hole. Alpha 110 of 255 makes that ring about 43 %
        // opaque.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        // An angle of 0 starts the first slice at the right edge of the circle. Rotation by touch
        // stays enabled.
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        // Slice taps arrive at this fragment's OnChartValueSelectedListener methods.
        mChart.setOnChartValueSelectedListener(this);

        // Data is set before animateY so the animation has values to draw.
        setData(2, 100);
        // Animates the chart in over 1400 ms, easing in and out quadratically.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = mChart.getLegend();
        // The legend sits to the right of the chart with 7 dp between entries and no extra
        // vertical spacing or offset.
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // Every navigation handler below builds its own Bundle with the same 26 keys read from the
        // arguments at the top. A new key must be added to each handler to reach every screen.
        // Values are read at click time, so they reflect the fields as they stand then.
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

                // The activity title and the section title change immediately, before the
                // committed replace has run.
                getActivity().setTitle("Profile");
                section.setTitle("Profile");

                // replace() removes this fragment from frame_container. No back-stack entry is
                // added, so Back does not return to the dashboard through the fragment manager.
                // commit() runs asynchronously and throws IllegalStateException if the activity
                // has already saved its state.
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // The text label opens the same Profile screen with the same bundle as the stu_profile
        // icon.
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

        // Attendance icon. It and the sattendance label share a destination and bundle.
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

        // Same Attendance destination as the stu_attendnce icon.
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

        // Assignment icon. It and the cassignment label share a destination and bundle.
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

        // Same Assignment destination as the assignment icon.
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

        // Tapping the circular strip opens Events, the same screen as the scircular label.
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

        // Same Events destination as cir_lin.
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

        // Time table icon. It and the table label share a destination and bundle.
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

        // Same TimeTable destination as the stu_timetable icon.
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

        // The result area opens Result_new, as does the result icon below.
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


                FragmentTransaction transaction;

                Fragment newFragment = new Result_new();
                newFragment.setArguments(bundle);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Result");
                section.setTitle("Result");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Same Result_new destination as result_layout.
        result.setOnClickListener(new OnClickListener() {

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

                Fragment newFragment = new Result_new();
                newFragment.setArguments(bundle);
                transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Result");
                section.setTitle("Result");

                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Opens Home under the title "HomeWork". The shome label goes to the same place.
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

        // Same Home destination as the stu_work icon.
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

        // Teacher icon. It and the cteacher label share a destination and bundle.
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

        // Same Teacher_1 destination as the teacher icon.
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

        // Exam icon. It and the cexam label share a destination and bundle.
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

        // Same Exam destination as the exam icon.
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

        // stu_result opens TrustCalendar under the title "Calendar", the same destination as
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

        // Same TrustCalendar destination as stu_result.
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

        // Fees icon. It and the sfees label share a destination and bundle.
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

        // Same Fees destination as the stu_fees icon.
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

        // Opens ChildRemark under the title "Student Remarks". The cmark label goes to the same
        // place.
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

        // Same ChildRemark destination as the child_remark icon.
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

        // Library icon. It and the slibrary label share a destination and bundle.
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

        // Same Library destination as the stu_library icon.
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

        // Opens Principal_Desk_1. The princi_text label goes to the same place.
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

        // Same Principal_Desk_1 destination as the pdesk icon.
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


        // Leave icon. It and the cleave label share a destination and bundle.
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

        // Same LeaveApplication destination as the leave icon.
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


        // Opens ParentCommunication. The sparent label goes to the same place.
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

                Fragment newFragment = new ParentCommunication();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();

            }
        });

        // Same ParentCommunication destination as the stu_parents icon.
        sparent.setOnClickListener(new OnClickListener() {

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

                Fragment newFragment = new ParentCommunication();
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                getActivity().setTitle("Parent Communication");
                section.setTitle("Parent Communication");
                transaction.replace(R.id.frame_container, newFragment)
                        .commit();
            }
        });

        // Calendar icon, one of four views that open TrustCalendar.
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

        // Same TrustCalendar destination as stu_calendar.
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


        // Holiday icon. It and the choliday label share a destination and bundle.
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

        // Same HolidayList1 destination as the holiday icon.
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

        // Opens Plan under the title "Monthly Plan". The splan label goes to the same place.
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

        // Same Plan destination as the stu_plan icon.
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


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // SwipeRefreshLayout shows its spinner as soon as the user pulls. The offline
                // branch therefore turns it off explicitly, or it would keep spinning.
                if(!cd.isConnectingToInternet())
                {
                    swipeRefreshLayout.setRefreshing(false);
                }
                else
                {
                    // Every pull starts a new login task and a new dashboard task. Repeated pulls
                    // do not wait for the earlier tasks.
                    swipeRefreshLayout.setRefreshing(true);
                    new login().execute();
                    new dashboard().execute();
                }


                // Connectivity is queried again here, separately from the branch above, and the
                // error dialog is shown only when this second query reports no connection.
                if(!cd.isConnectingToInternet())
                {
                    dialog("Internet Connection Error");
                }
            }
        });

        // Just before sb11 is first drawn, this measures its natural height, hides it, and builds
        // the expand/collapse animator from that height. The section therefore starts collapsed.
        sb11.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Detaching first limits this to the first pre-draw. Left attached, it would hide
                // sb11 and rebuild mAnimator on every frame.
                sb11.getViewTreeObserver().removeOnPreDrawListener(this);
                sb11.setVisibility(View.GONE);
                // UNSPECIFIED with size 0 lets sb11 report the height its content wants rather
                // than the size of its slot. measure() works while the view is GONE, so hiding it
                // first does not zero the result.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                sb11.measure(widthSpec, heightSpec);
                // The animator runs from 1 to the height measured here and is built only once.
                // Later changes to sb11's content are not re-measured. mAnimator stays null until
                // this first pre-draw has run.
                mAnimator = slideAnimator(1, sb11.getMeasuredHeight());
                // Returning true lets the current frame go on to draw.
                return true;
            }
        });

        mLinearLayoutHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // GONE is the collapsed state set by the pre-draw listener. Any other visibility
                // counts as expanded, so the next tap collapses.
                if (sb11.getVisibility() == View.GONE) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        // The first dashboard load runs only when online. The spinner is switched on in code
        // because no pull gesture started it. Offline, the cached values read above stay on
        // screen.
        if (cd.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(true);
            new dashboard().execute();
        }

        // Shown only when the connectivity query at creation reports no connection.
        if (!cd.isConnectingToInternet()) {
            dialog("Internet Connection Error");
        }

        // Lets this fragment contribute items to the activity's options menu.
        setHasOptionsMenu(true);

        return rootView;

    }

}
