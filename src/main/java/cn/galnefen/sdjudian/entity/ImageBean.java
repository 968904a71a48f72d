/*
 * Wraps the image list of one page; getImage hands back the stored list itself, so changes to it
 * reach this object.
 */
package cn.galnefen.sdjudian.entity;

import cn.galnefen.entity.Image;

import java.util.List;

/**
 * fs/image/list回答的page：一个序列的全部图片.
 */
public class ImageBean {
    private List<Image> image;

    public List<Image> getImage() {
        return image;
    }
}
