/*
 * Shows a student's per-subject grades in a list with Term 1, Term 2 and Final tabs, taking the
 * student's details from the fragment arguments. With no connection it rebuilds the rows from a
 * per-student SharedPreferences cache. Otherwise the result task posts the year, student,
 * standard, section and medium to the server and parses the "marks" array into the shared subject
 * list. Back on the main thread, that task picks the opening tab, sets the panels and writes the
 * rows back to the cache. Each tab tap builds a new ResultGsebAdapter over that same subject list
 * with its own key, so switching tabs needs no request. A connectivity receiver, live from
 * onResume to onPause, taps the retry panel when the connection comes back.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared by onCreateView, the tab listeners, the result task and the receiver. subject,
 * flag and message1 are written in doInBackground off the main thread, then read in onPostExecute
 * and by the tab listeners.
 */
public class Result_GSEB extends Fragment {
    ListView result_list;
    String url = "";
    LinearLayout option_layout, header_layout, retry_result, result_no;
    ImageView stu_image, log_out;
    LinearLayout result_wh;
    TextView student_name;
    /**
     * Static, so these belong to the class rather than to one view; each onCreateView call points
     * them at the views it has just inflated.
     */
    public static TextView result_term1, result_term2, result_final, t_subject, term_grade;
    TextView result_comming;
    LinearLayout lin_term1, lin_term2, lin_final;
    SessionManager session;
    ImageLoader imageLoader;
    /**
     * These start as empty strings, but Bundle.getString returns null for an absent key, so after
     * the copy in onCreateView any of them may be null; they stay empty only when there are no
     * arguments at all.
     */
    String school = "", name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "",
            MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "",
            SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "",
            small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "";
    Bundle bund;
    ProgressDialog pd;
    ConnectionDetector cd;
    ResultGsebAdapter adapter;
    /**
     * Filled in doInBackground from the "assignments" array, one entry per element in the same
     * order, and cleared at the start of each run so that retries do not append duplicates.
     */
    ArrayList<String> assignment = new ArrayList<String>(), title = new ArrayList<String>(),
            out_of = new ArrayList<String>();
    /**
     * One ResultArr per subject row, from either the cache or the server; the tab adapters, the
     * opening-tab choice and the cache write all read this one list.
     */
    ArrayList<ResultArr> subject = new ArrayList<ResultArr>();
    /**
     * Key of the tab last selected, "Term1", "Term2" or "Final", kept in step with the key given
     * to the current adapter.
     */
    String text = "";
    Button full_result;
    /**
     * These keep "false" only when there are no arguments; a non-null bundle without the key
     * yields null.
     */
    String flags = "false", navigation = "false";
    /**
     * Flag of the last row read, from cache or server; "N" swaps the grade table for the message
     * panel.
     */
    String flag = "";
    /**
     * Holds the last row's message1, from cache or server.
     */
    String message1 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view for its host to
        // attach.
        View v = inflater.inflate(R.layout.result_gseb, container, false);
        // Created once per view and reused by the initial load and every retry; the task dismisses
        // it in onPostExecute.
        pd = new ProgressDialog(getActivity());
        cd = new ConnectionDetector(getActivity());
        imageLoader = new ImageLoader(getActivity());
        full_result = (Button) v.findViewById(R.id.full_result);
        bund = this.getArguments();
        // With no arguments bund is null and each getString throws; each try catches only its own
        // failure and leaves the default in place.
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
        // One block for all the student fields: with a null bundle the first call throws and every
        // field stays "", otherwise each field gets its value or null.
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
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
            big = bund.getString("big");
            small = bund.getString("small");

        } catch (Exception e) {
            e.printStackTrace();
        }

        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) v.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) v.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getResources().getColor(R.color.white));
        log_out = (ImageView) v.findViewById(R.id.log_out);
        stu_image = (ImageView) v.findViewById(R.id.stu_image);
        student_name = (TextView) v.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#287BB6"));
        result_comming = (TextView) v.findViewById(R.id.gseb_result_comming);
        result_term1 = (TextView) v.findViewById(R.id.gseb_result_term1);
        result_term2 = (TextView) v.findViewById(R.id.gseb_result_term2);
        result_final = (TextView) v.findViewById(R.id.gseb_result_final);
        t_subject = (TextView) v.findViewById(R.id.gseb_t_subject);
        term_grade = (TextView) v.findViewById(R.id.gseb_term_grade);
        result_list = (ListView) v.findViewById(R.id.gseb_result_list);
        lin_term1 = (LinearLayout) v.findViewById(R.id.gseb_lin_term1);
        lin_term2 = (LinearLayout) v.findViewById(R.id.gseb_lin_term2);
        lin_final = (LinearLayout) v.findViewById(R.id.gseb_lin_final);
        result_wh = (LinearLayout) v.findViewById(R.id.gseb_result_wh);
        retry_result = (LinearLayout) v.findViewById(R.id.gseb_retry_result);
        result_no = (LinearLayout) v.findViewById(R.id.gseb_result_no);

        // When checkLogin returns false, the option layout is shown and the student photo is
        // loaded; otherwise the option layout is hidden. Both branches set the same title.
        if (!session.checkLogin()) {
            getActivity().getSharedPreferences("profile", Context.MODE_PRIVATE);
            student_name.setText("Result");
            SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
            // url gets the saved "img" entry of the "imgs" preferences, or "" when there is none.
            url = shared.getString("img", "");
            try {
                // The placeholder shows until Picasso finishes; the try keeps any exception from
                // the load call from ending view setup.
                Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            option_layout.setVisibility(View.VISIBLE);
        } else {
            student_name.setText("Result");
            option_layout.setVisibility(View.GONE);
        }

        // Each tab listener highlights its own tab with the text colour and a white label, resets
        // the other two, then builds a new adapter over subject with its key. The key is passed at
        // construction, so the list is rebuilt from whatever rows subject holds at tap time.
        lin_term1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lin_term1.setBackgroundColor(getResources().getColor(R.color.text));
                    lin_term2.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                    result_term1.setTextColor(getResources().getColor(R.color.white));
                    result_term2.setTextColor(getResources().getColor(R.color.text));
                    result_final.setTextColor(getResources().getColor(R.color.text));

                    adapter = new ResultGsebAdapter(getActivity(), subject, "Term1");
                    result_list.setAdapter(adapter);
                    text = "Term1";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps as the Term 1 tab, with the highlight moved to Term 2 and the key "Term2".
        lin_term2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lin_term1.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_term2.setBackgroundColor(getResources().getColor(R.color.text));
                    lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                    result_term1.setTextColor(getResources().getColor(R.color.text));
                    result_term2.setTextColor(getResources().getColor(R.color.white));
                    result_final.setTextColor(getResources().getColor(R.color.text));

                    adapter = new ResultGsebAdapter(getActivity(), subject, "Term2");
                    result_list.setAdapter(adapter);
                    text = "Term2";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same steps for the Final tab, with the key "Final".
        lin_final.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    lin_term1.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_term2.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_final.setBackgroundColor(getResources().getColor(R.color.text));
                    result_term1.setTextColor(getResources().getColor(R.color.text));
                    result_term2.setTextColor(getResources().getColor(R.color.text));
                    result_final.setTextColor(getResources().getColor(R.color.white));

                    adapter = new ResultGsebAdapter(getActivity(), subject, "Final");
                    result_list.setAdapter(adapter);
                    text = "Final";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // The error dialog opens first, and the cached rows are restored beneath it.
            dialog("Internet Connection Error");
            try {
                // The file name carries the student id, so each student has separate rows: USER_ID
                // "42" reads file "result42". Keys are a field name plus the row index, such as
                // "subject0" or "flag3".
                SharedPreferences prefss = getActivity().getSharedPreferences("result" + USER_ID, Context.MODE_PRIVATE);
                // This is 0 when nothing has been cached, so the loop is skipped and no adapter is
                // set. flag then keeps its current value, "" on first use, which shows the table
                // panel below.
                int size = prefss.getInt("result_size", 0);
                String msg = "";
                // The fragment's fields outlive its view, so clearing stops a second onCreateView
                // from appending the cached rows twice.
                subject.clear();
                for (int i = 0; i < size; i++) {
                    // Positional ResultArr arguments, counting from zero: 0 subject, 12 term 1
                    // grade, 15 and 16 the FA3 and FA4 entries, 24 term 2 grade, 25 final grade,
                    // 26 date, 27 flag, 28 msg, 29 msg1; all other positions are blank.
                    subject.add(new ResultArr(prefss.getString("subject" + i, ""), "", "", "", "", "", "", "", "", "", "", "",
                            prefss.getString("term_1_grade" + i, ""), "", "", prefss.getString("FA3_grade" + i, ""),
                            prefss.getString("FA4_total" + i, ""), "", "", "", "", "", "", "",
                            prefss.getString("term_2_grade" + i, ""), prefss.getString("final_grade" + i, ""),
                            prefss.getString("date" + i, ""), prefss.getString("flag" + i, ""),
                            prefss.getString("msg" + i, ""), prefss.getString("msg1" + i, "")));
                    // Overwritten on every pass, so after the loop msg, message1 and flag hold the
                    // last row's values.
                    msg = prefss.getString("msg" + i, "");
                    message1 = prefss.getString("msg1" + i, "");
                    flag = prefss.getString("flag" + i, "");
                    // Always the first row's date, re-read on each pass. The adapter is rebuilt
                    // every pass, so after the loop it covers every restored row. The month is the
                    // second dash-separated piece: "07" opens Term 1, while "11" or "3" opens Term
                    // 2. A date with no dash throws here, and the outer catch ends the whole
                    // restore, flag panel included.
                    String[] date = subject.get(0).date.split("-");
                    // months June to October open on Term 1, all others on Term 2
                    if (date[1].equals("06") || date[1].equals("6") || date[1].equals("07") || date[1].equals("7") ||
                            date[1].equals("08") || date[1].equals("8") || date[1].equals("09") || date[1].equals("9") ||
                            date[1].equals("10") || date[1].equals("10")) {
                        adapter = new ResultGsebAdapter(getActivity(), subject, "Term1");
                        result_list.setAdapter(adapter);
                        lin_term1.setBackgroundColor(getResources().getColor(R.color.text));
                        lin_term2.setBackgroundColor(getResources().getColor(R.color.white));
                        lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                        result_term1.setTextColor(getResources().getColor(R.color.white));
                        result_term2.setTextColor(getResources().getColor(R.color.text));
                        result_final.setTextColor(getResources().getColor(R.color.text));
                        text = "Term1";
                    } else {
                        lin_term1.setBackgroundColor(getResources().getColor(R.color.white));
                        lin_term2.setBackgroundColor(getResources().getColor(R.color.text));
                        lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                        result_term1.setTextColor(getResources().getColor(R.color.text));
                        result_term2.setTextColor(getResources().getColor(R.color.white));
                        result_final.setTextColor(getResources().getColor(R.color.text));

                        adapter = new ResultGsebAdapter(getActivity(), subject, "Term2");
                        result_list.setAdapter(adapter);
                        text = "Term2";
                    }
                    // Also checked on every pass, so the last pass decides: two or more rows show
                    // the table, and exactly one row shows the retry panel instead.
                    if (subject.size() > 1) {
                        result_wh.setVisibility(View.VISIBLE);
                        full_result.setVisibility(View.GONE);
                        retry_result.setVisibility(View.GONE);
                    } else {
                        result_wh.setVisibility(View.GONE);
                        full_result.setVisibility(View.GONE);
                        retry_result.setVisibility(View.VISIBLE);
                    }
                }
                // Runs once after the loop with the last row's flag; "N" shows msg in the coming
                // panel and hides the table. Retry visibility is left as the loop set it.
                if (flag.equals("N")) {
                    result_comming.setVisibility(View.VISIBLE);
                    result_comming.setText("" + msg);
                    result_no.setVisibility(View.VISIBLE);
                    result_wh.setVisibility(View.GONE);
                    full_result.setVisibility(View.GONE);
                } else {
                    result_comming.setVisibility(View.GONE);
                    result_no.setVisibility(View.GONE);
                    result_wh.setVisibility(View.VISIBLE);
                    full_result.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // load the results in the background
            pd.setMessage("Loading...");
            // Cancelable, so back can close the dialog while the task keeps running; onPostExecute
            // still calls dismiss.
            pd.setCancelable(true);
            pd.show();
            // A new task each time, because an AsyncTask instance can execute only once.
            new result().execute();
        }

        // Runs the same load as the initial one; the network receiver also triggers it through
        // performClick when the connection returns.
        retry_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd.setMessage("Loading...");
                pd.setCancelable(true);
                pd.show();
                new result().execute();
            }
        });
        // Checks the connection at tap time, not at view creation, before opening BookPlan.
        full_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!cd.isConnectingToInternet()) {
                        dialog("Internet Connection Error");
                    } else {
                        startActivity(new Intent(getActivity(), BookPlan.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            }
        });

        return v;
    }

    /**
     * Decodes Base64 text with default flags, then decodes the bytes as an image. Returns null
     * when the text is not valid Base64; BitmapFactory also yields null for bytes it cannot
     * decode.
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
     * Opens a cancellable, untitled dialog built from the full-image layout, showing the student
     * photo, with a close label that dismisses it.
     */
    private void loadPhoto(ImageView myImageView) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        dialog.setCancelable(true);

        final TextView cancel = (TextView) dialog.findViewById(R.id.close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        SharedPreferences shared = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
        // url is replaced by the saved "bigimg" entry, or "" when there is none.
        url = shared.getString("bigimg", "");
        ImageView fullimage = (ImageView) dialog.findViewById(R.id.fullimage);
        // Both loaders target fullimage with the same path. Each has its own catch, so a failure in
        // one does not stop the other or the dialog from showing.
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, fullimage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(fullimage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }


    /**
     * Loads the grades. doInBackground makes the request and fills the shared lists off the main
     * thread; onPostExecute then updates the panels, the list and the cache on the main thread.
     * Each run needs its own instance.
     */
    public class result extends AsyncTask<Void, Object, Void> {
        String response = "";
        /**
         * Set by every catch in doInBackground; a new instance per run means it starts false each
         * time. True shows the retry panel and skips the cache write.
         */
        boolean host = false;
        /**
         * The last row's "message", shown when flag is "N"; it stays null until a row supplies it.
         */
        String message;

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                // Posted as form fields; values read from the arguments may be null.
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("current_year", CURRENT_YEAR));
                nameValuePairs.add(new BasicNameValuePair("student_id", USER_ID));
                nameValuePairs.add(new BasicNameValuePair("STD", STANDARD_ID));
                nameValuePairs.add(new BasicNameValuePair("SEC", SECTION_ID));
                nameValuePairs.add(new BasicNameValuePair("medium", MEDIUM));

                Log.d("CURRENT_YEAR", "msg" + CURRENT_YEAR);
                Log.d("USER_ID", "msg" + USER_ID);
                Log.d("STANDARD_ID", "msg" + STANDARD_ID);
                Log.d("SECTION_ID", "msg" + SECTION_ID);
                Log.d("MEDIUM", "msg" + MEDIUM);
                HttpRequest httpRequest = new HttpRequest();
                response = httpRequest.postData("https://apps.example/schoolerp/Products/cms/app_cce.php", nameValuePairs);
                Log.d("contact", "msg" + response);
                // The body must be a single JSON object holding the "assignments" and "marks"
                // arrays.
                JSONObject json = new JSONObject(response);
                // Its own try, so a missing or malformed "assignments" array does not stop the
                // marks from loading; entries added before a bad element stay.
                try {
                    assignment.clear();
                    title.clear();
                    out_of.clear();
                    JSONArray array = json.getJSONArray("assignments");
                    for (int i = 0; i < array.length(); i++) {

                        assignment.add(array.getJSONObject(i).getString("assignment"));
                        title.add(array.getJSONObject(i).getString("title"));
                        out_of.add(array.getJSONObject(i).getString("out_of"));
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ef) {
                    }
                }
                // Cleared only after the response parsed as JSON. If the post or the parse fails
                // first, subject keeps the previous list, and host keeps the cache as it was.
                subject.clear();
                try {
                    // Same pattern: a missing "marks" key leaves subject empty, and a bad row ends
                    // the loop while keeping the rows before it.
                    JSONArray marks = json.getJSONArray("marks");
                    for (int i = 0; i < marks.length(); i++) {
                        // flag, message and message1 are each read in their own try, so a missing
                        // one keeps the previous row's value. The constructor call below reads all
                        // three again with getString, which throws for a missing key and ends the
                        // loop there.
                        try {
                            flag = marks.getJSONObject(i).getString("flag");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            message = marks.getJSONObject(i).getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            message1 = marks.getJSONObject(i).getString("message1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same positions as the cache restore, except that positions 15 and 16
                        // stay blank.
                        subject.add(new ResultArr(marks.getJSONObject(i).getString("subject"), "", "", "", "", "", "", "", "", "", "", "", marks.getJSONObject(i).getString("term_1_grade"), "", "", "", "", "", "", "", "", "", "", "",
                                marks.getJSONObject(i).getString("term_2_grade"), marks.getJSONObject(i).getString("final_grade"),
                                marks.getJSONObject(i).getString("date"),
                                marks.getJSONObject(i).getString("flag"),
                                marks.getJSONObject(i).getString("message"),
                                marks.getJSONObject(i).getString("message1")));
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ef) {
                    }
                }
                // Success path: host stays false.
                return null;
            } catch (HttpHostConnectException e) {
                try {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
                    host = true;

                } catch (Exception e1) {

                }
            } catch (ConnectTimeoutException e) {
                try {
                    e.printStackTrace();
                    host = true;

                } catch (Exception e1) {

                }
            } catch (SocketException e) {
                try {
                    e.printStackTrace();
                    host = true;

                } catch (Exception e1) {

                }
            } catch (SocketTimeoutException e) {
                try {
                    e.printStackTrace();
                    host = true;

                } catch (Exception e1) {

                }
            } catch (JSONException e) {
                // An unparsable response lands here and sets host, so onPostExecute shows the
                // retry panel and skips the cache write.
                try {
                    e.printStackTrace();
                    host = true;

                } catch (Exception e1) {

                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    host = true;

                } catch (Exception e1) {

                }
            }

            // Reached only after one of the catches.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Dismissed first, so the dialog closes whatever happens below.
            pd.dismiss();

            try {
                // host true shows the retry panel; otherwise the table shows, which the flag check
                // below may still replace.
                if (host) {
                    retry_result.setVisibility(View.VISIBLE);
                    result_wh.setVisibility(View.GONE);
                    full_result.setVisibility(View.GONE);
                } else {
                    retry_result.setVisibility(View.GONE);
                    result_wh.setVisibility(View.VISIBLE);
                    full_result.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // An empty subject, as after a failure with no earlier rows or an empty "marks"
                // array, throws here. The catch leaves the list and the tab colours as they were.
                String[] date = subject.get(0).date.split("-");
                // months June to October open on Term 1, all others on Term 2
                if (date[1].equals("06") || date[1].equals("6") || date[1].equals("07") || date[1].equals("7") ||
                        date[1].equals("08") || date[1].equals("8") || date[1].equals("09") || date[1].equals("9") ||
                        date[1].equals("10") || date[1].equals("10")) {
                    adapter = new ResultGsebAdapter(getActivity(), subject, "Term1");
                    result_list.setAdapter(adapter);
                    lin_term1.setBackgroundColor(getResources().getColor(R.color.text));
                    lin_term2.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                    result_term1.setTextColor(getResources().getColor(R.color.white));
                    result_term2.setTextColor(getResources().getColor(R.color.text));
                    result_final.setTextColor(getResources().getColor(R.color.text));
                    text = "Term1";
                } else {
                    lin_term1.setBackgroundColor(getResources().getColor(R.color.white));
                    lin_term2.setBackgroundColor(getResources().getColor(R.color.text));
                    lin_final.setBackgroundColor(getResources().getColor(R.color.white));
                    result_term1.setTextColor(getResources().getColor(R.color.text));
                    result_term2.setTextColor(getResources().getColor(R.color.white));
                    result_final.setTextColor(getResources().getColor(R.color.text));

                    adapter = new ResultGsebAdapter(getActivity(), subject, "Term2");
                    result_list.setAdapter(adapter);
                    text = "Term2";
                }
                // One row or none hides the table, but unlike the cached path this does not show
                // the retry panel.
                if (subject.size() > 1) {
                    result_wh.setVisibility(View.VISIBLE);
                    full_result.setVisibility(View.GONE);
                } else {
                    result_wh.setVisibility(View.GONE);
                    full_result.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only a completed request rewrites the cache. result_size bounds the read, so
                // when a run writes 5 rows over an earlier 8, the keys for indexes 5 to 7 remain
                // but are never read; an empty list writes size 0.
                if (!host) {
                    SharedPreferences prefss = getActivity().getSharedPreferences("result" + USER_ID, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefss.edit();
                    editor.putInt("result_size", subject.size());
                    for (int i = 0; i < subject.size(); i++) {
                        // Each remove is followed by a put on the same key in one editor, so the
                        // put's value is what gets stored.
                        editor.remove("subject" + i);
                        editor.putString("subject" + i, subject.get(i).subject);
                        editor.remove("term_1_grade" + i);
                        editor.putString("term_1_grade" + i, subject.get(i).term_1_grade);
                        editor.remove("term_2_grade" + i);
                        editor.putString("term_2_grade" + i, subject.get(i).term_2_grade);
                        editor.remove("final_grade" + i);
                        editor.putString("final_grade" + i, subject.get(i).final_grade);
                        editor.remove("date" + i);
                        editor.putString("date" + i, subject.get(i).date);
                        editor.remove("flag" + i);
                        editor.putString("flag" + i, subject.get(i).flag);
                        editor.remove("msg" + i);
                        editor.putString("msg" + i, subject.get(i).msg);
                        editor.remove("msg1" + i);
                        editor.putString("msg1" + i, subject.get(i).msg1);
                    }
                    // commit writes synchronously on the main thread before the panels change.
                    editor.commit();
                    // flag here is the last server row's flag, or the earlier value when "marks"
                    // was empty. The panel rule matches the cached path but is reached only on
                    // success.
                    if (flag.equals("N")) {
                        result_comming.setVisibility(View.VISIBLE);
                        result_comming.setText("" + message);
                        result_no.setVisibility(View.VISIBLE);
                        result_wh.setVisibility(View.GONE);
                        full_result.setVisibility(View.GONE);
                    } else {
                        result_comming.setVisibility(View.GONE);
                        result_no.setVisibility(View.GONE);
                        result_wh.setVisibility(View.VISIBLE);
                        full_result.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses the exit dialog layout as a one-button notice: the second choice is hidden and the
     * first is relabelled OK. It is not cancelable, so only OK closes it.
     */
    public void dialog(String msg) {
        Dialog alertdialog = new Dialog(getActivity());
        alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.exit_dialog, null));
        alertdialog.setCancelable(false);

        TextView txtNO = (TextView) alertdialog.findViewById(R.id.exit_no);
        txtNO.setVisibility(View.GONE);
        TextView txtYES =
                (TextView) alertdialog.findViewById(R.id.exit_yes);
        txtYES.setText("OK");
        TextView txtmsg = (TextView) alertdialog.findViewById(R.id.exit_msg);
        txtmsg.setText("" + msg);
        txtNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        txtYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });

        alertdialog.show();
    }

    /**
     * Removes the receiver registered in onResume. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and the catch absorbs it.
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

    /**
     * Registers for connectivity changes on each resume, pairing with the removal in onPause so
     * that registration and removal alternate.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in onResume and removed in onPause. CONNECTIVITY_ACTION is sticky, so registering
     * delivers the current state at once. Regaining a connection while the retry panel shows
     * reloads the results, as its tap does, and hides the panel.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without extras are ignored.
                if (intent.getExtras() != null) {
                    NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                        // Visibility is checked before hiding, so the click runs the retry
                        // listener's load only when the retry panel was showing; the panel is then
                        // hidden either way.
                        if (retry_result.getVisibility() == View.VISIBLE) retry_result.performClick();
                        retry_result.setVisibility(View.GONE);
                    } else {
                        // On loss of connection, if either the message panel or the table is
                        // showing, the table is shown and retry is hidden; with neither showing,
                        // retry is offered.
                        if (result_no.getVisibility() == View.VISIBLE || result_wh.getVisibility() == View.VISIBLE) {
                            result_wh.setVisibility(View.VISIBLE);
                            full_result.setVisibility(View.GONE);
                            retry_result.setVisibility(View.GONE);
                        } else {
                            result_wh.setVisibility(View.GONE);
                            full_result.setVisibility(View.GONE);
                            retry_result.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
