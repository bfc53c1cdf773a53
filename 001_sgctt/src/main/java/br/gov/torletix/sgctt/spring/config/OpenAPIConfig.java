/*
 * Shapes the OpenAPI document that springdoc generates. It declares the API info and a bearer JWT
 * security scheme named bearerAuth, and adds shared 400, 401 and 500 error responses to every
 * operation. Each operation requires bearerAuth unless it carries UNSECURED_TAG, and that tag is
 * stripped from the output. It also makes Swagger UI keep an entered authorization across page
 * reloads.
 */
package br.gov.torletix.sgctt.spring.config;

import br.gov.torletix.sgctt.services.Exceptions.DefaultError;

import io.swagger.v3.core.converter.AnnotatedType;
import io.swagger.v3.core.converter.ModelConverters;
import io.swagger.v3.core.converter.ResolvedSchema;
import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.enums.SecuritySchemeType;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.security.SecurityScheme;
import io.swagger.v3.oas.annotations.security.SecuritySchemes;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.media.Content;
import io.swagger.v3.oas.models.media.MediaType;
import io.swagger.v3.oas.models.responses.ApiResponse;
import io.swagger.v3.oas.models.security.SecurityRequirement;

import java.util.Collections;
import java.util.List;

import org.springdoc.core.customizers.OpenApiCustomizer;
import org.springdoc.core.customizers.OperationCustomizer;
import org.springdoc.core.properties.SwaggerUiConfigParameters;
import org.springdoc.core.properties.SwaggerUiConfigProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.http.HttpStatus;

@Configuration
@OpenAPIDefinition(
        info = @Info(title = "Sigescantt",
                description =  "Documentação da API do Sigescantt",
                version = "v1"
        )
)
@SecuritySchemes(
        @SecurityScheme(
                name = "bearerAuth",
                type = SecuritySchemeType.HTTP,
                scheme = "bearer",
                bearerFormat = "JWT",
                description = "Autenticação JWT usando esquema Bearer."
        )
)
public class OpenAPIConfig {

    /**
     * Tag that opts an operation out of the bearerAuth requirement; customize() removes it, so it
     * never shows in the published document.
     */
    public static final String UNSECURED_TAG = "security.open";

    @Bean
    public OpenApiCustomizer openApiCustomizer() {
        return this::configureErrors;
    }

    private OpenAPI configureErrors(OpenAPI openApi) {
        // The DefaultError schema is resolved once per customizer run, and the one Content object
        // built from it is shared by all three responses.
        ResolvedSchema errResSchema = ModelConverters.getInstance().resolveAsResolvedSchema(
            new AnnotatedType(DefaultError.class)
        );
        Content content = new Content().addMediaType("application/json", new MediaType().schema(errResSchema.schema));
        // Walks every operation of every path. addApiResponse puts by status-code key, so a 400,
        // 401 or 500 response already declared on an operation is replaced by the generic one
        // here.
        openApi.getPaths().values().forEach(pathItem ->  pathItem.readOperations().forEach(operation -> operation.getResponses()
                .addApiResponse(
                        String.valueOf(
                                HttpStatus.BAD_REQUEST.value()
                        ),
                        new ApiResponse()
                                .description("Requisição inválida ou parâmetros incorretos.")
                                .content(content)
                )
                .addApiResponse(
                        String.valueOf(
                                HttpStatus.UNAUTHORIZED.value()
                        ),
                        new ApiResponse()
                                .description("Acesso não autorizado.")
                                .content(content)
                )
                .addApiResponse(
                        String.valueOf(
                                HttpStatus.INTERNAL_SERVER_ERROR.value()
                        ),
                        new ApiResponse()
                                .description("Erro interno no servidor.")
                                .content(content)
                )
        ));
        return openApi;
    }

    @Bean
    @Primary
    public SwaggerUiConfigProperties swaggerUiConfigProperties(SwaggerUiConfigProperties properties) {
        // Changes the springdoc-provided properties and re-exposes them as the primary bean, so
        // Swagger UI keeps a token entered in the Authorize dialog across reloads.
        properties.setPersistAuthorization(true);
        return properties;
    }

    @Bean
    public SwaggerUiConfigParameters swaggerUiConfigParameters(SwaggerUiConfigProperties properties) {
        // Built from the primary properties above, so the UI parameters see persistAuthorization
        // set to true.
        return new SwaggerUiConfigParameters(properties);
    }

    @Bean
    public OperationCustomizer customize() {
        // Runs once per handler operation while the document is built.
        return (operation, h) -> {

            List<String> tags = operation.getTags();

            // A tagged operation returns before any security is set, so it is documented as
            // public. Removing the tag from the same list before setTags keeps it out of the
            // output.
            if (tags != null && tags.contains(UNSECURED_TAG)) {
                tags.remove(UNSECURED_TAG);
                operation.setTags(tags);
                return operation;
            }

            // Every other operation gets a single requirement naming bearerAuth with no scopes,
            // replacing any security list set on it earlier.
            SecurityRequirement securityRequirement = new SecurityRequirement();
            securityRequirement.addList("bearerAuth");
            operation.setSecurity(Collections.singletonList(securityRequirement));
            return operation;
        };
    }
}
