/*
 * Starts the Spring Boot application from main, logging a line before and after the run. It also
 * listens for context refresh and logs the active profiles at debug level. The first refresh
 * happens inside SpringApplication.run, so that output appears between the two startup lines.
 */
package br.gov.torletix.sgctt;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.env.Environment;

@SpringBootApplication
public class SigescanttApplication {
	private static Logger LOG = LoggerFactory.getLogger(SigescanttApplication.class);

	public static void main(String[] args) {
		LOG.info("STARTING Bootstrap Sigescantt Application");
		// Returns only after the context has been refreshed, so the finish line logs once startup
		// completes.
		SpringApplication.run(SigescanttApplication.class, args);
		String version = "0.0.1";
		LOG.info("FINISHED Bootstrap Sigescantt Application {}", version);
	}

	@EventListener
	public void handleContextRefresh(ContextRefreshedEvent event) {
		final Environment env = event.getApplicationContext().getEnvironment();
		LOG.debug("====== Environment and configuration ======");
		// An empty array is logged as [] when no profile is active.
		LOG.debug("Active profiles: {}", Arrays.toString(env.getActiveProfiles()));
		LOG.debug("===========================================");
	}
}
