/*
 * Stand-in for the WeChat SDK (not available to this build): the API handle ShareToWx talks to,
 * with only the members it calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /**
     * True when WeChat is on the device; ShareToWx only offers sharing then.
     */
    boolean isWXAppInstalled();

    /**
     * Hands the request to WeChat; true when it was handed over.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
