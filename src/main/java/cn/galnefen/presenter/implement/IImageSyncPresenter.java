/*
 * Declares uploading CT values and fetching saved drawing values by uuid.
 */
package cn.galnefen.presenter.implement;

public interface IImageSyncPresenter {
    void saveCtValue(String token, String images);

    void showCtValue(String token, final String uuid);
}
