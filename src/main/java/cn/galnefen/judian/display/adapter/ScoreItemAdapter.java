/*
 * Shows ScoreList entries as rows with a memo and a time. It is used as the inner adapter of each
 * ScoreAdapter row. The list it reads belongs to that outer holder, which refills it and then
 * calls notifyDataSetChanged.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.ScoreList;

import java.util.List;

public class ScoreItemAdapter extends RecyclerView.Adapter<ScoreItemAdapter.ViewHolder> {

    /**
     * Read on every bind and count, never copied, so it shows whatever the owning holder last put
     * in it.
     */
    private final List<ScoreList> scoreLists;
    private final Activity activity;

    public ScoreItemAdapter(List<ScoreList> scoreLists, Activity activity) {
        this.scoreLists = scoreLists;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_score_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each position binds the entry at the same index of the shared list.
        holder.update(scoreLists.get(position));
    }

    @Override
    public int getItemCount() {
        return scoreLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView memoTv;
        protected TextView dateTv;
        private ScoreList scoreList;

        public ViewHolder(View itemView) {
            super(itemView);
            memoTv = itemView.findViewById(R.id.score_item_item_memo);
            dateTv = itemView.findViewById(R.id.score_item_item_date);
        }

        public void update(ScoreList scoreList) {
            // The memo and the time text are set directly from the entry, without formatting.
            this.scoreList = scoreList;
            memoTv.setText(scoreList.getMemo());
            dateTv.setText(scoreList.getTime());
        }
    }
}
