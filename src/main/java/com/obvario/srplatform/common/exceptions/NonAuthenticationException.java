/*
 * A Spring Security authentication failure with only a message; its class is its only
 * distinguishing trait.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

public class NonAuthenticationException extends AuthenticationException {

	public NonAuthenticationException(String msg) {
		super(msg);
	}

}
