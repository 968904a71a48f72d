package cn.galnefen.download.rxjava;

/**
 * Description: 接口网络请求失败，交给{@link onRequestListener#onHttpError}
 */
public class ApiError {
}
