/*
 * JPA entity for a row of geral.tb_fase_concessao, a company's concession phase. Its start and end
 * are each given either as a date or as a count plus a period type. Lombok generates the
 * accessors, equals, hashCode and toString. getPeriodoFormatado turns the two bounds into display
 * text.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Entity
@Table(name = "tb_fase_concessao", schema = "geral")
public class FaseConcessao implements Serializable{

	/**
	 * Static and shared by every instance, since DateTimeFormatter is immutable and thread-safe.
	 */
	private static final DateTimeFormatter PERIODO_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final long serialVersionUID = 5881016379135983L;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "cd_fase_concessao", nullable = false)
	private Integer id;
	
	/**
	 * The only mapping that writes cd_empresa, because the empresa relation below maps the same
	 * column as read-only, so this id must be set before persisting.
	 */
	@Column(name = "cd_empresa", nullable = false)
	private Integer idEmpresa;
	
	@Column(name = "ds_fase", nullable = false, length = 100)
	private String descricaoFase;
	
	@Column(name = "tp_periodo_inicio", nullable = false, length = 10)
	private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoInicio;
	
	@Column(name = "nu_periodo_inicio")
	private Integer numeroPeriodoInicio;
	
	@Column(name = "dt_periodo_inicio")
	private LocalDate dataPeriodoInicio;
	
	@Column(name = "tp_periodo_fim", nullable = false, length = 10)
	private TipoEmpresaFaseConcessaoPeriodo tipoPeriodoFim;
	
	@Column(name = "nu_periodo_fim")
	private Integer numeroPeriodoFim;
	
	@Column(name = "dt_periodo_fim")
	private LocalDate dataPeriodoFim;
	
	@Column(name = "dt_cadastro", nullable = false, updatable = false)
	private LocalDateTime datHorCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false, updatable = false)
	private Integer idUsuarioIns;
	
	@Column(name = "dt_alteracao")
	private LocalDateTime datHorAlteracao;
	
	@Column(name = "cd_usuario_upd")
	private Integer idUsuarioUpd;
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", updatable = false, insertable = false)
	@JsonBackReference
	@ToString.Exclude
	@EqualsAndHashCode.Exclude
	private Empresa empresa;
	

	/**
	 * Each side prints a dd/MM/yyyy date when its type is DATA and the date is set, or else the
	 * count and the lowercased type name. For example, count 12 gives "12 " plus the type name. A
	 * side with neither value prints nothing.
	 */
	public String getPeriodoFormatado() {
		StringBuilder periodo = new StringBuilder();
		if (tipoPeriodoInicio == TipoEmpresaFaseConcessaoPeriodo.DATA && dataPeriodoInicio != null) {
			periodo.append(dataPeriodoInicio.format(PERIODO_FORMATTER));
		} else if (numeroPeriodoInicio != null) {
			periodo.append(numeroPeriodoInicio).append(" ");
			periodo.append(tipoPeriodoInicio.name().toLowerCase());
		}
		
		// Always appended, so a phase with no values on either side yields " ao ".
		periodo.append(" ao ");
		
		if (tipoPeriodoFim == TipoEmpresaFaseConcessaoPeriodo.DATA && dataPeriodoFim != null) {
			periodo.append(dataPeriodoFim.format(PERIODO_FORMATTER));
		} else if (numeroPeriodoFim != null) {
			periodo.append(numeroPeriodoFim).append(" ");
			periodo.append(tipoPeriodoFim.name().toLowerCase());
		}
		return periodo.toString();
	}

}
