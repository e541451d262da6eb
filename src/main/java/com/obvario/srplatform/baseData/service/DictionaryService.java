/*
 * Service contract for dictionary entries that adds cache initialisation and lookup by dictionary
 * type to the generic service operations.
 */
package com.obvario.srplatform.baseData.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.baseData.domain.Dictionary;

import java.util.List;

/**
 * 数据字典服务接口。
 */
public interface DictionaryService extends BaseGenericService<Dictionary> {

	/**
	 * 初始化数据字典缓存。
	 */
	public	 void initDictionaryCache();
	
	/**
	 * DictionaryServiceImpl treats the argument as a dictionary group name.
	 */
	public List<Dictionary> getDictionaryByDictType(String dicTypeCodeId);
}
