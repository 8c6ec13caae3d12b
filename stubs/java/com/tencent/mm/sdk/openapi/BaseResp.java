/*
 * Stand-in for the WeChat SDK, a share service that is not rebuilt here: written from this app's
 * calls. A message between the app and WeChat; this stand-in never delivers one.
 */
package com.tencent.mm.sdk.openapi;

public class BaseResp {
}
