package br.gov.torletix.sgctt.stubs;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;

/**
 * One program for the outside systems the web app talks to, on this machine's loopback only:
 * Keycloak (/realms, /admin/realms), SIGICOR REST (/Auth, /obra, /acompanhamento) and SIR SOAP
 * (/sir/...) on one HTTP port, and an SMTP server (GreenMail) on its own port, whose received
 * messages are read at GET /smtp/messages. Development and test use only.
 */
@SpringBootApplication
@ConfigurationPropertiesScan
public class StubsApplication {

    public static void main(String[] args) {
        SpringApplication.run(StubsApplication.class, args);
    }
}
