/*
 * Keeps ResourceDetails in one Ehcache. Each entry is keyed by its resource string, or by its id
 * when the resource string is null. The typed lookups scan every key and filter by resource type,
 * so their cost grows with the size of the cache. The cache must be set before any other method is
 * called.
 */
package com.obvario.plugin.acegi;

import com.obvario.srplatform.Constants;
import com.obvario.srplatform.auth.domain.Resource;

import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * 基于 Ehcache 的资源缓存, 以资源串(URL)为键; 没有资源串的资源以其id为键
 */
public class EhCacheBasedResourceCache implements ResourceCache {

	private Ehcache cache;

	public ResourceDetails getResourceFromCache(String objId) {
		Element element = cache.get(objId);
		return element == null ? null : (ResourceDetails) element.getObjectValue();
	}

	public void putResourceInCache(ResourceDetails resourceDetails) {
		// getResourceFromCache and removeResourceFromCache must be given the key chosen here: the
		// resource string if present, otherwise the id.
		String key = resourceDetails.getResString() != null ? resourceDetails.getResString() : resourceDetails.getObjId();
		cache.put(new Element(key, resourceDetails));
	}

	public void removeResourceFromCache(String objId) {
		if (objId != null) {
			// A null key is ignored and never reaches the cache.
			cache.remove(objId);
		}
	}

	/**
	 * URL 类型且 URL 不为空的资源
	 */
	public List getUrlResStrings() {
		List<Resource> list = new ArrayList<Resource>();
		for (ResourceDetails rd : getResources(Constants.RESOURCE_URL)) {
			// Entries with a null resource string, and entries that are not Resource instances,
			// are dropped.
			if (rd.getResString() != null && rd instanceof Resource) {
				list.add((Resource) rd);
			}
		}
		return list;
	}

	/**
	 * 功能资源的资源串
	 */
	public List getFunctions() {
		List<String> list = new ArrayList<String>();
		for (ResourceDetails rd : getResources(Constants.RESOURCE_FUNCTION)) {
			// There is no null check, so a function resource without a resource string adds null
			// to the list.
			list.add(rd.getResString());
		}
		return list;
	}

	/**
	 * 组件资源
	 */
	public List getComponents() {
		List<Resource> list = new ArrayList<Resource>();
		for (ResourceDetails rd : getResources(Constants.RESOURCE_COMPONENT)) {
			if (rd instanceof Resource) {
				list.add((Resource) rd);
			}
		}
		return list;
	}

	private List<ResourceDetails> getResources(String resType) {
		List<ResourceDetails> list = new ArrayList<ResourceDetails>();
		try {
			// Each key is read back with get, and an element can be null at that point, so null
			// elements are skipped.
			for (Object key : cache.getKeys()) {
				Element element = cache.get(key);
				if (element != null) {
					ResourceDetails rd = (ResourceDetails) element.getObjectValue();
					if (resType.equals(rd.getResType())) {
						list.add(rd);
					}
				}
			}
		} catch (CacheException e) {
			// Cache failures are rethrown unchecked with the original cause kept.
			throw new IllegalStateException(e.getMessage(), e);
		}
		return list;
	}

	public Ehcache getCache() {
		return cache;
	}

	public void setCache(Ehcache cache) {
		this.cache = cache;
	}
}
