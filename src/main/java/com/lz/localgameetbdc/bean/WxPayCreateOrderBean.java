/*
 * Read-only reply of order creation: the status plus a nested OrderDataBean holding the fields of
 * a WeChat pay request. orderData is null when the reply omits it, so callers must check both
 * status and null before reading it. timestamp is kept as a String.
 */
package com.lz.localgameetbdc.bean;

/**
 * Reply of createOrder: the WeChat pay request in orderData (prepayid, packagevalue, sign URL-encoded).
 */
public class WxPayCreateOrderBean {
    private int status;
    private OrderDataBean orderData;

    /**
     * It is static so Gson can create it without an enclosing instance.
     */
    public static class OrderDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagevalue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderid;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderid() {
            return orderid;
        }
    }

    public int getStatus() {
        return status;
    }

    public OrderDataBean getOrderData() {
        return orderData;
    }
}
