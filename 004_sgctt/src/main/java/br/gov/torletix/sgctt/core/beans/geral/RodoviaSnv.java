/*
 * JPA entity for table geral.tb_rodovia_snv. Each row links a company and a road to a segment,
 * given by origin and destination descriptions and their kilometre marks to three decimals, plus
 * who inserted the row and when. Both kilometre marks are required, while the descriptions may be
 * null. Lombok @Data supplies the accessors, equals and hashCode.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serial;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

@Table(name = "tb_rodovia_snv", schema = "geral")
@Entity
@Data
public class RodoviaSnv implements Serializable {

    @Serial
    private static final long serialVersionUID = 4513421172580824302L;

    @Id
    @Column(name = "cd_rodovia_snv")
    @TableGenerator(name = "rdvSnvSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_rodovia_snv.cd_rodovia_snv", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "rdvSnvSeq")
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_rodovia", nullable = false)
    private Integer idRodovia;

    @Column(name = "ds_snv_orig", length = 60)
    private String snvOrigem;

    @Column(name = "ds_snv_dest", length = 60)
    private String snvDestino;

    @Column(name = "nu_km_snv_orig", precision = 10, scale = 3, nullable = false)
    private BigDecimal kmSnvOrigem;

    @Column(name = "nu_km_snv_dest", precision = 10, scale = 3, nullable = false)
    private BigDecimal kmSnvDestino;

    /**
     * updatable=false leaves these columns out of UPDATE statements, so the values written at
     * insert stay even if the fields are changed later.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

}
