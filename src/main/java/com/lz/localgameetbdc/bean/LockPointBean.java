package com.lz.localgameetbdc.bean;

/**
 * A locked scene of the app config (locked_points); unlock is the computed result.
 */
public class LockPointBean {
    private String scene;
    private String locktype;
    /**
     * false after parsing. It holds the computed result only once setUnlock has run.
     */
    private boolean unlock;

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }

    public String getLocktype() {
        return locktype;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }
}
