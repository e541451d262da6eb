package com.obvario.srplatform.template.service;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

/**
 * 模板引擎: 按模板名和数据生成文本
 */
public interface TemplateEngine {

	/**
	 * @param templateName 模板名
	 * @param model 模板数据
	 * @return 生成的文本
	 */
	public String produce(String templateName, Map model) throws IOException, TemplateException;
}
