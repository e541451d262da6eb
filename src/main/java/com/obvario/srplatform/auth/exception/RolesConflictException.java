/*
 * Spring Security AuthenticationException for a role conflict, so code that catches authentication
 * failures also catches it; both constructors pass the message and any cause unchanged.
 */
package com.obvario.srplatform.auth.exception;

import org.springframework.security.AuthenticationException;

/**
 * 角色位斥异常
 * 
 */
public class RolesConflictException extends AuthenticationException {
	/**
	 * 默认的序列化id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 带有描述信息的认证异常
	 */
	public RolesConflictException(String msg) {
		super(msg);
	}

	/**
	 * 带有描述信息及异常的认证异常
	 */
	public RolesConflictException(String msg, Throwable t) {
		super(msg, t);
	}

}
