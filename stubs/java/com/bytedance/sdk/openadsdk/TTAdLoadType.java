// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// TTAdLoadType: what a load is for.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
