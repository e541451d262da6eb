/*
 * Spring service for DictionaryType with no methods of its own; all operations are inherited from
 * BaseGenericServiceImpl.
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.baseData.domain.DictionaryType;
import com.obvario.srplatform.baseData.manager.DictionaryTypeManager;
import com.obvario.srplatform.baseData.service.DictionaryTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class DictionaryTypeServiceImpl extends BaseGenericServiceImpl<DictionaryType> implements DictionaryTypeService {
	/**
	 * Injected by the name "dictionaryTypeManagerImpl", Spring's default bean name for
	 * DictionaryTypeManagerImpl.
	 */
	@Autowired(required=true)
	@Qualifier("dictionaryTypeManagerImpl")
	private DictionaryTypeManager dictionaryTypeManager;
}
