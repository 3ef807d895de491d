/*
 * Holds one exam result row as strings: the exam name, the subject, three pairs of total and
 * obtained marks, and a text type.
 */
package com.zenrevel.saraswati.school;

public class Result {
	/**
	 * These empty defaults never last, because the only constructor assigns all nine fields,
	 * including any nulls passed in.
	 */
	String exam_name = "",subject="", total_marks="", obtained_marks="", 
			o_total_marks = "", o_obtained_marks="", g_total_marks = "", g_obtained_marks="" ,text_type = "";

	public Result(String exam_name, String subject, String total_marks, String obtained_marks,String o_total_marks,
			String o_obtained_marks, String g_total_marks, String g_obtained_marks, String text_type) {
		this.exam_name = exam_name;
		this.subject = subject;
		this.total_marks = total_marks;
		this.obtained_marks = obtained_marks;
		this.o_total_marks = o_total_marks;
		this.o_obtained_marks = o_obtained_marks;
		this.g_total_marks = g_total_marks;
		this.g_obtained_marks = g_obtained_marks;
		this.text_type = text_type;
	}

}
