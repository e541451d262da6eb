/*
 * Service contract with one operation, initCache, for setting up a cache.
 */
package com.obvario.srplatform.auth.service;

public interface CacheService{
	 /**
     * 初始化缓存
     */
    void initCache();

}
