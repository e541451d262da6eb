/*
 * Gives one access point to two caches: a Spring Security UserCache for user details, and a
 * ResourceCache whose entries are keyed by resource URL. initResourceCache fills the resource
 * cache once from resourceDao, re-reads each resource by id through the inherited Hibernate DAO,
 * and stores it. The cacheInitialized flag prevents later reloads. Both caches arrive by
 * constructor or setter and must be set before any method that uses them.
 */
package com.obvario.plugin.acegi;

import com.obvario.core.dao.hibernate.BaseGenericDaoHibernate;
import com.obvario.srplatform.auth.dao.ResourceDao;
import com.obvario.srplatform.auth.domain.Resource;
import com.obvario.srplatform.auth.domain.Role;

import java.util.List;

import org.hibernate.cache.CacheException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.providers.dao.UserCache;
import org.springframework.security.providers.dao.cache.EhCacheBasedUserCache;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.stereotype.Repository;

/**
 * CacheManager
 * 管理Authentication Cache。
 * 因为自定义了userCache和resourceCache,所以需要提供接口来供用户操作authentication相关cache。
 * 
 */
@Repository
public class AcegiCacheManager extends BaseGenericDaoHibernate<Resource>
		{
	@Autowired(required = false)
	@Qualifier("resourceDaoHibernate")
	private ResourceDao resourceDao;

	private UserCache userCache;
	private ResourceCache resourceCache;

	/**
	 * This flag is set only after every resource has been stored. If the load throws, it stays
	 * false and the next call retries; setting it to false forces a reload.
	 */
	private boolean cacheInitialized = false;

	public AcegiCacheManager() {

	}

	public AcegiCacheManager(UserCache userCache) {
		this.userCache = userCache;
	}

	public void removeUser(String username){
		userCache.removeUserFromCache(username);
	}

	public UserDetails getUser(String username){
		return userCache.getUserFromCache(username);
	}

	public void addUser(UserDetails user){
		userCache.putUserInCache(user);
	}

	/**
	 * The entry for the given username is removed before the new user is put. If the username
	 * differs from user's own name, the old key is dropped and the new user is stored under its
	 * own name.
	 */
	public void updateUser(String username, UserDetails user){
		removeUser(username);
		userCache.putUserInCache(user);
	}

	@SuppressWarnings("unchecked")
	public List<String> getAllUsers() throws IllegalStateException, CacheException{
		// The user cache must be an EhCacheBasedUserCache, or this cast throws ClassCastException.
		// The underlying Ehcache keys are returned through an unchecked cast to List<String>.
		EhCacheBasedUserCache ehUserCache = (EhCacheBasedUserCache) userCache;
	    return ehUserCache.getCache().getKeys();
	}

	public void initResourceCache() {
		if (!cacheInitialized) {
			synchronized (this) {
				List<Resource> resources = this.resourceDao.getAll("objId",
						true);
				for (Resource resource : resources) {
					// 重新加载资源并放入缓存
					resourceDetailsInCache(resource);
				}
				cacheInitialized = true;
			}
		}
	}

	private void resourceDetailsInCache(Resource resource) {
		// The resource is re-read by objId through this DAO's inherited get, so the cache holds
		// that loaded instance rather than the caller's object.
		resource = super.get(resource.getObjId());
		resourceCache.putResourceInCache(resource);
	}

	public void modifyResourceInCache(Resource resource) {
		// An existing entry under the resource's current URL is removed first. The resource is
		// then re-read and cached again.
		ResourceDetails rd = resourceCache
				.getResourceFromCache(resource.getUrl());
		if (rd != null) {
			// 先删除该资源
			resourceCache.removeResourceFromCache(resource.getUrl());
		}
		resourceDetailsInCache(resource);
	}

	public void removeResource(String resourceStr){
		resourceCache.removeResourceFromCache(resourceStr);
	}

	public void modifyRoleInCache(Role role) {
	}

	public List<Resource> getUrlResStrings(){
		return resourceCache.getUrlResStrings();
	}

	public List<String> getFunctions() {
		return resourceCache.getFunctions();
	}

	public List<Resource> getComponents() {
		return resourceCache.getComponents();
	}

	public UserCache getUserCache() {
		return userCache;
	}

	public void setUserCache(UserCache userCache) {
		this.userCache = userCache;
	}

	public ResourceCache getResourceCache() {
		return resourceCache;
	}

	public void setResourceCache(ResourceCache resourceCache) {
		this.resourceCache = resourceCache;
	}

	public boolean isCacheInitialized() {
		return cacheInitialized;
	}

	public void setCacheInitialized(boolean cacheInitialized) {
		this.cacheInitialized = cacheInitialized;
	}

}
