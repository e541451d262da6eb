/*
 * Mutable bean pairing a system name with a URL string; setters store values as given without
 * checks.
 */
package com.quavevel.core.dto;

public class SystemDto {
    private String url;
    private String sysName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }
}
