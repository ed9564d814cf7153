package com.lz.localgameetbdc.bean;

/**
 * An action for ClickUtil: method names it, config is its JSON text (e.g. {"url":...}).
 */
public class ClickBean {
    private String method;
    /**
     * Kept as raw JSON text and not parsed here.
     */
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }
}
