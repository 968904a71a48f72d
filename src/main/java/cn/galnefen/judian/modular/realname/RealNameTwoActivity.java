/*
 * Second step of real-name verification: it edits a Real record parsed from the "real" extra with
 * a main hospital, linked hospitals, office and position, then passes it as JSON to
 * RealNameThreeActivity. The main hospital and the linked hospitals come back through
 * onActivityResult from picker screens. Offices are fetched by the presenter for the chosen
 * hospital and offered in a dialog, and positions come from the PositionData enum values. The
 * static uniqueHosps array is recreated in onCreate and filled by hospital id from the main and
 * linked hospitals. The activity registers on EventBus in onCreate and finishes when the final
 * step posts "real_save_success".
 */
package cn.galnefen.judian.modular.realname;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.RealNameTwoView;
import cn.galnefen.judian.model.entity.Hosp;
import cn.galnefen.judian.model.entity.Offic;
import cn.galnefen.judian.model.entity.Position;
import cn.galnefen.judian.model.entity.Real;
import cn.galnefen.judian.model.storage.PositionData;
import cn.galnefen.judian.presenter.contract.IRealNameTwoPresenter;
import cn.galnefen.judian.presenter.implement.RealNameTwoPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.LogUtils;
import cn.galnefen.userinfo.LoginShared;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealNameTwoActivity extends BaseActivity implements View.OnClickListener, RealNameTwoView {


    private String TAG = RealNameTwoActivity.class.getSimpleName();
    /**
     * Request code for LinkHospitalActivity. onActivityResult treats any other request code with
     * RESULT_OK as a main-hospital pick.
     */
    private static final int REQUEST_LINK_HOSPITAL = 0X23;


    /**
     * Enum values in declaration order. PositionAdapter and showPositionDialog both index this
     * same array, which keeps a dialog index aligned with a position.
     */
    private PositionData[] positions = PositionData.values();
    /**
     * After onCreate this is the same object as real.getHospital(), and onActivityResult updates
     * it in place.
     */
    private Hosp hosp;
    /**
     * Returns null when no PositionData has this id, which leaves the position text empty.
     */
    private Position findPositionById(int id){
        for(PositionData positionData : positions){
            if(id == positionData.getPosition().getId()){
                return positionData.getPosition();
            }
        }
        return null;
    }
    protected TextView hospitalTv;
    protected TextView linkHospitalsTv;
    protected TextView officeTv;
    protected TextView positionTv;
    private IRealNameTwoPresenter presenter;
    private Real real;
    /**
     * Keyed by Hosp id, so a second hospital with the same id replaces the first entry.
     */
    public static SparseArray<Hosp> uniqueHosps;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_two);
        initBackBtn();
        initTitle();
        initView();
        // uniqueHosps is recreated before initData writes into it, so entries from an earlier
        // instance are dropped.
        uniqueHosps = new SparseArray<>();
        // Registered here and unregistered in onDestroy, so onEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);
        presenter = new RealNameTwoPresenter(this);
        String realString = getIntent().getStringExtra("real");
        real = EntityUtils.gson.fromJson(realString, Real.class);
        // This may be null; getOffice then asks for a hospital first, and goNext refuses to
        // continue.
        hosp  = real.getHospital();
        initData();
    }

    private void initView() {
        hospitalTv = (TextView) findViewById(R.id.real_name_belong_hospital);
        linkHospitalsTv = (TextView) findViewById(R.id.real_name_link_hospitals);
        officeTv = (TextView) findViewById(R.id.real_name_belong_office);
        positionTv = (TextView) findViewById(R.id.real_name_belong_position);
        findViewById(R.id.real_name_belong_office).setOnClickListener(this);
        findViewById(R.id.real_name_belong_position).setOnClickListener(this);
        findViewById(R.id.real_name_next).setOnClickListener(this);
        findViewById(R.id.real_name_belong_hospital).setOnClickListener(this);
        findViewById(R.id.real_name_link_hospitals).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event){
        if(event.equals("real_save_success")){
            finish();
        }
    }


    private void initData() {
        // A missing hospital or name leaves the field blank and keeps that hospital out of
        // uniqueHosps.
        if (hosp != null && hosp.getName() != null) {
            hospitalTv.setText(hosp.getName());
            uniqueHosps.put(hosp.getId(), hosp);
        }

        String linkHospitals = "";

        List<Hosp> linkHospitalsList = new ArrayList<>();
        // When real has a list, this is that same list object, so the in-place dedup below also
        // changes real's list.
        if (real.getLinkHospitals() != null) {
            linkHospitalsList = real.getLinkHospitals();
        }
        // drop duplicates while keeping the original order
        if(linkHospitalsList.size()>0){
            // Duplicates are judged by Hosp's equals and hashCode, and the first occurrence keeps
            // its place.
            LinkedHashSet<Hosp> hashSet = new LinkedHashSet<>(linkHospitalsList);
            linkHospitalsList.clear();
            for(Hosp h : hashSet){
                linkHospitalsList.add(h);
            }
        }
        // At status 0, or with no linked list in real, a hospital with id 14 and a fixed name is
        // appended and the list is stored on real. For example, null linkHospitals becomes a
        // one-entry list.
        if(LoginShared.getStatus(this)==0 || real.getLinkHospitals()==null){
            Hosp hosp = new Hosp();
            hosp.setId(14);
            hosp.setName("示例医院");
            linkHospitalsList.add(hosp);
            real.setLinkHospitals(linkHospitalsList);
        }

        LogUtils.d(TAG,"linkHospitalsList = "+linkHospitals.length());
        // Names are joined with newlines and no trailing one, so ["A", "B"] becomes "A\nB". Every
        // linked hospital is also added to uniqueHosps.
        for (int i = 0; i < linkHospitalsList.size(); i++) {
            // If a linked hospital has the main hospital's id, this put replaces the main
            // hospital's entry.
            uniqueHosps.put(linkHospitalsList.get(i).getId(),linkHospitalsList.get(i));
            if (i == linkHospitalsList.size() - 1) {
                linkHospitals += linkHospitalsList.get(i).getName();
            } else {
                linkHospitals += linkHospitalsList.get(i).getName() + "\n";
            }
        }
        linkHospitalsTv.setText(linkHospitals);

        // The office text is shown only when both the office and its name are present.
        if (real.getOffice() != null && real.getOffice().getName() != null) {
            officeTv.setText(real.getOffice().getName());
        }

        // real.getPosition() is an int id resolved through the enum rather than an object.
        Position position = findPositionById(real.getPosition());
        if(position != null){
            positionTv.setText(position.getName());
        }
    }

    protected void getOffice() {
        // Offices are fetched per hospital, so a hospital must be chosen first.
        if (hosp == null) {
            showAlertDialog("请先选择所属医院");
        } else {
            presenter.getOffice(1, 20, hosp.getId());
        }
    }

    @Override
    public void getOffice(final List<Offic> offices) {
        AlertDialogUtils.createBuilder(this)
                .setTitle("请选择所属科室")
                .setAdapter(new OfficeAdapter(offices), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        officeTv.setText(offices.get(which).getName());
                        real.setOffice(offices.get(which));
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    protected void selectPosition() {
        showPositionDialog();
    }

    private void showPositionDialog() {
        AlertDialogUtils.createBuilder(this)
                .setTitle("请选择医师职称")
                .setAdapter(new PositionAdapter(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index matches positions because PositionAdapter lists the same
                        // array in the same order.
                        positionTv.setText(positions[which].getPosition().getName());
                        real.setPosition(positions[which].getPosition().getId());
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    protected void goNext() {

        // Checks run in order (hospital, office, then position) and only the first missing one is
        // reported. Position is checked through its TextView, because real stores it as an int id.
        if(real.getHospital() == null){
            showAlertDialog("请选择医院");
        }else if(real.getOffice() == null){
            showAlertDialog("请选择科室");
        }else if(TextUtils.isEmpty(positionTv.getText().toString().trim())){
            showAlertDialog("请选择职称");
        }else{
            Intent intent = new Intent(this, RealNameThreeActivity.class);
            // The whole Real goes over as JSON in "real", and RealNameThreeActivity parses it
            // back.
            intent.putExtra("real",EntityUtils.gson.toJson(real));
            startActivity(intent);
        }

    }

    protected void goBelongHospital() {
        // The result arrives in the non-link branch of onActivityResult, carrying "ID" and "NAME"
        // extras.
        Navigator.SelectHospitalNavigator.selectHospital(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_LINK_HOSPITAL){
                String linkHospital = data.getStringExtra("link_hospital");
                // The extra holds a JSON array of Hosp. A null or empty result clears the text and
                // stores that list on real as it is.
                List<Hosp> list = EntityUtils.gson.fromJson(linkHospital, new TypeToken<List<Hosp>>(){}.getType());
                if(list != null && list.size()>0){
                    real.setLinkHospitals(list);
                    String linkHospitals = "";
                    for(int i = 0; i < list.size(); i++){
                        if(i == list.size() - 1){
                            linkHospitals += list.get(i).getName();
                        }else{
                            linkHospitals += list.get(i).getName() + "\n";
                        }
                    }
                    linkHospitalsTv.setText(linkHospitals);
                }else{
                    linkHospitalsTv.setText("");
                    real.setLinkHospitals(list);
                }
            }else{
                // The previous hospital's entry is removed before the new one is added, so
                // uniqueHosps keeps at most one entry for the main hospital.
                if(uniqueHosps.size()>0 && real.getHospital() != null){
                    uniqueHosps.remove(real.getHospital().getId());
                }
                // A missing "ID" extra falls back to 0.
                int id = data.getIntExtra("ID",0);
                String name = data.getStringExtra("NAME");
                // An office belongs to its hospital, so another hospital drops the office chosen.
                if(real.getHospital() == null || real.getHospital().getId() != id){
                    real.setOffice(null);
                    officeTv.setText("");
                }
                // If hosp already exists, it is overwritten in place, so real and any other holder
                // of that object see the new id and name.
                if(hosp == null){
                    hosp = new Hosp();
                }
                hosp.setId(id);
                hosp.setName(name);
                real.setHospital(hosp);
                hospitalTv.setText(name);
                uniqueHosps.put(real.getHospital().getId(),real.getHospital());
            }
        }else{
            LogUtils.d(TAG,"onActivityResult requestCode resultCode"+uniqueHosps.toString());
        }
    }

    protected void linkHospital() {
        Intent intent = new Intent(this,LinkHospitalActivity.class);
        List<Hosp> list;
        // The current list is sent so LinkHospitalActivity starts from it; with no real, an empty
        // list is sent.
        if(real != null){
            list = real.getLinkHospitals();
        }else{
            list = new ArrayList<>();
        }
        intent.putExtra("link_hospital",EntityUtils.gson.toJson(list));
        startActivityForResult(intent,REQUEST_LINK_HOSPITAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.real_name_next:
                goNext();
                break;
            case R.id.real_name_belong_hospital:
                goBelongHospital();
                break;
            case R.id.real_name_belong_office:
                getOffice();
                break;
            case R.id.real_name_belong_position:
                selectPosition();
                break;
            case R.id.real_name_link_hospitals:
                linkHospital();
                break;
        }
    }

    /**
     * Rows reuse convertView when given one, and only the name is bound. getItemId is simply the
     * row index.
     */
    class OfficeAdapter extends BaseAdapter{

        private List<Offic> offices;

        public OfficeAdapter(List<Offic> offices){
            this.offices = offices;
        }

        @Override
        public int getCount() {
            return offices.size();
        }

        @Override
        public Offic getItem(int position) {
            return offices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(RealNameTwoActivity.this);
            if(convertView == null){
                convertView = inflater.inflate(R.layout.layout_item_select_hospital,parent,false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.select_hospital_item_text);
            textView.setText(getItem(position).getName());
            return convertView;
        }
    }

    /**
     * Lists positions in array order, so a row index is also an index into positions.
     */
    class PositionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return positions.length;
        }

        @Override
        public PositionData getItem(int position) {
            return positions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(RealNameTwoActivity.this);
            if(convertView == null){
                convertView = inflater.inflate(R.layout.layout_item_select_hospital,parent,false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.select_hospital_item_text);

            textView.setText(getItem(position).getPosition().getName());

            return convertView;
        }


    }


}
