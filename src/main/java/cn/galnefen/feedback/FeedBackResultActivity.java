/*
 * Shows the auto-reply text received in the FEED_BACK_AUTO_REPLAY extra and adds a close button to
 * the title bar. Closing sets FeedBackActivity.REQUEST_FEED_BACK_CODE as the result code and
 * finishes.
 */
package cn.galnefen.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;

public class FeedBackResultActivity extends BaseActivity {
    private Context mContext;
    private String showInfo = "";
    private TextView infoTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result);
        mContext = this;
        // Must run before initView, which puts showInfo into the text view.
        initData();
        initBackBtn();

        initView();
        initTitle();
        initRightBtn();
    }

    private void initData() {
        showInfo = getIntent().getStringExtra(FeedBackActivity.FEED_BACK_AUTO_REPLAY);
    }

    private void initView() {
        infoTv = (TextView) findViewById(R.id.show_feed_back_info);
        infoTv.setText(showInfo);
    }

    public void initRightBtn() {
        // The right_btn from the layout is made visible and relabelled as a close button.
        Button button = (Button) findViewById(R.id.right_btn);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same code FeedBackListActivity starts with, which reloads its titles on any
                // result.
                setResult(FeedBackActivity.REQUEST_FEED_BACK_CODE);
                finish();
            }
        });
    }
}
