// Stand-in for the Fetch download library: a small working replacement written for this project's build; not the real library.
package com.tonyodev.fetch2core;

import java.util.HashMap;
import java.util.Map;

/**
 * String key/value pairs carried by a request and its download.
 */
public class Extras {
    private final Map<String, String> data;

    public Extras(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    /** A copy of the pairs. */
    public Map<String, String> getMap() {
        return new HashMap<>(data);
    }

    /** The value under key read as an int, or defaultValue when it is missing or not a number. */
    public int getInt(String key, int defaultValue) {
        String value = data.get(key);
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
