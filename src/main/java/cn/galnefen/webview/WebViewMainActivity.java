/*
 * Activity that inflates the report web-view layout, hooks up the base class's back button,
 * enables JavaScript and pinch zoom with built-in controls, then loads the web_view_extra_url
 * extra once in onCreate.
 */
package cn.galnefen.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;

/**
 * 网页界面（API 19 以下）：显示 web_view_extra_url 给出的地址，页面内的链接仍在本界面打开
 */
public class WebViewMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_webview);
        initBackBtn();
        WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Setting any WebViewClient keeps navigation inside this WebView; without one, a clicked
        // link is handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_view_extra_url"));
    }
}
