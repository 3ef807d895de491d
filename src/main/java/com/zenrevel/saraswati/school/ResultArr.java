package com.zenrevel.saraswati.school;

/**
 * One subject row of app_cce.php (Result_GSEB). Result_GSEB fills 30 slots; the grades it reads
 * are term_1_grade (13th), term_2_grade (25th) and final_grade (26th); the other mark slots are
 * passed empty (the 16th and 17th come from the cache keys FA3_grade and FA4_total).
 */
public class ResultArr {
	String subject = "", term_1_grade = "", term_2_grade = "", final_grade = "", date = "", flag = "",
			msg = "", msg1 = "";

	public ResultArr(String subject, String m2, String m3, String m4, String m5, String m6, String m7,
			String m8, String m9, String m10, String m11, String m12, String term_1_grade, String m14,
			String m15, String FA3_grade, String FA4_total, String m18, String m19, String m20, String m21,
			String m22, String m23, String m24, String term_2_grade, String final_grade, String date,
			String flag, String msg, String msg1) {
		this.subject = subject;
		this.term_1_grade = term_1_grade;
		this.term_2_grade = term_2_grade;
		this.final_grade = final_grade;
		this.date = date;
		this.flag = flag;
		this.msg = msg;
		this.msg1 = msg1;
	}

}
