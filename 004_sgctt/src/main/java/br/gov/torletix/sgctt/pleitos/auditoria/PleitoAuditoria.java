/*
 * Maps one audit row in plt.tb_pleito_auditoria: a change to one attribute of a pleito, with the
 * old and new values as text, the user, the time and the change type. Lombok supplies the
 * accessors, a no-argument constructor for JPA and an all-fields constructor.
 */
package br.gov.torletix.sgctt.pleitos.auditoria;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "tb_pleito_auditoria", schema = "plt")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class PleitoAuditoria {

    @Id
    @TableGenerator(name = "pleitoAuditoriaSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_pleito_auditoria.cd_pleito_auditoria", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "pleitoAuditoriaSeq")
    @Column(name = "cd_pleito_auditoria", nullable = false)
    private Integer id;

    @Column(name = "cd_pleito", nullable = false)
    private Integer idPleito;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_pleito_log")
    private Integer idPleitoLog;

    @Column(name = "dt_auditoria", nullable = false)
    private LocalDateTime dataAuditoria;

    @Column(name = "cd_usuario", nullable = false)
    private Integer idUsuario;

    @Column(name = "ds_valor_antigo")
    private String valorAntigo;

    @Column(name = "ds_valor_novo")
    private String valorNovo;

    /**
     * Stored as its three-letter code through the auto-applied
     * TipoPleitoAuditoriaAttributeConverter.
     */
    @Column(name = "tp_auditoria", nullable = false)
    private TipoPleitoAuditoria tipo;

}
