package com.zenrevel.saraswati.school;

/**
 * One fee row of app_student_fees.php. Unpaid rows are built as (DATE, TERM, AMOUNT, STATUS, ""),
 * paid rows as (DATE, DATE, AMOUNT, TERM, RECIEPT_ID) (Fees).
 */
public class Fee {
	String date = "", term = "", amount = "", status = "", receipt = "";

	public Fee(String date, String term, String amount, String status, String receipt) {
		this.date = date;
		this.term = term;
		this.amount = amount;
		this.status = status;
		this.receipt = receipt;
	}

}
