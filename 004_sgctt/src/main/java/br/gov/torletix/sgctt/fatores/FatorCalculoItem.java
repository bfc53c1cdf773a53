/*
 * JPA entity for one item line of a factor calculation in ctr.tb_fator_calculo_item. It is
 * identified by FatorCalculoItemPK (factor code plus item sequence) and holds extension measures,
 * the applied factor, a percentage and audit columns.
 */
package br.gov.torletix.sgctt.fatores;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;

@Entity
@Table(name = "tb_fator_calculo_item", schema = "ctr")
@Data
@AllArgsConstructor
public class FatorCalculoItem implements Serializable {

	private static final long serialVersionUID = -8204921801000494486L;

	/**
	 * The key includes cd_fator, the same column name as FatorCalculo's id.
	 */
	@EmbeddedId
	private FatorCalculoItemPK id;
	
	@Column(name = "cd_empresa")
	private Integer idEmpresa;
	
	@Column(name = "cd_item")
	private Integer idItem;
	
	@Column(name = "vl_extensao_aplicada", precision = 10, scale = 2)
	private BigDecimal extensaoAplicada;
	
	@Column(name = "vl_extensao_aplicavel", precision = 10, scale = 2)
	private BigDecimal extensaoAplicavel;
	
	@Column(name = "vl_extensao_fator_aplicado", precision = 12, scale = 6)
	private BigDecimal fatorAplicado;
	
	@Column(name = "vl_percentual_per", precision = 14, scale = 8)
	private BigDecimal percentualPer;
	
	@Column(name = "vl_fator", precision = 12, scale = 6)
	private BigDecimal fator;
	
	/**
	 * These four audit columns are not-null, so they must be set before persisting.
	 */
	@Column(name = "dt_cadastro", nullable = false)
	private LocalDateTime dataCadastro;
	
	@Column(name = "cd_usuario_ins", nullable = false)
	private Integer idUsuarioCadastro;
	
	@Column(name = "dt_alteracao", nullable = false)
	private LocalDateTime dataAlteracao;
	
	@Column(name = "cd_usuario_upd", nullable = false)
	private Integer idUsuarioAlteracao;
	
	/**
	 * Creating the key here lets callers fill it through getId() without a null check. The
	 * all-args constructor takes the key exactly as given.
	 */
	public FatorCalculoItem() {
		this.id = new FatorCalculoItemPK();
	}	
}
