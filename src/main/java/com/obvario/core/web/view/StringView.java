/*
 * Writes a single model value as the whole response body through the writer, and picks the content
 * type from the text itself.
 */
package com.obvario.core.web.view;

import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

/**
 * 输出模型键 {@link #STRING} 的字符串. 以 "&lt;?xml" 开头的字符串(如 dhtmlxTree 的 XML)按 text/xml 输出, 其他按 text/plain 输出.
 */
public class StringView extends AbstractView {

	public static final String STRING = "string";

	public StringView() {
		setContentType("text/plain;charset=UTF-8");
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object value = model.get(STRING);
		// A missing or null value gives an empty body instead of failing. Any other object is
		// written through toString.
		String string = value == null ? "" : value.toString();
		// Only a string that starts exactly with "<?xml" switches to XML. Leading whitespace keeps
		// text/plain.
		response.setContentType(string.startsWith("<?xml") ? "text/xml;charset=UTF-8" : getContentType());
		PrintWriter writer = response.getWriter();
		writer.write(string);
		writer.flush();
	}
}
