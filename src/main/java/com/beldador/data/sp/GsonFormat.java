/*
 * Static helpers that turn objects into JSON text and back through one shared Gson instance,
 * created when the class loads. SaveUser relies on GsonString and GsonToBean to keep nested beans
 * and lists as JSON strings in SPUtil. The list and map readers parse a JSON array or object
 * without needing a bean class for the outer structure.
 */
package com.beldador.data.sp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : Gson与其他转换格式
 */
public class GsonFormat {

    private static final String TAG = "GsonFormat";

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonFormat() {
    }

    /**
     * A null object serializes to the text "null", not to a null or empty string, which callers'
     * emptiness checks do not filter out.
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            // A root that is not an array makes getAsJsonArray throw IllegalStateException, which
            // is logged so the empty list is returned; malformed JSON raises a different exception
            // and is not caught here.
            JsonArray arry = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : arry) {
                list.add(gson.fromJson(jsonElement, cls));
            }
        } catch (java.lang.IllegalStateException e) {
            Log.i(TAG, "jsonToList: " + e.getMessage());
        }
        return list;
    }

    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {

            // T is erased at runtime, so Gson fills the values with its default forms for Object,
            // such as Double for numbers, whatever T the caller names.
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String, T>>>() {
                    }.getType());
        }
        return list;
    }

    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {

            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }
}
