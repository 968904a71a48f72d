/*
 * Lists Study entities as patient rows. Like the other list adapters, it adds one trailing
 * load-more row once the list holds 20 or more items. The date is derived from the study's update
 * timestamp and the age from the birth date, both through TimeUtils. A tap opens the patient
 * screen for the bound study's uuid. The footer holder inherits an empty update, so it shows its
 * inflated layout unchanged whatever loading is.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.image.entity.Study;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.utils.TimeUtils;

import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;

    private final List<Study> studyList;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private boolean loading = false;

    /**
     * Both arguments are marked NonNull; the list is kept by reference and read on every bind.
     */
    public PatientAdapter(@NonNull Activity activity, @NonNull List<Study> studyList) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.studyList = studyList;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        // Needs at least 20 studies and no load in progress.
        return studyList.size() >= 20 && !loading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE: {
                holder = new LoadMoreViewHolder(layoutInflater.inflate(R.layout.layout_item_load_more, parent, false));
            }
            break;
            // TYPE_NORMAL and default build the same patient row.
            case TYPE_NORMAL: {
                holder = new NormalViewHolder(layoutInflater.inflate(R.layout.layout_item_patient, parent, false));
            }
            break;
            default: {
                holder = new NormalViewHolder(layoutInflater.inflate(R.layout.layout_item_patient, parent, false));
            }
            break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer only when the list has reached 20 items.
        if (studyList.size() >= 20 && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // A list of 20 studies gives 21 rows; a list of 7 gives 7.
        return studyList.size() >= 20 ? studyList.size() + 1 : studyList.size();
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The base update does nothing, which is what the footer holder uses.
         */
        protected void update(int position) {
        }
    }

    public class NormalViewHolder extends ViewHolder {
        TextView name;
        TextView time;
        TextView ageSexType;
        TextView hospital;
        private Study study;

        protected NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.patient_item_name);
            time = itemView.findViewById(R.id.patient_item_time);
            ageSexType = itemView.findViewById(R.id.patient_item_sex_age_type);
            hospital = itemView.findViewById(R.id.patient_item_hospital);
            LinearLayout layoutItem = itemView.findViewById(R.id.main_item_btn_item);
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
        }

        @Override
        protected void update(int position) {
            super.update(position);
            // The study is stored so that onItemClick uses the item this holder currently shows.
            this.study = studyList.get(position);
            name.setText(study.getPatientName());
            // The displayed date comes from the study's update time, not a separate study date.
            time.setText(TimeUtils.fromDateTimeFormatToDate(study.getUpdate()));
            // The age is computed from the patient's birth date instead of being read as stored
            // text.
            ageSexType.setText(String.format("%s/%s  %s", study.getPatientSex(), TimeUtils.fromDateToAge(study.getPatientBD()), study.getModality()));
            hospital.setText(study.getInstitution());
        }


        protected void onItemClick() {
            Navigator.PatientNavigator.start(activity, study.getUuid());
        }
    }

    /**
     * Holds the load-more layout with no binding logic of its own.
     */
    public class LoadMoreViewHolder extends ViewHolder {
        protected LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
