package com.solverel.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * The logged-in user, as the login screens store it in the "login" preferences (uid, phone,
 * name, id_num, email, yq_code, deviceId). Each field reads "" when nobody is logged in.
 */
public class logo {

    private final SharedPreferences sp;

    public logo(Context context) {
        sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /** The user id. */
    public String Login_() {
        return sp.getString("uid", "");
    }

    public String Login_phone() {
        return sp.getString("phone", "");
    }

    public String Login_userName() {
        return sp.getString("name", "");
    }

    public String Login_email() {
        return sp.getString("email", "");
    }

    /** The invite code. */
    public String Login_yqcode() {
        return sp.getString("yq_code", "");
    }

    /** The ID card number. */
    public String longinIdNum() {
        return sp.getString("id_num", "");
    }

    /** The device id the server gave this login; requests send it so a newer login elsewhere shows. */
    public String getDeviceId(Context context) {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("deviceId", "");
    }

    /** Mainland mobile numbers: 11 digits starting 13-19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** A JSON object's top-level entries; nested arrays/objects stay JSON (toString gives the text). null for bad JSON. */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        try {
            return JSON.parseObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }
}
