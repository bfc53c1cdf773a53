/*
 * Defines the abstract response shape shared by every asset monitoring, with the concrete subclass
 * chosen from the JSON "tipoAtivo" property through the Jackson subtype table below. The OpenAPI
 * discriminator repeats the same code-to-class pairs, so the published schema matches what Jackson
 * accepts. Lombok @Data generates the getters, setters, equals, hashCode and toString over every
 * field listed here.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.ImportacaoMonitoracao;
import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.cadastros.Elemento;
import br.gov.torletix.sgctt.ativos.cadastros.Monitorador;
import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoMonitoracao;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoPK;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;
import br.gov.torletix.sgctt.obrigacoes.TipoPeriodicidade;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.Setter;

/**
 * DTO base para todas as monitorações de ativos.
 * 
 * IMPORTANTE: Esta classe usa @JsonTypeInfo POLIMORFICO.
 * O campo tipoAtivo determina qual subtipo concreto desserializar.
 * Valores esperados: OAC, ELE, ITS, OAE, PAV, TEC, TUN, SEL, SEI, etc.
 */
@Data
@JsonTypeInfo(
		use = JsonTypeInfo.Id.NAME, 
		include = JsonTypeInfo.As.PROPERTY, 
		property = "tipoAtivo", 
		visible = true)
@JsonSubTypes({
		// Each name is matched exactly against the incoming "tipoAtivo" value. For example, "PAV"
		// yields a MonitoracaoPavimentoResponseDTO. Because the base class is abstract, a payload
		// whose code is absent from this list cannot become a base instance, and Jackson by
		// default rejects it. Any code added here needs a matching DiscriminatorMapping entry in
		// the @Schema below, or the documentation and the runtime will disagree.
		@JsonSubTypes.Type(value = MonitoracaoDrenagemResponseDTO.class, name = "OAC"),
		@JsonSubTypes.Type(value = MonitoracaoSinalizacaoVerticalResponseDTO.class, name = "SNV"),
		@JsonSubTypes.Type(value = MonitoracaoSinalizacaoEpsResponseDTO.class, name = "EPS"),
		@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.class, name = "SHM"),
		@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.class, name = "SHT"),
		@JsonSubTypes.Type(value = MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.class, name = "SHL"),
		@JsonSubTypes.Type(value = MonitoracaoEdificacaoResponseDTO.class, name = "EDF"),
		@JsonSubTypes.Type(value = MonitoracaoTerraplenoResponseDTO.class, name = "TEC"),
		@JsonSubTypes.Type(value = MonitoracaoOaeResponseDTO.class, name = "OAE"),
		@JsonSubTypes.Type(value = MonitoracaoPavimentoResponseDTO.class, name = "PAV"),
		@JsonSubTypes.Type(value = MonitoracaoFaixaDominioResponseDTO.class, name = "FXD"),
		@JsonSubTypes.Type(value = MonitoracaoFaixaDominioAcessoResponseDTO.class, name = "FDA"),
		@JsonSubTypes.Type(value = MonitoracaoFaixaDominioCercaResponseDTO.class, name = "FDC"),
		@JsonSubTypes.Type(value = MonitoracaoFaixaDominioOcupacaoResponseDTO.class, name = "FDO"),
		@JsonSubTypes.Type(value = MonitoracaoEletricoResponseDTO.class, name = "ELE"),
		@JsonSubTypes.Type(value = MonitoracaoItsResponseDTO.class, name = "ITS"),
		@JsonSubTypes.Type(value = MonitoracaoTunelResponseDTO.class, name = "TUN"),
		@JsonSubTypes.Type(value = MonitoracaoSistemaEletricoResponseDTO.class, name = "SEL"),
		@JsonSubTypes.Type(value = MonitoracaoSistemaIluminacaoResponseDTO.class, name = "SEI")
})
@Schema(
		description = "DTO base para monitorações de ativo. O campo 'tipoAtivo' determina qual subtipo é esperado.",
		discriminatorProperty = "tipoAtivo",
		discriminatorMapping = {
				@DiscriminatorMapping(value = "OAC", schema = MonitoracaoDrenagemResponseDTO.class),
				@DiscriminatorMapping(value = "SNV", schema = MonitoracaoSinalizacaoVerticalResponseDTO.class),
				@DiscriminatorMapping(value = "EPS", schema = MonitoracaoSinalizacaoEpsResponseDTO.class),
				@DiscriminatorMapping(value = "SHM", schema = MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.class),
				@DiscriminatorMapping(value = "SHT", schema = MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.class),
				@DiscriminatorMapping(value = "SHL", schema = MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.class),
				@DiscriminatorMapping(value = "EDF", schema = MonitoracaoEdificacaoResponseDTO.class),
				@DiscriminatorMapping(value = "TEC", schema = MonitoracaoTerraplenoResponseDTO.class),
				@DiscriminatorMapping(value = "OAE", schema = MonitoracaoOaeResponseDTO.class),
				@DiscriminatorMapping(value = "PAV", schema = MonitoracaoPavimentoResponseDTO.class),
				@DiscriminatorMapping(value = "FXD", schema = MonitoracaoFaixaDominioResponseDTO.class),
				@DiscriminatorMapping(value = "FDA", schema = MonitoracaoFaixaDominioAcessoResponseDTO.class),
				@DiscriminatorMapping(value = "FDC", schema = MonitoracaoFaixaDominioCercaResponseDTO.class),
				@DiscriminatorMapping(value = "FDO", schema = MonitoracaoFaixaDominioOcupacaoResponseDTO.class),
				@DiscriminatorMapping(value = "ELE", schema = MonitoracaoEletricoResponseDTO.class),
				@DiscriminatorMapping(value = "ITS", schema = MonitoracaoItsResponseDTO.class),
				@DiscriminatorMapping(value = "TUN", schema = MonitoracaoTunelResponseDTO.class),
				@DiscriminatorMapping(value = "SEL", schema = MonitoracaoSistemaEletricoResponseDTO.class),
				@DiscriminatorMapping(value = "SEI", schema = MonitoracaoSistemaIluminacaoResponseDTO.class)
		}
)
public abstract class MonitoracaoResponseDTO {
	
	// Holds the whole key object rather than separate key columns, so the key serializes as one
	// nested value under "id".
	private MonitoracaoPK id;
	
	/** Tipo do ativo - INFORMATIVO apenas. Determina o subtipo concreto. */
    @JsonIgnore
	@Setter 
	private String tipoAtivo;
	
	// These numeric references (element, monitor, road, responsible, inserting user) sit alongside
	// the full related objects declared further down. A response can therefore carry the id even
	// when the related object is null.
	private Integer idElemento;
	private Integer idMonitorador;
	private LocalDate datMonitoracao;	
	private TipoMonitoracao tipoMonitoracao;
	private MonitoracaoDesempenho classificacaoRodovia;
	// BigDecimal keeps measurements and kilometre marks exact in decimal, with no binary rounding
	// on the way to or from JSON.
	private BigDecimal comprimento;	
	private BigDecimal profundidade;	
	private Integer seqImportacao;	
	private Integer anoConcessao;	
	private Integer anoFiscalizacao;	
	private TipoPeriodicidade periodicidade;	
	private Integer idRodovia;	
	private String uf;	
	private String observacao;		
	// Together with kmFinal this sets the stretch that was monitored. The *Snv pair at the end of
	// the class is a separate set of marks and is not derived from these.
	private BigDecimal kmInicial;	
	private BigDecimal kmFinal;	
	private BigDecimal kmReferencial;	
	private TipoSentido sentido;	
	private TipoDirecao direcao;	
	private BigDecimal latitude;	
	private BigDecimal longitude;	
	private BigDecimal largura;	
	private BigDecimal altura;	
	private BigDecimal extensao;	
	private Integer idResponsavel;
	private String estadoConservacao;
	// A single-character flag. Jackson writes a Character as a one-character JSON string, not as a
	// number or boolean.
	private Character intervencaoProgramada;
	private LocalDate datProgramadaIntervencao;
	private LocalDate datMaximaIntervencao;
	// A LocalDateTime has no zone or offset, so clients get the wall-clock value exactly as
	// stored. Its text form depends on the ObjectMapper's java.time settings.
	private LocalDateTime datHorCadastro;
	private TipoFaixaAtivo faixa;
	private TipoPistaAtivo pista;
	private Integer idUsuarioIns;	
	
	// These fields hold whole related objects rather than ids, so their full content is nested in
	// the response. The @Data toString and equals also walk through them, along with the image and
	// attachment lists.
	private Empresa empresa;
	private Elemento elemento;
	private Monitorador monitorador;
	private Rodovia rodovia;
	private ImportacaoMonitoracao importacao;
	// Images use their own response DTO, but attachments expose MonitoracaoAnexo directly, so the
	// JSON for attachments follows that class's fields.
	private List<MonitoracaoImagemResponseDTO> imagens;
	private List<MonitoracaoAnexo> anexos;	
	
	// A second pair of kilometre marks kept apart from kmInicial/kmFinal. Nothing in this class
	// keeps the two pairs consistent.
	private BigDecimal kmInicialSnv;
	private BigDecimal kmFinalSnv;
}
