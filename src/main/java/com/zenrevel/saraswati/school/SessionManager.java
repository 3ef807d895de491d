package com.zenrevel.saraswati.school;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether a parent is logged in, and under which mobile number.
 */
public class SessionManager {
	private static final String PREF_NAME = "session";
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String KEY_USER = "user";

	SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String user) {
		pref.edit().putBoolean(IS_LOGIN, true).putString(KEY_USER, user).commit();
	}

	/**
	 * Returns true when no one is logged in.
	 */
	public boolean checkLogin() {
		return !pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Clears the session only; the callers move on to the next screen themselves.
	 */
	public void logoutUser() {
		pref.edit().clear().commit();
	}
}
