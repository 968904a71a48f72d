/*
 * Base for paged RecyclerView lists. Subclasses supply the list size and the holder for normal
 * rows, and the base adds one trailing load-more row once the list holds at least SIZE items. The
 * caller sets the loading flag through setLoading. canLoadMore reads that flag, and so does the
 * footer holder, to show or hide its text. Every holder draws itself through update(position).
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;

public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {
    protected static final int TYPE_NORMAL = 0;
    protected static final int TYPE_LOAD_MORE = 1;

    /**
     * Page-size threshold shared by all subclasses, because it is static. It is non-final, so a
     * change affects every list built on this base.
     */
    protected static int SIZE = 20;

    protected final Activity activity;
    protected final LayoutInflater layoutInflater;
    protected boolean loading = false;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    abstract public int getListSize();

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        // With SIZE 20, a list of 20 items that is not loading gives true, and 19 items give
        // false.
        return getListSize() >= SIZE && !loading;
    }

    abstract public ViewHolder getViewHolder(ViewGroup parent);

    @Override
    public BaseListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE:
                holder = new LoadMoreViewHolder(layoutInflater.inflate(R.layout.layout_item_load_more, parent, false));
                break;
            default:
                holder = getViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
        // Normal holders use this position directly as an index into the subclass's list.
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // A list of 25 items gives 26 rows, with the footer last; a list of 10 gives 10 rows and
        // no footer.
        return getListSize() >= SIZE ? getListSize() + 1 : getListSize();

    }

    @Override
    public int getItemViewType(int position) {
        // The footer exists only when the list reaches SIZE, and it is only the last row.
        // Positions 0 to size-1 are therefore always normal rows.
        if (getListSize() >= SIZE && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    abstract public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void update(int position);
    }

    class LoadMoreViewHolder extends ViewHolder {
        protected TextView textView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.load_more_test);
        }

        @Override
        public void update(int position) {
            // The footer reads loading only when it is bound. A later setLoading changes its text
            // only after this row is bound again.
            if (loading) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
            } else {
                textView.setVisibility(View.GONE);
                textView.setText("加载完成!");
            }
        }
    }
}
