/*
 * Holds four strings (big, small, user id, school), set only through the package-private
 * constructor.
 */
package com.zenrevel.saraswati.school;

public class Image {
	String big;
	String small;
	String USER_ID;
	String school;

	Image(String big, String small, String userId, String school) {
		this.big = big;
		this.small = small;
		this.USER_ID = userId;
		this.school = school;
	}

}
