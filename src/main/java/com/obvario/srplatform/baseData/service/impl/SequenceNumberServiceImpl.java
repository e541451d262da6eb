/*
 * Exposes named sequence counters by forwarding each call unchanged to SequenceNumberDao. The
 * overloads that take sLength pass the requested length of the returned value on to the DAO.
 */
package com.obvario.srplatform.baseData.service.impl;

import com.obvario.core.service.impl.BaseGenericServiceImpl;
import com.obvario.srplatform.baseData.dao.SequenceNumberDao;
import com.obvario.srplatform.baseData.domain.SequenceNumber;
import com.obvario.srplatform.baseData.service.SequenceNumberService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SequenceNumberServiceImpl extends BaseGenericServiceImpl<SequenceNumber> implements SequenceNumberService {
	/**
	 * With required=false the context starts even without a SequenceNumberDao bean; the field then
	 * stays null and each method here throws NullPointerException.
	 */
	@Autowired(required = false)
	private	SequenceNumberDao sequenceNumberDao;
	
	/**
	 * Advancing the sequence and reading it happen in one DAO call, so callers get the new value
	 * without calling getMaxSn separately.
	 */
	public String updateAndGetCurSn(String bizName, int sLength) throws Exception{
		return sequenceNumberDao.updateAndGetCurSn(bizName, sLength);
	}
	
	public String updateAndGetCurSn(String bizName) throws Exception{
		return sequenceNumberDao.updateAndGetCurSn(bizName);
	}
	
	public String getMaxSn(String bizName, int sLength) throws Exception{ 
		return sequenceNumberDao.getMaxSn(bizName, sLength);
	}
	
	public String getMaxSn(String bizName)  throws Exception{ 
		return sequenceNumberDao.getMaxSn(bizName);
	}
	
	/**
	 * Sets the current sequence of bizName to the given value instead of advancing it.
	 */
	public void updateCurSn(String bizName, String sequenceNo) throws Exception{
		sequenceNumberDao.updateCurSn(bizName, sequenceNo);
	}
	
}
