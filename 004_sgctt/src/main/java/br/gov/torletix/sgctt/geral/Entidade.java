/*
 * JPA entity for geral.tb_entidade, an organization with address, tax registration, activity codes
 * and a contact, plus its sectors held in a child collection. The entity owns its SetorEntidade
 * children: saving, merging or deleting it cascades to them, and removing one from the set deletes
 * that row. Audit fields stay out of JSON, and a non-persisted list of company names can be
 * carried in JSON both ways. Identity rests on the generated id alone.
 */
package br.gov.torletix.sgctt.geral;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@Entity
@Table(name = "tb_entidade", schema = "geral")
public class Entidade implements Serializable {
	
	private static final long serialVersionUID = -5705225401294523255L;
	
	/**
	 * Draws its key from the tb_seq_table row tb_entidade.cd_entidade, one increment per insert
	 * since allocationSize is 1.
	 */
	@Id  
	@TableGenerator(name = "entidadeSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_entidade.cd_entidade", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator="entidadeSeq")
	@Column(name = "cd_entidade", nullable = false)
	private Integer id;
	
	@Column(name = "ds_entidade", length = 120, nullable = false)
	private String nome;
	
	@Column(name = "cd_setor_padrao")
	private Integer idSetorPadrao;
	
	@Column(name = "ds_endereco", length = 50)
	private String endereco;
	
	@Column(name = "nu_endereco", length = 20)
	private String numeroEndereco;
	
	@Column(name = "ds_complemento", length = 50)
	private String complementoEndereco;
	
	@Column(name = "ds_bairro", length = 20)
	private String bairro;
	
	@Column(name = "cd_cidade")
	private Integer idCidade;
	
	@Column(name = "nu_cep", length = 9)
	private String cep;
	/**
	 * Tipo da entidade
	 */
	@Column(name = "tp_classificacao", length = 3)
	private String classificacao;
	
	@Column(name = "nu_cnpj", length = 18)
	private String cnpj;
	
	@Column(name = "ds_razao_social", length = 80)
	private String razaoSocial;
	
	@Column(name = "ds_cnae_1", length = 250)
	private String cnae;

	@Column(name = "ds_cnae_2")
	private String cnaeSecundario;
	
	@Column(name = "ds_contato_nome", length = 80)
	private String contatoNome;
	
	@Column(name = "ds_contato_cargo", length = 70)
	private String contatoCargo;

	@Column(name = "ds_contato_email", length = 80)
	private String contatoEmail;
	
	@Column(name = "ds_contato_telefone", length = 20)
	private String contatoTelefone;
	
	@Column(name = "ds_contato_celular", length = 20)
	private String contatoCelular;
	
	/**
	 * The four audit fields are skipped by Jackson in both directions, so a JSON request can
	 * neither set nor see them; unlike the other entity they remain updatable.
	 */
	@JsonIgnore
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime datHorCadastro;
	
	@JsonIgnore
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioIns;
	
	@JsonIgnore
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@JsonIgnore
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	/**
	 * Mapped by the entidade field on SetorEntidade. Jackson writes it as the forward side of a
	 * managed reference. It is kept out of toString so printing the entity does not touch the lazy
	 * collection.
	 */
	@OneToMany(mappedBy = "entidade", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JsonManagedReference
	@ToString.Exclude
	private Set<SetorEntidade> setores = new HashSet<>();
	
	/**
	 * Not stored in any column; READ_WRITE lets Jackson both fill it from input and write it to
	 * output.
	 */
	@Transient
	@JsonProperty(access = JsonProperty.Access.READ_WRITE)
	private List<String> empresasEntidade;

	/**
	 * Equality uses only id, so two unsaved instances, both with a null id, compare equal.
	 * Instances of subclasses also pass the instanceof check.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Entidade that)) return false;
		return Objects.equals(id, that.id);
	}

	/**
	 * Matches equals: a null id hashes to 0, so an instance put in a HashSet before persist gets a
	 * new hash once the id is assigned and may no longer be found.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
