/*
 * Maps one log entry of a pleito in plt.tb_pleito_log, holding its type, text, creation time and
 * creating user. Writable integer columns carry the keys. The user, pleito and audit associations
 * are lazy and read-only over the same columns, so relationships change only through
 * idUsuarioCadastro and idPleito.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.pleitos.auditoria.PleitoAuditoria;
import br.gov.torletix.sgctt.pleitos.converter.PleitoLogTipoAttributeConverter;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "tb_pleito_log", schema = "plt")
public class PleitoLog {

    /**
     * Ids come from the row of geral.tb_seq_table whose cd_sequencia is
     * tb_pleito_log.cd_pleito_log. With allocationSize 1, each insert advances nu_sequencia by one
     * instead of reserving a block.
     */
    @TableGenerator(name = "pleitoLogSeq", schema = "geral", table = "tb_seq_table", pkColumnName = "cd_sequencia", pkColumnValue = "tb_pleito_log.cd_pleito_log", valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "pleitoLogSeq")
    @Id
    @Column(name = "cd_pleito_log", nullable = false)
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "cd_pleito", nullable = false)
    private Integer idPleito;

    /**
     * The converter translates between PleitoLogTipo and the value stored in nu_tipo_log.
     */
    @Convert(converter = PleitoLogTipoAttributeConverter.class)
    @Column(name = "nu_tipo_log", nullable = false)
    private PleitoLogTipo tipo;

    @Column(name = "ds_log", nullable = false)
    private String descricao;

    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime dataHoraCadastro;

    @Column(name = "cd_usuario_ins", nullable = false)
    private Integer idUsuarioCadastro;

    @JoinColumn(name = "cd_usuario_ins", referencedColumnName = "cd_usuario", insertable = false, updatable = false)
    @ManyToOne(fetch = FetchType.LAZY)
    private Usuario usuarioCadastro;

    /**
     * Joined on cd_pleito alone, unlike PleitoEstruturaContrato, which also joins on cd_empresa.
     * Jackson leaves this field out of serialized output.
     */
    @JsonBackReference
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "cd_pleito", referencedColumnName = "cd_pleito", insertable = false, updatable = false)
    })
    private Pleito pleito;

    /**
     * Holds the audit rows whose cd_pleito_log matches this log's id. Because the list is final,
     * Lombok generates no setter for it and the all-args constructor skips it.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_pleito_log", referencedColumnName = "cd_pleito_log", insertable = false, updatable = false)
    private final List<PleitoAuditoria> auditorias = new ArrayList<>();
}
