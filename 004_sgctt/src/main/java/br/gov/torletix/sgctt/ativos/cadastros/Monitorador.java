/*
 * JPA entity for the tb_monitorador table in the gac schema, holding a monitor's code and name
 * plus four audit columns. Lombok generates the accessors, both constructors, toString, and
 * equals/hashCode over every field. Implementing Serializable lets instances be serialized.
 */
package br.gov.torletix.sgctt.ativos.cadastros;

import br.gov.torletix.sgctt.ativos.ids.monitoracao.MonitoradorId;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Entity que reflete a tabela tb_monitorador, usada para persistir agentes monitoradores de ativos
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "tb_monitorador", schema = "gac")
public class Monitorador implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible while this value is unchanged.
     */
    @Serial
    private static final long serialVersionUID = -3023535474605277382L;

    /**
     * Código identificador do monitorador.
     */
    @Id
    @MonitoradorId
    @Column(name = "cd_monitorador")
    private Integer id;

    /**
     * Nome do monitorador.
     */
    @Column(name = "ds_nome", length = 255, nullable = false)
    private String nome;

    /**
     * Hidden from JSON and left out of every UPDATE, so the value set at insert is kept. It must
     * be set before the first persist because the column is not null.
     */
    @JsonIgnore
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * Follows the same rule as datHorCadastro: it is set once on insert and never updated.
     */
    @JsonIgnore
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * Both alteration columns are nullable and can be updated.
     */
    @JsonIgnore
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @JsonIgnore
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

}
