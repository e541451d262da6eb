/*
 * TemplateEngine backed by a single FreeMarker Configuration that loads templates from the
 * classpath directory /template and reads them as UTF-8.
 */
package com.obvario.srplatform.template.service.impl;

import com.obvario.srplatform.template.service.TemplateEngine;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

/**
 * FreeMarker 模板引擎, 模板放在 classpath 的 /template 目录下(UTF-8)
 */
@Service
public class FreeMarkerEngineImpl implements TemplateEngine {

	/**
	 * 模板所在的 classpath 目录
	 */
	public static final String TEMPLATE_PATH = "/template";

	private Configuration configuration;

	public FreeMarkerEngineImpl() {
		configuration = new Configuration();
		configuration.setClassForTemplateLoading(FreeMarkerEngineImpl.class, TEMPLATE_PATH);
		configuration.setDefaultEncoding("UTF-8");
	}

	/**
	 * Names are resolved under /template, so "a.ftl" reads /template/a.ftl. A missing template
	 * raises IOException, and parsed templates are cached by the shared configuration.
	 */
	public String produce(String templateName, Map model) throws IOException, TemplateException {
		return FreeMarkerTemplateUtils.processTemplateIntoString(configuration.getTemplate(templateName), model);
	}
}
