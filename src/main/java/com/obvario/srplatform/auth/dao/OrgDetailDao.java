/*
 * Data access for OrgDetail records, using only the generic DAO operations.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.OrgDetail;

public interface OrgDetailDao extends BaseGenericDao<OrgDetail> {

}
