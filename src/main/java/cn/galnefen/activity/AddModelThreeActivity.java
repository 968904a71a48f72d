/*
 * Shows one template for editing and returns the edited text to the caller. The token, a display
 * name and a template id come from the intent; AddModelThreePresenter fetches the last saved
 * content for that id, and getLastModelData writes the name and the two texts into the form.
 * Confirm returns the current texts with RESULT_OK, while cancel, the back button and the back key
 * return RESULT_CANCELED. Every exit clears the call cache first.
 */
package cn.galnefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.entity.ModelResultBean;
import cn.galnefen.library.LogUtils;
import cn.galnefen.okhttp.CallCacheUtils;
import cn.galnefen.presenter.contract.AddModelThreePresenter;
import cn.galnefen.presenter.view.AddModelThreeActivityView;

public class AddModelThreeActivity extends BaseActivity implements View.OnClickListener,AddModelThreeActivityView{

    private TextView positionTextView;
    private EditText imageSeeEt;
    private EditText diagnosticHintEt;
    private Button cancelBt;
    private Button confirmBt;
    private String token;
    /**
     * Set to -1 when the intent has no "id" extra, and that value is still sent to the presenter.
     */
    private int templateId;
    private String name;
    private AddModelThreePresenter addModelThreePresenter = new AddModelThreePresenter(this);
    private static final String TAG = "AddModelThreeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_model_three);
        initTitle();
        initBackBtn();
        // initView runs before initData so the view fields exist before the presenter's callback
        // writes into them.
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
        positionTextView = (TextView) findViewById(R.id.position);
        imageSeeEt = (EditText) findViewById(R.id.image_see_edit_text_view);
        diagnosticHintEt = (EditText) findViewById(R.id.diagnostic_hint_edit_text_view);
        cancelBt = (Button) findViewById(R.id.cancel_bt);
        confirmBt = (Button) findViewById(R.id.confirm_bt);
        cancelBt.setOnClickListener(this);
        confirmBt.setOnClickListener(this);
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
        name = getIntent().getStringExtra("name");
        templateId = getIntent().getIntExtra("id",-1);
        addModelThreePresenter.getLastModel(token,templateId);
    }

    @Override
    public void getLastModelData(ModelResultBean body) {
        // The heading comes from the intent's "name" extra, not from the response.
        positionTextView.setText(name);
        imageSeeEt.setText(body.getData().getImageShow());
        diagnosticHintEt.setText(body.getData().getDiagnosis());
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_bt) {
            // Cancel reports no text; the caller then resets its stored strings.
            setResult(RESULT_CANCELED);
            //清除缓存数据
            CallCacheUtils.clearCallCache();
            if(activity!=null){
                finish();
                activity=null;
            }
        } else if (id == R.id.confirm_bt) {
            LogUtils.d(TAG,imageSeeEt.getText().toString());
            //清除缓存数据
            CallCacheUtils.clearCallCache();
            Intent intent = new Intent(getBaseContext(),AddModelTwoActivity.class);
            // These keys match what AddModelTwoActivity.onActivityResult reads; setResult is
            // called before finish so the caller receives the texts.
            intent.putExtra("image_show",imageSeeEt.getText().toString());
            intent.putExtra("diagnostic_hint",diagnosticHintEt.getText().toString());
            setResult(RESULT_OK,intent);
            if(activity!=null){
                finish();
            }
            // activity is nulled here even when finish() was skipped.
            activity=null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down is handled, and it is consumed so back() decides the
        // result.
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
            // Back button and back key both report RESULT_CANCELED, the same as the cancel button.
            setResult(RESULT_CANCELED);
            finish();
            activity=null;
        }
    }
}
