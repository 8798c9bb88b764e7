/*
 * Static helpers: an MD5 hex digest of a string, a Gson reader that turns a JSON object string
 * into a map, and a string-field reader with a fallback.
 */
package com.torleren.usrcck.units;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

/**
 * @hide
 */
public class BaseTools {

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte aHash : hash) {
                // Or-ing in 0x100 always gives three hex digits, so substring(1, 3) keeps two with
                // any leading zero, e.g. byte 0x0A gives "10a", then "0a".
                hex.append(Integer.toHexString(aHash & 0xFF | 0x100).substring(1, 3));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, Object> jsonToMap(String jsonStr){
        return new Gson().fromJson(jsonStr,
                new TypeToken<Map<String, Object>>() {}.getType());
    }
    public static String get_json_value(JSONObject object, String key, String ret) {
        try {
            // ret comes back unchanged when the key is absent or getString throws.
            ret = object.has(key)?object.getString(key):ret;
        } catch (Exception e) {

        }
        return ret;
    }
}
