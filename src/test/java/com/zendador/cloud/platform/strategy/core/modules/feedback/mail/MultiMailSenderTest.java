package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiMailSenderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buildsHtmlMessageWithExistingAttachmentsOnly() throws Exception {
        File log = folder.newFile("LogFile.zip");
        Files.write(log.toPath(), new byte[]{1, 2, 3});
        MailInfo info = new MailInfo.Builder()
                .setMailServerHost("localhost")
                .setMailServerPort("465")
                .setFromAddress("app@example.com")
                .setUserName("app")
                .setPassword("secret")
                .setReceivers(new String[]{"a@example.com", "b@example.com"})
                .setSubject("Feedback")
                .setContent("<table></table>")
                .setAttachFiles(Arrays.asList(log.getAbsolutePath(), "/missing/picture.jpg"))
                .build();

        assertEquals("true", info.getProperties().get("mail.smtp.ssl.enable"));
        assertEquals("true", info.getProperties().get("mail.smtp.auth"));

        MultiMailSender sender = new MultiMailSender();
        Session session = sender.createSession(info);
        MimeMessage message = sender.createMessage(info, session);
        message.saveChanges();

        assertEquals("app@example.com", message.getFrom()[0].toString());
        assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
        assertEquals("Feedback", message.getSubject());
        MimeMultipart multipart = (MimeMultipart) message.getContent();
        // body plus the one attachment that exists
        assertEquals(2, multipart.getCount());
        assertTrue(multipart.getBodyPart(0).isMimeType("text/html"));
        assertEquals("LogFile.zip", multipart.getBodyPart(1).getFileName());
    }

    @Test
    public void doesNotSendWithoutServerOrReceivers() throws Exception {
        MultiMailSender sender = new MultiMailSender();
        assertFalse(sender.sendTextMail(new MailInfo.Builder().setReceivers(new String[]{"a@example.com"}).build()));
        assertFalse(sender.sendTextMail(new MailInfo.Builder().setMailServerHost("localhost").build()));
        MailInfo plain = new MailInfo.Builder().setMailServerHost("localhost").build();
        assertEquals("false", plain.getProperties().get("mail.smtp.auth"));
        assertEquals("true", plain.getProperties().get("mail.smtp.starttls.enable"));
    }

    @Test
    public void htmlRowsAndTickedPhenomena() {
        assertEquals("<tr><th>a&lt;b</th><td><b>v</b></td></tr>", HtmlTextHelper.createTableItemHtml("a<b", "<b>v</b>"));
        assertEquals("<tr><th>x</th><td></td></tr>", HtmlTextHelper.createTableItemHtml("x", null));
        assertEquals("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><colgroup><col/><col/></colgroup>r1r2</table>",
                HtmlTextHelper.createTableHtml(2, Arrays.asList("r1", "r2")));

        ProblemPhenomenonBean engine = new ProblemPhenomenonBean("Engine");
        engine.setChecked(true);
        ProblemPhenomenonBean noise = new ProblemPhenomenonBean("Noise");
        noise.setChecked(true);
        ProblemPhenomenonBean smoke = new ProblemPhenomenonBean("Smoke");
        engine.getChildPhenomenonList().addAll(Arrays.asList(noise, smoke));
        ProblemPhenomenonBean brakes = new ProblemPhenomenonBean("Brakes");
        ProblemPhenomenonBean other = new ProblemPhenomenonBean("A & B");
        other.setChecked(true);
        assertEquals("Engine: Noise<br/>A &amp; B",
                HtmlTextHelper.createProblemListHtml(Arrays.asList(engine, brakes, other)));
        assertEquals("", HtmlTextHelper.createProblemListHtml(null));
    }
}
