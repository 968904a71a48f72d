/*
 * Receives real-name data as a Real, or an error message.
 */
package cn.galnefen.judian.display.view;

import cn.galnefen.judian.model.entity.Real;

public interface RealNameOneView {

    void getReal(Real info);

    void error(String msg);
}
