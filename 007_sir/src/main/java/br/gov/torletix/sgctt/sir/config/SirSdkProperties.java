/*
 * Holds the settings under sir.sdk as a nested tree (sir.sdk.enabled, sir.sdk.service.* and
 * sir.sdk.service.retry.*), with Lombok generating the accessors that binding needs.
 */
package br.gov.torletix.sgctt.sir.config;

import java.time.Duration;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "sir.sdk")
public class SirSdkProperties {

    /**
     * Habilita a inicialização automática do SDK
     */
    private boolean enabled = true;

    /**
     * Service Configuration
     */
    private Service service = new Service();

    @Data
    public static class Service {
        private String url = "http://torletix.gov.br/sir/IConcessionariaService";
        private Duration timeout = Duration.ofSeconds(30);
        private String maxMemorySize = "1MB";
        private String userAgent = "SIGESCANTT-SIR-SDK/1.0.0";
        private boolean logRequests = false;

        /**
         * Retry Configuration
         */
        private Retry retry = new Retry();
    }

    @Data
    public static class Retry {
        private boolean enabled = true;
        private int maxAttempts = 3;
        private Duration initialDelay = Duration.ofSeconds(1);
        private Duration maxDelay = Duration.ofSeconds(10);
        private double multiplier = 2.0;
    }
}
