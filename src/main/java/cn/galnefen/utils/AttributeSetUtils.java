package cn.galnefen.utils;

import android.app.Activity;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 从布局文件中取属性集，用于在代码中创建控件
 */
public class AttributeSetUtils {

    /**
     * The attributes of the root element of the layout, or null when the layout cannot be read.
     */
    public static AttributeSet getCurrentAttributeSet(Activity activity, int layoutId) {
        XmlPullParser parser = activity.getResources().getLayout(layoutId);
        try {
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            if (type != XmlPullParser.START_TAG) {
                return null;
            }
        } catch (XmlPullParserException | IOException e) {
            return null;
        }
        return Xml.asAttributeSet(parser);
    }
}
