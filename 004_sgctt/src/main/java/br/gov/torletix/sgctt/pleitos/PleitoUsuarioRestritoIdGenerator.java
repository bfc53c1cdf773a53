package br.gov.torletix.sgctt.pleitos;

import br.gov.torletix.sgctt.utils.AbstractIdGenerator;

import org.hibernate.engine.spi.SharedSessionContractImplementor;

/**
 * Gerador de id que será utilizado para o ID da PleitoUsuarioRestrito.
 */
public class PleitoUsuarioRestritoIdGenerator extends AbstractIdGenerator<PleitoUsuarioRestrito> {

    /**
     * Construtor do gerador de id.
     */
    public PleitoUsuarioRestritoIdGenerator() {
        super(PleitoUsuarioRestrito.class);
    }

    @Override
    protected Object generateId(SharedSessionContractImplementor session, PleitoUsuarioRestrito pleitoUsuarioRestrito) {
        // The entity is not consulted. The id depends only on the table contents.
        return getNextId(session);
    }

    /**
     * Obtém o próximo id com base no maior id da tabela.
     * 
     * @param em
     *            Sessão.
     * @return Inteiro.
     */
    private Integer getNextId(SharedSessionContractImplementor em) {
        // The next id is the current maximum plus one, e.g. a maximum of 41 gives 42. An empty
        // table yields 1 through COALESCE.
        return em.createQuery("SELECT COALESCE(MAX(pur.id), 0) + 1 FROM PleitoUsuarioRestrito pur", Integer.class).getSingleResult();
    }

}
