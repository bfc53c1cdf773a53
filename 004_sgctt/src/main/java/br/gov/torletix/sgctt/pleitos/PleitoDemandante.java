/*
 * Maps a requester row in plt.tb_pleito_demandante, with a unique name plus insert and update
 * audit fields. On persist, PleitoDemandanteIdGenerator fills the id through @PleitoDemandanteId,
 * as one above the table's highest id.
 */
package br.gov.torletix.sgctt.pleitos;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "tb_pleito_demandante", schema = "plt")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PleitoDemandante {

	@Id
	@PleitoDemandanteId
	@Column(name = "cd_demandante", nullable = false)
	private Integer id;

    @Column(name = "no_nome", nullable = false, unique = true)
    private String nome;
    
    @Column(name = "dt_cadastro", nullable = false)
    private LocalDateTime dataHoraCadastro;
    
    /**
     * Unlike the creation time, the inserting user may be null.
     */
    @Column(name = "cd_usuario_ins")
    private Integer idUsuarioCadastro;

    @Column(name = "dt_alteracao")
    private LocalDateTime dataHoraAlteracao;
    
    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioAlteracao;
    
}
