// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is an outside ad service and not rebuilt here.
// CSJAdError: why a splash ad failed.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
