package cn.galnefen.feedback.response;

import cn.galnefen.image.http.response.BaseResponse;

/**
 * 新建意见反馈响应类：只有 flag 和 msg
 */
public class FeedBackNewTitleResponse extends BaseResponse {
}
