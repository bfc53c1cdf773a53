package br.gov.torletix.sgctt.sigicor.dto.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * One page of a SIGICOR listing; pages start at 1 and run up to totalPages.
 */
@Data
public class SigicorPageResponse<T> {
    private List<T> itens;
    @JsonProperty("totalPages")
    private Integer totalPages;
}
