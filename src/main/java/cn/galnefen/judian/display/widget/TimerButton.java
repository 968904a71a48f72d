/*
 * A Button that counts down in whole seconds and stays disabled until the count ends. start()
 * builds a fresh Timer whose task posts a message every 1000 ms to a main-looper Handler. Each
 * message shows the remaining seconds and subtracts a second; once the value drops below zero, it
 * re-enables the button, restores the idle text and cancels the timer. onDestroy saves the
 * remaining time and the wall clock into the shared AppController.map, and onCreate uses them to
 * resume a countdown that has not yet run out.
 */
package cn.galnefen.judian.display.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import cn.galnefen.base.AppController;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 倒计时按钮
 */

public class TimerButton extends Button {

    /**
     * 默认倒计时时长 单位毫秒
     */
    private long length = 60 * 1000;
    /**
     * 倒计时中跟在秒数后显示的文字
     */
    private String textAfter = " s";
    /**
     * 未倒计时时显示的文字
     */
    private String textBefore = "获取验证码";

    private Timer timer;
    private TimerTask timerTask;
    private long time;
    /**
     * Keys for the remaining milliseconds and the save-time clock in AppController.map; onDestroy
     * writes both and onCreate reads both, so the two must stay in step.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";


    /**
     * The Timer runs its task on a background thread, so ticks are routed through a Handler on the
     * main looper, where view changes such as setText and setEnabled must happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimerButton.this.setText(String.format("%s%s", (time / 1000) + "", textAfter));
            // The value is shown before it is decremented: with length 60000 the ticks show 60, 59
            // … 0, then time becomes -1000 and the reset below fires, so a full countdown takes 61
            // ticks.
            time -= 1000;
            if (time < 0) {
                TimerButton.this.setEnabled(true);
                TimerButton.this.setText(textBefore);
                clearTimer();
            }
        }
    };

    public TimerButton(Context context) {
        super(context);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public TimerButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initTimer() {
        time = length;
        // A cancelled java.util.Timer cannot be scheduled again, so every start or resume makes a
        // new Timer and TimerTask.
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }

        };
    }

    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        initTimer();
        setText(String.format("%s%s", (time / 1000) + "", textAfter));
        timer.schedule(timerTask, 0, 1000);
        setEnabled(false);
    }

    public void onDestroy() {
        if (AppController.map == null) {
            AppController.map = new HashMap<String, Long>();
        }
        AppController.map.put(TIME, time);
        AppController.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    public void onCreate(Bundle bundle) {
        if (AppController.map != null && AppController.map.size() > 0) {
            // elapsed time since saving minus the remaining time; negative means the countdown is still running
            long time = System.currentTimeMillis() - AppController.map.get(CTIME) - AppController.map.get(TIME);
            AppController.map.clear();
            // Example: 30000 ms left, saved at clock T and reopened at T+10000, gives -20000, so
            // 20 s are resumed. Reopened at T+40000, it gives +10000 and the button stays idle.
            if (time <= 0) {
                initTimer();
                this.time = Math.abs(time);
                timer.schedule(timerTask, 0, 1000);
                setText(String.format("%s%s", (this.time / 1000) + "", textAfter));
                setEnabled(false);
            }
        }
    }

    /**
     * 设置跟在秒数后显示的文字
     */
    public TimerButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimerButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        setText(textBefore);
        return this;
    }

    /**
     * The value is in milliseconds and is read only by initTimer, so a new value applies from the
     * next start or resume.
     */
    public TimerButton setLength(long length) {
        this.length = length;
        return this;
    }
}
