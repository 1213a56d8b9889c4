/*
 * Wraps a single shared Gson instance for converting between JSON text, JSON trees and objects,
 * and adds helpers that read asset or stream text and turn a Bitmap into a Base64 PNG string.
 * Failed reads return null after printing the stack trace.
 */
package com.zenlara.mentor.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.zenlara.mentor.EdMentorApp;
import com.zenlara.telematics.api.model.v4.trip.TripUpdate;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonDataUtil {

    /**
     * One Gson instance, created at class load, is reused by every conversion in this class.
     */
    private static Gson gson = new Gson();

    /**
     * A null json string returns null without reaching Gson, so a missing value never becomes a
     * parse error here.
     */
    public static <T> T getObject(String json, Class<T> class1) {
        if (json != null) {
            return gson.fromJson(json, class1);
        } else {
            return null;
        }
    }

    /**
     * Unlike the Class overload there is no null guard; the string goes straight to Gson for the
     * given generic Type.
     */
    public static Object getObject(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Returns JSON data of object in String format
     *
     * @param object Object to convert to JSON
     * @return JSON string
     */
    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }

    public static String readJSONFromAsset(String inJsonFilePath) {
        String json = null;
        try {
            InputStream is = EdMentorApp.Companion.getContext().getAssets().open(inJsonFilePath);

            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Convert ArrayList into JsonArray and return it
     *
     * @param tripList ArrayList Object
     * @return Json Array
     */
    public static JsonArray getJsonObject(ArrayList<TripUpdate> tripList) {
        return gson.toJsonTree(tripList).getAsJsonArray();
    }

    public static String encodeImage(Bitmap bitmap) {
        //encode image to base64 string
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the Base64 DEFAULT flag wraps
        // the output into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        byte buf[] = new byte[1024];
        int len;
        try {
            // Copies in 1024-byte chunks until read returns -1; on IOException it returns null,
            // and the final toString decodes with the platform default charset.
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outputStream.toString();
    }
}
