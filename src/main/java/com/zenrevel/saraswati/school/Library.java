/*
 * Shows the Library screen header with the student's photo and a logout button, using details
 * passed in the fragment arguments. Tapping the photo opens loadPhoto's full-screen dialog with
 * the same picture. Logout ends the session through SessionManager and starts MainActivity. Both
 * the project ImageLoader and Picasso are asked to load STUDENT_PHOTO_PATH into the target view.
 */
package com.zenrevel.saraswati.school;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

public class Library extends Fragment {
    TextView student_name;
    ImageView stu_image, log_out;
    ImageLoader imageLoader;
    SessionManager session;
    LinearLayout option_layout, header_layout;
    String url = "";
    Bundle bund;
    String school="",name="";
    /**
     * These start as "" but are overwritten from the arguments, and Bundle.getString returns null
     * for any key that is absent.
     */
    String USER_ID = "",INSTITUTE_ID="",EMAIL = "",CT_FULL_NAME = "",STUD_FATHER_NAME = "",STUD_MOTHER_NAME = "",STUD_GENDER = "",BIRTHDATE = "",PERM_ADDRESS = "",MOBILE = "",ACADEMIC_YEAR = "",BRANCH = "",ENROLLMENT_NO = "",STUDENT_PHOTO_PATH = "",SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="",SECTION_NAME="",MEDIUM="",big="",small="";
    String STANDARD_ID="",SECTION_ID="",GRADE_ID="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.library, container, false);
        imageLoader = new ImageLoader(getActivity());
        // If the fragment has no arguments, bund is null and the first getString throws. The
        // exception is caught before any field is assigned, so every field keeps "".
        bund = this.getArguments();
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
        }catch (Exception e){
            e.printStackTrace();
        }
        session = new SessionManager(getActivity());
        option_layout = (LinearLayout) v.findViewById(R.id.option_layout);
        header_layout = (LinearLayout) v.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        log_out = (ImageView) v.findViewById(R.id.log_out);
        stu_image = (ImageView) v.findViewById(R.id.stu_image);
        student_name = (TextView) v.findViewById(R.id.student_name);
        student_name.setTextColor(Color.parseColor("#ffffff"));

        // Both branches set the same title and show option_layout. Only the not-logged-in branch
        // also reads the stored "img" value into url.
        if (!session.checkLogin()) {
            SharedPreferences sh
                    = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);

            student_name.setText("Library");

            SharedPreferences sh1
                    = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
            url = sh1.getString("img", "");
            option_layout.setVisibility(View.VISIBLE);
        } else {

            student_name.setText("Library");

            option_layout.setVisibility(View.VISIBLE);

        }
        try {
            // Two loaders target the header photo, each in its own try block so that a failure in
            // one does not stop the other.
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        stu_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(stu_image);
            }
        });
        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out before starting MainActivity, so the next screen sees the ended
                // session.
                session.logoutUser();
                Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        });
        return v;
    }
    /**
     * Returns null when Base64 decoding throws, and decodeByteArray also returns null for bytes
     * that are not an image.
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
     * Opens a full-screen dialog closed by its close label or the back key. The photo is loaded
     * into the dialog's image.
     */
    private void loadPhoto(ImageView stu_image) {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before the findViewById calls below, which search the
        // dialog's inflated layout.
        d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
        d.setCancelable(true);

        TextView close = (TextView) d.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        SharedPreferences sh
                = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);

        // The dialog's picture comes from STUDENT_PHOTO_PATH, not from this stored value.
        url = sh.getString("bigimg", "");
        // Reassigns the parameter to the dialog's image view, so the loads below fill the dialog
        // and leave the header photo unchanged.
        stu_image = (ImageView) d.findViewById(R.id.fullimage);
        try {
            imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH)
                    .placeholder(R.drawable.loading)
                    .priority(Picasso.Priority.HIGH)
                    .into(stu_image);
        }catch (Exception e){
            e.printStackTrace();
        }

        d.show();


    }
}
