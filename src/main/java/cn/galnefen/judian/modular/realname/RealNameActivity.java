/*
 * First step of real-name verification. It collects a name and an ID card number and shows the
 * stored username as the phone number. When the login status is nonzero, it loads the saved record
 * through the presenter, and getReal fills the inputs with it. The next button validates the
 * input, copies it into the record and starts RealNameTwoActivity with the record as JSON. The
 * activity registers with EventBus for its whole lifetime, so a "real_save_success" event can
 * close this screen.
 */
package cn.galnefen.judian.modular.realname;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.RealNameOneView;
import cn.galnefen.judian.model.entity.Real;
import cn.galnefen.judian.presenter.contract.IRealNameOnePresenter;
import cn.galnefen.judian.presenter.implement.RealNameOnePresenter;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.IdcardValidator;
import cn.galnefen.utils.RegExUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RealNameActivity extends BaseActivity implements View.OnClickListener, RealNameOneView {

    protected EditText nameEt, idEt;
    protected TextView phoneEt;
    protected Button button;

    /**
     * Starts empty, so the next step still opens when the stored record fails to load.
     */
    private Real real = new Real();

    private IRealNameOnePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_name);

        initBackBtn();

        initTitle();

        initView();

        presenter = new RealNameOnePresenter(this);

        EventBus.getDefault().register(this);

        // A status of 0 skips the request. Any other value shows a loading dialog that getReal
        // dismisses when the record arrives.
        if (LoginShared.getStatus(this) != 0) {

            showLoadingDialog();
            presenter.getReal(LoginShared.getAccessToken(this));

        } else {

            real = new Real();
        }

        phoneEt.setText(LoginShared.getUsername(this));
    }

    private void initView() {

        nameEt = (EditText) findViewById(R.id.real_name_one_name);
        idEt = (EditText) findViewById(R.id.real_name_one_id);
        phoneEt = (TextView) findViewById(R.id.real_name_one_phone);
        button = (Button) findViewById(R.id.real_name_next);

        button.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // Unregistering pairs with the register call in onCreate, so no further events reach this
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {

        // Any other string event is ignored; only the save-success message closes this first step.
        if (event.equals("real_save_success"))

            finish();
    }

    /**
     * Checks run in a fixed order (empty name, name pattern, empty ID, ID card validity), and only
     * the first failure is shown.
     */
    protected void goNext() {

        String name = nameEt.getText().toString().trim();
        String id = idEt.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {

            showAlertDialog("请输入姓名");

        } else if (!RegExUtils.isUserName(name)) {

            showAlertDialog("请输入正确的姓名");

        } else if (TextUtils.isEmpty(id)) {

            showAlertDialog("请输入身份证号码");

        } else {

            IdcardValidator iv = new IdcardValidator();

            if (!iv.isValidatedAllIdcard(id)) {

                showAlertDialog("请填写正确的身份证号码");

            } else {

                // Only the name and ID card are overwritten; any other fields loaded into the
                // record travel unchanged to the next step.
                real.setName(name);
                real.setIdCard(id);

                Intent intent = new Intent(this, RealNameTwoActivity.class);

                intent.putExtra("real", EntityUtils.gson.toJson(real));

                startActivity(intent);
            }
        }
    }

    @Override
    public void getReal(Real real) {

        dismissLoadingDialog();

        // Replaces the default record, so goNext later writes into the loaded one instead of a
        // blank one.
        this.real = real;

        nameEt.setText(real.getName());
        idEt.setText(real.getIdCard());
    }

    @Override
    public void error(String error) {

        showDialog(error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.real_name_next:

                goNext();

                break;
            default:
                break;
        }
    }
}
