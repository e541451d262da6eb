/*
 * Unchecked exception in Spring's DataAccessException hierarchy, so it is handled like other
 * data-access failures; both constructors pass the message and any cause through unchanged.
 */
package com.obvario.srplatform.auth.exception;

import org.springframework.dao.DataAccessException;

/**
 * 非法数据库数据异常
 * 
 */
public class IllegalDatabaseDataException extends DataAccessException {
	/**
	 * 默认的序列化id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 带描述信息的数据异常
	 */
	public IllegalDatabaseDataException(String msg) {
		super(msg);
	}

	/**
	 * 带描述信息及异常的数据异常
	 */
	public IllegalDatabaseDataException(String msg, Throwable t) {
		super(msg, t);
	}

}
