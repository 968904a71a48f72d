/*
 * Collects search filters for a list screen and hands them back as a single Search object. Each
 * picker dialog (exam modality, report status, hospital, patient type, date range) and each of the
 * three text fields writes into the shared search field. onSearch then finalises that object,
 * caches it through SearchCacheUtils, serialises it to JSON with gson, returns it via setResult
 * and finishes. The caller's requestCode decides which group of static date fields in
 * SearchCacheUtils receives the chosen dates, and it is echoed back as "resultCode". On creation
 * the cached modality, hospital ids and hospital label are restored, so the form reopens with the
 * previous choices.
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.SearchView;
import cn.galnefen.judian.model.entity.Search;
import cn.galnefen.judian.model.storage.ReportStatus;
import cn.galnefen.judian.util.SearchCacheUtils;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.DateFormatUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.timerpicker.CalendarViewSelectDate;
import cn.galnefen.timerpicker.OnDatePickerConfirmedListener;
import cn.galnefen.userinfo.Hospital;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.TimeUtils;
import cn.galnefen.utils.ToastUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchView {
    private static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * Last dates confirmed in the picker, built as year, month and day joined with hyphens and no
     * zero padding, so month 3 and day 7 stay single digits in the string.
     */
    private String startDate, stopDate;
    /**
     * Built on the first hospital() call and reused by every later call, so it keeps the list it
     * was constructed with.
     */
    private HospitalAdapter hospitalAdapter;
    private Context mContext;
    protected TextView checkTypeTv, reportStatusTv, hospitalTv, typeNameTv, startDateTv, stopDateTv;
    protected EditText patientNameEt, patientClinicEt, patientIdEt;
    /**
     * Holds every chosen filter and is the object that onSearch serialises and returns.
     */
    private Search search;
    /**
     * Read from the launching intent. The values 0, 1 and 2 pick the report, attention and plain
     * date caches in SearchCacheUtils, and the value is sent back as "resultCode".
     */
    private int requestCode;
    /**
     * Replaced by initDatePicker on each date-row click. selectDate must run after that call so
     * the confirm listener lands on the new picker.
     */
    private CalendarViewSelectDate calendarSelectDate;
    /**
     * Patient type labels; the chosen one is stored as typeName and inserted into the patient ID
     * hint.
     */
    private String[] typeStrings = new String[]{"门诊", "住院", "体检"};
    /**
     * Position 0 ("全部") means no filter and is stored as an empty modality; every other entry is
     * stored exactly as shown.
     */
    private static String[] checkType = new String[]{"全部", "DX", "CR", "CT", "MR", "US", "ES", "PS", "SC", "OT", "XA", "RF", "MG"};
    /**
     * Dialog positions index this array directly, so both ReportAdapter and the status click
     * handler rely on the enum's declaration order.
     */
    private static ReportStatus[] reportStatuses = ReportStatus.values();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        initView();
        initBackBtn();
        initTitle();
        // Created after initView and before initData, because initData writes cached values into
        // both the views and this object.
        search = new Search();
        initData();
    }

    private void initView() {
        checkTypeTv = (TextView) findViewById(R.id.search_check_type);
        reportStatusTv = (TextView) findViewById(R.id.search_report_status);
        hospitalTv = (TextView) findViewById(R.id.search_hospital);
        typeNameTv = (TextView) findViewById(R.id.search_type);
        startDateTv = (TextView) findViewById(R.id.search_start_date_tv);
        stopDateTv = (TextView) findViewById(R.id.search_stop_date_tv);
        patientNameEt = (EditText) findViewById(R.id.search_patient_name);
        patientClinicEt = (EditText) findViewById(R.id.search_clinic_id);
        patientIdEt = (EditText) findViewById(R.id.search_patient_id);
        ((LinearLayout) findViewById(R.id.search_start_date)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.search_stop_date)).setOnClickListener(this);
        checkTypeTv.setOnClickListener(this);
        typeNameTv.setOnClickListener(this);
        reportStatusTv.setOnClickListener(this);
        hospitalTv.setOnClickListener(this);
        ((Button) findViewById(R.id.search_search_bt)).setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when the extra is absent, which selects the report date cache.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        //检查方式
        if (SearchCacheUtils.getSearchEntity(mContext) != null) {
            String modality = SearchCacheUtils.getSearchEntity(mContext).getModality();
            String hospitalIds = SearchCacheUtils.getSearchEntity(mContext).getHospitalIds();
            search.setModality(modality);
            search.setHospitalIds(hospitalIds);
            setText(modality, checkTypeTv);
        }

        if (SearchCacheUtils.getSearchHosptial(mContext) != null) {
            String searchHosptial = SearchCacheUtils.getSearchHosptial(mContext);
            setText(searchHosptial, hospitalTv);
        }
    }

    /**
     * 设置文字
     */
    private void setText(String content, TextView textView) {
        // Null or empty content shows "全部", matching how an empty filter value means no
        // restriction.
        textView.setText(TextUtils.isEmpty(content) ? "全部" : content);
    }

    /**
     * 展示搜索列表的查询过的时间
     */
    private void showSearchTime() {
        if (requestCode == 2) {
            setDateText(SearchCacheUtils.startTime, SearchCacheUtils.endTime, "", "");
        } else if (requestCode == 0) {
            setDateText(SearchCacheUtils.reportStartTime, SearchCacheUtils.reportEndTime, "", "");
        } else if (requestCode == 1) {
            setDateText(SearchCacheUtils.attentionStartTime, SearchCacheUtils.attentionEndTime, "", "");
        }
    }

    /**
     * 设置日期时间
     */
    private void setDateText(String startTimeCache, String endTimeCache, String startTime, String endTime) {
        if (TextUtils.isEmpty(startTimeCache)) {
            startDateTv.setText(startTime);
            search.setStudyDateFrom(startTime);
        } else {
            startDateTv.setText(startTimeCache);
            search.setStudyDateFrom(startTimeCache);
        }
        if (TextUtils.isEmpty(endTimeCache)) {
            stopDateTv.setText(endTime);
            search.setStudyDateTo(endTime);
        } else {
            stopDateTv.setText(endTimeCache);
            search.setStudyDateTo(endTimeCache);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Must follow initDatePicker, since it attaches to the picker that call created. On confirm,
     * the id of the clicked row decides whether the date becomes the start or the stop bound. The
     * date is shown, stored in search and copied into the static SearchCacheUtils field for the
     * current requestCode (2 plain, 0 report, 1 attention). Any other requestCode skips the cache
     * write.
     */
    private void selectDate(final View view) {
        calendarSelectDate.setOnConfirmListener(new OnDatePickerConfirmedListener() {
            @Override
            public void callback(int year, int month, int day) {
                switch (view.getId()) {
                    case R.id.search_start_date:
                        startDate = year + "-" + month + "-" + day;
                        startDateTv.setText(startDate);
                        search.setStudyDateFrom(startDate);
                        if (requestCode == 2) {
                            SearchCacheUtils.startTime = startDate;
                        } else if (requestCode == 0) {
                            SearchCacheUtils.reportStartTime = startDate;
                        } else if (requestCode == 1) {
                            SearchCacheUtils.attentionStartTime = startDate;
                        }
                        break;
                    case R.id.search_stop_date:
                        stopDate = year + "-" + month + "-" + day;
                        stopDateTv.setText(stopDate);
                        search.setStudyDateTo(stopDate);
                        if (requestCode == 2) {
                            SearchCacheUtils.endTime = stopDate;
                        } else if (requestCode == 0) {
                            SearchCacheUtils.reportEndTime = stopDate;
                        } else if (requestCode == 1) {
                            SearchCacheUtils.attentionEndTime = stopDate;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 检查方式
     */
    protected void checkType() {
        // Picking "全部" stores an empty modality so no modality filter is sent; any other pick
        // stores its code as shown.
        AlertDialogUtils.setSelectDialog(this, "请选择检查方式", checkType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkTypeTv.setText(checkType[which]);
                if ("全部".equals(checkType[which])) {
                    search.setModality("");
                } else
                    search.setModality(checkType[which]);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel resets the modality to "全部" rather than keeping the previous choice.
                checkTypeTv.setText("全部");
                search.setModality("");
            }
        }).create().show();
    }

    protected void selectSearchType() {
        // Choosing "住院" sets the patient ID hint to "请输入要查询的住院号" and stores "住院" as typeName.
        AlertDialogUtils.getSelectDialog(this, "请选择检查方式", typeStrings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                typeNameTv.setText(typeStrings[which]);
                patientIdEt.setHint(String.format("请输入要查询的%s号", typeStrings[which]));
                search.setTypeName(typeStrings[which]);
            }
        }).show();
    }


    /**
     * 报告状态
     */
    protected void reportStatus() {
        // Rows come from ReportAdapter over reportStatuses, so the clicked position maps to the
        // same enum value. The status named "全部" stores an empty status; any other stores its
        // numeric id as a string.
        AlertDialogUtils.createBuilder(this).setTitle("请选择报告状态").setAdapter(new ReportAdapter(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportStatusTv.setText(reportStatuses[which].getName());
                if (reportStatuses[which].getName().equals("全部")) {
                    search.setStatus("");
                } else
                    search.setStatus(String.valueOf(reportStatuses[which].getId()));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel resets the filter to all statuses instead of keeping the previous pick.
                reportStatusTv.setText("全部");
                search.setStatus("");
            }
        }).create().show();
    }


    @Override
    protected void onDestroy() {
        closeDialogue();
        super.onDestroy();
    }

    private void closeDialogue() {
    }

    @Override
    public void onClick(View v) {
        // Each date-row click builds a fresh picker seeded from that row's current text and then
        // attaches the confirm listener. The search button passes the two displayed dates for
        // validation.
        switch (v.getId()) {
            case R.id.search_type:
                selectSearchType();
                break;
            case R.id.search_start_date:
                initDatePicker(startDateTv.getText().toString());
                selectDate(v);
                break;
            case R.id.search_stop_date:
                initDatePicker(stopDateTv.getText().toString());
                selectDate(v);
                break;
            case R.id.search_hospital:
                hospital();
                break;
            case R.id.search_check_type:
                checkType();
                break;
            case R.id.search_report_status:
                reportStatus();
                break;
            case R.id.search_search_bt:
                search(startDateTv.getText().toString(), stopDateTv.getText().toString());
                break;
        }
    }

    /**
     * 搜索日期
     */
    private void search(String startTime, String stopTime) {
        // Proceeds when both dates are blank or both are set. With exactly one set, for example a
        // start date but no stop date, it only shows a toast and stays on the form.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(stopTime)) {
            onSearch();
        } else if (((TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(stopTime)) || (!TextUtils.isEmpty(startTime) && TextUtils.isEmpty(stopTime)))) {
            ToastUtils.show(this, "请先选择查询日期");
        } else if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(stopTime)) {
            onSearch();
        }
    }

    /**
     * 选择日期，并且初始化日期
     */
    private void initDatePicker(String date) {
        if (TextUtils.isEmpty(date)) {
            // A blank row opens the picker on the current date instead of parsing an empty string.
            date = DateFormatUtils.getFormatDateString(new Date());
        }
        // Elements 0, 1 and 2 of the parsed array are passed as year, month and day. The picker is
        // anchored to the bottom of the root view.
        calendarSelectDate = new CalendarViewSelectDate(mContext, TimeUtils.getCurrentDateArray(date)[0], TimeUtils.getCurrentDateArray(date)[1], TimeUtils.getCurrentDateArray(date)[2]);
        calendarSelectDate.showAtLocation((View) findViewById(R.id.search_father_view), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 选择医院
     */
    protected void hospital() {
        // A status other than 1 blocks the hospital list and shows a prompt whose button closes
        // this screen.
        if (LoginShared.getStatus(this) != 1) {
            AlertDialogUtils.dialog(this, "提示", "还未进行实名认证，请先进行实名认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).show();
        } else {
            // Builds the choices from the linked hospitals, with the user's own hospital put first
            // if it is not already linked. A "全部" entry with id -1 is then placed ahead of
            // everything.
            final List<Hospital> linkHospitals = LoginShared.getUserInfo(this).getLinkHospitals();
            Hospital hosp = LoginShared.getUserInfo(this).getHospital();
            if (!linkHospitals.contains(hosp)) {
                linkHospitals.add(0, hosp);
            }
            Hospital hospital = new Hospital();
            hospital.setName("全部");
            hospital.setId(-1);
            linkHospitals.add(0, hospital);
            if (linkHospitals.size() > 0) {
                // Rebuilding through a LinkedHashSet drops entries that Hospital's equals and
                // hashCode treat as duplicates while keeping first-seen order, so "全部" stays at
                // position 0.
                LinkedHashSet<Hospital> hashSet = new LinkedHashSet<>(linkHospitals);
                linkHospitals.clear();
                Iterator iterator = hashSet.iterator();
                while (iterator.hasNext()) linkHospitals.add((Hospital) iterator.next());
            }
            LogUtils.d(TAG, "hospital hosp getItem position=" + " hospitalAdapter" + hospitalAdapter);
            if (hospitalAdapter == null) {
                hospitalAdapter = new HospitalAdapter(linkHospitals);
            }
            LogUtils.d(TAG, "hospital hosp getItem position=" + " hospitalAdapter" + hospitalAdapter);
            AlertDialogUtils.createBuilder(this).setTitle("请选择检查医院").setAdapter(hospitalAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hospitalTv.setText(linkHospitals.get(which).getName());
                    String hospitalIds = String.valueOf(linkHospitals.get(which).getId());
                    // Id -1 marks the "全部" entry and is sent as empty hospitalIds, meaning no
                    // hospital filter; any other entry sends its id as text.
                    if ("-1".equals(hospitalIds)) {
                        search.setHospitalIds("");
                    } else
                        search.setHospitalIds(hospitalIds);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel resets to all hospitals and clears the id filter.
                    hospitalTv.setText("全部");
                    search.setHospitalIds("");
                }
            }).create().show();
        }
    }

    protected void onSearch() {
        // When both bounds are set and DateFormatUtils.dateTimeCampaire returns true for the
        // from/to pair, the two bounds are swapped before sending.
        if (!TextUtils.isEmpty(search.getStudyDateFrom()) && !TextUtils.isEmpty(search.getStudyDateTo()) &&
                (DateFormatUtils.dateTimeCampaire(search.getStudyDateFrom(), search.getStudyDateTo()))) {
            String studyDateFrom = search.getStudyDateFrom();
            search.setStudyDateFrom(search.getStudyDateTo());
            search.setStudyDateTo(studyDateFrom);
        }
        // The text fields are trimmed and copied in only here, so typed values reach search only
        // when the search button is pressed.
        String patientName = patientNameEt.getText().toString().trim();
        String patientId = patientIdEt.getText().toString().trim();
        String clinicId = patientClinicEt.getText().toString().trim();
        search.setPatientName(patientName);
        search.setPatientId(patientId);
        search.setClinicId(clinicId);
        // The displayed hospital and report labels are cached next to the entity, so the next open
        // can show names rather than ids.
        SearchCacheUtils.saveSearchHosptial(mContext, hospitalTv.getText().toString());
        SearchCacheUtils.saveSearchReport(mContext, reportStatusTv.getText().toString());
        SearchCacheUtils.saveSearchEntity(mContext, search);
        LogUtils.d(TAG, "onSearch search" + search.toString());

        Intent intent = new Intent();
        // The caller receives the filters as gson JSON under "search" and its own request code
        // under "resultCode".
        intent.putExtra("search", EntityUtils.gson.toJson(search));
        intent.putExtra("resultCode", requestCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 医院适配器
     */
    class HospitalAdapter extends BaseAdapter {
        /**
         * Holds the list reference given at construction; getItemId is simply the position.
         */
        private List<Hospital> linkHospitals;

        public HospitalAdapter(List<Hospital> linkHospitals) {
            this.linkHospitals = linkHospitals;
        }

        @Override
        public int getCount() {
            return linkHospitals.size();
        }

        @Override
        public Hospital getItem(int position) {
            return linkHospitals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered. The ViewHolder stored
            // in the tag saves a findViewById call on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_item_select_hospital, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.select_hospital_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(getItem(position).getName());
            LogUtils.d(TAG, "hospital hosp getItem position=" + position + getItem(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView textView;
        }
    }

    /**
     * Lists every ReportStatus in declaration order using the hospital row layout. Unlike
     * HospitalAdapter, it looks up the text view on every bind.
     */
    class ReportAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reportStatuses.length;
        }

        @Override
        public ReportStatus getItem(int position) {
            return reportStatuses[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_item_select_hospital, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.select_hospital_item_text);
            textView.setText(getItem(position).getName());
            return convertView;
        }
    }
}
