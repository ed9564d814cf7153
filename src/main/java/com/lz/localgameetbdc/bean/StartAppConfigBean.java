/*
 * Holds the startup configuration as a flat set of fields, each with a getter and setter and no
 * logic of its own, so every accessor reads or writes its field directly. Field names keep the
 * underscore keys shown in the class comment below. Ad slot settings come as two parallel groups
 * of code ids, one prefixed csj_ and one gdt_, beside four *_plat_cfg strings whose sample value
 * in that comment is csj. Two lists of nested beans, LockPointBean and TjPointBean entries, sit
 * alongside the scalar settings.
 */
package com.lz.localgameetbdc.bean;

import java.util.List;

/**
 * status : 1
 * msg : 操作提示信息
 * kp_plat_cfg : csj
 * aw_plat_cfg : csj
 * qp_plat_cfg : csj
 * cp_plat_cfg : csj
 * csj_kp_codeid : 开屏ID
 * csj_aw_codeid : 激励视频ID
 * csj_qp_codeid : 全屏视频ID
 * csj_cp_codeid : 插屏视频ID
 * csj_xxl_codeid: 信息流ID
 * gdt_kp_codeid : 开屏ID
 * gdt_aw_codeid : 激励ID
 * gdt_qp_codeid : 全屏ID
 * gdt_cp_codeid : 插屏ID
 * gdt_bn_codeid : BANNER ID
 */

public class StartAppConfigBean {
    /**
     * An int rather than a String like most fields here, so an unset bean reports 0, not null; the
     * class comment shows 1 as a sample.
     */
    private int status;
    private String msg;
    /**
     * The only long field; like status it defaults to 0, so a caller cannot tell a value that was
     * never set from an explicit 0.
     */
    private long kp_cd_sec;
    /**
     * These four settings are free-form Strings; nothing here checks them against the csj and gdt
     * prefixes used by the code id fields, so any matching is left to the caller.
     */
    private String kp_plat_cfg;
    private String aw_plat_cfg;
    private String qp_plat_cfg;
    private String cp_plat_cfg;
    private String show_smrz_dlg;
    private String csj_kp_codeid;
    private String csj_aw_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    /**
     * The csj group has an xxl id where the gdt group below has a bn id instead, so each group
     * covers five slots, but not the same five.
     */
    private String csj_xxl_codeid;
    private String gdt_kp_codeid;
    private String gdt_aw_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String gdt_bn_codeid;
    /**
     * Both lists stay null until their setters run, so an empty list and one that was never set
     * are different states here.
     */
    private List<LockPointBean> locked_points;
    private List<TjPointBean> tj_points;
    /**
     * show_pay_confirm and force_active are Strings, not booleans, so any yes/no reading of them
     * is a string comparison done by callers.
     */
    private String show_pay_confirm;
    private String share_text;
    private String force_active;
    private String oaid_cert;


    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getForce_active() {
        return force_active;
    }

    public void setForce_active(String force_active) {
        this.force_active = force_active;
    }

    public String getOaid_cert() {
        return oaid_cert;
    }

    public void setOaid_cert(String oaid_cert) {
        this.oaid_cert = oaid_cert;
    }

    public String getShow_pay_confirm() {
        return show_pay_confirm;
    }

    public void setShow_pay_confirm(String show_pay_confirm) {
        this.show_pay_confirm = show_pay_confirm;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; the same holds for getLocked_points.
     */
    public List<TjPointBean> getTj_points() {
        return tj_points;
    }

    public void setTj_points(List<TjPointBean> tj_points) {
        this.tj_points = tj_points;
    }

    public List<LockPointBean> getLocked_points() {
        return locked_points;
    }

    public void setLocked_points(List<LockPointBean> locked_points) {
        this.locked_points = locked_points;
    }

    public long getKp_cd_sec() {
        return kp_cd_sec;
    }

    public void setKp_cd_sec(long kp_cd_sec) {
        this.kp_cd_sec = kp_cd_sec;
    }

    public String getShow_smrz_dlg() {
        return show_smrz_dlg;
    }

    public void setShow_smrz_dlg(String show_smrz_dlg) {
        this.show_smrz_dlg = show_smrz_dlg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public void setKp_plat_cfg(String kp_plat_cfg) {
        this.kp_plat_cfg = kp_plat_cfg;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public void setAw_plat_cfg(String aw_plat_cfg) {
        this.aw_plat_cfg = aw_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public void setQp_plat_cfg(String qp_plat_cfg) {
        this.qp_plat_cfg = qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public void setCp_plat_cfg(String cp_plat_cfg) {
        this.cp_plat_cfg = cp_plat_cfg;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public void setCsj_kp_codeid(String csj_kp_codeid) {
        this.csj_kp_codeid = csj_kp_codeid;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public void setCsj_qp_codeid(String csj_qp_codeid) {
        this.csj_qp_codeid = csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public void setCsj_xxl_codeid(String csj_xxl_codeid) {
        this.csj_xxl_codeid = csj_xxl_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public void setGdt_kp_codeid(String gdt_kp_codeid) {
        this.gdt_kp_codeid = gdt_kp_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public void setGdt_qp_codeid(String gdt_qp_codeid) {
        this.gdt_qp_codeid = gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getGdt_bn_codeid() {
        return gdt_bn_codeid;
    }

    public void setGdt_bn_codeid(String gdt_bn_codeid) {
        this.gdt_bn_codeid = gdt_bn_codeid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
