package com.zenrevel.saraswati.school;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
    LinearLayout sb11;
    ValueAnimator mAnimator;
    String s, name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "",
            STUD_FATHER_NAME = "", STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "",
            PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "", BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = ""
            , SUB_INSTITUTE_ID = "", CURRENT_YEAR = "", CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "",
            big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "", school = "", regId, imei1 = "", email = "", imei = "";
    SessionManager session;
    ArrayList<Image> images = new ArrayList<Image>();
    Bitmap b, scaled1;

    /**
     * Null-safe; a cancelled Timer cannot be scheduled again, so callers need a new one.
     */
    private void clearTimers(Timer mTimer) {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Null-safe. Cancelling a task stops only its future runs, not one already running.
     */
    private void clearTimerTaks(TimerTask mMyTimerTask) {
        if (mMyTimerTask != null) {
            mMyTimerTask.cancel();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {


    }

    /**
     * Starts the field animator. collapse() builds its own local one, so nothing here assigns the
     * field.
     */
    private void expand() {
        // set Visible
        mAnimator.start();
        sb11.setVisibility(View.VISIBLE);
    }

    /**
     * Animates from the current measured height down to 0. The end listener then hides the view so
     * it no longer takes layout space.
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

    private ValueAnimator slideAnimator(int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        // setLayoutParams is called on every frame so the new height triggers a relayout; changing
        // the params object alone would not resize the view.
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
     * Parses a dotted number by giving each part after the first a weight of 100 times the part to
     * its right, so "1.2.3" gives (1*100+2)*100+3 = 10203 and "1.10" gives 110. Results stay
     * distinct only while every part after the first is below 100.
     */
    private long value(String string) {
        // Any part that fails to parse, including an empty one, counts as 100 for that position
        // only. So "1." gives 1*100+100 = 200, and "abc" gives 100.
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
     * PNG is lossless, so the quality argument of 100 has no effect. Returns "" if compressing
     * fails, for example on a null bitmap.
     */
    public String BitMapToString(Bitmap bitmap) {
        String temp = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            temp = Base64.encodeToString(b, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


    /**
     * Shows a one-button notice. "No" is hidden and the dialog is not cancelable, so only OK
     * closes it.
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
     * Same layout as dialog(), but OK also exits the app.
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
                // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot return to
                // this screen after exit. The cache is trimmed before finishing, while
                // getActivity() is still used.
                Intent intent = new Intent(getActivity(), Exiter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        d.show();
    }

    /**
     * Errors are swallowed, so a partly cleared cache is left as is and never reported.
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
     * Deletes depth-first because a directory can only be removed once it is empty. It stops at
     * the first child that cannot be deleted and returns false. A plain file skips the loop and is
     * deleted directly.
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
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Forces both items into the action bar. A missing item makes setShowAsAction throw, which is
     * caught and only logged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            MenuItem item = menu.findItem(R.id.action_info);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            MenuItem item1 = menu.findItem(R.id.action_note);
            MenuItemCompat.setShowAsAction(item1, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both ids are checked independently, and the call always falls through to the superclass
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            // Hands every cached profile field to Profile under its own key name. Fields never
            // filled arrive as "".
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
        if (item.getItemId() == R.id.action_note) {
            // Rereads school from the stored login, overwriting the field. The stored "user" value
            // is passed to NotificationFragment under the MOBILE key.
            SharedPreferences login = getActivity().getSharedPreferences("login", 0);
            school = login.getString("school", "");
            String authkey = login.getString("user", "");
            Bundle args = new Bundle();
            args.putString("school", school);
            args.putString("MOBILE", authkey);
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            Fragment mContent = new NotificationFragment();
            mContent.setArguments(args);
            getActivity().setTitle("Notification Hub");
            ft.replace(R.id.frame_container, mContent);
            ft.commit();
        }
        return super.onOptionsItemSelected(item);

    }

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
                List<NameValuePair> _nameValuePairs = nameValuePairs;
                _nameValuePairs.add(new KeyValuePair("email", email));
                _nameValuePairs.add(new KeyValuePair("imei", imei));
                String responseBody = "";
                HttpRequest jspm = new HttpRequest();
                try {
                    responseBody = jspm.postData("https://apps.erp-vendor.example/schoolerp/Products/cms/" +
                            "app_demo_check_status.php", _nameValuePairs);
                    Log.d("contact", "msg" + responseBody);
                    JSONObject jobject = new JSONObject(responseBody);
                    try {
                        // A reply without "message" keeps msg as "", which onPostExecute treats as
                        // a connection problem.
                        msg = jobject.getString("message");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (HttpHostConnectException e) {
                    e.printStackTrace();
                    Log.d("server bandh", "msg");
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
                // host is set only for connection-level failures. A bad or missing reply leaves
                // msg empty, which falls through to the generic connection message below.
                if (host) {
                    dialog("Connection might be Lost.Please Try Again.");
                } else {
                    // "N" ends the session and wipes the stored login before telling the user. "Y"
                    // and "first" need no action, and anything else is treated as a failed check.
                    if (msg.equals("N")) {
                        session.logoutUser();
                        SharedPreferences login = getActivity().
                                getSharedPreferences("login", 0);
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
                url = new java.net.URL(ur);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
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
            // scaled1 and the returned bitmap are the same bundled default drawable here, so the
            // big and small entries get the same PNG text.
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID,
                    schol));
            Log.d("size of image", "msg" + images.size());
            // Rewrites every index from 0 to size-1 and stores the count under Image_size. Readers
            // should trust Image_size, because keys from an earlier, longer list are not removed.
            try {
                SharedPreferences imgs = getActivity().getSharedPreferences("imgs", 0);
                SharedPreferences.Editor editor = imgs.edit();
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

    public class gcm_reg extends AsyncTask<Void, Object, Void> {
        String message = "";

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A token is fetched only when none is held yet. A null token is sent as an empty
                // regId rather than skipped.
                if (regId == null || regId.equals("") || regId.toString().length() == 0) {
                    regId = FirebaseInstanceId.getInstance().getToken();
                    if (regId == null) {
                        regId = "";
                    }
                }
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                List<NameValuePair> _nameValuePairs = nameValuePairs;
                _nameValuePairs.add(new KeyValuePair("imei_no", imei1));
                _nameValuePairs.add(new KeyValuePair("regId", regId));
                _nameValuePairs.add(new KeyValuePair("mobile", MOBILE));
                String responseBody = "";
                HttpRequest jspm = new HttpRequest();
                try {
                    // Any network or JSON error leaves message as "", and it is only logged.
                    responseBody = jspm.postData("https://apps.erp-vendor.example/schoolerp/Products/cms/"
                            + "" + "app_register.php", _nameValuePairs);
                    Log.d("responseresponse", "msg" + responseBody);
                    JSONObject jobject = new JSONObject(responseBody);
                    message = jobject.getString("message");
                } catch (Exception e) {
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
}
