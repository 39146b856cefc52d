package com.sellarel.jlimomapprototype.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * One Gson for the whole app, so the backend and the local store see the same JSON form of the
 * data classes. Dates travel as "yyyy-MM-dd'T'HH:mm:ss".
 */
public class GsonUtils {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Gson is thread-safe, so this one instance serves all threads. The pattern has no time zone,
     * so dates are written and read in the device's default zone.
     */
    private static final Gson gson = new GsonBuilder()
            .setDateFormat(DATE_FORMAT)
            .create();

    private GsonUtils() {
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * This does the same as toJson.
     */
    public static String toGsonString(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Serializes as the given type, so fields of a subclass instance are left out.
     */
    public static String toGsonString(Object obj, Class<?> type) {
        return gson.toJson(obj, type);
    }

    public static <T> T fromGsonString(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
