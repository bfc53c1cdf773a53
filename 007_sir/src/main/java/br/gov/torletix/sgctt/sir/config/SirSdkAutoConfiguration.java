/*
 * Turns the SDK on when sir.sdk.enabled is "true" or absent, then binds SirSdkProperties, scans
 * the sir packages for components such as SirWebServiceTemplate, and imports the beans of
 * SirClientConfiguration.
 */
package br.gov.torletix.sgctt.sir.config;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Slf4j
@Configuration
@ConditionalOnProperty(
    prefix = "sir.sdk",
    name = "enabled",
    havingValue = "true",
    matchIfMissing = true
)
@EnableConfigurationProperties(SirSdkProperties.class)
@ComponentScan(basePackages = "br.gov.torletix.sgctt.sir")
@Import(SirClientConfiguration.class)
public class SirSdkAutoConfiguration {
}
