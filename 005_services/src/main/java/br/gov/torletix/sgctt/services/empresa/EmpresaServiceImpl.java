package br.gov.torletix.sgctt.services.empresa;

import br.gov.torletix.sgctt.beans.Anexo;
import br.gov.torletix.sgctt.core.beans.geral.Calendario;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoEmpresa;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.mail.UsuarioEmailEmpresa;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.core.dto.geral.empresa.SaveEmpresaDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.anoConcessao.SaveEmpresaAnoConcessaoDTO;
import br.gov.torletix.sgctt.core.dto.geral.empresa.area.EmpresaAreaResponsavelDTO;
import br.gov.torletix.sgctt.exceptions.BusinessException;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessao;
import br.gov.torletix.sgctt.geral.EmpresaAnoConcessaoPK;
import br.gov.torletix.sgctt.geral.EmpresaArea;
import br.gov.torletix.sgctt.geral.EmpresaAreaResponsavel;
import br.gov.torletix.sgctt.geral.EmpresaLocal;
import br.gov.torletix.sgctt.geral.FaseConcessao;
import br.gov.torletix.sgctt.geral.TipoEmpresaFaseConcessaoPeriodo;
import br.gov.torletix.sgctt.geral.TipoRefCode;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.GedService;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.contrato.obrigacoes.ObrigacaoService;
import br.gov.torletix.sgctt.services.dao.core.IndiceReajusteDAO;
import br.gov.torletix.sgctt.services.dao.geral.CidadeDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAnoConcessaoDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaAreaResponsavelDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaDAO;
import br.gov.torletix.sgctt.services.dao.geral.EmpresaLocalDAO;
import br.gov.torletix.sgctt.services.dao.seguranca.UsuarioDAO;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import jakarta.validation.Valid;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Classe de serviço referente a entidade de empresa.
 */
@Service
@AllArgsConstructor
@Transactional(readOnly = true)
@Slf4j
public class EmpresaServiceImpl implements EmpresaService {

    private final EmpresaDAO empresaDAO;
    private final GedService gedService;
    private final UsuarioDAO usuarioDAO;
    private final CoreService coreService;
    private final IndiceReajusteDAO indiceReajusteDAO;
    private final CidadeDAO cidadeDAO;
    private final EmpresaAreaDAO empresaAreaDAO;
    private final EmpresaLocalDAO empresaLocalDAO;
    private final SegurancaService segurancaService;
    private final EmpresaAreaResponsavelDAO empresaAreaResponsavelDAO;
    private final EmpresaAreaDeletionValidator empresaAreaDeletionValidator;
    private final EmpresaAnoConcessaoDAO empresaAnoConcessaoDAO;
    private final ObrigacaoService obrigacaoService;

    /**
     * Retorna a {@link Empresa} da agência.
     *
     * <p>Caso não exista a empresa {@link ErrorCode#EMPRESA_NOT_FOUND}.
     *
     * @return a empresa da ANTT
     */
    @Override
    public Empresa findAgenciaEmpresa() {
        // Throws when no agência is registered. Every agência-scoped method below depends on this.
        return empresaDAO.getAgencia()
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
    }

    /**
     * Salva a empresa e realiza as validações de negócios necessárias.
     *
     * <p>Ao persistir a entidade constam parâmetros para calcular as datas do contrato
     *
     * <p>Ao persistir a entidade, são criados anos de concessão e realizado o cálculo do ano
     * atual.
     *
     * @param dto       dados para criação da empresa
     * @param idUsuario identificador do usuário que realizou a alteração
     * @return {@link Empresa}
     */
    @Override
    @Transactional
    public Empresa createEmpresa(@Valid SaveEmpresaDTO dto, MultipartFile logoImage, int idUsuario) {
        // Sigla and CNPJ uniqueness are both checked before anything is written.
        if (empresaDAO.getBySigla(dto.sigla().trim().replaceAll(" ", "").toUpperCase()) != null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_ALREADY_EXISTS_SIGLA);
        }

        if (empresaDAO.getByCnpj(RegExpUtil.onlyNumbers(dto.cnpj().trim().toLowerCase())) != null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_ALREADY_EXISTS_CNPJ);
        }

        // Optional references are checked only when provided; a null index or city is accepted.
        if (dto.idIndiceReajuste() != null && !indiceReajusteDAO.existsById(dto.idIndiceReajuste())) {
            throw new ErrorCodeException(ErrorCode.INDICE_REAJUSTE_NOT_FOUND);
        }

        if (dto.idCidade() != null && !cidadeDAO.existsById(dto.idCidade())) {
            throw new ErrorCodeException(ErrorCode.CIDADE_NOT_FOUND);
        }

        Empresa empresa = new Empresa();
        dto.apply(empresa);

        empresa.setDatHorCadastro(LocalDateTime.now());
        empresa.setIdUsuarioIns(idUsuario);

        // Must run before the save so the stored CNPJ, CEP and sigla are normalized. It throws for
        // a blank sigla, and throws NullPointerException for a null CNPJ or sigla.
        normalizeEmpresaData(empresa);

        // Flushes so the generated id exists before concession years, the logo attachment and
        // calendars reference empresa.getId(). An ErrorCodeException thrown after this point is
        // unchecked, so the transaction rolls back, including this insert.
        empresaDAO.saveAndFlush(empresa);

        handleAnosConcessao(empresa, dto.datInicioConcessao(), dto.datTerminoConcessao(), idUsuario);

        if (logoImage != null) {
            Anexo anexo =
                gedService.createAnexo(
                    empresa.getId(),
                    TipoModulo.GERAL.getSigla(),
                    "Empresa",
                    "Empresa",
                    "Geral\\Empresa",
                    null,
                    logoImage,
                    idUsuario,
                    LocalDateTime.now());
            empresa.setLogoImageAnexoId(anexo.getId().getIdAnexo());
            empresa.setLogoImageAnexo(anexo);
        }

        calculateContratoCalendario(empresa);

        // The second save persists the logo attachment id, which is set after the first flush.
        empresaDAO.save(empresa);

        return empresa;
    }

    /**
     * Método para realizar o tratamento da criação de anos de concessão.
     *
     * @param inicioConcessao da empresa
     * @param terminoConcessao da empresa
     * @param idUsuario responsável pela alteração
     */
    @Override
    public void handleAnosConcessao(Empresa empresa, LocalDate inicioConcessao, LocalDate terminoConcessao, int idUsuario) {
        // Only concessionárias get concession years. For any other type the dates are ignored and
        // nothing is validated.
        if (!TipoEmpresa.CONCESSIONARIA.getCode().equals(empresa.getTipoEmpresa())) {
            return;
        }

        if (inicioConcessao == null || terminoConcessao == null) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Datas de início e termino de concessão não foram informadas.");
        }

        // Equal dates pass this check but produce no concession years.
        if (terminoConcessao.isBefore(inicioConcessao)) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Data de término da concessão não pode ser anterior à data de início.");
        }

        // Counts calendar years between the two dates, not generated rows. For 2020-03-15 to
        // 2021-09-01 this gives 1, while two concession years are generated.
        int anosConcessao = terminoConcessao.getYear() - inicioConcessao.getYear();
        empresa.setAnosConcessao(anosConcessao);
        empresaDAO.save(empresa);

        gerarAnosConcessao(empresa, inicioConcessao, terminoConcessao, idUsuario);

        // Sets the current concession year from the year that contains today. When today falls
        // outside every year, the stored value is left unchanged. Nothing is saved here; the
        // caller's final save persists it.
        EmpresaAnoConcessao anoConcessao = findEmpresaAnoConcessao(empresa);
        if (anoConcessao != null) {
            updateEmpresaAnoConcessao(empresa, anoConcessao);
        }
    }

    /**
     * Gera os anos de concessão baseado na data de início e término informadas.
     *
     * <p>Dado as datas divide os anos de validade da empresa, ou seja, cria
     * uma entidade de EmpresaAnoConcessao relacionando a empresa com a sequência do ano.
     *
     * @param empresa referência da empresa
     * @param datInicio data inicial para geração dos anos de concessão
     * @param datTermino data final para gerar a quantidade de anos de concessão
     * @param idUsuario identificador do usuário que está realizando a manutenção
     */
    private void gerarAnosConcessao(Empresa empresa, LocalDate datInicio, LocalDate datTermino, int idUsuario) {
        record Ano(int seq, LocalDate inicio, LocalDate termino) {
        }
        // Existing years are indexed by sequence number so they can be reused below.
        List<EmpresaAnoConcessao> anosDB = empresaAnoConcessaoDAO.findByEmpresa(empresa.getId().intValue());
        HashMap<Integer, EmpresaAnoConcessao> mapAnosDB = new HashMap<>();
        for (EmpresaAnoConcessao ano : anosDB) {
            mapAnosDB.put(ano.getId().getAnoConcessao(), ano);
        }

        List<Ano> anos = new ArrayList<>();
        int iAno = 1;

        LocalDate tempInicio = datInicio;
        LocalDate tempTermino;
        // Splits the span into consecutive concession years, each ending the day before the next
        // begins. Example: 2020-03-15 to 2023-03-15 gives year 1 = 2020-03-15..2021-03-14, year 2
        // = 2021-03-15..2022-03-14 and year 3 = 2022-03-15..2023-03-14. The termination date
        // itself is never inside any year, and equal start and end dates produce no years at all.
        while (tempInicio.isBefore(datTermino)) {
            // Each end is computed from datInicio rather than from the previous year's end, so a
            // clamped leap day does not carry over. A start of 2020-02-29 gives ends 2021-02-27,
            // 2022-02-27, 2023-02-27 and 2024-02-28.
            tempTermino = datInicio.plusYears(iAno).minusDays(1);
            LocalDate nextTempInicio = tempTermino.plusDays(1);
            // When the next year would start on or after the termination date, the current year is
            // cut to end the day before it, so the last year may be shorter than twelve months.
            // Example: 2020-03-15 to 2021-09-01 gives year 2 = 2021-03-15..2021-08-31.
            if (!nextTempInicio.isBefore(datTermino)) {
                tempTermino = datTermino.minusDays(1);
            }
            anos.add(new Ano(iAno, tempInicio, tempTermino));
            tempInicio = tempTermino.plusDays(1);
            iAno++;
        }

        ArrayList<EmpresaAnoConcessao> anosLst = new ArrayList<>();
        double tempoMedio = 0;
        for (Ano ano : anos) {
            // Stored rows are matched to generated years by sequence number only. A changed start
            // date therefore rewrites the dates of existing rows instead of creating new ones, and
            // those rows keep their insertion audit fields.
            EmpresaAnoConcessao anoDB = mapAnosDB.get(ano.seq);
            EmpresaAnoConcessao anoConcessao = null;
            if (anoDB != null) { // é um registro de alteração?
                anoConcessao = anoDB;
                anoConcessao.setDatHorAlteracao(LocalDateTime.now());
                anoConcessao.setIdUsuarioUpd(idUsuario);
            } else { // é um novo cadastro
                anoConcessao = new EmpresaAnoConcessao();
                anoConcessao.getId().setIdEmpresa(empresa.getId());
                anoConcessao.getId().setAnoConcessao(ano.seq);
                anoConcessao.setDatHorCadastro(LocalDateTime.now());
                anoConcessao.setIdUsuarioIns(idUsuario);
            }
            anoConcessao.setDataInicial(ano.inicio);
            anoConcessao.setDataFinal(ano.termino);
            anoConcessao.setAnoReferencia(ano.inicio.getYear());
            anosLst.add(anoConcessao);
        }

        // Remover anos fora do escopo
        ArrayList<EmpresaAnoConcessao> removeLst = new ArrayList<>();
        // Stored rows whose sequence falls outside 1..anos.size() match no generated year and are
        // deleted. When no years are generated, every stored row is removed.
        for (EmpresaAnoConcessao ano : anosDB) {
            if (ano.getId().getAnoConcessao() < 1 ||
                ano.getId().getAnoConcessao() > anos.size()) {
                removeLst.add(ano);
            }
        }
        empresaAnoConcessaoDAO.deleteAll(removeLst);
        List<EmpresaAnoConcessao> salvos = empresaAnoConcessaoDAO.saveAll(anosLst);
        // The company's own set cascades PERSIST, so years deleted above must leave it too (else
        // the flush persists them again); a company created in this request gets the saved years.
        if (empresa.getEmpresaAnosConcessao() == null) {
            empresa.setEmpresaAnosConcessao(new java.util.LinkedHashSet<>(salvos));
        } else {
            empresa.getEmpresaAnosConcessao().removeIf(removeLst::contains);
        }
    }

    /**
     * Método utilizado para gerar os calendários dos anos de vigência do contrato que
     * ainda não possuem calendário.
     *
     * @param empresa empresa com as datas de início e término do contrato
     * @return a própria {@link Empresa}
     */
    private Empresa calculateContratoCalendario(Empresa empresa) {
        // Calendars are generated only when both contract dates are set, and per calendar year.
        // Example: 2021-06-01 to 2023-02-10 checks 2021, 2022 and 2023.
        if (empresa.getDatInicioContrato() != null && empresa.getDatTerminoContrato() != null) {
            LocalDate inicioCtr = empresa.getDatInicioContrato();
            LocalDate terminoCtr = empresa.getDatTerminoContrato();
            int anoIni = inicioCtr.getYear();
            int anoFim = terminoCtr.getYear();

            // Buscar calendários existentes
            List<Calendario> calendarios =
                coreService.findCalendarioByIntervalo(empresa.getId(), inicioCtr, terminoCtr);

            // Anos que já possuem calendário
            Set<Integer> mapCalAno = calendarios.stream()
                .map(cal -> cal.getId().getData().getYear()).collect(Collectors.toSet());

            // A year is skipped if any existing calendar in the interval falls in it. Each missing
            // year is generated with its own call.
            for (; anoIni <= anoFim; anoIni++) {
                if (!mapCalAno.contains(anoIni)) { // gerar ano
                    coreService.gerarCalendario(empresa.getId(), anoIni, anoIni);
                }
            }
        }

        // Returns the same instance; callers ignore the value.
        return empresa;
    }

    /**
     * Atualiza a {@link Empresa} e realiza as validações de negócios necessárias.
     *
     * <p>Ao persistir a entidade constam parâmetros para calcular as datas do contrato
     *
     * <p>Ao persistir a entidade, são criados anos de concessão e realizado o cálculo do ano
     * atual.
     *
     * @param empresaSigla sigla da empresa
     * @param dto dados para atualizar a empresa
     * @param idUsuario identificador do usuário que realizou a alteração
     * @return {@link Empresa} atualizada
     */
    @Override
    @Transactional
    public Empresa updateEmpresa(
            String empresaSigla, @Valid SaveEmpresaDTO dto, MultipartFile logoImage, int idUsuario) {
        Empresa empresa =
            Optional.ofNullable(empresaDAO.getBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));
        dto.apply(empresa);
        empresa.setDatHorAlteracao(LocalDateTime.now());
        empresa.setIdUsuarioUpd(idUsuario);

        normalizeEmpresaData(empresa);

        handleAnosConcessao(empresa, dto.datInicioConcessao(), dto.datTerminoConcessao(), idUsuario);

        // The previous logo is removed only when a new file is sent. A null logoImage keeps the
        // current one.
        if (logoImage != null) {
            // Remover logo anterior caso exista
            if (empresa.getLogoImageAnexo() != null) {
                gedService.removeAnexo(empresa.getLogoImageAnexo(), null);
                empresa.setLogoImageAnexoId(null);
                empresa.setLogoImageAnexo(null);
            }

            // Adicionar nova logo
            Anexo anexo =
                gedService.createAnexo(
                    empresa.getId(),
                    TipoModulo.GERAL.getSigla(),
                    "Empresa",
                    "Empresa",
                    "Geral\\Empresa",
                    null,
                    logoImage,
                    idUsuario,
                    LocalDateTime.now());
            empresa.setLogoImageAnexoId(anexo.getId().getIdAnexo());
            empresa.setLogoImageAnexo(anexo);
        }

        calculateContratoCalendario(empresa);
        empresaDAO.save(empresa);

        return empresa;
    }

    /**
     * Método que realiza a normalização das informações da {@link Empresa}.
     *
     * <p>Mantém apenas os números do CNPJ e retira os traços do CEP.
     *
     * <p>SIGLA é persistida em CAIXA ALTA e sem espaços
     *
     * @param empresa empresa a ser normalizada
     */
    private void normalizeEmpresaData(Empresa empresa) {
        String rawCnpj = RegExpUtil.onlyNumbers(empresa.getCnpj().trim().toLowerCase());
        empresa.setCnpj(rawCnpj);

        // A null concession-year count defaults to 0; handleAnosConcessao later overwrites it for
        // concessionárias.
        if (empresa.getAnosConcessao() == null) {
            empresa.setAnosConcessao(0);
        }

        // A blank CEP is left as is. Otherwise dashes are removed, so "70000-000" becomes
        // "70000000".
        if (empresa.getCep() != null && !empresa.getCep().trim().isEmpty()) {
            String cep = empresa.getCep().trim().replaceAll("-", "");
            empresa.setCep(cep);
        }

        // Removes every space, not just those at the ends, then uppercases: " ab c " becomes
        // "ABC". A sigla made only of spaces is rejected.
        String sigla = empresa.getSigla().trim().replaceAll(" ", "").toUpperCase();
        if(sigla.isEmpty()) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "sigla: Sigla da empresa deve ser informada.");
        }
        empresa.setSigla(sigla);
    }

    @Override
    public EmpresaArea getAreaById(Integer idArea) {

        // Zero is treated as an absent id.
        if (idArea == null || idArea.equals(0)) {
            throw new BusinessException("Identificador da área não informado.");
        }

        return empresaAreaDAO.getAreaById(idArea);
    }

    @Override
    public List<EmpresaArea> getAreasByIds(List<Integer> idAreas) {

        if (idAreas == null || idAreas.isEmpty()) {
            throw new BusinessException("Identificador da área não informado.");
        }

        return empresaAreaDAO.getAreasByIds(idAreas);
    }

    /**
     * Salva a área informada
     *
     * @param area que será salva
     * @param idUsuario que está salvando a área
     * @return {@link EmpresaArea} que foi salva
     * @throws BusinessException caso a área ou a sigla não sejam informadas
     */
    @Override
    @Transactional
    public EmpresaArea saveArea(EmpresaArea area, Integer idUsuario) {

        if (area == null) {
            throw new BusinessException("Área não foi informado.");
        }

        if (area.getSigla() == null) {
            throw new BusinessException("Sigla não foi informada.");
        }

        // A missing or empty status defaults to "A".
        if (area.getStatus() == null || area.getStatus().isEmpty()) {
            area.setStatus("A");
        }

        // A given parent id must resolve to an existing area; the loaded entity replaces whatever
        // parent the input carried.
        if (area.getIdAreaPai() != null) {
            EmpresaArea areaPai =
                Optional.ofNullable(empresaAreaDAO.getAreaById(area.getIdAreaPai()))
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_PARENT_NOT_FOUND));
            area.setAreaPai(areaPai);
        }

        EmpresaArea areaDB = empresaAreaDAO.saveArea(area, idUsuario);

        // Validation runs after the save. A rejection throws an unchecked exception, which rolls
        // the insert back with the transaction.
        validateAreaAtivacao(area, areaDB);

        return areaDB;
    }

    /**
     * Metodo para editar essa área
     *
     * @param area que será salva
     * @param idUsuario que está salvando a área
     * @return {@link EmpresaArea} editada
     * @throws BusinessException caso a área, o identificador ou a sigla não sejam informados
     */
    @Override
    @Transactional
    public EmpresaArea editArea(EmpresaArea area, Integer idUsuario) {

        if (area == null) {
            throw new BusinessException("Área não foi informado.");
        }

        if (area.getId() == null || area.getId() <= 0) {
            throw new BusinessException("Identificador da área não foi informado.");
        }

        if (area.getSigla() == null) {
            throw new BusinessException("Sigla não foi informada.");
        }

        if (area.getStatus() == null || area.getStatus().isEmpty()) {
            area.setStatus("A");
        }

        if (area.getIdAreaPai() != null) {
            EmpresaArea areaPai =
                Optional.ofNullable(empresaAreaDAO.getAreaById(area.getIdAreaPai()))
                    .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_PARENT_NOT_FOUND));
            area.setAreaPai(areaPai);
        }

        EmpresaArea areaDB =
            empresaAreaDAO
                .findById(area.getId())
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

        // Checks the children of the stored record before the new values are saved.
        validateAreaAtivacao(area, areaDB);

        return empresaAreaDAO.saveArea(area, idUsuario);
    }

    private void validateAreaAtivacao(EmpresaArea area, EmpresaArea areaDB) {
        // Inactivating an area that has any active child is rejected, and so is activating an area
        // whose parent is inactive. Only one of the two rules applies per call.
        if (area.isInativo() && !areaDB.getAreasFilho().isEmpty()) {
            boolean hasFilhoAtivo = areaDB.getAreasFilho().stream().anyMatch(EmpresaArea::isAtivo);
            if (hasFilhoAtivo) {
                throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_HAS_CHILDREN_ATIVO);
            }
        } else if (area.isAtivo() && area.getAreaPai() != null && area.getAreaPai().isInativo()) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_PARENT_INACTIVE);
        }
    }

    /**
     * Deleta a área através do id informado
     *
     * @param idArea da area para ser deletada
     * @return Boolean informando se a área foi deletada
     * @throws BusinessException caso a área não possa ser removida
     */
    @Override
    @Transactional
    public Boolean deleteArea(Integer idArea) throws BusinessException {
        EmpresaArea area = Optional.ofNullable(empresaAreaDAO.getAreaById(idArea))
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));

        empresaAreaDeletionValidator.validateDeletion(area);

        empresaAreaDAO.deleteArea(area);

        return true;
    }

    /**
     * Retorna as áreas da empresa de acordo com o id da empresa
     *
     * @param idEmpresa da empresa controladora das áreas que serão retornadas
     * @param inativas boolean que caso seja true retorna as áreas inativas
     * @return Lista de {@link EmpresaArea}
     */
    @Override
    public List<EmpresaArea> findAreasByEmpresa(Integer idEmpresa, Boolean inativas, Boolean visivelEmPleito) {
        List<EmpresaArea> areas =
            empresaAreaDAO.findAreas(idEmpresa, inativas, visivelEmPleito);

        return areas;
    }

    @Override
    public Page<EmpresaAreaResponsavel> findResponsaveisByArea(
            Pageable pageable, Integer idEmpresa, Integer idArea) {
        // A single id is wrapped in a one-element list, so a null idArea becomes a list holding
        // null.
        return findResponsaveisByArea(pageable, idEmpresa, Collections.singletonList(idArea));
    }

    @Override
    public Page<EmpresaAreaResponsavel> findResponsaveisByArea(Pageable pageable, Integer idEmpresa, List<Integer> idsArea) {
        if (idEmpresa == null) {
            throw new BusinessException("Empresa não foi informada.");
        }

        return empresaAreaDAO.findResponsaveisArea(pageable, idEmpresa, idsArea);
    }

    @Override
    public EmpresaArea getAgenciaAreaById(int idArea, Usuario usuario) {

        if (!segurancaService.hasPermissaoByModulo(usuario, "EMPRESAS")) {
            log.error("Erro permissão ({} {})", usuario.getLogin(), "EMPRESAS");
            throw new ErrorCodeException(ErrorCode.USER_UNAUTHORIZED);
        }

        EmpresaArea area = empresaAreaDAO.getAreaById(idArea);
        if (area == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
        }

        Empresa agencia = findAgenciaEmpresa();
        // An area belonging to another empresa is reported with the same not-found error as a
        // missing one.
        if (!area.getIdEmpresa().equals(agencia.getId())) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
        }

        return area;
    }

    @Override
    @Transactional
    public EmpresaArea saveAgenciaArea(EmpresaArea area, Usuario usuario) {

        if (!segurancaService.hasPermissaoByModulo(usuario, "EMPRESAS")) {
            log.error("Erro permissão ({} {})", usuario.getLogin(), "EMPRESAS");
            throw new ErrorCodeException(ErrorCode.USER_UNAUTHORIZED);
        }

        Empresa agencia = findAgenciaEmpresa();
        area.setIdEmpresa(agencia.getId());
        return saveArea(area, usuario.getId());
    }

    @Override
    @Transactional
    public EmpresaArea editAgenciaArea(EmpresaArea area, Usuario usuario, Integer idArea) {

        if (!segurancaService.hasPermissaoByModulo(usuario, "EMPRESAS")) {
            log.error("Erro permissão ({} {})", usuario.getLogin(), "EMPRESAS");
            throw new ErrorCodeException(ErrorCode.USER_UNAUTHORIZED);
        }

        Empresa agencia = findAgenciaEmpresa();
        area.setIdEmpresa(agencia.getId());
        // The path id overrides any id carried in the body.
        area.setId(idArea);
        return editArea(area, usuario.getId());
    }

    @Override
    @Transactional
    public Boolean deleteAgenciaArea(int idArea, Usuario usuario) {

        if (!segurancaService.hasPermissaoByModulo(usuario, "EMPRESAS")) {
            log.error("Erro permissão ({} {})", usuario.getLogin(), "EMPRESAS");
            throw new ErrorCodeException(ErrorCode.USER_UNAUTHORIZED);
        }

        Empresa agencia = findAgenciaEmpresa();
        EmpresaArea area = empresaAreaDAO.getAreaById(idArea);
        if (area != null) {
            // The area's ownership by the agência is checked before deletion.
            if (!area.getIdEmpresa().equals(agencia.getId())) {
                throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
            }
        } else {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
        }

        return deleteArea(idArea);
    }

    @Override
    public List<EmpresaArea> findAgenciaAreas(Boolean inativas, Boolean visivelEmPleito) {
        Empresa agencia = findAgenciaEmpresa();
        return findAreasByEmpresa(agencia.getId(), inativas, visivelEmPleito);
    }

    /**
     * Encontra a área ambiental da agência com base na sigla configurada em
     * {@link TipoRefCode#MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA}.
     */
    @Override
    public EmpresaArea findAgenciaAreaAmbientalSysConfig(Integer idAgencia) {
        // Two distinct errors are possible: the sigla setting is missing for the agência, or no
        // area has that sigla.
        String siglaSetorAmbiental =
            coreService.getRefValueByName(idAgencia, TipoRefCode.MEIO_AMBIENTE_AGENCIA_SETOR_AVISOS_EMAIL_SIGLA, String.class)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_MEIO_AMBIENTE_NOT_DEFINED));

        return empresaAreaDAO.findAgenciaAreaAmbientalSysConfig(idAgencia, siglaSetorAmbiental)
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));
    }

    @Override
    public Page<EmpresaAreaResponsavelDTO> findResponsaveisByAgenciaArea(List<Integer> idAreas, String search, Pageable pageable) {
        Empresa agencia = findAgenciaEmpresa();
        return empresaAreaResponsavelDAO
            .findAll(agencia.getId(), idAreas, search, pageable)
            .map(EmpresaAreaResponsavelDTO::fromEntity);
    }

    @Override
    public List<EmpresaAreaResponsavelDTO> findAgenciaAreasByResponsavel(Integer idUsuario) {
        Empresa agencia = findAgenciaEmpresa();
        List<EmpresaAreaResponsavel> responsaveis =
            empresaAreaDAO.findResponsaveis(idUsuario, agencia.getId());

        ArrayList<EmpresaAreaResponsavelDTO> response = new ArrayList<>();

        for (EmpresaAreaResponsavel responsavel : responsaveis) {
            response.add(EmpresaAreaResponsavelDTO.fromEntity(responsavel));
        }

        return response;
    }

    /**
     * Método para criar um responsável pela área da agência dado os dados informados.
     *
     * @param responsavel entidade com os dados do responsável
     * @return entidade persistida
     */
    @Override
    @Transactional
    public EmpresaAreaResponsavel saveResponsavelAgenciaArea(EmpresaAreaResponsavel responsavel, Usuario usuario) {
        if (responsavel.getPerfil() == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_RESPONSAVEL_PERFIL_NOT_DEFINED);
        }

        // A cargo longer than 255 characters is rejected; a null cargo is allowed.
        if (responsavel.getCargo() != null && responsavel.getCargo().length() > 255) {
            throw new ErrorCodeException(
                ErrorCode.EMPRESA_AREA_RESPONSAVEL_CARGO_MAX_LENGTH);
        }
        empresaAreaDAO.findById(responsavel.getId().getIdArea())
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));
        usuarioDAO.findById(responsavel.getId().getIdUsuario())
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

        Optional<EmpresaAreaResponsavel> responsavelDB = empresaAreaResponsavelDAO.findById(
            responsavel.getId().getIdArea(),
            responsavel.getId().getIdUsuario()
        );

        // Only one responsável is allowed per area and user pair; a second insert is rejected.
        if (responsavelDB.isPresent()) {
            throw new ErrorCodeException(
                ErrorCode.EMPRESA_AREA_RESPONSAVEL_ALREADY_EXISTS);
        }

        responsavel.setDatHorCadastro(LocalDateTime.now());
        responsavel.setIdUsuarioIns(usuario.getId());
        // The empresa is always set to the agência, whatever the input carried.
        responsavel.setIdEmpresa(findAgenciaEmpresa().getId());

        return empresaAreaDAO.saveResponsavelArea(responsavel);
    }

    /**
     * Edita o responsável pela área da agência de acordo com os dados da entidade passada por
     * parâmetro.
     *
     * @param responsavel entidade com os dados atualizados
     * @return entidade que foi atualizada
     */
    @Override
    @Transactional
    public EmpresaAreaResponsavel editResponsavelAgenciaArea(EmpresaAreaResponsavel responsavel, Usuario usuario) {
        if (responsavel.getPerfil() == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_RESPONSAVEL_PERFIL_NOT_DEFINED);
        }

        if (responsavel.getCargo() != null && responsavel.getCargo().length() > 255) {
            throw new ErrorCodeException(
                ErrorCode.EMPRESA_AREA_RESPONSAVEL_CARGO_MAX_LENGTH);
        }
        empresaAreaDAO.findById(responsavel.getId().getIdArea())
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND));
        usuarioDAO.findById(responsavel.getId().getIdUsuario())
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.USER_NOT_FOUND));

        EmpresaAreaResponsavel responsavelDB = empresaAreaResponsavelDAO.findById(
            responsavel.getId().getIdArea(),
            responsavel.getId().getIdUsuario()
        ).orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_RESPONSAVEL_NOT_FOUND));

        // Insertion audit fields are taken from the stored row, so an edit cannot change them.
        responsavel.setDatHorCadastro(responsavelDB.getDatHorCadastro());
        responsavel.setIdUsuarioIns(responsavelDB.getIdUsuarioIns());
        responsavel.setDatHorAlteracao(LocalDateTime.now());
        responsavel.setIdUsuarioUpd(usuario.getId());
        responsavel.setIdEmpresa(findAgenciaEmpresa().getId());

        return empresaAreaDAO.saveResponsavelArea(responsavel);
    }

    /**
     * Remove o responsável pela área da agência.
     *
     * @param idArea identificador da área.
     * @param idUsuario identificador do usuário responsável.
     */
    @Override
    @Transactional
    public void deleteResponsavelAgenciaArea(Integer idArea, Integer idUsuario) {

        // Null ids produce the same not-found errors as unknown ones.
        if (idArea == null) {
            throw new ErrorCodeException(ErrorCode.EMPRESA_AREA_NOT_FOUND);
        }
        if (idUsuario == null) {
            throw new ErrorCodeException(ErrorCode.USER_NOT_FOUND);
        }
        EmpresaAreaResponsavel responsavelParaDeletar = empresaAreaResponsavelDAO.findById(idArea, idUsuario)
            .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_AREA_RESPONSAVEL_NOT_FOUND));
        empresaAreaResponsavelDAO.delete(responsavelParaDeletar);
    }

    @Override
    public List<EmpresaLocal> findLocaisByEmpresa(Integer idEmpresa) {

        List<EmpresaLocal> locais = empresaLocalDAO.findLocais(idEmpresa);
        log.debug("Locais.size=> {}", locais.size());
        return locais;
    }

    /**
     * Retorna o local da empresa através do id informado
     * @param idLocal do local associado
     * @return {@link EmpresaLocal} associado ao idLocal
     * @throws BusinessException alguma regra de negócio foi descumprida
     */
    @Override
    public EmpresaLocal getEmpresaLocalById(Integer idLocal) {

        if (idLocal == null) {
            throw new BusinessException("Identificador do local não foi encontrado.");
        }

        return empresaLocalDAO.getById(idLocal);
    }

    /**
     * Salva o local informado no banco de dados
     * @param local que será salvo
     * @param idUsuario identificador do usuário logado
     * @return {@link EmpresaLocal} salvo
     */
    @Override
    @Transactional
    public EmpresaLocal saveEmpresaLocal(EmpresaLocal local, Integer idUsuario)
            throws BusinessException {

        if (local == null) {
            throw new BusinessException("Área não foi informado.");
        }

        if (local.getSigla() == null) {
            throw new BusinessException("Sigla não foi informada.");
        }

        if (local.getDescricao() == null) {
            throw new BusinessException("Descrição não foi informada.");
        }

        if (local.getTipo() == null) {
            throw new BusinessException("Tipo não foi informado.");
        }

        EmpresaLocal localDB = empresaLocalDAO.saveLocal(local, idUsuario);

        return localDB;
    }

    /**
     * Remove o local através do id informado
     * @param idLocal do local que será removido
     * @return Boolean informando se o local foi removido
     * @throws BusinessException caso alguma regra de negócio seja quebrada
     */
    @Override
    @Transactional
    public Boolean deleteEmpresaLocal(Integer idLocal) throws BusinessException {

        EmpresaLocal local = empresaLocalDAO.getById(idLocal);
        if (local == null) {
            throw new BusinessException("Local informado não foi encontrado.");
        }

        try {
            empresaLocalDAO.delete(local);
            return true;
        } catch (DataAccessException daoExc) {
            throw new BusinessException(daoExc.getMessage());
        }
    }

    @Override
    public List<UsuarioEmailEmpresa> findUsuariosEmailByEmpresa(Integer idEmpresa, String modulo) {
        return empresaDAO.findUsuariosEmailByEmpresa(idEmpresa, modulo);
    }

    @Override
    public UsuarioEmailEmpresa getUsuarioEmpresaEmailById(Integer idEmpresa, Integer idUsuario) {

        // Zero is treated as an absent id for both empresa and usuário.
        if (idEmpresa == null || idEmpresa.equals(0)) {
            throw new BusinessException("Identificador da empresa não informado.");
        }

        if (idUsuario == null || idUsuario.equals(0)) {
            throw new BusinessException("Identificador do usuário não informado.");
        }

        return empresaDAO.getUsuarioEmpresaEmailById(idEmpresa, idUsuario);
    }

    @Override
    @Transactional
    public UsuarioEmailEmpresa saveUsuarioEmpresaEmail(UsuarioEmailEmpresa usuario)
            throws BusinessException {

        if (usuario == null) {
            throw new BusinessException("E-mail do usuario não informado");
        }

        return empresaDAO.saveUsuario(usuario);
    }

    /**
     * Busca os anos de concessão associados a empresa com filtros, caso tenha.
     *
     * @param empresaSigla sigla da empresa
     * @param pageable informações da página
     * @return recupera a lista de anos de acordo com a empresa
     */
    @Override
    public Page<EmpresaAnoConcessao> getAnosConcessaoByEmpresa(String empresaSigla, Pageable pageable) {
        Empresa empresa =
            Optional.ofNullable(empresaDAO.getBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        return empresaAnoConcessaoDAO.findByEmpresa(empresa.getId().intValue(), pageable);
    }

    /**
     * Cria o ano de concessão associado a empresa de acordo com os dados informados e realiza as
     * validações de negócio necessárias.
     *
     * @param empresaSigla sigla da empresa
     * @param dto entidade com os dados do ano de concessão
     * @param idUsuario de acordo com a autenticação do usuário
     * @return {@link EmpresaAnoConcessao}
     */
    @Override
    @Transactional
    public EmpresaAnoConcessao createAnoConcessao(
            String empresaSigla, @Valid SaveEmpresaAnoConcessaoDTO dto, int idUsuario) {

        Empresa empresa =
            Optional.ofNullable(empresaDAO.getBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        // Equal start and end dates are accepted.
        if (dto.datTerminoConcessao().isBefore(dto.datInicioConcessao())) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Data de término da concessão não pode ser anterior à data de início.");
        }

        EmpresaAnoConcessao ano = new EmpresaAnoConcessao();
        ano.getId().setIdEmpresa(empresa.getId());

        dto.apply(ano);

        return empresaAnoConcessaoDAO.save(ano, idUsuario);
    }

    /**
     * Atualiza o ano de concessão associado a empresa de acordo com os dados informados e realiza as
     * validações de negócio necessárias.
     *
     * @param empresaSigla sigla da empresa
     * @param seqAnoConcessao sequencial do ano de concessão
     * @param dto entidade com os dados do ano de concessão atualizados
     * @param idUsuario de acordo com a autenticação do usuário
     * @return {@link EmpresaAnoConcessao}
     */
    @Override
    @Transactional
    public EmpresaAnoConcessao updateAnoConcessao(
            String empresaSigla, int seqAnoConcessao, @Valid SaveEmpresaAnoConcessaoDTO dto, int idUsuario) {
        Empresa empresa =
            Optional.ofNullable(empresaDAO.getBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        if (dto.datTerminoConcessao().isBefore(dto.datInicioConcessao())) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR, "%error%", "Data de término da concessão não pode ser anterior à data de início.");
        }

        EmpresaAnoConcessao ano =
            empresaAnoConcessaoDAO.findById(new EmpresaAnoConcessaoPK(empresa.getId(), seqAnoConcessao))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_ANO_CONCESSAO_NOT_FOUND));

        dto.apply(ano);

        return empresaAnoConcessaoDAO.save(ano, idUsuario);
    }

    /**
     * Remove o ano de concessão associado a empresa e realiza as validações de negócio necessárias.
     *
     * @param empresaSigla sigla da empresa
     * @param idAnoConcessao identificador do ano de concessão
     */
    @Override
    @Transactional
    public void deleteAnoConcessao(String empresaSigla, int idAnoConcessao) {
        Empresa empresa =
            Optional.ofNullable(empresaDAO.getBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        EmpresaAnoConcessao anoConcessao =
            empresaAnoConcessaoDAO
                .findById(new EmpresaAnoConcessaoPK(empresa.getId(), idAnoConcessao))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_ANO_CONCESSAO_NOT_FOUND));

        // The company's set (fetched with it) cascades PERSIST and would otherwise restore the row.
        empresa.getEmpresaAnosConcessao().removeIf(ano -> ano == anoConcessao);
        empresaAnoConcessaoDAO.delete(anoConcessao);
    }

    /**
     * Calcula o ano e a fase de concessão das concessionárias e cria os lançamentos das
     * obrigações.
     */
    @Override
    @Transactional
    public void calcularConcessionariasAnoEFaseConcessao() {

        List<Empresa> empresas = empresaDAO.findAll(null, TipoEmpresa.CONCESSIONARIA, true);
        List<Empresa> updatedEmpresas = new ArrayList<>();
        for (Empresa empresa : empresas) {
            boolean empresaAtualizada = false;
            EmpresaAnoConcessao empresaAnoConcessao = findEmpresaAnoConcessao(empresa);
            if (updateEmpresaAnoConcessao(empresa, empresaAnoConcessao)) {
                empresaAtualizada = true;
            }
            // Fase and lançamentos are processed only for concessionárias with a year containing
            // today. createLancamentos runs for each of them even when neither year nor fase
            // changed.
            if (empresaAnoConcessao != null) {
                if (calcularEmpresaFaseConcessao(empresa, empresaAnoConcessao)) {
                    empresaAtualizada = true;
                }
                obrigacaoService.createLancamentos(empresa);
            }
            if (empresaAtualizada) {
                updatedEmpresas.add(empresa);
            }
        }

        // Only empresas whose year or fase changed are saved, in one batch at the end.
        empresaDAO.saveAll(updatedEmpresas);
        log.info("{} empresas foram atualizadas durante o cálculo de ano e fase concessão.", updatedEmpresas.size());
    }

    private boolean updateEmpresaAnoConcessao(
            Empresa empresa, EmpresaAnoConcessao empresaAnoConcessao) {

        if (empresaAnoConcessao == null) {
            log.info("Ano concessão da Concessionária com a sigla {} não foi encontrado.", empresa.getSigla());
            return false;
        }
        Integer anoConcessaoAtual = empresaAnoConcessao.getId().getAnoConcessao();
        // Returns false when the year is unchanged. This method only mutates the entity; saving is
        // the caller's job.
        if (anoConcessaoAtual.equals(empresa.getAnoConcessao())) {
            return false;
        }
        empresa.setAnoConcessao(anoConcessaoAtual);
        log.info(
            "Ano concessão da Concessionária com a sigla {} atualizado para {}.",
            empresa.getSigla(),
            empresa.getAnoConcessao());
        return true;
    }

    @Nullable
    private EmpresaAnoConcessao findEmpresaAnoConcessao(Empresa empresa) {
        LocalDate now = LocalDate.now();
        // Both ends are inclusive. When periods overlap, the first one in the collection's
        // iteration order wins. Returns null when today is outside every period.
        return empresaAnoConcessaoDAO.findByEmpresa(empresa.getId().intValue()).stream()
            .filter(
                anoConcessao ->
                    (now.isAfter(anoConcessao.getDataInicial()) || now.isEqual(anoConcessao.getDataInicial()))
                        && (now.isBefore(anoConcessao.getDataFinal()) || now.isEqual(anoConcessao.getDataFinal())))
            .findFirst()
            .orElse(null);
    }

    private boolean calcularEmpresaFaseConcessao(
            Empresa empresa, EmpresaAnoConcessao empresaAnoConcessao) {
        // The sequence is compared against numeric fase bounds: sequence 2 gives 2 for
        // ANO, 24 for MES and 730 for DIA.
        int anoConcessaoAtual = empresaAnoConcessao.getId().getAnoConcessao();
        // After sorting, the first fase that passes all filters wins, so the lowest numeric start
        // is preferred when several match. A null sort value (the numbers of a DATA bound, the
        // dates of a numeric one) sorts last. A DATA start must be on or
        // before the concession year's start, and a DATA end on or after its end, so the whole
        // year lies inside the fase dates.
        final FaseConcessao empresaFaseConcessao =
            empresa.getEmpresaFasesConcessao().stream()
                .sorted(Comparator.comparing(FaseConcessao::getNumeroPeriodoInicio, Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(FaseConcessao::getNumeroPeriodoFim, Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(FaseConcessao::getDataPeriodoInicio, Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(FaseConcessao::getDataPeriodoFim, Comparator.nullsLast(Comparator.naturalOrder())))
                .filter(
                    faseConcessao ->
                        faseConcessao.getTipoPeriodoInicio() != TipoEmpresaFaseConcessaoPeriodo.DATA
                            || empresaAnoConcessao.getDataInicial().isAfter(faseConcessao.getDataPeriodoInicio())
                            || empresaAnoConcessao.getDataInicial().isEqual(faseConcessao.getDataPeriodoInicio()))
                .filter(
                    faseConcessao ->
                        faseConcessao.getTipoPeriodoFim() != TipoEmpresaFaseConcessaoPeriodo.DATA
                            || empresaAnoConcessao.getDataFinal().isBefore(faseConcessao.getDataPeriodoFim())
                            || empresaAnoConcessao.getDataFinal().isEqual(faseConcessao.getDataPeriodoFim()))
                .filter(
                    faseConcessao -> {
                        // A fase with a DATA bound on either side is decided by the date filters
                        // alone; its numeric bounds are not checked.
                        if (faseConcessao.getTipoPeriodoInicio() == TipoEmpresaFaseConcessaoPeriodo.DATA
                            || faseConcessao.getTipoPeriodoFim() == TipoEmpresaFaseConcessaoPeriodo.DATA) {
                            return true;
                        }
                        int numeroPeriodoInicio =
                            getFaseConcessaoNumeroPeriodo(
                                faseConcessao.getTipoPeriodoInicio(), anoConcessaoAtual);
                        int numeroPeriodoFim =
                            getFaseConcessaoNumeroPeriodo(faseConcessao.getTipoPeriodoFim(), anoConcessaoAtual);
                        // Both bounds test the same derived value. Example: an ANO fase with
                        // bounds 1..5 matches sequences 1 to 5, that is values 1 to 5.
                        return numeroPeriodoInicio >= faseConcessao.getNumeroPeriodoInicio()
                            && numeroPeriodoFim <= faseConcessao.getNumeroPeriodoFim();
                    })
                .findFirst()
                .orElse(null);

        if (empresaFaseConcessao == null) {
            log.info("Fase concessão da Concessionária com a sigla {} não foi encontrado.", empresa.getSigla());
            return false;
        }
        // The same fase as the one stored means nothing changed, so the empresa is not added to
        // the save batch.
        if (empresaFaseConcessao.getId().equals(empresa.getIdFaseConcessao())) {
            return false;
        }
        empresa.setIdFaseConcessao(empresaFaseConcessao.getId());
        log.info(
            "Fase concessão da Concessionária com a sigla {} atualizado para {}.",
            empresa.getSigla(),
            empresaFaseConcessao.getDescricaoFase());
        return true;
    }

    private int getFaseConcessaoNumeroPeriodo(
            TipoEmpresaFaseConcessaoPeriodo tipo, Integer anoConcessaoAtual) {
        return switch (tipo) {
            case ANO -> anoConcessaoAtual;
            case MES -> anoConcessaoAtual * 12;
            case DIA -> anoConcessaoAtual * 365;
            // Any other type gives -1, which fails every start bound of 0 or more.
            default -> -1;
        };
    }
}
