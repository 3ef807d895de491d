// Stand-in for the month calendar library's Util: the locale its dates are written in, so that
// "yyyy-MM-dd" keeps plain digits whatever the device language.
package com.calendar;

import java.util.Locale;

public class Util {

    public static Locale getLocale() {
        return Locale.ENGLISH;
    }
}
