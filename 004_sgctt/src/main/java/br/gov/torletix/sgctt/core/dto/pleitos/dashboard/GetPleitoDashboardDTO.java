/*
 * Dashboard filter holding lists of company, technician and highway ids, BigDecimal km values and
 * uf strings; none is validated.
 */
package br.gov.torletix.sgctt.core.dto.pleitos.dashboard;

import java.math.BigDecimal;
import java.util.List;

public record GetPleitoDashboardDTO(List<Integer> idEmpresa,
                                    List<Integer> idTecnico,
                                    List<Integer> idRodovia,
                                    List<BigDecimal> km,
                                    List<String> uf) {

}
