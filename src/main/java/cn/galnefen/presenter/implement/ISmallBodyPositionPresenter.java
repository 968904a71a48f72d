package cn.galnefen.presenter.implement;

public interface ISmallBodyPositionPresenter {
    /**
     * Takes bigBodyPart, where IBigBodyPositionPresenter's version takes bigPart and position.
     */
    void getSmallBodyPosition(String token, String uuid, String bigBodyPart);
}
