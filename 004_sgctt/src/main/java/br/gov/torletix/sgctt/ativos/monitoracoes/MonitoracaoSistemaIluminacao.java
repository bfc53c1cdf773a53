/*
 * Stores lighting-system monitoring records as a joined subclass of MonitoracaoSistemaEletricoBase
 * in gac.tb_monitoracao_sistema_iluminacao, and the discriminator "SEI" selects this type when
 * rows are loaded. Lombok generates the accessors, and equals, hashCode and toString also cover
 * the superclass state.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_monitoracao_sistema_iluminacao", schema = "gac")
@PrimaryKeyJoinColumns({
		// Both join columns repeat the parent's composite key, so each lighting row is read
		// together with the parent row that has the same cd_empresa and cd_monitoracao.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao"),
})
@DiscriminatorValue("SEI")
@NamedEntityGraph(name = "MonitoracaoSistemaIluminacao.withAll", 
	attributeNodes = {
				@NamedAttributeNode("empresa"),
				@NamedAttributeNode("monitorador"),
				@NamedAttributeNode("rodovia")
		})
@Getter
@Setter
@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class MonitoracaoSistemaIluminacao extends MonitoracaoSistemaEletricoBase {

	private static final long serialVersionUID = -8791863952426437204L;
	
	// Precision 10 with scale 2 allows eight digits before the decimal point, for example
	// 12345678.25.
	@Column(name = "vl_altura_padrao_poste", precision=10, scale=2)
	private BigDecimal alturaPadraoPoste;
	
	@Column(name = "tp_parametro_sistema_iluminacao", length = 1)
	private TipoStatusAtendimento parametroSistemaIluminacao;
	
	// The states for year one and year two are kept in two separate one-character columns rather
	// than in a collection.
	@Column(name = "tp_estado_sistema_iluminacao_ano_1", length = 1)
	private MonitoracaoDesempenho estadoSistemaIluminacaoAno1;
	
	@Column(name = "tp_estado_sistema_iluminacao_ano_2", length = 1)
	private MonitoracaoDesempenho estadoSistemaIluminacaoAno2;
	
	// These counts are Integer, so a null value stays distinct from zero.
	@Column(name = "nu_quantidade_postes_danificados")
	private Integer quantidadePostesDanificados;
	
	@Column(name = "nu_quantidade_lampadas_danificadas")
	private Integer quantidadeLampadasDanificadas;

}
