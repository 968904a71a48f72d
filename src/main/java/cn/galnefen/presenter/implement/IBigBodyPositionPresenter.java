package cn.galnefen.presenter.implement;

public interface IBigBodyPositionPresenter {
    void getBigBodyPosition(String token, String uuid);

    /**
     * The small lookup also needs splitPos and bodykey besides token and uuid.
     */
    void getSmallBodyPosition(String token, String uuid, String splitPos, int bodykey);

    void getCheckWay(String token);
}
