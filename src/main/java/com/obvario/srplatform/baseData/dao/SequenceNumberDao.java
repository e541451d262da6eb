/*
 * Data access for counters keyed by business name. Callers can read a counter, increment it and
 * get the new value, or set it, with optional zero-padding to a given length.
 */
package com.obvario.srplatform.baseData.dao;

import com.obvario.core.dao.BaseGenericDao;
import com.obvario.srplatform.baseData.domain.SequenceNumber;

public interface SequenceNumberDao extends
		BaseGenericDao<SequenceNumber> {
	public String getMaxSn(String bizName);

	public String getMaxSn(String bizName, int sLength);

	public String updateAndGetCurSn(String bizName);

	public String updateAndGetCurSn(String bizName, int sLength);

	public void updateCurSn(String bizName, String sequenceNo);
}
