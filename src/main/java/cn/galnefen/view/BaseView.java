package cn.galnefen.view;

/**
 * What every screen offers its presenter: show an error, a loading hint, and take the hint away.
 */
public interface BaseView {

    void error(String error);

    void loading(String msg);

    void dismissDialog();
}
