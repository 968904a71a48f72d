/*
 * Lets the user type a short feedback text and submit it. onCreate wires up the views, reads the
 * token, mobile number and user name from the launching intent, and starts tracking the soft
 * keyboard. A submit click with non-blank text goes to the presenter. When the presenter calls
 * postFeedBackTitle back, the activity asks for an auto reply, and getAutoReply opens
 * FeedBackResultActivity with that reply. When that screen returns, this one sets its result and
 * finishes.
 */
package cn.galnefen.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.feedback.presenter.FeedBackPresenter;
import cn.galnefen.feedback.presenter.FeedBackView;
import cn.galnefen.feedback.presenter.IFeedBackPresenter;
import cn.galnefen.feedback.response.FeedBackAutoReplyResponse;
import cn.galnefen.feedback.response.FeedBackNewTitleResponse;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.listener.OnRecyclerViewClickListener;
import cn.galnefen.utils.SoftKeyboardStateHelper;
import cn.galnefen.view.edittextview.NumerEditTextView;
import cn.galnefen.view.edittextview.OnLeftNumberListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FeedBackView, OnRecyclerViewClickListener, OnLeftNumberListener {
    private Button submitBtn;
    private IFeedBackPresenter presenter;
    private static final String TAG = FeedBackActivity.class.getSimpleName();
    public static final String FEED_BACK_AUTO_REPLAY = "feed_back_auto_reply";
    private String token, mobile, userName;
    private String title = "";
    private Context mContext;
    private NumerEditTextView editText;
    private int maxNumber = 100;
    private TextView showNumberTv;
    /**
     * Serves both as the request code for FeedBackResultActivity and as the result code this
     * activity hands back to its own caller.
     */
    public static final int REQUEST_FEED_BACK_CODE = 911;   // 表示是否需要关闭当前页面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initBackBtn();
        initTitle();
        mContext = this;
        initView();
        initData();
        initKeyboard();
    }

    /**
     * Holds the last keyboard state reported by SoftKeyboardStateHelper; onDestroy reads it to
     * decide whether to close the keyboard.
     */
    private Boolean isKeyboardOpen = false;

    private void initKeyboard() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.feed_back_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                isKeyboardOpen = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                isKeyboardOpen = false;
            }
        });
    }

    private void initData() {
        presenter = new FeedBackPresenter(this, this);
        // A missing extra gives null, and the null is passed to the presenter unchanged.
        token = getIntent().getStringExtra("access_token");
        mobile = getIntent().getStringExtra("mobile");
        userName = getIntent().getStringExtra("user_name");
    }

    private void initView() {
        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        showNumberTv = (TextView) findViewById(R.id.show_number);
        editText = (NumerEditTextView) findViewById(R.id.suggest_edit_text);
        // setFilters replaces the whole filter array, so this emoji-only array is overwritten by
        // the second call below, which adds the length filter.
        editText.setFilters(new InputFilter[]{emojiFilter});
        editText.setOnLeftNumberListener(this);
        // maxNumber (100) goes both to the view's remaining-count logic and to the LengthFilter
        // below, so the counter and the hard cap stay in step; change them together through
        // maxNumber.
        editText.setMaxNumber(maxNumber);
        editText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(maxNumber)});
        editText.requestFocus();
    }

    InputFilter emojiFilter = new InputFilter() {
        // Two ranges are written as surrogate pairs for supplementary characters and one is a
        // block inside the basic plane. The case flags have no effect on these ranges.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            // A match anywhere in the inserted text drops all of it, because returning "" replaces
            // the insertion. A paste of three letters plus one matching character therefore
            // inserts nothing. Returning null keeps the input as typed.
            if (emojiMatcher.find()) {
                Toast.makeText(FeedBackActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is closed only if the last reported state was open.
        if (isKeyboardOpen) {
            CommonUtil.closeKeyBoard(this, mContext);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn) {
            postFeedBackTitle();
        }
    }

    private void postFeedBackTitle() {
        title = editText.getText().toString();
        // Text of only spaces counts as empty and shows a toast, but non-blank text is sent
        // untrimmed.
        if (!TextUtils.isEmpty(title.trim())) {
            presenter.postFeedBackTitle(token, mobile, userName, title);
        } else {
            CommonUtil.setToast(mContext, "请输入遇到的问题或者建议");
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void postFeedBackTitle(FeedBackNewTitleResponse response) {
        presenter.getAutoReply(token);
    }

    @Override
    public void getAutoReply(FeedBackAutoReplyResponse response) {
        Intent intent = new Intent();
        intent.putExtra(FEED_BACK_AUTO_REPLAY, response.getData());
        intent.setClass(mContext, FeedBackResultActivity.class);
        startActivityForResult(intent, REQUEST_FEED_BACK_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(REQUEST_FEED_BACK_CODE);
        finish();
    }

    @Override
    public void showLeftNumber(int number) {
        // The int is concatenated into a String because setText(int) would treat a number as a
        // resource id.
        showNumberTv.setText("" + number);
    }
}
