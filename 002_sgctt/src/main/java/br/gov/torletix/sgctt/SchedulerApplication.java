/*
 * Starts a Spring Boot application that scans only the clients and config packages, and logs
 * messages before startup and after it returns. run is called by Spring during startup and logs
 * each command-line argument with its index.
 */
package br.gov.torletix.sgctt;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.i18n.LocaleContextHolder;

@SpringBootApplication(scanBasePackages = {
    "br.gov.torletix.sgctt.clients",
    "br.gov.torletix.sgctt.config"
})
public class SchedulerApplication implements CommandLineRunner{

    private static final Logger LOG = LoggerFactory.getLogger(SchedulerApplication.class);
    
    public static void main(String[] args) {
        LOG.info("STARTING Sigescantt Schedulers App");
        SpringApplication.run(SchedulerApplication.class, args);
        // No locale is bound to the main thread here, so this reports the JVM default locale.
        final Locale locale = LocaleContextHolder.getLocale();
        LOG.info("LOCALE INFO => lang:{}, region:{}", locale.getLanguage(), locale.getCountry());
        // SpringApplication.run has returned at this point, but scheduled jobs can keep the
        // process alive, so this does not mark process exit.
        LOG.info("FINISHED Sigescantt Schedulers App");
    }

    // Spring calls this after the context is refreshed and before run returns, so these lines come
    // before FINISHED.
    @Override
    public void run(String... args) {
        LOG.info("EXECUTING : command line runner");
        for (int i = 0; i < args.length; ++i) {
            LOG.info("args[{}]: {}", i, args[i]);
        }
    }

}
