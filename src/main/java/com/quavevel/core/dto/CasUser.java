/*
 * Mutable bean for one user record within a CasSystem: an objId, an SSO user name and a password,
 * each with a plain getter and setter.
 */
package com.quavevel.core.dto;

public class CasUser {
    private CasSystem sys;
    private String objId;
    private String ssoUserName;
    private String password;

    public CasSystem getSys() {
        return sys;
    }

    public void setSys(CasSystem sys) {
        this.sys = sys;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getSsoUserName() {
        return ssoUserName;
    }

    public void setSsoUserName(String ssoUserName) {
        this.ssoUserName = ssoUserName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The value is stored and returned exactly as passed in; no hashing or masking happens here.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
