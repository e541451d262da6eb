/*
 * Implements template rendering by delegating each call to the template engine bean named
 * "freeMarkerEngineImpl". Injection is optional, so the engine field stays null when no such bean
 * exists, and calls then have nothing to delegate to.
 */
package com.obvario.srplatform.common.assist.service.impl;

import com.obvario.srplatform.common.assist.service.FreeMarkerService;
import com.obvario.srplatform.template.service.TemplateEngine;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class FreeMarkerServiceImpl implements FreeMarkerService{

	@Autowired(required = false)
	@Qualifier("freeMarkerEngineImpl")
	private TemplateEngine freeMarkerEngine;
	
	public String getFreeMarkerContent(String templateName, Map model)
			throws IOException, TemplateException {
		// Any IOException or TemplateException from the engine reaches the caller unchanged.
		return freeMarkerEngine.produce(templateName, model);
	}
}
