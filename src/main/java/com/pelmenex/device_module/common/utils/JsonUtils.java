/*
 * Shares one Gson instance across all calls, which Gson allows from any thread.
 */
package com.pelmenex.device_module.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON through Gson. */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** A JSON array of T as a (mutable) list; null for no JSON. */
    public static <T> List<T> getListJson(String json, Class<T> type) {
        // The parameterized List type makes Gson build elements of type T rather than maps; an
        // empty array gives an empty list.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
