/*
 * Stand-in for the WeChat SDK (not available to this build): the web page a shared message links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
