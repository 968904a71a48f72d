/*
 * Binds Province rows for a SelectHospitalAdapter list. It inflates the same item layout as the
 * city and hospital adapters and shows each province's name. A click on the text reports the
 * province's id and name to the listener supplied at construction.
 */
package cn.galnefen.judian.modular.realname;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.Province;

public class ProvinceAdapter extends SelectHospitalAdapter<Province,ProvinceAdapter.ViewHolder>{

    public ProvinceAdapter(@NonNull Activity activity, @NonNull OnItemClickListener onItemClickListener) {
        super(activity, onItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_item_select_hospital,parent,false));
    }

    class ViewHolder extends SelectHospitalAdapter.ViewHolder {

        protected TextView textView;

        private Province province;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.select_hospital_item_text);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onItemClick();
                }
            });
        }

        @Override
        protected void update(int position) {

            // The current Province is kept on the holder because the holder is rebound to new
            // positions while scrolling. onItemClick therefore reads this field instead of a
            // position fixed at creation.
            province = getData().get(position);

            textView.setText(province.getName());
        }

        protected void onItemClick() {

            // Reports the id with the name, so the listener can move on to the next selection step
            // or store the choice without looking up the list.
            onItemClickListener.onItemClick(province.getId(),province.getName());
        }
    }
}
