package br.gov.torletix.sgctt.sigicor.config;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.ComponentScan;

/**
 * Ponto inicial de configuração do SDK da SIGICOR.
 * 
 * Essa classe é responsável por:
 * - Ativar o SDK automaticamente quando ele estiver no projeto,
 *   respeitando a opção de ligar/desligar via configuração.
 * - Registrar os componentes principais do SDK sem que o desenvolvedor
 *   precise configurar nada manualmente, fazendo uso do "convention
 *   over configuration" do Spring.
 */

@AutoConfiguration
@ComponentScan(basePackages = "br.gov.torletix.sgctt.sigicor")
@ConditionalOnProperty(prefix = "sigicor.sdk", name = "enabled", havingValue = "true", matchIfMissing = true)
public class SigicorSdkAutoConfiguration {

    /**
     * Construtor padrão.
     * Permite que o Spring inicialize esta configuração automaticamente.
     */
    public SigicorSdkAutoConfiguration() {
    }
}
