/*
 * Static helpers for network code: four of them read an OkHttp error body into a message, a code,
 * the raw text or a parsed ErrorResponse, and one reports whether the device has an active
 * connection. The readers consume the body with bytes(), which OkHttp allows once, so only one of
 * them can read a given error body; a second read fails into its catch and returns its fallback.
 */
package com.zenlara.mentor.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.mentor.business.R;
import com.zenlara.mentor.network.model.ErrorResponse;
import com.zenlara.mentor.util.MentorValues;
import com.zenlara.mentor.util.Util;

import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

public class NetworkUtil {

    private final static Logger log = Logger.getLogger(NetworkUtil.class.getName());

    public static String extractErrorMessage(ResponseBody errorBody) {
        // The localized internal_error text is returned for a null body, a read failure or a parse
        // that fails or yields null; a parsed response without a message gives back its null
        // message.
        String errorMessage = MentorValues.INSTANCE.getString(R.string.internal_error);
        try {
            if (errorBody == null) {
                return errorMessage;
            }

            String json = new String(errorBody.bytes());
            ErrorResponse errorResponse = (ErrorResponse) Util.INSTANCE.getObjectFromJson(json, ErrorResponse.class);
            if (errorResponse != null) {
                errorMessage = errorResponse.getMessage();
            }
        } catch (Exception ex) {
            log.error("Error:" + ex.getMessage());
        }
        return errorMessage;
    }

    public static String extractErrorCode(ResponseBody errorBody) {
        // Same flow as extractErrorMessage, but returns the response's code field; its fallback is
        // the same internal_error message text, not a code.
        String errorCode = MentorValues.INSTANCE.getString(R.string.internal_error);
        try {
            if (errorBody == null) {
                return errorCode;
            }

            String json = new String(errorBody.bytes());
            ErrorResponse errorResponse = (ErrorResponse) Util.INSTANCE.getObjectFromJson(json, ErrorResponse.class);
            if (errorResponse != null) {
                errorCode = errorResponse.getCode();
            }
        } catch (Exception ex) {
            log.error("Error:" + ex.getMessage(), ex);
        }
        return errorCode;
    }

    public static String extractErrorMessageJson(ResponseBody errorBody) {
        String errorMessage = MentorValues.INSTANCE.getString(R.string.internal_error);
        try {
            if (errorBody == null) {
                return errorMessage;
            }
            // The whole body is returned as text without parsing, decoded with the platform
            // default charset.
            errorMessage = new String(errorBody.bytes());
        } catch (Exception ex) {
            log.error("Error:" + ex.getMessage(), ex);
        }
        return errorMessage;
    }

    public static boolean isNetworkAvailable() {

        // Starts as true, so if the connectivity lookup throws, the method reports the network as
        // available; only a null active network, or one that is not connected or connecting, gives
        // false.
        boolean internetAvailable = true;
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) EdMentorApp.Companion.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfoWifi = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfoWifi != null && activeNetworkInfoWifi.isConnectedOrConnecting()) {
                internetAvailable = true;
            } else {
                internetAvailable = false;
            }
        } catch (Exception ex) {
            log.error("Error" + ex.getLocalizedMessage());
        }
        return internetAvailable;
    }

    /**
     * Returns null both for a null body and for any read or parse failure, so callers cannot tell
     * those cases apart.
     */
    public static ErrorResponse getErrorResponse(ResponseBody errorBody) {
        ErrorResponse errorResponse = null;
        try {
            if (errorBody == null) {
                return null;
            }

            String json = new String(errorBody.bytes());
            errorResponse = (ErrorResponse) Util.INSTANCE.getObjectFromJson(json, ErrorResponse.class);
        } catch (Exception ex) {
            log.error("Error:" + ex.getMessage(), ex);
        }
        return errorResponse;
    }
}
