package com.obvario.core.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.obvario.core.dao.hibernate.query.Query;
import com.obvario.core.dao.hibernate.query.QueryObject;
import com.obvario.core.utils.Page;

/**
 * 通用服务接口
 */
public interface BaseGenericService<T> {

	public T get(Serializable id);

	public <E> E get(Serializable id, Class<E> clazz);

	/** 保存：onBeforeSave → 保存 → onAfterSave */
	public T save(T entity);

	/** 删除：onBeforeRemove → 删除 → onAfterRemove */
	public void remove(String id);

	/** 有查询列时每行是 Object[]；查询对象的实体类优先于本服务的实体类 */
	public List<T> findByQuery(QueryObject queryObject);

	public List<T> findByQuery(Query query);

	/** 分页查询，start 为起始行（从 0 开始） */
	public Page<T> findByQuery(QueryObject queryObject, boolean cacheable, int start, int pageSize);

	/**
	 * 自动完成：spec is "entity,valueProperty[,labelProperty],text"; returns value → label of the
	 * rows whose label contains text, ordered by label.
	 */
	public Map<String, String> findByInputPrompt(String spec);

	/** 取得一个实体的若干属性，转换同 HqlResultConvertUtils.hqlResultConvert；不存在时返回 null */
	public Map getObjectDetail(String objId, Class clazz, String[] hqlElements, Map[] enumColumns);
}
