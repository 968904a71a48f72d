/*
 * Tests the score screen. The doctor opens it from the personal centre, the test waits until its
 * list has rows, and sections reads the shown RecyclerView back as text. One test checks the
 * server's totals and entries and that the rules button opens the bundled HTML page in the web
 * view. The other feeds getScoreList entries built around the current midnight and checks how they
 * split into today and earlier. The h1000dp qualifier gives the screen room to lay out every row.
 */
package cn.galnefen.judian.display.activity;

import static cn.galnefen.testing.AppDriver.click;
import static cn.galnefen.testing.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.activity.CommonWebViewActivity;
import cn.galnefen.image.http.utils.EntityUtils;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.model.entity.ScoreList;
import cn.galnefen.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyScoreActivityTest {

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    private static MyScoreActivity myScore() {
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        AppDriver.tab(main, R.string.personal_center).getView().findViewById(R.id.personal_my_score).performClick();
        final MyScoreActivity score = AppDriver.next(main, MyScoreActivity.class);
        // The list loads asynchronously, so the screen is returned only once at least one section
        // is shown.
        AppDriver.waitUntil("the score list", () -> !sections(score).isEmpty());
        return score;
    }

    /** Each section shown, as "label: memo, memo" (the screen is tall enough to show them all). */
    private static List<String> sections(MyScoreActivity score) {
        RecyclerView list = (RecyclerView) score.findViewById(R.id.my_score_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children that are laid out are read. Each row gives its date label and a colon,
            // followed by the memos of its items.
            StringBuilder section = new StringBuilder(text(row, R.id.score_item_date)).append(":");
            ViewGroup items = (ViewGroup) row.findViewById(R.id.score_item_list);
            for (int j = 0; j < items.getChildCount(); j++) {
                // The first memo is preceded by a space and later ones by a comma and a space,
                // giving for example "today: a, c".
                section.append(j == 0 ? " " : ", ").append(text(items.getChildAt(j), R.id.score_item_item_memo));
            }
            out.add(section.toString());
        }
        return out;
    }

    @Test
    public void showsMyScoreAndItsRules() throws Exception {
        MyScoreActivity score = myScore();
        View root = score.getWindow().getDecorView();
        assertEquals("15", text(root, R.id.my_score_total_score));
        assertEquals("0", text(root, R.id.my_score_today_score));
        // The server's entries for this doctor all fall in the earlier section, so today's score
        // is 0 and the total is 15.
        assertEquals(Arrays.asList("以前: 邀请医生注册, 完善个人资料"), sections(score));

        click(score, R.id.score_rules);
        String url = AppDriver.startedIntent(score, CommonWebViewActivity.class)
                .getStringExtra(Navigator.WebViewNavigator.EXTRA_URL);
        assertEquals("file:///android_asset/score_rules.html", url);
        // Opening the asset proves that the page the URL names is bundled; close releases the
        // stream.
        score.getAssets().open("score_rules.html").close();
    }

    /** Today means the calendar day: an entry from just before midnight is earlier, however recent. */
    @Test
    public void splitsTheListIntoTodayAndEarlier() {
        final MyScoreActivity score = myScore();
        // The format matches the time strings that the JSON entries below carry.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        String now = format.format(day.getTime());
        // Zeroing the hour, minute and second gives today's 00:00:00. One second back is yesterday
        // at 23:59:59, and three more days back is four days ago at 23:59:59.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        String midnight = format.format(day.getTime());
        day.add(Calendar.SECOND, -1);
        String lateYesterday = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -3);
        String earlier = format.format(day.getTime());
        // The scores 1, 2, 4 and 8 let a sum name its members.
        List<ScoreList> list = Arrays.asList(EntityUtils.gson.fromJson("["
                + "{\"score\":1,\"memo\":\"a\",\"time\":\"" + now + "\"},"
                + "{\"score\":2,\"memo\":\"b\",\"time\":\"" + lateYesterday + "\"},"
                + "{\"score\":4,\"memo\":\"c\",\"time\":\"" + midnight + "\"},"
                + "{\"score\":8,\"memo\":\"d\",\"time\":\"" + earlier + "\"}]", ScoreList[].class));

        // a (now) and c (exactly midnight) are today, so today's score is 1+4 = 5, while b (one
        // second before midnight) and d are earlier.
        score.getScoreList(list);
        AppDriver.waitUntil("the new list", () -> sections(score).size() == 2);
        assertEquals(Arrays.asList("今天: a, c", "以前: b, d"), sections(score));
        assertEquals("5", text(score.getWindow().getDecorView(), R.id.my_score_today_score));

        // subList(1, 2) holds only b, so no entry is from today. The today section is dropped and
        // today's score falls to 0.
        score.getScoreList(list.subList(1, 2));
        AppDriver.waitUntil("the new list", () -> sections(score).size() == 1);
        assertEquals(Arrays.asList("以前: b"), sections(score));
        assertEquals("0", text(score.getWindow().getDecorView(), R.id.my_score_today_score));
    }
}
