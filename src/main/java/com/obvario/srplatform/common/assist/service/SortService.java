package com.obvario.srplatform.common.assist.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.common.assist.domain.SortHandler;

/**
 * 树sort的Service
 */

public interface SortService extends BaseGenericService<SortHandler> {

	/**
	 * 上下拖动(排序)
	 */
	public Boolean sort(SortHandler sortHandler) throws Exception;

}
