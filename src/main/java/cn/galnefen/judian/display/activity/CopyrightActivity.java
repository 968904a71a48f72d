package cn.galnefen.judian.display.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.Configs;
import cn.galnefen.utils.NetworkUtil;

/**
 * 版权信息：在网页中显示免责声明 Configs.COPY_RIGHT
 */
public class CopyrightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_webview);
        initBackBtn();
        initTitle();
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Network is checked once; without it a toast appears and the WebView stays blank, with no
        // retry.
        if (NetworkUtil.getNetworkState(this) == NetworkUtil.NETWORK_NONE) {
            CommonUtil.setToast(this, R.string.network_error);
        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(Configs.COPY_RIGHT);
        }
    }
}
