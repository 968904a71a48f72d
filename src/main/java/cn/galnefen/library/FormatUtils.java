/*
 * Rounding and formatting helpers for Float and Double values, to one, two or three decimal
 * places.
 */
package cn.galnefen.library;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/*
Description:工具类
 */
public class FormatUtils {

    /**
     * 圈小数格式
     *
     * @param number
     * @return
     */
    public static String formatFloat(Float number) {
        // The pattern ##0.00 always prints two decimals and at least one integer digit, so 0.5
        // gives 0.50.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(number);
    }

    public static Float formatFloatNumber(Float number) {
        // 1.234 × 100 = 123.4, rounded to 123, divided by 100 gives 1.23.
        return Math.round(number * 100) / (float) 100;
    }


    public static Float formatNumberToFloat(float number) {
        // new BigDecimal(float) takes the float's exact binary value before the half-up rounding
        // to two places.
        return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }


    /**
     * 圈小数格式
     *
     * @param number
     * @return
     */
    public static String formatDouble(Double number) {
        java.text.DecimalFormat fnum = new java.text.DecimalFormat("##0.00");
        return fnum.format(number);
    }

    public static String formatDoubleThree(Double number) {
        java.text.DecimalFormat fnum = new java.text.DecimalFormat("##0.000");
        return fnum.format(number);
    }

    public static String formatFloatThree(Float number) {
        DecimalFormat fnum = new DecimalFormat("##0.000");
        return fnum.format(number);
    }


    public static Float formatFloatOne(Float number) {
        // 2.46 × 10 = 24.6, rounded to 25, divided by 10 gives 2.5.
        return Math.round(number * 10) / (float) 10;
    }

    public static String formatThree(Float number) {

        return formatFloatThree(number);
    }


}
