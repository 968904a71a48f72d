/*
 * Stores any Serializable object in SharedPreferences: the object is turned into Java
 * serialization bytes, encoded as Base64 text and saved under a key. Reading reverses these steps
 * and casts the result to the requested class. The two-argument forms use the SAVE_OBJECT file,
 * and the others take a file name. I/O and class-loading failures are logged, and reads then give
 * null.
 */
package cn.galnefen.library;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把Serializable对象按key存进SharedPreferences(序列化后Base64)，再取回.
 */
public class SaveObjectUtils {

    private static final String TAG = SaveObjectUtils.class.getSimpleName();

    /** 默认的存储文件 */
    public static final String SAVE_OBJECT = "save_object";
    /** 下载缓存的存储文件 */
    public static final String DOWNLOAD_CACHE = "download_cache";

    public static void setObject(Context context, String key, Object object) {
        setObject(SAVE_OBJECT, context, key, object);
    }

    /**
     * 存入对象，object及其字段须可序列化.
     */
    public static void setObject(String fileName, Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the object stream into bos before its bytes are read.
            oos.close();
            String value = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            // commit writes synchronously, and its boolean result is ignored.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (IOException e) {
            LogUtils.e(TAG, "setObject " + key + " " + e);
        }
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        return getObject(SAVE_OBJECT, context, key, clazz);
    }

    /**
     * 取回对象；没有存过或读取失败时返回null.
     */
    public static <T> T getObject(String fileName, Context context, String key, Class<T> clazz) {
        String value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            try {
                // The stored object must be of clazz or one of its subtypes for the cast to
                // succeed.
                return clazz.cast(ois.readObject());
            } finally {
                ois.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A corrupt or outdated stored value ends up here and reads as null, the same as a
            // missing key.
            LogUtils.e(TAG, "getObject " + key + " " + e);
            return null;
        }
    }
}
