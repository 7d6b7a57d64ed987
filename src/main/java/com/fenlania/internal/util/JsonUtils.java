/*
 * Turns one nested JSON object into a raw HashMap of its top-level keys.
 */
package com.fenlania.internal.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers
 */

public class JsonUtils {

    /**
     * Reads the object stored under key as a Map.
     * @param data object holding the key
     * @param key key of the object to read
     * @return Map of the object's keys and values
     * @throws JSONException when the key is missing or does not hold an object
     */
    public static Map toMap(JSONObject data, String key) throws JSONException {
        JSONObject object = data.getJSONObject(key);
        Map map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            // Values are stored as org.json returns them, so a nested object stays a JSONObject
            // and a JSON null stays JSONObject.NULL, not Java null.
            map.put(name, object.get(name));
        }
        return map;
    }

}
