/*
 * Controller for users that declares certificate bind and unbind actions and holds an optional
 * UserService.
 */
package com.obvario.srplatform.auth.web.controller;

import com.obvario.core.web.controller.AnnotationMultiController;
import com.obvario.srplatform.auth.domain.User;
import com.obvario.srplatform.auth.service.UserService;

import org.springframework.beans.factory.annotation.Autowired;

public class CaBindController extends AnnotationMultiController<User>{

	@Autowired(required = false)
	private UserService userService;
	
	/**
	 * 证书绑定
	 * @throws Exception 
	 */
	public void bindCastr() throws Exception {
		
	}
	
	/**
	 * 证书解绑
	 * @throws Exception 
	 */
	public void unBindCastr() throws Exception {
		
	}
}
