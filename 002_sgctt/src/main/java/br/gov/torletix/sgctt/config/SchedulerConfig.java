package br.gov.torletix.sgctt.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

@Configuration
@EnableScheduling
public class SchedulerConfig {
    // Esta classe serve apenas para habilitar os agendamentos.
    // A configuração do WebClient e a lógica dos agendamentos estão no SchedulerClientService.
}
