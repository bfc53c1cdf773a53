package br.gov.torletix.sgctt.stubs.sigicor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.core.io.Resource;

/**
 * Settings of the SIGICOR stand-in (stubs.sigicor.*): the account the web app signs in with and
 * the JSON file of works it serves.
 */
@ConfigurationProperties(prefix = "stubs.sigicor")
public record SigicorStubProperties(String user, String password, int tokenLifespanSeconds, Resource data) {
}
