package cn.galnefen.sdjudian.entity;

/**
 * 山东接口的分页回答，分页内容在子类的page里.
 */
public class BaseListResponse extends BaseResponse {
}
