/*
 * Hibernate-backed DictionaryType access that relies entirely on the generic base DAO and is
 * registered as a Spring repository.
 */
package com.obvario.srplatform.baseData.dao.hibernate;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.baseData.dao.DictionaryTypeDao;
import com.obvario.srplatform.baseData.domain.DictionaryType;

import org.springframework.stereotype.Repository;

@Repository
public class DictionaryTypeDaoHibernate extends
		BaseGenericDaoHibernate<DictionaryType> implements
		DictionaryTypeDao {

}
