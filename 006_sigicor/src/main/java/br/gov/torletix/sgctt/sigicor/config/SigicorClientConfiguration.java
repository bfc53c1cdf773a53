package br.gov.torletix.sgctt.sigicor.config;

import br.gov.torletix.sgctt.sigicor.client.SigicorRestClient;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.reactive.function.client.WebClient;

/**
 * Classe de configuração responsável por registrar os beans principais do SDK SIGICOR.
 * 
 * Ela cria e expõe os componentes que já vêm prontos para uso:
 * - {@link SigicorRestClient} → cliente HTTP configurado para consumir a API da SIGICOR.
 * 
 * O acionamento desta configuração é opcional e controlado pela seguinte propriedade:
 *   sigicor.sdk.enabled=true
 */

@Configuration
@EnableConfigurationProperties(SigicorSdkProperties.class)
@ConditionalOnProperty(prefix = "sigicor.sdk", name = "enabled", havingValue = "true", matchIfMissing = true)
public class SigicorClientConfiguration {

    /**
     * Bean WebClient.Builder.
     * Utiliza o builder padrão do Spring para criar instâncias de WebClient.
     *
     * @return WebClient.Builder
     */
    @Bean(defaultCandidate = false)
    public WebClient.Builder sigicorWebClientBuilder() {
        // This is a new, plain builder, and the SigicorRestClient constructor sets the base URL and
        // headers on it. It is not a default candidate, so only a parameter qualified with its name
        // gets it, and it does not stand in for the application's own WebClient.Builder.
        return WebClient.builder();
    }

    /**
     * Bean SigicorRestClient.
     * Cliente REST configurado com WebClient para consumir APIs REST da SIGICOR.
     *
     * @param webClientBuilder Builder do WebClient
     * @param properties Propriedades de configuração do SDK
     * @return SigicorRestClient
     */
    @Bean
    public SigicorRestClient sigicorRestClient(@Qualifier("sigicorWebClientBuilder") WebClient.Builder webClientBuilder, 
                                                SigicorSdkProperties properties) {
        // Registered only while sigicor.sdk.enabled is missing or equal to "true". Any other
        // value, such as "false", leaves out both beans of this class.
        return new SigicorRestClient(webClientBuilder, properties);
    }
}
