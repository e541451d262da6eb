/*
 * A checked exception whose response-taking constructor sends an HTTP redirect to the given URL as
 * the exception is constructed.
 */
package com.obvario.srplatform.common.exceptions;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * @desc 未登录线程抛出异常
 */
public class UnLoginException  extends Exception{ 
	private static final long serialVersionUID = 1L;

	public UnLoginException(HttpServletResponse response,String logoutUrl) throws IOException{
	 
		response.sendRedirect(logoutUrl);
	 
	}
	
	public UnLoginException (String error){
	 
	}
}
