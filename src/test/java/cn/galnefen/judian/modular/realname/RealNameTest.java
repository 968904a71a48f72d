/*
 * Walks the three real-name verification steps, the hospital picker and the linked-hospital list.
 * Each screen is built by hand from the intent the previous one started and is answered with
 * receiveResult. The entered data passes between steps as a JSON "real" extra, which real parses
 * with EntityUtils.gson, and step one is reached from the personal centre's verified row and a
 * confirm dialog. Waits poll through AppDriver.waitUntil, and some checks read the server's log
 * file or call its API over OkHttp. The helpers at the end act as the user: tap waits for a named
 * row and clicks it, choose picks from a list dialog, and press hits a dialog button and idles.
 */
package cn.galnefen.judian.modular.realname;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.type;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.judian.model.entity.Real;
import cn.galnefen.judian.model.response.RealResponse;
import cn.galnefen.library.Configs;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Real-name steps, hospital picker and linked hospitals, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /** Valid: checksum of 11010519491231002 is X. */
    private static final String ID = "11010519491231002X";

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    @Test
    public void stepOneIsPrefilledFromTheStoredVerificationAndRefusesAWrongNumber() {
        RealNameActivity one = fromPersonalCentre(AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD));
        // Step one fills its fields from the stored verification it loads from the server, so the
        // test waits for a non-empty name before reading them.
        waitUntil("real/get", () -> text(one, R.id.real_name_one_name).length() > 0);
        assertEquals("张明", text(one, R.id.real_name_one_name));
        assertEquals("110101198001011232", text(one, R.id.real_name_one_id));
        assertEquals(AppDriver.DOCTOR, text(one, R.id.real_name_one_phone));

        // This number differs from the stored valid one only in its check character, so the
        // checksum fails: a dialog must refuse it and no activity may start.
        type(one, R.id.real_name_one_id, "110101198001011231");
        click(one, R.id.real_name_next);
        assertEquals("请填写正确的身份证号码", message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(one).getNextStartedActivity());

        type(one, R.id.real_name_one_id, "110101198001011232");
        click(one, R.id.real_name_next);
        // Step two receives the number as typed, plus hospital id 1 kept from the stored
        // verification.
        Real real = real(startedIntent(one, RealNameTwoActivity.class));
        assertEquals("110101198001011232", real.getIdCard());
        assertEquals(1, real.getHospital().getId());
    }

    @Test
    public void stepOneGoesOnWhenTheStoredVerificationFailsToLoad() {
        MainActivity main = AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD);
        // turned down, and the server keeps no record to load
        LoginShared.setStatus(main, -1);
        RealNameActivity one = fromPersonalCentre(main);
        // When loading fails, the test waits for the message that no verification was submitted;
        // step one must still pass the typed ID on to step two.
        waitUntil("real/get", () -> "未提交实名认证".equals(message(ShadowDialog.getLatestDialog())));
        assertEquals(ID, real(stepTwo(one).getIntent()).getIdCard());
    }

    @Test
    public void stepTwoGathersHospitalOfficeTitleAndLinkedHospitals() {
        RealNameTwoActivity two = stepTwo(fromPersonalCentre(AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD)));
        // Choosing an office before a hospital must be refused with a prompt to choose the
        // hospital first.
        click(two, R.id.real_name_belong_office);
        assertEquals("请先选择所属医院", message(ShadowDialog.getLatestDialog()));

        click(two, R.id.real_name_belong_hospital);
        pick(two, "北京市", "北京市", "示例第一医院");
        offices(two);
        choose("超声科");
        assertEquals("超声科", text(two, R.id.real_name_belong_office));
        // Choosing another hospital must clear the office chosen for the first one, so the office
        // list is loaded again for the new hospital.
        click(two, R.id.real_name_belong_hospital);
        pick(two, "广东省", "广州市", "示例人民医院");
        assertEquals("示例人民医院", text(two, R.id.real_name_belong_hospital));
        assertEquals("the old hospital's office goes", "", text(two, R.id.real_name_belong_office));
        offices(two);
        choose("医学影像科");
        click(two, R.id.real_name_belong_position);
        choose("主治医师");

        click(two, R.id.real_name_link_hospitals);
        // The link screen gets the current linked hospitals as JSON in link_hospital; instead of
        // running it, the test answers with a one-element JSON array.
        Intent link = startedIntent(two, LinkHospitalActivity.class);
        assertTrue(link.getStringExtra("link_hospital").contains("示例医院"));
        shadowOf(two).receiveResult(link, Activity.RESULT_OK,
                new Intent().putExtra("link_hospital", "[{\"id\":9,\"name\":\"示例中心医院\"}]"));
        assertEquals("示例中心医院", text(two, R.id.real_name_link_hospitals));

        click(two, R.id.real_name_next);
        Real real = real(startedIntent(two, RealNameThreeActivity.class));
        // The ids come from the server's data for the chosen hospital, office and title, and from
        // the link screen's answer.
        assertEquals(7, real.getHospital().getId());
        assertEquals(5, real.getOffice().getId());
        assertEquals(3, real.getPosition());
        assertEquals(9, real.getLinkHospitals().get(0).getId());
    }

    @Test
    public void thePickerWalksProvinceCityHospitalWithPagingAndReturnsIdAndName() {
        RealNameTwoActivity two = stepTwo(fromPersonalCentre(AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD)));
        click(two, R.id.real_name_belong_hospital);
        Intent intent = startedIntent(two, SelectHospitalActivity.class);
        // The picker is built from the intent step two started, so its result can be handed back
        // to step two through receiveResult with that same intent.
        SelectHospitalActivity picker = Robolectric.buildActivity(SelectHospitalActivity.class, intent).setup().get();
        tap(picker, "广东省");
        // After a province is tapped the title shows it, and the title's back button returns to
        // the province list.
        assertEquals("广东省", text(picker, R.id.select_hospital_title_text));
        waitUntil("cities", () -> row(list(picker), "深圳市") != null);
        click(picker, R.id.select_hospital_title_back);
        tap(picker, "四川省");
        tap(picker, "绵阳市");
        // The city's hospital list comes in pages of 20; scrolling down loads the second page,
        // bringing it to 25 items.
        waitUntil("first page", () -> items(picker) == 20);
        scrollDown(picker);
        waitUntil("second page", () -> items(picker) == 25);
        tap(picker, "绵阳示例医院24");
        assertTrue(picker.isFinishing());
        // The chosen hospital's id comes back in the ID extra; 0 is only the default for a missing
        // extra.
        assertEquals(124, shadowOf(picker).getResultIntent().getIntExtra("ID", 0));
        shadowOf(two).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("绵阳示例医院24", text(two, R.id.real_name_belong_hospital));

        click(two, R.id.real_name_belong_hospital);
        SelectHospitalActivity again = Robolectric.buildActivity(SelectHospitalActivity.class,
                startedIntent(two, SelectHospitalActivity.class)).setup().get();
        tap(again, "广东省");
        // Back on the city level must return to the province list without finishing the picker; a
        // second back on the province level finishes it.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil("provinces again", () -> row(list(again), "四川省") != null);
        assertFalse(again.isFinishing());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back on the first level leaves", again.isFinishing());
    }

    @Test
    public void linkedHospitalsAreListedAddedAndDeleted() {
        RealNameActivity one = fromPersonalCentre(AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD));
        waitUntil("real/get", () -> text(one, R.id.real_name_one_name).length() > 0);
        click(one, R.id.real_name_next);
        RealNameTwoActivity two = next(one, RealNameTwoActivity.class);
        assertEquals("示例第二医院\n示例人民医院", text(two, R.id.real_name_link_hospitals));

        click(two, R.id.real_name_link_hospitals);
        Intent intent = startedIntent(two, LinkHospitalActivity.class);
        LinkHospitalActivity link = Robolectric.buildActivity(LinkHospitalActivity.class, intent).setup().get();
        // The link screen starts with the two stored linked hospitals; adding one gives 3, and
        // tapping a row and confirming deletes it, back to 2.
        assertEquals(2, rows(link).getAdapter().getItemCount());
        click(link, R.id.link_hospital_add);
        pick(link, "广东省", "深圳市", "示例中心医院");
        assertEquals(3, rows(link).getAdapter().getItemCount());
        row(rows(link), "示例第二医院").performClick();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows(link).getAdapter().getItemCount());

        // The back button must finish the link screen with the remaining list, which step two then
        // shows in list order.
        click(link, R.id.back_btn);
        assertTrue(link.isFinishing());
        shadowOf(two).receiveResult(intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals("示例人民医院\n示例中心医院", text(two, R.id.real_name_link_hospitals));
    }

    @Test
    public void stepThreeUploadsFourPhotosAndTheSavedVerificationIsPending() throws Exception {
        // Registers a new account with password pass1234 and logs in with it before going through
        // all three steps.
        String phone = register();
        MainActivity main = AppDriver.logIn(phone, "pass1234");
        RealNameActivity one = fromPersonalCentre(main);
        RealNameTwoActivity two = stepTwo(one);
        click(two, R.id.real_name_belong_hospital);
        pick(two, "北京市", "北京市", "示例第一医院");
        offices(two);
        choose("放射科");
        click(two, R.id.real_name_belong_position);
        choose("住院医生");
        click(two, R.id.real_name_next);
        RealNameThreeActivity three = next(two, RealNameThreeActivity.class);

        File photo = File.createTempFile("photo", ".png");
        // A blank 1200 by 800 PNG is written to a temporary file and given to each of the four
        // photo frames as the picked content.
        ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        int[] frames = {R.id.real_name_pic_id_up, R.id.real_name_pic_id_down,
                R.id.real_name_pic_id_doctor_work, R.id.real_name_pic_id_doctor_level};
        for (int frame : frames) {
            click(three, frame);
            // Each frame must ask for content with ACTION_GET_CONTENT; the answer carries the
            // file's URI, and the loading dialog of its upload must close before the next frame is
            // tapped.
            Intent pickIntent = shadowOf(three).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
            shadowOf(three).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            Dialog loading = ShadowDialog.getLatestDialog();
            waitUntil("file/upload", () -> !loading.isShowing());
        }
        // Saving must report success; confirming must finish all three steps, store status 2
        // locally and make the server report status 2 too.
        click(three, R.id.real_name_save);
        waitUntil("real/save", () -> "上传成功，请等候审核".equals(message(ShadowDialog.getLatestDialog())));
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(three.isFinishing());
        assertTrue(two.isFinishing());
        assertTrue(one.isFinishing());
        assertEquals(2, LoginShared.getStatus(three));
        assertTrue(get("real/info?token=" + LoginShared.getAccessToken(three)).contains("\"status\":2"));
        Real saved = EntityUtils.gson.fromJson(get("real/get?token=" + LoginShared.getAccessToken(three)), RealResponse.class).getReal();
        BufferedImage uploaded = ImageIO.read(new URL(Configs.UPLOAD_HOST + saved.getPositionPath()));
        // The stored photo is 1000 by 666: the 1200 by 800 original scaled to width 1000 keeps its
        // ratio, 800 × 1000 / 1200 = 666.67, cut to 666.
        assertEquals(1000, uploaded.getWidth());
        assertEquals(666, uploaded.getHeight());
        // The front ID photo must be requested from the server under /upload/, which the test sees
        // in the server's log.
        waitUntil("shown from /upload/", () -> log().contains("GET /upload/" + saved.getIdCardFrontPath()));
    }

    @Test
    public void duplicateLinkedHospitalsAreDroppedHiddenAndRefused() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        personalCentre(main);
        // Step two is built directly with a "real" extra whose linked hospitals hold id 2 twice.
        RealNameTwoActivity two = Robolectric.buildActivity(RealNameTwoActivity.class, new Intent(main, RealNameTwoActivity.class)
                .putExtra("real", "{\"hospital\":{\"id\":1,\"name\":\"示例第一医院\"},\"linkHospitals\":[{\"id\":2,"
                        + "\"name\":\"示例第二医院\"},{\"id\":7,\"name\":\"示例人民医院\"},{\"id\":2,\"name\":\"示例第二医院\"}]}"))
                .setup().get();
        assertEquals("a repeat in the stored record shows once", "示例第二医院\n示例人民医院",
                text(two, R.id.real_name_link_hospitals));

        click(two, R.id.real_name_link_hospitals);
        LinkHospitalActivity link = next(two, LinkHospitalActivity.class);
        assertEquals(2, rows(link).getAdapter().getItemCount());
        click(link, R.id.link_hospital_add);
        Intent intent = startedIntent(link, SelectHospitalActivity.class);
        SelectHospitalActivity picker = Robolectric.buildActivity(SelectHospitalActivity.class, intent).setup().get();
        tap(picker, "北京市");
        tap(picker, "北京市");
        waitUntil("hospitals", () -> row(list(picker), "示例儿童医院") != null);
        // The city's list must offer a single hospital, because the own hospital and the linked
        // ones are left out.
        assertEquals("the own and the linked hospitals are not offered", 1, items(picker));

        // Handing back id 7, which is already linked, must be refused with a duplicate message and
        // leave the list at 2 rows.
        shadowOf(link).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("ID", 7).putExtra("NAME", "示例人民医院"));
        assertEquals("所选关联医院重复", message(ShadowDialog.getLatestDialog()));
        assertEquals(2, rows(link).getAdapter().getItemCount());
    }

    @Test
    public void pagingAppendsNothingPastTheLastPage() throws Exception {
        RealNameTwoActivity two = stepTwo(fromPersonalCentre(AppDriver.logIn(AppDriver.UNVERIFIED, AppDriver.UNVERIFIED_PASSWORD)));
        click(two, R.id.real_name_belong_hospital);
        SelectHospitalActivity picker = Robolectric.buildActivity(SelectHospitalActivity.class,
                startedIntent(two, SelectHospitalActivity.class)).setup().get();
        tap(picker, "四川省");
        tap(picker, "绵阳市");
        waitUntil("first page", () -> items(picker) == 20);
        scrollDown(picker);
        waitUntil("second page", () -> items(picker) == 25);
        // split with limit -1 keeps trailing empty parts, so the count is the number of matches
        // plus one; a larger count later shows that a new request for page 3 reached the server.
        int before = log().split("hospital/list\\?page=3&size=20&cid=5", -1).length;
        scrollDown(picker);
        SelectHospitalAdapter<?, ?> adapter = (SelectHospitalAdapter<?, ?>) list(picker).getAdapter();
        waitUntil("a third page answered", () -> log().split("hospital/list\\?page=3&size=20&cid=5", -1).length > before
                && adapter.canLoadMore());
        // The data must still hold 25 entries that differ by equals, so the empty third page
        // neither added nor repeated rows.
        assertEquals(25, new HashSet<>(adapter.getData()).size());
        assertEquals(25, items(picker));
    }

    // --- how a user gets there and acts ---

    private static RealNameActivity fromPersonalCentre(MainActivity main) {
        // The verified row opens a confirm dialog; its positive button leads to step one.
        personalCentre(main);
        click(main, R.id.personal_name_verified);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        return next(main, RealNameActivity.class);
    }

    /**
     * Leaves the list tab at once: its pull-to-refresh animation re-posts itself while
     * Robolectric's clock stands still, so idling with that tab shown never ends.
     */
    private static void personalCentre(MainActivity main) {
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag(main.getString(R.string.personal_center));
        idle();
    }

    private static RealNameTwoActivity stepTwo(RealNameActivity one) {
        // Types a name and the valid ID, then goes on to step two.
        type(one, R.id.real_name_one_name, "王芳");
        type(one, R.id.real_name_one_id, ID);
        click(one, R.id.real_name_next);
        return next(one, RealNameTwoActivity.class);
    }

    /** Walks the hospital picker that {@code from} started and hands its result back. */
    private static void pick(Activity from, String province, String city, String hospital) {
        // Robolectric only records started intents, so the picker is built from the intent;
        // tapping the hospital must finish it, and its result code and intent are handed to from.
        Intent intent = startedIntent(from, SelectHospitalActivity.class);
        SelectHospitalActivity picker = Robolectric.buildActivity(SelectHospitalActivity.class, intent).setup().get();
        tap(picker, province);
        tap(picker, city);
        tap(picker, hospital);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void tap(SelectHospitalActivity picker, String name) {
        // Each level loads from the server, so tap waits until the row is shown, then clicks it
        // and idles.
        waitUntil(name, () -> row(list(picker), name) != null);
        row(list(picker), name).performClick();
        idle();
    }

    private static RecyclerView list(SelectHospitalActivity picker) {
        Fragment shown = picker.getSupportFragmentManager().findFragmentById(R.id.select_hospital_content);
        // Gives null while the content frame has no fragment or the fragment has no view yet; row
        // accepts null.
        return shown == null || shown.getView() == null ? null : (RecyclerView) shown.getView().findViewById(R.id.select_hospital_list);
    }

    private static int items(SelectHospitalActivity picker) {
        return list(picker).getAdapter().getItemCount();
    }

    private static void scrollDown(SelectHospitalActivity picker) {
        // 100000 pixels is far past any list here, so the scroll reaches the end where the next
        // page is asked for; idling lets that request go out.
        list(picker).scrollBy(0, 100000);
        idle();
    }

    private static RecyclerView rows(LinkHospitalActivity link) {
        return (RecyclerView) link.findViewById(R.id.link_hospital_list_view);
    }

    /** The shown row of the list with this text, or null. */
    private static View row(RecyclerView list, String name) {
        if (list == null) {
            return null;
        }
        // The list is measured and laid out at 480 by 800 first so its child views exist; only
        // rows that fit in that area can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.select_hospital_item_text);
            if (label != null && name.equals(label.getText().toString())) {
                return label;
            }
        }
        return null;
    }

    /** Taps the office row and waits for the list of the hospital's offices. */
    private static void offices(RealNameTwoActivity two) {
        click(two, R.id.real_name_belong_office);
        // Waits until the latest dialog is a showing AlertDialog with a list view, which only a
        // list dialog has.
        waitUntil("office/list", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
    }

    /** Picks the item with this text in the list dialog shown last; each row reuses the last, as in a scrolled list. */
    private static void choose(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        View item = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            item = list.getAdapter().getView(i, item, list);
            if (name.equals(((TextView) item.findViewById(R.id.select_hospital_item_text)).getText().toString())) {
                // performItemClick gets the position as both the position and the id.
                list.performItemClick(item, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    private static String message(Dialog dialog) {
        // Gives null when there is no dialog or the dialog has no android.R.id.message view.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return view == null ? null : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return AppDriver.text(activity.getWindow().getDecorView(), id);
    }

    private static Real real(Intent intent) {
        return EntityUtils.gson.fromJson(intent.getStringExtra("real"), Real.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String log() throws Exception {
        // The server's log file is read whole as UTF-8 on each call, so every poll sees lines
        // added since the last read.
        return new String(Files.readAllBytes(new File("target/stub-server.log").toPath()), StandardCharsets.UTF_8);
    }

    private static String get(String api) throws Exception {
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(Configs.NEW_HOST + api).build()).execute()) {
            return response.body().string();
        }
    }

    /** Registers a new user over HTTP with the code the server "texts", password pass1234. */
    private static String register() throws Exception {
        // The server is made ready before any HTTP call is sent to it.
        AppDriver.server();
        // 139 plus the last eight digits of nanoTime, zero-padded: nanoTime 123456789012 gives
        // 56789012, so 13956789012.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        String base = System.getProperty("judian.server") + "/api/";
        OkHttpClient http = new OkHttpClient();
        // OkHttp's post needs a body, so an empty one is sent.
        RequestBody none = RequestBody.create(null, new byte[0]);
        http.newCall(new Request.Builder().url(base + "sms/reg?username=" + phone).post(none).build()).execute().close();
        String code = null;
        // The code is the text after the last space of a log line "SMS <phone> reg <code>"; when
        // there are several such lines, the last one wins.
        for (String line : Files.readAllLines(new File("target/stub-server.log").toPath(), StandardCharsets.UTF_8)) {
            if (line.contains("SMS " + phone + " reg ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        http.newCall(new Request.Builder().url(base + "doctor/register?username=" + phone
                + "&password=pass1234&virifyCode=" + code).post(none).build()).execute().close();
        return phone;
    }
}
