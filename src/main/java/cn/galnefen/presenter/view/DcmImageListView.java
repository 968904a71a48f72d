package cn.galnefen.presenter.view;

import cn.galnefen.entity.Image;
import cn.galnefen.image.entity.OssUrlResponse;

import java.util.List;

/**
 * Unlike DcmImageView, this does not extend BaseView; every callback carries the study and series
 * ids so the caller can tell which load a result belongs to.
 */
public interface DcmImageListView {
    /*List<Image> images: 图片列表，
    String studyUid: 这一次检查的id,
    String seriesUid: 序列对应id*/
    void getImages(List<Image> images, String token, String studyUid, String seriesUid);

    /*Image image:是这一条记录对应的实体对象,
    String studyUid: 这一次检查的id,
    String seriesUid: 序列对应id*/
    void getImageOssUrl(Image image, String token, String studyUid, String seriesUid, String imageUid, OssUrlResponse response);


    /*Image image:是这一条记录对应的实体对象,
    String studyUid: 这一次检查的id,
    String seriesUid: 序列对应id*/
    void getImageData(Image image, byte[] binaryData, String studyUid, String seriesUid);

    /*返回JSON数据，然后再获取加载一次*/
    void getImageDataAgain(Image image, String studyUid, String seriesUid, String imageUid);
}
