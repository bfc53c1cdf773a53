/*
 * Stores tunnel monitoring records as a joined subclass of Monitoracao in
 * gac.tb_monitoracao_tunel, and the discriminator "TUN" selects this type when rows are loaded.
 * Its columns hold the attended status, the system state for two years and which system was
 * assessed.
 */
package br.gov.torletix.sgctt.ativos.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoSistemaAvaliado;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedAttributeNode;
import jakarta.persistence.NamedEntityGraph;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Monitoração do tipo Túnel
 *
 */
@Entity
@Table(name = "tb_monitoracao_tunel", schema = "gac")
@PrimaryKeyJoinColumns({
		// Both join columns repeat the parent's composite key, so each tunnel row is read together
		// with the parent row that has the same cd_empresa and cd_monitoracao.
		@PrimaryKeyJoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa"),
		@PrimaryKeyJoinColumn(name = "cd_monitoracao", referencedColumnName = "cd_monitoracao"),
})
@DiscriminatorValue("TUN")
@NamedEntityGraph(name = "MonitoracaoTunel.withAll", 
	attributeNodes = {
				@NamedAttributeNode("empresa"),
				@NamedAttributeNode("monitorador"),
				@NamedAttributeNode("rodovia")
		})
@Getter
@Setter
@EqualsAndHashCode(callSuper=true)
@ToString(callSuper=true)
public class MonitoracaoTunel extends Monitoracao implements Serializable {

	private static final long serialVersionUID = -6913791262989094192L;
	
	@Column(name = "tp_parametro_estado_sistema", length = 1)
	private TipoStatusAtendimento parametroEstadoSistema;
	
	@Column(name = "tp_estado_sistema_ano_1", length = 1)
	private MonitoracaoDesempenho estadoSistemaAno1;
	
	@Column(name = "tp_estado_sistema_ano_2", length = 1)
	private MonitoracaoDesempenho estadoSistemaAno2;
	
	// Unlike the one-character status and state columns, the assessed-system type uses a column of
	// up to three characters.
	@Column(name = "tp_sistema_avaliado", length = 3)
	private TipoSistemaAvaliado tipoSistemaAvaliado;

}
