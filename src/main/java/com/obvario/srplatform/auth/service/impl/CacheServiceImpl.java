/*
 * Fills the resource, menu, dictionary and organization caches by delegating to the manager that
 * owns each one.
 */
package com.obvario.srplatform.auth.service.impl;

import com.obvario.srplatform.auth.manager.MenuManager;
import com.obvario.srplatform.auth.manager.OrganizationManager;
import com.obvario.srplatform.auth.manager.ResourceManager;
import com.obvario.srplatform.auth.service.CacheService;
import com.obvario.srplatform.baseData.manager.DictionaryManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 缓存服务实现类
 */
@Service
public class CacheServiceImpl implements CacheService {

	@Autowired(required = false)
	private ResourceManager resourceManager;
	@Autowired(required = false)
	private MenuManager menuManager;
	@Autowired(required = false)
	private DictionaryManager dictionaryManager;
	@Autowired(required = false)
	private OrganizationManager orgnizationManager;

	/**
	 * 初始化相关缓存数据
	 */
	public void initCache() {
		// The calls run in a fixed order: resources, menus, dictionaries, organizations. Each
		// manager is injected optionally, so a missing bean leaves its field null and initCache
		// fails at that call.
		resourceManager.intResourceCache();
		menuManager.intMenuCache();
		dictionaryManager.intDictionaryCache();
		orgnizationManager.intOrgnizationCache();
	}

}
