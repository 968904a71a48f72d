/*
 * Lets the user choose an examination template and passes the chosen findings text back to the
 * caller. The token from the intent drives a request through AddModelPresenter, and its
 * getModelData callback fills a list of check methods on the left and, for the selected method, an
 * expandable list of its templates. Clicking a method swaps the template list in place. A
 * RESULT_OK reply for request code 1 brings image_show and diagnostic_hint, which back() forwards
 * to this activity's caller with RESULT_OK before finishing.
 */
package cn.galnefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.galnefen.adapter.ModelCheckWayAdapter;
import cn.galnefen.adapter.SimpleExpandableListAdapter;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.contract.AddModelPresenter;
import cn.galnefen.presenter.view.AddModelActivityView;

import java.util.ArrayList;
import java.util.List;

public class AddModelActivity extends BaseActivity implements AddModelActivityView{

    private ListView checkWayListView;
    private ModelCheckWayAdapter checkWayAdapter;
    private ExpandableListView bigBodyPositionListView;
    /**
     * Built at field initialisation with this activity as its view, so replies arrive through
     * getModelData or error.
     */
    private AddModelPresenter addModelPresenter = new AddModelPresenter(this);
    private static final String TAG = "AddModelActivity";
    /**
     * One entry per check method; it backs checkWayAdapter and is filled only in getModelData.
     */
    private List<ModelDataBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Templates of the currently selected method, handed to the expandable adapter and refilled in
     * place with clear and addAll, followed by a notify.
     */
    private List<ModelDataBean.DataBean.TempListBeanXX> bigBodyList = new ArrayList<>();
    private SimpleExpandableListAdapter simpleExpandableListAdapter;
    private String token;
    /**
     * Both strings start empty, so back() returns "" for each when no template result has arrived.
     */
    private String imageShow  = "";
    private String diagnosticHint = "";
    /**
     * The only request code onActivityResult reacts to; results for any other code are ignored.
     */
    private final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_model);
        initBackBtn();
        initTitle();
        // initData reads the token that initView hands to the template adapter.
        initData();
        initView();
    }

    @Override
    public void initBackBtn() {
        Button btn=(Button)findViewById(R.id.back_btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller gets no template text.
                setResult(RESULT_CANCELED);
                //清除缓存数据
                CallCacheUtils.clearCallCache();
                // activity comes from BaseActivity; nulling it after finish() makes a second click
                // skip finishing unless something sets it again.
                if(activity!=null){
                    finish();
                    activity=null;
                }
            }
        });
    }

    private void initView() {
        checkWayListView = (ListView) findViewById(R.id.model_check_way_listview);
        checkWayAdapter = new ModelCheckWayAdapter(dataBeanList,AddModelActivity.this);
        checkWayListView.setAdapter(checkWayAdapter);
        checkWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tells the adapter which row is now selected before the right-hand list is
                // rebuilt.
                checkWayAdapter.setSelectedId(position);
                bigBodyList.clear();
                // For example, clicking row 2 replaces the shown templates with
                // dataBeanList.get(2).getTempList().
                bigBodyList.addAll(dataBeanList.get(position).getTempList());
                simpleExpandableListAdapter.notifyDataSetChanged();
            }
        });

        bigBodyPositionListView = (ExpandableListView) findViewById(R.id.model_big_body_position_listview);

        // Receives the token read in initData, which is why initData runs first in onCreate.
        simpleExpandableListAdapter = new SimpleExpandableListAdapter(bigBodyList,activity,token,AddModelActivity.this);
        bigBodyPositionListView.setAdapter(simpleExpandableListAdapter);

    }

    private void initData() {

       token = getIntent().getStringExtra("token");
        addModelPresenter.getModelData(token);
    }
    //请求模版数据成功
    @Override
    public void getModelData(ModelDataBean body) {
        // addAll appends, so a second response would be added after the entries already present.
        dataBeanList.addAll(body.getData());
        LogUtils.d(TAG,"dataBeanList.size-------------"+dataBeanList.size());
        checkWayAdapter.notifyDataSetChanged();
        // Preselects the first method's templates so the right-hand list is filled before any
        // click; this step expects the response to hold at least one method.
        bigBodyList.addAll(dataBeanList.get(0).getTempList());
        simpleExpandableListAdapter.notifyDataSetChanged();
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the reply intent carries both strings, and back() finishes at once so they
        // travel on to this activity's caller.
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            imageShow = data.getStringExtra("image_show");
            diagnosticHint = data.getStringExtra("diagnostic_hint");
            LogUtils.d(TAG, "=========================onActivityResult:"+imageShow);
            back();
        }
        else if(requestCode==REQUEST_CODE&&resultCode==RESULT_CANCELED){
            // A cancelled reply resets both strings, so a later back() returns empty text rather
            // than an older result.
            imageShow = "";
            diagnosticHint = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled; returning true consumes it, so
        // the default finish is skipped and back() sets the result.
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            back();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void back(){
        //清除缓存数据
        CallCacheUtils.clearCallCache();
        if(activity!=null){
            // The strings go out under the same keys they arrived with, so the caller reads
            // image_show and diagnostic_hint.
            Intent intent = new Intent(getBaseContext(),ImageActivity.class);
            intent.putExtra("image_show",imageShow);
            intent.putExtra("diagnostic_hint",diagnosticHint);
            setResult(RESULT_OK,intent);
            finish();
            activity=null;
        }
    }
}
