/*
 * Imports road coordinate points for one company from a spreadsheet into
 * geral.tb_rodovia_coordenada and attaches the uploaded file under the GERAL module. startImport
 * resolves the company and user and hands the file to the SpreadSheetImporter base, which calls
 * the row hooks below. preload stores a map of the company's roads, keyed by normalized name and
 * description, in ImportacaoData; validate and saveEntities read that map back, so preload has to
 * run before them. Both methods find each row's road with the same name-then-description lookup.
 * saveEntities may update the road's class and writes one or two numbered coordinates per row.
 */
package br.gov.torletix.sgctt.services.importacao.importers.geral;

import br.gov.torletix.sgctt.beans.CreateAnexoDTO;
import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.Rodovia;
import br.gov.torletix.sgctt.core.beans.geral.RodoviaCoordenada;
import br.gov.torletix.sgctt.core.beans.geral.TipoModulo;
import br.gov.torletix.sgctt.core.beans.seguranca.Usuario;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.SegurancaService;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaCoordenadaDAO;
import br.gov.torletix.sgctt.services.dao.geral.RodoviaDAO;
import br.gov.torletix.sgctt.services.importacao.ImportacaoService;
import br.gov.torletix.sgctt.services.importacao.ValidationContext;
import br.gov.torletix.sgctt.services.importacao.batch.RowInfo;
import br.gov.torletix.sgctt.services.importacao.importers.SpreadSheetImporter;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.ImportacaoData;
import br.gov.torletix.sgctt.services.importacao.manager.ImportDataManager;
import br.gov.torletix.sgctt.utils.RegExpUtil;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@Service
public class RodoviaCoordenadaImporter extends SpreadSheetImporter<RodoviaCoordenadaImportDTO, RodoviaCoordenadaImportDTO> {

    /**
     * Keys into the ImportacaoData property map, shared between startImport, getAnexoData,
     * preload, validate and saveEntities.
     */
    private static final String EMPRESA_KEY = "empresa";
    private static final String USUARIO_KEY = "usuario";
    private static final String RODOVIAS_KEY = "rodovias";

    private final CoreService coreService;
    private final SegurancaService segurancaService;
    private final RodoviaDAO rodoviaDAO;
    private final RodoviaCoordenadaDAO rodoviaCoordenadaDAO;

    public RodoviaCoordenadaImporter(ImportDataManager importDataManager,
                                     CoreService coreService,
                                     ImportacaoService importacaoService,
                                     SegurancaService segurancaService,
                                     RodoviaDAO rodoviaDAO,
                                     RodoviaCoordenadaDAO rodoviaCoordenadaDAO) {
        super(RodoviaCoordenadaImportDTO.class, importDataManager, importacaoService);
        this.coreService = coreService;
        this.segurancaService = segurancaService;
        this.rodoviaDAO = rodoviaDAO;
        this.rodoviaCoordenadaDAO = rodoviaCoordenadaDAO;
        // Columns are registered while the bean is being built, so they are in place before any
        // spreadsheet is processed.
        registerColumns();
    }

    private void registerColumns() {
        // Each call gives a display label, the header spellings accepted for it, the DTO field it
        // fills, a flag and a length limit; the numeric columns pass -1 as the limit.
        registerColumn("Descrição",
                List.of("descrição", "descricao da rodovia", "descrição da rodovia", "descricao/rodovia", "descricao"),
                "descricao", false, 255);
        registerColumn("Rodovia",
                List.of("nome", "rodovia/nome", "rodovia - nome", "rodovia"),
                "nome", true, 255);
        registerColumn("UF",
                List.of("uf", "estado"),
                "uf", true, 2);
        registerColumn("Classe",
                List.of("classe", "classe rodovia", "classe da rodovia", "classerodovia"),
                "classe", false, 50);
        registerColumn("Latitude",
                List.of("latitude", "lat"),
                "latitude", true, -1);
        registerColumn("Longitude",
                List.of("longitude", "lng", "lon"),
                "longitude", true, -1);
        registerColumn("Sentido",
                List.of("sentido"),
                "sentido", false, 20);
        registerColumn("km Inicial",
                List.of("km inicial", "kminicial", "km_inicial", "km inicial (m)"),
                "kmInicial", true, -1);
        registerColumn("km Final",
                List.of("km final", "kmfinal", "km_final", "km final (m)"),
                "kmFinal", true, -1);
    }

    /**
     * Fails before any parsing: an unknown sigla throws ErrorCodeException with EMPRESA_NOT_FOUND,
     * and an unknown user id throws a plain RuntimeException. The company and user travel to the
     * later hooks through the property map, and the company id is passed separately to
     * processSpreadSheet.
     */
    public Long startImport(String empresaSigla, MultipartFile file, Integer idUsuario) {
        var empresa = Optional.ofNullable(coreService.getEmpresaBySigla(empresaSigla))
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_NOT_FOUND));

        var usuario = segurancaService.getUsuarioById(idUsuario);
        if (usuario == null) {
            throw new RuntimeException("Usuário não encontrado com ID: " + idUsuario);
        }

        return processSpreadSheet(file, (String) null, usuario,
                Map.of(EMPRESA_KEY, empresa, USUARIO_KEY, usuario), empresa.getId());
    }

    @Override
    protected String getTableName() {
        return "geral.tb_rodovia_coordenada";
    }

    @Override
    protected CreateAnexoDTO getAnexoData(ImportacaoData data, MultipartFile file) {
        var now = LocalDateTime.now();
        Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);
        // Builds a folder path from the module sigla, year, month and day. Month and day are
        // zero-padded, so March becomes "03" and the 7th becomes "07".
        var hierarquia = String.format("%s/%s/%s/%s",
                TipoModulo.GERAL.getSigla(), now.getYear(),
                String.format("%02d", now.getMonthValue()),
                String.format("%02d", now.getDayOfMonth()));
        return CreateAnexoDTO.builder()
                .modulo(TipoModulo.GERAL.getSigla())
                .moduloItem("Coordenadas")
                .descricao(file.getOriginalFilename())
                .hierarquia(hierarquia)
                .file(file)
                .build();
    }

    @Override
    public void preload(@NotNull List<RodoviaCoordenadaImportDTO> dtos, @NotNull Usuario usuario, @NotNull ImportacaoData data) {
        // Carregar todas as rodovias da empresa em memória para evitar queries por linha.
        var rodoviasCache = new HashMap<String, Rodovia>();
        rodoviaDAO.findAll(null, data.getIdEmpresa(), null, null, Pageable.unpaged())
            .forEach(rodovia -> {
                // Blank or null names and descriptions are skipped. A road with both is reachable
                // under two keys.
                if (rodovia.getNome() != null && !rodovia.getNome().trim().isEmpty()) {
                    var nomeNormalizado = RegExpUtil.normalize(rodovia.getNome());
                    // Names and descriptions share one map and putIfAbsent keeps the first road
                    // seen, so when two roads normalize to the same text, later ones cannot be
                    // found by that key.
                    rodoviasCache.putIfAbsent(nomeNormalizado, rodovia);
                }
                if (rodovia.getDescricao() != null && !rodovia.getDescricao().trim().isEmpty()) {
                    var descNormalizada = RegExpUtil.normalize(rodovia.getDescricao());
                    rodoviasCache.putIfAbsent(descNormalizada, rodovia);
                }
            });
        data.setProperty(RODOVIAS_KEY, rodoviasCache);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void validate(@NotNull RodoviaCoordenadaImportDTO dto, @NotNull Usuario usuario, @NotNull ValidationContext validationContext, @NotNull ImportacaoData data) {
        Map<String, Rodovia> rodoviasCache = (Map<String, Rodovia>) data.getProperty(RODOVIAS_KEY);
        var nomeNormalizado = RegExpUtil.normalize(dto.nome());
        var rodovia = rodoviasCache.get(nomeNormalizado);
        if (rodovia == null && dto.descricao() != null && !dto.descricao().trim().isEmpty()) {
            var descNormalizada = RegExpUtil.normalize(dto.descricao());
            rodovia = rodoviasCache.get(descNormalizada);
        }
        if (rodovia == null) {
            validationContext.addError(String.format(
                    "Rodovia '%s' não encontrada. Certifique-se de que a rodovia já está cadastrada no sistema.",
                    dto.nome()));
        }
    }

    @Override
    public RodoviaCoordenadaImportDTO toEntity(@NotNull RodoviaCoordenadaImportDTO dto, @NotNull Usuario usuario, @NotNull ImportacaoData data, @NotNull RowInfo<RodoviaCoordenadaImportDTO> row) {
        // As coordenadas são montadas e gravadas em saveEntities.
        return dto;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void saveEntities(List<RodoviaCoordenadaImportDTO> dtos, ImportacaoData data, Usuario usuario) {
        Map<String, Rodovia> rodoviasCache = (Map<String, Rodovia>) data.getProperty(RODOVIAS_KEY);
        Empresa empresa = (Empresa) data.getProperty(EMPRESA_KEY);

        // Mantém a próxima sequência por rodovia em memória para evitar SELECT a cada linha.
        var nextSeqPorRodovia = new HashMap<Integer, Integer>();
        // Holds the roads whose class this batch has changed. Once a road is in it, later rows
        // with a different classe leave that road's class alone.
        var rodoviasAtualizadas = new HashMap<Integer, Rodovia>();

        for (var dto : dtos) {
            var nomeNormalizado = RegExpUtil.normalize(dto.nome());
            var rodovia = rodoviasCache.get(nomeNormalizado);
            if (rodovia == null && dto.descricao() != null && !dto.descricao().trim().isEmpty()) {
                var descNormalizada = RegExpUtil.normalize(dto.descricao());
                rodovia = rodoviasCache.get(descNormalizada);
            }

            // Atualiza classe da rodovia (apenas se diferente da atual) — feito uma única vez por rodovia.
            if (dto.classe() != null && !rodoviasAtualizadas.containsKey(rodovia.getId())) {
                // The road is saved and flushed only when its class is null or differs from the
                // row's, and only then is it recorded as updated.
                if (rodovia.getClasseRodovia() == null || !rodovia.getClasseRodovia().equals(dto.classe())) {
                    rodovia.setClasseRodovia(dto.classe());
                    rodovia.setDatHorAlteracao(LocalDateTime.now());
                    rodovia.setIdUsuarioUpd(usuario.getId());
                    rodoviaDAO.saveAndFlush(rodovia);
                    rodoviasAtualizadas.put(rodovia.getId(), rodovia);
                }
            }

            // The first row for a road asks the DAO for the next sequence number and falls back to
            // 1 when it returns null. Later rows take the counter from the map, so the DAO is
            // queried once per road per call.
            int nextSeq = nextSeqPorRodovia.computeIfAbsent(rodovia.getId(), rid -> {
                Integer seq = rodoviaCoordenadaDAO.getNextSeqByRodovia(rid);
                return seq != null ? seq : 1;
            });

            // Example: if the DAO returns 5 and a row has kmInicial 10.0 and kmFinal 12.0, the
            // start point gets sequence 5, the end point gets 6, and 7 is kept for the road's next
            // row.
            if (dto.kmInicial() != null) {
                nextSeq = persistCoordenada(rodovia.getId(), dto, dto.kmInicial(), nextSeq, usuario.getId());
            }

            if (dto.kmFinal() != null) {
                // compareTo ignores scale, so kmInicial 10.0 and kmFinal 10.00 count as equal and
                // yield a single point. A row with neither kilometre writes nothing and leaves the
                // counter unchanged.
                if (dto.kmInicial() == null || dto.kmFinal().compareTo(dto.kmInicial()) != 0) {
                    nextSeq = persistCoordenada(rodovia.getId(), dto, dto.kmFinal(), nextSeq, usuario.getId());
                }
            }

            // Stores the advanced counter so the next row for the same road continues numbering
            // from it.
            nextSeqPorRodovia.put(rodovia.getId(), nextSeq);
        }
    }

    /**
     * Creates one coordinate whose key is the road id plus the sequence number, copying the row's
     * latitude, longitude and direction, and saves and flushes it straight away. Returns seq + 1,
     * which the caller uses as the next number for that road.
     */
    private int persistCoordenada(Integer idRodovia, RodoviaCoordenadaImportDTO dto, BigDecimal km, int seq, Integer idUsuario) {
        var coord = new RodoviaCoordenada();
        coord.getId().setIdRodovia(idRodovia);
        coord.getId().setSequencia(seq);
        coord.setKilometro(km);
        coord.setLatitude(dto.latitude());
        coord.setLongitude(dto.longitude());
        coord.setSentido(dto.sentido());
        coord.setDatHorCadastro(LocalDateTime.now());
        coord.setIdUsuarioIns(idUsuario);
        rodoviaCoordenadaDAO.saveAndFlush(coord);
        return seq + 1;
    }
}
