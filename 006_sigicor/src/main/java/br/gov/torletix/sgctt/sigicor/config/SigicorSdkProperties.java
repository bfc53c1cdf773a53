package br.gov.torletix.sgctt.sigicor.config;

import java.time.Duration;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Propriedades de configuração do SDK SIGICOR.
 * Permite configurar o serviço: URL, autenticação, timeout, retry, etc.
 */
@Data
@ConfigurationProperties(prefix = "sigicor.sdk")
public class SigicorSdkProperties {

    /**
     * Indica se o SDK está habilitado.
     */
    private boolean enabled = true;

    /**
     * Configurações do serviço SIGICOR.
     */
    private Service service = new Service();

    /**
     * Bound from sigicor.sdk.service.*. url and userAgent are read once, when the client is built.
     * timeout is read on each request and retry on each GET (a POST is sent once), and timeout
     * limits each attempt separately.
     * Durations accept forms like "30s"; a bare number is read as milliseconds.
     */
    @Data
    public static class Service {
        
        /**
         * URL base do serviço SIGICOR.
         */
        private String url = "https://sigicor.torletix.gov.br";

        /**
         * Usuário para autenticação no serviço.
         */
        private String authUser = "usuario.exemplo";

        /**
         * Senha para autenticação no serviço.
         */
        private String authPasswd = "CHANGE_ME";

        /**
         * Timeout para requisições HTTP.
         */
        private Duration timeout = Duration.ofSeconds(30);

        /**
         * User-Agent para requisições HTTP.
         */
        private String userAgent = "SIGESCANTT-SIGICOR-SDK/1.0.0";

        /**
         * Indica se deve logar as requisições e respostas.
         */
        private boolean logRequests = false;

        /**
         * Configurações de retry.
         */
        private Retry retry = new Retry();
    }

    /**
     * Bound from sigicor.sdk.service.retry.*. maxAttempts counts retries after the first request,
     * so the default 3 allows up to 4 requests of a GET. enabled=false leaves a single attempt.
     */
    @Data
    public static class Retry {
        
        /**
         * Habilita retry automático.
         */
        private boolean enabled = true;

        /**
         * Número máximo de tentativas.
         */
        private int maxAttempts = 3;

        /**
         * Tempo inicial entre tentativas.
         */
        private Duration initialDelay = Duration.ofSeconds(1);

        /**
         * Tempo máximo entre tentativas.
         */
        private Duration maxDelay = Duration.ofSeconds(10);

        /**
         * Multiplicador para cálculo do delay (backoff exponencial).
         */
        private double multiplier = 2.0;
    }
}
