package cn.galnefen.presenter.view;

import cn.galnefen.entity.DcmImageEntity;
import cn.galnefen.entity.Image;
import cn.galnefen.image.entity.OssUrlResponse;
import cn.galnefen.view.BaseView;

import java.util.List;

/**
 * Callback set for loading DICOM images: list, storage URL, raw bytes, viewer data, and a retry
 * when JSON comes back.
 */
public interface DcmImageView extends BaseView {
    /*List<Image> images: 图片列表*/
    void getImages(List<Image> images);

    /*Image image:是这一条记录对应的实体对象,
    String studyUid: 这一次检查的id,*/
    void getImageOssUrl(Image image, String studyUid, String code, OssUrlResponse response);

    /*Image image:是这一条记录对应的实体对象,
     byte[] binaryData: 吧dcm 文件的二周转转换成 byte[] 数然后传递过来*/
    void getImageData(Image image, byte[] binaryData);

    /*
      传递jd-viewer需要用到的数据
    */
    void getImageTempData(DcmImageEntity entity);

    /*返回JSON数据，然后再获取加载一次*/
    void getImageDataAgain(Image image, String imageUid);
}
