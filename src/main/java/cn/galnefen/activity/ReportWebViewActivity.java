/*
 * Opens a full-screen web page whose query carries a study id and a session token taken from the
 * intent. onCreate builds the url and, if a network connection exists, configures the WebView and
 * loads it; with no connection only a toast appears. Scripts in the page reach the app through an
 * object registered under the name androidApp.
 */
package cn.galnefen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.utils.NetworkUtil;

public class ReportWebViewActivity extends BaseActivity {

    private String TAG = ReportWebViewActivity.class.getSimpleName();
    private WebView webView;
    private WebSettings mWebSettings;
    private String webViewUrl;
    private Intent intent;
    private Context mContext;
    private Boolean isNetWork = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window so the page takes the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_report_webview);

        //初始化视图
        webView = (WebView) findViewById(R.id.web_view);
        mContext = this;

        // 接收Intent传递的值
        intent = getIntent();
        if(intent != null) {
            String textToken = getIntent().getStringExtra("SESSION_TOKEN");
            String studyUuid = getIntent().getStringExtra("STUDY_UUID");
            // The extras are inserted as they are, without encoding; a missing extra appears in
            // the url as the text null.
            webViewUrl = "http://192.168.1.34:8000/mobile/writeReportByMobile.html?uuid="+studyUuid+"&token="+textToken;

            initWeb();
        }
    }

    private void initWeb() {
        int network = NetworkUtil.getNetworkState(this);   // 无网络判断
        if(network == NetworkUtil.NETWORK_NONE) {  // 无网络
            isNetWork = false;
            CommonUtil.setToast(this, R.string.network_error);
        }else {
            initWebView();

            if (isNetWork) {
                webView.loadUrl(webViewUrl);
            }
        }
    }

    // 初始化web
    private void initWebView(){
        mWebSettings = webView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes the @JavascriptInterface methods of this object to page scripts as androidApp;
        // it is added before loadUrl so the object is present on the first page.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "androidApp");

        // Returning false leaves the long press to the WebView's own handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Page scripts call androidApp.closePage() and androidApp.checkImg(); these run on a WebView
     * background thread, not the UI thread, so any view work placed here must be posted to the
     * main thread.
     */
    class MyJavaScriptInterface {  // 与h5交互
        @JavascriptInterface
        public void closePage() {
        }

        @JavascriptInterface
        public void checkImg() {
        }
    }
}
