/*
 * Calls the remote API through SigicorRestClient. auth posts credentials read from
 * SigicorSdkProperties as a JSON body. The two paged list methods send GET requests to separate
 * endpoints with page, size and concessionaire values. The listarTodas methods repeat those paged
 * calls and gather every page's items into one list. The injected client and properties are the
 * class's only fields, so nothing is kept between calls.
 */
package br.gov.torletix.sgctt.sigicor.service.impl;

import br.gov.torletix.sgctt.sigicor.client.SigicorRestClient;
import br.gov.torletix.sgctt.sigicor.config.SigicorSdkProperties;
import br.gov.torletix.sgctt.sigicor.dto.entities.SigicorObra;
import br.gov.torletix.sgctt.sigicor.dto.response.SigicorAuthResponse;
import br.gov.torletix.sgctt.sigicor.dto.response.SigicorPageResponse;
import br.gov.torletix.sgctt.sigicor.service.SigicorService;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Service;

/**
 * Lombok builds a constructor for the two final fields, and Spring injects them through it.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class SigicorServiceImpl implements SigicorService {

    private final SigicorRestClient restClient;
    private final SigicorSdkProperties properties;

    @Override
    public SigicorAuthResponse auth() {
        final String uri = "/Auth/authenticate";
        // Credentials are placed into a text-block template, so each must be escaped first, or a
        // quote in a password would break the JSON.
        final String body =
        """
        {
          "userName": "%s",
          "password": "%s"
        }
        """.formatted(
                jsonEscape(this.properties.getService().getAuthUser()),
                jsonEscape(this.properties.getService().getAuthPasswd())
        );
        return restClient.post(uri, body, SigicorAuthResponse.class);
    }

    private static String jsonEscape(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public SigicorPageResponse<SigicorObra> listarConfigObras(String jwtToken, Integer concessionariaId, Integer page, Integer pageSize) {

        log.info("Listando obras configuradas - página: {}, tamanho: {}", page, pageSize);

        // The trailing arguments to get follow the placeholder order page, pageSize,
        // ConcessionariaId, so keep the template and the argument list in step.
        String uri = "/obra/listaconfigobras?page={page}&pageSize={pageSize}&ConcessionariaId={concessionariaId}";

        // The anonymous subclass keeps the generic type at runtime, so the page items can be read
        // as SigicorObra.
        ParameterizedTypeReference<SigicorPageResponse<SigicorObra>> typeRef =
                new ParameterizedTypeReference<SigicorPageResponse<SigicorObra>>() {};

        return restClient.get(uri, jwtToken, typeRef, page, pageSize, concessionariaId);
    }

    @Override
    public SigicorPageResponse<SigicorObra> listarAcompanhamentoObras(String jwtToken, Integer concessionariaId, Integer page, Integer pageSize) {
        log.info("Listando obras com acompanhamento - página: {}, tamanho: {}", page, pageSize);

        String uri = "/acompanhamento/listanoconcessao?page={page}&pageSize={pageSize}&ConcessionariaId={concessionariaId}";

        ParameterizedTypeReference<SigicorPageResponse<SigicorObra>> typeRef =
                new ParameterizedTypeReference<SigicorPageResponse<SigicorObra>>() {};

        return restClient.get(uri, jwtToken, typeRef, page, pageSize, concessionariaId);
    }

    @Override
    public List<SigicorObra> listarTodasConfigObras(String jwtToken) {
        log.info("Listando todas as obras configuradas");

        List<SigicorObra> todasObras = new ArrayList<>();
        int page = 1;
        int pageSize = 100;
        boolean hasMore = true;
        int concessionariaId = 15;

        // Pages are requested from 1, with 100 items each. The loop stops when the response, its
        // item list or its total page count is null, or when the current page reaches totalPages.
        // With totalPages 3 it fetches pages 1, 2 and 3; with totalPages 0 or 1 it makes one
        // request.
        while (hasMore) {
            SigicorPageResponse<SigicorObra> response = listarConfigObras(jwtToken, concessionariaId, page, pageSize);

            if (response != null && response.getItens() != null) {
                // Items are added before the page check, so the last page's items are kept.
                todasObras.addAll(response.getItens());

                if (response.getTotalPages() != null && page < response.getTotalPages()) {
                    page++;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }

        log.info("Total de obras configuradas encontradas: {}", todasObras.size());
        return todasObras;
    }

    @Override
    public List<SigicorObra> listarTodasAcompanhamentoObras(String jwtToken) {
        log.info("Listando todas as obras com acompanhamento");

        List<SigicorObra> todasObras = new ArrayList<>();
        int page = 1;
        int pageSize = 100;
        boolean hasMore = true;
        int concessionariaId = 15;

        while (hasMore) {
            // Same paging and stopping rules as listarTodasConfigObras, applied to the
            // acompanhamento endpoint.
            SigicorPageResponse<SigicorObra> response = listarAcompanhamentoObras(jwtToken, concessionariaId, page, pageSize);

            if (response != null && response.getItens() != null) {
                todasObras.addAll(response.getItens());

                if (response.getTotalPages() != null && page < response.getTotalPages()) {
                    page++;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }
        }

        log.info("Total de obras com acompanhamento encontradas: {}", todasObras.size());
        return todasObras;
    }

}
