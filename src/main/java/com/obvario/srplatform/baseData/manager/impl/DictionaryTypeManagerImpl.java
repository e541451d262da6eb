/*
 * Manager for DictionaryType entities; every operation comes from BaseManagerImpl, and the class
 * is registered as a Spring repository bean.
 */
package com.obvario.srplatform.baseData.manager.impl;

import com.obvario.core.manager.impl.BaseManagerImpl;
import com.obvario.srplatform.baseData.dao.DictionaryTypeDao;
import com.obvario.srplatform.baseData.domain.DictionaryType;
import com.obvario.srplatform.baseData.manager.DictionaryTypeManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository
public class DictionaryTypeManagerImpl extends
		BaseManagerImpl<DictionaryType> implements DictionaryTypeManager {
	/**
	 * Injected by the bean name "dictionaryTypeDaoHibernate"; with required=true, a missing bean
	 * makes context startup fail.
	 */
	@Autowired(required = true)
	@Qualifier("dictionaryTypeDaoHibernate")
	private DictionaryTypeDao dictionaryTypeDaoHibernate;

}
