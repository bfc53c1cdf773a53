/*
 * Triggers two jobs on a remote API by sending bodiless POST requests on a timer. The constructor
 * builds one WebClient that both jobs share, with TLS, a base URL ending in /schedulers and an
 * API-key header on every request. Each job blocks until the response arrives.
 */
package br.gov.torletix.sgctt.clients;

import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.netty.http.client.HttpClient;

@EnableScheduling
@Component
public class SchedulerClientService {
    
    private static final Logger LOG = LoggerFactory.getLogger(SchedulerClientService.class);
    private static final String API_KEY_HEADER = "X-API-KEY";
    private final WebClient webClient;

    public SchedulerClientService(@Value("${sigescantt.server.api-url}") String apiUrl,
                                  @Value("${sigescantt.scheduler.api-key}") String apiKey) throws SSLException {
        LOG.debug("Inicializando SchedulerClientService...");

        // Cria um SslContext para a aplicação cliente que valida o certificado do servidor pelas
        // autoridades confiáveis da JDK; o HttpClient confere também o nome do host.
        final SslContext sslContext = SslContextBuilder.forClient()
                .build();
        
        final HttpClient httpClient = HttpClient.create()
                .secure(sslSpec -> sslSpec.sslContext(sslContext));
        
        this.webClient = WebClient.builder()
                .baseUrl(apiUrl + "/schedulers")
                .defaultHeader(API_KEY_HEADER, apiKey)
                .clientConnector(new ReactorClientHttpConnector(httpClient))
                .build();
    }

    /**
     * Spring cron fields start with seconds, so this fires at second 0 of minutes 0, 3, 6 and so
     * on, for example 10:00:00 and then 10:03:00.
     */
    @Scheduled(cron = "0 0/3 * * * *") // a cada 3 minutos
    public void processEmails() {
        LOG.debug("executando processEmails...");
        // retrieve turns a 4xx or 5xx status into an exception, which block rethrows. The
        // completion log is then skipped, but later runs still fire.
        webClient.post()
                .uri("/emails/process")
                .retrieve()
                .toBodilessEntity()
                .block();
        LOG.debug("processEmails executado...");
    }

    /**
     * This fires at second 0 of minute 0 of every hour, for example 13:00:00.
     */
    @Scheduled(cron = "0 0 0/1 * * *") // a cada 1 hora
    public void syncSirDados() {
        LOG.debug("executando syncSirDados...");
        webClient.post()
                .uri("/sir/sync")
                .retrieve()
                .toBodilessEntity()
                .block();
        LOG.debug("syncSirDados executado...");
    }
}
