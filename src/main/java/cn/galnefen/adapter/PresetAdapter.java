/*
 * RecyclerView adapter for a list of strings that shows an image on the item at currentIndex and
 * hides it on every other row. A tap on a row's root view passes that row's position to the
 * registered OnRecyclerViewClickListener; the adapter does not move the mark itself, so the caller
 * calls setCurrentIndex, which rebinds all rows.
 */
package cn.galnefen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.commonlib.R;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.OnRecyclerViewClickListener;

import java.util.List;

public class PresetAdapter extends RecyclerView.Adapter {
    private static final String TAG = PresetAdapter.class.getSimpleName();
    private int currentIndex;
    private List<String> list;
    /**
     * Public as well as settable; while it is null, taps are only logged.
     */
    public OnRecyclerViewClickListener onRecyclerViewListener;

    public OnRecyclerViewClickListener getOnRecyclerViewClickListener() {
        return onRecyclerViewListener;
    }

    public void setOnItemClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        onRecyclerViewListener = onRecyclerViewClickListener;
    }

    class PresetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv;
        public ImageView iv;
        public View rootView;

        @Override
        public void onClick(View v) {
            LogUtils.d(TAG,"onRecyclerViewListener 1  ");
            if (onRecyclerViewListener != null) {
                // getPosition gives the row's current position, so the listener receives an index
                // into list.
                onRecyclerViewListener.onItemClick(getPosition());
            }

        }

        public PresetViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.name_tv);
            iv = (ImageView) itemView.findViewById(R.id.select_iv);
            rootView = itemView.findViewById(R.id.recycler_view_root);
            // The listener sits on the child found by id, not on itemView itself, so taps outside
            // that child are not reported.
            rootView.setOnClickListener(this);
        }
    }

    public PresetAdapter(List<String> list, int currentIndex) {
        this.list = list;
        this.currentIndex = currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        LogUtils.d(TAG, "onBindViewHolder currentIndex" + currentIndex + "  position");
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the item's root, so full width
        // and content height are set here; otherwise the layout manager's defaults would apply.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_item_select_preset, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(lp);
        return new PresetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PresetViewHolder holder = (PresetViewHolder) viewHolder;
        holder.tv.setText(list.get(position));
        LogUtils.d(TAG, "onBindViewHolder currentIndex" + currentIndex + "  position" + position);
        // A currentIndex outside the list, such as -1, leaves every image hidden; INVISIBLE rather
        // than GONE keeps the image's space, so text stays aligned on every row.
        if (currentIndex == position) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
