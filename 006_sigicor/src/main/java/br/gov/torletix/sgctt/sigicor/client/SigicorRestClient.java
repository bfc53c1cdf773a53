package br.gov.torletix.sgctt.sigicor.client;

import br.gov.torletix.sgctt.sigicor.config.SigicorSdkProperties;
import br.gov.torletix.sgctt.sigicor.exception.SigicorServiceException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.codec.json.Jackson2JsonDecoder;
import org.springframework.http.codec.json.Jackson2JsonEncoder;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.ExchangeStrategies;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.reactive.function.client.WebClientException;
import org.springframework.web.reactive.function.client.WebClientResponseException;

import reactor.util.retry.Retry;

/**
 * Cliente REST genérico para consumir APIs da SIGICOR.
 * 
 * Esta classe encapsula chamadas REST básicas usando WebClient,
 * incluindo configuração de timeout e retry.
 */
@Slf4j
@Component
public class SigicorRestClient {

    private final WebClient webClient;
    private final SigicorSdkProperties properties;

    /**
     * Construtor do cliente REST.
     * Configura o WebClient com base URL, headers padrão e timeout.
     *
     * @param webClientBuilder Builder do WebClient
     * @param properties Propriedades de configuração do SDK
     */
    public SigicorRestClient(WebClient.Builder webClientBuilder, SigicorSdkProperties properties) {
        // Timeout and retry settings are read from these properties on every request, so later
        // changes to them apply to later calls. The base URL and User-Agent are fixed once, when
        // the client is built below.
        this.properties = properties;
        
        // Configura o tamanho máximo de memória para respostas (12MB por padrão)
        int maxInMemorySize = 12 * 1024 * 1024; // 12MB
        
        // Configura o ObjectMapper com o módulo Java Time
        ObjectMapper objectMapper = new ObjectMapper()
                .registerModule(new JavaTimeModule())
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        
        // Configura o Jackson2JsonDecoder com limites de memória customizados
        Jackson2JsonDecoder jackson2JsonDecoder = new Jackson2JsonDecoder(objectMapper);
        // 12 * 1024 * 1024 = 12,582,912 bytes; a JSON body larger than this fails decoding rather
        // than being buffered. The same ObjectMapper serves requests and responses, so unknown
        // response fields are ignored and java.time values work both ways.
        jackson2JsonDecoder.setMaxInMemorySize(maxInMemorySize);
        
        // Configura o Jackson2JsonEncoder
        Jackson2JsonEncoder jackson2JsonEncoder = new Jackson2JsonEncoder(objectMapper);
        
        // Configura as estratégias de codificação/decodificação
        ExchangeStrategies exchangeStrategies = ExchangeStrategies.builder()
                .codecs(configurer -> {
                    configurer.defaultCodecs().jackson2JsonDecoder(jackson2JsonDecoder);
                    configurer.defaultCodecs().jackson2JsonEncoder(jackson2JsonEncoder);
                    // Applies the same 12 MB limit to the other default codecs, so non-JSON bodies
                    // have the same cap as the JSON decoder set above.
                    configurer.defaultCodecs().maxInMemorySize(maxInMemorySize);
                })
                .build();
        
        // These settings are applied to the injected builder itself. The JSON Content-Type header
        // is sent on GET requests too.
        this.webClient = webClientBuilder
                .baseUrl(properties.getService().getUrl())
                .defaultHeader(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
                .defaultHeader(HttpHeaders.USER_AGENT, properties.getService().getUserAgent())
                .exchangeStrategies(exchangeStrategies)
                .build();
    }

    /**
     * Realiza uma requisição GET genérica para a API.
     *
     * @param uri URI relativa do endpoint
     * @param bearerToken Token de acesso enviado como Bearer
     * @param responseType Tipo de resposta esperado
     * @param <T> Tipo genérico da resposta
     * @return Resposta da API convertida para o tipo especificado
     * @throws SigicorServiceException se houver erro na comunicação com a API
     */
    public <T> T get(String uri, String bearerToken, Class<T> responseType) {
        // Java picks this overload when no URI variables are passed. The URI still goes through
        // template expansion with no values, so a placeholder in braces cannot be filled.
        try {
            log.debug("Fazendo requisição GET: {}", uri);
            
            // The timeout comes before retryWhen, so it bounds each attempt, not the whole call,
            // and a timed-out attempt is retried like any other error. With the defaults (30 s, 3
            // retries, 1 s doubling up to 10 s), one call can block for about 4 × 30 + 1 + 2 + 4 ≈
            // 127 s, before jitter. block() waits on the calling thread and returns null when the
            // body is empty.
            T response = webClient.get()
                    .uri(uri)
                    .headers(headers -> headers.setBearerAuth(bearerToken))
                    .retrieve()
                    .bodyToMono(responseType)
                    .timeout(properties.getService().getTimeout())
                    .retryWhen(buildRetrySpec())
                    .block();

            // Logs only whether a body arrived, never its content.
            log.debug("Resposta recebida para GET {}: {}", uri, response != null ? "sucesso" : "null");
            return response;

        } catch (WebClientResponseException e) {
            // The error response body is written to the log as it is.
            log.error("Erro HTTP ao fazer requisição GET {}: {} - {}", 
                    uri, e.getStatusCode(), e.getResponseBodyAsString());
            // Every failure leaves this method as SigicorServiceException, with the original
            // exception kept as cause.
            throw new SigicorServiceException("Erro HTTP ao fazer requisição: " + e.getStatusCode(), e);
            
        } catch (WebClientException e) {
            log.error("Erro ao fazer requisição GET {}: {}", uri, e.getMessage());
            throw new SigicorServiceException("Erro ao fazer requisição: " + e.getMessage(), e);
            
        } catch (Exception e) {
            log.error("Erro inesperado ao fazer requisição GET {}: {}", uri, e.getMessage(), e);
            throw new SigicorServiceException("Erro inesperado: " + e.getMessage(), e);
        }
    }

    /**
     * Realiza uma requisição GET com parâmetros de URI.
     *
     * @param uri URI relativa do endpoint
     * @param bearerToken Token de acesso enviado como Bearer
     * @param responseType Tipo de resposta esperado
     * @param uriVariables Variáveis de URI
     * @param <T> Tipo genérico da resposta
     * @return Resposta da API convertida para o tipo especificado
     * @throws SigicorServiceException se houver erro na comunicação com a API
     */
    public <T> T get(String uri, String bearerToken, Class<T> responseType, Object... uriVariables) {
        try {
            log.debug("Fazendo requisição GET: {} com variáveis", uri);
            
            // Variables fill the brace placeholders of uri in order. For example, "/x/{id}" with
            // 42 gives "/x/42".
            T response = webClient.get()
                    .uri(uri, uriVariables)
                    .headers(headers -> headers.setBearerAuth(bearerToken))
                    .retrieve()
                    .bodyToMono(responseType)
                    .timeout(properties.getService().getTimeout())
                    .retryWhen(buildRetrySpec())
                    .block();

            log.debug("Resposta recebida para GET {}: {}", uri, response != null ? "sucesso" : "null");
            return response;

        } catch (WebClientResponseException e) {
            log.error("Erro HTTP ao fazer requisição GET {}: {} - {}", 
                    uri, e.getStatusCode(), e.getResponseBodyAsString());
            throw new SigicorServiceException("Erro HTTP ao fazer requisição: " + e.getStatusCode(), e);
            
        } catch (WebClientException e) {
            log.error("Erro ao fazer requisição GET {}: {}", uri, e.getMessage());
            throw new SigicorServiceException("Erro ao fazer requisição: " + e.getMessage(), e);
            
        } catch (Exception e) {
            log.error("Erro inesperado ao fazer requisição GET {}: {}", uri, e.getMessage(), e);
            throw new SigicorServiceException("Erro inesperado: " + e.getMessage(), e);
        }
    }

    /**
     * Realiza uma requisição GET que retorna um objeto genérico usando ParameterizedTypeReference.
     * Útil para lidar com tipos genéricos.
     *
     * @param uri URI relativa do endpoint
     * @param bearerToken Token de acesso enviado como Bearer
     * @param typeReference Tipo parametrizado de resposta esperado
     * @param uriVariables Variáveis de URI
     * @param <T> Tipo genérico da resposta
     * @return Resposta da API convertida para o tipo especificado
     * @throws SigicorServiceException se houver erro na comunicação com a API
     */
    public <T> T get(String uri, String bearerToken, 
                     ParameterizedTypeReference<T> typeReference, 
                     Object... uriVariables) {
        try {
            log.debug("Fazendo requisição GET: {} com variáveis (com ParameterizedTypeReference)", uri);
            
            // The type reference keeps the generic argument, for example List<Foo>, which a Class
            // cannot carry after erasure.
            T response = webClient.get()
                    .uri(uri, uriVariables)
                    .headers(headers -> headers.setBearerAuth(bearerToken))
                    .retrieve()
                    .bodyToMono(typeReference)
                    .timeout(properties.getService().getTimeout())
                    .retryWhen(buildRetrySpec())
                    .block();

            log.debug("Resposta recebida para GET {}: {}", uri, response != null ? "sucesso" : "null");
            return response;

        } catch (WebClientResponseException e) {
            log.error("Erro HTTP ao fazer requisição GET {}: {} - {}", 
                    uri, e.getStatusCode(), e.getResponseBodyAsString());
            throw new SigicorServiceException("Erro HTTP ao fazer requisição: " + e.getStatusCode(), e);
            
        } catch (WebClientException e) {
            log.error("Erro ao fazer requisição GET {}: {}", uri, e.getMessage());
            throw new SigicorServiceException("Erro ao fazer requisição: " + e.getMessage(), e);
            
        } catch (Exception e) {
            log.error("Erro inesperado ao fazer requisição GET {}: {}", uri, e.getMessage(), e);
            throw new SigicorServiceException("Erro inesperado: " + e.getMessage(), e);
        }
    }

    /**
     * Realiza uma requisição POST genérica para a API.
     *
     * @param uri URI relativa do endpoint
     * @param bodyValue Objeto a ser serializado como corpo da requisição
     * @param responseType Tipo de resposta esperado
     * @param uriVariables Variáveis de URI
     * @param <T> Tipo genérico da resposta
     * @return Resposta da API convertida para o tipo especificado
     * @throws SigicorServiceException se houver erro na comunicação com a API
     */
    public <T> T post(String uri, Object bodyValue, Class<T> responseType, Object... uriVariables) {
        try {
            log.debug("Fazendo requisição POST: {} com variáveis", uri);
            
            // No Authorization header is set here; only the client's default headers are sent.
            // Unlike the GET methods, a failed attempt is not retried, since the server may
            // already have processed the body. A null bodyValue is rejected by
            // BodyInserters.fromValue and ends in the generic catch below.
            T response = webClient.post()
                    .uri(uri, uriVariables)
                    .body(BodyInserters.fromValue(bodyValue))
                    .retrieve()
                    .bodyToMono(responseType)
                    .timeout(properties.getService().getTimeout())
                    .block();

            log.debug("Resposta recebida para POST {}: {}", uri, response != null ? "sucesso" : "null");
            return response;

        } catch (WebClientResponseException e) {
            log.error("Erro HTTP ao fazer requisição POST {}: {} - {}", 
                    uri, e.getStatusCode(), e.getResponseBodyAsString());
            throw new SigicorServiceException("Erro HTTP ao fazer requisição: " + e.getStatusCode(), e);
            
        } catch (WebClientException e) {
            log.error("Erro ao fazer requisição POST {}: {}", uri, e.getMessage());
            throw new SigicorServiceException("Erro ao fazer requisição: " + e.getMessage(), e);
            
        } catch (Exception e) {
            log.error("Erro inesperado ao fazer requisição POST {}: {}", uri, e.getMessage(), e);
            throw new SigicorServiceException("Erro inesperado: " + e.getMessage(), e);
        }
    }

    /**
     * Constrói a especificação de retry baseada nas configurações.
     *
     * @return Retry configurado
     */
    private Retry buildRetrySpec() {
        // Retry.max(0) allows no retries, so a single attempt is made and the pipeline keeps the
        // same shape.
        if (!properties.getService().getRetry().isEnabled()) {
            return Retry.max(0).onRetryExhaustedThrow((spec, signal) -> signal.failure());
        }

        // A new spec is built on every call from the current properties. maxAttempts counts
        // retries after the first request, so 3 means up to 4 requests. Delays start at
        // initialDelay and grow by the multiplier, for example 1 s, 2 s and 4 s, each capped at
        // maxDelay. Every error is retried, including HTTP error statuses and timeouts.
        // totalRetries() starts at 0, which is why the log adds 1.
        return Retry.backoff(
                properties.getService().getRetry().getMaxAttempts(),
                properties.getService().getRetry().getInitialDelay()
        )
                .maxBackoff(properties.getService().getRetry().getMaxDelay())
                .multiplier(properties.getService().getRetry().getMultiplier())
                .onRetryExhaustedThrow((spec, signal) -> signal.failure())
                .doBeforeRetry(retrySignal -> 
                        log.debug("Tentando novamente após erro (tentativa {}), erro: {}", 
                                retrySignal.totalRetries() + 1, 
                                retrySignal.failure().getMessage())
                );
    }
}
