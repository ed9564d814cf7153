// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// BaseReq: a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
