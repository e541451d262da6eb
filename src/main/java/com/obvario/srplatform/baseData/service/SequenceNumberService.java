package com.obvario.srplatform.baseData.service;

import com.obvario.core.service.BaseGenericService;
import com.obvario.srplatform.baseData.domain.SequenceNumber;

/**
 * Each bizName names its own sequence. Overloads taking sLength pass the length of the value to
 * produce. Every method declares Exception, so callers must handle failures.
 */
public interface SequenceNumberService extends BaseGenericService<SequenceNumber> {
	/**
	 * 更新序列名称bizName的当前序列并返回
	 * int sLength , 更新的当前序列值长度 
	 * @throws Exception
	 */
	public String updateAndGetCurSn(String bizName, int sLength)  throws Exception; 

	/**
	 * 更新序列名称bizName的当前序列并返回
	 * @throws Exception
	 */
	public String updateAndGetCurSn(String bizName)  throws Exception; 
	
	/**
	 * 根据序列名称bizName获取最大的一个编号,具体含义依赖具体实现
	 * @param bizName
	 * @param sLength
	 * @throws Exception
	 */
	public String getMaxSn(String bizName, int sLength)  throws Exception; 
	
	/**
	 * 根据序列名称bizName获取最大的一个编号,具体含义依赖具体实现
	 * @param bizName
	 * @throws Exception
	 */
	public String getMaxSn(String bizName)  throws Exception;	
	
	/**
	 * 将序列名称bizName的当前序列更新为sequenceNo
	 * @param bizName
	 * @param sequenceNo
	 * @throws Exception
	 */
	public void updateCurSn(String bizName, String sequenceNo)  throws Exception; 
}
