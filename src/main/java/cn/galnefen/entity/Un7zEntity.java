/*
 * Defines four public static String keys, each holding a fixed label such as Un7zFilePath, and
 * nothing else.
 */
package cn.galnefen.entity;

public class Un7zEntity {
    public static String FilePath = "Un7zFilePath";
    public static String SavePath = "Un7zSavePath";
    public static String File = "Un7zFile";
    public static String RefreshUn7z = "RefreshUn7z";
}
