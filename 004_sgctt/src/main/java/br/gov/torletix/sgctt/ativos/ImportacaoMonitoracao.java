/*
 * Stores a monitoring import as a subclass row of ImportacaoBase. tb_importacao_monitoracao shares
 * cd_importacao with the base table, so JPA joins both tables on that key to load or save one
 * instance.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoAtivo;
import br.gov.torletix.sgctt.geral.importacao.ImportacaoBase;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString @EqualsAndHashCode(callSuper = true)
@Entity @Table(name = "tb_importacao_monitoracao", schema = "gac")
@PrimaryKeyJoinColumn(name = "cd_importacao", referencedColumnName = "cd_importacao")
public class ImportacaoMonitoracao extends ImportacaoBase {
	private static final long serialVersionUID = -2388501068201976642L;

	/**
	 * Required on every insert and update, in a column limited to six characters.
	 */
	@Column(name = "tp_tipo_ativo", length = 6, nullable = false)
	private TipoAtivo tipoAtivo;

	/**
	 * Both year columns accept null, so an import need not carry a concession or inspection year.
	 */
	@Column(name = "nu_ano_concessao")
	private Integer anoConcessao;

	@Column(name = "nu_ano_fiscalizacao")
	private Integer anoFiscalizacao;

	public ImportacaoMonitoracao() {
		super();
	}

}
