package com.obvario.plugin.acegi;

import java.util.List;

import net.sf.ehcache.Ehcache;

/**
 * 资源的缓存类
 */
public interface ResourceCache {

  /**
   * 获取缓存的资源明细
   * @param objId
   */
  public ResourceDetails getResourceFromCache(String objId);

  /**
   * 将要进行缓存的资源明细放到缓存中去
   */
  public void putResourceInCache(ResourceDetails resourceDetails);

  /**
   * 在缓存中删除指定资源的明细对象
   * @param objId
   */
  public void removeResourceFromCache(String objId);

  /**
   * 得到缓存中存放的所有URL资源
   */
  public List getUrlResStrings();

  /**
   * 获取缓存中的所有功能资源
   * @return List
   */
  public List getFunctions();

  /**
   * 获取缓存中的所有组件资源
   * @return List
   */
  public List getComponents();

  /**
   * 获取资源缓存管理器
   * @return Ehcache
   */
  public Ehcache getCache();
}
