/*
 * Moves a tree node to a new parent and position. It hands the handler's class name and the Drag's
 * objId, parentId and sort to a DragDao found through the DAO locator.
 */
package com.obvario.srplatform.common.assist.service.impl;

import com.obvario.core.service.impl.BaseServiceImpl;
import com.obvario.core.utils.ContextUtils;
import com.obvario.srplatform.common.assist.dao.DragDao;
import com.obvario.srplatform.common.assist.domain.Drag;
import com.obvario.srplatform.common.assist.domain.DragHandler;
import com.obvario.srplatform.common.assist.service.DragService;

import org.springframework.stereotype.Component;

/**
 * 树拖动Service
 */
@Component
public class DragServiceImpl extends BaseServiceImpl implements DragService {

	/**
	 * commandClass must be Drag, so that getDaoKey at drag time resolves the Drag DAO, which is
	 * then cast to DragDao.
	 */
	public DragServiceImpl(){
		this.setCommandClass(Drag.class);
	}
	/**
	 * 拖动左右(层级变换)
	 */
	public Boolean drag(DragHandler dragHandler) throws Exception {
		DragDao dao=(DragDao)getDaoLocator().getEntityDao(ContextUtils.getDaoKey(commandClass));
		return dao.drag(dragHandler.getClassName(), dragHandler
				.getDrag().getObjId(), dragHandler.getDrag().getParentId(),
				dragHandler.getDrag().getSort());
	}
}
