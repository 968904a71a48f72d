/*
 * Shows the signed-in doctor's profile and offers a share button that goes through ShareToWx. The
 * profile covers a styled name, phone, hospital, office, specialty, introduction, linked
 * hospitals, an avatar and a QR code image. The data is drawn twice. First it comes from the
 * "USER_INFO" JSON extra parsed in onCreate, and later from the presenter's getUserInfo callback,
 * which saves it through LoginShared, replaces the field and redraws. initView must run before
 * initData, because initData writes into the views that initView looks up.
 */
package cn.galnefen.judian.display.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.glide.GlideUtils;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.view.UserInfoView;
import cn.galnefen.judian.modular.share.ShareToWx;
import cn.galnefen.judian.presenter.contract.IUserInfoPresenter;
import cn.galnefen.judian.presenter.implement.UserInfoPresenter;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.userinfo.Hospital;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.userinfo.UserInfo;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    private static final String TAG = UserInfoActivity.class.getSimpleName();
    protected TextView nameTv;
    protected TextView phoneTv;
    protected TextView hospitalName;
    protected TextView officeName;
    protected TextView linkedHospitals;
    protected TextView special;
    protected TextView introduction;
    protected ImageView headIcon;
    protected ImageView qrCodeIv;

    private Context mContext;
    private IUserInfoPresenter presenter;
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        initBackBtn();
        initTitle();

        // If the extra is absent, Gson returns null for a null string, so userInfo stays null and
        // initData draws nothing until the presenter answers.
        String jsonUserInfo = getIntent().getStringExtra("USER_INFO");
        userInfo = EntityUtils.gson.fromJson(jsonUserInfo, UserInfo.class);
        // mContext must be set before the next call, which passes it to
        // LoginShared.getAccessToken.
        mContext = this;

        // The activity is both the context and the UserInfoView; results come back through
        // getUserInfo below.
        presenter = new UserInfoPresenter(this, this);
        presenter.getUserInfo(LoginShared.getAccessToken(mContext));

        initData();
    }

    private void initView() {
        nameTv = findViewById(R.id.user_info_name);
        phoneTv = findViewById(R.id.user_info_phone);
        hospitalName = findViewById(R.id.user_info_hospital_name);
        officeName = findViewById(R.id.user_info_office_name);
        linkedHospitals = findViewById(R.id.user_info_linked_hospital);
        special = findViewById(R.id.user_info_special);
        introduction = findViewById(R.id.user_info_introduction);
        headIcon = findViewById(R.id.user_info_hear_icon);
        qrCodeIv = findViewById(R.id.user_info_qr_code);

        TextView shareBtn = findViewById(R.id.user_info_share_to_wx);
        shareBtn.setOnClickListener(this);
    }

    private void initData() {
        // This guard lets initData be called from onCreate before any data exists.
        if (userInfo == null) return;
        // The avatar URL is UPLOAD_HOST plus the relative avatar path. The default head icon is
        // passed for use while loading or on failure.
        GlideUtils.showGlideImage(this, Configs.UPLOAD_HOST + userInfo.getAvatar(), R.mipmap.icon_user_head_def, headIcon);
        Log.i(TAG, "initView: " + Configs.QR_CODE_HOST + userInfo.getQrcode());
        // The drawn QR image is generated on the device from getQrcodeContent at size 150. The URL
        // logged on the line above is not what appears on screen.
        GlideUtils.showQrGlideImage(this, CommonUtil.qrCodeToBytes(userInfo.getQrcodeContent(), this, 150), R.mipmap.icon_qr_code_big, qrCodeIv);
        SpannableString styledText = new SpannableString(String.format("%s  医生", userInfo.getName()));
        // The span covers only the name's characters. For the name "Li" the text is "Li  医生" with
        // the span on 0 to 2, so the suffix keeps the TextView's own style.
        styledText.setSpan(new TextAppearanceSpan(this, R.style.style_doctor_name), 0, userInfo.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameTv.setText(styledText);
        phoneTv.setText(userInfo.getPhone());
        hospitalName.setText(userInfo.getHospital().getName());
        officeName.setText(userInfo.getOffice().getName());
        special.setText(userInfo.getSpecial());
        introduction.setText(userInfo.getIntroduction());
        // Joins the linked hospital names with newlines. A name equal to the last entry's name
        // gets no newline after it, so [A, B, C] gives "A\nB\nC".
        String linkedHospital = "";
        for (Hospital h : userInfo.getLinkHospitals()) {
            linkedHospital += h.getName();
            if (!h.getName().equals(userInfo.getLinkHospitals().get(userInfo.getLinkHospitals().size() - 1).getName())) {
                linkedHospital += "\n";
            }
        }
        linkedHospitals.setText(linkedHospital);
    }

    protected void share() {
        // Shares the qrcode path under QR_CODE_HOST, not the qrcode content drawn into the image.
        // Before any user info has come there is nothing to share.
        if (userInfo == null) return;
        new ShareToWx(this).shareToWx(Configs.QR_CODE_HOST + userInfo.getQrcode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_share_to_wx:
                share();
                break;

            default:
                break;
        }
    }

    /**
     * Attention changes do not apply to this screen, so this callback does nothing.
     */
    @Override
    public void onAttention(boolean isAttention, String uuid) {

    }

    @Override
    public void getUserInfo(UserInfo userInfo) {
        // The fresh info is saved before it replaces the field and triggers a redraw.
        LoginShared.saveUserInfo(this, userInfo);
        this.userInfo = userInfo;
        initData();
    }

    @Override
    public void getVersionInfo(String version) {

    }
}
