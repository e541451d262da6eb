/*
 * Sends templated plain-text mail over SMTP. The constructor reads mail.properties from the
 * classpath once and configures a JavaMailSenderImpl with the host, the port, an optional login
 * and the sender address. sendMessage then renders the template through the injected
 * TemplateEngine and sends the result as a UTF-8 MIME message. Because the settings are read in
 * the constructor, a missing properties file makes bean creation fail with an IOException.
 */
package com.obvario.srplatform.mail.service.impl;

import com.obvario.srplatform.mail.domain.EmailMessage;
import com.obvario.srplatform.mail.service.MailService;
import com.obvario.srplatform.template.service.TemplateEngine;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;

/**
 * 邮件服务: 用模板生成正文, 经 SMTP 发送。SMTP 设置在 classpath 的 mail.properties 中
 */
@Service
public class AttachmentMailServiceImpl implements MailService {

	/**
	 * SMTP 设置文件
	 */
	public static final String MAIL_PROPERTIES = "mail.properties";

	/**
	 * Injected after construction, so the constructor must not use it. The qualifier picks the
	 * bean named freeMarkerEngineImpl.
	 */
	@Autowired(required = true)
	@Qualifier("freeMarkerEngineImpl")
	private TemplateEngine templateEngine;

	private JavaMailSenderImpl mailSender;

	private String from;

	public AttachmentMailServiceImpl() throws IOException {
		Properties settings = PropertiesLoaderUtils.loadProperties(new ClassPathResource(MAIL_PROPERTIES));
		mailSender = new JavaMailSenderImpl();
		mailSender.setHost(settings.getProperty("mail.host"));
		// The port defaults to 25 when unset. trim accepts stray spaces such as "587 ", but a
		// non-numeric value throws NumberFormatException and stops startup.
		mailSender.setPort(Integer.parseInt(settings.getProperty("mail.port", "25").trim()));
		String username = settings.getProperty("mail.username");
		// SMTP auth is switched on only for a non-blank username, so "mail.username= " counts as
		// no login. The password is used untrimmed.
		if (username != null && username.trim().length() > 0) {
			mailSender.setUsername(username.trim());
			mailSender.setPassword(settings.getProperty("mail.password"));
			Properties javaMailProperties = new Properties();
			javaMailProperties.setProperty("mail.smtp.auth", "true");
			mailSender.setJavaMailProperties(javaMailProperties);
		}
		mailSender.setDefaultEncoding("UTF-8");
		// Null when mail.from is absent, since nothing here checks the property.
		from = settings.getProperty("mail.from");
	}

	public void sendMessage(EmailMessage emailMessage) throws MessagingException, IOException, TemplateException {
		// Rendering happens before any MIME work, so a template error is thrown before the SMTP
		// server is contacted.
		String text = templateEngine.produce(emailMessage.getTemplateName(), emailMessage.getTemplateMap());
		MimeMessage message = mailSender.createMimeMessage();
		MimeMessageHelper helper = new MimeMessageHelper(message, "UTF-8");
		helper.setFrom(from);
		helper.setTo(emailMessage.getTo());
		helper.setSubject(emailMessage.getSubject());
		// The one-argument setText does not mark the body as HTML, so it goes out as plain text.
		helper.setText(text);
		mailSender.send(message);
	}
}
