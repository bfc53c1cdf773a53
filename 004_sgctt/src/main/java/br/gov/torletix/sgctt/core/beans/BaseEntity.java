/*
 * Gives JPA entities the Spring Data Persistable new-state flag: instances start new, and the load
 * and persist callbacks below clear it.
 */
package br.gov.torletix.sgctt.core.beans;

import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.PostLoad;
import jakarta.persistence.PostPersist;
import jakarta.persistence.Transient;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.springframework.data.domain.Persistable;

@SuperBuilder
@NoArgsConstructor(access = AccessLevel.PUBLIC)
@MappedSuperclass
public abstract class BaseEntity<ID> implements Serializable, Persistable<ID> {

    /**
     * Transient, so never stored; Builder.Default keeps builder-made instances new, which the
     * builder would otherwise set to false.
     */
    @Transient
    @Builder.Default
    private boolean isNew = true;

    public boolean isNew() {
        return isNew;
    }

    // Marca a entidade como nao nova apos carregar ou persistir.
    @PostLoad
    @PostPersist
    protected void markNotNew() {
        this.isNew = false;
    }

}
