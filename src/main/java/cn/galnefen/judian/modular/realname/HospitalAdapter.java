/*
 * Binds Hosp rows for a SelectHospitalAdapter list, using the same item layout as the city and
 * province adapters. Each row shows the hospital name, and a tap hands the hospital's id and name
 * to the constructor's listener. LinkHospitalActivity passes itself as that listener, so a tap
 * there opens its delete confirmation.
 */
package cn.galnefen.judian.modular.realname;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.Hosp;

public class HospitalAdapter extends SelectHospitalAdapter<Hosp, HospitalAdapter.ViewHolder>{

    public HospitalAdapter(@NonNull Activity activity, @NonNull OnItemClickListener onItemClickListener) {
        super(activity, onItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_item_select_hospital,parent,false));
    }

    class ViewHolder extends SelectHospitalAdapter.ViewHolder {

        protected TextView textView;

        private Hosp hosp;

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

            // The Hosp is saved on each bind because a recycled holder moves between positions,
            // and onItemClick must report the row as it is now shown.
            hosp = getData().get(position);

            textView.setText(hosp.getName());
        }

        protected void onItemClick() {

            // Only the id and name leave the adapter; the listener uses the id to find and remove
            // the matching hospital.
            onItemClickListener.onItemClick(hosp.getId(),hosp.getName());
        }
    }
}
