/*
 * Shows the user's feedback threads as an expandable list, where each group is a title and its
 * children are the messages of that title, and lets the user answer a title or a message from a
 * bottom reply bar. The presenter gets this activity as its view and reports server results
 * through getFeedBackTitleList, getFeedBackContentList and postReplyContent. Titles are fetched on
 * creation, on pull-to-refresh, after a reply succeeds and on return from the new-feedback screen.
 * A group opens only after its messages arrive, because plain group clicks are consumed. The title
 * list and the position-keyed message map are shared by reference with the adapter, so changes
 * made here are what the adapter draws.
 */
package cn.galnefen.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.feedback.listener.OnCheckContentListener;
import cn.galnefen.feedback.listener.OnCollapseGroupListener;
import cn.galnefen.feedback.listener.OnReplyTitleListener;
import cn.galnefen.feedback.presenter.FeedBackListPresenter;
import cn.galnefen.feedback.presenter.FeedBackListView;
import cn.galnefen.feedback.presenter.IFeedBackListPresenter;
import cn.galnefen.feedback.response.FeedBackContentEntity;
import cn.galnefen.feedback.response.FeedBackContentListResponse;
import cn.galnefen.feedback.response.FeedBackReplyResponse;
import cn.galnefen.feedback.response.FeedBackTitleEntity;
import cn.galnefen.feedback.response.FeedBackTitleListResponse;
import cn.galnefen.jpush.UserInfoPreference;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.LogUtils;
import cn.galnefen.photolib.judian.utils.LogLib;
import cn.galnefen.utils.SoftKeyboardStateHelper;
import cn.galnefen.view.expandlistview.XExpandableListView;
import cn.galnefen.view.isTouchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 1.第一次获取标题
 * 2.点击标题获取子菜单
 * 3.显示点击的标题的最新回复Id 对应刷新
 * 4.刷新按钮 重新拉取一遍标题
 */

public class FeedBackListActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, OnCheckContentListener, OnCollapseGroupListener
        , OnReplyTitleListener, FeedBackListView, XExpandableListView.IXListViewListener {

    private static final String TAG = FeedBackListActivity.class.getSimpleName();
    private XExpandableListView expandableListView;
    private Button feedBackBtn, postBtn;
    private FeedBackListAdapter feedbackAdapter;
    private Context mContext;
    /**
     * Cleared and refilled in place by getFeedBackTitleList, never replaced, and shared with the
     * adapter. Its index is the group position used everywhere else, including as the key of
     * contentListMap.
     */
    private ArrayList<FeedBackTitleEntity> titleList = new ArrayList<>();
    /**
     * Built in initView with this activity as both context and view, so every server call and its
     * callback go through it.
     */
    private IFeedBackListPresenter presenter;
    /**
     * Keyed by group position, not title id, and static, so entries outlive this activity and stay
     * tied to an index after the title list is reloaded.
     * The same map instance is handed to the adapter, so writes here are what the adapter reads as
     * children.
     */
    private static Map<Integer, ArrayList<FeedBackContentEntity>> contentListMap = new HashMap<>();
    private View header;
    private String token;
    private isTouchLayout sendMessageLayout;
    private EditText replyEt;
    /**
     * Id of the title or message the next post answers. Only replyTitle sets it, and the adapter
     * calls replyTitle with either a title id or a message id.
     */
    private String replyId;
    private String mobile;
    private String userName;
    /**
     * Boxed flag that onDestroy and resetEditText read to decide whether to close the keyboard;
     * only the soft-keyboard listener writes it.
     */
    private Boolean isKeyboardOpen = false;
    private View emptyLayout;
    private String titleId = "";
    private Boolean isFirst = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        initBackBtn();
        initTitle();
        mContext = this;
        // initData must run before initView, because initView sends the first title request with
        // the token and mobile read here.
        initData();
        initView();
    }

    private void initKeyboard() {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                findViewById(R.id.feed_back_list_layout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtils.d(TAG, "initKeyBoarder initKeyBoarder");
                isKeyboardOpen = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                isKeyboardOpen = false;
                LogUtils.d(TAG, "initKeyBoarder initKeyBoarder isKeyBorderOpen" + String.valueOf(isKeyboardOpen));
            }
        });
    }

    private void initData() {
        // These values are read once per activity instance, so later changes to the stored values
        // are not seen until the activity is created again.
        token = UserInfoPreference.getUserConfig(this, "access_token");
        mobile = UserInfoPreference.getUserConfig(this, "mobile");
        userName = UserInfoPreference.getUserConfig(this, "user_name");
    }

    private void initView() {
        expandableListView = (XExpandableListView) findViewById(R.id.xlistview);
        emptyLayout = findViewById(R.id.empty_layout);
        // The adapter gets the same list and map instances that this activity changes, so later
        // updates only need a notify.
        feedbackAdapter = new FeedBackListAdapter(mContext, titleList, contentListMap);
        presenter = new FeedBackListPresenter(this, this);
        // The first title request goes out before the list is configured; its result comes back
        // through getFeedBackTitleList.
        presenter.getFeedBackTitleList(token, mobile);
        header = LayoutInflater.from(mContext).inflate(R.layout.activity_feedback_list_header, null);
        expandableListView.addHeaderView(header);
        expandableListView.setAdapter(feedbackAdapter);
        expandableListView.setPullRefreshEnable(true);
        expandableListView.setXListViewListener(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnScrollListener(this);
        feedbackAdapter.setOnReplyTitleListener(this);
        feedbackAdapter.setOnCheckContentListener(this);
        feedbackAdapter.setOnCollapseGroupListener(this);
        // Returning true consumes the click, so tapping a title neither expands nor collapses it.
        // Groups open only through getFeedBackContentList and close through onCollapseGroup or a
        // title reload.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                                       @Override
                                                       public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                                           // sendMessageLayout is assigned further down in
                                                           // initView. This runs only on a later click, by
                                                           // which time the field is set.
                                                           sendMessageLayout.setVisibility(View.GONE);
                                                           return true;
                                                       }
                                                   }
        );
        feedBackBtn = (Button) header.findViewById(R.id.feed_back_btn);
        feedBackBtn.setOnClickListener(this);
        sendMessageLayout = (isTouchLayout) findViewById(R.id.ll_bottom);
        postBtn = (Button) findViewById(R.id.post_button);
        postBtn.setOnClickListener(this);
        replyEt = (EditText) findViewById(R.id.reply_content);
        // Replaces any filters the field had with only the emoji filter.
        replyEt.setFilters(new InputFilter[]{emojiFilter});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is closed only when the listener last reported it open.
        if (isKeyboardOpen) {
            CommonUtil.closeKeyBoard(this, mContext);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feed_back_btn) {
            openFeedBack();
        } else if (v.getId() == R.id.post_button) {
            String content = replyEt.getText().toString();
            LogLib.d(TAG, "postReplyContent postReplyContent" + content);
            // Blank or whitespace-only text is not sent; for example, three spaces trim to length
            // 0. The bar is only hidden and the text stays in the field.
            if (TextUtils.isEmpty(content) || content.trim().length() <= 0) {
                sendMessageLayout.setVisibility(View.GONE);
            } else {
                // replyId is whatever replyTitle last recorded. The bar stays open with its text
                // until postReplyContent reports success.
                presenter.postReplyContent(mobile, content, userName, token, replyId);
            }
        }
    }

    /**
     * 打开全部咨询页面
     */
    private void openFeedBack() {
        Intent intent = new Intent();
        intent.setClass(mContext, FeedBackActivity.class);
        // The extras reuse the key names the values were read from in preferences.
        intent.putExtra("access_token", token);
        intent.putExtra("user_name", userName);
        intent.putExtra("mobile", mobile);
        // onActivityResult refreshes on any result, so the request code itself is never checked.
        startActivityForResult(intent, FeedBackActivity.REQUEST_FEED_BACK_CODE);
    }

    @Override
    public void getFeedBackTitleList(FeedBackTitleListResponse response) {
        LogLib.d(TAG, "getFeedBackTitleList response" + (response.getData() == null ? 0 : response.getData().size()));
        // A null or empty result shows the empty layout but leaves the previous titles and their
        // rows in place.
        if (response.getData() != null && response.getData().size() > 0) {
            // The list is refilled rather than replaced because the adapter holds this same
            // instance.
            titleList.clear();
            titleList.addAll(response.getData());
            // Collapsing runs before the adapter redraws, so old expansions do not stay on
            // positions that may now hold other titles. contentListMap entries are kept and are
            // overwritten only when a group is loaded again.
            collapseAllGroup();
            feedbackAdapter.setmGroup(titleList);
            expandableListView.smoothScrollToPositionFromTop(0, 0, 0);
            emptyLayout.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void collapseAllGroup() {
        for (int i = 0; i < titleList.size(); i++) {
            expandableListView.collapseGroup(i);
        }
    }

    @Override
    public void getFeedBackContentList(FeedBackContentListResponse response, String id, int groupPosition) {
        ArrayList<FeedBackContentEntity> tempList = response.getData();
        // The first entry of the content list is always dropped. The group is expanded only if
        // something remains; an empty or missing list leaves it as it is.
        if (tempList != null && tempList.size() > 1) {
            tempList.remove(0);
            // The list is stored under the position the request was made for and replaces any
            // earlier list for that position. For example, a response of three entries gives the
            // group two children.
            contentListMap.put(groupPosition, tempList);
            feedbackAdapter.setmChildren(contentListMap);
            expandableListView.expandGroup(groupPosition);
        }
    }

    @Override
    public void postReplyContent(FeedBackReplyResponse response) {
        LogLib.d(TAG, "postReplyContent postReplyContent" + response);
        resetEditText();
        CommonUtil.setToast(mContext, "回复成功");
        // Reloading the titles collapses every group, so an open thread closes after a reply.
        presenter.getFeedBackTitleList(token, mobile);
        // Unlike resetEditText, this closes the keyboard without checking isKeyboardOpen.
        CommonUtil.closeKeyBoard(this, mContext);
    }

    private void resetEditText() {
        if (isKeyboardOpen) {
            CommonUtil.closeKeyBoard(this, mContext);
        }

        replyEt.setText("");
        sendMessageLayout.setVisibility(View.GONE);
    }

    @Override
    public void checkFeedBack(int groupPosition) {
        // The title is looked up by its current group position, so the index must be valid in the
        // present titleList. The position travels with the request and comes back in
        // getFeedBackContentList.
        presenter.getFeedBackContentList(token, mobile, titleList.get(groupPosition).getId(), groupPosition);
    }

    @Override
    public void onCollapseGroup(int groupPosition) {
        expandableListView.collapseGroup(groupPosition);
    }

    @Override
    public void replyTitle(String id) {
        LogLib.d(TAG, "replyTitle replyTitle sendMessageLayout" + isKeyboardOpen);
        // A draft survives when the bar is reopened for the same id, and switching to another
        // title or message clears it. For example, typing, hiding the bar and tapping reply on the
        // same title again keeps the text.
        if (!TextUtils.equals(replyId, id)) {
            replyEt.setText("");
        }
        replyId = id;
        sendMessageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogLib.d(TAG, "sendMessageLayout sendMessageLayout" + sendMessageLayout);
        // Back first closes an open reply bar and is consumed, so a second press is needed to
        // leave the screen.
        if (sendMessageLayout.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
            sendMessageLayout.setVisibility(View.GONE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        presenter.getFeedBackTitleList(token, mobile);
        // The indicator stops as soon as the request is sent; the list itself changes later, in
        // getFeedBackTitleList.
        expandableListView.stopRefresh();
        sendMessageLayout.setVisibility(View.GONE);
        if (isKeyboardOpen) {
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code refreshes. Going through onRefresh also hides the reply bar.
        onRefresh();
    }

    InputFilter emojiFilter = new InputFilter() {
        // Matches code points U+1F000 to U+1F7FF, written as surrogate pairs, and U+2600 to
        // U+27FF.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is searched, and a single match rejects all of it. Returning an
            // empty string drops the inserted text, while null keeps it unchanged, so pasting a
            // sentence that holds one such symbol inserts nothing.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(FeedBackListActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.d(TAG, "onScroll onScroll onScroll onScrollStateChanged" + scrollState);
        // A finger drag hides the reply bar and the keyboard.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            sendMessageLayout.setVisibility(View.GONE);
            CommonUtil.closeKeyBoard(this, mContext);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.d(TAG, "onScroll onScroll onScroll");
    }
}
