/*
 * Holds a set of search criteria as one immutable value built through a Lombok builder; since
 * every field is final, Lombok generates getters but no setters, along with equals, hashCode and
 * toString over all fields.
 */
package br.gov.torletix.sgctt.core.dto.pleitos;

import java.time.LocalDate;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class FindPleitosDTO {
    /**
     * Any criterion not set on the builder stays null, so code reading this object has to treat
     * null as "not given" rather than as an empty list or zero.
     */
    private final Integer nroPleito;
    private final List<Integer> idsEmpresa;
    private final List<Integer> idsEnquadramento;
    private final List<Integer> idsAssunto;
    private final List<Integer> idsStatusPleito;
    private final List<Integer> idsTipoPleito;
    private final List<Integer> idsPrioridade;
    private final String search;
    private final String fase;
    private final String uf;
    private final String rodovia;
    private final String aptidao;
    private final String analista;
    private final String coordenacao;
    private final String concessionaria;
    private final String tipoDocumento;
    private final String statusDocumento;
    private final String destino;
    private final LocalDate datInicial;
    private final LocalDate datFinal;
    private final List<Integer> nivelAgencia;

    private final List<String> tipoCaracteristica;
    private final List<String> statusExecucaoCarac;

    /**
     * These are Integer wrappers, so null stays distinct from zero.
     */
    private final Integer indPleitoAprovado;
    private final Integer idTecnicoPrimeiraAnalise;
    private final Integer idAreaResponsavel;

    private final List<Integer> idsAreaCoordenacao;
}
