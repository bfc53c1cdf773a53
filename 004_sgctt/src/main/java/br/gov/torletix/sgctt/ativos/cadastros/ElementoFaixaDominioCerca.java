/*
 * JPA entity for the fence kind of Elemento, marked "FDC" in the discriminator and stored in its
 * own gac table, joined to the parent row by cd_empresa plus cd_elemento. It has the same ambiente
 * and central-median fields as the access entity. It also maps the justification column twice:
 * once as a raw id and once as a read-only link to ReferenciaAtivo.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ReferenciaAtivo;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoAmbiente;
import br.gov.torletix.sgctt.ativos.enums.TipoCercaExistente;

import jakarta.persistence.Column;
import jakarta.persistence.DiscriminatorValue;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrimaryKeyJoinColumn;
import jakarta.persistence.PrimaryKeyJoinColumns;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "tb_elemento_faixa_dominio_cerca", schema = "gac")
@PrimaryKeyJoinColumns(value =
    {@PrimaryKeyJoinColumn(name = "cd_empresa",
        referencedColumnName = "cd_empresa"),
        @PrimaryKeyJoinColumn(name = "cd_elemento",
            referencedColumnName = "cd_elemento")})
@DiscriminatorValue(value = "FDC")
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ElementoFaixaDominioCerca extends Elemento {

  private static final long serialVersionUID = 3093202791249729123L;

  @Column(name = "ds_codigo_cerca", length = 50)
  private MonitoracaoDesempenho codigoCerca;

  @Column(name = "tp_cerca_existente", length = 1)
  private TipoCercaExistente cercaExistente;

  // This field is the only writable mapping of cd_justificativa, so changing the justification
  // means setting this id.
  @Column(name = "cd_justificativa")
  private Integer idJustificativa;

  @Column(name = "tp_ambiente", length = 1)
  private TipoAmbiente ambiente;

  @Column(name = "tp_no_canteiro_central", length = 1)
  private String noCanteiroCentral;

  // Read-only because the column is already owned by idJustificativa. Setting this object alone
  // does not change what is stored, and it reflects a new id only after the entity is reloaded.
  // Lombok's equals, hashCode and toString include this field, so calling them reads the related
  // ReferenciaAtivo.
  @ManyToOne
  @JoinColumn(name = "cd_justificativa", referencedColumnName = "cd_referencia_ativo", insertable = false,
      updatable = false)
  private ReferenciaAtivo justificativa;

}
