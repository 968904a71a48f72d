package cn.galnefen.judian.modular.realname;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;

/**
 * Three-level drill-down picker. currentType goes from PROVINCE to CITY to HOSPITAL, and a pick
 * at the HOSPITAL level returns the result.
 */
public class SelectHospitalActivity extends BaseActivity implements View.OnClickListener, ActivityContain {

    private FragmentManager fragmentManager;
    private int currentType = SelectHospitalListFragment.PROVINCE;
    protected TextView titleTv;
    protected ImageButton titleBack;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hospital);
        initBackBtn();
        initTitle();
        initView();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.select_hospital_content, SelectHospitalListFragment.show(this,currentType,0)).commit();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.select_hospital_title_text);
        titleBack = (ImageButton) findViewById(R.id.select_hospital_title_back);
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onItemSelect(int id, String name) {
        titleTv.setText(name);
        titleBack.setVisibility(View.VISIBLE);
        if(currentType == SelectHospitalListFragment.HOSPITAL){
            Intent intent = new Intent();
            intent.putExtra("ID",id);
            intent.putExtra("NAME",name);
            // The keys "ID" and "NAME" must match what RealNameTwoActivity reads.
            setResult(RESULT_OK,intent);
            finish();
        }else{
            if(currentType == SelectHospitalListFragment.PROVINCE){
                currentType = SelectHospitalListFragment.CITY;
            }else if(currentType == SelectHospitalListFragment.CITY){
                currentType = SelectHospitalListFragment.HOSPITAL;
            }
            // Each deeper level is pushed on the back stack so onBackClick can pop it. The
            // parent's id is passed as the filter.
            fragmentManager.beginTransaction().replace(R.id.select_hospital_content, SelectHospitalListFragment.show(this,currentType,id)).addToBackStack(null).commit();
        }
    }

    protected void onBackClick(){
        // currentType is lowered in step with the fragment popped, and it never goes below PROVINCE.
        if(currentType == SelectHospitalListFragment.HOSPITAL){
            currentType = SelectHospitalListFragment.CITY;
        }else if(currentType == SelectHospitalListFragment.CITY){
            currentType = SelectHospitalListFragment.PROVINCE;
        }
        fragmentManager.popBackStack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below the first level the back key goes to onBackClick instead of super, so it steps up
        // one level; on the first level super leaves the picker.
        if(keyCode == KeyEvent.KEYCODE_BACK && currentType > SelectHospitalListFragment.PROVINCE){
            onBackClick();
        }else{
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_hospital_title_back:
                onBackClick();
                break;
        }
    }
}
