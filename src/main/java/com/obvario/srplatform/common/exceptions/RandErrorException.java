/*
 * A Spring Security authentication failure built from a message alone, distinguished only by its
 * type.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

public class RandErrorException extends AuthenticationException {
	public RandErrorException(String msg) {
		super(msg);
	}
}
