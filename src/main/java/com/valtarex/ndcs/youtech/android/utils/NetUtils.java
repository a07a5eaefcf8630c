/*
 * One static helper that percent-encodes text for use in URLs.
 */
package com.valtarex.ndcs.youtech.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetUtils {

    /**
     * URL-encodes the text as UTF-8, spaces as %20.
     */
    public static String encode(String text) {
        try {
            // URLEncoder writes a space as + and a literal + as %2B, so the replace touches only
            // spaces: "a b+c" gives "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
