/*
 * Holds one question row as Strings: an id, a stem, four options, an answer and grouping fields.
 * The setters store values as given. The getters for the stem, the four options, stype and
 * classname pass the stored text through URLDecoder on each call, so the bean keeps the
 * URL-encoded form and only readers see decoded text. The remaining getters, including getAnswer,
 * return the stored value unchanged.
 */
package com.lz.localgameetbdc.bean;

import java.net.URLDecoder;

public class TiBean {


    /**
     * tid : 1
     * timu : 我和熊猫有什么区别
     * optiona : A、熊猫都有黑白！
     * optionb : B、熊猫我约你
     * optionc : C、熊猫没有我帅
     * optiond :
     * answer : C
     * sort : 1
     * classid : 1
     * stype : %E6%84%9A%E4%BA%BA%E8%B0%9C%E8%AF%AD
     * classid1 : 1
     * classname : %E5%98%B2%E8%AE%BD
     * slevel : 1
     * status : 1
     * sort1 : 1
     * locktype : 0
     */

    private String tid;
    private String timu;
    private String optiona;
    private String optionb;
    private String optionc;
    private String optiond;
    private String answer;
    private String sort;
    private String classid;
    private String stype;
    private String classid1;
    private String classname;
    private String slevel;
    private String status;
    private String sort1;
    private String locktype;
    public void setTid(String tid) {
        this.tid = tid;
    }
    public String getTid() {
        return tid;
    }

    /**
     * Stores the text as given; if already-decoded text containing '%' or '+' is set here, getTimu
     * will decode it again and alter it.
     */
    public void setTimu(String timu) {
        this.timu = timu;
    }
    /**
     * Decodes on every call rather than once, so reading twice never double-decodes. The
     * one-argument decode uses the platform default charset and turns '+' into a space, so a
     * stored "a+b" comes back as "a b".
     */
    public String getTimu() {
        return URLDecoder.decode(timu);
    }

    public void setOptiona(String optiona) {
        this.optiona = optiona;
    }
    public String getOptiona() {
        return URLDecoder.decode(optiona);
    }

    public void setOptionb(String optionb) {
        this.optionb = optionb;
    }
    public String getOptionb() {
        return URLDecoder.decode(optionb);
    }

    public void setOptionc(String optionc) {
        this.optionc = optionc;
    }
    public String getOptionc() {
        return URLDecoder.decode(optionc);
    }

    public void setOptiond(String optiond) {
        this.optiond = optiond;
    }
    public String getOptiond() {
        return URLDecoder.decode(optiond);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
    /**
     * Unlike TiMuBean.getAnswer, the answer is returned raw here, not URL-decoded.
     */
    public String getAnswer() {
        return answer;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
    public String getSort() {
        return sort;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
    public String getClassid() {
        return classid;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }
    public String getStype() {
        return URLDecoder.decode(stype);
    }

    public void setClassid1(String classid1) {
        this.classid1 = classid1;
    }
    public String getClassid1() {
        return classid1;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
    public String getClassname() {
        return URLDecoder.decode(classname);
    }

    public void setSlevel(String slevel) {
        this.slevel = slevel;
    }
    public String getSlevel() {
        return slevel;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setSort1(String sort1) {
        this.sort1 = sort1;
    }
    public String getSort1() {
        return sort1;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }
    public String getLocktype() {
        return locktype;
    }
}
