/*
 * Carries the building-specific monitoring results in an API response, adding them to the common
 * fields inherited from MonitoracaoResponseDTO. Lombok generates the accessors, toString, equals
 * and hashCode, and the Swagger annotations describe the schema.
 */
package br.gov.torletix.sgctt.ativos.dto.monitoracoes;

import br.gov.torletix.sgctt.ativos.enums.MonitoracaoDesempenho;
import br.gov.torletix.sgctt.ativos.enums.NivelAnomalia;
import br.gov.torletix.sgctt.geral.TipoStatusAtendimento;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set to true, equals and hashCode also compare the inherited fields, so two
 * responses with matching building data but different parent data are not equal.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Schema(description = "DTO para Monitoracao de Edificação.")
public class MonitoracaoEdificacaoResponseDTO extends MonitoracaoResponseDTO {

    private String construcao;
    private Character graduacaoPatologia;
    private String descricaoPatologia;
    private String descritivoAreas;
    /**
     * These boxed Integer counts stay null rather than zero when never set, so callers must check
     * before unboxing.
     */
    private Integer qtdAnomaliasPequenas;
    private Integer qtdAnomaliasMedias;
    private Integer qtdAnomaliasAltas;
    private TipoStatusAtendimento parametroEdificacao;
    private MonitoracaoDesempenho estadoConservacaoAno1;
    private MonitoracaoDesempenho estadoConservacaoAno2;
    @Schema(description = "Atendimento à NBR 9050. Valores: S - Sim, N - Não, N/A - Não se aplica")
    private String atendimentoNBR9050;
    /**
     * Holds a typed TipoStatusAtendimento alongside the free-text code above; this class does not
     * derive one from the other.
     */
    private TipoStatusAtendimento parametroAtendimentoNBR9050;
    /**
     * Each anomalia field grades one building component with its own NivelAnomalia, and any of
     * them may be null because Lombok assigns no defaults.
     */
    private NivelAnomalia anomaliaFundacoesEstruturas;
    private NivelAnomalia anomaliaRevestimentoPiso;
    private NivelAnomalia anomaliaRevestimentoAzulejo;
    private NivelAnomalia anomaliaCalcada;
    private NivelAnomalia anomaliaParedeExterna;
    private NivelAnomalia anomaliaParedeInterna;
    private NivelAnomalia anomaliaEstruturaMetalica;
    private NivelAnomalia anomaliaCoberturaForro;
    private NivelAnomalia anomaliaClimatizacao;
    private NivelAnomalia anomaliaPortas;
    private NivelAnomalia anomaliaJanelas;
    private NivelAnomalia anomaliaIluminacao;
    private NivelAnomalia anomaliaInstalacaoEletrica;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaPia;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaVaso;
    private NivelAnomalia anomaliaInstalacaoHidrossanitariaTorneira;
    private NivelAnomalia anomaliaPaisagismo;
    private NivelAnomalia anomaliaCaixaDagua;
    private NivelAnomalia anomaliaInstalacaoTelefonia;
    private NivelAnomalia anomaliaPinturaExterna;
    private NivelAnomalia anomaliaPinturaInterna;
    private NivelAnomalia anomaliaSpda;
    private NivelAnomalia anomaliaCercasAlambrados;
    private NivelAnomalia anomaliaUtilidades;

}
