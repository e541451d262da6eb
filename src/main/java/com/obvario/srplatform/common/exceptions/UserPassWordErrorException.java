/*
 * A Spring Security authentication failure built from a message; callers recognise it by its
 * class.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

/**
 * @desc 登录验证异常
 * 
 */
public class UserPassWordErrorException extends AuthenticationException {

	public UserPassWordErrorException(String msg) {
		super(msg);
	}

}
