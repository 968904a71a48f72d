/*
 * Holds one shared Gson instance whose Date fields are read and written through
 * DateTimeTypeAdapter.
 */
package cn.galnefen.image.http.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public final class EntityUtils {
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateTimeTypeAdapter()).create();

    private EntityUtils() {
    }
}
