package com.obvario.srplatform.common.assist.service;

import com.obvario.core.service.BaseService;
import com.obvario.srplatform.common.assist.domain.DragHandler;

/**
 * 树drag的Service
 */

public interface DragService extends BaseService {
	/**
	 * 拖动左右(层级变换)
	 */
	public Boolean drag(DragHandler dragHandler) throws Exception;
}
