/*
 * Composite key of a plan document over its cd_plano_acao_documento and cd_documento columns, with
 * value equality over both.
 */
package br.gov.torletix.sgctt.licencas;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

@Data
@Embeddable
public class PlanoAcaoCondicionanteDocumentoPK implements Serializable {
    
    private static final long serialVersionUID = -2717831274018949744L;

    @Column(name = "cd_plano_acao_documento", nullable = false)
    private Integer idPlanoAcao;

    @Column(name = "cd_documento", nullable = false)
    private Integer sequencia;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlanoAcaoCondicionanteDocumentoPK that)) return false;
        // Both fields must match; two keys with all-null fields compare equal, and Objects.hash
        // gives each of them 961.
        return Objects.equals(idPlanoAcao, that.idPlanoAcao) && Objects.equals(sequencia, that.sequencia);
    }

    @Override
    public int hashCode() {
        return Objects.hash(idPlanoAcao, sequencia);
    }
    
}
