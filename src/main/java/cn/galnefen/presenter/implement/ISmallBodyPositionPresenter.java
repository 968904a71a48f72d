package cn.galnefen.presenter.implement;

public interface ISmallBodyPositionPresenter {
    /**
     * Takes bigBodyPart, where IBigBodyPositionPresenter's version takes splitPos and bodykey.
     */
    void getSmallBodyPosition(String token, String uuid, String bigBodyPart);
}
