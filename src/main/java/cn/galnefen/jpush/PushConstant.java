package cn.galnefen.jpush;

public class PushConstant {
    //推送类型
    public static String PUSH_TYPE = "event";

    //推送Title ID 资源
    public static String TITLE_ID = "titleId";

    //事件推送，反馈
    public static String FEED_BACK_TYPE = "feedback";

    //其他推送
    public static String OTHER_TYPE = "real";

}
