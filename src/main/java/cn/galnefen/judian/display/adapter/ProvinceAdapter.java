/*
 * Shows provinces as single text rows on top of BaseListAdapter, which adds a load-more footer
 * once the list reaches its SIZE threshold. Tapping a row passes that province's id and name to
 * the supplied OnItemClickListener.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.Province;
import cn.galnefen.judian.modular.realname.OnItemClickListener;

import java.util.List;

public class ProvinceAdapter extends BaseListAdapter {

    /**
     * Read on every bind and count, so the owner's changes appear after the adapter is notified.
     */
    private final List<Province> list;
    private final OnItemClickListener onItemClickListener;

    public ProvinceAdapter(Activity activity, List<Province> list, OnItemClickListener onItemClickListener) {
        super(activity);
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent) {
        // Builds only normal rows; the base class creates the footer.
        return new ProvinceViewHolder(layoutInflater.inflate(R.layout.layout_item_select_hospital, parent, false));
    }

    @Override
    public int getListSize() {
        return list.size();
    }


    class ProvinceViewHolder extends BaseListAdapter.ViewHolder {
        protected TextView textView;
        private Province province;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.select_hospital_item_text);
            // Only the text view takes taps, and the click reports whichever province was bound
            // last.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
        }

        @Override
        public void update(int position) {
            // The bound province is kept for the click handler, because holders are recycled
            // across positions.
            province = list.get(position);
            textView.setText(province.getName());
        }

        protected void onItemClick() {
            onItemClickListener.onItemClick(province.getId(), province.getName());
        }
    }
}
