/*
 * Holds two constant key names, one for the open study's UUID and one for the session token.
 */
package cn.galnefen.entity;

public class UserConfigUtils {

    //当前打开的具体研究的StudyUUID
    public static final String STUDY_UUID = "STUDY_UUID";
    public static final String TOKEN = "SESSION_TOKEN";
}
