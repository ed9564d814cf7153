// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// TTCustomController: what the app lets the SDK read from the device.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseAndroidId();
}
