/*
 * Popup that lets the user pick a year, month and day on three wheels and reports the choice
 * through OnDatePickerConfirmedListener. The constructor stores the start date, fills the year
 * wheel and places all three wheels through initSolar. When the year wheel stops, the month wheel
 * and then the day wheel are rebuilt; when the month wheel stops, only the day wheel is rebuilt,
 * with its length taken from getMonthDays. Submit reads the month and day from the wheels and the
 * year from solarYear.
 */
package cn.galnefen.timerpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.galnefen.commonlib.R;
import cn.galnefen.timerpicker.wheel.ArrayWheelAdapter;
import cn.galnefen.timerpicker.wheel.NumericWheelAdapter;
import cn.galnefen.timerpicker.wheel.OnWheelScrollListener;
import cn.galnefen.timerpicker.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * PopupWindow for select date with calendar view
 */
public class CalendarViewSelectDate extends PopupWindow {
    private static final String TAG = CalendarViewSelectDate.class.getSimpleName();

    /**
     * Parses "year/month" into the first day of that month for getMonthDays.
     */
    private static SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");

    /**
     * Year wheel index 0 is START_YEAR. 2024 sits at index 124.
     */
    protected static final int START_YEAR = 1900, END_YEAR = 2049;

    private static final int YEAR_SOLAR = 0;
    private static final int YEAR_LUNAR = 1;

    protected LayoutInflater inflater;
    protected WheelView yearWheel;
    protected WheelView monthWheel;
    protected WheelView dayWheel;

    protected ViewFlipper viewFlipper;
    protected Context mContext;
    protected View popView;
    protected NumericWheelAdapter yearAdapter;
    protected NumericWheelAdapter monthAdapter;
    protected NumericWheelAdapter dayAdapter;

    protected ArrayWheelAdapter<String> monthStringAdapter;
    protected ArrayWheelAdapter<String> dayStringAdapter;


    protected RelativeLayout btnSubmit;

    /**
     * Index 1 is the month label and index 2 the day label, so the array needs at least three
     * entries.
     */
    private String[] dateType;
    private TextView timepickerTitle;

    /**
     * The current selection, with month and day starting at 1. The year updates when the year
     * wheel stops, the month when the month wheel stops or on submit, and the day only on submit.
     */
    private int solarYear;
    private int solarMonth;
    private int solarDay;

    protected OnDatePickerConfirmedListener onConfirmListener;

    /**
     * The arguments become wheel indexes directly, so year must lie within START_YEAR..END_YEAR,
     * month within 1..12 and day within that month. For example, 2024, 2, 29 gives indexes 124, 1
     * and 28.
     */
    public CalendarViewSelectDate(Context context, final int year, final int month, final int day) {
        super(context);
        viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.calendar_datepicker, null);
        mContext = context;
        dateType = mContext.getResources().getStringArray(R.array.date);

        Log.v(TAG, "solar" + year + " " + month + " " + day);

        yearWheel = (WheelView) popView.findViewById(R.id.year);
        monthWheel = (WheelView) popView.findViewById(R.id.month);
        dayWheel = (WheelView) popView.findViewById(R.id.day);

        solarYear = year;
        solarMonth = month;
        solarDay = day;

        // The year adapter is installed before initSolar sets the year wheel to solarYear -
        // START_YEAR.
        initYearWheel();
        initSolar(mContext);

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Same START_YEAR offset as initSolar.
                solarYear = wheel.getCurrentItem() + START_YEAR;
                Log.d(TAG, "new year = " + solarYear);

                // The month and day wheels are rebuilt for the new year. For example, moving from
                // 2024 to 2023 with February selected shrinks the day wheel from 29 to 28 entries
                // and clamps day 29 to 28.
                updateMonth();
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Index 0 is January.
                solarMonth = wheel.getCurrentItem() + 1;

                // The day wheel is resized for the new month. For example, going from March to
                // April clamps day 31 to 30.
                updateDay();
            }
        });

        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }


        });

        RelativeLayout submit = (RelativeLayout) popView.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    // Month and day are read from the wheels at confirm time, while the year comes
                    // from solarYear.
                    solarMonth = monthWheel.getCurrentItem() + 1;
                    solarDay = dayWheel.getCurrentItem() + 1;
                    onConfirmListener.callback(solarYear, solarMonth, solarDay);
                }
                // The popup closes even when no listener is set.
                dismiss();
            }
        });


        View flPopup = popView.findViewById(R.id.fl_popup);
        flPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // After this, the flipper no longer holds popView.
                viewFlipper.removeAllViews();
            }
        });
      /* 设置弹出窗体的View */
        this.setFocusable(true);
        viewFlipper.addView(popView);
        viewFlipper.setFlipInterval(6000000);
        this.setContentView(viewFlipper);

      /* 设置弹出窗体的宽 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

      /* 设置弹出窗体的背景 */
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        update();
    }

    private void initYearWheel() {
        // Values run inclusively from START_YEAR to END_YEAR, so a year's index is year -
        // START_YEAR.
        yearAdapter = new DateNumericAdapter(mContext, START_YEAR, END_YEAR);
        yearWheel.setViewAdapter(yearAdapter);
    }

    private void updateMonth() {
        monthAdapter = new DateNumericAdapter(mContext, 1, 12);

        monthWheel.setViewAdapter(monthAdapter);
        monthAdapter.setTextType(dateType[1]);

        monthWheel.setCurrentItem(solarMonth - 1);

        updateDay();
    }

    private void updateDay() {
        // For example, solarYear 2023 and solarMonth 2 give 28 days.
        int maxDays = getMonthDays(solarYear, solarMonth);
        dayAdapter = new DateNumericAdapter(mContext, 1, maxDays);
        dayAdapter.setMaxValue(maxDays);
        dayAdapter.setTextType(dateType[2]);
        dayWheel.setViewAdapter(dayAdapter);

        // keep the selected day within the new month's length
        int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(curDay - 1, false);
    }

    private void initWheel() {
        if (dayStringAdapter != null) {
            dayStringAdapter = null;
        }
        if (monthStringAdapter != null) {
            monthStringAdapter = null;
        }

        if (monthAdapter != null) {
            monthAdapter = null;
        }

        if (dayAdapter != null) {
            dayAdapter = null;
        }

        monthWheel.setViewAdapter(null);
        monthWheel.setCurrentItem(0);

        dayWheel.setViewAdapter(null);
        dayWheel.setCurrentItem(0);
    }

    /**
     * Does the same work as updateMonth plus updateDay, except that the day index comes straight
     * from solarDay and is not clamped to the month's length.
     */
    private void initSolar(final Context context) {
        yearWheel.setCurrentItem(solarYear - START_YEAR);

        monthAdapter = new DateNumericAdapter(context, 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        monthAdapter.setTextType(dateType[1]);

        monthWheel.setCurrentItem(solarMonth - 1);

        int maxDays = getMonthDays(solarYear, solarMonth);
        dayAdapter = new DateNumericAdapter(context, 1, maxDays);
        dayAdapter.setMaxValue(maxDays);
        dayAdapter.setTextType(dateType[2]);
        dayWheel.setViewAdapter(dayAdapter);

        dayWheel.setCurrentItem(solarDay - 1);
    }

    public void setOnConfirmListener(OnDatePickerConfirmedListener onDatePickerConfirmedListener) {
        onConfirmListener = onDatePickerConfirmedListener;
    }

    /**
     * 得到某年的某月的天数
     */
    public static int getMonthDays(int year, int month) {
        Calendar rightNow = Calendar.getInstance();
        try {
            try {
                rightNow.setTime(simpleDate.parse(year + "/" + month));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return rightNow.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Numeric wheel adapter that draws its items in sans-serif text at size 24.
     */
    public class DateNumericAdapter extends NumericWheelAdapter {
        public int currentItem;
        public DateNumericAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Records the last index that was rendered, not the selected item.
            currentItem = index;
            return super.getItemText(index);
        }
    }

}
