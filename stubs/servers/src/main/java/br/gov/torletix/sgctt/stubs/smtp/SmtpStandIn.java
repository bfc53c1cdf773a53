package br.gov.torletix.sgctt.stubs.smtp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.annotation.PreDestroy;
import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the SMTP server the web app sends its e-mail queue to (reference codes
 * EMAIL.*_CRP): GreenMail, started on 127.0.0.1 at stubs.smtp.port, accepting any user and
 * password and keeping what it receives in memory. GET /smtp/messages lists the messages received
 * (from, to, cc, subject, body: the text parts), each once although GreenMail files one copy per
 * recipient.
 */
@RestController
public class SmtpStandIn {

    private final GreenMail greenMail;

    public SmtpStandIn(@Value("${stubs.smtp.port}") int port) {
        this.greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        this.greenMail.start();
    }

    @PreDestroy
    void stop() {
        greenMail.stop();
    }

    @GetMapping("/smtp/messages")
    public List<Map<String, Object>> messages() throws MessagingException, IOException {
        MimeMessage[] received = greenMail.getReceivedMessages();
        List<Map<String, Object>> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (MimeMessage message : received) {
            if (message.getMessageID() != null && !seen.add(message.getMessageID())) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("from", addresses(message.getFrom()));
            item.put("to", addresses(message.getRecipients(Message.RecipientType.TO)));
            item.put("cc", addresses(message.getRecipients(Message.RecipientType.CC)));
            item.put("subject", message.getSubject());
            item.put("body", text(message));
            result.add(item);
        }
        return result;
    }

    private static List<String> addresses(Address[] addresses) {
        return addresses == null ? List.of() : Arrays.stream(addresses).map(Address::toString).toList();
    }

    /** The text/* parts of a message, multipart parts walked in order. */
    private static String text(Part part) throws MessagingException, IOException {
        if (part.isMimeType("text/*")) {
            return String.valueOf(part.getContent());
        }
        StringBuilder text = new StringBuilder();
        if (part.getContent() instanceof Multipart multipart) {
            for (int i = 0; i < multipart.getCount(); i++) {
                String inner = text(multipart.getBodyPart(i));
                if (!inner.isEmpty()) {
                    text.append(text.isEmpty() ? "" : "\n").append(inner);
                }
            }
        }
        return text.toString();
    }
}
