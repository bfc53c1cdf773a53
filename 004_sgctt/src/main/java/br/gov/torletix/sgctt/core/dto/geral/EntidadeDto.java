package br.gov.torletix.sgctt.core.dto.geral;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class EntidadeDto implements Serializable {
    /**
     * Changing this value breaks deserialization of instances serialized earlier.
     */
    @Serial
    private static final long serialVersionUID = -4012323707145395945L;

    /** ID */
    private Integer id;

    /** Nome da entidade */
    private String nome;

    /** Data e hora de cadastro */
    private LocalDateTime datHorCadastro;

    /** Data e hora da última alteração de cadastro */
    private LocalDateTime datHorAlteracao;

    /**
     * Because this constructor exists, Lombok adds no no-argument one. The two timestamps stay
     * null until their setters run.
     */
    public EntidadeDto(Integer id, String nome) {
        this.id = id;
        this.nome = nome;
    }
}
