/*
 * Mutable bean that holds, under one objId, a CasSystem plus two user id strings, one SSO-side and
 * one local; every field is read and written only through its plain accessor.
 */
package com.quavevel.core.dto;

public class CasMapping {
    private String objId;
    /**
     * Holds the whole CasSystem object rather than just an id string.
     */
    private CasSystem sys;
    private String ssoUserId;
    private String localUserId;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public CasSystem getSys() {
        return sys;
    }

    public void setSys(CasSystem sys) {
        this.sys = sys;
    }

    public String getSsoUserId() {
        return ssoUserId;
    }

    public void setSsoUserId(String ssoUserId) {
        this.ssoUserId = ssoUserId;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }
}
