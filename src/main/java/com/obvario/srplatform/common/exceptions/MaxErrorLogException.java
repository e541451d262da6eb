/*
 * A Spring Security authentication failure that can carry an arbitrary extra object beside its
 * message, read back through getExtraInformation.
 */
package com.obvario.srplatform.common.exceptions;

import org.springframework.security.AuthenticationException;

public class MaxErrorLogException extends AuthenticationException {
	/**
	 * Set only by the message-plus-object constructor; it stays null for the other two
	 * constructors.
	 */
	private Object extraInformation;

	public MaxErrorLogException(String msg) {
		super(msg);
	}

	public MaxErrorLogException(String msg, Object extraInformation) {
		super(msg);
		this.extraInformation = extraInformation;
	}

	public MaxErrorLogException(String msg, Throwable t) {
		super(msg, t);
	}

	public Object getExtraInformation() {
		return this.extraInformation;
	}

}
