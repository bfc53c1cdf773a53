/*
 * Carries one coordinate point of a road, pairing the road's id, names, uf, class, km range and
 * sentido with a latitude, longitude, sequencia and kilometro.
 */
package br.gov.torletix.sgctt.core.dto.geral.rodovia;

import br.gov.torletix.sgctt.core.beans.geral.TipoClasseRodovia;
import br.gov.torletix.sgctt.geral.TipoSentido;

import java.math.BigDecimal;

/**
 * All components are reference types, so an absent value is null rather than zero.
 */
public record RodoviaCoordenadaDTO(
    Integer idRodovia,
    String nomeRodovia,
    String descricaoRodovia,
    String uf,
    TipoClasseRodovia classeRodovia,
    BigDecimal kmInicial,
    BigDecimal kmFinal,
    TipoSentido sentido,
    BigDecimal latitude,
    BigDecimal longitude,
    Integer sequencia,
    BigDecimal kilometro
) {}
