/*
 * Data access for named sequence counters, kept as strings per business name, which are read,
 * advanced or set, optionally zero-padded to a length.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.SequenceNumber;

public abstract interface SequenceNumberDao extends
		BaseGenericDao<SequenceNumber> {
	public abstract String getMaxSn(String bizName);

	public abstract String getMaxSn(String bizName, int sLength);

	public abstract String updateAndGetCurSn(String bizName);

	public abstract String updateAndGetCurSn(String bizName, int sLength);

	public abstract void updateCurSn(String bizName, String sequenceNo);
}
