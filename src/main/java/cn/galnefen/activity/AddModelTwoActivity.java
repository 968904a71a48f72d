/*
 * Middle step of template selection. It receives the template groups as a serialized list under
 * "data" and shows them in an expandable list. A group click loads that group's templates into
 * chlidList, and a child click opens AddModelThreeActivity for request code 1 with the token, name
 * and id. A RESULT_OK reply is passed straight on to this activity's caller through back().
 */
package cn.galnefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.galnefen.adapter.ModelExpandableListViewAdapter;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelDataBean;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class AddModelTwoActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    /**
     * Template groups from the intent; each element's getTempList() supplies the children of that
     * group.
     */
    private List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX> data;
    /**
     * Shared with the adapter and refilled on each group click rather than replaced.
     */
    private List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX.TempListBean> chlidList = new ArrayList<>();
    private ModelExpandableListViewAdapter adapter;
    private static final String TAG = "AddModelTwoActivity";
    private String token;
    private String imageShow  = "";
    private String diagnosticHint = "";
    /**
     * Request code used to start AddModelThreeActivity and checked in onActivityResult.
     */
    final int REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_model_two);
        initBackBtn();
        initTitle();
        iniData();
        initView();
    }

    @Override
    public void initBackBtn() {
        Button btn=(Button)findViewById(R.id.back_btn);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                //清除缓存数据
                CallCacheUtils.clearCallCache();
                if(activity!=null){
                    finish();
                    activity=null;
                }
            }
        });
    }

    private void iniData() {
        data = (List<ModelDataBean.DataBean.TempListBeanXX.TempListBeanX>) getIntent().getSerializableExtra("data");
        token = getIntent().getStringExtra("token");
    }

    private void initView() {
        expandableListView = (ExpandableListView) findViewById(R.id.model_expandable_list_view);
        // A null indicator hides the list's default expand arrow.
        expandableListView.setGroupIndicator(null);

        adapter = new ModelExpandableListViewAdapter(data,chlidList,AddModelTwoActivity.this);
        expandableListView.setAdapter(adapter);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // chlidList holds only the children of the last clicked group.
                chlidList.clear();
                chlidList.addAll(data.get(groupPosition).getTempList());
                adapter.notifyDataSetChanged();
                // Returning false lets the list expand or collapse the group as usual after the
                // children are refreshed.
                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(AddModelTwoActivity.this,AddModelThreeActivity.class);
                intent.putExtra("token",token);
                // childPosition indexes the templates of that group, whichever group was clicked last.
                intent.putExtra("name",data.get(groupPosition).getTempList().get(childPosition).getName());
                intent.putExtra("id",data.get(groupPosition).getTempList().get(childPosition).getId());
                // The edited text comes back through onActivityResult with this request code.
                startActivityForResult(intent,REQUESTCODE);
                return false;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUESTCODE&&resultCode==RESULT_OK){
            // Here data is the reply Intent parameter, which hides the template list field of the
            // same name.
            imageShow = data.getStringExtra("image_show");
        diagnosticHint = data.getStringExtra("diagnostic_hint");
        LogUtils.d(TAG, "=========================onActivityResult:"+imageShow);
        // Finishing right away forwards the chosen text one step further back to the caller.
        back();
        }
        else if(requestCode==REQUESTCODE&&resultCode==RESULT_CANCELED){
            // A cancelled edit resets the strings, so a later back() sends empty text.
            imageShow = "";
            diagnosticHint = "";
        }
    }


    /**
     * Unlike the back button, which reports RESULT_CANCELED, this path reports RESULT_OK even when
     * both strings are still "".
     */
    private void back(){
        //清除缓存数据
        CallCacheUtils.clearCallCache();
        if(activity!=null){
            Intent intent = new Intent(getBaseContext(),AddModelActivity.class);
            intent.putExtra("image_show",imageShow);
            intent.putExtra("diagnostic_hint",diagnosticHint);
            setResult(RESULT_OK,intent);
            finish();
            activity=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key-down is consumed and routed through back(), so the caller gets
        // RESULT_OK with whatever text is stored.
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            back();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
