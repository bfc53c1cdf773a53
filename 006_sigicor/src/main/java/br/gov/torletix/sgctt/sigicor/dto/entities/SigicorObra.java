/*
 * Holds one work record as it is read from JSON by Jackson, with Lombok generating the accessors
 * that Jackson binds through. Most fields map one-to-one to a JSON property of the same name.
 * Nested records are bound into their own types. Loosely shaped parts stay generic. The two
 * timestamps are routed through a custom deserializer. No field is checked or derived here, so
 * every value is exactly what the payload supplied, and an absent property leaves its field null.
 */
package br.gov.torletix.sgctt.sigicor.dto.entities;

import br.gov.torletix.sgctt.sigicor.serialization.FlexibleLocalDateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. Adding a
 * field therefore changes equality and the string form, and exposes it to Jackson with no further
 * code.
 */
@Data
public class SigicorObra {
    private Integer id;

    /**
     * The explicit names pin each JSON key to the field name, so renaming the field in Java does
     * not change the wire name.
     */
    @JsonProperty("concessionariaId")
    private Integer concessionariaId;

    /**
     * Both the bare id and the embedded object are bound separately, and nothing here keeps them
     * consistent. One can be null while the other is set.
     */
    private SigicorConcessionaria concessionaria;

    @JsonProperty("origemObraId")
    private Integer origemObraId;

    @JsonProperty("tipoObraId")
    private Integer tipoObraId;

    private SigicorTipoObra tipoObra;

    @JsonProperty("pistaObraId")
    private Integer pistaObraId;

    @JsonProperty("idPer")
    private String idPer;

    @JsonProperty("itemPer")
    private String itemPer;

    private String descricao;

    @JsonProperty("tipoCoordenada")
    private Integer tipoCoordenada;

    private String rodovia;

    @JsonProperty("rodoviasirId")
    private Integer rodoviasirId;

    private String municipio;

    private String sentido;

    private String direcao;

    private String unidade;

    private String extensao;

    /**
     * BigDecimal keeps the decimal digits as written in the payload instead of rounding through
     * double, which matters for kilometre marks and monetary totals compared or summed later.
     */
    @JsonProperty("kmIni")
    private BigDecimal kmIni;

    @JsonProperty("kmFim")
    private BigDecimal kmFim;

    @JsonProperty("snvIni")
    private String snvIni;

    @JsonProperty("snvFim")
    private String snvFim;

    @JsonProperty("dataSNV")
    private String dataSNV;

    @JsonProperty("investimentoPrevisto")
    private BigDecimal investimentoPrevisto;

    @JsonProperty("dataBase")
    private String dataBase;

    private BigDecimal lat1;

    @JsonProperty("lat1gms")
    private String lat1gms;

    private BigDecimal lon1;

    @JsonProperty("lon1gms")
    private String lon1gms;

    private BigDecimal lat2;

    @JsonProperty("lat2gms")
    private String lat2gms;

    private BigDecimal lon2;

    @JsonProperty("lon2gms")
    private String lon2gms;

    @JsonProperty("statusObra")
    private Integer statusObra;

    @JsonProperty("motivoRejeicao")
    private String motivoRejeicao;

    @JsonProperty("statusInvestimentoPrevisto")
    private Boolean statusInvestimentoPrevisto;

    @JsonProperty("obraIdOrigem")
    private Integer obraIdOrigem;

    private List<SigicorObraDetalhe> detalhes;

    /**
     * With an Object element type, Jackson fills these lists with maps, lists, strings, numbers or
     * booleans. Callers must cast by inspecting each element.
     */
    private List<Object> municipios;

    @JsonProperty("municipiosObj")
    private List<Object> municipiosObj;

    private List<Object> anexo;

    @JsonProperty("codigoAnexo")
    private String codigoAnexo;

    @JsonProperty("nomeAnexo")
    private String nomeAnexo;

    private List<Object> historico;

    @JsonProperty("acompanhamentoConfigObra")
    private List<SigicorAcompanhamentoConfigObra> acompanhamentoConfigObra;

    @JsonProperty("planejamentoItem")
    private Object planejamentoItem;

    @JsonProperty("projetoPlanejamento")
    private Object projetoPlanejamento;

    @JsonProperty("projetoAprovadoAlteracao")
    private Boolean projetoAprovadoAlteracao;

    /**
     * Stored as plain text. Any JSON inside it is not parsed by this class.
     */
    @JsonProperty("acompanhamentoJson")
    private String acompanhamentoJson;

    @JsonProperty("acompanhamentoJsonFull")
    private String acompanhamentoJsonFull;

    @JsonProperty("totalExecutado")
    private BigDecimal totalExecutado;

    @JsonProperty("totalAcumulado")
    private BigDecimal totalAcumulado;

    @JsonProperty("anoInicial")
    private String anoInicial;

    @JsonProperty("anoFinal")
    private String anoFinal;

    @JsonProperty("idHash")
    private String idHash;

    /**
     * Lombok names the accessor for a Boolean wrapper getIsPlurianual. The annotation keeps the
     * JSON key fixed as isPlurianual whatever Jackson would infer from that accessor.
     */
    @JsonProperty("isPlurianual")
    private Boolean isPlurianual;

    @JsonProperty("qtdAnosExecucao")
    private Integer qtdAnosExecucao;

    @JsonProperty("exibirAcampanhamento")
    private Boolean exibirAcampanhamento;

    @JsonProperty("totalExecucao")
    private BigDecimal totalExecucao;

    @JsonProperty("totalPerInexecucao")
    private BigDecimal totalPerInexecucao;

    @JsonProperty("totalExecutadoInexecucao")
    private BigDecimal totalExecutadoInexecucao;

    @JsonProperty("acompTotalInexecJson")
    private String acompTotalInexecJson;

    @JsonProperty("acompTotalInexecJsonFull")
    private String acompTotalInexecJsonFull;

    @JsonProperty("fatorD")
    private BigDecimal fatorD;

    @JsonProperty("acompConcluido")
    private Boolean acompConcluido;

    @JsonProperty("isInexecucao")
    private Boolean isInexecucao;

    @JsonProperty("percentualObra")
    private BigDecimal percentualObra;

    @JsonProperty("totalExecutadoPanAnterior")
    private BigDecimal totalExecutadoPanAnterior;

    @JsonProperty("userId")
    private Integer userId;

    /**
     * The custom deserializer replaces Jackson's default LocalDateTime handling for this field and
     * updatedAt only. Other date-like fields such as dataBase stay strings.
     */
    @JsonProperty("createdAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime createdAt;

    @JsonProperty("updatedAt")
    @JsonDeserialize(using = FlexibleLocalDateTimeDeserializer.class)
    private LocalDateTime updatedAt;
}
