/*
 * A checked exception carrying a message, so callers must declare or catch it explicitly.
 */
package com.obvario.srplatform.common.exceptions;

/**
 * @描述 [UserExistses：用户存在异常]
 */ 
public class UserExistsException extends Exception {
	private static final long serialVersionUID = 4050482305178810162L;

	public UserExistsException(String message) {
		super(message);
	}

}
