/*
 * Jackson module that registers FlexibleLocalDateTimeDeserializer for LocalDateTime, so an
 * ObjectMapper that registers it uses that deserializer for such fields.
 */
package br.gov.torletix.sgctt.sigicor.serialization;

import com.fasterxml.jackson.databind.module.SimpleModule;

import java.time.LocalDateTime;

public class SigicorJacksonModule extends SimpleModule {

    private static final long serialVersionUID = 1L;

    public SigicorJacksonModule() {
        this.addDeserializer(LocalDateTime.class, new FlexibleLocalDateTimeDeserializer());
    }
}
