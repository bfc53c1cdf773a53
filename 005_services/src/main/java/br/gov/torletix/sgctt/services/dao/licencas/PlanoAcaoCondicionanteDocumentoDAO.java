/*
 * Gives CRUD access to the entity linking action-plan documents, identified by a composite key,
 * entirely through the SimpleJpaRepository methods built from the entity class and EntityManager.
 */
package br.gov.torletix.sgctt.services.dao.licencas;

import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumento;
import br.gov.torletix.sgctt.licencas.PlanoAcaoCondicionanteDocumentoPK;

import jakarta.persistence.EntityManager;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;

/** Camada de Acesso a Dados - Entidade de Ligação Plano Acão Condicionante Documento. */
@Repository
public class PlanoAcaoCondicionanteDocumentoDAO
        extends SimpleJpaRepository<PlanoAcaoCondicionanteDocumento, PlanoAcaoCondicionanteDocumentoPK> {

    private EntityManager em;

    /** Construtor padrão. */
    public PlanoAcaoCondicionanteDocumentoDAO(EntityManager entityManager) {
        // The superclass uses the domain class to build its generic queries.
        super(PlanoAcaoCondicionanteDocumento.class, entityManager);
        em = entityManager;
    }
}
