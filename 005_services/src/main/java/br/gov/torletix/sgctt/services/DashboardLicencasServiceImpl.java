/*
 * Builds the dashboard counts of licenças and condicionantes for the empresas in a filter by
 * sending each count to DashboardLicencasDAO. obterQuantidades reads the filter's two include
 * flags, calls the private helpers for each enabled type, and puts the totals, the per-status
 * lists and the renewal-range list into one DashboardLicencasDTO. Each helper catches its own
 * exception, logs it and returns 0 or an empty list. One failing query therefore leaves only its
 * own slot empty instead of failing the whole dashboard. The class-level read-only transaction
 * covers every DAO call made during one obterQuantidades call.
 */
package br.gov.torletix.sgctt.services;

import br.gov.torletix.sgctt.core.dto.licencas.CategoriaQuantidadeDTO;
import br.gov.torletix.sgctt.core.dto.licencas.DashboardLicencasDTO;
import br.gov.torletix.sgctt.core.dto.licencas.FiltroLicencaDashboardDTO;
import br.gov.torletix.sgctt.services.dao.licencas.DashboardLicencasDAO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementacao do servico de quantidades de licencas e condicionantes do dashboard.
 */
@Slf4j
@Service
@RequiredArgsConstructor
@Transactional(readOnly = true)
public class DashboardLicencasServiceImpl implements DashboardLicencasService {

    /**
     * Set through the Lombok-generated constructor for this final field, and shared by every
     * helper below.
     */
    private final DashboardLicencasDAO quantidadesDAO;

    @Override
    public DashboardLicencasDTO obterQuantidades(FiltroLicencaDashboardDTO filtro) {
        try {
            // filtro is dereferenced first here, so a null filtro throws NullPointerException,
            // which the outer catch wraps in a RuntimeException.
            log.debug("Obtendo quantidades com filtro: empresas={}, tipo={}",
                filtro.idsEmpresa(), filtro.tipo());

            // These zero and empty defaults are what the DTO carries for an excluded type; with
            // only condicionantes included, totalLicencas stays 0 and both licença lists stay
            // empty.
            Long totalLicencas = 0L;
            Long totalCondicionantes = 0L;
            List<CategoriaQuantidadeDTO> licencasStatus = new ArrayList<>();
            List<CategoriaQuantidadeDTO> condicionantesStatus = new ArrayList<>();
            List<CategoriaQuantidadeDTO> licencaRenovacao = new ArrayList<>();

            // Aplicar filtro de tipo
            if (filtro.incluirLicencas()) {
                // The three licença helpers run independently, so one can fail and return its
                // fallback while the other two still fill their slots.
                totalLicencas = obterTotalLicencas(filtro);
                licencasStatus = obterLicencasPorStatus(filtro);
                licencaRenovacao = obterLicencasPorRenovacao(filtro);
            }

            if (filtro.incluirCondicionantes()) {
                totalCondicionantes = obterTotalCondicionantes(filtro);
                condicionantesStatus = obterCondicionantesPorStatus(filtro);
            }

            // The totals travel in the nested QuantidadesTotaisDTO, while the three lists go
            // straight into the outer DTO.
            DashboardLicencasDTO.QuantidadesTotaisDTO quantidades = new DashboardLicencasDTO.QuantidadesTotaisDTO(
                totalLicencas, totalCondicionantes);

            return new DashboardLicencasDTO(
                quantidades,
                licencasStatus,
                condicionantesStatus,
                licencaRenovacao);

        } catch (Exception e) {
            // The helpers swallow their own DAO errors, so this catch mainly sees failures outside
            // them, such as a null filtro; the original exception is kept as the cause.
            log.error("Erro ao obter quantidades de licenças e condicionantes", e);
            throw new RuntimeException("Erro ao processar consulta de quantidades", e);
        }
    }

    /**
     * Obtem total de licencas das empresas do filtro
     */
    private Long obterTotalLicencas(FiltroLicencaDashboardDTO filtro) {
        try {
            // This is the same DAO call the renewal windows use with a date range, but here all
            // three extra arguments are null.
            return quantidadesDAO.contarLicencas(filtro.idsEmpresa(), null, null, null);
        } catch (Exception e) {
            log.error("Erro ao contar licenças por empresa", e);
            // On failure the dashboard shows 0, which looks the same as a real count of zero.
            return 0L;
        }
    }

    /**
     * Obtem total de condicionantes das empresas do filtro
     */
    private Long obterTotalCondicionantes(FiltroLicencaDashboardDTO filtro) {
        try {
            return quantidadesDAO.contarCondicionantesPorEmpresa(filtro.idsEmpresa());
        } catch (Exception e) {
            log.error("Erro ao contar condicionantes por empresa", e);
            return 0L;
        }
    }

    /**
     * Obtem licencas por status das empresas do filtro
     */
    private List<CategoriaQuantidadeDTO> obterLicencasPorStatus(FiltroLicencaDashboardDTO filtro) {
        try {
            // The DAO's list is returned as is, so the order and labels of the status categories
            // come from the query.
            return quantidadesDAO.contarLicencasPorStatusDashboard(filtro.idsEmpresa());
        } catch (Exception e) {
            log.error("Erro ao obter licenças por status", e);
            return new ArrayList<>();
        }
    }

    /**
     * Obtem condicionantes por status das empresas do filtro
     */
    private List<CategoriaQuantidadeDTO> obterCondicionantesPorStatus(FiltroLicencaDashboardDTO filtro) {
        try {
            return quantidadesDAO.contarCondicionantesPorStatus(filtro.idsEmpresa());
        } catch (Exception e) {
            log.error("Erro ao obter condicionantes por status", e);
            return new ArrayList<>();
        }
    }

    /**
     * Obtem licencas por renovacao em faixas de dias
     */
    private List<CategoriaQuantidadeDTO> obterLicencasPorRenovacao(FiltroLicencaDashboardDTO filtro) {
        try {
            // Today is read once, so all five windows share one base date even if the calls run
            // across midnight.
            LocalDate hoje = LocalDate.now();
            // Worked windows with hoje = D: Vencidas D-10y..D-1, Até 30 D..D+30, 60 D+31..D+60,
            // 120 D+61..D+120, >120 D+121..D+100y; the day ranges meet with no gap, and dates
            // older than ten years fall in no bucket.
            List<CategoriaQuantidadeDTO> resultado = new ArrayList<>();

            // Vencidas (data passada)
            Long vencidas = quantidadesDAO.contarLicencas(filtro.idsEmpresa(), hoje.minusYears(10), hoje.minusDays(1), null);
            // The add order here sets the display order of the five buckets, and the labels are
            // the text the dashboard receives.
            resultado.add(new CategoriaQuantidadeDTO("Vencidas", vencidas));

            // Até 30 dias
            Long ate30 = quantidadesDAO.contarLicencas(filtro.idsEmpresa(), hoje, hoje.plusDays(30), null);
            // This window starts at today, so a licença whose date is today counts here and not
            // under Vencidas.
            resultado.add(new CategoriaQuantidadeDTO("Até 30 dias", ate30));

            // 60 dias (31-60)
            Long ate60 = quantidadesDAO.contarLicencas(filtro.idsEmpresa(), hoje.plusDays(31), hoje.plusDays(60), null);
            resultado.add(new CategoriaQuantidadeDTO("60 dias", ate60));

            // 120 dias (61-120)
            Long ate120 = quantidadesDAO.contarLicencas(filtro.idsEmpresa(), hoje.plusDays(61), hoje.plusDays(120), null);
            resultado.add(new CategoriaQuantidadeDTO("120 dias", ate120));

            // Acima de 120 dias
            Long acima120 = quantidadesDAO.contarLicencas(filtro.idsEmpresa(), hoje.plusDays(121), hoje.plusYears(100), null);
            resultado.add(new CategoriaQuantidadeDTO(">120 dias", acima120));

            // When no call throws, the list holds exactly five entries; a failure in any one DAO
            // call lands in the catch, so all five are lost together.
            return resultado;
        } catch (Exception e) {
            log.error("Erro ao obter licenças por renovação", e);
            return new ArrayList<>();
        }
    }
}
