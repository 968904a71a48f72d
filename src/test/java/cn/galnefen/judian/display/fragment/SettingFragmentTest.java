package cn.galnefen.judian.display.fragment;

import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.text;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnefen.activity.CommonWebViewActivity;
import cn.galnefen.datebase.DcmDatabaseManager;
import cn.galnefen.entity.Dcm;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.ContactUsActivity;
import cn.galnefen.judian.display.activity.CopyrightActivity;
import cn.galnefen.judian.display.activity.LoginActivity;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.judian.model.api.ApiClient;
import cn.galnefen.library.Configs;
import cn.galnefen.library.FileUtils;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.view.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/** The settings tab: logging out, help, contact, copyright and the cache clean-up. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void theQuitRowAsksThenLogsOutHereAndOnTheServer() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        // The token is kept before logout so the server can later be asked whether this same
        // session has ended.
        final String token = LoginShared.getAccessToken(main);
        String tag = main.getString(R.string.setting);
        ((MyFragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTabByTag(tag);
        // Idling lets the tab switch finish, so the settings fragment and its view exist before
        // the quit row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View quit = main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.setting_quit);

        // performClick returns true only when the view has a click listener, so this also checks
        // that the quit row reacts at all.
        assertTrue(quit.performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("是否退出登录", text(dialog.getWindow().getDecorView(), R.id.content_tv));
        // Cancelling must close the dialog and leave the stored token unchanged.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(token, LoginShared.getAccessToken(main));

        assertTrue(quit.performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Idling runs the work the confirmation posted to the main looper before the local token
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginShared.getAccessToken(main));
        // The alias must be present and empty: a missing entry reads as the null default and fails
        // the comparison with "".
        assertEquals("the push alias is cleared", "",
                RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", 0).getString("alias", null));
        // After logout the main activity must be finishing and must have started LoginActivity.
        assertTrue(main.isFinishing());
        startedIntent(main, LoginActivity.class);
        // The server-side logout is checked by polling: a getUserInfo call with the old token must
        // answer with a message asking the user to log in.
        waitUntil("the server ends the session", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return ApiClient.userApiService.getUserInfo(token).execute().body().getMsg().contains("请先登录");
            }
        });
    }

    /** What the web view would show: the page at the address it was told to load. */
    private static String page(WebView webView) throws Exception {
        // The shadow web view records the address it was told to load, so the page is fetched
        // again over HttpURLConnection from that address; any status other than 200 fails the
        // test.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is appended in
        // the order it was read.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 so the Chinese headings can be compared as text.
        return out.toString("UTF-8");
    }

    /** The page's request for one of its parts, not for the page itself. */
    private static WebResourceRequest part(final String url) {
        // WebResourceRequest is an interface, so each method is answered by an anonymous class;
        // isForMainFrame returning false marks the request as one for a part of the page, such as
        // an icon.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void helpContactAndCopyrightOpenFromTheirRows() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        View settings = AppDriver.settingsTab(main).getView();

        settings.findViewById(R.id.setting_help).performClick();
        CommonWebViewActivity help = next(main, CommonWebViewActivity.class);
        assertEquals("帮助", AppDriver.text(help.getWindow().getDecorView(), R.id.title_tv));
        WebView helpView = (WebView) help.findViewById(R.id.web_view);
        // The web view must have been given exactly Configs.HELP_DOCUMENT, and the page behind it
        // must contain the help heading.
        assertEquals(Configs.HELP_DOCUMENT, shadowOf(helpView).getLastLoadedUrl());
        assertTrue(page(helpView).contains("<h3>帮助</h3>"));
        // neither a part of the page that fails nor a certificate that fails reloads the page
        shadowOf(Looper.getMainLooper()).idle();
        WebViewClient client = shadowOf(helpView).getWebViewClient();
        // A 404 answer for the page's favicon is an error on a part of the page, not on the page
        // itself.
        client.onReceivedHttpError(helpView, part(Configs.HELP_DOCUMENT + "/favicon.ico"),
                new WebResourceResponse("text/plain", "UTF-8", 404, "Not Found", null, null));
        // An untrusted-certificate error on the help address, with a directly constructed
        // SslErrorHandler and certificate for a placeholder host.
        client.onReceivedSslError(helpView, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("portal.example", "portal.example", "", ""), Configs.HELP_DOCUMENT));
        // The looper is idle only if neither callback posted a task, such as a reload of the page.
        assertTrue("nothing waits to load the page", shadowOf(Looper.getMainLooper()).isIdle());

        settings.findViewById(R.id.setting_contact_us).performClick();
        ContactUsActivity contact = next(main, ContactUsActivity.class);
        assertEquals(main.getString(R.string.contact_us), AppDriver.text(contact.getWindow().getDecorView(), R.id.title_tv));
        // The contact page must show the company name view and have an image loaded into the
        // company image view.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.compang_name).getVisibility());
        assertNotNull(((ImageView) contact.findViewById(R.id.compang_image)).getDrawable());

        settings.findViewById(R.id.setting_copyright_info).performClick();
        CopyrightActivity copyright = next(main, CopyrightActivity.class);
        assertEquals(main.getString(R.string.copyright_info), AppDriver.text(copyright.getWindow().getDecorView(), R.id.title_tv));
        WebView copyrightView = (WebView) copyright.findViewById(R.id.web_view);
        assertEquals(Configs.COPY_RIGHT, shadowOf(copyrightView).getLastLoadedUrl());
        assertTrue(page(copyrightView).contains("<h3>免责声明</h3>"));
    }

    @Test
    public void cleanCacheAsksThenDeletesTheImagesAndEveryRow() throws Exception {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        // The empty file sits under SAVEPATH in a folder named after the study id; only whether it
        // exists is checked.
        File image = new File(FileUtils.SAVEPATH, "study-clean/image-1.raw");
        image.getParentFile().mkdirs();
        new FileOutputStream(image).close();
        ArrayList<Dcm> queued = new ArrayList<>();
        // Both rows share the study and series ids and differ only by image id, so the download
        // list for that series holds 2 entries.
        for (String uid : new String[]{"image-1", "image-2"}) {
            Dcm dcm = new Dcm();
            dcm.setStudyUid("study-clean");
            dcm.setSeriesUid("series-clean");
            dcm.setImageUid(uid);
            dcm.setTime(new Date());
            queued.add(dcm);
        }
        DcmDatabaseManager.updateDownloadDcm(main, "study-clean", "series-clean", queued);

        AppDriver.settingsTab(main).getView().findViewById(R.id.setting_clean_cache).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Before the dialog is answered, both rows and the file must still be there.
        assertEquals(2, DcmDatabaseManager.getDownloadList("study-clean", "series-clean").size());
        assertTrue("nothing goes before the answer", image.exists());
        // In this dialog the clean-up is started by the negative button.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The result dialog appears later, so the test polls until a dialog other than the
        // question is showing.
        waitUntil("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing against ask by identity stops the question dialog itself from passing
                // the check while it is still the latest one.
                return ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // After the result dialog reports success, the file and both download rows must be gone.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("清除缓存成功！", message.getText().toString());
        assertFalse(image.exists());
        assertTrue(DcmDatabaseManager.getDownloadList("study-clean", "series-clean").isEmpty());
    }
}
