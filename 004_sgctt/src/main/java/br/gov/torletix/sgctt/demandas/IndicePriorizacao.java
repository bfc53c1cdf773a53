/*
 * Maps one row of geral.tb_indice_priorizacao as a JPA entity; Lombok supplies the accessors,
 * equality and the no-argument constructor the persistence provider needs to load rows.
 */
package br.gov.torletix.sgctt.demandas;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@AllArgsConstructor
@NoArgsConstructor
@Table(name = "tb_indice_priorizacao", schema = "geral")
public class IndicePriorizacao implements Serializable {

    private static final long serialVersionUID = -5129845132555445889L;

    /**
     * Each new id reads and increments the row keyed by this column in geral.tb_seq_table;
     * allocationSize 1 means no block of ids is cached in memory.
     */
    @Id
    @Column(name = "cd_indice")
    @TableGenerator(
    		name = "idxPriorSeq", table = "tb_seq_table", schema = "geral",
            pkColumnName = "cd_sequencia", pkColumnValue = "tb_indice_priorizacao.cd_indice",
            valueColumnName = "nu_sequencia", initialValue = 1, allocationSize = 1
    )
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "idxPriorSeq")
    private Integer id;

    @Column(name = "cd_empresa", nullable = false)
    private Integer idEmpresa;
    
    @Column(name = "tp_tipo", length = 10, nullable = false)
    private String tipo;
    
    /**
     * Precision 10, scale 2 allows eight integer digits, e.g. 12345678.99.
     */
    @Column(name = "nu_faixa_inicial", precision = 10, scale = 2)
    private BigDecimal faixaInicial;
    
    @Column(name = "nu_faixa_final", precision = 10, scale = 2)
    private BigDecimal faixaFinal;
    
    /**
     * Precision 5, scale 2 caps the weight at 999.99.
     */
    @Column(name = "nu_peso", precision = 5, scale = 2)
    private BigDecimal peso;
    
    @Column(name = "ds_indice", length = 60)
    private String descricao;
    
    /**
     * Not updatable: creation time and user are written only on insert, so callers must set them
     * before persisting, and later merges leave them unchanged.
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;
    
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;
    
    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;
    
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;
    
}
