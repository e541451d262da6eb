/*
 * Data access for Gadget records, using only the generic DAO operations.
 */
package com.obvario.srplatform.auth.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.auth.domain.Gadget;

public interface GadgetDao extends BaseGenericDao<Gadget> {

}
