/*
 * Holds one stored student profile as plain strings, set once by the constructor and then read
 * through package-visible fields.
 */
package com.zenrevel.saraswati.school;

public class ProfileDetails {
	

	String name;
	String USER_ID, INSTITUTE_ID, SUB_INSTITUTE_ID,CURRENT_YEAR, CURRENT_MP;
	String EMAIL, CT_FULL_NAME, STUD_FATHER_NAME, STUD_MOTHER_NAME, STUD_GENDER, 
		   BIRTHDATE, PERM_ADDRESS, MOBILE, ACADEMIC_YEAR, BRANCH,ENROLLMENT_NO,
		   SECTION_NAME, STUDENT_PHOTO_PATH,MEDIUM, APP_VERIFICATION_CODE, STANDARD_ID, SECTION_ID, GRADE_ID;

	String school;

	/**
	 * Assigns twenty-five positional strings in order, so callers must match this order exactly.
	 * Principal_Desk_1 builds them from indexed preference keys and passes its CODE entry as
	 * app_verification_code. Arguments are stored as given, nulls included, with no checks.
	 */
	ProfileDetails(String name, String user_id,String institute_id,String sub_institute_id,String current_year,
			String cuurent_mp,String email, String ctfull_name,String stud_father_name,String stud_mother_name,
			String stud_gender, String birth_date,String perm_address,String mobile,String academic_year,
			String branch, String enrollment_no,String section_name,String student_photo_path, String medium,
			String app_verification_code,String standard_id,String section_id,String grade_id,String school) {
		this.name = name;
		this.USER_ID = user_id;
		this.INSTITUTE_ID = institute_id;
		this.SUB_INSTITUTE_ID = sub_institute_id;
		this.CURRENT_YEAR = current_year;
		this.CURRENT_MP = cuurent_mp;
		this.EMAIL = email;
		this.CT_FULL_NAME = ctfull_name;
		this.STUD_FATHER_NAME = stud_father_name;
		this.STUD_MOTHER_NAME = stud_mother_name;
		this.STUD_GENDER = stud_gender;
		this.BIRTHDATE = birth_date;
		this.PERM_ADDRESS = perm_address;
		this.MOBILE = mobile;
		this.ACADEMIC_YEAR = academic_year;
		this.BRANCH = branch;
		this.ENROLLMENT_NO = enrollment_no;
		this.SECTION_NAME = section_name;
		this.STUDENT_PHOTO_PATH = student_photo_path;
		this.MEDIUM = medium;
		this.APP_VERIFICATION_CODE = app_verification_code;
		this.STANDARD_ID = standard_id;
		this.SECTION_ID = section_id;
		this.GRADE_ID = grade_id;
		this.school = school;
	}

}
