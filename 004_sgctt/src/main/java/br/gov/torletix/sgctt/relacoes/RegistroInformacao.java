/*
 * Maps one row of rli.tb_registro_informacao: a dated record for a company with a required subject
 * and responsible user, optional area, entity, contract item and stakeholder contact, and
 * insert/update audit fields. The plain integer fields carry the key values that JPA writes. The
 * associated objects are lazily loaded, read-only views over those same columns.
 */
package br.gov.torletix.sgctt.relacoes;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.Entidade;
import br.gov.torletix.sgctt.geral.EstruturaContrato;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinColumns;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, equals, hashCode and toString, and setters for every non-final field,
 * so participantes gets only a getter.
 */
@Data
@Entity
@Table(schema = "rli", name = "tb_registro_informacao")
public class RegistroInformacao implements Serializable {
	
	private static final long serialVersionUID = -3482386761071446191L;
	
	/**
	 * Each new id reads and increments the row keyed "tb_registro_informacao.cd_informacao" in
	 * geral.tb_seq_table. With allocationSize 1 that is one table update per insert, and the first
	 * id is 1.
	 */
	@Id
	@Column(name = "cd_informacao", nullable = false)
	@TableGenerator(name = "regInfSeq", schema = "geral", table = "tb_seq_table", 
			pkColumnName =  "cd_sequencia", pkColumnValue = "tb_registro_informacao.cd_informacao",
			valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "regInfSeq")
	private Integer id;
	
	/**
	 * cd_empresa is written only through this field, and the empresa, itemContrato and
	 * participantes mappings all read it as part of their joins.
	 */
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "dt_informacao", nullable = false)
	private LocalDate dataInformacao;
	
	@Column(name = "cd_responsavel", nullable = false)
	private Integer idResponsavel;
	
	@Column(name = "cd_area")
	private Integer idArea;
	
	@Column(name = "cd_entidade")
	private Integer idEntidade;
	

	@Column(name = "cd_item_contrato")
	private Integer idItemContrato;

	
	@Column(name = "ds_setor_entidade", length = 100)
	private String setorEntidade;
	
	@Column(name = "ds_nome_stakeholder", length = 50)
	private String nomeStakeholder;
	
	@Column(name = "ds_email_stakeholder", length = 100)
	private String emailStakeholder;
	
	@Column(name = "ds_assunto", nullable = false)
	private String assunto;
	
	@Column(name = "ds_observacao")
	private String observacao;
	
	/**
	 * Marked not updatable, so this value and idUsuarioIns are stored on insert and left unchanged
	 * by later updates.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false)
	private Empresa empresa;
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", referencedColumnName = "cd_area", insertable = false, updatable = false)
	private EmpresaArea area;
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_entidade", referencedColumnName = "cd_entidade", insertable = false, updatable = false)
	private Entidade entidade;
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_responsavel", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
	private Usuario usuario;
	
	/**
	 * The contract item is matched on two columns: company plus cd_item_contrato against
	 * cd_estrutura_per.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_item_contrato", referencedColumnName = "cd_estrutura_per", insertable = false, updatable = false)
	})
    private EstruturaContrato itemContrato;
	
	/**
	 * Participants are matched to this record by cd_empresa and cd_informacao. With no cascade
	 * set, adding to this list does not persist participants.
	 */
	@OneToMany
	@JoinColumns({
		@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false),
		@JoinColumn(name = "cd_informacao", referencedColumnName = "cd_informacao", insertable = false, updatable = false)
	})
	private final List<RegistroInformacaoParticipante> participantes = new ArrayList<>();
	
	
}
