/*
 * Reply holder with the status and a list of nested ItemsBean wares, all read-only. nprice and
 * oprice are Strings, so callers parse them or show them as text. items stays null if the reply
 * lacks it.
 */
package com.lz.localgameetbdc.bean;

import java.util.List;

/**
 * Reply of getVipWares; the texts of an item are URL-encoded, canbuy "1" = can be bought.
 */
public class VipWaresBean {
    private int status;
    private List<ItemsBean> items;

    /**
     * It is static so Gson can build it without an outer instance.
     */
    public static class ItemsBean {
        private String waresid;
        private String waresname;
        private String nprice;
        private String oprice;
        private String tag;
        private String canbuy;
        private String buymsg;

        public String getWaresid() {
            return waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public String getNprice() {
            return nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public String getTag() {
            return tag;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public String getBuymsg() {
            return buymsg;
        }
    }

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }
}
