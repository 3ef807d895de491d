/*
 * Shows a student's remarks as a list, backed by a per-user SharedPreferences cache and refreshed
 * from a server by the inner child_remark task. onCreateView reads the student fields from the
 * arguments, sets up the header, and then either shows the cache (offline), fetches with a
 * progress dialog (online, empty cache), or shows the cache and refreshes it in the background.
 * All paths share the four public static lists, whose entries at the same index make up one
 * remark, and the adapter is built over the `type` list. A connectivity receiver, registered in
 * onResume and removed in onPause, falls back to the cache when the network drops.
 */
package com.zenrevel.saraswati.school;

import android.app.AlertDialog;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class ChildRemark extends Fragment {

    String url = "";
    String school = "";
    String flags = "false";
    String navigation = "false";
    Bundle bund;
    SessionManager session;
    LinearLayout option_layout;
    LinearLayout header_layout;
    ImageView log_out;
    ImageView stu_image;
    TextView student_name;
    ImageLoader imageLoader;
    String name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "",
            STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = ""
            , SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
    ConnectionDetector cd;
    /**
     * Static, so every instance of this fragment and every running task reads and writes the same
     * four lists; they are always cleared and refilled in place, so an adapter built over `type`
     * keeps pointing at the live data.
     */
    public static ArrayList<String> type = new ArrayList<String>();
    public static ArrayList<String> date = new ArrayList<String>();
    public static ArrayList<String> description = new ArrayList<String>();
    public static ArrayList<String> student_id = new ArrayList<String>();
    ProgressDialog pd;
    String ip = "";
    ListView child_list;
    LinearLayout retry;
    ChildAdapter adapter;
    /**
     * True once an adapter over the cached lists is attached, so onPostExecute only calls
     * notifyDataSetChanged instead of attaching a new adapter.
     */
    boolean flag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.child_remark, container, false);
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        pd = new ProgressDialog(getActivity(),AlertDialog.THEME_HOLO_DARK);
        child_list=(ListView)view.findViewById(R.id.child_list);          //child list
        retry=(LinearLayout) view.findViewById(R.id.retry_child);   //retry
        // If getArguments() returns null, each getString below throws, the catch absorbs it, and
        // the fields keep their declared defaults ("false" or "").
        bund = getArguments();
        try {
            flags = bund.getString("flags");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A key missing from a non-null bundle makes getString return null, so these fields can
        // end up null rather than "".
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
        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) view.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) view.findViewById(R.id.log_out);
        stu_image = (ImageView) view.findViewById(R.id.stu_image);
        student_name = (TextView) view.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));
        // Both branches set the same title; the login check only decides whether option_layout is
        // shown.
        if (!session.checkLogin()) {
            SharedPreferences profile = getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            student_name.setText("Student Remarks");
            SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            url = shared.getString("img", "");
            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Student Remarks");
            option_layout.setVisibility(View.GONE);
        }

        // The same photo path goes to ImageLoader and then to Picasso with a loading placeholder,
        // each guarded on its own so a failure in one does not skip the other.
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);

        } catch (Exception e) {
            e.printStackTrace();
        }

        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadPhoto(stu_image);
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the session and then opens MainActivity.
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });

        // Retry keeps the current flag: if no cached adapter was attached, flag is still false and
        // onPostExecute builds a new one.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new child_remark().execute();
            }
        });



        // The cache file name includes USER_ID, so each user has separate entries: a count under
        // "childremarks_size" plus "type"+i, "date"+i, "description"+i and "student_id"+i for each
        // index.
        SharedPreferences pref = getActivity().getSharedPreferences("childremarks"+USER_ID, Context.MODE_PRIVATE);
        int size = pref.getInt("childremarks_size", 0);

        // Offline: no request is made and only the cache is shown.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
            try {

                Log.d("size1", "msg" + size);
                student_id.clear();
                type.clear();
                date.clear();
                description.clear();
                // With a stored size of 3, keys with suffixes 0, 1 and 2 are read into the four
                // lists in the same order, so index i stays aligned across them.
                for (int i = 0; i < size; i++) {
                    student_id.add(pref.getString("student_id" +i, ""));

                    type.add(pref.getString("type" + i, ""));
                    date.add(pref.getString("date" + i, ""));
                    description.add(pref.getString("description" + i, ""));
                }

                Log.d("student_id", "msg" + student_id);
                Log.d("type", "msg" + type);
                Log.d("date", "msg" + date);
                Log.d("description", "msg" + description);


                adapter = new ChildAdapter(getActivity(), type);
                child_list.setAdapter(adapter);

                // An empty cache leaves nothing to show, so the retry row replaces the list.
                if (size<1)
                {
                    retry.setVisibility(View.VISIBLE);
                    child_list.setVisibility(View.GONE);
                }
                else {
                    retry.setVisibility(View.GONE);
                    child_list.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Online with nothing cached: the dialog blocks the screen until onPostExecute
            // dismisses it, and flag=false makes it attach a fresh adapter.
            if (size < 1) {
                flag = false;
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new child_remark().execute();
            } else {

                // Online with a cache: the cached remarks appear at once and the fetch runs
                // without a dialog, updating the same lists when it returns.
                try {


                    student_id.clear();
                    type.clear();
                    date.clear();
                    description.clear();
                    for (int i = 0; i < size; i++) {
                        student_id.add(pref.getString("student_id" +i, ""));
                        type.add(pref.getString("type" + i, ""));
                        date.add(pref.getString("date" + i, ""));
                        description.add(pref.getString("description" + i, ""));
                    }
                    adapter = new ChildAdapter(getActivity(), type);
                    child_list.setAdapter(adapter);
                    flag = true;

                    new child_remark().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        return view;
    }

    /**
     * Decodes Base64 text into a Bitmap; invalid Base64 is caught and gives null, and bytes that
     * BitmapFactory cannot decode also give null.
     */
    public Bitmap StringToBitMap(String encodedString)
    {
        try
        {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }
        catch(Exception e)
        {
            e.getMessage();
            return null;
        }
    }

    /**
     * Opens a full screen dialog that closes from its close label or by cancelling. The photo is
     * loaded into the dialog's picture.
     */
    private void loadPhoto(ImageView stu_image) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(
                R.layout.custom_fullimage_dialog, null));
        dialog.setCancelable(true);
        final TextView close = (TextView) dialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        SharedPreferences shared= getActivity().getSharedPreferences("imgs",Context.MODE_PRIVATE);
        url = shared.getString("bigimg", "");
        // The parameter is reassigned to the dialog's full-size view, so the header image passed
        // in is left unchanged.
        stu_image = (ImageView) dialog.findViewById(R.id.fullimage);

        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The dialog is shown only after its loads have been started, so the placeholder or photo
        // fills in while it is visible.
        dialog.show();

    }

    /**
     * Posts the mobile number, user id and CURRENT_MP, fills the task's own lists from the reply,
     * then on the main thread copies them into the shared lists, updates the list and rewrites
     * the cache.
     */
    public class child_remark extends AsyncTask<Void, Object, Void> {

        String msg = "";
        ArrayList<String> type1 = new ArrayList<String>(), date1 = new ArrayList<String>(),
                description1 = new ArrayList<String>(), student_id1 = new ArrayList<String>();
        /**
         * Set for connection-level failures and for a reply that does not parse; it decides
         * whether onPostExecute shows the retry row or takes the new lists and rewrites the cache.
         */
        boolean host ;
        /**
         * Runs off the main thread and only fills the task's own lists and host, leaving the
         * shared lists to onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {

                Log.d("USER_ID", "msg" + MOBILE);

                // Form fields sent with the request: the mobile number, the user id and CURRENT_MP
                // from the arguments.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair(
                        "sms_mobile", MOBILE));
                nameValuePairs.add(new BasicNameValuePair(
                        "user_id", USER_ID));
                nameValuePairs.add(new BasicNameValuePair(
                        "current_mp",  CURRENT_MP));

                HttpRequest sh = new HttpRequest();
                String jsonStr="";
                try {
                    // postData returns the reply body as text; a null or non-JSON reply makes the
                    // JSONObject constructor throw, which the last catch turns into host = true.
                    jsonStr = sh.postData("https://apps.school-erp.example/erp/Products/cms/app_child_remarks.php", nameValuePairs);
                    Log.d("response","msg"+jsonStr);

                    // Expected reply: an object whose "notification_hub" array holds one object
                    // per remark; a reply without that array throws and counts as a failed fetch.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("notification_hub");
                    // All four keys are read for each element. A missing key throws and stops the
                    // loop, and host keeps the entries added so far from being used.
                    for (int j = 0; j < jsonArray.length(); j++)
                    {
                        type1.add(jsonArray.getJSONObject(j).getString("NOTIFICATION_TYPE"));
                        date1.add(jsonArray.getJSONObject(j).getString("notification_date"));
                        description1.add(jsonArray.getJSONObject(j).getString("NOTIFICATION_DESCRIPTION"));
                        student_id1.add(jsonArray.getJSONObject(j).getString("STUDENT_ID"));
                    }

                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh","msg");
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
            try {
                // The dialog is dismissed on every path, including the background refresh where it
                // was never shown.
                pd.dismiss();
                // A failed fetch keeps the previous lists.
                if (!host) {
                    type.clear(); type.addAll(type1);
                    date.clear(); date.addAll(date1);
                    description.clear(); description.addAll(description1);
                    student_id.clear(); student_id.addAll(student_id1);
                }
                // With flag true the attached adapter already holds `type`, whose contents were
                // just replaced in place, so a refresh is enough.
                if (flag) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ChildAdapter(getActivity(), type);
                    child_list.setAdapter(adapter);
                }


                // A failed fetch shows the retry row and returns before the cache is touched, so
                // the stored remarks survive for the next offline view.
                if (host)
                {
                    retry.setVisibility(View.VISIBLE);
                    child_list.setVisibility(View.GONE);
                    return;
                }
                else {
                    retry.setVisibility(View.GONE);
                    child_list.setVisibility(View.VISIBLE);
                }
                // After a fetch that succeeded, the cache is rewritten with the current list count.
                // If the new list is shorter, the old higher-indexed keys stay but are never read,
                // because reads stop at the stored size.
                SharedPreferences pref = getActivity().getSharedPreferences("childremarks"+USER_ID, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt("childremarks_size",student_id.size());
                // Each list is indexed by the same j, so one remark is written under four keys
                // with the same suffix, matching the reads in onCreateView and the receiver.
                for (int j = 0; j < student_id.size(); j++) {

                    edit.remove("type" + j);
                    edit.putString("type" + j, type
                            .get(j));
                    edit.remove("date" + j);
                    edit.putString("date" + j, date
                            .get(j));
                    edit.remove("description" + j);
                    edit.putString("description" + j, description
                            .get(j));
                    edit.remove("student_id" + j);
                    edit.putString("student_id" + j, student_id
                            .get(j));
                }
                // commit writes synchronously before returning, so a later cache read sees the new
                // count and entries.
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            Log.d("on pause","msg");
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reacts only to connectivity broadcasts that carry extras; a connected state leaves the views
     * as they are.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // when the connection is lost, show the cached remarks
                Bundle extras = intent.getExtras();
                if(extras != null) {
                    NetworkInfo networkInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // A null NetworkInfo is treated like any state other than CONNECTED, so the
                    // fragment falls back to the cache.
                    if(networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {

                        SharedPreferences pref = getActivity().getSharedPreferences("childremarks"+USER_ID, Context.MODE_PRIVATE);

                        int size = pref.getInt("childremarks_size", 0);
                        // With at least one cached remark the list is rebuilt from the cache;
                        // otherwise the retry row is shown.
                        if (size>=1)
                        {
                            student_id.clear();
                            type.clear();
                            date.clear();
                            description.clear();
                            for (int i = 0; i < size; i++) {
                                student_id.add(pref.getString("student_id" +i, ""));

                                type.add(pref.getString("type" + i, ""));
                                date.add(pref.getString("date" + i, ""));
                                description.add(pref.getString("description" + i, ""));
                            }

                            Log.d("student_id", "msg" + student_id);
                            Log.d("type", "msg" + type);
                            Log.d("date", "msg" + date);
                            Log.d("description", "msg" + description);


                            adapter = new ChildAdapter(getActivity(), type);
                            child_list.setAdapter(adapter);
                            // Dismisses any dialog left from a fetch; the task itself is not
                            // cancelled, so its onPostExecute still runs when it finishes and sets
                            // the views again.
                            pd.dismiss();
                            child_list.setVisibility(View.VISIBLE);
                            retry.setVisibility(View.GONE);
                        }
                        else {
                            retry.setVisibility(View.VISIBLE);
                            child_list.setVisibility(View.GONE);
                            pd.dismiss();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
