/*
 * Shows the personal center: the user's name, username, avatar and QR code, plus entries for
 * profile viewing, profile editing, real-name verification, password change and score. Its data
 * comes from LoginShared, and the view is inflated once and reused on later onCreateView calls.
 * EventBus strings "user_header" and "user_info" reload the cached UserInfo, and "user_header"
 * also redraws the screen. The real-name status from LoginShared.getStatus decides which entries
 * open: showNotRealName blocks some of them with a dialog. goNameVerified shows a dialog chosen by
 * status.
 */
package cn.galnefen.judian.display.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnefen.base.BaseFragment;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.EditUserInfoActivity;
import cn.galnefen.judian.display.activity.ModifyPasswordActivity;
import cn.galnefen.judian.display.activity.MyScoreActivity;
import cn.galnefen.judian.display.activity.UserInfoActivity;
import cn.galnefen.judian.display.view.UserInfoView;
import cn.galnefen.judian.modular.realname.RealNameActivity;
import cn.galnefen.judian.presenter.contract.IUserInfoPresenter;
import cn.galnefen.judian.presenter.implement.UserInfoPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener, UserInfoView {
    private static final String TAG = PersonalCenterFragment.class.getSimpleName();
    /**
     * Kept for the fragment's lifetime so that a second onCreateView returns the same view instead
     * of inflating a new one.
     */
    private View rootView;

    protected TextView nameTv;
    protected TextView usernameTv;
    protected ImageView qrCodeIv;
    protected ImageView headerIcon;

    /**
     * Cached copy of LoginShared's user. It is refreshed on the first view creation, on EventBus
     * updates and after each startActivityForResult, and it is read by initData.
     */
    private UserInfo userInfo;
    /**
     * Shared request code for both the profile view and the profile edit screens.
     */
    private final int REQUEST_CODE = 900;
    /**
     * Created with the first view, and created again by checkUserInfo if it is still null at that
     * point.
     */
    private IUserInfoPresenter presenter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Logs only whether an access token exists, not the token itself.
        Log.i(TAG, "token: " + (TextUtils.isEmpty(LoginShared.getAccessToken(getContext())) ? "empty" : "present"));
        // When the cached view is still attached to an old parent, it is detached first, since a
        // view can have only one parent at a time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            presenter = new UserInfoPresenter(this, getActivity());

            rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
            initTitle();
            initView();
            // userInfo must be loaded before initData, because initData reads its avatar and QR
            // content.
            userInfo = LoginShared.getUserInfo(getActivity());
            initData();
        }
        return rootView;
    }

    private void initTitle() {
        TextView textView = (TextView) rootView.findViewById(R.id.title_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getString(R.string.personal_center));
    }


    private void initView() {
        nameTv = (TextView) rootView.findViewById(R.id.personal_name);
        usernameTv = (TextView) rootView.findViewById(R.id.personal_username);
        qrCodeIv = (ImageView) rootView.findViewById(R.id.icon_qc);
        headerIcon = (ImageView) rootView.findViewById(R.id.personal_info_icon);
        ((LinearLayout) rootView.findViewById(R.id.personal_info_item)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.personal_name_verified)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.personal_edit_user_info)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.personal_modify_password)).setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.personal_my_score)).setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before super.onCreate, and unregistration happens in onDestroy
        // before super.onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String update) {
        // "user_header" reloads the user and redraws all fields. "user_info" only refreshes the
        // cached object used by later navigation. Other strings are ignored.
        switch (update) {
            case "user_header":
                userInfo = LoginShared.getUserInfo(getActivity());
                initData();
                break;
            case "user_info":
                userInfo = LoginShared.getUserInfo(getActivity());
                break;
            default:
                break;
        }

    }

    private void initData() {
        // An empty name hides its TextView; a later non-empty name shows it again before setting
        // the text.
        if (TextUtils.isEmpty(LoginShared.getName(getContext()))) {
            nameTv.setVisibility(View.GONE);
        } else {
            if (nameTv.getVisibility() == View.GONE) {
                nameTv.setVisibility(View.VISIBLE);
            }
            nameTv.setText(LoginShared.getName(getContext()));
        }
        usernameTv.setText(LoginShared.getUsername(getContext()));

        // 用图像库显示头像和二维码
        Log.i(TAG, "avatar: "+Configs.UPLOAD_HOST + userInfo.getAvatar());
        // The avatar URL is Configs.UPLOAD_HOST followed by the user's avatar path. The default
        // head icon is passed as the placeholder.
        GlideUtils.showGlideImage(getActivity(),
                Configs.UPLOAD_HOST + userInfo.getAvatar(), R.mipmap.icon_user_head_def, headerIcon);
        // The QR code is built from the user's qrcodeContent by CommonUtil.qrCodeToBytes and shown
        // with icon_qr_code_big as the placeholder.
        GlideUtils.showQrGlideImage(getActivity(),
                CommonUtil.qrCodeToBytes(userInfo.getQrcodeContent(), getActivity(), 48),
                R.mipmap.icon_qr_code_big, qrCodeIv);

    }

    protected void goPersonalInfo() {
        // showNotRealName returns true, and has already shown a dialog, when the status is 0 or 2,
        // so the screen opens only for other statuses.
        if (!showNotRealName()) {
            checkUserInfo();
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // The user is passed to the next screen as Gson JSON in the "USER_INFO" extra.
            intent.putExtra("USER_INFO", EntityUtils.gson.toJson(userInfo));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    protected void goNameVerified() {
        // Status 2 means review pending and only informs the user. Statuses 1 (verified) and -1
        // (rejected) offer to redo verification, and 0 (not verified) prompts to start it. Any
        // other value shows nothing.
        if (LoginShared.getStatus(getActivity()) == 2) {
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("实名认证审核中，请等待审核完成")
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (LoginShared.getStatus(getActivity()) == 1) {
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("已经通过实名认证，是否重新进行实名认证？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        } else if (LoginShared.getStatus(getActivity()) == 0) {
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("还未进行实名认证，请先进行实名认证")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        } else if (LoginShared.getStatus(getActivity()) == -1) {
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("实名认证审核未通过，是否重新进行实名认证？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    protected void goEditUserInfo() {
        if (!showNotRealName()) {
            checkUserInfo();
            Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
            intent.putExtra("USER_INFO", EntityUtils.gson.toJson(userInfo));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }


    protected void goModifyPassword() {
        // Password change is the only entry here that is not gated by the real-name status.
        Intent intent = new Intent(getActivity(), ModifyPasswordActivity.class);
        startActivity(intent);
    }

    protected void goMyScore() {
        if (!showNotRealName()) {
            Intent intent = new Intent(getActivity(), MyScoreActivity.class);
            startActivity(intent);
        }
    }


    private void checkUserInfo() {
        // When no user is cached, the root view is hidden and a fresh fetch is requested with the
        // stored access token.
        if (userInfo == null) {
            rootView.setVisibility(View.INVISIBLE);
            if (presenter == null) {
                presenter = new UserInfoPresenter(this, getActivity());
            }
            presenter.getUserInfo(LoginShared.getAccessToken(getActivity()));
        }
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
    }

    @Override
    public void error(String msg) {
        // Presenter errors are shown to the user through BaseFragment's showDialog.
        showDialog(msg);
    }

    @Override
    public void onAttention(boolean isAttention, String uuid) {

    }

    @Override
    public void getVersionInfo(String url) {

    }

    /**
     * For status 0 the dialog offers a button that opens RealNameActivity, and for status 2 it
     * only reports the pending review. Any other status returns false without a dialog.
     */
    private boolean showNotRealName() {
        boolean show = false;
        if (LoginShared.getStatus(getActivity()) == 0) {
            show = true;
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("新用户请进行实名认证")
                    .setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (LoginShared.getStatus(getActivity()) == 2) {
            show = true;
            AlertDialogUtils.createBuilder(getActivity())
                    .setTitle("提示")
                    .setMessage("实名认证审核中，请等待审核完成")
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        return show;
    }

    @Override
    public void onClick(View v) {
        // Each clickable row is a LinearLayout registered in initView, and the row's id selects
        // the action.
        switch (v.getId()) {
            case R.id.personal_info_item:
                goPersonalInfo();
                break;

            case R.id.personal_edit_user_info:

                goEditUserInfo();
                break;
            case R.id.personal_name_verified:

                // When Configs.MONKET_TEST is set, the verification row does nothing.
                if (!Configs.MONKET_TEST) {
                    goNameVerified();
                }
                break;
            case R.id.personal_my_score:

                goMyScore();
                break;
            case R.id.personal_modify_password:

                goModifyPassword();
                break;
            default:
                break;
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Right after any launch through this method, the user is reloaded from LoginShared and
        // the avatar is drawn again from Configs.UPLOAD_HOST plus the avatar path.
        userInfo = LoginShared.getUserInfo(getActivity());
        GlideUtils.showGlideImage(getActivity(), Configs.UPLOAD_HOST + userInfo.getAvatar(),
                R.mipmap.icon_user_head_def, headerIcon);
    }

}
