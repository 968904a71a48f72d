package cn.galnefen.presenter.implement;

public interface IAddModelThreePresenter {
    /**
     * dataId is a plain int; this interface does not restrict its values.
     */
    void getLastModel(String token, int dataId);
}
