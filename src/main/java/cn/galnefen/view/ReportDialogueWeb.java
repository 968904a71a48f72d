/*
 * Shows a web-based report editor in a dialog. onCreate builds the page URL from the study uid and
 * session token, and initWeb loads it only when the device has a network. The page talks back
 * through a JavaScript bridge named androidApp: checkImg hides the dialog so it can be shown
 * again, and closePage tells the registered OnRefreshDialogueListener to refresh. Only the
 * four-argument constructor stores the token and uid, keeps a self reference for the bridge and
 * makes the dialog non-cancelable; the others leave these unset.
 */
package cn.galnefen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galnefen.commonlib.R;
import cn.galnefen.library.CommonUtil;
import cn.galnefen.library.LogUtils;
import cn.galnefen.listener.OnRefreshDialogueListener;
import cn.galnefen.utils.NetworkUtil;

public class ReportDialogueWeb extends Dialog {
    private static final String TAG = ReportDialogueWeb.class.getSimpleName();
    private String webViewUrl;
    private WebView webView;
    private WebSettings mWebSettings;
    private Boolean isNetWork = true;
    private Boolean isReload = true;
    private Context mContext;
    private OnRefreshDialogueListener onRefreshListener;
    private ReportDialogueWeb dialogue;
    private String sessionToken;
    private String studyUid;

    public ReportDialogueWeb(Context context) {
        super(context);
    }

    public ReportDialogueWeb(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ReportDialogueWeb(Context context, int theme, int id) {
        super(context, theme);
        this.mContext = context;
    }

    public ReportDialogueWeb(Context context, int theme, String sessionToken, String studyUid) {
        super(context, theme);
        this.mContext = context;
        this.sessionToken = sessionToken;
        this.studyUid = studyUid;
        dialogue = this;
        // Not cancelable, so the default back handling does not close it; onKeyDown below
        // dismisses on back by itself.
        dialogue.setCancelable(false);
    }

    protected ReportDialogueWeb(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public OnRefreshDialogueListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshDialogueListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_webview);
        webView = (WebView) findViewById(R.id.web_view);
        // Rebuilt on every onCreate from the token and uid given to the constructor.
        webViewUrl = "http://192.168.1.34:8000/mobile/writeReportByMobile.html?uuid=" + studyUid + "&token=" + sessionToken;
        initWeb();
    }

    /**
     * Clears history and cache and drops the reference, so later calls do nothing; the web view
     * itself stays in the layout.
     */
    public void destoryWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView = null;
        }
    }

    private void initWeb() {
        // Without a network the web view is neither configured nor loaded, and only a toast
        // appears.
        if (NetworkUtil.getNetworkState(mContext) == NetworkUtil.NETWORK_NONE) {
            isNetWork = false;
            CommonUtil.setToast(mContext, R.string.network_error);
        } else {
            initWebView();
            if (isNetWork) {
                webView.loadUrl(webViewUrl);
            }
        }
    }

    private void initWebView() {
        mWebSettings = webView.getSettings();
        // No cache here, together with clearCache below, means each open fetches a fresh copy of
        // the page.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes MyJavaScriptInterface to page scripts as androidApp; only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "androidApp");
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the web view's own long-press handling run.
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this web view; returning true after loadUrl tells
                // WebView the app has handled the navigation.
                view.loadUrl(url);
                return true;
            }
        });
        webView.clearHistory();
        webView.clearCache(true);
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void checkImg() {
            CommonUtil.setToast(mContext, "MyJavaScriptInterface checkImg");
            isReload = false;
            // Bridge calls come on the web view's own thread, and a dialog hides on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialogue.hide();
                }
            });
        }

        @JavascriptInterface
        public void closePage() {
            CommonUtil.setToast(mContext, "MyJavaScriptInterface closePage");
            isReload = true;
            if (onRefreshListener != null) {
                onRefreshListener.refreshDialogue(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG,"onKeyDown onKeyDown keyCode 1" + keyCode);
        // Back closes the dialog on key down, and the method then reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.d(TAG,"onKeyDown onKeyDown keyCode 2" + keyCode);
            dismiss();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
