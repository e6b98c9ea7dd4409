package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a MailInfo to all its receivers through the SMTP server it names, with JavaMail.
 */
public class MultiMailSender {

    /**
     * Sends the mail and returns true once the server accepted it. Returns false without
     * connecting when no server or receiver is set. Attachments that are not existing files are
     * skipped.
     *
     * @throws MessagingException when an address is invalid, the server cannot be reached or it
     *                            refuses the mail
     */
    public boolean sendTextMail(MailInfo mailInfo) throws MessagingException {
        if (TextUtils.isEmpty(mailInfo.getMailServerHost()) || mailInfo.getReceivers().length == 0) {
            return false;
        }
        Session session = createSession(mailInfo);
        Transport.send(createMessage(mailInfo, session));
        return true;
    }

    Session createSession(MailInfo mailInfo) {
        Authenticator authenticator = null;
        if (mailInfo.isAuthenticated()) {
            authenticator = new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
                }
            };
        }
        return Session.getInstance(mailInfo.getProperties(), authenticator);
    }

    /**
     * An HTML message (UTF-8) from the sender address to every receiver, followed by one part per
     * attachment.
     */
    MimeMessage createMessage(MailInfo mailInfo, Session session) throws MessagingException {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
        List<InternetAddress> to = new ArrayList<>();
        for (String receiver : mailInfo.getReceivers()) {
            to.add(new InternetAddress(receiver));
        }
        message.setRecipients(Message.RecipientType.TO, to.toArray(new InternetAddress[0]));
        message.setSubject(mailInfo.getSubject(), "UTF-8");
        message.setSentDate(new Date());

        Multipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        body.setContent(mailInfo.getContent(), "text/html; charset=utf-8");
        multipart.addBodyPart(body);
        for (String path : mailInfo.getAttachFiles()) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            MimeBodyPart attachment = new MimeBodyPart();
            try {
                attachment.attachFile(file);
            } catch (IOException e) {
                throw new MessagingException("Cannot attach " + path, e);
            }
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        return message;
    }
}
