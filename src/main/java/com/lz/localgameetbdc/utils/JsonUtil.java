package com.lz.localgameetbdc.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value of a reply, or the default when the key is absent or null.
 */
public class JsonUtil {

    /**
     * json must not be null. A number stored as text is converted too, and a value that isn't
     * numeric gives def.
     */
    public static int getIntInJson(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }

    /**
     * An array or object value comes back as its JSON text.
     */
    public static String getStringInJson(JSONObject json, String key, String def) {
        // isNull covers both an absent key and JSON null, so the text "null" is never returned for
        // them.
        return json.isNull(key) ? def : json.optString(key, def);
    }

    /**
     * Null when the key is absent or is not an array.
     */
    public static JSONArray getJSONArrayInJson(JSONObject json, String key) {
        return json.optJSONArray(key);
    }
}
