/*
 * Shows a web page whose url and title arrive as intent extras, but only after checking that a
 * network connection exists. onCreate reads the extras, then sets the title bar and configures the
 * WebView with its two clients before loading. When the main page fails, the view client posts a
 * message to RefreshHandler, which rewrites the url from https to http, removes "test." and loads
 * it again. The field sign records this retry: once it holds noRefresh, after the retry or after a
 * certificate error, later errors change nothing, so the fallback runs at most once.
 */
package cn.galnefen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.commonlib.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.utils.NetworkUtil;

/**
 *  通用webView界面
 */

public class CommonWebViewActivity extends BaseActivity {
    private String TAG = CommonWebViewActivity.class.getSimpleName();
    private WebView webView;
    private WebSettings mWebSettings;
    private String webViewUrl;
    private String webViewTitle;
    private Intent intent;
    private Context mContext;
    private RefreshHandler mHandler;
    private Boolean isNetWork = true;

    /**
     * sign starts at a value equal to neither refresh nor noRefresh, meaning no retry yet; it
     * becomes refresh when a main-page error queues the retry, and noRefresh once the retry has
     * run or a certificate error was seen. The three values are only compared with each other and
     * used as message codes.
     */
    private int sign = 1365;
    private int refresh = 273;
    private int noRefresh = 1092;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_webview);

        //初始化视图
        webView = (WebView) findViewById(R.id.web_view);

        mContext = this;
        // The handler must exist before initWeb sets the clients, because their error callbacks
        // post to mHandler with no null check; it is created on the thread running onCreate, so
        // its messages are handled on that thread.
        mHandler = getHandler();

        // 接收Intent传递的值
        intent = getIntent();
        // With a null intent neither the title nor the web view is set up.
        if(intent != null) {
            webViewUrl = getIntent().getStringExtra("web_view_extra_url");  // url
            webViewTitle = getIntent().getStringExtra("web_view_extra_title");  // title

            initBackBtn();
            initTitle();
            initWeb();
        }
    }

    @Override
    public void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setVisibility(View.VISIBLE);
        // A missing title extra leaves webViewTitle null, which the TextView shows as empty text.
        titleTv.setText(webViewTitle);
    }

    private void initWeb() {
        // With no connection the WebView is left unconfigured and nothing is loaded; the toast is
        // the only feedback.
        int network = NetworkUtil.getNetworkState(this);   // 无网络判断
        if(network == NetworkUtil.NETWORK_NONE) {  // 无网络
            isNetWork = false;
            CommonUtil.setToast(this, R.string.network_error);
        }else {
            // The clients must be in place before loadUrl so errors from the first load reach
            // them.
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
        // Lets page scripts call window.open without a user gesture.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);

        // LOAD_DEFAULT uses the cache as far as the HTTP headers allow.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // Returning false leaves the long press unconsumed, so the WebView's own long-press
        // handling still runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    // 处理Https请求异常
    public RefreshHandler getHandler() {
        synchronized (AsyncTask.class) {
            if (mHandler == null) {
                mHandler = new RefreshHandler();
            }
            return mHandler;
        }
    }

    // 加载出错时改用http地址重新加载一次
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == refresh) {
                // Runs while sign still equals refresh, so it drops duplicate retry messages that
                // further errors queued before this one was handled.
                mHandler.removeMessages(sign);
                webViewUrl = webViewUrl.replace("https://", "http://").replace("test.", "");

                webView.loadUrl(webViewUrl);
                // Marks the retry as done, so errors from the http load do not start another.
                sign = noRefresh;
            }
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default cancels the load: a page whose certificate fails is refused, and no
            // error after it reloads the page over http.
            super.onReceivedSslError(view, handler, error);
            // Also blocks the http fallback for any error that follows on this page.
            sign = noRefresh;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // This older callback has no request to check, so every call here can start the
            // fallback.
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (sign != noRefresh) {
                sign = refresh;
                mHandler.sendEmptyMessage(sign);
            }
        }

        /**
         * HTTP status errors on the main page start the fallback too, not only connection
         * failures.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // A part of the page that fails (an icon, an image) leaves the page as it is.
            if (sign != noRefresh && request.isForMainFrame()) {
                sign = refresh;
                mHandler.sendEmptyMessage(sign);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // A part of the page that fails (an icon, an image) leaves the page as it is.
            if (sign != noRefresh && request.isForMainFrame()) {
                sign = refresh;
                mHandler.sendEmptyMessage(sign);
            }
        }
    }
}
