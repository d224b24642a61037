// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the API object.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /**
     * Only registerApp exists in this stub; the WeChat SDK API also has sendReq, handleIntent and
     * isWXAppInstalled.
     */
    boolean registerApp(String appId);
}
