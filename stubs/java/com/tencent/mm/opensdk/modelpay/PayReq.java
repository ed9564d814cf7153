// Stand-in for the WeChat SDK (com.tencent.mm.opensdk: sign-in and billing), an outside service not rebuilt here.
// PayReq: a payment request for an order the app's server created; extData comes back in the PayResp.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
