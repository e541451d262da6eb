/*
 * Mutable bean for one registered system, with an id, a name and a free-text remark. It has no
 * validation or logic: each field starts null and changes only through its setter.
 */
package com.quavevel.core.dto;

/**
 * Plain bean describing one system registered with the SSO centre.
 */
public class CasSystem {
    private String objId;
    private String sysName;
    private String sysRemark;

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysRemark() {
        return sysRemark;
    }

    public void setSysRemark(String sysRemark) {
        this.sysRemark = sysRemark;
    }
}
