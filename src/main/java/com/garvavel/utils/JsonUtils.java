/*
 * Pulls a readable error text out of a JSON error payload and holds one shared Gson instance.
 * parseString returns the string value under a tag. When that value is itself a JSON array, it
 * reads the first element instead; otherwise it gives back the input unchanged.
 */
package com.garvavel.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private static Gson gson;

    private JsonUtils() {

    }

    public static String getErrorMessage(String message) {
        return parseString(message, "message");
    }

    public static String getErrorDetails(String details) {
        return parseString(details, "details");
    }

    public static String parseString(String message, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Input that is not a JSON object, or null, throws and is caught below, so the caller
            // gets the input back either way.
            if (!jsonObject.has(tag)) return message;
            String msg = null;
            try {
                msg = jsonObject.getString(tag);
                JSONArray jArray = new JSONArray(msg);
                // The first element is searched for "message" whatever tag was asked for; for
                // example, tag "details" on {"details":"[{\"message\":\"x\"}]"} returns "x". An
                // empty array returns the whole input.
                if (jArray.length() > 0) return getErrorMessage(((JSONObject) jArray.get(0)).toString());
                return message;
            } catch (JSONException e) {
                // the value is not a JSON array, so it is returned as is
            }
            // A plain string value comes back as it is: {"message":"bad"} gives "bad".
            return msg;
        } catch (Throwable tx) {
            return message;
        }
    }

    public static Gson getGson() {
        // The instance is created with default settings on first use and reused after that.
        if (gson == null) gson = new GsonBuilder().create();
        return gson;
    }


}
