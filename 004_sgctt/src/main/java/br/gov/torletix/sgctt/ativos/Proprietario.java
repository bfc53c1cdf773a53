/*
 * Maps one row of gac.tb_proprietario, an owner record with name, tax identifiers, address and
 * contacts, identified by the company and owner codes held in ProprietarioPK. Lombok generates the
 * accessors, toString and equals/hashCode. Unknown properties in incoming JSON are ignored rather
 * than rejected.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.core.beans.geral.Cidade;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Entity
@Table(name = "tb_proprietario", schema = "gac")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Proprietario implements Serializable {
  @Serial
  private static final long serialVersionUID = -6677419596897462580L;

  /**
   * Created eagerly so a new entity always has a key object whose two codes can be set through
   * getId() without a null check.
   */
  @EmbeddedId
  private ProprietarioPK id = new ProprietarioPK();

  @Column(name = "tp_tipo", length = 1)
  private Character tipo;

  @Column(name = "ds_nome", length = 60, nullable = false)
  private String nome;

  @Column(name = "tp_tipo_pessoa", length = 1)
  private Character tipoPessoa;

  @Column(name = "nu_cpf_cnpj", length = 18)
  private String cpfCnpj;

  @Column(name = "nu_inscricao_estadual", length = 25)
  private String inscrEstadual;

  @Column(name = "ds_endereco", length = 80)
  private String endereco;

  @Column(name = "ds_email", length = 120)
  private String email;

  @Column(name = "nu_cep", length = 8)
  private String cep;

  @Column(name = "nu_endereco", length = 20)
  private String numeroEndereco;

  @Column(name = "ds_complemento", length = 50)
  private String complementoEndereco;

  @Column(name = "ds_bairro", length = 30)
  private String bairro;

  /**
   * This is the writable side of cd_cidade: changing idCidade is what changes the stored city,
   * because the cidade association below shares the same column but is read-only.
   */
  @Column(name = "cd_cidade")
  private Integer idCidade;

  @Column(name = "ds_site", length = 100)
  private String webSite;

  @Column(name = "nu_tel_celular", length = 20)
  private String telefoneCelular;

  @Column(name = "nu_tel_fixo", length = 20)
  private String telefoneFixo;

  /**
   * Read-only, lazily loaded view of the city for idCidade. It is left out of toString, equals and
   * hashCode so those methods never need the lazily loaded city.
   */
  @ToString.Exclude
  @EqualsAndHashCode.Exclude
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "cd_cidade", referencedColumnName = "cd_cidade", insertable = false, updatable = false)
  private Cidade cidade;
}
