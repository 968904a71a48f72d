/*
 * Receives the list of Offic entries for the second real-name step.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.judian.model.entity.Offic;
import cn.galnefen.view.BaseView;

import java.util.List;

public interface RealNameTwoView extends BaseView {

    void getOffice(List<Offic> info);
}
