/*
 * Lets the user pick a body position in three levels: imaging modality, large body part and small
 * body part. initData asks BodyPositionPresenter for the modalities; getCheckWay shows them and
 * requests large parts for the first one. A modality click requests its large parts, and
 * getBigBodyPosition collapses and replaces the groups. Opening a collapsed group requests its
 * small parts, and getSmallBody stores them by group index and expands that group. A child click
 * stores the chosen name, and back() returns it with result code 2.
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

import cn.galnefen.adapter.CheckWayAdapter;
import cn.galnefen.adapter.ExpandableListViewAdapter;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.CheckWayBean;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.contract.BodyPositionPresenter;
import cn.galnefen.presenter.view.BodyPositionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BodyPositionActivity extends BaseActivity implements AdapterView.OnItemClickListener,BodyPositionView {
    private ListView checkWayListView;
    private CheckWayAdapter checkWayAdapter;
    private List<String> checkWayList = new ArrayList<>();
    private ExpandableListView bigBodyPositionListView;
    private ExpandableListViewAdapter bigBodyPositionAdapter;
    private final static String TAG = "BodyPositionActivity";
    private List<String> bigBodyPositionList = new ArrayList<>();
    private List<String> smallBodyPositionList = new ArrayList<>();
    private BodyPositionPresenter bodyPositionPresenter = new BodyPositionPresenter(this);
    /**
     * Only read in getCheckWay; nothing here sets it to false.
     */
    private boolean isFirst = true;
    private String bodyPosition = "";
    /**
     * The caller must check for 2, not RESULT_OK, to read the "bodyPosition" extra.
     */
    private final int RESULT_CODE = 2;
    private String token;
    /**
     * Modality whose large parts are on screen; it is sent with each small-part request.
     */
    private String modality = "";
    private String largebody = "";
    /**
     * Small parts keyed by group index. An entry is overwritten whenever its group is opened
     * again, which matters after a modality change, since every group is then collapsed and must
     * be re-requested.
     */
    Map<Integer,List<String> > smallPositionMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_body_position);
        initBackBtn();
        initTitle();
        initView();
        initData();
    }

    @Override
    public void initBackBtn() {
        Button btn=(Button)findViewById(R.id.back_btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    private void initView() {
        checkWayListView = (ListView) findViewById(R.id.check_way_listview);
        checkWayAdapter  = new CheckWayAdapter(checkWayList,BodyPositionActivity.this);
        checkWayListView.setAdapter(checkWayAdapter);
        checkWayListView.setOnItemClickListener(this);

        bigBodyPositionListView = (ExpandableListView) findViewById(R.id.big_body_position_listview);
        bigBodyPositionListView.setGroupIndicator(null);
        // Adapter shares the group list and the map, so changes to either show after a notify.
        bigBodyPositionAdapter = new ExpandableListViewAdapter(bigBodyPositionList,smallPositionMap,BodyPositionActivity.this);
        bigBodyPositionListView.setAdapter(bigBodyPositionAdapter);

        bigBodyPositionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, final long id) {
                // Stored even when the click collapses the group; only the expand branch uses it.
                largebody = bigBodyPositionList.get(groupPosition);
                //如果没有展开，先请求子项数据，数据返回后再展开
                if(!parent.isGroupExpanded(groupPosition)){
                    // groupPosition travels through the presenter, so getSmallBody knows which map
                    // key to fill and which group to expand.
                    bodyPositionPresenter.getSmallBodyPosition(token,modality,largebody,groupPosition);
                    return true;
                }
                //如果已经展开，交由列表默认处理
                return false;
            }
        });
        bigBodyPositionListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // groupPosition is the same key used in getSmallBody.
                bodyPosition = smallPositionMap.get(groupPosition).get(childPosition);
                // A child choice ends the activity at once with that position.
                back();
                return false;
            }
        });

    }

    private void initData() {
        token = getIntent().getStringExtra("token");
        bodyPositionPresenter.getCheckWay(token);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            back();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void getCheckWay(CheckWayBean checkWayBean) {
        LogUtils.d(TAG,"-----------------------------"+checkWayBean.getList());
        checkWayList.addAll(checkWayBean.getList());
        checkWayAdapter.notifyDataSetChanged();
        // The size check avoids indexing an empty list; with modalities [A, B], large parts for A
        // are requested and modality becomes A.
        if(isFirst&&checkWayList.size()>0){
            bodyPositionPresenter.getBigBodyPosition(token,checkWayList.get(0));
            modality = checkWayList.get(0);
        }
    }

    @Override
    public void getBigBodyPosition(CheckWayBean body) {
        //点击影像方式时，所有解剖结构收缩
        if(bigBodyPositionList.size()>0){
            // Collapsing runs while the indices still refer to the old groups, before the list is
            // replaced.
            for(int j=0;j<bigBodyPositionList.size();j++){
                bigBodyPositionListView.collapseGroup(j);
            }
        }
        bigBodyPositionList.clear();
        bigBodyPositionList.addAll(body.getList());
        bigBodyPositionAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSmallBody(CheckWayBean body, int groupPosition) {
        // Replaces any earlier list stored for the same group index.
        smallPositionMap.put(groupPosition, body.getList());
        bigBodyPositionAdapter.notifyDataSetChanged();
        // Expanding after the notify means the adapter already has the new children.
        bigBodyPositionListView.expandGroup(groupPosition);
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtils.d(TAG,"---------------position:"+position);
        checkWayAdapter.setSelectedId(position);
        // modality is updated before the request so later small-part requests use the newly chosen
        // modality.
        modality = checkWayList.get(position);
        bodyPositionPresenter.getBigBodyPosition(token,checkWayList.get(position));
    }

    private void back(){
        //清除缓存数据
        CallCacheUtils.clearCallCache();
        if(activity!=null){
            Intent intent = new Intent(getBaseContext(),ImageActivity.class);
            // Empty when the user leaves without choosing a small part.
            intent.putExtra("bodyPosition",bodyPosition);
            setResult(RESULT_CODE,intent);
            activity.finish();
            activity=null;
        }
    }
}
