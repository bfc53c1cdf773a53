/*
 * Adds access, environment, holder-type and central-median flag fields to ElementoDTO, with Lombok
 * accessors and equality.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoTitularOcupacao;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.persistence.Column;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Schema(description = "DTO para Elemento Faixa de Domínio de Acesso.")
public class ElementoFaixaDominioAcessoDTO extends ElementoDTO {

        private TipoAcesso tipoAcesso;

        private TipoAmbiente ambiente;

        private TipoTitularOcupacao tipoProprietario;

        @Column(name = "tp_no_canteiro_central", length = 1)
        private String noCanteiroCentral;
}
