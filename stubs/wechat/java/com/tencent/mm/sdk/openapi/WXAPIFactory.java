/*
 * Stand-in for the WeChat SDK (not available to this build), with only the members ShareToWx
 * calls. The API it makes acts as an installed WeChat that accepts every request, and keeps the
 * last request in WXAPIFactory.lastReq, where a run can read it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /**
     * The last request sent through any API made here; null until one is sent. Written by the
     * sending thread, so it is volatile.
     */
    public static volatile SendMessageToWX.Req lastReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }
}
