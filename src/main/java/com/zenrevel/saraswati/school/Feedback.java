/*
 * Sends a feedback form's name, mobile, email and message to the feedback endpoint from a
 * background task. The click handler rejects an empty message and a missing connection, then hides
 * the keyboard and shows a progress dialog. The task reads the four field texts, sends them
 * through HttpRequest.postData and parses the reply's "message" value. onPostExecute closes the
 * dialog and clears every field only when that value is "success". Any other value shows the error
 * toast, including the empty default left by a failed request or an unparsable reply.
 */
package com.zenrevel.saraswati.school;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Feedback form: name, mobile, email and the message, posted to the school server.
 */
public class Feedback extends Fragment {
    Button fb_submit;
    EditText fb_name, fb_mobile, fb_email, fb_message;
    ProgressDialog pd;
    ConnectionDetector cd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback, container, false);

        cd = new ConnectionDetector(getActivity());
        pd = new ProgressDialog(getActivity());
        fb_name = (EditText) view.findViewById(R.id.fb_name);
        fb_mobile = (EditText) view.findViewById(R.id.fb_mobile);
        fb_email = (EditText) view.findViewById(R.id.fb_email);
        fb_message = (EditText) view.findViewById(R.id.fb_message);
        fb_submit = (Button) view.findViewById(R.id.fb_submit);

        fb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the message is required; name, mobile and email may be sent empty.
                if (fb_message.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter Your Feedback", Toast.LENGTH_SHORT).show();
                } else if (!cd.isConnectingToInternet()) {
                    Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
                } else {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }  //hide keyboard
                    pd.setMessage("Loading...");
                    // The dialog can't be cancelled, so it stays up until onPostExecute dismisses
                    // it.
                    pd.setCancelable(false);
                    pd.show();
                    new feedback().execute();
                }
            }
        });
        return view;
    }

    public class feedback extends AsyncTask<Void, Object, Void> {
        /**
         * Stays empty unless the reply parses and has a message key, so any failure in
         * doInBackground leads to the error toast.
         */
        String message = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // These names and values form the POST body in this order; postData URL-encodes
                // each of them.
                nameValuePairs.add(new BasicNameValuePair("name", fb_name.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("mobile", fb_mobile.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("email", fb_email.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("message", fb_message.getText().toString()));
                HttpRequest httpRequest = new HttpRequest();
                try {
                    String json = httpRequest.postData("https://apps.schoolportal.example/erp/Products/cms/app_feedback.php", nameValuePairs);
                    Log.d("message", "msg" + json);
                    // A reply that isn't a JSON object, or has no message key, throws here and
                    // leaves message empty.
                    JSONObject obj = new JSONObject(json);
                    message = obj.getString("message");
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
            // If the fragment has been detached, getActivity() returns null and the toast call
            // throws; the catch stops that from ending the app.
            try {
                pd.dismiss();
                if (message.equals("success")) {
                    Toast.makeText(getActivity(), "Your Feedback Sent Successfully.", Toast.LENGTH_SHORT).show();

                    fb_name.setText("");
                    fb_mobile.setText("");
                    fb_email.setText("");
                    fb_message.setText("");
                } else {
                    Toast.makeText(getActivity(), "Due to some techincal problem data could not be send.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
