/*
 * Declares no members of its own; it carries only what it inherits from BaseResponse.
 */
package cn.galnefen.judian.model.response;

import cn.galnefen.image.http.response.BaseResponse;

public class Sms extends BaseResponse {
}
