/*
 * Shows the contact page and chooses what to display from the Configs.ISOUT flag once the layout,
 * back button and title are set up.
 */
package cn.galnefen.judian.display.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.library.Configs;

public class ContactUsActivity extends BaseActivity {
    private static final String TAG = ContactUsActivity.class.getSimpleName();
    private TextView companyTv;
    private ImageView companyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initBackBtn();
        initTitle();
        companyTv = ((TextView) findViewById(R.id.compang_name));
        companyImage = ((ImageView) findViewById(R.id.compang_image));
        // When ISOUT is set the company name is hidden and the contact background image is shown;
        // otherwise the name is visible and the version logo is shown.
        if (Configs.ISOUT) {
            companyTv.setVisibility(View.GONE);
            companyImage.setImageResource(R.mipmap.bg_contact);
        } else {
            companyTv.setVisibility(View.VISIBLE);
            companyImage.setImageResource(R.mipmap.icon_version_logo);
        }
    }
}
