/*
 * Carries only the numeric result code that callers read to tell success from failure.
 */
package cn.galnefen.sdjudian.entity;

/**
 * 山东接口的回答：code为200表示成功，其余见ErrorCodeUtils.
 */
public class BaseResponse {
    private int code;

    public int getCode() {
        return code;
    }
}
