/*
 * A Spring Security authentication failure that can carry an extra object and can build its own
 * localized default message. Callers either pass a message or use the no-argument form, which
 * reads text from the frameMessageResource bean.
 */
package com.obvario.srplatform.common.exceptions;

import com.obvario.core.context.FrameBeanFactory;
import com.obvario.core.context.FrameMessageResource;

import org.springframework.security.AuthenticationException;

/**
 * @desc 当session过期时抛出异常 
 */
public class SessionExpireException extends AuthenticationException {
	public static final String DEFAULT_MESSAGE_KEY = "SessionExpireException.default.message";	//用户信息过期默认信息
	/**
	 * Set only by the message-plus-object constructor; it is null for every other constructor.
	 */
	private Object extraInformation;

	public SessionExpireException(String msg) {
		super(msg);
	}

	public SessionExpireException() {
		// Resolves the text for DEFAULT_MESSAGE_KEY from the frameMessageResource bean while the
		// exception is being built, so FrameBeanFactory must be ready before this constructor
		// runs.
		super(((FrameMessageResource)FrameBeanFactory.getBean("frameMessageResource")).getMessage(DEFAULT_MESSAGE_KEY));
	}


	public SessionExpireException(String msg, Object extraInformation) {
		super(msg);
		this.extraInformation = extraInformation;
	}

	public SessionExpireException(String msg, Throwable t) {
		super(msg, t);
	}

	public Object getExtraInformation() {
		return this.extraInformation;
	}

}
