/*
 * Date helpers built on SimpleDateFormat. Day-only strings (yyyy-MM-dd) go through one shared
 * formatter, and full date-time strings through a new formatter on each call. Two day strings can
 * also be compared. Parse failures are printed and give null.
 */
package cn.galnefen.library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/*
Description:时间工具类
 */
public class DateFormatUtils {

    /**
     * 365 × 1000 × 60 × 60 fits in an int; the trailing 24L makes the final product a long,
     * 31536000000, which would overflow an int.
     */
    public static final long MILLISECOND_OF_ONE_YEAR = 365 * 1000 * 60 * 60 * 24L;

    public static final long MILLISECOND_OF_ONE_DAY=1000 * 60 * 60 * 24L;

    private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    public static Date FormatDate(String time){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date= null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getStringDate(Date time){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(time);
    }

    /**
     * 2592000000 ms is 30 × 86400000, so this returns the day thirty days back.
     */
    public static  String getStringStartDate(){
        Date date = new Date();
        date.setTime(date.getTime() - 2592000000L);
        return sdf.format(date);
    }

    public static String getFormatDateString(Date date) {
        return sdf.format(date);
    }


    /**
     * Both strings are parsed to the start of their day, and the absolute gap must be at most 365
     * days, so argument order does not matter and a 366-day span returns false.
     */
    public static boolean isInOneYear(String startDate, String endDate) {
        //将字符串转换成时间
        Date date_start = getFormatDate(startDate);
        Date date_end = getFormatDate(endDate);
        //获取到毫秒
        boolean inOneYear  = false;
        if (Math.abs(getGregorianCalendar(date_end).getTimeInMillis() - getGregorianCalendar(date_start).getTimeInMillis()) <= MILLISECOND_OF_ONE_YEAR) {
            inOneYear = true;
        }
        LogUtils.d("tag","year----:"+inOneYear+"----"+(getGregorianCalendar(date_end).getTimeInMillis() - getGregorianCalendar(date_start).getTimeInMillis())+
                "----"+MILLISECOND_OF_ONE_YEAR+"---"+
                (getGregorianCalendar(date_end).getTimeInMillis() - getGregorianCalendar(date_start).getTimeInMillis())/MILLISECOND_OF_ONE_DAY);
        return inOneYear;
    }


    public static GregorianCalendar getGregorianCalendar(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        return gc;
    }

    public static boolean dateTimeCampaire(String startDateString, String endDateString ){

        Date startDate = getFormatDate(startDateString);
        Date endDate = getFormatDate(endDateString);
        // The comparison is strict, so the same day for both strings returns false.
        return startDate.getTime() > endDate.getTime();
    }


    public static Date getFormatDate(String dateTime){
        Date date=null;
        try {
            // DateFormat.parse may stop before the end of the text, so a trailing time part is
            // ignored.
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
