package br.gov.torletix.sgctt.core.dto.cidade;

/**
 * Represents a city entity in the system.
 * 
 * @param id the city identifier
 * @param descricao the city name
 * @param uf the state abbreviation
 */
public record CidadeResponseDTO(
    Integer id,
    
    String descricao,
    
    String uf
) {}
