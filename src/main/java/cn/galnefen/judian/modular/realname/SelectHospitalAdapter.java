package cn.galnefen.judian.modular.realname;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the province, city and hospital lists: holds the shown list by reference, the tap
 * listener and a loading flag that stops a second load-more while one is under way.
 */
public abstract class SelectHospitalAdapter<T, VH extends SelectHospitalAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final LayoutInflater inflater;
    protected final OnItemClickListener onItemClickListener;
    private List<T> data = new ArrayList<>();
    private boolean loading = false;

    public SelectHospitalAdapter(@NonNull Activity activity, @NonNull OnItemClickListener onItemClickListener) {
        this.inflater = LayoutInflater.from(activity);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        return !loading;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void update(int position);
    }
}
