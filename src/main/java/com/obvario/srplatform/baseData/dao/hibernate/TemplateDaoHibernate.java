/*
 * Hibernate-backed Template access that relies entirely on the generic base DAO.
 */
package com.obvario.srplatform.baseData.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.baseData.dao.TemplateDao;
import com.obvario.srplatform.baseData.domain.Template;

public class TemplateDaoHibernate extends BaseGenericDaoHibernate<Template>
		implements TemplateDao {

}
