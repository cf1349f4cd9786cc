package com.solverel.jpush;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExampleUtil {

    /** null, "" and blank strings are empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * The string a request key is signed over: the map's entries sorted by key and joined as
     * k1=v1&k2=v2. urlEncode encodes each value as UTF-8 URL text; keyToLower lowercases the keys.
     * A value that can't be encoded (null) gives "".
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        List<String> keys = new ArrayList<>(paraMap.keySet());
        Collections.sort(keys);
        StringBuilder buf = new StringBuilder();
        try {
            for (String key : keys) {
                String val = paraMap.get(key);
                if (urlEncode) {
                    val = URLEncoder.encode(val, "utf-8");
                }
                if (buf.length() > 0) {
                    buf.append('&');
                }
                buf.append(keyToLower ? key.toLowerCase() : key).append('=').append(val);
            }
        } catch (Exception e) {
            return "";
        }
        return buf.toString();
    }
}
