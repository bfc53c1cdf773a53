/*
 * Maps the plt.tb_enquadramento_pleito_area link table, which ties one EnquadramentoPleito to one
 * EmpresaArea. Rows can be persisted through the parent's cascading areas list, and the PrePersist
 * callback sets the creation timestamp.
 */
package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.geral.EmpresaArea;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PrePersist;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
@Table(name = "tb_enquadramento_pleito_area", schema = "plt")
public class EnquadramentoPleitoArea {
	
	/**
	 * Each insert reads and increments the row named by pkColumnValue in geral.tb_seq_table. With
	 * allocationSize 1 no ids are cached, so every new row costs one update of the sequence table.
	 */
	@Id
	@TableGenerator(name = "enquadramentoPltArea",
					table = "tb_seq_table",
					schema = "geral",
					pkColumnName = "cd_sequencia",
					pkColumnValue = "tb_enquadramentoPltArea.cd_enquadramento_pleito_area",
					valueColumnName = "nu_sequencia",
					initialValue = 1,
					allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "enquadramentoPltArea")
	@Column(name = "cd_enquadramento_pleito_area")
	private Integer		id;
	
	/**
	 * Left out of JSON output, which breaks the cycle with the parent's managed areas list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_enquadramento_pleito", nullable = false)
	@JsonBackReference
	private EnquadramentoPleito enquadramento;
	
	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_area", nullable = false)
    private EmpresaArea area;
	
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	/**
	 * The caller must set this before persisting, because only the timestamp is filled in
	 * automatically.
	 */
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@PrePersist
    public void onCreate() {
		this.datHorCadastro = LocalDateTime.now();
    }
}
