/*
 * Maps the electrical-system data of an Elemento to its own table. Each row is joined to the
 * parent row by the company and element codes and tagged with discriminator SEL. Only two text
 * columns are added, since the empty ElementoSistemaEletricoBase contributes no columns of its
 * own.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Representa o sistema elétrico do elemento
 * (herança joined sobre {@link Elemento}).
 * The persistent class for the tb_elemento_sistema_eletrico database table.
 *
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
@Entity
@Table(name = "tb_elemento_sistema_eletrico", schema = "gac")
@PrimaryKeyJoinColumns({
	// The join reuses the parent's composite key (cd_empresa, cd_elemento), so both codes are
	// filled from the Elemento row when it is saved.
	@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
	@PrimaryKeyJoinColumn(name = "cd_elemento", referencedColumnName = "cd_elemento")
})
@DiscriminatorValue("SEL")
public class ElementoSistemaEletrico extends ElementoSistemaEletricoBase implements Serializable {

	private static final long serialVersionUID = -4790297683147112341L;

	// The length caps the stored text at 120 characters here and at 140 for the energy supplier
	// below; both columns accept null.
	@Column(name = "ds_nome_edificacao_se", length = 120)
	private String nomeEdificacaoSistema;

	@Column(name = "ds_concessionaria_energia", length = 140)
	private String concessionariaEnergia;

}
