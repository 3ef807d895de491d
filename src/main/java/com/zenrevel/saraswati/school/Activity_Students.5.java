package com.zenrevel.saraswati.school;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {

    String s;
    SessionManager session;

    String USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "",
            PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "",
            STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "",
            SECTION_NAME = "", MEDIUM = "", name = "", STANDARD_ID = "", SECTION_ID = "",
            GRADE_ID = "", school = "";

    String USER_ID1 = "", INSTITUTE_ID1 = "", EMAIL1 = "", CT_FULL_NAME1 = "",
            STUD_FATHER_NAME1 = "", STUD_MOTHER_NAME1 = "", STUD_GENDER1 = "", BIRTHDATE1 = "",
            PERM_ADDRESS1 = "", MOBILE1 = "", ACADEMIC_YEAR1 = "", BRANCH1 = "", ENROLLMENT_NO1 = "",
            STUDENT_PHOTO_PATH1 = "", SUB_INSTITUTE_ID1 = "", CURRENT_YEAR1 = "", CURRENT_MP1 = "",
            SECTION_NAME1 = "", MEDIUM1 = "", name1 = "", STANDARD_ID1 = "", SECTION_ID1 = "",
            GRADE_ID1 = "", school1 = "", CODE1 = "";
    ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();

    String VER = "", CVER = "", user = "", pass = "", imei = "";

    ArrayList<Image> images = new ArrayList<Image>();

    public class login extends AsyncTask<Void, Object, Void> {


        String msg = "", message = "";

        @Override
        protected Void doInBackground(Void... params) {
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new KeyValuePair("user_name", user));
                nameValuePairs.add(new KeyValuePair("password", pass));
                nameValuePairs.add(new KeyValuePair("sellogin", "3"));
                nameValuePairs.add(new KeyValuePair("imei_no", imei));

                HttpRequest httpRequest = new HttpRequest();
                String response = httpRequest.postData("https://apps.example/erp/Products/cms/app_login_student_profile_service.php", nameValuePairs);
                // only the size is logged; the body carries the verification code
                Log.d("response", "msg" + response.length());

                profile.clear();
                images.clear();

                JSONObject objDemandSize = new JSONObject(response);
                JSONArray arrGraphSize = new JSONArray();
                arrGraphSize = objDemandSize.getJSONArray("submenu");

                for (int i = 0; i < arrGraphSize.length(); i++) {
                    try {
                        VER = arrGraphSize.getJSONObject(i).getString("VER");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        message = arrGraphSize.getJSONObject(i).getString("IS_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        name1 = arrGraphSize.getJSONObject(i).getString("FULL_NAME");

                        USER_ID1 = arrGraphSize.getJSONObject(i).getString("USER_ID");
                        INSTITUTE_ID1 = arrGraphSize.getJSONObject(i).getString("INSTITUTE_ID");
                        EMAIL1 = arrGraphSize.getJSONObject(i).getString("EMAIL");
                        CT_FULL_NAME1 = arrGraphSize.getJSONObject(i).getString("CT_FULL_NAME");
                        STUD_FATHER_NAME1 = arrGraphSize.getJSONObject(i).getString("STUD_FATHER_NAME");
                        STUD_MOTHER_NAME1 = arrGraphSize.getJSONObject(i).getString("STUD_MOTHER_NAME");
                        STUD_GENDER1 = arrGraphSize.getJSONObject(i).getString("STUD_GENDER");
                        BIRTHDATE1 = arrGraphSize.getJSONObject(i).getString("BIRTHDATE");
                        PERM_ADDRESS1 = arrGraphSize.getJSONObject(i).getString("PERM_ADDRESS");

                        MOBILE1 = arrGraphSize.getJSONObject(i).getString("MOBILE");
                        ACADEMIC_YEAR1 = arrGraphSize.getJSONObject(i).getString("ACADEMIC_YEAR");
                        BRANCH1 = arrGraphSize.getJSONObject(i).getString("BRANCH");
                        ENROLLMENT_NO1 = arrGraphSize.getJSONObject(i).getString("ENROLLMENT_NO");
                        SUB_INSTITUTE_ID1 = arrGraphSize.getJSONObject(i).getString("SUB_INSTITUTE_ID");
                        CURRENT_YEAR1 = arrGraphSize.getJSONObject(i).getString("CURRENT_YEAR");
                        CURRENT_MP1 = arrGraphSize.getJSONObject(i).getString("CURRENT_MP");
                        SECTION_NAME1 = arrGraphSize.getJSONObject(i).getString("SECTION_NAME");
                        STUDENT_PHOTO_PATH1 = arrGraphSize.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
                        MEDIUM1 = arrGraphSize.getJSONObject(i).getString("MEDIUM");
                        CODE1 = arrGraphSize.getJSONObject(i).getString("APP_VERIFICATION_CODE");
                        STANDARD_ID1 = arrGraphSize.getJSONObject(i).getString("STANDARD_ID");
                        SECTION_ID1 = arrGraphSize.getJSONObject(i).getString("SECTION_ID");
                        GRADE_ID1 = arrGraphSize.getJSONObject(i).getString("GRADE_ID");

                        profile.add(new ProfileDetails(name1, USER_ID1, INSTITUTE_ID1, SUB_INSTITUTE_ID1,
                                CURRENT_YEAR1, CURRENT_MP1, EMAIL1, CT_FULL_NAME1, STUD_FATHER_NAME1, STUD_MOTHER_NAME1,
                                STUD_GENDER1, BIRTHDATE1, PERM_ADDRESS1, MOBILE1, ACADEMIC_YEAR1,
                                BRANCH1, ENROLLMENT_NO1, SECTION_NAME1, STUDENT_PHOTO_PATH1, MEDIUM1, CODE1, STANDARD_ID1, SECTION_ID1, GRADE_ID1, school1));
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
                if (message.equals("Y")) {
                    try {
                        session.createLoginSession(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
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
                        String packageName = getActivity().getPackageName();
                        CVER = getActivity().getPackageManager().getPackageInfo("" + packageName, 0).versionName;
                        SharedPreferences.Editor edit1 = getActivity().getSharedPreferences("version", Context.MODE_PRIVATE).edit();
                        edit1.putString("curVersion", CVER);
                        edit1.putString("newVersion", VER);
                        edit1.commit();

                        // the server reports a newer version than the installed one: offer the store page
                        if (value(CVER) < value(VER)) {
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
                            new back_img(profile.get(i).STUDENT_PHOTO_PATH, profile.get(i).USER_ID, school).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (message.equals("Invalid register mobile number or Password.")) {
                    session.logoutUser();
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), Account.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
