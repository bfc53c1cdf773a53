/*
 * JPA entity for one company row in geral.tb_empresa, covering contract and concession dates,
 * registration, address and contact data, financial figures and audit columns. It is kept in
 * Hibernate's read-write second-level cache. Lombok generates accessors, constructors and equality
 * from the fields. Each association to another table reuses a scalar id column with inserts and
 * updates switched off, so a link is written by setting the id field and read back through the
 * association.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import static jakarta.persistence.CascadeType.PERSIST;
import static jakarta.persistence.CascadeType.REMOVE;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.converter.BooleanToIntegerConverter;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.FaseConcessao;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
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
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.springframework.stereotype.Indexed;

/**
 * Entity implementation class for Entity: Empresa.
 * 
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "tb_empresa", schema = "geral")
@Indexed
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Empresa implements Serializable {

	private static final long serialVersionUID = 5941311685085497792L;

	/**
	 * Each new id comes from the geral.tb_seq_table row whose cd_sequencia is
	 * "tb_empresa.cd_empresa"; allocationSize 1 means one sequence-table read and update per
	 * insert, and the first id handed out is 1.
	 */
	@Id
	@Column(name = "cd_empresa")
	@TableGenerator(name = "empresaSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_empresa.cd_empresa", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "empresaSeq")
	private Integer id;

	@Column(name = "tp_tipo_empresa", nullable = false)
	private Integer tipoEmpresa;

	@Column(name = "cd_holding")
	private Integer idHolding;

	/**
	 * Stored as an integer column through BooleanToIntegerConverter, which decides how true, false
	 * and null are written.
	 */
	@Convert(converter = BooleanToIntegerConverter.class)
	@Column(name = "tp_ativo")
	private Boolean ativo;

	@Column(name = "ds_razao_social", length = 50, nullable = false)
	private String razaoSocial;

	@Column(name = "ds_nome_fantasia", length = 50, nullable = false)
	private String nomeFantasia;

	@Column(name = "sg_sigla", length = 8, nullable = false)
	private String sigla;

	@Column(name = "sg_sigla_adicional", length = 25)
	private String siglaAdicional;

	@Column(name = "tp_tipo_modal", length = 4)
	private String tipoModal;

	@Column(name = "nu_anos_concessao")
	private Integer anosConcessao;

	@Column(name = "ds_contrato")
	private String contrato;

	@Column(name = "dt_assinatura_ctr")
	private LocalDate datAssinaturaContrato;

	@Column(name = "dt_inicio_contrato")
	private LocalDate datInicioContrato;

	@Column(name = "dt_termino_contrato")
	private LocalDate datTerminoContrato;

	@Column(name = "nu_cnpj", length = 18)
	private String cnpj;

	@Column(name = "nu_inscricao_estadual", length = 25)
	private String inscrEstadual;

	@Column(name = "ds_endereco", length = 60)
	private String endereco;

	@Column(name = "ds_bairro", length = 20)
	private String bairro;

	/**
	 * Writable source of cd_cidade; the cidade association reads the same column but never writes
	 * it, so changing the city means setting this id.
	 */
	@Column(name = "cd_cidade")
	private Integer idCidade;

	@Column(name = "cd_poder_concedente")
	private Integer idPoderConcedente;

	/**
	 * Writable half of the composite key that indiceReajuste joins on, together with this
	 * company's own id.
	 */
	@Column(name = "cd_indice_reajuste")
	private Integer idIndiceReajuste;

	@Column(name = "nu_telefone", length = 20)
	private String telefone;

	@Column(name = "nu_fax", length = 20)
	private String fax;

	@Column(name = "ds_email", length = 80)
	private String email;

	@Column(name = "nu_cep", length = 8)
	private String cep;

	@Column(name = "nu_endereco", length = 20)
	private String numeroEndereco;

	@Column(name = "ds_complemento", length = 50)
	private String complementoEndereco;

	@Column(name = "nu_inscricao_municipal", length = 20)
	private String inscrMunicipal;

	@Column(name = "vl_per_original_invest", precision = 14, scale = 2)
	private BigDecimal perOriginalInvestimento;

	@Column(name = "vl_per_original_custos", precision = 14, scale = 2)
	private BigDecimal perOriginalCustosOperacionais;

	@Column(name = "vl_per_original_outros", precision = 14, scale = 2)
	private BigDecimal perOriginalOutros;

	@Column(name = "ds_site", length = 100)
	private String webSite;

	@Column(name = "ds_site_facebook", length = 100)
	private String siteFacebook;

	@Column(name = "ds_site_instagram", length = 100)
	private String siteInstagram;

	@Column(name = "ds_site_twitter", length = 100)
	private String siteTwitter;

	@Column(name = "ds_trecho_concessao", length = 100)
	private String trechoConcedido;

	@Column(name = "ds_extensao_trecho", length = 40)
	private String extensaoTrecho;

	@Column(name = "dt_inicio_concessao")
	private LocalDate datInicioConcessao;

	@Column(name = "dt_termino_concessao")
	private LocalDate datTerminoConcessao;

	@Column(name = "dt_inicio_cobranca")
	private LocalDate datInicioCobranca;

	@Column(name = "dt_reajuste_tarifa")
	private LocalDate datReajusteTarifa;

	@Column(name = "ds_compromisso_contrato")
	private String compromissoContrato;

	@Column(name = "vl_aliquota", precision = 10, scale = 2)
	private BigDecimal aliquota;

	/**
	 * Writable logo reference; logoImageAnexo resolves it together with cd_empresa and cannot
	 * change it.
	 */
	@Column(name = "cd_logo_anexo")
	private Integer logoImageAnexoId;

	@Column(name = "ds_diretor_superintendente", length = 50)
	private String diretorSuperintendente;

	@Column(name = "dt_inicio_operacao")
	private LocalDate dataInicioOperacao;

	@Column(name = "ds_atendimento_cliente_email", length = 50)
	private String atendimentoClienteEmail;

	@Column(name = "ds_atendimento_cliente_sac", length = 50)
	private String atendimentoClienteSac;

	@Column(name = "nu_etapa_concessao")
	private Integer etapaConcessao;

	@Column(name = "nu_nivel_concessao")
	private Integer nivelConcessao;

	@Column(name = "nu_ano_concessao")
	private Integer anoConcessao;

	@Column(name = "cd_fase_concessao")
	private Integer idFaseConcessao;

	/**
	 * Set only on insert because the column is not updatable, and required because it is not
	 * nullable, so it must be filled before the first persist; later edits to this field are not
	 * saved.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	/**
	 * Same insert-only, required rule as the creation timestamp.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * Unlike the creation fields, these two may be rewritten on every update.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	/**
	 * The child side owns the foreign key through its empresa field, so a child must point back
	 * here to be linked. Persisting or removing the company cascades to these rows, and
	 * orphanRemoval deletes any row taken out of this set. JsonManagedReference pairs with a back
	 * reference on the child so Jackson does not recurse. It is excluded from equals and hashCode,
	 * so comparing companies never touches the lazy collection.
	 */
	@EqualsAndHashCode.Exclude
	@OneToMany(mappedBy = "empresa", fetch = FetchType.LAZY, cascade = { PERSIST, REMOVE }, orphanRemoval = true)
	@JsonManagedReference
	private Set<EmpresaAnoConcessao> empresaAnosConcessao;

	/**
	 * Cascades persist and remove like the year set, but has no orphanRemoval, so dropping a phase
	 * from this set does not delete its row.
	 */
	@EqualsAndHashCode.Exclude
	@OneToMany(mappedBy = "empresa", fetch = FetchType.LAZY, cascade = { PERSIST, REMOVE })
	@JsonManagedReference
	private Set<FaseConcessao> empresaFasesConcessao;

	/**
	 * EAGER, so the city is loaded with every company fetched, unlike the other lazy associations
	 * here.
	 */
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", updatable = false, insertable = false)
	private Cidade cidade;

	/**
	 * Joined on two columns: the index code and this company's id, so an index is looked up per
	 * company.
	 */
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = { @JoinColumn(name = "cd_indice_reajuste", referencedColumnName = "cd_indice", updatable = false, insertable = false), @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", updatable = false, insertable = false) })
	private IndiceReajuste indiceReajuste;

	/**
	 * Unidirectional; the cd_empresa join column lives in the e-mail link table and is not written
	 * from here, so adding to this list does not assign the company. Deleting the company cascades
	 * removal to these entries. The field is final and initialized, so Lombok generates no setter
	 * for it and leaves it out of the all-args constructor; callers change the list itself.
	 */
	@EqualsAndHashCode.Exclude
	@OneToMany(cascade = REMOVE)
	@JoinColumns(value = { @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", updatable = false, insertable = false) })
	private final List<UsuarioEmailEmpresa> usuariosEmail = new ArrayList<>();

	/**
	 * Attachment lookup keyed by the logo id plus this company's id; read-only like the other
	 * mirrored associations, so the logo is changed through logoImageAnexoId.
	 */
	@EqualsAndHashCode.Exclude
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = { @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", insertable = false, updatable = false), @JoinColumn(name = "cd_logo_anexo", referencedColumnName = "cd_anexo", insertable = false, updatable = false) })
	private Anexo logoImageAnexo;
}
