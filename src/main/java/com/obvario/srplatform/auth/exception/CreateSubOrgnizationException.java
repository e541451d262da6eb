/*
 * Unchecked exception that subclasses UnsupportedOperationException, so handlers for that type
 * also catch it; both constructors pass their arguments straight to the parent.
 */
package com.obvario.srplatform.auth.exception;

/**
 * 创建关联组织机构部门的异常类
 */
public class CreateSubOrgnizationException extends UnsupportedOperationException {
	/**
	 * 默认的序列化id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 带描述信息的构造方法
	 */
	public CreateSubOrgnizationException(String msg) {
		super(msg);
	}

	/**
	 * 带描述信息与异常的构造方法
	 */
	public CreateSubOrgnizationException(String msg, Throwable t) {
		super(msg, t);
	}
}
