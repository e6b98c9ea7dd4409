package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One mail to send: the SMTP server and account it goes through, the receivers, and the HTML
 * content with its attachments (file paths). Built with MailInfo.Builder.
 */
public class MailInfo {

    /** The implicit TLS port of SMTP; any other port uses STARTTLS when the server offers it. */
    static final String SMTPS_PORT = "465";

    private final String mailServerHost;
    private final String mailServerPort;
    private final String fromAddress;
    private final String[] receivers;
    private final String userName;
    private final String password;
    private final String subject;
    private final String content;
    private final List<String> attachFiles;

    private MailInfo(Builder builder) {
        this.mailServerHost = builder.mailServerHost;
        this.mailServerPort = builder.mailServerPort;
        this.fromAddress = builder.fromAddress;
        this.receivers = builder.receivers;
        this.userName = builder.userName;
        this.password = builder.password;
        this.subject = builder.subject;
        this.content = builder.content;
        this.attachFiles = builder.attachFiles;
    }

    /**
     * JavaMail session properties for the server: host, port, authentication when an account is
     * set, and TLS (implicit on port 465, STARTTLS otherwise).
     */
    public Properties getProperties() {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", mailServerHost);
        properties.put("mail.smtp.port", mailServerPort);
        properties.put("mail.smtp.auth", String.valueOf(isAuthenticated()));
        if (SMTPS_PORT.equals(mailServerPort)) {
            properties.put("mail.smtp.ssl.enable", "true");
        } else {
            properties.put("mail.smtp.starttls.enable", "true");
        }
        return properties;
    }

    /**
     * True when a user name is set; the sender then logs in with user name and password.
     */
    public boolean isAuthenticated() {
        return !TextUtils.isEmpty(userName);
    }

    public String getMailServerHost() {
        return mailServerHost;
    }

    public String getMailServerPort() {
        return mailServerPort;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String[] getReceivers() {
        return receivers;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAttachFiles() {
        return attachFiles;
    }

    public static class Builder {

        private String mailServerHost = "";
        private String mailServerPort = "25";
        private String fromAddress = "";
        private String[] receivers = new String[0];
        private String userName = "";
        private String password = "";
        private String subject = "";
        private String content = "";
        private List<String> attachFiles = new ArrayList<>();

        public Builder setMailServerHost(String mailServerHost) {
            this.mailServerHost = mailServerHost;
            return this;
        }

        public Builder setMailServerPort(String mailServerPort) {
            this.mailServerPort = mailServerPort;
            return this;
        }

        public Builder setFromAddress(String fromAddress) {
            this.fromAddress = fromAddress;
            return this;
        }

        public Builder setReceivers(String[] receivers) {
            this.receivers = receivers != null ? receivers : new String[0];
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAttachFiles(List<String> attachFiles) {
            this.attachFiles = attachFiles != null ? attachFiles : new ArrayList<String>();
            return this;
        }

        public MailInfo build() {
            return new MailInfo(this);
        }
    }
}
