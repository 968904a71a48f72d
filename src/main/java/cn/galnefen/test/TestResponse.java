package cn.galnefen.test;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * image/downloads的回答，TestService用.
 */
public class TestResponse extends BaseResponse {
}
