/*
 * Carries the data of an occupation inside a right-of-way element, on top of ElementoDTO's fields,
 * and checks it with Bean Validation. Besides the size limit on the name, isNomeRazaoSocialValido
 * ties the name to the holder type, so a validator rejects a PARTICULAR holder with no name.
 * @JsonIgnore keeps that computed check out of the JSON.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoAreaOcupada;
import br.gov.torletix.sgctt.ativos.enums.TipoCaracteristica;
import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoOcupacao;
import br.gov.torletix.sgctt.ativos.enums.TipoTitularOcupacao;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO para Elemento Faixa de Domínio de Ocupação.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento Faixa de Domínio de Ocupação.")
public class ElementoFaixaDominioOcupacaoDTO extends ElementoDTO {

	private Integer idTipoOcupacao;

	private TipoAreaOcupada areaOcupada;

	private TipoClassificacaoOcupacao classificacaoOcupacao;

	private TipoAmbiente ambiente;

	private TipoTitularOcupacao titularOcupacao;

	private TipoCaracteristica caracteristica;

	private BigDecimal extensaoOcupacao;

	private String noCanteiroCentral;

	@Size(max = 255, message = "Nome/Razão Social deve ter no máximo 255 caracteres.")
	private String nomeRazaoSocial;

	/**
	 * Validação condicional: nomeRazaoSocial é obrigatório quando titularOcupacao
	 * é PARTICULAR.
	 */
	@JsonIgnore
	@AssertTrue(message = "Nome/Razão Social é obrigatório quando Titular da Ocupação é Particular.")
	public boolean isNomeRazaoSocialValido() {
		if (titularOcupacao == TipoTitularOcupacao.PARTICULAR) {
			// A name made only of spaces fails here, the same as a null one.
			return nomeRazaoSocial != null && !nomeRazaoSocial.isBlank();
		}
		// Any other holder type, including a null one, passes whatever the name holds.
		return true;
	}
}
