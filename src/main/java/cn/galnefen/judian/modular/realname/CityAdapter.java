/*
 * Binds City rows for a SelectHospitalAdapter list. Each row inflates the shared select-hospital
 * item layout and shows the city name. A tap on the text passes that city's id and name to the
 * listener given to the constructor.
 */
package cn.galnefen.judian.modular.realname;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.model.entity.City;

public class CityAdapter extends SelectHospitalAdapter<City,CityAdapter.ViewHolder>{

    public CityAdapter(@NonNull Activity activity, @NonNull OnItemClickListener onItemClickListener) {
        super(activity, onItemClickListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.layout_item_select_hospital,parent,false));
    }

    class ViewHolder extends SelectHospitalAdapter.ViewHolder {

        protected TextView textView;

        private City city;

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

            // Holders are recycled across positions, so the bound City is stored on every bind.
            // The click handler reads this field, so it always reports the city the row currently
            // shows.
            city = getData().get(position);

            textView.setText(city.getName());
        }

        protected void onItemClick() {

            // Passes the id and name as a pair, so the listener never needs the City object or the
            // list position.
            onItemClickListener.onItemClick(city.getId(),city.getName());
        }
    }
}
