/*
 * JPA composite primary key that identifies a permission row by company, attachment and sequence
 * number; Lombok @Data generates equals and hashCode over all three fields, which JPA uses to
 * compare keys.
 */
package br.gov.torletix.sgctt.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.Data;

@Data
@Embeddable
public class AnexoPermissaoPK implements Serializable {

   private static final long serialVersionUID = -9131512185585818064L;

   @Column(name = "cd_empresa", nullable = false)
   private Integer idEmpresa;

   @Column(name = "cd_anexo", nullable = false)
   private Integer idAnexo;

   @Column(name = "cd_seq_permissao", nullable = false)
   private Integer sequencia;

   /**
    * JPA needs this no-argument constructor to instantiate the embeddable.
    */
   public AnexoPermissaoPK() {
      super();
   }

   public AnexoPermissaoPK(final Integer idEmpresa, final Integer idAnexo, final Integer sequencia) {
      this.idEmpresa = idEmpresa;
      this.idAnexo = idAnexo;
      this.sequencia = sequencia;
   }

}
