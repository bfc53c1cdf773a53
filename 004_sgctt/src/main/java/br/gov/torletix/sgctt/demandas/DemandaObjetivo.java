/*
 * Maps a row of dem.tb_demanda_objetivo to a JPA entity that Jackson also reads and writes,
 * skipping unknown JSON fields. The payment flag is stored as a one-character "S"/"N" column but
 * appears in JSON as a boolean, through the paired setters and the getter below.
 */
package br.gov.torletix.sgctt.demandas;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "tb_demanda_objetivo", schema = "dem")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class DemandaObjetivo implements Serializable {

    @Id
    @Column(name = "cd_objetivo_demanda")
    @TableGenerator(name = "demandaObjSeq",
                    table = "tb_seq_table",
                    schema = "geral",
                    pkColumnName = "cd_sequencia",
                    pkColumnValue = "tb_demanda_objetivo.cd_objetivo_demanda",
                    valueColumnName = "nu_sequencia",
                    initialValue = 1,
                    allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "demandaObjSeq")
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;

    @Column(name = "ds_objetivo_demanda", length = 100, nullable = false)
    private String descricao;

    @Column(name = "tp_grupo_objetivo", nullable = false)
    private Integer grupo;

    @Column(name = "tp_pagamento", length = 1)
    private String pagamento;

    /**
     * Because this column is not updatable, the creation date and inserting user are written only
     * on insert, and later updates leave the stored values as they are.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    @Temporal(TemporalType.TIMESTAMP)
    private Date datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * This overload maps true to "S" and false to "N" directly, without the text checks of the
     * String setter.
     */
    public void setPagamento(boolean pagamento) {
        this.pagamento = pagamento ? "S" : "N";
    }

    /**
     * JSON input reaches this setter; "true" and "false" are stored as "S" and "N", other text as given.
     */
    @JsonProperty("pagamento")
    public void setPagamento(String pagamento) {
        if ("true".equalsIgnoreCase(pagamento)) {
            this.pagamento = "S";
        } else if ("false".equalsIgnoreCase(pagamento)) {
            this.pagamento = "N";
        } else {
            // Null also reaches this branch, since equalsIgnoreCase returns false for it, so null
            // or any other text such as "S" is stored unchanged.
            this.pagamento = pagamento;
        }
    }

    /**
     * Only an exact "S" reads as true; "N", null, lowercase "s" and any other value give false.
     */
    @JsonProperty("pagamento")
    public boolean isPagamento() {
        return "S".equals(this.pagamento);
    }

}
