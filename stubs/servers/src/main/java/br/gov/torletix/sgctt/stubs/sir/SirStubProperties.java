package br.gov.torletix.sgctt.stubs.sir;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;

/**
 * Settings of the SIR stand-in (stubs.sir.*): the JSON file of cities, concessionaires and road
 * concessions it serves.
 */
@ConfigurationProperties(prefix = "stubs.sir")
public record SirStubProperties(Resource data) {
}
