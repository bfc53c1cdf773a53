/*
 * Writes a field-level audit trail for Pleito entities after Hibernate commits an update. Each
 * property name from the persister is mapped through TipoPleitoAuditoria.fromField. For each
 * mapped property whose old and new values differ, it looks for a just-created modification log on
 * the same pleito and hands both values to PleitoService.registrarAuditoria.
 */
package br.gov.torletix.sgctt.services.pleitos.auditoria;

import br.gov.torletix.sgctt.pleitos.Pleito;
import br.gov.torletix.sgctt.pleitos.PleitoLog;
import br.gov.torletix.sgctt.pleitos.PleitoLogTipo;
import br.gov.torletix.sgctt.pleitos.auditoria.TipoPleitoAuditoria;
import br.gov.torletix.sgctt.services.pleitos.PleitoService;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.hibernate.event.spi.PostCommitUpdateEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class PleitoUpdateListener implements PostCommitUpdateEventListener {

    private final PleitoService pleitoService;

    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public void onPostUpdate(PostUpdateEvent event) {
        Object entity = event.getEntity();

        // Every updated entity type reaches this listener, so anything other than a Pleito returns
        // at once.
        if (!(entity instanceof Pleito pleito)) return;

        Object[] oldState = event.getOldState();
        Object[] newState = event.getState();
        // Property names share indexes with both state arrays, so position i in each refers to the
        // same field.
        String[] propertyNames = event.getPersister().getPropertyNames();

        for (int i = 0; i < propertyNames.length; i++) {
            String field = propertyNames[i];
            TipoPleitoAuditoria tipoPleitoAuditoria = TipoPleitoAuditoria.fromField(field);
            if (tipoPleitoAuditoria == null) continue;

            Object valorAntigo = oldState[i];
            Object valorNovo = newState[i];
            // Objects.equals treats two nulls as equal, so only a real change is audited,
            // including one to or from null.
            if (!Objects.equals(valorAntigo, valorNovo)) {
                // Keeps only logs the persistence context still manages, of type PLEITO_MODIFICAR,
                // created less than 1000 ms before now, and takes the newest. A log stamped 700 ms
                // ago qualifies; one stamped 1200 ms ago does not.
                PleitoLog pleitoLog = pleito.getLogs().stream()
                        .filter(log -> entityManager.contains(log) && log.getTipo() == PleitoLogTipo.PLEITO_MODIFICAR)
                        .filter(log -> Duration.between(log.getDataHoraCadastro(), LocalDateTime.now()).toMillis() < 1000)
                        .max(Comparator.comparing(PleitoLog::getDataHoraCadastro))
                        .orElse(null);

                // The user recorded is the pleito's own idUsuarioUpd, not a value taken from the
                // event.
                pleitoService.registrarAuditoria(pleito, valorAntigo, valorNovo, tipoPleitoAuditoria, pleito.getIdUsuarioUpd(), (pleitoLog != null) ? pleitoLog.getId() : null);
            }
        }
    }

    @Override
    public boolean requiresPostCommitHandling(EntityPersister entityPersister) {
        return true;
    }

    @Override
    public void onPostUpdateCommitFailed(PostUpdateEvent postUpdateEvent) {
        // Não implementado.
    }
}
