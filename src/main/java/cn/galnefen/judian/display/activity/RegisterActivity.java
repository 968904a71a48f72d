/*
 * One screen serves both registration and password recovery by phone, with the mode taken from an
 * intent extra that defaults to registration. getSmsCode checks the phone number and asks the
 * presenter for an SMS code; on success getRegSms starts the countdown on the code button. confirm
 * validates the code and passwords, then calls register or findPwd for the current mode.
 * getResponse closes the screen on success or shows the server's message.
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.response.BaseResponse;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.UserView;
import cn.galnefen.judian.display.widget.TimerButton;
import cn.galnefen.judian.model.response.Sms;
import cn.galnefen.judian.presenter.contract.IUserPresenter;
import cn.galnefen.judian.presenter.implement.UserPresenter;
import cn.galnefen.library.LogUtils;
import cn.galnefen.utils.RegExUtils;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, UserView {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    protected EditText usernameEt;
    protected EditText verifyCodeEt;
    protected EditText passwordEt;
    protected EditText passwordConfirmEt;
    protected Button confirmBt;
    protected TimerButton getCodeBt;
    private Context mContext;
    private IUserPresenter presenter;
    /**
     * Taken from the intent with registration as default; any other value leaves the title and
     * button text unset and makes both requests do nothing.
     */
    private int type;
    private String username;
    private Boolean isNetWork = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        initBackBtn();
        initView();

        presenter = new UserPresenter(this);

        type = getIntent().getIntExtra(Navigator.UserNavigator.USER_REGISTER_EXTRA_TYPE, Navigator.UserNavigator.USER_REGISTER);
        // Passes the saved state to the timer button; onDestroy calls its matching onDestroy so
        // the countdown stops with the screen.
        getCodeBt.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        confirmBt = (Button) findViewById(R.id.register_confirm);
        getCodeBt = (TimerButton)findViewById(R.id.register_get_sms_code);
        usernameEt = (EditText) findViewById(R.id.register_username);
        verifyCodeEt = (EditText) findViewById(R.id.register_verify_code);
        passwordEt = (EditText) findViewById(R.id.register_password);
        passwordConfirmEt = (EditText) findViewById(R.id.register_password_confirm);

        getCodeBt.setOnClickListener(this);
        confirmBt.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setVisibility(View.VISIBLE);
        switch (type) {
            case Navigator.UserNavigator.USER_REGISTER:
                titleTv.setText(R.string.register);
                confirmBt.setText(R.string.register);
                break;
            case Navigator.UserNavigator.USER_FORGOT_PASSWORD:
                titleTv.setText(R.string.password_find);
                confirmBt.setText(R.string.confirm);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    protected void getSmsCode() {
        // Stored in the field after trimming spaces; an empty number is rejected before the format
        // check, so each case shows its own message.
        username = usernameEt.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showAlertDialog("手机号码不能为空");
        } else if (!RegExUtils.isPhone(username)) {
            showAlertDialog("请输入正确的手机号码");
        } else {
            // This dialog is dismissed in getRegSms once the code is sent.
            showLoadingDialog();
            switch (type) {
                case Navigator.UserNavigator.USER_REGISTER:
                    presenter.getRegSms(username);
                    break;
                case Navigator.UserNavigator.USER_FORGOT_PASSWORD:
                    presenter.getFindPwdSms(username);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 确认
     */
    protected void confirm() {
        // Checks run in a fixed order and only the first failure is shown: phone empty, phone
        // format, code empty, password empty, mismatch, then password rule; for example "abc"
        // against "abd" reports the mismatch before the rule is ever checked.
        username = usernameEt.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            showAlertDialog("手机号码不能为空");
        } else if (!RegExUtils.isPhone(username)) {
            showAlertDialog("请输入正确的手机号码");
        } else {
            String verifyCode = verifyCodeEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            String passwordConfirm = passwordConfirmEt.getText().toString().trim();

            if (TextUtils.isEmpty(verifyCode)) {
                showAlertDialog("请输入正确的验证码");
            } else if (TextUtils.isEmpty(password)) {
                showAlertDialog("密码不能为空");
            } else if (!password.equals(passwordConfirm)) {
                showAlertDialog("两次输入的密码不一致！");
            } else if (!RegExUtils.isPassword(password)) {
                showAlertDialog("请输入6-15位的字母或数字");
            } else {
                switch (type) {
                    case Navigator.UserNavigator.USER_REGISTER:
                        presenter.register(username, password, verifyCode);
                        break;
                    case Navigator.UserNavigator.USER_FORGOT_PASSWORD:
                        presenter.findPwd(username, password, verifyCode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getCodeBt.onDestroy();
    }

    @Override
    public void getRegSms(Sms sms) {
        // Confirms the code was sent and starts the button's countdown.
        dismissLoadingDialog();
        showAlertDialog("验证码发送成功");
        getCodeBt.start();
    }

    @Override
    public void getResponse(BaseResponse response) {
        LogUtils.d(TAG,"");
        // A true flag ends the screen and returns to the previous one; otherwise the server's
        // message is shown and the form keeps its input.
        if (response.isFlag()) {
            finish();
        } else {
            showDialog(response.getMsg());
        }
    }

    /**
     * 点击事件
     *
     */
    @Override
    public void onClick(View view) {
        // The two buttons map to requesting a code and submitting the form; other views are
        // ignored.
        switch (view.getId()) {
            case R.id.register_get_sms_code:        //获取短信验证码
                getSmsCode();
                break;
            case R.id.register_confirm:             //确认
                confirm();
                break;
            default:
                break;
        }
    }

}
