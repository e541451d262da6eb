/*
 * Interface for rendering a named FreeMarker template against a model map into a string.
 */
package com.obvario.srplatform.common.assist.service;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Map;

public interface FreeMarkerService {
	public String getFreeMarkerContent(String templateName,Map model) throws IOException, TemplateException;
}
