/*
 * A Spring Security authentication failure that carries a message and optionally an underlying
 * cause, so callers can catch this case by its class.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

/**
 * 用来验证用户当前是否已经修改初始密码的异常类
 */
public class InitPasswordNotModifyBeforeLoginException extends
		AuthenticationException {
	private static final long serialVersionUID = 1L;

	public InitPasswordNotModifyBeforeLoginException(String msg) {
		super(msg);
	}

	public InitPasswordNotModifyBeforeLoginException(String msg, Throwable t) {
		super(msg, t);
	}
}
