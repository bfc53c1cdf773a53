/*
 * Holds the inputs from which every generator builds a code. Constraints that name groups are
 * checked only when the matching generator validates that group. empresa must hold an id when a
 * session is created.
 */
package br.gov.torletix.sgctt.services.importacao.codigo;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Builder;

/**
 * Each generator reads only some of these fields. Fields that have no grouped constraint, such as
 * sentido, may be null, and the generators fill in defaults for them.
 */
@Builder
public record GenerateCodigoParams(
		@NotNull String rodovia,
		@NotNull(groups = {FaixaDominioCodigoGroup.class, FaixaDominioCercaCodigoGroup.class}) String uf,
		@NotNull(groups = { TunelCodigoGroup.class, TachasTachoesCodigoGroup.class, FaixaDominioCercaCodigoGroup.class }) BigDecimal kmInicial,
		BigDecimal kmFinal,
		@NotNull(groups = FaixaDominioCodigoGroup.class) BigDecimal kmReferencial,
		TipoSentido sentido,
		@NotNull(groups = { TunelCodigoGroup.class, TachasTachoesCodigoGroup.class, FaixaDominioCercaCodigoGroup.class }) TipoDirecao direcao,
		@NotNull Empresa empresa,
		String tipoPista,
		@NotNull(groups = FaixaDominioCercaCodigoGroup.class) MonitoracaoDesempenho codigoCerca
		) {
}
