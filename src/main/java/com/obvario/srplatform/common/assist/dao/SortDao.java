package com.obvario.srplatform.common.assist.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.model.GpcBaseObject;

/**
 * 树节点排序操作DAO接口
 *
 */
public interface SortDao extends BaseGenericDao<GpcBaseObject> {
	/**
	 * 树节排序
	 * @param className
	 * @param objId
	 * @param sort - 节点拖动后的最终位置(父节点以下位置顺序)
	 * @return
	 * @throws Exception
	 */
	public Boolean sort(String className, String objId, Long sort)
			throws Exception;
}
