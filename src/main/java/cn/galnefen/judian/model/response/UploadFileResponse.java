/*
 * Adds one read-only path string to the common response fields for an upload result.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * 上传文件的结果：服务器上的路径，显示时接在 Configs.UPLOAD_HOST 后
 */
public class UploadFileResponse extends BaseResponse {
    private String path;

    public String getPath() {
        return path;
    }
}
