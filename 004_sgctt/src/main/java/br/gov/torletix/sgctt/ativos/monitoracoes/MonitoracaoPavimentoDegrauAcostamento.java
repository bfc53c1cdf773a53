/*
 * JPA subclass entity of MonitoracaoPavimento whose own fields live in
 * gac.tb_monitoracao_pavimento_degrau_acost, joined to the parent row by the shared company and
 * monitoring codes. A parent row whose discriminator holds PAVDAC is loaded as this type. The
 * named entity graph lets a query fetch the empresa, monitorador and rodovia associations in the
 * same load instead of one at a time.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * With callSuper set, equality and hash code combine the inherited state with the four fields
 * declared here, so two instances with the same own columns but different parent data are not
 * equal.
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_degrau_acost", schema = "gac")
@PrimaryKeyJoinColumns({
    // Each join column uses the same name on both tables, so a row here carries exactly the
    // company and monitoring codes of its parent row.
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")})
@DiscriminatorValue("PAVDAC")
@NamedEntityGraph(name = "MonitoracaoPavimentoDegrauAcostamento.withAll",
    attributeNodes = {
        @NamedAttributeNode(value = "empresa"),
        @NamedAttributeNode(value = "monitorador"),
        @NamedAttributeNode(value = "rodovia")})
public class MonitoracaoPavimentoDegrauAcostamento extends MonitoracaoPavimento {

	private static final long serialVersionUID = 1846916779795666904L;

	/**
	 * <b>Getter para o atributo faixaDireita</b>.
	 * 
	 * @return faixaDireita
	 */
	@Column(name = "tp_faixa_direita")
	@Getter
	@Setter
	private Integer faixaDireita;

	/**
	 * <b>Getter para o atributo faixaEsquerda</b>.
	 * 
	 * @return faixaEsquerda
	 */
	@Column(name = "tp_faixa_esquerda")
	@Getter
	@Setter
	private Integer faixaEsquerda;

	/**
	 * <b>Getter para o atributo degrau</b>.
	 * 
	 * @return degrau
	 */
	@Column(name = "vl_degrau")
	@Getter
	@Setter
	private Integer degrau;

	/**
	 * <b>Getter para o atributo parametro degrau</b>.
	 * 
	 * @return parametro degrau
	 */
	@Column(name = "tp_parametro_degrau", length = 1)
	@Getter
	@Setter
	private TipoStatusAtendimento parametroDegrau;
}
