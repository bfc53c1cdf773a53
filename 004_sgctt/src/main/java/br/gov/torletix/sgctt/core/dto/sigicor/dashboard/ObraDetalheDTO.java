/*
 * Holds one work's nomeObra, itemPer, start and end km, and situacao.
 */
package br.gov.torletix.sgctt.core.dto.sigicor.dashboard;

import java.math.BigDecimal;

public record ObraDetalheDTO(String nomeObra, String itemPer, BigDecimal kmInicial, BigDecimal kmFinal, String situacao) {}
