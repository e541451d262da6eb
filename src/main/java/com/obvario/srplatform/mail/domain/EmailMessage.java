/*
 * Serializable carrier for one templated mail: the recipient addresses, the subject, and the
 * template name plus model map that are rendered into the body.
 */
package com.obvario.srplatform.mail.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 邮件: 收件人、主题、模板名及模板数据
 */
public class EmailMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds several recipients, handed as they are to MimeMessageHelper.setTo.
	 */
	private String[] to;

	private String subject;

	private String templateName;

	/**
	 * Passed unchanged to the template engine as its model. The message serializes only if these
	 * values are serializable too.
	 */
	private Map<String, Object> templateMap;

	public String[] getTo() {
		return to;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public Map<String, Object> getTemplateMap() {
		return templateMap;
	}

	public void setTemplateMap(Map<String, Object> templateMap) {
		this.templateMap = templateMap;
	}
}
