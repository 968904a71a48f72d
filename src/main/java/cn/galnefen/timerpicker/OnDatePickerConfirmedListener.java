/*
 * Receives the confirmed date, with month and day both starting at 1.
 */
package cn.galnefen.timerpicker;

public interface OnDatePickerConfirmedListener {
    void callback(int year, int month, int day);
}
