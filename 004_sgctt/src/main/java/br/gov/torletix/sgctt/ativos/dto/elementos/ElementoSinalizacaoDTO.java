/*
 * Holds the signalling-class attributes of an asset element on top of the fields inherited from
 * ElementoDTO. Lombok's @Data generates accessors, toString, equals and hashCode. callSuper = true
 * makes equals and hashCode also compare the inherited fields, so two instances with equal fields
 * here but different base fields are not equal. The annotations only bound lengths and digit
 * counts, they take effect when Bean Validation runs, and every field may be null.
 */
package br.gov.torletix.sgctt.ativos.dto.elementos;

import jakarta.validation.constraints.Digits;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * DTO específico para Elementos da Classe Sinalização.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ElementoSinalizacaoDTO extends ElementoDTO {

    @Size(max = 1)  private String  classeSinalizacao;
    @Size(max = 20) private String  subTipo;
    @Size(max = 30) private String  tipoSinalizacao;

    @Size(max = 30) private String     faixaSinalizacao;
    @Digits(integer = 8, fraction = 2) private BigDecimal kmEstacao;
    @Size(max = 60) private String     classificacaoPlaca;
    @Size(max = 80) private String     codigoMensagem;
    @Size(max = 1)  private String     posicao;

    /**
     * No constraint is declared, so any date and null are accepted.
     */
    private LocalDate  dataFabricacao;
    @Size(max = 80) private String fabricante;
    @Size(max = 1)  private String formato;

    // ========== Película ==========
    @Size(max = 10) private String tipoPelicula;
    @Size(max = 10) private String tipoPeliculaLegenda;
    @Size(max = 20) private String corPeliculaLegenda;
    @Size(max = 20) private String corPeliculaFundo;
    @Size(max = 20) private String tipoSubstrato;

    @Size(max = 40) private String tipoSuporte;
    @Size(max = 30) private String posicionado;
    @Size(max = 3)  private String tipoEps;
    @Size(max = 20) private String perfil;

    @Size(max = 3)  private String modelo;
    @Size(max = 1)  private String fixacao;
    @Size(max = 10) private String nivelContencao;

    @Size(max = 20) private String     espacoTrabalho;
    @Digits(integer = 8, fraction = 2) private BigDecimal espacoEntrePostes;
    @Size(max = 40) private String     dispositivosComplementares;
    @Size(max = 30) private String     terminalEntrada;
    @Size(max = 30) private String     terminalSaida;
    /**
     * Like the other max = 1 fields, each of these four Norma values holds at most one character.
     */
    @Size(max = 1)  private String     ancoragemEntNorma;
    @Size(max = 1)  private String     ancoragemSaiNorma;
    @Size(max = 1)  private String     comprimentoNorma;
    @Size(max = 1)  private String     alturaNorma;

    // ========== Espelhos laterais ==========
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaEspelhoFace1;
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaEspelhoFace2;
    @Size(max = 1)  private String alturaEspelhoNorma;

    // ========== Dimensões físicas ==========
    @Size(max = 1)  private String     distanciaBordaNorma;
    /**
     * Every BigDecimal dimension field shares the same 8,2 digit limit as kmEstacao.
     */
    @Digits(integer = 8, fraction = 2) private BigDecimal larguraTopo;
    @Digits(integer = 8, fraction = 2) private BigDecimal larguraBase;
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaGuia;
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaRampa;
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaMureta;
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaPoste;
    @Digits(integer = 8, fraction = 2) private BigDecimal diametroPoste;
    @Size(max = 40) private String     materialChapa;

    // ========== EPS ==========
    @Size(max = 40) private String protegidoEps;

    // ========== Suporte físico ==========
    @Digits(integer = 8, fraction = 2) private BigDecimal alturaSuporte;
    @Digits(integer = 8, fraction = 2) private BigDecimal larguraSuporte;
    @Digits(integer = 8, fraction = 2) private BigDecimal espessuraSuporte;
    /**
     * Material strings here and at materialChapa are capped at 40 characters, and longer input
     * fails validation.
     */
    @Size(max = 40) private String materialSuporte;
}
