/*
 * Implements concession phase operations scoped to a company by delegating persistence to the
 * injected DAO and converting saved entities to DTOs. Create and update copy request values onto
 * an entity through the DTO's apply, stamp audit fields with the current time and the user id,
 * then save. Update and delete first load the phase by id and reject it when it is missing or
 * belongs to another company.
 */
package br.gov.torletix.sgctt.services.geral;

import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.FaseConcessaoDTO;
import br.gov.torletix.sgctt.core.dto.geral.faseConcessao.SaveFaseConcessaoDTO;
import br.gov.torletix.sgctt.geral.FaseConcessao;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.geral.FaseConcessaoDAO;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@AllArgsConstructor
public class FaseConcessaoServiceImpl implements FaseConcessaoService {

    private static final Logger LOG = LoggerFactory.getLogger(FaseConcessaoServiceImpl.class);

    private final FaseConcessaoDAO faseConcessaoDAO;

    @Override
    public Page<FaseConcessaoDTO> findByEmpresa(int idEmpresa, Pageable pageable) {
        // Page.map converts each entity while keeping the page number, size and total count of the
        // query result.
        return faseConcessaoDAO.findAllByEmpresa(idEmpresa, pageable).map(FaseConcessaoDTO::fromEntity);
    }

    @Override
    @Transactional
    public FaseConcessaoDTO create(int idEmpresa, SaveFaseConcessaoDTO dto, int idUsuario) {
        FaseConcessao fase = new FaseConcessao();
        fase.setIdEmpresa(idEmpresa);
        // Creation timestamp and inserting user are set before dto.apply fills in the values from
        // the request.
        fase.setDatHorCadastro(LocalDateTime.now());
        fase.setIdUsuarioIns(idUsuario);
        dto.apply(fase);
        LOG.debug("Fase de concessão criada: id={}, empresa={}", fase.getId(), fase.getIdEmpresa());
        return FaseConcessaoDTO.fromEntity(faseConcessaoDAO.save(fase));
    }

    @Override
    @Transactional
    public FaseConcessaoDTO update(int idEmpresa, int idFase, SaveFaseConcessaoDTO dto, int idUsuario) {
        FaseConcessao fase = faseConcessaoDAO.findById(idFase)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_FASE_CONCESSAO_NOT_FOUND));
        // The phase exists but belongs to a different company than the one given, so it fails as a
        // validation error rather than as not-found.
        if (!fase.getIdEmpresa().equals(idEmpresa)) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR,
                    "%error%", "Fase de concessão não pertence à empresa informada");
        }
        dto.apply(fase);
        // Alteration timestamp and updating user are recorded after the DTO values are applied.
        fase.setDatHorAlteracao(LocalDateTime.now());
        fase.setIdUsuarioUpd(idUsuario);
        LOG.debug("Fase de concessão atualizada: id={}, empresa={}", fase.getId(), fase.getIdEmpresa());
        return FaseConcessaoDTO.fromEntity(faseConcessaoDAO.save(fase));
    }

    @Override
    @Transactional
    public void delete(int idEmpresa, int idFase) {
        FaseConcessao fase = faseConcessaoDAO.findById(idFase)
                .orElseThrow(() -> new ErrorCodeException(ErrorCode.EMPRESA_FASE_CONCESSAO_NOT_FOUND));
        if (!fase.getIdEmpresa().equals(idEmpresa)) {
            throw new ErrorCodeException(ErrorCode.VALIDATION_ERROR,
                    "%error%", "Fase de concessão não pertence à empresa informada");
        }
        // Reached only after the existence and ownership checks pass, so a phase of another
        // company is never deleted.
        faseConcessaoDAO.deleteById(idFase);
        LOG.debug("Fase de concessão excluída: id={}, empresa={}", idFase, idEmpresa);
    }
}
