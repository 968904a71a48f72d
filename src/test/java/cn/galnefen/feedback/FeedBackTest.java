/*
 * Exercises the feedback screens of a logged-in doctor: the thread list, replies, new feedback
 * with its automatic reply, refusal of emoji and blank text, and the mark that a pushed reply
 * leaves. Most tests log in and switch to the settings tab with logInOnSettings, then open the
 * list with openList. Rows are found by thread id through groupOf, groupRow, childRow and row,
 * which scroll the ExpandableListView until the row is drawn. Network work is awaited with
 * answered. newThread makes threads through FeedBackClient's service, with nanoTime titles so that
 * runs do not collide.
 */
package cn.galnefen.feedback;

import static cn.galnefen.testing.AppDriver.next;
import static cn.galnefen.testing.AppDriver.startedIntent;
import static cn.galnefen.testing.AppDriver.type;
import static cn.galnefen.testing.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.galnefen.feedback.response.FeedBackTitleEntity;
import cn.galnefen.image.http.utils.OkHttpUtils;
import cn.galnefen.jpush.MyReceiver;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.activity.MainActivity;
import cn.galnefen.judian.display.widget.MyFragmentTabHost;
import cn.galnefen.testing.AppDriver;
import cn.galnefen.userinfo.LoginShared;
import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Feedback threads, replies and new feedback, from the settings tab of a logged-in doctor. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * The automatic reply text; it is the first message of a thread and also the text of the
     * result screen after new feedback.
     */
    private static final String AUTO_REPLY = "您好，您的反馈已收到，我们会在1个工作日内回复您。";

    @After
    public void tearDown() throws Exception {
        // newMessageMap is static, so marks pushed in one test are cleared to keep them out of the
        // next.
        MyReceiver.newMessageMap.clear();
        AppDriver.reset();
    }

    @Test
    public void readsThreadsAndOpensOneWithoutItsTitleEntry() {
        FeedBackListActivity list = openList(logInOnSettings());

        // Thread "1" already exists on the server; its title and time are read from the drawn
        // group row.
        View row = groupRow(list, "1");
        assertEquals("影像加载较慢", text(row, R.id.group_title_tv));
        assertEquals("2024-03-02 10:00:00", text(row, R.id.title_time_tv));
        openThread(list, "1");
        ExpandableListView lv = listView(list);
        int g = groupOf(list, "1");
        // Its two children are the automatic reply and a staff reply; the title itself is not
        // repeated as a child.
        assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(g));
        assertEquals(AUTO_REPLY, text(childRow(list, g, 0), R.id.child_content_tv));
        assertEquals("已优化下载线路，请再试一次。", text(childRow(list, g, 1), R.id.child_content_tv));
        assertEquals("客服", text(childRow(list, g, 1), R.id.child_user_tv));
    }

    @Test
    public void replyInAThreadShowsInIt() {
        MainActivity main = logInOnSettings();
        // A nanoTime suffix gives each run a title of its own, so the thread made here can be
        // found by its exact title.
        String title = "回复测试" + System.nanoTime();
        final String id = newThread(main, title);
        final FeedBackListActivity list = openList(main);

        click(groupRow(list, id), R.id.group_reply_tv);
        // Tapping reply shows the bottom reply bar; after a successful post the field is emptied
        // and the bar is hidden again.
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_bottom).getVisibility());
        type(list, R.id.reply_content, "已经好了，谢谢");
        click(list, R.id.post_button);
        answered();
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(list, R.id.reply_content));
        assertEquals(View.GONE, list.findViewById(R.id.ll_bottom).getVisibility());

        openThread(list, id);
        int g = groupOf(list, id);
        // The new reply is the last child, shown under the logged-in doctor's name.
        View last = childRow(list, g, listView(list).getExpandableListAdapter().getChildrenCount(g) - 1);
        assertEquals("已经好了，谢谢", text(last, R.id.child_content_tv));
        assertEquals("张明", text(last, R.id.child_user_tv));
    }

    @Test
    public void newFeedbackGetsTheAutomaticReplyAndJoinsTheList() {
        final FeedBackListActivity list = openList(logInOnSettings());
        click(list, R.id.feed_back_btn);
        Intent toFeedBack = startedIntent(list, FeedBackActivity.class);
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class, toFeedBack).setup().get();

        StringBuilder longTitle = new StringBuilder("新反馈" + System.nanoTime());
        // The title is padded to 120 characters; the field keeps only the first 100, and the
        // counter then reads 0.
        while (longTitle.length() < 120) {
            longTitle.append('长');
        }
        type(feedBack, R.id.suggest_edit_text, longTitle.toString());
        final String title = longTitle.substring(0, 100);
        assertEquals("only 100 characters are taken", title, text(feedBack, R.id.suggest_edit_text));
        assertEquals("0", text(feedBack, R.id.show_number));
        click(feedBack, R.id.submit_btn);
        answered();
        Intent toResult = startedIntent(feedBack, FeedBackResultActivity.class);
        FeedBackResultActivity result = Robolectric.buildActivity(FeedBackResultActivity.class, toResult).setup().get();
        assertEquals(AUTO_REPLY, text(result, R.id.show_feed_back_info));

        click(result, R.id.right_btn);
        assertTrue(result.isFinishing());
        // returnResult hands each finished screen's result code back to the screen that started
        // it. The result screen returns to the feedback screen, which then finishes too; the
        // feedback screen then returns to the list.
        AppDriver.returnResult(feedBack, toResult, shadowOf(result).getResultCode(), null);
        assertTrue(feedBack.isFinishing());
        AppDriver.returnResult(list, toFeedBack, shadowOf(feedBack).getResultCode(), null);
        waitUntil("the new thread in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list reloads, and the new thread with its 100-character title becomes group
                // 0.
                return title.equals(((FeedBackTitleEntity) listView(list).getExpandableListAdapter().getGroup(0)).getTitle());
            }
        });
    }

    @Test
    public void emptyAndEmojiTextIsRefused() {
        FeedBackListActivity list = openList(logInOnSettings());
        click(groupRow(list, "1"), R.id.group_reply_tv);
        type(list, R.id.reply_content, "好的😀");
        // An emoji empties the field and shows the toast; the sun symbol is refused as well.
        assertEquals("", text(list, R.id.reply_content));
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        type(list, R.id.reply_content, "晴天☀");
        assertEquals("", text(list, R.id.reply_content));
        type(list, R.id.reply_content, "   ");
        click(list, R.id.post_button);
        assertEquals("blank text is not sent, the reply bar just closes",
                View.GONE, list.findViewById(R.id.ll_bottom).getVisibility());

        click(list, R.id.feed_back_btn);
        FeedBackActivity feedBack = next(list, FeedBackActivity.class);
        // Clears the reply field's toast so that the next check reads only the feedback screen's
        // own toast.
        ShadowToast.reset();
        type(feedBack, R.id.suggest_edit_text, "打不开👍");
        assertEquals("", text(feedBack, R.id.suggest_edit_text));
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.suggest_edit_text, "  ");
        click(feedBack, R.id.submit_btn);
        assertEquals("请输入遇到的问题或者建议", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After the blank submit, the feedback screen has started no activity.
        assertNull("nothing is sent", shadowOf(feedBack).peekNextStartedActivity());
    }

    @Test
    public void aPushedReplyMarksItsThreadUntilItIsRead() {
        MainActivity main = logInOnSettings();
        String other = newThread(main, "未推送" + System.nanoTime());
        TextView settingsRow = (TextView) main.findViewById(R.id.new_message_tv);
        // Index 2 of getCompoundDrawables is the right-hand drawable; it stays null until a reply
        // is pushed.
        assertNull(settingsRow.getCompoundDrawables()[2]);

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // A message push for the feedback event naming thread "1", sent as the push service would
        // send it.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"event\":\"feedback\",\"titleId\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("settings shows that a reply came", settingsRow.getCompoundDrawables()[2]);

        FeedBackListActivity list = openList(main);
        assertEquals(View.VISIBLE, groupRow(list, "1").findViewById(R.id.new_message_tv).getVisibility());
        // Only the thread named in the push shows its mark; the thread made above does not.
        assertEquals(View.INVISIBLE, groupRow(list, other).findViewById(R.id.new_message_tv).getVisibility());

        openThread(list, "1");
        // Opening the thread removes its id from newMessageMap, and the settings row loses its
        // drawable.
        assertFalse(MyReceiver.newMessageMap.containsKey("1"));
        assertNull("settings clears its mark too", settingsRow.getCompoundDrawables()[2]);
        list.finish();
        // A freshly opened list no longer marks thread "1".
        assertEquals(View.INVISIBLE, groupRow(openList(main), "1").findViewById(R.id.new_message_tv).getVisibility());
    }

    /** Waits until every request the app sent is answered and its answer handled. */
    private static void answered() {
        waitUntil("answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An answer is posted to the main looper before its call stops counting.
                return OkHttpUtils.client.dispatcher().runningCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Logs in and shows the settings tab. */
    private static MainActivity logInOnSettings() {
        // Logs in as the fixed test doctor, selects the settings tab by its tag, and idles the
        // main looper so the tab's views exist.
        MainActivity main = AppDriver.logIn(AppDriver.DOCTOR, AppDriver.DOCTOR_PASSWORD);
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag(main.getString(R.string.setting));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the settings tab's feedback row and waits for the thread titles. */
    private static FeedBackListActivity openList(MainActivity main) {
        click(main, R.id.feed_back);
        final FeedBackListActivity list = next(main, FeedBackListActivity.class);
        // The list counts as open once at least one title group is present.
        waitUntil("titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listView(list).getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        return list;
    }

    /** A fresh thread of the logged-in user, made through the app's own service; returns its id. */
    private static String newThread(MainActivity main, final String title) {
        try {
            // Both calls run synchronously through execute; a false flag or an IOException fails
            // the test.
            assertTrue(FeedBackClient.feedBackService.postFeedBackTitle(LoginShared.getAccessToken(main),
                    AppDriver.DOCTOR, null, title).execute().body().isFlag());
            for (FeedBackTitleEntity t : FeedBackClient.feedBackService.getFeedBackTitleList(
                    LoginShared.getAccessToken(main), AppDriver.DOCTOR).execute().body().getData()) {
                if (t.getTitle().equals(title)) {
                    return t.getId();
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Reached only when no title in the returned list equals the one just posted.
        throw new AssertionError("no thread " + title);
    }

    /** Taps the thread's "show detail" and waits until it is expanded. */
    private static void openThread(final FeedBackListActivity list, String id) {
        click(groupRow(list, id), R.id.show_detail_tv);
        final int g = groupOf(list, id);
        waitUntil("the thread's messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the tapped group reports that it is expanded.
                return listView(list).isGroupExpanded(g);
            }
        });
    }

    private static void click(Activity activity, int id) {
        AppDriver.click(activity, id);
    }

    /** Taps a view of a list row. */
    private static void click(View row, int id) {
        // performClick returns true only when the view has a click listener, so a row view that
        // does not react fails here.
        assertTrue(row.findViewById(id).performClick());
    }

    private static String text(Activity activity, int id) {
        return AppDriver.text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View row, int id) {
        return AppDriver.text(row, id);
    }

    private static ExpandableListView listView(FeedBackListActivity list) {
        return (ExpandableListView) list.findViewById(R.id.xlistview);
    }

    private static int groupOf(FeedBackListActivity list, String id) {
        ExpandableListView lv = listView(list);
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            // A linear scan over the adapter's groups, comparing ids; an absent id fails the test
            // rather than returning -1.
            if (((FeedBackTitleEntity) lv.getExpandableListAdapter().getGroup(g)).getId().equals(id)) {
                return g;
            }
        }
        throw new AssertionError("no thread " + id + " in the list");
    }

    private static View groupRow(FeedBackListActivity list, String id) {
        // The group position is packed into the long the list uses before it is turned into a flat
        // position.
        return row(list, ExpandableListView.getPackedPositionForGroup(groupOf(list, id)));
    }

    private static View childRow(FeedBackListActivity list, int group, int child) {
        return row(list, ExpandableListView.getPackedPositionForChild(group, child));
    }

    /** Scrolls the row into view and returns it as the list drew it. */
    private static View row(FeedBackListActivity list, long packed) {
        final ExpandableListView lv = listView(list);
        // The flat position counts groups and expanded children together, as the list lays them
        // out.
        final int flat = lv.getFlatListPosition(packed);
        waitUntil("row on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // While a layout is pending the visible range is stale, so the poll waits.
                if (lv.isLayoutRequested()) {
                    return false;
                }
                if (flat >= lv.getFirstVisiblePosition() && flat <= lv.getLastVisiblePosition()) {
                    return true;
                }
                // Scrolls to the row; the next poll checks again once the list has laid out.
                lv.setSelection(flat);
                return false;
            }
        });
        // getChildAt indexes only the drawn rows, so the flat position is made relative to the
        // first visible one.
        return lv.getChildAt(flat - lv.getFirstVisiblePosition());
    }
}
