/*
 * JPA subclass entity of MonitoracaoPavimento mapped to gac.tb_monitoracao_pavimento_degrau_pista,
 * with the same four columns as MonitoracaoPavimentoDegrauAcostamento: faixaDireita,
 * faixaEsquerda, degrau and parametroDegrau, the last in a one-character column. Parent rows
 * carrying discriminator PAVDPI are instantiated as this class, and the withAll graph loads
 * empresa, monitorador and rodovia in one fetch.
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
 * Lombok's generated equals also calls canEqual, so this type never equals a
 * MonitoracaoPavimentoDegrauAcostamento even when every value matches, and callSuper adds the
 * inherited fields to the comparison and hash.
 */
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "tb_monitoracao_pavimento_degrau_pista", schema = "gac")
@PrimaryKeyJoinColumns({
    // The join repeats both key columns under their parent names, so a row here holds the same
    // company and monitoring codes as its parent row.
    @PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
    @PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao")})
@DiscriminatorValue("PAVDPI")
@NamedEntityGraph(name = "MonitoracaoPavimentoDegrauPista.withAll",
    attributeNodes = {
        @NamedAttributeNode(value = "empresa"),
        @NamedAttributeNode(value = "monitorador"),
        @NamedAttributeNode(value = "rodovia")})
public class MonitoracaoPavimentoDegrauPista extends MonitoracaoPavimento {

	private static final long serialVersionUID = 2637998771871100657L;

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
