/*
 * Contract for checking whether a value is still free for the class and property named in a
 * Unique.
 */
package com.obvario.srplatform.common.assist.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.core.model.GpcBaseObject;
import com.obvario.srplatform.common.assist.domain.Unique;

public interface UniqueDao extends BaseGenericDao<GpcBaseObject> {
	/**
	 * 根据条件,判断是否重复
	 * @param unique
	 * @return
	 */
	public Boolean isUnique(Unique unique);
}
