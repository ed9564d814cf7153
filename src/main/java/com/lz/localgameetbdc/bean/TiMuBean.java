/*
 * Holds one question together with per-user play state. The question fields mirror TiBean, and
 * alongside them sit level counters, a marking flag, a collection flag and the option the user
 * chose. Setters store raw values, while getTimu, the four option getters, getClassname, getStype
 * and getAnswer URL-decode the stored text on every call, so the bean keeps the encoded form;
 * everything else is returned as stored. Numeric state lives in int fields that default to 0,
 * while level counts are Strings that callers must parse before doing arithmetic.
 */
package com.lz.localgameetbdc.bean;

import java.net.URLDecoder;

public class TiMuBean {

    private boolean hasCollection;
    /**
     * status : 0
     * tid : 1
     * timu : %E6%BB%A8%E4%B8%BBA%E4%B8%8A%E5%8E%95%E6%89%80
     * optiona : A%E4%BE%9B%E8%AF%BB%E8%80%85%E5%8A%A0%E6%B7%B1%E5%AF%B9%E4%BD%9C%E8%80%85%E4%BD%9C%E5%93%81%E6%9F%90%E4%B8%80%E6%96%B9%E9%9D%A2%E7%9A%84%E4%BA%86%E8%A7%A3%E3%80%82
     * optionb : B%E5%9C%A8%E4%B8%8A%E5%8E%95%E6%89%80%E5%90%91%E8%AF%BB%E8%80%85%E4%BB%8B%E7%BB%8D%E4%BA%8B%E6%83%85%E7%9A%84%E8%83%8C%E6%99%AF%E3%80%81%E4%BD%9C%E8%80%85%E7%9A%84%E9%82%A3%E4%B8%AA%E5%B9%B4%E4%BB%A3%E3%80%81%E6%89%80%E5%8F%97%E6%95%99%E8%82%B2%E3%80%81%E6%89%80%E5%B1%9E%E5%9C%B0%E5%9F%9F%E3%80%81%E8%A7%84%E5%AE%9A%E6%97%B6%E9%97%B4%E6%9C%89%E5%85%B3%E7%A4%BE%E4%BC%9A%E7%80%BE%E6%BC%AB%E7%AD%89%E3%80%82
     * optionc : C%E5%9C%A8%E8%AF%A5%E4%BD%9C%E5%93%81%E7%9A%84%E8%A8%80%E8%AF%AD%E3%80%81%E5%85%83%E7%B4%A0%E7%AD%89%E9%9A%BE%E7%82%B9%E5%A4%84%EF%BC%8C%E6%8C%87%E5%87%BA%E7%A6%8D%E8%75%8B%E8%A9%9E%EF%BC%88%E6%8C%87%E4%B8%A4%E4%B8%AA%EF%BC%89%E5%85%AC%E6%B1%B9%E3%80%81%E9%97%AA%E9%9B%BE%E3%80%81%E5%90%8E%E6%96%87%E8%BF%98%E6%9C%89%E3%80%91
     * optiond : D%E5%9C%A8%E6%AD%A4%E7%AF%87%E6%96%87%E7%AB%A0%E4%B8%AD%EF%BC%8C%E5%AF%B9%E7%A4%BE%E4%BC%9A%E6%B0%91%E4%BF%97%E3%80%81%E4%BB%BB%E6%84%8F%E9%97%AE%E9%A2%98%E7%9A%84%E8%AF%84%E8%AE%BA%E3%80%82
     * answer : D
     * classid : 1
     * classname : 自我点拨
     * stype : 成语详解
     * slevel : 1
     * next_level_must_vip : 0
     * next_level_need_unlock : 0
     */
    private int datika_isfenlei;
    /**
     * status is an int here although TiBean keeps its status as a String, so the two beans do not
     * carry this field in the same type.
     */
    private int status;
    private String tid;
    private String timu;
    private String optiona;
    private String optionb;
    private String optionc;
    private String optiond;
    private String answer;
    private String classid;
    private String classname;
    private String stype;
    private String slevel;
    /**
     * These two flags are Strings, sampled as 0 in the class comment, so callers test them as
     * text, not as ints or booleans.
     */
    private String next_level_must_vip;
    private String next_level_need_unlock;
    /**
     * Because an int defaults to 0, a bean whose setTi_status is never called reports the 0 state
     * from the comment beside it.
     */
    private int ti_status;//0:已解锁  2：已做对 1：本次解锁
    private int ti_isbiaoji;
    /**
     * The three level fields are Strings, so comparing user_level with total_lv needs parsing
     * first; compared as text, "10" sorts before "9".
     */
    private String user_level;//当前关卡
    private String total_lv;//总关卡数
    private String lv;//当前关卡数
    /**
     * An unset bean reads 0, which the comment beside this field gives as unanswered, so a fresh
     * bean needs no explicit reset.
     */
    private int user_selectOption;//用户答题选项：0未答 1-4

    public int getDatika_isfenlei() {
        return datika_isfenlei;
    }

    public void setDatika_isfenlei(int datika_isfenlei) {
        this.datika_isfenlei = datika_isfenlei;
    }

    public int getUser_selectOption() {
        return user_selectOption;
    }

    public void setUser_selectOption(int user_selectOption) {
        this.user_selectOption = user_selectOption;
    }

    public int getTi_status() {
        return ti_status;
    }

    public void setTi_status(int ti_status) {
        this.ti_status = ti_status;
    }

    public int getTi_isbiaoji() {
        return ti_isbiaoji;
    }

    public void setTi_isbiaoji(int ti_isbiaoji) {
        this.ti_isbiaoji = ti_isbiaoji;
    }

    public String getSlevel() {
        return slevel;
    }

    public void setSlevel(String slevel) {
        this.slevel = slevel;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return URLDecoder.decode(classname);
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getStype() {
        return URLDecoder.decode(stype);
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getTotal_lv() {
        return total_lv;
    }

    public void setTotal_lv(String total_lv) {
        this.total_lv = total_lv;
    }

    public String getNext_level_must_vip() {
        return next_level_must_vip;
    }

    public void setNext_level_must_vip(String next_level_must_vip) {
        this.next_level_must_vip = next_level_must_vip;
    }

    public String getNext_level_need_unlock() {
        return next_level_need_unlock;
    }

    public void setNext_level_need_unlock(String next_level_need_unlock) {
        this.next_level_need_unlock = next_level_need_unlock;
    }

    public boolean isHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getOptiond() {
        return URLDecoder.decode(optiond);
    }

    public void setOptiond(String optiond) {
        this.optiond = optiond;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Each call decodes the stored raw text again with the platform default charset, so the stored
     * value is never changed and repeated reads give the same result.
     */
    public String getTimu() {
        return URLDecoder.decode(timu);
    }

    public void setTimu(String timu) {
        this.timu = timu;
    }

    public String getOptiona() {
        return URLDecoder.decode(optiona);
    }

    public void setOptiona(String optiona) {
        this.optiona = optiona;
    }

    public String getOptionb() {
        return URLDecoder.decode(optionb);
    }

    public void setOptionb(String optionb) {
        this.optionb = optionb;
    }

    public String getOptionc() {
        return URLDecoder.decode(optionc);
    }

    public void setOptionc(String optionc) {
        this.optionc = optionc;
    }

    /**
     * Unlike TiBean.getAnswer, this decodes the answer, so a stored value with '%' escapes or '+'
     * comes back converted, while a plain letter such as D is unchanged.
     */
    public String getAnswer() {
        return URLDecoder.decode(answer);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
