/*
 * JAX-WS service contract that lists CasUser records, creates one under a system name, and deletes
 * by objId.
 */
package com.quavevel.core.casInterface;

import com.quavevel.core.dto.CasUser;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface IOperateCasUser {
    List<CasUser> list();
    boolean create(String sysName,String objId,String casUserId,String casUserName);
    boolean delete(String objId);
}
