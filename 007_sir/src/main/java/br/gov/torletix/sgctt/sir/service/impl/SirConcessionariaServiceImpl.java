/*
 * Answers concessionaire queries by forwarding each request to the SIR SOAP service through the
 * injected template. Each public method follows the same path: it logs the input, checks it with
 * validateBean, calls callSoapService with an operation name, a SOAP action URI, the request
 * object and the response class, then reads resultadoOperacao. It throws SirServiceException
 * unless sucesso is Boolean.TRUE, and otherwise unwraps retorno into an Optional or into a list
 * that is never null. Any exception raised inside a method's try block is logged at error level
 * with the input and rethrown as is. The only state is the template and a validator, both set when
 * the instance is built and only read afterwards.
 */
package br.gov.torletix.sgctt.sir.service.impl;

import br.gov.torletix.sgctt.sir.client.SirWebServiceTemplate;
import br.gov.torletix.sgctt.sir.dto.entities.ConcessaoRodovia;
import br.gov.torletix.sgctt.sir.dto.entities.Concessionaria;
import br.gov.torletix.sgctt.sir.dto.entities.MarginaisConcessaoConcessionaria;
import br.gov.torletix.sgctt.sir.dto.entities.MunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.entities.UFConcessao;
import br.gov.torletix.sgctt.sir.dto.request.FiltroConcessionaria;
import br.gov.torletix.sgctt.sir.dto.request.FiltroMunicipioConcessao;
import br.gov.torletix.sgctt.sir.dto.request.ListarConcessaoRodoviaPorConcessionariaRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarConcessionariaPorFiltroRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarMarginaisPorConcessaoConcessionariaRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarMunicipioConcessaoRequest;
import br.gov.torletix.sgctt.sir.dto.request.ListarUFConcessaoRequest;
import br.gov.torletix.sgctt.sir.dto.request.ObterConcessionariaRequest;
import br.gov.torletix.sgctt.sir.dto.response.ListarConcessaoRodoviaPorConcessionariaResponse;
import br.gov.torletix.sgctt.sir.dto.response.ListarConcessionariaPorFiltroResponse;
import br.gov.torletix.sgctt.sir.dto.response.ListarMarginaisPorConcessaoConcessionariaResponse;
import br.gov.torletix.sgctt.sir.dto.response.ListarMunicipioConcessaoResponse;
import br.gov.torletix.sgctt.sir.dto.response.ListarUFConcessaoResponse;
import br.gov.torletix.sgctt.sir.dto.response.ObterConcessionariaResponse;
import br.gov.torletix.sgctt.sir.exception.SirServiceException;
import br.gov.torletix.sgctt.sir.service.SirConcessionariaService;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Valid;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class SirConcessionariaServiceImpl implements SirConcessionariaService {

    /**
     * Carries out the SOAP exchange for every operation; each public method calls it exactly once.
     */
    private final SirWebServiceTemplate webServiceTemplate;
    /**
     * Built from the default factory when the instance is created rather than passed to the
     * constructor, so each instance of this class holds its own validator.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    // Ações SOAP
    private static final String OBTER_CONCESSIONARIA_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ObterConcessionaria";
    /**
     * Each public method uses exactly one of these action URIs, together with a matching operation
     * name string.
     */
    private static final String LISTAR_CONCESSIONARIA_POR_FILTRO_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarConcessionariaPorFiltro";
    /**
     * The action and the operation name spell "PorFiltrocomRegional" with a lowercase "com",
     * unlike the Java method name; the same spelling is repeated where the call is made.
     */
    private static final String LISTAR_CONCESSIONARIA_POR_FILTRO_COM_REGIONAL_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarConcessionariaPorFiltrocomRegional";
    private static final String LISTAR_CONCESSAO_RODOVIA_POR_CONCESSIONARIA_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarConcessaoRodoviaPorConcessionaria";
    private static final String LISTAR_MARGINAIS_POR_CONCESSAO_CONCESSIONARIA_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarMarginaisPorConcessaoConcessionaria";
    private static final String LISTAR_MUNICIPIO_CONCESSAO_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarMunicipioConcessao";
    private static final String LISTAR_UF_CONCESSAO_ACTION = "http://torletix.gov.br/sir/IConcessionariaService/ListarUFConcessao";

    /**
     * Returns empty when the call succeeds but retorno is null. It throws SirServiceException when
     * validation fails or when SIR does not report success.
     */
    @Override
    public Optional<Concessionaria> obterConcessionaria(ObterConcessionariaRequest request) {
        // Logs the whole request through its toString, before validation, so invalid requests are
        // logged too.
        log.info("Obtendo concessionária: {}", request);
        
        try {
            // Validar o request usando Jakarta Validation
            validateBean(request);
            
            ObterConcessionariaResponse response = webServiceTemplate.callSoapService(
                "ObterConcessionaria",
                OBTER_CONCESSIONARIA_ACTION,
                request,
                ObterConcessionariaResponse.class
            );

            // Boolean.TRUE.equals treats a null sucesso the same as false. For example, if sucesso
            // is null and getErrorMessage returns null, string concatenation yields "Erro ao obter
            // concessionária: null".
            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                // "Unknown error" is used only when resultadoOperacao itself is null; a present
                // result with no message yields the text "null".
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao obter concessionária: {}", errorMessage);
                // The exception is thrown inside the try block, so the catch below also logs it at
                // error level after this warning.
                throw new SirServiceException("Erro ao obter concessionária: " + errorMessage);
            }

            Concessionaria concessionaria = response.getResultadoOperacao().getRetorno();
            log.info("Concessionária obtida com sucesso: {}", concessionaria != null ? concessionaria.getRazaoSocial() : "null");
            
            // Success with an empty retorno gives Optional.empty() instead of an exception.
            return Optional.ofNullable(concessionaria);

        } catch (Exception e) {
            // Catching Exception and rethrowing it needs no throws clause, because Java's precise
            // rethrow limits e to what the try body can throw. The original type and stack trace
            // reach the caller unchanged.
            log.error("Erro ao obter concessionária por request: {}", request, e);
            throw e;
        }
    }

    @Override
    public List<Concessionaria> listarConcessionariaPorFiltro(@Valid FiltroConcessionaria filtro) {
        log.info("Listando concessionárias com filtro: {}", filtro);
        
        // The wrapper is built outside the try block, and validation later runs on the filtro
        // rather than on this wrapper.
        ListarConcessionariaPorFiltroRequest request = new ListarConcessionariaPorFiltroRequest(filtro);
        
        try {
            // Validar o filtro usando Jakarta Validation
            validateBean(filtro);
            
            // The plain and the regional listing send the same request type and parse the same
            // response type; only the operation name and the action differ.
            ListarConcessionariaPorFiltroResponse response = webServiceTemplate.callSoapService(
                "ListarConcessionariaPorFiltro",
                LISTAR_CONCESSIONARIA_POR_FILTRO_ACTION,
                request,
                ListarConcessionariaPorFiltroResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar concessionárias: {}", errorMessage);
                throw new SirServiceException("Erro ao listar concessionárias: " + errorMessage);
            }

            // Nulls are handled at two levels. If retorno is null, the result is an empty list. If
            // retorno is present but getConcessionarias returns null, the check on the return line
            // turns that into an empty list as well.
            List<Concessionaria> concessionarias = response.getResultadoOperacao().getRetorno() != null 
                ? response.getResultadoOperacao().getRetorno().getConcessionarias()
                : Collections.emptyList();
            log.info("Listagem de concessionárias concluída. Total encontrado: {}", 
                concessionarias != null ? concessionarias.size() : 0);
            
            // Callers can iterate the result without a null check. For example, if SIR returns
            // success with no concessionaria list, the result is Collections.emptyList(), which is
            // immutable.
            return concessionarias != null ? concessionarias : Collections.emptyList();

        } catch (Exception e) {
            log.error("Erro ao listar concessionárias com filtro: {}", filtro, e);
            throw e;
        }
    }

    @Override
    public List<Concessionaria> listarConcessionariaPorFiltroComRegional(@Valid FiltroConcessionaria filtro) {
        log.info("Listando concessionárias com regional por filtro: {}", filtro);
        
        // Same construction as the plain listing: built outside the try block, so a failure here
        // is not logged by this method's catch.
        ListarConcessionariaPorFiltroRequest request = new ListarConcessionariaPorFiltroRequest(filtro);
        
        try {
            // Validar o filtro usando Jakarta Validation
            validateBean(filtro);
            
            // Parsed into ListarConcessionariaPorFiltroResponse, so the regional response is read
            // through the same getRetorno().getConcessionarias() path.
            ListarConcessionariaPorFiltroResponse response = webServiceTemplate.callSoapService(
                "ListarConcessionariaPorFiltrocomRegional",
                LISTAR_CONCESSIONARIA_POR_FILTRO_COM_REGIONAL_ACTION,
                request,
                ListarConcessionariaPorFiltroResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar concessionárias com regional: {}", errorMessage);
                throw new SirServiceException("Erro ao listar concessionárias com regional: " + errorMessage);
            }

            List<Concessionaria> concessionarias = response.getResultadoOperacao().getRetorno() != null 
                ? response.getResultadoOperacao().getRetorno().getConcessionarias()
                : Collections.emptyList();
            
            log.info("Listagem de concessionárias com regional concluída. Total encontrado: {}", 
                concessionarias != null ? concessionarias.size() : 0);
            
            return concessionarias != null ? concessionarias : Collections.emptyList();

        } catch (Exception e) {
            log.error("Erro ao listar concessionárias com regional: {}", filtro, e);
            throw e;
        }
    }

    @Override
    public List<ConcessaoRodovia> listarConcessaoRodoviaPorConcessionaria(@Valid ListarConcessaoRodoviaPorConcessionariaRequest request) {
        // Reads the CNPJ before the try block; a null request therefore fails here, and this
        // method's catch does not log it.
        log.info("Listando concessões de rodovia por concessionária: {}", request.getCnpjConcessionaria());
        
        try {
            // Validar o request usando Jakarta Validation
            validateBean(request);
            
            ListarConcessaoRodoviaPorConcessionariaResponse response = webServiceTemplate.callSoapService(
                "ListarConcessaoRodoviaPorConcessionaria",
                LISTAR_CONCESSAO_RODOVIA_POR_CONCESSIONARIA_ACTION,
                request,
                ListarConcessaoRodoviaPorConcessionariaResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar concessões de rodovia: {}", errorMessage);
                throw new SirServiceException("Erro ao listar concessões de rodovia: " + errorMessage);
            }

            // The same two-level null handling as the concessionaria listings, here over
            // getConcessoesRodovia.
            List<ConcessaoRodovia> concessoes = response.getResultadoOperacao().getRetorno() != null 
                ? response.getResultadoOperacao().getRetorno().getConcessoesRodovia()
                : Collections.emptyList();
            log.info("Listagem de concessões de rodovia concluída. Total encontrado: {}", 
                concessoes != null ? concessoes.size() : 0);
            
            return concessoes != null ? concessoes : Collections.emptyList();

        } catch (Exception e) {
            // Logs only the CNPJ, not the whole request, together with the exception.
            log.error("Erro ao listar concessões de rodovia para CNPJ: {}", request.getCnpjConcessionaria(), e);
            throw e;
        }
    }

    @Override
    public Optional<MarginaisConcessaoConcessionaria> listarMarginaisPorConcessaoConcessionaria(@Valid ListarMarginaisPorConcessaoConcessionariaRequest request) {
        // Both request fields are read before the try block, so a null request fails before
        // validation.
        log.info("Listando marginais por concessão e concessionária: CNPJ={}, Rodovia={}", 
            request.getCnpjConcessionaria(), request.getDescricaoRodovia());
        
        try {
            // Validar o request usando Jakarta Validation
            validateBean(request);
            
            ListarMarginaisPorConcessaoConcessionariaResponse response = webServiceTemplate.callSoapService(
                "ListarMarginaisPorConcessaoConcessionaria",
                LISTAR_MARGINAIS_POR_CONCESSAO_CONCESSIONARIA_ACTION,
                request,
                ListarMarginaisPorConcessaoConcessionariaResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar marginais: {}", errorMessage);
                throw new SirServiceException("Erro ao listar marginais: " + errorMessage);
            }

            // Here retorno is the marginais object itself, not a wrapper around a list, so the
            // result is an Optional rather than a list.
            MarginaisConcessaoConcessionaria marginais = response.getResultadoOperacao().getRetorno();
            log.info("Listagem de marginais concluída para: {}", marginais != null ? marginais.getRazaoSocial() : "null");
            
            return Optional.ofNullable(marginais);

        } catch (Exception e) {
            log.error("Erro ao listar marginais: CNPJ={}, Rodovia={}", request.getCnpjConcessionaria(), request.getDescricaoRodovia(), e);
            throw e;
        }
    }

    @Override
    public List<MunicipioConcessao> listarMunicipioConcessao(@Valid FiltroMunicipioConcessao filtro) {
        log.info("Listando municípios de concessão com filtro: {}", filtro);
        
        try {
            // Validar o filtro usando Jakarta Validation
            validateBean(filtro);
            
            // The request wrapper is created inside the try block. A failure while building it is
            // therefore logged by this method's catch, unlike in the concessionaria listings.
            ListarMunicipioConcessaoResponse response = webServiceTemplate.callSoapService(
                "ListarMunicipioConcessao",
                LISTAR_MUNICIPIO_CONCESSAO_ACTION,
                new ListarMunicipioConcessaoRequest(filtro),
                ListarMunicipioConcessaoResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar municípios de concessão: {}", errorMessage);
                throw new SirServiceException("Erro ao listar municípios de concessão: " + errorMessage);
            }

            // retorno may be absent, and getMunicipios may be null; either case ends in an empty
            // list.
            List<MunicipioConcessao> municipios = response.getResultadoOperacao().getRetorno() != null 
                ? response.getResultadoOperacao().getRetorno().getMunicipios()
                : Collections.emptyList();
            log.info("Listagem de municípios de concessão concluída. Total encontrado: {}", 
                municipios != null ? municipios.size() : 0);
            
            return municipios != null ? municipios : Collections.emptyList();

        } catch (Exception e) {
            log.error("Erro ao listar municípios de concessão: {}", filtro, e);
            throw e;
        }
    }

    @Override
    public List<UFConcessao> listarUFConcessao(@Valid ListarUFConcessaoRequest request) {
        // Logs only the filtro, while validateBean checks the whole request, including any
        // constraints on its other fields.
        log.info("Listando UFs de concessão com filtro: {}", request.getFiltro());
        
        try {
            // Validar o request usando Jakarta Validation
            validateBean(request);
            
            ListarUFConcessaoResponse response = webServiceTemplate.callSoapService(
                "ListarUFConcessao",
                LISTAR_UF_CONCESSAO_ACTION,
                request,
                ListarUFConcessaoResponse.class
            );

            if (response.getResultadoOperacao() == null || !Boolean.TRUE.equals(response.getResultadoOperacao().getSucesso())) {
                String errorMessage = response.getResultadoOperacao() != null ? 
                    response.getResultadoOperacao().getErrorMessage() : "Unknown error";
                log.warn("SIR retornou erro ao listar UFs de concessão: {}", errorMessage);
                throw new SirServiceException("Erro ao listar UFs de concessão: " + errorMessage);
            }

            // The list is read through getEstados; a null at either level becomes an empty list on
            // return.
            List<UFConcessao> estados = response.getResultadoOperacao().getRetorno() != null 
                ? response.getResultadoOperacao().getRetorno().getEstados()
                : Collections.emptyList();
            log.info("Listagem de UFs de concessão concluída. Total encontrado: {}", 
                estados != null ? estados.size() : 0);
            
            return estados != null ? estados : Collections.emptyList();

        } catch (Exception e) {
            // Logs the filtro again, so the error entry can be matched to the info entry written
            // at the start.
            log.error("Erro ao listar UFs de concessão: {}", request.getFiltro(), e);
            throw e;
        }
    }

    /**
     * Valida um bean usando Jakarta Validation
     * 
     * @param object Objeto a ser validado
     * @throws SirServiceException se houver violações de validação
     */
    private void validateBean(Object object) {
        // Under Jakarta Validation, validate throws IllegalArgumentException for a null object.
        // Callers run this inside their try blocks, so that failure is logged and rethrown like
        // any other.
        Set<ConstraintViolation<Object>> constraints = validator.validate(object);
        
        // Only the violation messages are joined, with ", " and in the Set's iteration order,
        // which is not defined. For example, violations with messages A and B yield either "Erro
        // de validação: A, B" or "Erro de validação: B, A". Property paths are not included.
        if (!constraints.isEmpty()) {
            throw new SirServiceException("Erro de validação: " + 
                constraints.stream()
                    .map(ConstraintViolation::getMessage)
                    .reduce((msg1, msg2) -> msg1 + ", " + msg2)
                    .orElse("Erro de validação desconhecido"));
        }
    }
}
