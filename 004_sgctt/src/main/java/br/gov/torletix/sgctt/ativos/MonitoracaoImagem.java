/*
 * Maps one image record of table gac.tb_monitoracao_imagem, keyed by an embedded company,
 * monitoring and sequence key, and links it to its attachment and its monitoring record. Both
 * links are lazy and read-only: cd_empresa and cd_monitoracao are written through the key and
 * cd_anexo through idAnexo, so changes must go through those fields, not the associations.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;
import br.gov.torletix.sgctt.beans.Anexo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_monitoracao_imagem", schema = "gac")
public class MonitoracaoImagem implements Serializable {

	private static final long serialVersionUID = -5065053392832880040L;
	
	/**
	 * Created eagerly so its fields can be set through getId() on a new instance without a null
	 * check.
	 */
	@EmbeddedId
	private MonitoracaoImagemPK id = new MonitoracaoImagemPK();
	
	@Column(name = "nu_ano_concessao", nullable = false)
	private Integer anoConcessao;
	
	@Column(name = "cd_anexo", nullable = false)
	private Integer idAnexo;
	
	@Column(name = "tp_movimento", nullable = false, length=1)
	private String tipoMovimento;
	
	@Column(name = "tp_tipo_imagem", nullable = false, length=10)
	private String tipoImagem;
	
	/**
	 * Left out of JSON together with idUsuarioIns, but still persisted, so both must be set before
	 * insert because the columns are non-null.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name="cd_empresa", referencedColumnName="cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name="cd_anexo", referencedColumnName="cd_anexo", insertable = false, updatable = false)
	})
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Anexo anexo;
	
	
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name="cd_empresa", referencedColumnName="cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name="cd_monitoracao", referencedColumnName="cd_monitoracao", insertable = false, updatable = false)
	})
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Monitoracao monitoracao;

	
	
}
