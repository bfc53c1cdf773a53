package br.gov.torletix.sgctt.demandas;

import br.gov.torletix.sgctt.beans.Anexo;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds equals, hashCode and toString from every field, including the transient
 * usuariosNomes and anexosData. So two copies of the same row differ if only one has those lists
 * filled. The hash also changes whenever a setter runs, so an instance must not be mutated while
 * it sits in a hash-based collection. The id starts as an empty key rather than null, so callers
 * can fill its parts directly. usuarios and anexos hold id lists capped at 255 characters.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Entity
@Table(name = "tb_controle_terceiro", schema = "dem")
public class DemandaControleTerceiro implements Serializable {

    /**
     * id composto da demanda
     */
    @EmbeddedId
    private DemandaControleTerceiroPK id = new DemandaControleTerceiroPK();

    /**
     * data e hora de envio
     */
    @Column(name = "dt_envio", nullable = false)
    private LocalDateTime datHorEnvio;

    /**
     * ids de usuarios do controle
     */
    @Column(name = "nu_cd_usuarios", length = 255)
    private String usuarios;

    /**
     * ids dos anexos da demanda
     */
    @Column(name = "nu_cd_anexos", length = 255)
    private String anexos;

    /**
     * data previsao de entrega
     */
    @Column(name = "dt_previsao_entrega")
    private LocalDate datPrevisaoEntrega;

    /**
     * status da tramitacao
     */
    @Column(name = "tp_status", length = 1, nullable = false)
    private String status;

    /**
     * descricao da entrega
     */
    @Column(name = "ds_observacao_entrega")
    private String observacaoEntrega;

    /**
     * data e hora da entrega
     */
    @Column(name = "dt_entrega")
    private LocalDateTime datHorEntrega;

    /**
     * id anexo 1 da entrega
     */
    @Column(name = "cd_anexo_entrega")
    private Integer idAnexoEntrega;

    /**
     * id anexo 2 da entrega
     */
    @Column(name = "cd_anexo2_entrega")
    private Integer idAnexo2Entrega;

    /**
     * data da aprovacao ou reprovacao
     */
    @Column(name = "dt_aprova_reprova")
    private LocalDate datHorAprovacaoReprovacao;

    /**
     * id do usuario que aprovou ou reprovou a entrega
     */
    @Column(name = "cd_usuario_aprova_reprova")
    private Integer idUsuarioAprovacaoReprovacao;

    /**
     * data e hora de insercao
     */
    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    /**
     * id do usuario que inseriu o registro
     */
    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    /**
     * campo transiente que lista os nomes dos usuarios recuperados dinamicamente
     */
    @Transient
    private String usuariosNomes;

    /**
     * campo transiente que lista os anexos recuperados dinamicamente
     */
    @Transient
    private List<Anexo> anexosData;

}
