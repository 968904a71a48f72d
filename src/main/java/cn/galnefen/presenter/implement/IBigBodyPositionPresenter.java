package cn.galnefen.presenter.implement;

public interface IBigBodyPositionPresenter {
    void getBigBodyPosition(String token, String modality);

    /**
     * The small lookup also needs bigPart and position besides token and modality.
     */
    void getSmallBodyPosition(String token, String modality, String bigPart, int position);

    void getCheckWay(String token);
}
