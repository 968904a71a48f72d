/*
 * Change-password screen that checks the three entered fields locally and, once they pass, sends
 * the old and new password with the stored access token to a ModifyPasswordPresenter. The result
 * comes back through changePasswordStatus, where success shows a confirmation whose button logs
 * the user out.
 */
package cn.galnefen.judian.display.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.ModifyPasswordView;
import cn.galnefen.judian.presenter.contract.IModifyPasswordPresenter;
import cn.galnefen.judian.presenter.implement.ModifyPasswordPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.RegExUtils;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, ModifyPasswordView {

    protected EditText oldPasswordEt;
    protected EditText newPasswordEt;
    protected EditText newPasswordConfirmEt;
    private IModifyPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initBackBtn();
        initTitle();
        initView();
        presenter = new ModifyPasswordPresenter(this);
    }

    private void initView() {
        oldPasswordEt = (EditText) findViewById(R.id.change_password_old_password);
        newPasswordEt = (EditText) findViewById(R.id.change_password_new_password);
        newPasswordConfirmEt = (EditText) findViewById(R.id.change_password_new_password_confirm);
        Button changePassword = (Button) findViewById(R.id.change_password_button);
        changePassword.setOnClickListener(this);
    }

    /**
     * Fields are trimmed first, so surrounding spaces are ignored in every check. The checks run
     * in a fixed order and only the first failure is shown: old password empty, new password
     * empty, new and confirmation differ, then RegExUtils.isPassword rejects the new one. For
     * example, new and confirmation both "abc" pass the match check but stop at the pattern check.
     */
    protected void changePassword() {
        String oldPassword = oldPasswordEt.getText().toString().trim();
        String newPassword = newPasswordEt.getText().toString().trim();
        String newPasswordConfirm = newPasswordConfirmEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            showAlertDialog("请输入旧密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            showAlertDialog("新密码不能为空");
        } else if (!newPassword.equals(newPasswordConfirm)) {
            showAlertDialog("两次输入密码不一致");
        } else if (!RegExUtils.isPassword(newPassword)) {
            showAlertDialog("请输入6-15位的字母和数字结合");
        } else {
            presenter.changePassword(LoginShared.getAccessToken(this), oldPassword, newPassword);
        }
    }

    @Override
    public void changePasswordStatus(boolean isSuccess, String error) {
        // On success the user is logged out only when the dialog button is pressed; on failure the
        // presenter's error text is shown.
        if (isSuccess) {
            AlertDialogUtils.dialog(ModifyPasswordActivity.this, "提示", "密码修改成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginShared.logout(ModifyPasswordActivity.this);
                }
            }).show();
        } else {
            showDialog(error);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the change button is wired here; any other id falls through.
        switch (v.getId()) {
            case R.id.change_password_button:
                changePassword();
                break;
            default:
                break;
        }

    }
}
