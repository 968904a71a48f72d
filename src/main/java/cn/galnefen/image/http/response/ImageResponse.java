/*
 * Adds to the BaseResponse flag and msg one list of Image entries in the field image.
 */
package cn.galnefen.image.http.response;

import cn.galnefen.entity.Image;

import java.util.List;

/**
 * image/download的回答：一个序列的全部图片.
 */
public class ImageResponse extends BaseResponse {
    private List<Image> image;

    public List<Image> getImage() {
        return image;
    }
}
