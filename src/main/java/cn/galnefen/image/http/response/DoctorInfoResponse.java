package cn.galnefen.image.http.response;

/**
 * Answer of real/info when asked for the report's doctor. Only its flag and msg are read; the
 * doctor's data is taken from the stored UserInfo instead.
 */
public class DoctorInfoResponse extends BaseResponse {
}
