/*
 * JAX-WS service contract listing CasSystem records and creating, deleting or setting one by id,
 * name and remark.
 */
package com.quavevel.core.casInterface;

import com.quavevel.core.dto.CasSystem;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface IOperateCasSystem {
    List<CasSystem> list();
    boolean createCasSystem(String sysId,String sysName,String sysRemark);
    boolean deleteCasSystem(String sysName);
    boolean setFondSystem(String sysId,String sysName,String sysRemark);
}
