/*
 * Score screen that shows the user's total score, today's score and a list of score entries
 * grouped into today and earlier. Loading is chained: onCreate asks the presenter for the total,
 * the getScore callback shows it and only then requests the entry list, and getScoreList fills in
 * today's total and the grouped list. The adapter is bound once to scoreShareList, which is then
 * refilled in place.
 */
package cn.galnefen.judian.display.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galnefen.base.BaseActivity;
import cn.galnefen.judian.R;
import cn.galnefen.judian.display.adapter.ScoreAdapter;
import cn.galnefen.judian.display.util.Navigator;
import cn.galnefen.judian.display.view.ScoreView;
import cn.galnefen.judian.model.entity.ScoreList;
import cn.galnefen.judian.model.entity.ScoreShare;
import cn.galnefen.judian.presenter.contract.IScorePresenter;
import cn.galnefen.judian.presenter.implement.ScorePresenter;
import cn.galnefen.userinfo.LoginShared;
import cn.galnefen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener, ScoreView {

    protected TextView totalScoreTv;
    protected TextView todayScoreTv;
    protected RecyclerView listView;
    private ScoreAdapter adapter;
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled rather than
     * replaced, followed by notifyDataSetChanged.
     */
    private List<ScoreShare> scoreShareList = new ArrayList<>();
    private IScorePresenter presenter;
    private List<ScoreList> scoreLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initBackBtn();
        initTitle();
        initView();
        presenter = new ScorePresenter(this, this);
        // The layout manager and adapter are set before the request, so there is a list ready for
        // the results to fill.
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreAdapter(scoreShareList, this);
        listView.setAdapter(adapter);
        presenter.getScore(LoginShared.getAccessToken(this));
    }

    private void initView() {
        totalScoreTv = (TextView) findViewById(R.id.my_score_total_score);
        todayScoreTv = (TextView) findViewById(R.id.my_score_today_score);
        listView = (RecyclerView) findViewById(R.id.my_score_list);
        TextView scoreRules = (TextView) findViewById(R.id.score_rules);
        scoreRules.setOnClickListener(this);

    }

    protected void goScoreRules() {
        // Opens a page bundled in the app's assets, titled with the score_rules string.
        Navigator.WebViewNavigator.loadUrl(this, getString(R.string.score_rules), "file:///android_asset/score_rules.html");

    }

    @Override
    public void error(String error) {
        showDialog(error);
    }

    @Override
    public void getScore(int score) {
        totalScoreTv.setText(String.valueOf(score));
        // The entry list is requested only from here, so it is fetched only after the total has
        // been delivered.
        presenter.scoreList(LoginShared.getAccessToken(this));
    }

    @Override
    public void getScoreList(List<ScoreList> scoreList) {
        scoreLists.clear();
        scoreLists.addAll(scoreList);
        todayScoreTv.setText(String.valueOf(getTodayScore(scoreLists)));
        scoreShareList.clear();
        scoreShareList.addAll(initData(scoreList));
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums the scores of entries whose time TimeUtils.isToday accepts; for example, today's 5 and
     * 3 plus an older 10 give 8, and an empty list gives 0.
     */
    private int getTodayScore(List<ScoreList> scoreLists) {
        int todayScore = 0;
        for (ScoreList scoreList : scoreLists) {
            if (TimeUtils.isToday(scoreList.getTime())) {
                todayScore += scoreList.getScore();
            }

        }
        return todayScore;
    }

    /**
     * Splits entries into a "今天" group and a "以前" group, keeping input order within each; a group
     * with no entries is left out, so the result has zero, one or two groups, with today's first.
     */
    private List<ScoreShare> initData(List<ScoreList> scoreLists) {
        List<ScoreShare> scoreShares = new ArrayList<>();
        List<ScoreList> today = new ArrayList<ScoreList>();
        List<ScoreList> before = new ArrayList<ScoreList>();
        for (ScoreList scoreList : scoreLists) {
            if (TimeUtils.isToday(scoreList.getTime())) {
                today.add(scoreList);
            } else {
                before.add(scoreList);
            }

        }
        if (today.size() > 0) {
            ScoreShare todayShare = new ScoreShare();
            todayShare.setScoreLists(today);
            todayShare.setData("今天");
            scoreShares.add(todayShare);
        }
        if (before.size() > 0) {
            ScoreShare beforeShare = new ScoreShare();
            beforeShare.setScoreLists(before);
            beforeShare.setData("以前");
            scoreShares.add(beforeShare);
        }
        return scoreShares;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.score_rules:
                goScoreRules();
                break;
            default:
                break;
        }
    }
}
