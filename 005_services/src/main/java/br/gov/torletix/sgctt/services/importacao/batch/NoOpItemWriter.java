/*
 * Step-scoped ItemWriter that accepts each chunk and writes nothing, so a chunk step can run its
 * reading and processing with no output.
 */
package br.gov.torletix.sgctt.services.importacao.batch;

import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.item.Chunk;
import org.springframework.batch.item.ItemWriter;
import org.springframework.stereotype.Component;

@Component
@StepScope
@Slf4j
public class NoOpItemWriter implements ItemWriter<Object> {

    @Override
    public void write(Chunk<?> chunk) throws Exception {
        // intencionalmente não escreve nada
    }
}
