/*
 * Holds the name of the app's custom push-message permission.
 */
package cn.galnefen.judian;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.galnefen.judian.permission.JPUSH_MESSAGE";
    }
}
