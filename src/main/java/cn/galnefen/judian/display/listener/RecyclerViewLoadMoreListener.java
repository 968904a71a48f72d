/*
 * Scroll listener that calls OnLoadMoreListener.LoadMore when a downward scroll leaves the last
 * item visible and the list holds at least limit items.
 */
package cn.galnefen.judian.display.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表滚到最后一行时请求下一页. 只有列表至少有一整页(limit条)时才会请求，
 * 是否真的加载由监听者判断.
 */
public class RecyclerViewLoadMoreListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener onLoadMoreListener;
    private final int limit;

    public RecyclerViewLoadMoreListener(LinearLayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener, int limit) {
        this.layoutManager = layoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.limit = limit;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 只在向下滚动时检查
        if (dy <= 0) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // With limit 20, twenty items and last visible position 19 fire LoadMore, and it fires
        // again on every further downward scroll event while the end stays visible; fifteen items
        // never fire.
        if (itemCount >= limit && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            onLoadMoreListener.LoadMore();
        }
    }

    /**
     * 加载下一页.
     */
    public interface OnLoadMoreListener {
        void LoadMore();
    }
}
