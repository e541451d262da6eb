package com.obvario.srplatform.common.assist.service;

import com.obvario.srplatform.common.assist.domain.Unique;

/**
 * Unique Service
 */

public interface UniqueService {
	
	/**
	 * 是否唯一
	 */
	public Boolean isUnique(Unique unique);
}
