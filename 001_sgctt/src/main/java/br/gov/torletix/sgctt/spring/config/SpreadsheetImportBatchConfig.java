/*
 * Wires the Spring Batch job that imports an uploaded spreadsheet in four steps: a header
 * validation tasklet, a chunked pass over the rows of the stored XLSX sheet, a chunked pass over
 * the DTO list held in ImportacaoData, and a persistence tasklet. The primary JobLauncher runs
 * jobs asynchronously on virtual threads, and batch metadata is kept in an in-memory H2 database.
 * Both step-scoped readers get the per-job ImportacaoData from ImportDataManager by job execution
 * id and fall back to the job ExecutionContext, so that data has to be stored in one of those
 * places before those steps start. The job parameters importerId, idEmpresa, anexoUuid and
 * sheetName choose the importer, the file and the sheet.
 */
package br.gov.torletix.sgctt.spring.config;

import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.importacao.batch.CustomRowMapper;
import br.gov.torletix.sgctt.services.importacao.batch.CustomStreamingXlsxItemReader;
import br.gov.torletix.sgctt.services.importacao.batch.HeaderValidationTasklet;
import br.gov.torletix.sgctt.services.importacao.batch.ImportSpreadsheetJobExecutionListener;
import br.gov.torletix.sgctt.services.importacao.batch.NoOpItemWriter;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.batch.steps.persist.PersistSpreadsheetTasklet;
import br.gov.torletix.sgctt.services.importacao.batch.steps.preload.PreloadItemProcessor;
import br.gov.torletix.sgctt.services.importacao.batch.steps.preload.PreloadStepExecutionListener;
import br.gov.torletix.sgctt.services.importacao.batch.steps.process.ImportProgressItemProcessListener;
import br.gov.torletix.sgctt.services.importacao.batch.steps.process.SpreadSheetItemProcessor;
import br.gov.torletix.sgctt.services.importacao.batch.steps.process.SpreadSheetItemWriter;
import br.gov.torletix.sgctt.services.importacao.batch.steps.process.SpreadSheetStepExecutionListener;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadsheetImporterRegistry;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.UploadedFileInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.sql.DataSource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.batch.core.ExitStatus;
import org.springframework.batch.core.Job;
import org.springframework.batch.core.JobExecution;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.StepExecution;
import org.springframework.batch.core.configuration.annotation.StepScope;
import org.springframework.batch.core.job.builder.JobBuilder;
import org.springframework.batch.core.launch.JobLauncher;
import org.springframework.batch.core.launch.support.TaskExecutorJobLauncher;
import org.springframework.batch.core.repository.JobRepository;
import org.springframework.batch.core.step.builder.StepBuilder;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.support.ListItemReader;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.batch.BatchDataSource;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.transaction.PlatformTransactionManager;

@Configuration
@Slf4j
public class SpreadsheetImportBatchConfig {

    @Bean
    public Job importSpreadsheetJob(
            JobRepository jobRepository,
            Step headerValidationStep,
            Step preloadCollectStep,
            Step importSpreadsheetStep,
            Step persistSpreadsheetStep,
            ImportSpreadsheetJobExecutionListener jobExecutionListener) {
        // Transitions match on each step's exit status. MISSING_HEADERS from header validation
        // ends the job as completed without running the other steps, and any other status moves
        // on. In each later step, FAILED fails the job, and any other status goes to the next
        // step; persistSpreadsheetStep ends the job. For example, a header step exiting COMPLETED
        // leads to preloadCollectStep.
        return new JobBuilder("importSpreadsheetJob", jobRepository)
                .listener(jobExecutionListener)
                .start(headerValidationStep).on("MISSING_HEADERS").end() // Se encontrar "MISSING_HEADERS", para o job.
                .from(headerValidationStep).on("*").to(preloadCollectStep)
                .from(preloadCollectStep).on(ExitStatus.FAILED.getExitCode()).fail().on("*").to(importSpreadsheetStep)
                .from(importSpreadsheetStep).on(ExitStatus.FAILED.getExitCode()).fail()
                .from(importSpreadsheetStep).on("*").to(persistSpreadsheetStep)
                .from(persistSpreadsheetStep).on(ExitStatus.FAILED.getExitCode()).fail()
                .from(persistSpreadsheetStep).on("*").end()
                .end()
                .build();
    }

    @Bean
    @Primary
    public JobLauncher asyncJobLauncher(
            JobRepository jobRepository,
            @Qualifier("importSpreadsheetExecutorService") TaskExecutor taskExecutor) throws Exception {

        // With an asynchronous executor, run() returns once the execution is created and the job
        // continues on another thread, so callers must follow progress through the repository or
        // listeners. afterPropertiesSet checks that the repository has been set.
        TaskExecutorJobLauncher jobLauncher = new TaskExecutorJobLauncher();
        jobLauncher.setJobRepository(jobRepository);
        jobLauncher.setTaskExecutor(taskExecutor);
        jobLauncher.afterPropertiesSet();
        return jobLauncher;
    }

    @Bean
    public TaskExecutor importSpreadsheetExecutorService() {
        // SimpleAsyncTaskExecutor starts a new thread for each task instead of pooling; with
        // virtual threads on, each launched job gets its own virtual thread, and nothing here caps
        // concurrent imports.
        SimpleAsyncTaskExecutor executor = new SimpleAsyncTaskExecutor();
        executor.setVirtualThreads(true);
        return executor;
    }

    @Bean
    public Step headerValidationStep(
            JobRepository jobRepository,
            PlatformTransactionManager ptm,
            HeaderValidationTasklet headerValidationTasklet) {
        // The whole header check runs as one tasklet call inside a transaction from ptm.
        return new StepBuilder("headerValidationStep", jobRepository)
                .tasklet(headerValidationTasklet, ptm)
                .build();
    }

    @Bean
    public Step preloadCollectStep(
            JobRepository jobRepository,
            PlatformTransactionManager ptm,
            @Qualifier("reader") ItemReader<RowInfo<?>> reader,
            PreloadItemProcessor processor,
            NoOpItemWriter noOpItemWriter,
            PreloadStepExecutionListener executionListener) {
        // Commits every 250 items. The reader is the step-scoped reader bean, so a fresh reader is
        // built for each run of this step with that run's job parameters.
        return new StepBuilder("preloadCollectStep", jobRepository)
                .<RowInfo<?>, RowInfo<?>>chunk(250, ptm)
                .reader(reader)
                .processor(processor)
                .writer(noOpItemWriter)
                .listener(executionListener)
                .build();
    }

    /**
     * Reads the ImportacaoData DTO list through the step-scoped list reader and commits every 250
     * items, so each chunk's processing and writing share one transaction. The progress listener
     * and the step execution listener are both attached to this step.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Bean
    public Step importSpreadsheetStep(
            JobRepository jobRepository,
            PlatformTransactionManager ptm,
            SpreadSheetItemProcessor itemProcessor,
            SpreadSheetItemWriter writer,
            @Qualifier("importSpreadsheetStepReader") ItemReader<RowInfo<?>> importSpreadsheetStepReader,
            SpreadSheetStepExecutionListener executionListener,
            ImportProgressItemProcessListener progressListener) {
        // The processor and writer must accept the RowInfo items the list reader returns.
        return new StepBuilder("importSpreadsheetStep", jobRepository)
                .<RowInfo<?>, RowInfo<?>>chunk(250, ptm)
                .reader(importSpreadsheetStepReader)
                .processor(itemProcessor)
                .writer(writer)
                .listener(progressListener)
                .listener(executionListener)
                .build();
    }

    @Bean
    public Step persistSpreadsheetStep(
            JobRepository jobRepository,
            PlatformTransactionManager ptm,
            PersistSpreadsheetTasklet persistSpreadsheetTasklet) {
        // Final tasklet, run only when importSpreadsheetStep ends with a status other than FAILED.
        return new StepBuilder("persistSpreadsheetStep", jobRepository)
                .tasklet(persistSpreadsheetTasklet, ptm)
                .build();
    }

    /**
     * Step-scoped, so the job parameters and the current StepExecution are resolved when the step
     * starts, not at startup. The bean name reader matches the qualifier in preloadCollectStep.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Bean
    @StepScope
    public CustomStreamingXlsxItemReader<?> reader(
            SpreadsheetImporterRegistry registry,
            GedService gedService,
            ImportDataManager dataManager,
            @Value("#{stepExecution}") StepExecution stepExecution,
            @Value("#{jobParameters['importerId']}") String importerId,
            @Value("#{jobParameters['idEmpresa']}") Integer idEmpresa,
            @Value("#{jobParameters['anexoUuid']}") String anexoUuid,
            @Value("#{jobParameters['sheetName']}") String sheetName) {
        // Chooses the importer by its id and fetches the stored file's info for company idEmpresa
        // by attachment uuid; the reader then opens that file from its local filesystem path.
        SpreadSheetImporter<?, ?> importer = registry.getImporter(importerId);
        UploadedFileInfo fileInfo = gedService.getFileInfoByUuid(idEmpresa, anexoUuid, false);

        // Rows come from the sheet named by the sheetName parameter.
        CustomStreamingXlsxItemReader<RowInfo<Object>> reader = CustomStreamingXlsxItemReader.fromSheetName(sheetName);

        reader.setLinesToSkip(1); // Ignora cabeçalho

        reader.setResource(new FileSystemResource(fileInfo.getFullPath()));
        // With the pt-BR locale, cell values are formatted with Brazilian number conventions, such
        // as a comma as the decimal separator.
        reader.setUserLocale(Locale.forLanguageTag("pt-BR"));
        // Remaps Excel's built-in US-style date formats so date cells come out day-first with a
        // four-digit year, and with 24-hour time for the variant that has a time.
        reader.setDataFormatterCustomizer(dataFormatter -> {
            dataFormatter.addFormat("m/d/yy", new SimpleDateFormat("dd/MM/yyyy"));
            dataFormatter.addFormat("m/d/yy h:mm", new SimpleDateFormat("dd/MM/yyyy HH:mm"));
        });

        // Extrai o ExecutionContext a partir do stepExecution
        JobExecution jobExecution = stepExecution.getJobExecution();
        ExecutionContext jobContext = jobExecution.getExecutionContext();
        // The key is the JobExecution id rather than the JobInstance id, so data must be stored
        // under the id of the running execution.
        long jobId = jobExecution.getId();

        // Recupera do DataManager (in-memory, caso job recente)
        ImportacaoData data = dataManager.getImportacaoData(jobId);

        // Se nao houver em memoria, tenta ler do ExecutionContext (Batch metadata)
        if (data == null) {
            // The fallback covers a job whose ImportacaoData is no longer held in memory but was
            // saved to the job's batch metadata.
            data = dataManager.fromExecutionContext(jobContext, jobId);
        }

        if (data == null) {
            // With neither source available, creating the reader throws, and the step fails before
            // it reads any row.
            throw new IllegalStateException("ImportacaoData não informado.");
        }

        // Built with a raw type, which the suppressed warnings cover. Each row is mapped using the
        // importer, this job's ImportacaoData and the importer's pre-processor registry.
        CustomRowMapper<Object> rowMapper = new CustomRowMapper(importer, data,
                importer.getPreProcessorRegistry());
        reader.setRowMapper(rowMapper);
        return reader;
    }

    @Bean
    @StepScope
    public ListItemReader<RowInfo<?>> importSpreadsheetStepReader(
            @Value("#{stepExecution}") StepExecution stepExecution,
            ImportDataManager dataManager) {
        JobExecution jobExecution = stepExecution.getJobExecution();
        // Looks up data the same way as the reader above: the in-memory manager first, then the
        // job ExecutionContext.
        long jobId = jobExecution.getId();
        // Recupera do DataManager (in-memory, caso job recente)
        ImportacaoData importacaoData = dataManager.getImportacaoData(jobId);

        // Se nao houver em memoria, tenta ler do ExecutionContext (Batch metadata)
        if (importacaoData == null) {
            importacaoData = dataManager.fromExecutionContext(jobExecution.getExecutionContext(), jobId);
        }

        if (importacaoData == null) {
            throw new IllegalStateException("ImportacaoData não informado.");
        }
        // Serves the DTOs held in ImportacaoData in list order. An empty list makes the step read
        // nothing and end normally, so persistSpreadsheetStep still runs.
        return new ListItemReader<>(importacaoData.getDtos());
    }

    @Bean(defaultCandidate = false)
    @BatchDataSource
    public DataSource batchDataSource() {
        return DataSourceBuilder.create()
                .url("jdbc:h2:mem:spring_batch;DB_CLOSE_DELAY=-1;DB_CLOSE_ON_EXIT=FALSE")
                .username("sa")
                .password("")
                .driverClassName("org.h2.Driver")
                .build();
    }
}
