/*
 * Hosts an admission request form: student name, mobile number, email, remarks, a standard picked
 * from a spinner and a medium picked by radio buttons. Listeners copy the medium, term and
 * standard choices into fields as the user picks them, and the submit handler checks inputs in a
 * fixed order before starting admission_info. That task posts the form on a background thread and
 * keeps the server's message; onPostExecute then dismisses the progress dialog, reports success or
 * failure, and clears the text fields on success.
 */
package com.zenrevel.saraswati.school;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AdmissionRequest extends Fragment {
    Button ad_submit;
    Spinner standard_spinner;
    EditText ad_student_name, ad_sms_no, ad_email, ad_standard, ad_remarks;
    RadioButton gujarati, english, cbse;
    RadioButton term1, term2;
    TextView student_name;
    LinearLayout header_layout, option_layout;
    String contact;
    String school = "";
    /**
     * Label of the checked term button, kept current by the two term listeners.
     */
    String term = "";
    public static String ip = "";
    ProgressDialog pd;
    String year = "";
    /**
     * Standard picked in the spinner, sent as admission_standard; the -Select- placeholder is
     * rejected on submit.
     */
    String std = "";
    /**
     * Device id obtained through Constants, sent with the request as imei_no.
     */
    String imei_no = "";

    /**
     * Spinner entries; position 0 holds the -Select- placeholder.
     */
    ArrayList<String> standard = new ArrayList<>();
    /**
     * Holds the last medium clicked; the literal string null means none yet and makes submit ask
     * for a medium.
     */
    String Selectmedium = "null";
    ArrayAdapter<String> adapter;
    ConnectionDetector cd;
    SessionManager session;
    Bundle b;
    Bundle bund;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admission_request, container, false);


        session = new SessionManager(getActivity());

        cd = new ConnectionDetector(getActivity());
        pd = new ProgressDialog(getActivity());
        gujarati = (RadioButton) view.findViewById(R.id.gujarati);
        english = (RadioButton) view.findViewById(R.id.english);
        cbse = (RadioButton) view.findViewById(R.id.cbse);
        gujarati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each medium button stores its own label, so the last one clicked wins; the CBSE
                // button stores CBSC Board.
                Selectmedium = "Gujarati";
            }
        });

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectmedium = "English";
            }
        });

        cbse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectmedium = "CBSC Board";
            }
        });

        ad_student_name = (EditText) view.findViewById(R.id.ad_student_name);
        // setPadding takes pixels, so each text field gets 10 px on every side.
        ad_student_name.setPadding(10, 10, 10, 10);
        ad_sms_no = (EditText) view.findViewById(R.id.ad_sms_no);
        ad_sms_no.setPadding(10, 10, 10, 10);
        ad_email = (EditText) view.findViewById(R.id.ad_email);
        ad_email.setPadding(10, 10, 10, 10);
        ad_standard = (EditText) view.findViewById(R.id.ad_standard);
        ad_standard.setPadding(10, 10, 10, 10);
        ad_remarks = (EditText) view.findViewById(R.id.ad_remarks);
        ad_remarks.setPadding(10, 10, 10, 10);
        standard_spinner = (Spinner) view.findViewById(R.id.standard_spinner);
        term1 = (RadioButton) view.findViewById(R.id.term1);
        term2 = (RadioButton) view.findViewById(R.id.term2);
        ad_submit = (Button) view.findViewById(R.id.ad_submit);
        student_name = (TextView) view.findViewById(R.id.student_name);
        student_name.setText("Admission Request");
        student_name.setTextColor(Color.parseColor("#ffffff"));
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        option_layout = (LinearLayout) view.findViewById(R.id.option_layout);
        // The header is a shared layout, so its title is set here and its option row hidden.
        option_layout.setVisibility(View.GONE);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));



        // Seeds term from the initial checked state, taking term2's label whenever term1 is not
        // checked.
        if (term1.isChecked() == true) {
            term = term1.getText().toString();
        } else {
            term = term2.getText().toString();
        }
        // Checking one term unchecks the other; that uncheck calls the other listener with
        // isChecked false, which does nothing, so the two listeners do not loop.
        term1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    term2.setChecked(false);
                    term = term1.getText().toString();
                }
            }
        });
        term2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    term1.setChecked(false);
                    term = term2.getText().toString();
                }
            }
        });

        // The list is a field, so clearing it stops entries being duplicated when the view is
        // created again for the same fragment.
        standard.clear();

        standard.add("-Select-");
        standard.add("Nursery");
        standard.add("Junior KG");
        standard.add("Senior KG");
        standard.add("Standard 1");
        standard.add("Standard 2");
        standard.add("Standard 3");
        standard.add("Standard 4");
        standard.add("Standard 5");
        standard.add("Standard 6");
        standard.add("Standard 7");
        standard.add("Standard 8");
        standard.add("Standard 9");
        standard.add("Standard 10");
        standard.add("Standard 11");
        standard.add("Standard 12");

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.standard_spinner, standard);
        standard_spinner.setAdapter(adapter);


        standard_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // std takes the label of each selection, e.g. picking Standard 5 stores Standard
                // 5.
                std = (String) standard_spinner.getSelectedItem();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Current calendar year as a string, sent as syear.
        year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        TelephonyManager phoneMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        imei_no = Constants.getDeviceId(getActivity());


        // Checks run in the order name, mobile, email, standard, medium, and only the first
        // problem is shown as a toast; the email must then match isValidEmail, reported as a field
        // error, and the device must be online before anything is sent.
        ad_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad_student_name.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Student Name", Toast.LENGTH_SHORT).show();
                } else if (ad_sms_no.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Your Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (ad_email.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Your Email", Toast.LENGTH_SHORT).show();
                } else if (std.toString().equals("-Select-")) {
                    Toast.makeText(getActivity(), "Select Standard", Toast.LENGTH_SHORT).show();

                } else if (Selectmedium.equals("null")) {
                    Toast.makeText(getActivity(), "Select Medium", Toast.LENGTH_SHORT).show();

                } else {
                    if (!isValidEmail(ad_email.getText().toString())) {
                        ad_email.setError("Invalid Email");
                    } else {
                        if (!cd.isConnectingToInternet()) {
                            Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
                        } else {
                            // Hides the soft keyboard from the focused view, if any, before the
                            // progress dialog appears.
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null) {
                                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }  //hide keyboard
                            pd.setMessage("Loading...");
                            // Not cancelable, so the dialog covers the form until onPostExecute
                            // dismisses it.
                            pd.setCancelable(false);
                            pd.show();
                            new admission_info().execute();
                        }
                    }
                }
            }
        });
        return view;
    }


    /**
     * message stays empty unless the reply is JSON with a message string, so any network, parse or
     * missing-key error ends in the failure toast.
     */
    public class admission_info extends AsyncTask<Void, Object, Void> {
        String message = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("syear", year));
                // school_id is fixed at 1 for every request.
                nameValuePairs.add(new BasicNameValuePair("school_id", "1"));
                nameValuePairs.add(new BasicNameValuePair("student_name", ad_student_name.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("sms_no", ad_sms_no.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("email", ad_email.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("admission_standard", std));
                nameValuePairs.add(new BasicNameValuePair("medium", Selectmedium));
                nameValuePairs.add(new BasicNameValuePair("remarks", ad_remarks.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("imei_no", imei_no));
                String json = "";
                HttpRequest httpRequest = new HttpRequest();
                try {
                    json = httpRequest.postData("https://apps.schoolportal.example/erp/Products/cms/app_admission_request.php", nameValuePairs);
                    Log.d("message", "msg" + json);
                    // The reply is parsed as a JSON object and its message value kept.
                    JSONObject obj = new JSONObject(json);
                    message = obj.getString("message");
                    Log.d("message", "msg" + message + " " + json);
                } catch (Exception error) {
                    error.printStackTrace();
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
                pd.dismiss();
                // Only the exact string success counts; the text fields are then cleared, while
                // the spinner, medium and term choices are left unchanged.
                if (message.equals("success")) {
                    Toast.makeText(getActivity(), "Your Admission Request Sent Successfully.", Toast.LENGTH_SHORT).show();

                    ad_student_name.setText("");
                    ad_sms_no.setText("");
                    ad_email.setText("");
                    ad_standard.setText("");
                    ad_remarks.setText("");
                } else {
                    Toast.makeText(getActivity(), "Due to some techincal problem data could not be send.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Matches the whole string: a local part of letters, digits, underscore, hyphen and plus,
     * optionally with dot-separated parts, then @, domain labels, and a final label of at least
     * two letters, so a domain ending in .in passes while one ending in .c fails.
     */
    private boolean isValidEmail(String string) {

        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

}
