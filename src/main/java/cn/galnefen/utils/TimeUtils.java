package cn.galnefen.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimeUtils {

    private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils() {
    }

    public static String fromDateTimeFormatToDate(String dateStr) {
        // Null or empty input returns "".
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = formatter.format(new Date(dateStr));
            ParsePosition pos = new ParsePosition(0);
            Date currentTime_2 = formatter.parse(dateString, pos);
            String returnString = currentTime_2.toString();
            return returnString;
        }
    }

    /**
     * Formats the date as yyyy-MM-dd in the default time zone.
     */
    public static String fromDateTimeFormatToDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);

        return dateString;
    }

    /**
     * Counts whole 365-day years between dateStr and now. Leap days are ignored, so 730 days gives
     * 2. Text not in the yyyy-MM-dd HH:mm:ss form gives 0, as empty text does.
     */
    public static int fromDateToAge(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        } else {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = null;
            try {
                dt1 = simpleFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            Date dt2 = new Date(System.currentTimeMillis());
            // 一年按365天计算
            long yearInMillis = 1000L * 60 * 60 * 24 * 365;
            // The difference is taken as an absolute value, so a future date also gives a positive
            // count.
            int getYear = (int) (dt2.getTime() - dt1.getTime() >= 0 ? (dt2.getTime() - dt1.getTime())/yearInMillis :
                    (dt1.getTime() - dt2.getTime())/yearInMillis);

            return getYear;
        }
    }
    /**
     * True when dateStr falls on the same calendar day as now, in the default time zone; text not
     * in the yyyy-MM-dd HH:mm:ss form gives false.
     */
    public static boolean isToday(String dateStr) {
        boolean isToday=false;
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt1 = null;
        try {
            dt1 = simpleFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date dt2 = new Date(System.currentTimeMillis());
        if (fromDateTimeFormatToDate(dt1).equals(fromDateTimeFormatToDate(dt2))){
            isToday=true;
        }
        return isToday;
    }

    /**
     * Needs at least three dash-separated integers. Otherwise it throws
     * ArrayIndexOutOfBoundsException or NumberFormatException.
     */
    public static int[] getCurrentDateArray(String authdate) {
        int[] Show_date;
        Show_date = new int[3];
        String[] tempShowDate;
        tempShowDate = authdate.split("-");
        Show_date[0] = Integer.valueOf(tempShowDate[0]);
        Show_date[1] = Integer.valueOf(tempShowDate[1]);
        Show_date[2] = Integer.valueOf(tempShowDate[2]);
        return Show_date;
    }
}
