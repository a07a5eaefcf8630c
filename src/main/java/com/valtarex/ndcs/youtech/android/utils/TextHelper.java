package com.valtarex.ndcs.youtech.android.utils;

import java.util.Locale;

public class TextHelper {

    /**
     * First letter upper case, the rest lower case: "BIKE SHOP" gives "Bike shop".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault())
                + text.substring(1).toLowerCase(Locale.getDefault());
    }

    public static String uppercase(String text) {
        return text == null ? null : text.toUpperCase(Locale.getDefault());
    }
}
