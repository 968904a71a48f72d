package cn.galnefen.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers that convert date strings and Date values between formats, and that derive an age
 * in years or a same-day check from a yyyy-MM-dd HH:mm:ss string. Each call builds its own
 * SimpleDateFormat in the default locale and time zone.
 */
public final class TimeUtils {

    private static final String TAG = TimeUtils.class.getSimpleName();

    private TimeUtils() {
    }

    /**
     * Parses dateStr with the Date(String) constructor, formats it as yyyy-MM-dd HH:mm:ss, parses
     * that back and returns Date.toString(). Milliseconds are dropped, and the result uses Date's
     * own text form rather than the pattern; empty or null input gives an empty string.
     */
    public static String fromDateTimeFormatToDate(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = formatter.format(new Date(dateStr));
            ParsePosition pos = new ParsePosition(0);
            Date date = formatter.parse(dateString, pos);
            return date.toString();
        }
    }

    /**
     * Formats only the calendar day, which isToday compares as strings.
     */
    public static String fromDateTimeFormatToDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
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
            Date date = null;
            try {
                date = simpleFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
            Date now = new Date(System.currentTimeMillis());
            // 一年按365天计算
            long yearInMillis = 1000L * 60 * 60 * 24 * 365;
            // The ternary takes the absolute difference, so a date in the future also gives a
            // positive count; for example, 400 days either way gives 1.
            return (int) (now.getTime() - date.getTime() >= 0 ? (now.getTime() - date.getTime())/yearInMillis :
                    (date.getTime() - now.getTime())/yearInMillis);
        }
    }
    /**
     * True when dateStr falls on the same calendar day as now, in the default time zone; text not
     * in the yyyy-MM-dd HH:mm:ss form gives false.
     */
    public static boolean isToday(String dateStr) {
        boolean isToday=false;
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        Date now = new Date(System.currentTimeMillis());
        if (fromDateTimeFormatToDate(date).equals(fromDateTimeFormatToDate(now))){
            isToday=true;
        }
        return isToday;
    }

    /**
     * Splits on hyphens into year, month and day in that order, so 12-3-4 gives {12, 3, 4}. Fewer
     * than three parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    public static int[] getCurrentDateArray(String authdate) {
        int[] date;
        date = new int[3];
        String[] parts;
        parts = authdate.split("-");
        date[0] = Integer.valueOf(parts[0]);
        date[1] = Integer.valueOf(parts[1]);
        date[2] = Integer.valueOf(parts[2]);
        return date;
    }
}
