/*
 * Carries the optional filters for a user search by company, built with a Lombok builder, with
 * each value exposed by a getter and described for OpenAPI by its Schema annotation. Only search
 * and empresas can be changed after building, because Lombok generates no setter for final fields.
 */
package br.gov.torletix.sgctt.core.dto.usuario;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class FindUsuariosEmpresaDTO {
    
    @Schema(description = "Termo de busca para filtrar pelo nome do usuário")
    String search;
    
    /**
     * Builder.Default means a build that never calls area(...) starts from an empty list instead
     * of null. perfil has no such default, so it stays null when left out.
     */
    @Schema(description = "Sigla da área")
    @Builder.Default
    private final List<String> area = new ArrayList<>();
    
    @Schema(description = "Sigla da empresa")
    private final String empresa;
    
    @Schema(description = "Nome do perfil de usuário ou perfil interno. Envie múltiplos valores repetindo o parâmetro (ex: perfil=ADMIN&perfil=USER) ou como uma lista separada por vírgulas (ex: perfil=ADMIN,USER)")
    private final List<String> perfil;
    
    @Schema(description = "Lista de IDs de empresas (representados como strings). Se não informado, usa a empresaSigla. Envie múltiplos valores repetindo o parâmetro (ex: empresas=1&empresas=2) ou como uma lista separada por vírgulas (ex: empresas=1,2)")
    @Builder.Default
    private List<Integer> empresas = new ArrayList<>();
    
    @Schema(description = "Tipo de usuário")
    private final String tipo;
    
    @Schema(description = "Status do usuário (ex: I para inativo, A para ativo)")
    private final String status;
    
    @Schema(description = "Status de bloqueio do usuário (ex: B para bloqueado, D para desbloqueado)")
    private final Boolean bloqueado;
    
    @Schema(description = "Data da última atualização para filtro (formatos aceitos: yyyy-MM-dd'T'HH:mm:ss, dd/MM/yyyy-HH:mm:ss, dd/MM/yyyy HH:mm:ss)")
    private final LocalDateTime lastUpdate;
}
