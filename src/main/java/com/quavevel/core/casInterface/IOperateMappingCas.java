/*
 * JAX-WS service contract for listing CasMapping records and creating or deleting one.
 */
package com.quavevel.core.casInterface;

import com.quavevel.core.dto.CasMapping;

import java.util.List;

import javax.jws.WebService;

@WebService
public interface IOperateMappingCas {
    List<CasMapping> list();
    boolean createMappingCas(String objId,String casSystemId,String functionCode,String clientSystemCode,String userId);
    /**
     * Deletion takes the same keys as creation except userId.
     */
    boolean deleteMappingCas(String objId,String casSystemId,String functionCode,String clientSystemCode);

}
