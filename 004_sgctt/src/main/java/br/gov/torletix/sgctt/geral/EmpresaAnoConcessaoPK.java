/*
 * Composite key of a company concession year: the company code plus its per-company year number.
 */
package br.gov.torletix.sgctt.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Embeddable
public class EmpresaAnoConcessaoPK implements Serializable {

    private static final long serialVersionUID = 7912272120733893711L;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    /**
     * Null until the generator assigns it on persist; isNew in EmpresaAnoConcessao reads that null
     * to detect a new row.
     */
    @EmpresaAnoConcessaoId
    @Column(name = "nu_ano_concessao", nullable = false)
    private Integer anoConcessao;

}
