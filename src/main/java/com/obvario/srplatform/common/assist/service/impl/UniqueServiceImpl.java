/*
 * Answers whether a Unique value is unique by delegating to UniqueDao and returning its Boolean as
 * is; UniqueController renders that answer as text.
 */
package com.obvario.srplatform.common.assist.service.impl;

import com.obvario.srplatform.common.assist.dao.UniqueDao;
import com.obvario.srplatform.common.assist.domain.Unique;
import com.obvario.srplatform.common.assist.service.UniqueService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Unique ServiceImpl
 */
@Service
public class UniqueServiceImpl implements UniqueService {
	
	@Autowired(required = false)
	private UniqueDao uniqueDao;
	
	/**
	 * 是否唯一
	 */
	public Boolean isUnique(Unique unique) {
		return uniqueDao.isUnique(unique);
	}
	
}
