/*
 * Carries the channel uid and ext strings that ProxyHttpHelp.postLogin sends; a null value is left
 * out of that form.
 */
package com.torleren.proxy;

/**
 * 渠道登录结果：uid 和渠道的扩展信息（JSON）。
 */
public class ProxyLoginInfo {
    private String uid;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
