/*
 * JPA entity for one kind of Elemento, stored in the gac table tb_elemento_faixa_dominio_acesso
 * and marked "FDA" in the parent's discriminator. Each row is tied to its parent row by the
 * composite key cd_empresa plus cd_elemento. Lombok generates accessors, both constructors, and
 * equals, hashCode and toString, which also cover the inherited fields.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.enums.TipoAcesso;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoProprietario;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "tb_elemento_faixa_dominio_acesso", schema = "gac")
@PrimaryKeyJoinColumns(value =
    {@PrimaryKeyJoinColumn(name = "cd_empresa",
        referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_elemento",
            referencedColumnName = "cd_elemento")})
@DiscriminatorValue(value = "FDA")
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ElementoFaixaDominioAcesso extends Elemento {
  private static final long serialVersionUID = 6360917786438435133L;

  @Column(name = "tp_acesso", length = 3)
  private TipoAcesso tipoAcesso;
  @Column(name = "tp_ambiente", length = 1)
  private TipoAmbiente ambiente;
  @Column(name = "tp_proprietario", length = 3)
  private TipoProprietario tipoProprietario;
  // Kept as a plain String rather than an enum, so the mapping places no limit on which value is
  // stored.
  @Column(name = "tp_no_canteiro_central", length = 1)
  private String noCanteiroCentral;
}
