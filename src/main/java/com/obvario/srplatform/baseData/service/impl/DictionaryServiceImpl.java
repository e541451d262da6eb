/*
 * Serves dictionary lookups by delegating to the manager bean "dictionaryManagerImpl".
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.baseData.domain.Dictionary;
import com.obvario.srplatform.baseData.manager.DictionaryManager;
import com.obvario.srplatform.baseData.service.DictionaryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class DictionaryServiceImpl extends BaseGenericServiceImpl<Dictionary> implements DictionaryService {
	@Autowired(required=true)
	@Qualifier("dictionaryManagerImpl")
	private DictionaryManager dictionaryManager;
	
	/**
	 * The type code id is passed on as a group name, so this matches
	 * DictionaryManagerImpl.getListByGroupName and skips the enum-to-group mapping of
	 * getListByEnum.
	 */
	public List<Dictionary> getDictionaryByDictType(
			String dicTypeCodeId) {
		return dictionaryManager.getListByGroupName(dicTypeCodeId);
	}
	
	public void initDictionaryCache() {
		
	}

}
