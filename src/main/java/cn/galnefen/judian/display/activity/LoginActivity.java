/*
 * Login screen that checks the entered mobile number and password, then hands them to a
 * LoginPresenter that answers through the LoginView callbacks. Once credentials are accepted,
 * loginSuccess asks the presenter for the user's profile with the stored access token, and
 * getUserInfo saves it and replaces this screen with MainActivity. The accepted-login callback
 * also starts JPush and registers a broadcast receiver that toasts custom push messages; the
 * receiver is kept in a field and released in onDestroy. A version callback can show an update
 * dialog when a newer version is reported.
 */
package cn.galnefen.judian.display.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.base.AppController;
import cn.galnefen.base.BaseActivity;
import cn.galnefen.jpush.ExampleUtil;
import cn.galnefen.jpush.JPushUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.LoginView;
import cn.galnefen.judian.presenter.contract.ILoginPresenter;
import cn.galnefen.judian.presenter.implement.LoginPresenter;
import cn.galnefen.judian.view.UpdateDialogue;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.library.UpdateUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.User;
import cn.galnefen.userinfo.UserInfo;
import cn.galnefen.utils.ToastUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    /**
     * Input fields are bound in initView; mobile and password hold the trimmed text from the last
     * login attempt.
     */
    protected EditText mobileEt;
    private String mobile;
    protected EditText passwordEt;
    private String password;
    private UpdateDialogue updateDialogue;
    private ILoginPresenter presenter;
    private Context mContext;
    private String version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.currentActivityIndex = 1;
        // Phone and tablet use different layouts; both must contain the view ids looked up in
        // initView, or findViewById returns null and the listener calls there fail.
        if (AppController.isPhone) {
            setContentView(R.layout.activity_login);
        } else {
            setContentView(R.layout.activity_login_pad);
        }
        mContext = this;
        initBackBtn();
        initTitle();
        initView();
        version = CommonUtil.getVersionName(mContext);
        // The presenter is created after mContext and the views are set, since its callbacks use
        // them.
        presenter = new LoginPresenter(this, this);
    }

    private void initView() {
        mobileEt = (EditText) findViewById(R.id.login_mobile_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        // With the debug flag set, both fields are prefilled so a login can be made without
        // typing.
        if (Configs.UNLOGINDEBUG) {
            mobileEt.setText("13000000001");
            passwordEt.setText("PASSWORD_PLACEHOLDER");
        }
        Button loginBtn = (Button) findViewById(R.id.login_login);
        loginBtn.setOnClickListener(this);
        TextView registerTv = (TextView) findViewById(R.id.login_register);
        registerTv.setOnClickListener(this);
        TextView forgotPasswordTv = (TextView) findViewById(R.id.login_forgot_password);
        forgotPasswordTv.setOnClickListener(this);
    }

    /**
     * Input is trimmed, so a value of only spaces counts as empty. The mobile check runs first and
     * puts an inline error on that field; the password is checked only once a mobile is present,
     * and the presenter is called only when both are non-empty.
     */
    protected void login() {
        mobile = mobileEt.getText().toString().trim();
        password = passwordEt.getText().toString().trim();
        // With the test flag set, the typed values are overridden by fixed ones before validation,
        // so the checks below pass.
        if (Configs.MONKET_TEST) {
            mobile = "13000000002";
            password = "PASSWORD_PLACEHOLDER";
        }
        if (TextUtils.isEmpty(mobile)) {
            mobileEt.setError("手机号码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            passwordEt.setError("密码不能为空");
        } else {
            presenter.login(mobile, password);
        }
    }

    protected void register() {
        Navigator.UserNavigator.register(this);
    }

    protected void forgotPassword() {
        Navigator.UserNavigator.forgotPassword(this);
    }

    /**
     * Called once the credentials are accepted. The order is: save the user, start JPush, register
     * the receiver, then bind the mobile number as the JPush alias. Each call creates a new
     * receiver, in place of the last one, and stores it in mMessageReceiver.
     */
    @Override
    public void login(User user, String mobile) {
        presenter.save(user);
        JPushUtils.initJPush(getApplicationContext());
        registerMessageReceiver();
        JPushUtils.setAliasAndTags(mContext, mobile);
    }

    @Override
    protected void onDestroy() {
        closeDialogue();
        // The receiver exists only after the accepted-login callback, hence the null check; an
        // activity destroyed while still registered makes Android report a leaked receiver.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Dismissing a dialog that is still showing before the activity goes away keeps Android from
     * reporting a leaked window.
     */
    private void closeDialogue() {
        if (updateDialogue != null && updateDialogue.isShowing()) {
            updateDialogue.dismiss();
        }
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
        // The profile is stored before MainActivity starts, and CLEAR_TOP plus finish() take this
        // screen off the stack so Back does not return to it.
        LoginShared.saveUserInfo(this, userInfo);

        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void getVersionInfo(String version) {
        // Both version names are split on dots and slashes, e.g. "2.1.0" becomes ["2","1","0"],
        // and UpdateUtils compares the parts; nothing is shown unless it reports an update.
        String[] lastVersionArray = version.split("[/.]");
        String[] currentVersionArray = CommonUtil.getVersionName(mContext).split("[/.]");
        if (UpdateUtils.isUpdate(lastVersionArray, currentVersionArray)) {
            // The dialog is created once and reused, so repeated version reports update the same
            // dialog.
            if (updateDialogue == null) {
                updateDialogue = new UpdateDialogue(this, R.style.ScheduleExitDialog);
            }
            updateDialogue.setVersion(version);
            // A must-update result passes true to setCancel, and any other update passes false.
            if (UpdateUtils.isMustUpdate(lastVersionArray, currentVersionArray)) {
                updateDialogue.setCancel(true);
            } else {
                updateDialogue.setCancel(false);
            }
            updateDialogue.show();
        }
    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    public void loginSuccess() {
        // The access token is read back from LoginShared rather than passed in, so it must already
        // be stored when this runs; the profile then arrives in getUserInfo.
        presenter.getUserInfo(LoginShared.getAccessToken(this));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three handlers wired in initView; other ids are ignored.
        switch (v.getId()) {
            case R.id.login_login:
                login();
                break;
            case R.id.login_register:
                register();
                break;
            case R.id.login_forgot_password:
                forgotPassword();
                break;
            default:
                break;
        }
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action this screen listens for; it is used both in the IntentFilter and in the check inside
     * onReceive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        // A second login on this screen replaces the receiver, so the first one is released.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority matters only for ordered broadcasts, where higher values are delivered first.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds "message : " plus the message and a newline, adds an "extras : " line only
            // when extras are not empty, shows the text as a toast and passes the same text to
            // setCustomMsg.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                ToastUtils.show(LoginActivity.this, showMsg.toString());
                setCustomMsg(showMsg.toString());
            }
        }
    }

    private void setCustomMsg(String msg) {
    }
}
