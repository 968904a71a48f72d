/*
 * Wraps a PresetAdapter in a RecyclerView; the adapter keeps which item is ticked, and the dialog
 * relays the adapter's clicks to a listener the caller sets.
 */
package cn.galnefen.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.galnefen.adapter.PresetAdapter;
import cn.galnefen.commonlib.R;
import cn.galnefen.listener.OnRecyclerViewClickListener;

import java.util.List;

/**
 * 窗宽窗位预设对话框：列出预设（加上默认和反色），当前选中项打勾。
 * A click marks the item, closes the dialog and passes its position to the listener.
 */
public class PresetDialog extends Dialog {

    private PresetAdapter adapter;
    private OnRecyclerViewClickListener onRecyclerViewClickListener;

    public PresetDialog(Activity activity, List<String> presets, int currentIndex) {
        super(activity, R.style.ScheduleExitDialog);
        setContentView(R.layout.dialog_preset);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.preset_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // currentIndex is the position ticked when the dialog opens.
        adapter = new PresetAdapter(presets, currentIndex);
        // The listener is read at click time, so it may be set after show().
        adapter.setOnItemClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tick moves before the dialog closes, so it is already in place if the same
                // dialog is shown again.
                adapter.setCurrentIndex(position);
                dismiss();
                // With no listener set, a click only moves the tick and closes the dialog.
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Lets the caller move the tick from outside, without notifying the listener.
     */
    public void setCurrentIndex(int currentIndex) {
        adapter.setCurrentIndex(currentIndex);
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }
}
