/*
 * Maps a frequently asked question and its answer, each held both as plain text and as HTML, to
 * dem.tb_pergunta_frequente; Lombok generates the accessors and both constructors.
 */
package br.gov.torletix.sgctt.demandas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data 
@NoArgsConstructor
@AllArgsConstructor
@Table(name="tb_pergunta_frequente", schema = "dem")
public class PerguntaFrequente implements Serializable {

	private static final long serialVersionUID = 685971426587787306L;

    /**
     * Ids come from geral.tb_seq_table, the same table IndicePriorizacao uses, under this entity's
     * own key row, and with allocationSize 1 each one costs a read and increment of that row.
     */
    @Id
    @Column(name = "cd_pergunta")
    @TableGenerator(name = "perguntaFreqSeq", table = "tb_seq_table", schema = "geral",
            pkColumnName = "cd_sequencia", pkColumnValue = "tb_pergunta_frequente.cd_pergunta",
            valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "perguntaFreqSeq")
	private Integer id;
	
	@Column(name = "cd_empresa")
	private Integer idEmpresa;
	
	@Column(name = "ds_pergunta")
	private String pergunta;
	
	/**
	 * Nothing in this class keeps the HTML copy in step with the plain text, so the caller must
	 * set both together.
	 */
	@Column(name = "ds_pergunta_html")
	private String perguntaHtml;
	
	@Column(name = "ds_resposta")
	private String resposta;
	
	@Column(name = "ds_resposta_html")
	private String respostaHtml;
	
	/**
	 * Insert-only column; set it, and idUsuarioIns, before the first persist.
	 */
	@Column(name = "dt_cadastro", nullable=false, updatable=false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_ins", nullable=false, updatable=false)
	private Integer idUsuarioIns;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

}
