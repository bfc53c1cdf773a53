/*
 * Registers the injected PleitoUpdateListener with Hibernate's event system once this
 * configuration bean is built. It is hooked to POST_COMMIT_UPDATE, so it runs after an entity
 * update's transaction has committed.
 */
package br.gov.torletix.sgctt.spring.config;

import br.gov.torletix.sgctt.services.pleitos.auditoria.PleitoUpdateListener;

import jakarta.annotation.PostConstruct;
import jakarta.persistence.EntityManagerFactory;

import lombok.RequiredArgsConstructor;

import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.internal.SessionFactoryImpl;
import org.springframework.context.annotation.Configuration;

@Configuration
@RequiredArgsConstructor
public class HibernateConfig {

    private final EntityManagerFactory entityManagerFactory;

    private final PleitoUpdateListener pleitoUpdateListener;

    @PostConstruct
    public void registerListeners() {
        // The JPA EntityManagerFactory has no way to register listeners, so it is unwrapped to
        // Hibernate's SessionFactoryImpl, whose service registry holds the EventListenerRegistry.
        SessionFactoryImpl sessionFactory = entityManagerFactory.unwrap(SessionFactoryImpl.class);
        EventListenerRegistry registry = sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class);
        // appendListeners adds this listener after any already registered ones rather than
        // replacing them.
        registry.appendListeners(EventType.POST_COMMIT_UPDATE, pleitoUpdateListener);
    }
}
