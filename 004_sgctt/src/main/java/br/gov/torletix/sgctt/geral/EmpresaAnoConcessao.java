/*
 * Maps one concession year of a company to the geral.tb_empresa_ano_concessao table. Its key is
 * the company code plus a per-company year number, both held in EmpresaAnoConcessaoPK. The year
 * number is filled on persist by the generator bound to the anoConcessao field. isNew reports the
 * row as new until that number exists, so Spring Data's save persists it instead of merging. The
 * company link reuses the key's cd_empresa column read-only, so the company is set through
 * id.idEmpresa.
 */
package br.gov.torletix.sgctt.geral;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import jakarta.persistence.Column;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.data.domain.Persistable;

@Entity
@Table(name = "tb_empresa_ano_concessao", schema = "geral")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class EmpresaAnoConcessao implements Serializable, Persistable<EmpresaAnoConcessaoPK> {

    private static final long serialVersionUID = 5881016379135982L;

    /**
     * Created with the entity because the generator reads ano.getId().getIdEmpresa(); a null key
     * would fail there.
     */
    @EmbeddedId
    private EmpresaAnoConcessaoPK id = new EmpresaAnoConcessaoPK();

    @Column(name = "nu_ano_referencia")
    private Integer anoReferencia;

    @Column(name = "tp_fase_concessao", length = 5)
    private TipoFaseConcessao tipoFaseConcessao;

    @Column(name = "dt_inicial", nullable = false)
    private LocalDate dataInicial;

    @Column(name = "dt_final", nullable = false)
    private LocalDate dataFinal;

    @Column(name = "dt_cadastro", nullable = false, updatable = false)
    private LocalDateTime datHorCadastro;

    @Column(name = "cd_usuario_ins", nullable = false, updatable = false)
    private Integer idUsuarioIns;

    @Column(name = "dt_alteracao")
    private LocalDateTime datHorAlteracao;

    @Column(name = "cd_usuario_upd")
    private Integer idUsuarioUpd;

    /**
     * Excluded from equals, hashCode and toString so that those calls do not load the lazy
     * company.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "cd_empresa", referencedColumnName = "cd_empresa", updatable = false, insertable = false)
    @JsonBackReference
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Empresa empresa;

    // New while the generated part of the key has not been assigned yet
    @Override
    public boolean isNew() {
        return id == null || id.getAnoConcessao() == null;
    }

}
