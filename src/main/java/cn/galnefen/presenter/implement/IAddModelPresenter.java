/*
 * Declares a single request for model data, authorized by a token.
 */
package cn.galnefen.presenter.implement;

public interface IAddModelPresenter {
    void getModelData(String token);
}
