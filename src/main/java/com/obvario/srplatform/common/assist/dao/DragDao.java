package com.obvario.srplatform.common.assist.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.model.GpcBaseObject;

/**
 * 树节点拖放操作DAO接口
 *
 */
public interface DragDao extends BaseGenericDao<GpcBaseObject> {
	/**
	 * 树节点拖放操作
	 * @param className
	 * @param objId
	 * @param parentId - 最终父节点Id字符串[ROOT,XXXXXXXXXX(0032)]
	 * @param sort - 节点拖动后的最终位置(父节点以下位置顺序)
	 * @return
	 * @throws Exception
	 */
	public Boolean drag(String className, String objId, String parentId, Long sort)
			throws Exception;
}
