/*
 * Declares one operation for sending an EmailMessage, which reports failures as mail, I/O or
 * FreeMarker template exceptions.
 */
package com.obvario.srplatform.mail.service;

import com.obvario.srplatform.mail.domain.EmailMessage;

import freemarker.template.TemplateException;

import java.io.IOException;

import javax.mail.MessagingException;

public interface MailService {

    /**
     * @param emailMessage mail message
     */
    public void sendMessage(EmailMessage emailMessage) throws MessagingException, IOException, TemplateException;
}
