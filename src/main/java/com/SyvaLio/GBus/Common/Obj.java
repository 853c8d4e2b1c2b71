/*
 * A serializable bag of string properties that converts to and from JSON through the Common
 * helpers. Reads never give null: a missing key, a null value or the literal text "null" all come
 * back as an empty string.
 */
package com.SyvaLio.GBus.Common;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class Obj implements Serializable {
    protected HashMap<String, String> property;

    public Obj() {
        property = new HashMap<String, String>();
    }

    public Obj(JSONObject json) {
        property = Common.JSONToHashMap(json);
    }

    /**
     * A null value is stored as "" so that getProperty and getJSON see an empty string rather than
     * null.
     */
    public void setProperty(String key, String value) {
        if(value == null) {
            value = "";
        }
        property.put(key, value);
    }
    public String getProperty(String key) {
        String value = "";

        if(property.containsKey(key)) {
            // Treats the text "null" like a missing value, e.g. a JSON null that became the string
            // "null" reads back as "".
            if((property.get(key) != null) && (! property.get(key).equals("null"))) {
                value = property.get(key);
            }
        }

        return value;
    }

    public JSONObject getJSON() {
        return Common.hashMapToJSON(property);
    }
}
