/*
 * Lets the signed-in user view and edit a profile: avatar, name, phone, linked hospitals, report
 * write and audit flags, nationality, specialty and introduction. Views are filled first from the
 * USER_INFO intent JSON and again when the presenter returns the server copy through getUserInfo.
 * An avatar change runs pick, square crop, then upload, answered by uploadHeaderSuccess or error.
 * The done button submits specialty, nationality and introduction, answered by realSpecialSuccess
 * or error. Successful changes are posted on EventBus as the strings "user_header" and
 * "user_info".
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.EditUserInfoView;
import cn.galnefen.judian.presenter.contract.IUserEditPresenter;
import cn.galnefen.judian.presenter.implement.UserEditPresenter;
import cn.galnefen.library.AlertDialogUtils;
import cn.galnefen.library.Configs;
import cn.galnefen.library.LogUtils;
import cn.galnefen.userinfo.Hospital;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;
import cn.galnefen.utils.InputFilterUtils;
import cn.galnefen.utils.ToastUtils;
import cn.galnefen.utils.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, EditUserInfoView {

    protected ImageView headerIcon;
    protected EditText specialEt;
    protected EditText introduceEt;
    protected TextView userInfoName;
    protected TextView userInfoPhone;
    protected TextView linkedHospitals;
    protected TextView country;
    protected TextView reportAudit;
    protected TextView reportWrite;
    private UserInfo userInfo;
    private String TAG = EditUserInfoActivity.class.getSimpleName();
    private Context mContext;
    private IUserEditPresenter presenter;
    /**
     * Country names from the country string array; index 0 is shown when the user has no
     * nationality.
     */
    private String[] countries;
    /**
     * The nationality that is actually submitted; it changes only from loaded user info or a pick
     * in selectCountry, never from the label text.
     */
    private String nationality = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        mContext = this;
        initBackBtn();
        initTitle();
        initRightBtn();
        initView();
        // The server fetch starts before the intent extra is parsed; when it returns, getUserInfo
        // replaces userInfo and refills the views.
        presenter = new UserEditPresenter(this, this);
        presenter.getUserInfo(LoginShared.getAccessToken(mContext));
        String extra = getIntent().getStringExtra("USER_INFO");
        // Gson returns null for a missing extra, which leads to the alert below.
        userInfo = EntityUtils.gson.fromJson(extra, UserInfo.class);
        // countries must be loaded before initData, which reads countries[0].
        countries = getResources().getStringArray(R.array.country);
        // The alert does not stop setup; initData simply skips filling views while userInfo is
        // null.
        if (userInfo == null) {
            showAlertDialog("初始化错误");
        }
        initData();
    }

    public void initRightBtn() {
        Button btn = ((Button) findViewById(R.id.right_btn));
        btn.setVisibility(View.VISIBLE);
        btn.setText(R.string.done);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realSpecial();
            }
        });
    }

    private void initView() {
        headerIcon = ((ImageView) findViewById(R.id.edit_user_header_icon));
        specialEt = ((EditText) findViewById(R.id.edit_user_info_special));
        // Specialty is capped at 99 characters and introduction at 200, and each also passes
        // through the shared input filter.
        specialEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(99),
                InputFilterUtils.getInputFilter(this)});
        introduceEt = ((EditText) findViewById(R.id.edit_user_info_introduce));
        introduceEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200),
                InputFilterUtils.getInputFilter(this)});
        reportAudit = ((TextView) findViewById(R.id.edit_user_report_report_audit));
        reportWrite = ((TextView) findViewById(R.id.edit_user_report_write));
        linkedHospitals = ((TextView) findViewById(R.id.edit_user_linked_hospital));
        userInfoPhone = ((TextView) findViewById(R.id.edit_user_phone));
        userInfoName = ((TextView) findViewById(R.id.edit_user_name));
        country = ((TextView) findViewById(R.id.edit_user_info_country));
        country.setOnClickListener(this);
        findViewById(R.id.edit_user_change_avatar).setOnClickListener(this);
        findViewById(R.id.edit_user_header_icon).setOnClickListener(this);
    }

    private void initData() {
        if (userInfo != null) {
            // The stored avatar path is relative and is prefixed with Configs.UPLOAD_HOST.
            GlideUtils.showGlideImage(this, Configs.UPLOAD_HOST + userInfo.getAvatar(), R.mipmap.icon_user_head_def, headerIcon);
            userInfoName.setText(userInfo.getName());
            userInfoPhone.setText(userInfo.getPhone());
            String linkedHospital = "";
            for (Hospital h : userInfo.getLinkHospitals()) {
                linkedHospital += h.getName();
                // The newline is skipped by comparing names with the last hospital's name, not by
                // position; for [A, B, C] the text is "A\nB\nC".
                if (!h.getName().equals(userInfo.getLinkHospitals().get(userInfo.getLinkHospitals().size() - 1).getName())) {  //末位的时候，不加它的，
                    linkedHospital += "\n";
                }
            }
            linkedHospitals.setText(linkedHospital);
            // Both report flags are shown as 是 for true and 否 for false.
            reportWrite.setText(userInfo.isReportWrite() ? "是" : "否");
            reportAudit.setText(userInfo.isReportAudit() ? "是" : "否");
            LogUtils.d(TAG, "EditUserInfoActivity userInfo" + userInfo);
            // With no nationality the label shows countries[0] but nationality keeps its current
            // value, "" at first, so submitting without a pick sends an empty nationality.
            country.setText(userInfo.getNationality() == null ? countries[0] : userInfo.getNationality());
            nationality = userInfo.getNationality() == null ? nationality : userInfo.getNationality();
            specialEt.setText(userInfo.getSpecial());
            introduceEt.setText(userInfo.getIntroduction());
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar image and the change-avatar button both start the same pick flow.
        switch (v.getId()) {
            case R.id.edit_user_header_icon:
            case R.id.edit_user_change_avatar:
                choicePic();
                break;
            case R.id.edit_user_info_country:
                selectCountry();
                break;
            default:
                break;
        }
    }


    protected void selectCountry() {
        AlertDialogUtils.getSelectDialog(this, "请选择国籍", countries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in countries; the label and the submitted
                // value are updated together.
                country.setText(countries[which]);
                nationality = countries[which];
            }
        }).show();
    }

    protected void choicePic() {
        Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A picked image goes on to cropping only when picking succeeded; crop results are passed
        // on whatever their result code, and handleCrop decides what to do.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            try {
                handleCrop(resultCode, result);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file named cropped, replacing the previous result.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) throws FileNotFoundException {
        if (resultCode == RESULT_OK) {
            // The loading dialog opened here is closed by error or uploadHeaderSuccess.
            showLoadingDialog();
            Uri imageUri = Crop.getOutput(result);
            InputStream imageStream = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            presenter.uploadHeaderIcon(LoginShared.getAccessToken(this), bitmap);
        } else if (resultCode == Crop.RESULT_ERROR) {
            ToastUtils.show(this, Crop.getError(result).getMessage());
        }
    }

    @Override
    public void error(String error) {
        dismissLoadingDialog();
        showDialog(error);
    }

    @Override
    public void uploadHeaderSuccess(@NonNull String path) {
        dismissLoadingDialog();
        // This local userInfo comes from LoginShared and shadows the field, so the field keeps the
        // old avatar path.
        UserInfo userInfo = LoginShared.getUserInfo(this);
        userInfo.setAvatar(path);
        LoginShared.saveUserInfo(this, userInfo);
        // The updated copy is saved before the "user_header" event is posted, so listeners that
        // read LoginShared see the new avatar.
        EventBus.getDefault().post("user_header");
        GlideUtils.showGlideImage(this, Configs.UPLOAD_HOST + userInfo.getAvatar(), R.mipmap.icon_woman_1, headerIcon);
    }

    @Override
    public void realSpecialSuccess() {
        // The "user_info" event is posted at once; the screen closes only when the dialog button
        // is tapped.
        EventBus.getDefault().post("user_info");
        AlertDialogUtils.dialog(this, "提示", "修改成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).show();
    }

    @Override
    public void getUserInfo(@NonNull UserInfo userInfo) {
        // The server copy is saved and replaces the field; initData then overwrites the specialty
        // and introduction boxes, including any text typed before it arrived.
        LoginShared.saveUserInfo(this, userInfo);
        this.userInfo = userInfo;
        initData();
    }

    private void realSpecial() {
        // Both texts are trimmed, and the nationality field, not the country label, is sent.
        String special = specialEt.getText().toString().trim();
        String introduce = introduceEt.getText().toString().trim();
        presenter.realSpecial(LoginShared.getAccessToken(this), special, nationality, introduce);
    }

    /**
     * Returning "" drops the whole inserted text, after a toast, when any character in it matches
     * the pattern; returning null keeps the input as typed.
     */
    InputFilter emojiFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(EditUserInfoActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
}
