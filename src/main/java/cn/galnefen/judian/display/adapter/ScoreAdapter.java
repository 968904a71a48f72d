/*
 * Shows score groups. Each outer row has a date and a nested vertical RecyclerView listing that
 * group's ScoreList entries. Each outer holder creates one inner list and one ScoreItemAdapter in
 * its constructor. update refills that list and notifies the inner adapter, so a recycled holder
 * reuses both instead of building new ones.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.ScoreList;
import cn.galnefen.judian.model.entity.ScoreShare;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.ViewHolder> {

    private final List<ScoreShare> scoreShares;
    private final Activity activity;

    public ScoreAdapter(List<ScoreShare> scoreShares, Activity activity) {
        this.scoreShares = scoreShares;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_score_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(scoreShares.get(position));
    }

    @Override
    public int getItemCount() {
        return scoreShares.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ScoreShare scoreShare;
        /**
         * This list is owned by the holder and shared with its inner adapter, so the list object
         * itself must never be replaced.
         */
        private List<ScoreList> scoreLists = new ArrayList<>();
        private ScoreItemAdapter adapter;

        protected TextView dateTv;
        protected RecyclerView listView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.score_item_date);
            listView = itemView.findViewById(R.id.score_item_list);
            listView.setLayoutManager(new LinearLayoutManager(activity));
            // The inner adapter receives the holder's list by reference; update changes its
            // contents in place.
            adapter = new ScoreItemAdapter(scoreLists, activity);
            listView.setAdapter(adapter);
        }

        public void update(ScoreShare scoreShare) {
            this.scoreShare = scoreShare;
            dateTv.setText(scoreShare.getData());
            // The list is cleared before the new group's entries are added. Without this, a
            // recycled row would keep the previous group's entries.
            scoreLists.clear();
            scoreLists.addAll(scoreShare.getScoreLists());
            // A full refresh is needed because the whole inner list was replaced.
            adapter.notifyDataSetChanged();
        }
    }
}
