/*
 * After the processing step, loads the job's shared ImportacaoData, stores it in the job
 * ExecutionContext and turns any recorded errors into a FAILED exit status, or COMPLETED
 * otherwise. The bean is not step scoped, so it resolves the data on each call from the job id
 * instead of holding it in a field.
 */
package br.gov.torletix.sgctt.services.importacao.batch.steps.process;

import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@RequiredArgsConstructor
public class SpreadSheetStepExecutionListener implements StepExecutionListener {

    private final ImportDataManager dataManager;

    @Override
    public ExitStatus afterStep(@NotNull StepExecution stepExecution) {
        var jobExecution = stepExecution.getJobExecution();
        var jobId = jobExecution.getId();
        var importacaoData = dataManager.getImportacaoData(jobId);
        if (importacaoData == null) {
            importacaoData = dataManager.fromExecutionContext(jobExecution.getExecutionContext(), jobId);
        }

        // A missing data object fails the step without saving anything.
        if (importacaoData == null) {
            return ExitStatus.FAILED.addExitDescription("ImportacaoData não informado.");
        }

        // The state is saved before the error check, so both outcomes persist it; unlike the other
        // listeners, this one sends no progress update.
        dataManager.saveToExecutionContext(jobExecution.getExecutionContext(), importacaoData);

        if (!importacaoData.getErrors().isEmpty()) {
            log.info("Encontrado {} erros após processamento.", importacaoData.getErrors().size());
            return ExitStatus.FAILED.addExitDescription("Encontrado " + importacaoData.getErrors().size() + " erros após processamento.");
        }

        log.info("Processamento da planilha finalizado sem erros. Persistência final será executada na próxima etapa.");
        return ExitStatus.COMPLETED;
    }

}
