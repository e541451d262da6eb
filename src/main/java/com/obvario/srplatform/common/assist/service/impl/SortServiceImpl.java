/*
 * Reorders two sibling tree nodes by writing each one's new sort value through SortDao, for the
 * entity named by the handler's class name.
 */
package com.obvario.srplatform.common.assist.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.common.assist.dao.SortDao;
import com.obvario.srplatform.common.assist.domain.SortHandler;
import com.obvario.srplatform.common.assist.service.SortService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 树排序Service
 */
@Service
public class SortServiceImpl extends BaseGenericServiceImpl<SortHandler> implements
		SortService {

	@Autowired(required = false)
	private SortDao sortDao;

	/**
	 * 上下拖动(排序)
	 */
	public Boolean sort(SortHandler sortHandler) throws Exception {
		// A is written before B, and nothing here undoes A's write if B's call throws; true is
		// returned whenever both calls complete.
		sortDao.sort(sortHandler.getClassName(),
				sortHandler.getSortA().getObjId(), sortHandler
						.getSortA().getSort());
		sortDao.sort(sortHandler.getClassName(),
				sortHandler.getSortB().getObjId(), sortHandler
						.getSortB().getSort());
		return true;
	}
}
