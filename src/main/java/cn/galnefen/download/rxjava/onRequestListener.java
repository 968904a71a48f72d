package cn.galnefen.download.rxjava;

/**
 * Description: 请求状态回调接口
 */

public interface onRequestListener<T> {
    /**
     * 接口网络请求成功，返回响应
     */
    void onSuccess(T result);

    /**
     * 接口网络请求失败
     */
    void onHttpError(ApiError apiError);
}
