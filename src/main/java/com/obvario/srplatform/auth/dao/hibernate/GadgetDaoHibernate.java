/*
 * Gadget DAO with no methods of its own; all persistence comes from the generic Hibernate base
 * class.
 */
package com.obvario.srplatform.auth.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.GadgetDao;
import com.obvario.srplatform.auth.domain.Gadget;

import org.springframework.stereotype.Repository;

@Repository
public class GadgetDaoHibernate extends BaseGenericDaoHibernate<Gadget>
		implements GadgetDao {

}
