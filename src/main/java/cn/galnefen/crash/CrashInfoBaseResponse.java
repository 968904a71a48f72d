package cn.galnefen.crash;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * Answer of msg/save: the envelope only; flag true means the crash file was received.
 */
public class CrashInfoBaseResponse extends BaseResponse {
}
