/*
 * Serves a fixed list of ready-made LinearLayouts as pager pages, where each page's key object is
 * the layout itself, added to the container when instantiated and removed when destroyed.
 */
package cn.galnefen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Pager adapter whose pages are ready-made layouts, one per position (the report's three tabs).
 */
public class LinearLayoutAdapter extends PagerAdapter {

    private Context context;
    private List<LinearLayout> layoutList;

    public LinearLayoutAdapter(Context context, List<LinearLayout> layoutList) {
        this.context = context;
        this.layoutList = layoutList;
    }

    @Override
    public int getCount() {
        return layoutList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the layout itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = layoutList.get(position);
        // The same layout instance returns for its position, and destroyItem removes it first, so
        // re-adding does not meet an existing parent.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
