/*
 * Response type that adds a single ImageBean payload, held in the page field, to what BaseResponse
 * carries.
 */
package cn.galnefen.sdjudian.entity;

public class ImageResponse extends BaseResponse {

    private ImageBean page;

    public ImageBean getPage() {
        return page;
    }

    public void setPage(ImageBean page) {
        this.page = page;
    }
}
