/*
 * Serves as the abstract base for asset-element payloads, letting Jackson read the tipoAtivo
 * property to pick which concrete subclass to build. The Swagger discriminator mapping repeats the
 * same codes so the generated API schema matches what is accepted at runtime. Lombok @Data
 * generates the accessors, equals, hashCode and toString for the shared fields below. The
 * constraint annotations are enforced only when bean validation runs on a built instance.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import br.gov.torletix.sgctt.ativos.enums.TipoFaixaAtivo;
import br.gov.torletix.sgctt.ativos.enums.TipoPistaAtivo;
import br.gov.torletix.sgctt.geral.TipoDirecao;
import br.gov.torletix.sgctt.geral.TipoSentido;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.media.DiscriminatorMapping;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

import lombok.Data;

/**
 * DTO base para elementos de ativo. O campo 'tipoAtivo' determina qual subtipo
 * é esperado.
 */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "tipoAtivo", visible = true)
@JsonSubTypes({
        // Each code here must match one in the discriminatorMapping below, or the documented
        // schema drifts from deserialization. The base is abstract and has no default
        // implementation, so a missing or unlisted code fails deserialization instead of building
        // an object.
        @JsonSubTypes.Type(value = ElementoDrenagemDTO.class, name = "OAC"),
        @JsonSubTypes.Type(value = ElementoPavimentoDTO.class, name = "PAV"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoDTO.class, name = "SIN"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoEpsDTO.class, name = "EPS"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoVerticalDTO.class, name = "SNV"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoHorizontalLongitudinalDTO.class, name = "SHL"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoHorizontalMarcaViariaDTO.class, name = "SHM"),
        @JsonSubTypes.Type(value = ElementoSinalizacaoHorizontalTachaTachaoDTO.class, name = "SHT"),
        @JsonSubTypes.Type(value = ElementoTerraplenoDTO.class, name = "TEC"),
        @JsonSubTypes.Type(value = ElementoOaeDTO.class, name = "OAE"),
        @JsonSubTypes.Type(value = ElementoFaixaDominioDTO.class, name = "FXD"),
        @JsonSubTypes.Type(value = ElementoFaixaDominioAcessoDTO.class, name = "FDA"),
        @JsonSubTypes.Type(value = ElementoFaixaDominioCercaDTO.class, name = "FDC"),
        @JsonSubTypes.Type(value = ElementoFaixaDominioOcupacaoDTO.class, name = "FDO"),
        @JsonSubTypes.Type(value = ElementoEdificacaoDTO.class, name = "EDF"),
        @JsonSubTypes.Type(value = ElementoTunelDTO.class, name = "TUN"),
        @JsonSubTypes.Type(value = ElementoSistemaEletricoDTO.class, name = "SEL"),
        @JsonSubTypes.Type(value = ElementoSistemaIluminacaoDTO.class, name = "SEI")
})
@Schema(
    description = "DTO base para elementos de ativo. O campo 'tipoAtivo' determina qual subtipo é esperado.",
    discriminatorProperty = "tipoAtivo",
    discriminatorMapping = {
            @DiscriminatorMapping(value = "OAC", schema = ElementoDrenagemDTO.class),
            @DiscriminatorMapping(value = "PAV", schema = ElementoPavimentoDTO.class),
            @DiscriminatorMapping(value = "SIN", schema = ElementoSinalizacaoDTO.class),
            @DiscriminatorMapping(value = "EPS", schema = ElementoSinalizacaoEpsDTO.class),
            @DiscriminatorMapping(value = "SNV", schema = ElementoSinalizacaoVerticalDTO.class),
            @DiscriminatorMapping(value = "TEC", schema = ElementoTerraplenoDTO.class),
            @DiscriminatorMapping(value = "OAE", schema = ElementoOaeDTO.class),
            @DiscriminatorMapping(value = "SHM", schema = ElementoSinalizacaoHorizontalMarcaViariaDTO.class),
            @DiscriminatorMapping(value = "SHT", schema = ElementoSinalizacaoHorizontalTachaTachaoDTO.class),
            @DiscriminatorMapping(value = "SHL", schema = ElementoSinalizacaoHorizontalLongitudinalDTO.class),
            @DiscriminatorMapping(value = "FXD", schema = ElementoFaixaDominioDTO.class),
            @DiscriminatorMapping(value = "FDA", schema = ElementoFaixaDominioAcessoDTO.class),
            @DiscriminatorMapping(value = "FDC", schema = ElementoFaixaDominioCercaDTO.class),
            @DiscriminatorMapping(value = "FDO", schema = ElementoFaixaDominioOcupacaoDTO.class),
            @DiscriminatorMapping(value = "EDF", schema = ElementoEdificacaoDTO.class),
            @DiscriminatorMapping(value = "TUN", schema = ElementoTunelDTO.class),
            @DiscriminatorMapping(value = "SEL", schema = ElementoSistemaEletricoDTO.class),
            @DiscriminatorMapping(value = "SEI", schema = ElementoSistemaIluminacaoDTO.class)
    }
)
public abstract class ElementoDTO {

    // Carries no constraint, so it may be absent or null in incoming payloads.
    private String codigo;

    // Because visible is true, Jackson also binds the discriminator value to this field, so the
    // field always holds the code that chose the subclass. NotBlank rejects null, empty and
    // whitespace-only values.
    @Schema(description = "Tipo de Ativo do Elemento. Deve corresponder ao {tipoAtivo} no path da URL.", required = true)
    @NotBlank(message = "É necessário informar o Tipo de Ativo do Elemento.")
    private String tipoAtivo;

    // Has no constraint, so null passes validation.
    private Integer idTipoElemento;

    // Only null is rejected; zero or negative ids pass this check.
    @NotNull(message = "É necessário informar uma Rodovia.")
    private Integer idRodovia;

    // NotBlank blocks empty and whitespace-only text, but length and format are not checked here.
    @NotBlank(message = "É necessário informar a Unidade Federativa do Elemento.")
    private String uf;

    // The BigDecimal measures carry no constraints, so they may be null or negative.
    private BigDecimal comprimento;
    private BigDecimal profundidade;

    private String codigoSir;
    private TipoSentido sentido;
    private TipoDirecao direcao;
    // No rule in this class requires kmInicial to be at most kmFinal; for example, 12.5 and 3.0
    // would both pass.
    private BigDecimal kmInicial;
    private BigDecimal kmFinal;
    private BigDecimal latitudeReferencial;
    private BigDecimal longitudeReferencial;
    private BigDecimal largura;
    private BigDecimal altura;

    // These enum-typed fields are optional and carry no validation annotations.
    private TipoFaixaAtivo faixa;
    private TipoPistaAtivo pista;

    // The remaining free-text and numeric fields are optional, with no length or range limits
    // declared.
    private String observacao;
    private BigDecimal kmReferencial;
    private String municipio;
}
