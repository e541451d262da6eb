/*
 * A Spring Security authentication failure that carries only a message; callers tell it apart by
 * its type.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

/**
 * 用来验证用户当前是否绑定CA的异常类
 */
public class CaNotBindException extends AuthenticationException {

	public CaNotBindException(String msg) {
		super(msg);

	}

}
