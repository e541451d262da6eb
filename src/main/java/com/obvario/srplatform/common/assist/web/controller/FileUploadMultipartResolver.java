/*
 * Lets Spring parse multipart requests as usual, except on the upload controller's path.
 */
package com.obvario.srplatform.common.assist.web.controller;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 解析上传请求, FileUploadController 的请求除外: 它自己解析请求以报告上传进度
 */
public class FileUploadMultipartResolver extends CommonsMultipartResolver {

	@Override
	public boolean isMultipart(HttpServletRequest request) {
		// Matches the exact servlet path only; the parent check then decides.
		return !"/FileUploadController.do".equals(request.getServletPath()) && super.isMultipart(request);
	}
}
