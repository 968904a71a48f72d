package cn.galnefen.judian.display.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.testing.AppDriver;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reads and moves the study lists of the main screen in tests. */
public final class StudyLists {

    private StudyLists() {
    }

    /** Lets the given time pass on the main looper (delayed posts, pull-to-refresh animations). */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Turns off the pull-to-refresh animations of a list, as a test device turns off animations:
     * their scroller re-posts itself at once, and the test clock stands still while the looper runs.
     */
    public static void calm(Fragment list) {
        if (list.getView() != null) {
            PtrFrameLayout frame = (PtrFrameLayout) list.getView().findViewById(R.id.fragment_list_frame);
            frame.setDurationToClose(0);
            frame.setDurationToCloseHeader(0);
        }
    }

    /** The study list tab of the main screen, its animations off. */
    public static PatientFragment patientList(MainActivity main) {
        PatientFragment list = (PatientFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.patient_list));
        calm(list);
        return list;
    }

    public static RecyclerView rows(Fragment list) {
        return (RecyclerView) list.getView().findViewById(R.id.fragment_list);
    }

    /** The row of a position, bound the way the list binds it. */
    public static View row(Fragment list, int position) {
        RecyclerView view = rows(list);
        RecyclerView.Adapter adapter = view.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The patient names the list shows, in order; the load-more row is left out. */
    public static List<String> names(Fragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list).getAdapter().getItemCount(); i++) {
            TextView name = (TextView) row(list, i).findViewById(R.id.patient_item_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Waits until the list, done loading, shows just these patients, in this order. */
    public static void waitForNames(final Fragment list, String... expected) {
        calm(list);
        final List<String> want = Arrays.asList(expected);
        final PtrFrameLayout frame = (PtrFrameLayout) list.getView().findViewById(R.id.fragment_list_frame);
        try {
            AppDriver.waitUntil("rows " + want, () -> {
                pass(100);
                return want.equals(names(list)) && !frame.isRefreshing()
                        && OkHttpUtils.client.dispatcher().runningCallsCount() == 0;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the list shows " + names(list));
        }
    }

    /** Waits until the list has this many patients. */
    public static void waitForCount(final Fragment list, final int count) {
        calm(list);
        try {
            AppDriver.waitUntil(count + " rows", () -> {
                pass(100);
                return names(list).size() == count;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the list shows " + names(list));
        }
    }

    /** A finger drag on a view by dy pixels, slow enough not to fling. */
    public static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(view, t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4);
        }
        touch(view, t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy);
        touch(view, t, t + 2000, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
