package cn.galnefen.library;

/*
description:问题反馈中用户消息查看部分用到
 */
public class FeedBackUtils {
    /*
    更新用户的新消息
     */
    public static String UPDATE_MESSAGE="UPDATE_NEW_MESSAGE";
}
