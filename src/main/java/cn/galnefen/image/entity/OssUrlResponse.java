/*
 * Inherits flag and msg from BaseResponse and adds only the url field with a getter.
 */
package cn.galnefen.image.entity;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * download/url的回答：flag为true时url是这张图片数据的下载地址.
 */
public class OssUrlResponse extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
