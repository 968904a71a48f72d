/*
 * Lists studies as patient rows followed by a trailing load-more row. It repeats the
 * BaseListAdapter pattern without extending it, using a fixed threshold of 20. Each row shows
 * name, study date, sex/age/modality, institution, an attention marker and a report marker. A tap
 * opens the patient screen through Navigator with that study's uuid. The adapter only reads the
 * list it was given; loading is set from outside and shown by the footer.
 */
package cn.galnefen.judian.display.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.model.entity.ListStudy;
import cn.galnefen.judian.model.storage.ReportStatus;

import java.util.List;

public class ListStudyAdapter extends RecyclerView.Adapter<ListStudyAdapter.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;

    /**
     * This is the same list object passed to the constructor, so the owner's changes appear on the
     * next bind.
     */
    private final List<ListStudy> list;
    private final Activity activity;
    private final LayoutInflater layoutInflater;
    private boolean loading = false;

    public ListStudyAdapter(Activity activity, List<ListStudy> list) {
        this.activity = activity;
        this.layoutInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean canLoadMore() {
        // With 20 items and no load running this gives true; with 19 items it gives false.
        return list.size() >= 20 && !loading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case TYPE_LOAD_MORE: {
                holder = new LoadMoreViewHolder(layoutInflater.inflate(R.layout.layout_item_load_more, parent, false));
            }
            break;
            case TYPE_NORMAL:
            // TYPE_NORMAL and any unexpected type both produce a patient row.
            default: {
                holder = new NormalViewHolder(layoutInflater.inflate(R.layout.layout_item_patient, parent, false));
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is only the last row, and only when there are 20 or more items.
        if (list.size() >= 20 && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // A list of 20 items gives 21 rows; a list of 5 gives 5.
        return list.size() >= 20 ? list.size() + 1 : list.size();
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        protected ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected abstract void update(int position);
    }

    class LoadMoreViewHolder extends ViewHolder {
        protected TextView textView;

        protected LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.load_more_test);
        }

        @Override
        protected void update(int position) {
            if (loading) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
            } else {
                textView.setVisibility(View.GONE);
                textView.setText("加载完成!");
            }
        }
    }

    class NormalViewHolder extends ViewHolder {

        protected TextView name;
        protected TextView time;
        protected TextView ageSexType;
        protected TextView hospital;
        protected ImageView isReport;
        protected ImageView isAttention;
        private ListStudy listStudy;

        protected NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.patient_item_name);
            time = itemView.findViewById(R.id.patient_item_time);
            ageSexType = itemView.findViewById(R.id.patient_item_sex_age_type);
            hospital = itemView.findViewById(R.id.patient_item_hospital);
            isReport = itemView.findViewById(R.id.patient_item_is_report);
            isAttention = itemView.findViewById(R.id.patient_item_is_attention);

            // The whole row layout takes the tap, not the individual text fields.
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
            // The bound study is kept so a tap on a recycled holder opens the study it shows now.
            this.listStudy = list.get(position);
            name.setText(listStudy.getPatientName());
            time.setText(listStudy.getStudyDate());
            // Builds the text as sex/age, two spaces, then modality, with each part taken as it is
            // from the entity.
            ageSexType.setText(String.format("%s/%s  %s", listStudy.getPatientSex(), listStudy.getPatientAge(), listStudy.getModality()));
            hospital.setText(listStudy.getInstitution());
            isAttention.setVisibility(listStudy.isAttention() ? View.VISIBLE : View.INVISIBLE);
            // The report icon is visible only when the status equals the AUDITED id; every other
            // status hides it but keeps its space.
            isReport.setVisibility(listStudy.getStatus() != ReportStatus.AUDITED.getId() ? View.INVISIBLE : View.VISIBLE);
        }


        protected void onItemClick() {
            Navigator.PatientNavigator.start(activity, listStudy.getUuid());
        }
    }
}
