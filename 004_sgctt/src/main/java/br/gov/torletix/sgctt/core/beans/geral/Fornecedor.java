/*
 * JPA entity mapping one supplier row of geral.tb_fornecedor: legal and trade names, tax
 * registration numbers, address, contacts, notes and audit columns. Lombok generates accessors for
 * every field, and the city link is held both as a plain key and as a lazy association.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * equals, hashCode and toString are generated over every field except the lazy cidade, so
 * calling them does not read that association.
 */
@Entity
@Table(name = "tb_fornecedor", schema = "geral")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class Fornecedor implements Serializable {

	private static final long serialVersionUID = -7879836249979388945L;

	/**
	 * The key is drawn from the geral.tb_seq_table row whose cd_sequencia is
	 * tb_fornecedor.cd_fornecedor. allocationSize 1 makes each insert read and advance
	 * nu_sequencia once, with no block of ids kept in memory. The field stays null until the
	 * entity is persisted.
	 */
	@Id
	@TableGenerator(name = "fornecedorSeq", table = "tb_seq_table", schema = "geral", pkColumnName = "cd_sequencia", pkColumnValue = "tb_fornecedor.cd_fornecedor", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "fornecedorSeq")
	@Column(name = "cd_fornecedor", nullable = false)
	private Integer id;

	/**
	 * razaoSocial and fantasia are the only required descriptive columns; the length of 50 shapes
	 * the generated schema and is not checked by this class.
	 */
	@Column(name = "ds_razaosocial", nullable = false, length = 50)
	private String razaoSocial;

	@Column(name = "ds_nome_fantasia", nullable = false, length = 50)
	private String fantasia;

	@Column(name = "nu_cnpj", length = 20)
	private String cnpj;

	@Column(name = "nu_inscricao_estadual", length = 20)
	private String inscricaoEstadual;

	@Column(name = "ds_endereco", length = 60)
	private String endereco;

	@Column(name = "ds_bairro", length = 20)
	private String bairro;

	/**
	 * Setting idCidade changes the stored city, but an already loaded cidade field keeps the old
	 * city until the entity is read again.
	 */
	@Column(name = "cd_cidade")
	private Integer idCidade;

	@Column(name = "nu_cep", length = 10)
	private String cep;

	@Column(name = "nu_telefone", length = 20)
	private String telefone;

	@Column(name = "nu_celular", length = 20)
	private String celular;

	@Column(name = "ds_email", length = 100)
	private String email;

	@Column(name = "ds_site", length = 100)
	private String website;

	@Column(name = "ds_observacao")
	private String observacao;

	@Column(name = "tp_modulos", length = 40)
	private String modulos;

	@Column(name = "dt_abertura")
	private LocalDate datAbertura;

	/**
	 * The insert audit pair must be set before persist, because nothing here fills them; updatable
	 * false leaves both out of every UPDATE statement.
	 */
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;

	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;

	/**
	 * The update audit pair is nullable, so a row never edited can hold null in both.
	 */
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;

	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;

	@Column(name="nu_endereco", length = 20)
	private String numeroEndereco;

	@Column(name="ds_complemento", length = 50)
	private String complementoEndereco;

	// Read-only view of cd_cidade; the column is written through idCidade
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", updatable = false, insertable = false)
	@EqualsAndHashCode.Exclude
	@ToString.Exclude
	private Cidade cidade;

}
