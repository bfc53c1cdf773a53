/*
 * Maps the shared pavement-monitoring columns: the SNV segment code and version, the lane subtype
 * and the lanes per direction, the end coordinates, the surface type, and the date and kind of the
 * last intervention along with the expected regularization date. Entity subclasses inherit these
 * mappings on top of the Monitoracao base.
 */
package br.gov.torletix.sgctt.ativos;

import br.gov.torletix.sgctt.ativos.enums.TipoClassificacaoPista;
import br.gov.torletix.sgctt.ativos.enums.TipoRevestimentoPavimento;
import br.gov.torletix.sgctt.ativos.monitoracoes.Monitoracao;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A mapped superclass has no table of its own, so every column below is written into the table of
 * each concrete entity that extends it.
 */
@MappedSuperclass
@Data
@EqualsAndHashCode(callSuper=true)
public class MonitoracaoPavimento extends Monitoracao implements Serializable
{
	
	private static final long serialVersionUID = -6319609375887321486L;

	@Column(name = "ds_codigo_snv", length = 40)
	private String codigoSnv;
	
	@Column(name = "ds_versao_snv", length = 40)
	private String versaoSnv;
	
	@Column(name = "tp_subtipo_pista", length = 1)
	private TipoClassificacaoPista subtipoPista;
	
	@Column(name = "tp_faixas_sentido", length = 10)
	private Integer faixasSentido;
	
	/**
	 * A precision of 10 with a scale of 7 allows three integer digits and seven decimal places, so
	 * a value such as -47.1234567 fits.
	 */
	@Column(name = "cg_latitude_final", precision = 10, scale = 7)
	private BigDecimal latitudeFinal;
	
	@Column(name = "cg_longitude_final", precision = 10, scale = 7)
	private BigDecimal longitudeFinal;
	
	@Column(name = "tp_revestimento", length = 4)
	private TipoRevestimentoPavimento tipoRevestimento;
	
	@Column(name = "dt_ultima_intervencao")
	private LocalDate dataUltimaIntervencao;
	
	@Column(name = "ds_tipo_ultima_intervencao", length = 200)
	private String tipoUltimaIntervencao;
	
	@Column(name = "dt_prevista_regularizacao")
	private LocalDate dataPrevistaRegularizacao;

    public MonitoracaoPavimento() {
    }
	
}
