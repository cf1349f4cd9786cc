package com.solverel.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    /** Text that isn't a JSON object gives an empty object, so optString reads "". */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
