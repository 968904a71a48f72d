/*
 * Receives the current score as an int and the list of score entries.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.judian.model.entity.ScoreList;
import cn.galnefen.view.BaseView;

import java.util.List;

public interface ScoreView extends BaseView {

    void getScore(int score);

    void getScoreList(List<ScoreList> lists);
}
