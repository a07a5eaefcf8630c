/*
 * Decides whether a login gateway response succeeded and maps a failed login to a string resource
 * id to show the user. Only an HTTP 403 error is examined further: getResponseStatus reads the
 * JSON status from its body, and that status is looked up in ERRORS.
 */
package com.valtarex.ndcs.youtech.android.services.login;

import android.util.Log;

import com.valtarex.ndcs.youtech.android.R;
import com.valtarex.ndcs.youtech.android.Youtech;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;

public class GatewayValidator {

    /**
     * Lookup keeps the keys whose text starts with the returned status, in sorted order, and takes
     * the first. A status of "AD773" matches only "AD773", "AD" matches "AD" before "AD773", and an
     * unlisted status matches nothing and falls back to DEFAULT.
     */
    static final Map<String, Integer> ERRORS = new HashMap<String, Integer>() {{
        put("AD773", R.string.mobile_login_password_reset);
        put("AD", R.string.mobile_error_username_or_password_invalid);
        put("ER02", R.string.mobile_new_version_available);
        put("ER", R.string.mobile_error_login_er);
        put("DEFAULT", R.string.mobile_error_username_or_password_invalid);
    }};
    private static String TAG = "GatewayValidator";

    /**
     * Success means the body is empty or contains OK anywhere, which is a substring test rather
     * than equality. A read failure becomes a LoginException carrying the generic login error
     * text.
     */
    public static boolean validateResponse(ResponseBody response) throws LoginException {
        String loginResponse;
        try {
            loginResponse = IOUtils.toString(response.byteStream());
        } catch (IOException e) {
            throw new LoginException(Youtech.getAppContext().getString(R.string.mobile_login_error), e);
        }
        return loginResponse.length() == 0 || loginResponse.contains("OK");
    }

    public static int getErrorStringResource(Throwable error) {
        try {
            // The cast throws for anything that is not an HttpException, and the catch then
            // returns the generic resource. A non-403 code also returns it.
            if (403 == ((HttpException) error).code()) {
                String responseStatus = getResponseStatus((HttpException) error);

                // For example, status ER matches both ER and ER02, and sorted order puts ER first,
                // so mobile_error_login_er is returned.
                return Observable.from(new TreeSet<>(ERRORS.keySet()))
                        .filter(key -> key.startsWith(responseStatus))
                        .map(ERRORS::get)
                        .toBlocking()
                        .firstOrDefault(ERRORS.get("DEFAULT"));
            }
        } catch (Exception e) {
            Log.e(TAG, "Not a 403 login error", error);
        }
        return R.string.mobile_login_error;
    }

    /**
     * Throws if the error body can't be read, isn't JSON, or has no status field. toString turns a
     * numeric status into text before matching.
     */
    private static String getResponseStatus(HttpException error) throws IOException, JSONException {
        String message = IOUtils.toString(error.response().errorBody().byteStream());
        return new JSONObject(message).get("status").toString();
    }
}
