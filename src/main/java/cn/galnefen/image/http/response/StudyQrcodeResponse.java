package cn.galnefen.image.http.response;

/**
 * Answer of study/qrcode, asked before a report is written: flag false (with msg) when the study
 * may not be written now, for example while another doctor writes it.
 */
public class StudyQrcodeResponse extends BaseResponse {

    private String qrcode;

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
