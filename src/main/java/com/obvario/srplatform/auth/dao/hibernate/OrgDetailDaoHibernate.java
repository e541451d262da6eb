/*
 * OrgDetail DAO with no methods of its own; all persistence comes from the generic Hibernate base
 * class.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.OrgDetailDao;
import com.obvario.srplatform.auth.domain.OrgDetail;

import org.springframework.stereotype.Repository;

@Repository
public class OrgDetailDaoHibernate extends
		BaseGenericDaoHibernate<OrgDetail> implements OrgDetailDao {


}
