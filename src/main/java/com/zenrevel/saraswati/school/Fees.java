/*
 * Shows a student's fees in two lists, unpaid and paid, loaded from a school server or, when
 * offline, rebuilt from two SharedPreferences caches kept per user. onCreateView copies the
 * student's details from the fragment arguments into static fields. It then either restores both
 * caches or shows a progress dialog and runs pending_list, whose onPostExecute starts paid_list.
 * Both tasks post the same request and split the rows on STATUS. paid_list closes the dialog,
 * writes both caches and applies the FLAG value, which picks between the fee layout and the
 * fee_comming notice. A connectivity receiver, registered in onResume and removed in onPause,
 * repeats the cache restore when the network drops, and two buttons pass the summed unpaid total
 * to PaymentActivity.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;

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
 * The fragment keeps the student's details in static fields and the fee lists and views in
 * instance fields, and the inner tasks and the receiver work on both.
 */
public class Fees extends Fragment {
    /**
     * Static, so each value outlives the fragment instance that set it; a later instance whose
     * arguments are null leaves these values as they were.
     */
    static ConnectionDetector cd;
    public static String ip = "";
    /**
     * Paid rows. This list is static and is cleared and refilled in place by the tasks and by both
     * cache restores, so any PaidAdapter built on it sees the same list object.
     */
    public static ArrayList<Fee> feespaid = new ArrayList<>();
    static String name = "";
    /**
     * Filled from the fragment arguments. USER_ID also ends the names of the two cache files, so
     * each user's cached fees are stored apart.
     */
    static String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "";
    static String SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "", small = "";
    static String STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";

    /**
     * navigation keeps "false" only if reading the arguments fails before its getString; url
     * receives an image path from the "imgs" preferences.
     */
    String url = "", school = "", message = "", navigation = "false";
    LinearLayout option_layout, header_layout, retry, fee_lay;
    ImageView log_out, stu_image;
    SessionManager session;
    TextView student_name;
    ImageLoader imageLoader;
    ProgressDialog pd;
    ListView pendlnglist, paid;
    PendingAdapter adapter;
    LinearLayout pending_layout, fee_layout;
    View footerView;
    /**
     * Unpaid rows, belonging to this instance. It is refilled from the response or the cache,
     * shown by PendingAdapter and summed into sum.
     */
    ArrayList<Fee> fees = new ArrayList<>();
    Bundle bund;
    /**
     * flag holds the FLAG of the last response row that has one, and "false" shows fee_comming.
     * PAYMENT_LINK is set only by pending_list, and while it is empty the paytm icon shows a toast
     * instead of opening a link.
     */
    String flag = "", PAYMENT_LINK = "";
    TextView feesdate, feesterm, feesstatus, feesamt, fee_comming;
    Button pay_fee;

    /**
     * Total of the unpaid amounts, sent as the "pay" extra by both payment buttons; it stays 0.0
     * until a non-empty unpaid list has been summed.
     */
    double sum = 0.00;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fees, container, false);
        // The connection check runs here once to choose cache or network, and again when PAY ALL
        // is tapped.
        cd = new ConnectionDetector(getActivity());

        imageLoader = new ImageLoader(getActivity());

        pay_fee = (Button) view.findViewById(R.id.pay_fee);

        // getArguments can return null; the getString call then throws, the catch swallows it, and
        // navigation keeps its default.
        bund = getArguments();
        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }

        retry = (LinearLayout) view.findViewById(R.id.retry_fees);
        fee_lay = (LinearLayout) view.findViewById(R.id.fee_lay);

        ImageView paytm = (ImageView)view.findViewById(R.id.paytm);

        paytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link arrives only after pending_list finishes, so a tap before that, or
                // offline, gets the toast.
                if(!PAYMENT_LINK.equals("")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(PAYMENT_LINK));
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "Please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A key missing from the bundle stores null in its field. A null STUDENT_PHOTO_PATH
        // reaches the image loaders, and a null USER_ID becomes the text "null" in the cache file
        // names.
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
            big = bund.getString("big");
            small = bund.getString("small");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");

        } catch (Exception e) {
            e.printStackTrace();
        }

        LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This row layout, inflated without a parent, serves as the PAY ALL footer of the pending
        // list; its four text views show the date "-", the term "ALL", the PAY ALL label and the
        // total.
        footerView = inflater1.inflate(R.layout.adapterrow, null, false);

        feesdate = (TextView) footerView.findViewById(R.id.feesdate);
        feesterm = (TextView) footerView.findViewById(R.id.feesterm);
        feesamt = (TextView) footerView.findViewById(R.id.feesamt);
        feesstatus = (TextView) footerView.findViewById(R.id.feesstatus);
        pending_layout = (LinearLayout) footerView.findViewById(R.id.pending_layout);


        session = new SessionManager(getActivity());

        option_layout = (LinearLayout) view.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);

        header_layout.setBackgroundColor(getResources().getColor(R.color.text));

        log_out = (ImageView) view.findViewById(R.id.log_out);
        stu_image = (ImageView) view.findViewById(R.id.stu_image);
        fee_layout = (LinearLayout) view.findViewById(R.id.fee_layout);
        fee_comming = (TextView) view.findViewById(R.id.fee_comming);

        student_name = (TextView) view.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        // In both branches the title is "Fees"; the branches differ only in that the false branch
        // reads the cached "img" path into url and shows option_layout.
        if (!session.checkLogin()) {

            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            student_name.setText("Fees");

            SharedPreferences s1 = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url = s1.getString("img", "");

            option_layout.setVisibility(View.VISIBLE);

        } else {
            student_name.setText("Fees");
            option_layout.setVisibility(View.GONE);
        }

        pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

        try {
            // The photo is requested twice, first through ImageLoader and then through Picasso
            // with a loading placeholder; each is wrapped so that a failure in one does not stop
            // the other or the rest of setup.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendlnglist = (ListView) view.findViewById(R.id.pendlnglist);
        // The footer is added before any adapter is set, which older ListView versions require for
        // footers.
        pendlnglist.addFooterView(footerView);
        paid = (ListView) view.findViewById(R.id.paidlist);

        getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);

        // Retry reruns the whole chain, pending_list and then paid_list. The dialog shown here is
        // dismissed only in paid_list.onPostExecute.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new pending_list().execute();
            }
        });

        // With no connection, both lists are rebuilt from the cache that paid_list last wrote for
        // this USER_ID.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try{
                SharedPreferences prf =getActivity().getSharedPreferences("feespaid"+USER_ID, Context.MODE_PRIVATE);

                sizep1 = prf.getInt("feespaid_size", 0);

                // A missing flag reads as "true", so a cache without one shows the fee layout
                // rather than the notice.
                String msg = prf.getString("flag","true");
                Log.d("size1", "msg" + sizep1);

                feespaid.clear();

                for (int x=0; x<sizep1; x++){

                    // The arguments come in the same order paid_list uses when it parses a paid
                    // row (date, date, amount, term, receipt), so a cached row rebuilds like a
                    // fresh one.
                    feespaid.add(new Fee(prf.getString("date" + x, ""),prf.getString("date" + x, ""),
                            prf.getString("amount" + x, ""), prf.getString("term" + x, ""),prf.getString("receipt" + x, "")));

                }

                paidadapter = new PaidAdapter(getActivity(),feespaid, bund);

                paid.setAdapter(paidadapter);

                if(msg.equals("false")){

                    fee_comming.setVisibility(View.VISIBLE);
                    fee_layout.setVisibility(View.GONE);

                }else{

                    fee_comming.setVisibility(View.GONE);
                    fee_layout.setVisibility(View.VISIBLE);

                }

            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                SharedPreferences pref =getActivity().getSharedPreferences("feesunpaid"+USER_ID, Context.MODE_PRIVATE);

                sizeu1 = pref.getInt("feesunpaid_size", 0);

                Log.d("size1", "msg" + sizeu1);

                fees.clear();

                for (int x=0; x<sizeu1; x++){

                    // Unpaid rows come back as date, term, amount and status with an empty
                    // receipt, matching the keys paid_list writes for them.
                    fees.add(new Fee(pref.getString("date" + x, ""),pref.getString("term" + x, ""),
                            pref.getString("amount" + x, ""), pref.getString("status" + x, ""),""));

                }

                adapter = new PendingAdapter(getActivity(),fees);
                pendlnglist.setAdapter(adapter);



                try{

                    // With no unpaid rows the PAY ALL footer is removed. addFooterView runs only
                    // in onCreateView, so it stays off for the life of this view.
                    if(fees.size()<1){
                        pendlnglist.removeFooterView(footerView);
                    }else{



                        pending_layout.setVisibility(View.VISIBLE);
                        feesdate.setText("-");
                        feesterm.setText("ALL");
                        feesstatus.setText(Html.fromHtml("<b>PAY ALL</b>"));
                        sum = 0.00;

                        try{
                            // For example, cached amounts "1500" and "2500.50" give sum 4000.5 and
                            // the footer shows the rupee string followed by "4000.5". An amount
                            // that fails to parse ends the loop there, leaving the sum of the rows
                            // before it.
                            for(int x=0; x<fees.size(); x++){
                                sum = sum+Double.parseDouble(fees.get(x).amount);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        feesamt.setText(getActivity().getResources().getString(R.string.Rs)+sum);
                    }



                }catch (Exception e){
                    e.printStackTrace();
                }


                // The first two branches have the same effect: fee_lay is shown whenever either
                // cache holds a row. For example, sizeu1 = 0 and sizep1 = 3 shows fee_lay; retry
                // appears only when both are 0.
                if((sizeu1>0 || sizep1>0) && (fee_comming.getVisibility()==View.GONE)){
                    retry.setVisibility(View.GONE);
                    fee_lay.setVisibility(View.VISIBLE);
                }else if((sizeu1>0 || sizep1>0)&& (fee_comming.getVisibility()==View.VISIBLE)){
                    retry.setVisibility(View.GONE);
                    fee_lay.setVisibility(View.VISIBLE);
                }else{
                    retry.setVisibility(View.VISIBLE);
                    fee_lay.setVisibility(View.GONE);
                }


            }catch (Exception e){
                e.printStackTrace();
            }

        } else {

            // Online, the dialog stays up through both tasks, and paid_list dismisses it at the
            // end of the chain.
            pd.setMessage("Loading...");
            pd.setCancelable(true);
            pd.show();
            new pending_list().execute();

        }

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ends the session, then opens MainActivity on top; this fragment's activity is
                // not finished here.
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhoto(stu_image);
            }
        });

        pay_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction id is "trans_" plus a number from ServiceUtility.randInt(0,
                // 9999999), for example "trans_48213". Nothing here checks it for repeats.
                Integer randomNum = ServiceUtility.randInt(0, 9999999);

                Intent intent=new Intent(getActivity(),PaymentActivity.class);
                // The amount goes as the string form of sum, for example "4000.5", or "0.0" if no
                // unpaid rows were summed.
                intent.putExtra("pay",""+sum);
                intent.putExtra("transaction","trans_"+randomNum);
                intent.putExtra("plan","Fee");
                intent.putExtra("user",USER_ID);
                intent.putExtra("mobile",MOBILE);
                intent.putExtra("email","student@gmail.com");
                startActivity(intent);
            }
        });

        feesstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike pay_fee, the PAY ALL footer checks connectivity before opening
                // PaymentActivity; it sends "All Term" as the plan.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
                }else{

                    Integer randomNum = ServiceUtility.randInt(0, 9999999);

                    Intent intent=new Intent(getActivity(),PaymentActivity.class);
                    intent.putExtra("pay",""+sum);
                    intent.putExtra("transaction","trans_"+randomNum);
                    intent.putExtra("plan","All Term");
                    intent.putExtra("user",USER_ID);
                    intent.putExtra("mobile",MOBILE);
                    intent.putExtra("email","student@gmail.com");
                    startActivity(intent);
                }

            }
        });

        return view;
    }



    /**
     * Sizes a ListView to show every row without scrolling by measuring each adapter view and
     * setting the total as the list's height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The width spec takes the list's current width with UNSPECIFIED mode, so rows measure at
        // their natural size; a list not yet laid out has width 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the convertView, so an adapter that recycles
            // reuses one view, and only that first view gets layout params.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus one divider per row plus 100 pixels. For example, 3 rows of 120 px with a 2 px
        // divider give 360 + 6 + 100 = 466.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount())) + 100;
        listView.setLayoutParams(params);
    }

    /**
     * Decodes Base64 text into bytes and then into a Bitmap. It returns null on any exception and
     * also when the bytes are not a decodable image.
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
     * Handles connectivity changes while the fragment is resumed. When the broadcast reports no
     * connected network, it rebuilds both lists from the caches, as the offline path in
     * onCreateView does.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                Bundle extras = intent.getExtras();

                if (extras != null) {

                    // A broadcast without this extra gives null, which is treated the same as
                    // disconnected.
                    NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);

                    // without a connection, fall back to the cached fee lists
                    if (info == null || info.getState() != NetworkInfo.State.CONNECTED) {

                        try{
                            SharedPreferences prf =getActivity().getSharedPreferences("feespaid"+USER_ID, Context.MODE_PRIVATE);

                            int size1 = prf.getInt("feespaid_size", 0);

                            SharedPreferences prfu =getActivity().getSharedPreferences("feesunpaid"+USER_ID, Context.MODE_PRIVATE);

                            int size2 = prfu.getInt("feesunpaid_size", 0);

                            // With both caches empty, retry is shown unless the fee_comming notice
                            // is already visible; the progress dialog is dismissed in either case.
                            if(size1<1 && size2<1){
                                if(fee_comming.getVisibility()==View.VISIBLE){

                                    pd.dismiss();
                                }else{

                                    retry.setVisibility(View.VISIBLE);
                                    fee_lay.setVisibility(View.GONE);


                                    pd.dismiss();
                                }


                            }else{

                                try{

                                    // Same restore as in onCreateView, including the "true"
                                    // default for a missing flag.
                                    String msg = prf.getString("flag","true");
                                    Log.d("size1", "msg" + size1);

                                    feespaid.clear();

                                    for (int x=0; x<size1; x++){

                                        feespaid.add(new Fee(prf.getString("date" + x, ""),prf.getString("date" + x, ""),
                                                prf.getString("amount" + x, ""), prf.getString("term" + x, ""),prf.getString("receipt" + x, "")));

                                    }

                                    paidadapter = new PaidAdapter(getActivity(),feespaid, bund);

                                    paid.setAdapter(paidadapter);

                                    if(msg.equals("false")){

                                        fee_comming.setVisibility(View.VISIBLE);
                                        fee_layout.setVisibility(View.GONE);

                                    }else{

                                        fee_comming.setVisibility(View.GONE);
                                        fee_layout.setVisibility(View.VISIBLE);

                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try{


                                    Log.d("size1", "msg" + size2);

                                    fees.clear();

                                    for (int x=0; x<size2; x++){

                                        fees.add(new Fee(prfu.getString("date" + x, ""),prfu.getString("term" + x, ""),
                                                prfu.getString("amount" + x, ""), prfu.getString("status" + x, ""),""));

                                    }

                                    adapter = new PendingAdapter(getActivity(),fees);
                                    pendlnglist.setAdapter(adapter);


                                }catch (Exception e){
                                    e.printStackTrace();
                                }



                                // Any cached row makes the lists visible. The PAY ALL footer and
                                // sum are not recomputed here and keep the values from the last
                                // load.
                                retry.setVisibility(View.GONE);
                                fee_lay.setVisibility(View.VISIBLE);

                            }
                        }catch (Exception e){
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
     * Second task of the chain. It posts the same request as pending_list, swaps in the new rows,
     * persists both lists and applies the FLAG visibility.
     */
    public class paid_list extends AsyncTask<Void, Object, Void> {
        String msg = "";
        /**
         * Set whenever the request or parsing throws; it stops the lists from being replaced and
         * the cache from being written.
         */
        boolean host;
        /**
         * Rows are collected here off the main thread and moved into the shared lists only in
         * onPostExecute, so the adapters' lists change only on the UI thread.
         */
        ArrayList<Fee> fees1 = new ArrayList<>(), feespaid1 = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... p1) {
            try {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("institute_id", INSTITUTE_ID));
                params.add(new BasicNameValuePair("sub_institute_id", SUB_INSTITUTE_ID));
                params.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                params.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                params.add(new BasicNameValuePair("user_id", USER_ID));

                Log.d("INSTITUTE_ID", "msg" + INSTITUTE_ID);
                Log.d("SUB_INSTITUTE_ID", "msg" + SUB_INSTITUTE_ID);
                Log.d("CURRENT_YEAR", "msg" + CURRENT_YEAR);
                Log.d("CURRENT_MP", "msg" + CURRENT_MP);
                Log.d("USER_ID", "msg" + USER_ID);

                HttpRequest httpRequest = new HttpRequest();
                try {

                    String response = httpRequest.postData("https://apps.school-portal.example/schoolerp/Products/cms/app_student_fees.php", params);
                    Log.d("response", "msg" + response);

                    /*---------------Response----------------*/

                    feespaid1.clear();
                    fees1.clear();

                    JSONObject jObj = new JSONObject(response);
                    JSONArray result = jObj.getJSONArray("submenu");

                    for (int x=0; x<result.length(); x++){

                        // Only the exact text "UNPAID" counts as unpaid; any other STATUS,
                        // including a different case, puts the row in the paid list.
                        boolean unpaid = result.getJSONObject(x).getString("STATUS").equals("UNPAID");

                        if(unpaid){

                            fees1.add(new Fee(result.getJSONObject(x).getString("DATE"),result.getJSONObject(x).getString("TERM"),
                                    result.getJSONObject(x).getString("AMOUNT"), result.getJSONObject(x).getString("STATUS"),""));

                        }else {

                            // A paid row needs a RECIEPT_ID field (spelled this way in the
                            // response); if it is missing, getString throws and the whole load is
                            // treated as failed.
                            feespaid1.add(new Fee(result.getJSONObject(x).getString("DATE"),result.getJSONObject(x).getString("DATE"),
                                    result.getJSONObject(x).getString("AMOUNT"), result.getJSONObject(x).getString("TERM"),result.getJSONObject(x).getString("RECIEPT_ID")));

                        }

                        try{

                            // FLAG is optional per row. The last row that has it decides flag, and
                            // with no such row flag keeps its earlier value.
                            flag = result.getJSONObject(x).getString("FLAG");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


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
                    // The catch-all also covers JSON errors, so a reply that is not the expected
                    // object is handled like a dropped connection: retry is shown and the cache is
                    // left untouched.
                    e.printStackTrace();
                    host = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try{

                // This is the end of the chain started by onCreateView or retry, so the progress
                // dialog is closed here whether or not the request succeeded.
                pd.dismiss();

                if(!host){
                    fees.clear(); fees.addAll(fees1);
                    feespaid.clear(); feespaid.addAll(feespaid1);
                }
                paidadapter = new PaidAdapter(getActivity(),feespaid, bund);

                paid.setAdapter(paidadapter);

                if(host){
                    retry.setVisibility(View.VISIBLE);
                    fee_lay.setVisibility(View.GONE);
                }else{
                    retry.setVisibility(View.GONE);
                    fee_lay.setVisibility(View.VISIBLE);
                }

                // On failure the method returns before writing, so the cache keeps the last good
                // data for offline use.
                if(host){
                    return;
                }

                // Paid cache layout: feespaid_size, flag, and date, amount, term and receipt with
                // the row index appended. The term key is filled from the status field, which is
                // where the paid parse put TERM.
                SharedPreferences pref2 =getActivity().getSharedPreferences("feespaid"+USER_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref2.edit();

                editor1.putInt("feespaid_size", feespaid.size());

                try {

                    editor1.putString("flag", flag);
                }catch (Exception e){
                    e.printStackTrace();
                }


                // Only indexes below the new size are rewritten. Entries left over from a longer
                // earlier list stay in the file, but every reader stops at the stored size.
                for(int x=0; x<feespaid.size(); x++){

                    editor1.remove("date" + x);
                    editor1.putString("date" + x, feespaid.get(x).date);

                    editor1.remove("amount" + x);
                    editor1.putString("amount" + x, feespaid.get(x).amount);

                    editor1.remove("term" + x);
                    editor1.putString("term" + x, feespaid.get(x).status);

                    editor1.remove("receipt" + x);
                    editor1.putString("receipt" + x, feespaid.get(x).receipt);

                }

                // commit writes synchronously on the main thread, so the data is on disk before
                // the offline restore in a later session reads it.
                editor1.commit();



                // Unpaid cache layout: feesunpaid_size, and date, term, amount and status with the
                // row index appended, as the offline restores read them.
                SharedPreferences pref1 =getActivity().getSharedPreferences("feesunpaid"+USER_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref1.edit();

                editor.putInt("feesunpaid_size", fees.size());

                for(int x=0; x<fees.size(); x++){

                    editor.remove("date" + x);
                    editor.putString("date" + x, fees.get(x).date);

                    editor.remove("term" + x);
                    editor.putString("term" + x, fees.get(x).term);

                    editor.remove("amount" + x);
                    editor.putString("amount" + x, fees.get(x).amount);

                    editor.remove("status" + x);
                    editor.putString("status" + x, fees.get(x).status);

                }

                editor.commit();

                try{
                    // Only "true" and "false" change visibility; any other FLAG text leaves both
                    // views as they were.
                    if(flag.equals("false")){
                        fee_comming.setVisibility(View.VISIBLE);
                        fee_layout.setVisibility(View.GONE);

                    }else if(flag.equals("true")){
                        fee_comming.setVisibility(View.GONE);
                        fee_layout.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }catch (Exception e){
                e.printStackTrace();
            }




        }
    }

    /**
     * First task of the chain. It loads and splits the rows like paid_list, also takes
     * PAYMENT_LINK, rebuilds the pending list with its PAY ALL footer, then starts paid_list.
     */
    public class pending_list extends AsyncTask<Void, Object, Void> {
        String msg = "";
        boolean host;
        ArrayList<Fee> fees1 = new ArrayList<>(), feespaid1 = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... p1) {
            try {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("institute_id", INSTITUTE_ID));
                params.add(new BasicNameValuePair("sub_institute_id", SUB_INSTITUTE_ID));
                params.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                params.add(new BasicNameValuePair("current_mp", CURRENT_MP));
                params.add(new BasicNameValuePair("user_id", USER_ID));

                Log.d("INSTITUTE_ID", "msg" + INSTITUTE_ID);
                Log.d("SUB_INSTITUTE_ID", "msg" + SUB_INSTITUTE_ID);
                Log.d("CURRENT_YEAR", "msg" + CURRENT_YEAR);
                Log.d("CURRENT_MP", "msg" + CURRENT_MP);
                Log.d("USER_ID", "msg" + USER_ID);

                HttpRequest httpRequest = new HttpRequest();
                try {

                    String response = httpRequest.postData("https://apps.school-portal.example/schoolerp/Products/cms/app_student_fees.php", params);
                    Log.d("response", "msg" + response);

                    /*---------------Response----------------*/

                    fees1.clear();
                    feespaid1.clear();

                    JSONObject jObj = new JSONObject(response);
                    JSONArray result = jObj.getJSONArray("submenu");

                    for (int x=0; x<result.length(); x++){

                        boolean unpaid = result.getJSONObject(x).getString("STATUS").equals("UNPAID");

                        if(unpaid){

                            fees1.add(new Fee(result.getJSONObject(x).getString("DATE"),result.getJSONObject(x).getString("TERM"),
                                    result.getJSONObject(x).getString("AMOUNT"), result.getJSONObject(x).getString("STATUS"),""));

                        }else {

                            feespaid1.add(new Fee(result.getJSONObject(x).getString("DATE"),result.getJSONObject(x).getString("DATE"),
                                    result.getJSONObject(x).getString("AMOUNT"), result.getJSONObject(x).getString("TERM"),result.getJSONObject(x).getString("RECIEPT_ID")));

                        }

                        try{

                            flag = result.getJSONObject(x).getString("FLAG");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{

                            // PAYMENT_LINK is optional per row, and the last row carrying it wins;
                            // only this task reads it.
                            PAYMENT_LINK = result.getJSONObject(x).getString("PAYMENT_LINK");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the fragment is detached the method stops here, so paid_list never starts and the
            // dialog stays up.
            if (getActivity() == null) return;

                if(!host){
                    fees.clear(); fees.addAll(fees1);
                    feespaid.clear(); feespaid.addAll(feespaid1);
                }
                // The pending adapter is rebuilt even after a failure; in that case fees still
                // holds the previous rows.
                adapter = new PendingAdapter(getActivity(),fees);
                pendlnglist.setAdapter(adapter);





                // Same footer rule and sum as the offline path. For example, unpaid amounts "1000"
                // and "250" give sum 1250.0.
                if(fees.size()<1){
                    pendlnglist.removeFooterView(footerView);
                }else{


                    feesdate.setText("-");
                    feesterm.setText("ALL");
                    feesstatus.setText(Html.fromHtml("<b>PAY ALL</b>"));
                    sum = 0.00;
                    try{
                        for(int x=0; x<fees.size(); x++){
                            sum = sum+Double.parseDouble(fees.get(x).amount);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    feesamt.setText(getActivity().getResources().getString(R.string.Rs)+sum);
                }

                if(host){
                    retry.setVisibility(View.VISIBLE);
                    fee_lay.setVisibility(View.GONE);
                }else{
                    retry.setVisibility(View.GONE);
                    fee_lay.setVisibility(View.VISIBLE);
                }


            // paid_list runs even after a failure here; it repeats the request and makes the final
            // retry or list decision.
            new paid_list().execute();






        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            Log.d("on pause", "msg");

            // Unregistering a receiver that is not registered throws; the catch keeps that from
            // crashing onPause.
            getActivity().unregisterReceiver(networkReceiver);


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {

            // The receiver is active only between onResume and onPause, so connectivity changes
            // while paused do not touch the views.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

            getActivity().registerReceiver(networkReceiver, intentFilter);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows a cancelable dialog with no title, using the full-image layout, which its close text
     * dismisses. It also reloads the photo into stu_image with both loaders, as onCreateView does.
     */
    private void loadPhoto(ImageView imageView) {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));

        dialog.setCancelable(true);

        TextView close = (TextView) dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        SharedPreferences s1 = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        // Reads the stored "bigimg" path into url; the loads below use STUDENT_PHOTO_PATH.
        url = s1.getString("bigimg", "");

        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }








    /**
     * Row counts read from the two caches by the offline path in onCreateView, which uses them to
     * choose between the lists and retry.
     */
    int sizep1, sizeu1;

    PaidAdapter paidadapter;

}
