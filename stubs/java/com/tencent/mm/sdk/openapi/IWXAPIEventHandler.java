/*
 * Stand-in for the WeChat SDK (see BaseReq): told of the requests and answers WeChat hands back.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
