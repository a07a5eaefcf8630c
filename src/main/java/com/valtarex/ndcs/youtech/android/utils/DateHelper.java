package com.valtarex.ndcs.youtech.android.utils;

import android.text.format.DateFormat;

import com.valtarex.ndcs.youtech.android.Youtech;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for display
 */
public class DateHelper {

    /**
     * Gets the GUI formatted date from the given timestamp
     *
     * @param date
     *
     * @return
     */
    public static String getFormattedDateTime(long date, String formatting) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        // Uses the device default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatting, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * Gets the GUI formatted date from the given date
     *
     * @param date
     * @param formatting
     *
     * @return
     */
    public static String getFormattedDateTime(Date date, String formatting) {
        // A null date gives "" rather than an exception.
        if (date == null) {
            return "";
        } else {
            return getFormattedDateTime(date.getTime(), formatting);
        }
    }

    /**
     * Gets the GUI formatted date from the given date
     *
     * @param date
     *
     * @return
     */
    public static String getFormattedDateTime(Date date) {
        if (date == null) {
            return "";
        } else {
            return DateFormat.getMediumDateFormat(Youtech.getAppContext()).format(date);
        }
    }

    public static String getFormattedTimestamp() {
        // 12 digits, used as a filename suffix by renameWithTimeStamp.
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
    }
}
