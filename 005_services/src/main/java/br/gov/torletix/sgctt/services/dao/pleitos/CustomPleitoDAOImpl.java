/*
 * Extends Spring Data's generic Pleito repository with hand-built JPQL and native SQL queries for
 * company totals, bulk updates, dashboard groupings and a filtered, paged id search. Each method
 * builds its query text in a StringBuilder, binds any named parameters through the shared
 * EntityManager and returns raw rows, entities, PleitoGrupoDTO lists or a Page. Where a clause is
 * optional, the same test that appends it must later guard its setParameter call, since binding a
 * name absent from the text, or leaving a used name unbound, makes the query fail.
 */
package br.gov.torletix.sgctt.services.dao.pleitos;

import br.gov.torletix.sgctt.core.dto.pleitos.FindPleitosDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.GetPleitoDashboardDTO;
import br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO;
import br.gov.torletix.sgctt.pleitos.Pleito;

import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class CustomPleitoDAOImpl extends SimpleJpaRepository<Pleito, Integer> {
        
    /**
     * The same EntityManager handed to the superclass, kept here because every custom query in
     * this class is created through it.
     */
    private EntityManager em;
    
    /**
     * Cria o repositorio de {@link Pleito} usando o {@link EntityManager} informado.
     *
     * @param entityManager must not be {@literal null}.
     */
    public CustomPleitoDAOImpl(EntityManager entityManager) {
        // Lets the inherited CRUD methods work on Pleito with Integer ids through the given
        // EntityManager.
        super(Pleito.class, entityManager);
        em = entityManager;
    }
        
    /**
     * Obtem a soma dos percentuais originais de investimento e de custos operacionais da empresa
     * (ou de todas as empresas, se nenhuma for informada).
     * 
     * @param idEmpresa
     * @return 
     */    
    public Object[] findSumPerOriginalByEmpresa(Integer idEmpresa) {
        // With idEmpresa null no WHERE is added, so the sums run over every Empresa; with an id
        // they cover only that one, e.g. a single company holding 10 and 5 yields the row {10, 5}.
        StringBuilder sqlEmp = new StringBuilder();
        sqlEmp.append(" SELECT ");
        sqlEmp.append("   SUM(perOriginalInvestimento) AS totalPerInvest "); //[0]
        sqlEmp.append("  ,SUM(perOriginalCustosOperacionais) AS totalPerCustos "); //[1]
        sqlEmp.append(" FROM Empresa emp ");
        
        if (idEmpresa != null) {
            sqlEmp.append(" WHERE emp.id = :idEmpresa ");
        }
                
        // The parameter is bound under the same null test that added its clause, because binding a
        // name the query text does not contain fails.
        Query qryRev = em.createQuery(sqlEmp.toString());   
        
        if (idEmpresa != null) {
            qryRev.setParameter("idEmpresa", idEmpresa);
        }
        
        try {
            // An aggregate query still yields one row when no Empresa matches, with null sums; the
            // null return only covers a NoResultException.
            return (Object[]) qryRev.getSingleResult();
        } catch (NoResultException nreExc) {            
            return null;
        }
    }
    
    /**
     * Atualiza a referencia ao ultimo data de historico do pleito.
     * 
     * @param idPleito
     * @param idEmpresa
     * @param seqUltData
     * @param isExterno
     * @return 
     */
    @Transactional
    @Modifying   
    public Integer updatePleitoHistorico(Integer idPleito, Integer idEmpresa, Integer seqUltData, Boolean isExterno) {
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Pleito SET ");        
        
        // isExterno picks the column that receives seqUltData: seqUltimoHistoricoExterno when
        // true, seqUltimoHistorico when false; it must not be null, since unboxing it would throw.
        if (isExterno) {
            sqlUpd.append("   seqUltimoHistoricoExterno = :seqUltData ");
        } else {
            sqlUpd.append("   seqUltimoHistorico = :seqUltData ");
        }
        
        // Matching on both id and idEmpresa means a pleito belonging to another empresa is left
        // untouched and the method returns 0.
        sqlUpd.append(" WHERE id = :idPleito ");
        sqlUpd.append("   AND idEmpresa = :idEmpresa ");
        
        Query qryUpd = em.createQuery(sqlUpd.toString());        
        qryUpd.setParameter("idPleito", idPleito);
        qryUpd.setParameter("idEmpresa", idEmpresa);
        qryUpd.setParameter("seqUltData", seqUltData);
        
        // Bulk JPQL update: returns the number of rows changed and writes straight to the database
        // without refreshing Pleito instances already loaded in the persistence context.
        return qryUpd.executeUpdate();
    }
    
    /**
     * Obtem os pleitos com maiores valores de ranking.
     * 
     * @param empresas
     * @param tiposPleito
     * @return 
     */
    public List<Object[]> findMaioresPleitos(List<Integer> empresas, List<Integer> tiposPleito) {
        // Native SQL on plt.tb_pleito; each row is {ds_pleito, cd_pleito, vl_ranking}, pleitos
        // without a ranking are left out, and all matches are returned, highest ranking first,
        // with no row limit.
        StringBuilder sqlSumm = new StringBuilder();
        sqlSumm.append(" SELECT ple.ds_pleito, ple.cd_pleito, ple.vl_ranking ");
        sqlSumm.append("   FROM plt.tb_pleito ple ");
        sqlSumm.append("   WHERE ple.cd_empresa  IN (:empresas) ");
        sqlSumm.append("     AND ple.vl_ranking IS NOT NULL ");
        
        // A null or empty tiposPleito adds no type filter, so pleitos of every type of the given
        // empresas are included.
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            sqlSumm.append("   AND ple.cd_tipo_pleito  IN (:tiposPleito) ");
        }
        
        sqlSumm.append(" ORDER BY ple.vl_ranking DESC ");        
                
        Query qrySumm = em.createNativeQuery(sqlSumm.toString());   
        // empresas is bound unconditionally and expands into the IN list, so callers must always
        // pass it.
        qrySumm.setParameter("empresas", empresas);
        
        // Guarded by the exact test used when the clause was appended, so the name is bound only
        // when it exists in the text.
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            qrySumm.setParameter("tiposPleito", tiposPleito);
        }
        
        return qrySumm.getResultList();
    }
    
    /**
     * Obtem os pleitos agrupados por status e as quantidades.
     * 
     * @param empresas
     * @param tiposPleito
     * @return 
     */
    public List<Object[]> findPleitosByStatus(List<Integer> empresas, List<Integer> tiposPleito) {
        // Counts pleitos per status description for the given empresas; each row is {ds_status,
        // qtd}, and the inner join drops pleitos whose cd_status_pleito has no match in
        // pleito_status.
        StringBuilder sqlSumm = new StringBuilder();
        sqlSumm.append(" SELECT sts.ds_status ");   
        sqlSumm.append("   ,COUNT(*) AS qtd    ");
        sqlSumm.append(" FROM plt.tb_pleito plt       ");
        sqlSumm.append("   INNER JOIN pleito_status sts ON          ");
        sqlSumm.append("     plt.cd_status_pleito = sts.cd_status ");
        sqlSumm.append(" WHERE plt.cd_empresa  IN (:empresas)      ");
        
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            sqlSumm.append("   AND plt.cd_tipo_pleito IN (:tiposPleito) ");
        }
        
        // Grouping by the description rather than the code merges statuses that share a
        // description into one row.
        sqlSumm.append(" GROUP BY sts.ds_status ");        
                
        Query qrySumm = em.createNativeQuery(sqlSumm.toString());   
        qrySumm.setParameter("empresas", empresas);
        
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            qrySumm.setParameter("tiposPleito", tiposPleito);
        }
        
        return qrySumm.getResultList();
    }    
    
    /**
     * Obtem os pleitos agrupados por tipo de desequilibrio contratual e as quantidades.
     * @param empresas
     * @param tiposPleito
     * @return 
     */
    public List<Object[]> findPleitosByDesequilibrioQtd(List<Integer> empresas, List<Integer> tiposPleito) {
        // Same shape as findPleitosByStatus but grouped by desequilibrio type; rows are {ds_tipo,
        // qtd}, and pleitos with no matching type are dropped by the inner join.
        StringBuilder sqlSumm = new StringBuilder();
        sqlSumm.append(" SELECT sts.ds_tipo ");   
        sqlSumm.append("   ,COUNT(*) AS qtd  ");
        sqlSumm.append(" FROM plt.tb_pleito plt ");
        sqlSumm.append("   INNER JOIN pleito_tipo_desequilibrio sts ON ");
        sqlSumm.append("        plt.cd_tipo_desequilibrio = sts.cd_tipo ");
        sqlSumm.append("   WHERE plt.cd_empresa  IN (:empresas) ");
        
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            sqlSumm.append("   AND plt.cd_tipo_pleito  IN (:tiposPleito) ");
        }
        
        sqlSumm.append(" GROUP BY sts.ds_tipo ");        
                
        Query qrySumm = em.createNativeQuery(sqlSumm.toString());   
        qrySumm.setParameter("empresas", empresas);
        
        if (tiposPleito != null && !tiposPleito.isEmpty()) {
            qrySumm.setParameter("tiposPleito", tiposPleito);
        }
        
        return qrySumm.getResultList();
    }
    
    /**
     * Atualiza os valores de VPL's para o pleito.
     * 
     * @param idPleito
     * @param idEmpresa
     * @param valVplPleitoContrato
     * @param valVplPleitoAtual
     * @param valVplAprovadoContrato
     * @param valVplAprovadoAtual
     * @return 
     */
    public int updateVplPleito(Integer idPleito, Integer idEmpresa, BigDecimal valVplPleitoContrato, BigDecimal valVplPleitoAtual, BigDecimal valVplAprovadoContrato, BigDecimal valVplAprovadoAtual) {                
        // Sets all four VPL values in one statement, so each call overwrites every one of them; a
        // null argument writes null into its column.
        StringBuilder sqlUpd = new StringBuilder();
        sqlUpd.append(" UPDATE Pleito SET ");        
        sqlUpd.append("   valVplPleitoContrato = :valVplPleitoCtr ");
        sqlUpd.append("  ,valVplPleitoAtual = :valVplPleitoAtu ");
        sqlUpd.append("  ,valVplAprovadoContrato = :valVplAprovaCtr ");
        sqlUpd.append("  ,valVplAprovadoAtual = :valVplAprovaAtu ");
        sqlUpd.append(" WHERE id = :idPleito ");
        sqlUpd.append("   AND idEmpresa = :idEmpresa ");
                
        Query qryUpd = em.createQuery(sqlUpd.toString());        
        qryUpd.setParameter("valVplPleitoCtr", valVplPleitoContrato);
        qryUpd.setParameter("valVplPleitoAtu", valVplPleitoAtual);
        qryUpd.setParameter("valVplAprovaCtr", valVplAprovadoContrato);
        qryUpd.setParameter("valVplAprovaAtu", valVplAprovadoAtual);
        qryUpd.setParameter("idPleito", idPleito);
        qryUpd.setParameter("idEmpresa", idEmpresa);
              
        // executeUpdate needs an active transaction and returns 0 when the id and empresa pair
        // matches no row; flush then writes any other pending changes of the persistence context
        // before the count is returned.
        int count = qryUpd.executeUpdate();  
        em.flush();
        
        return count;
    }
    
    /**
     * Obtem a lista de pleitos por item contratual.
     * 
     * @param idEmpresa
     * @param itemContratual
     * @return 
     */
    public List<Pleito> findPleitosByItemContrato(Integer idEmpresa, String itemContratual) {
        // Exact match on itemPER within one empresa; an item with no pleitos yields an empty list.
        StringBuilder sqlFind = new StringBuilder();
        sqlFind.append(" FROM Pleito plt ");        
        sqlFind.append(" WHERE plt.idEmpresa = :idEmpresa ");
        sqlFind.append("   AND plt.itemPER = :itemContratual ");
                
        TypedQuery<Pleito> qryFind = em.createQuery(sqlFind.toString(), Pleito.class);        
        qryFind.setParameter("idEmpresa", idEmpresa);
        qryFind.setParameter("itemContratual", itemContratual);
        
        return qryFind.getResultList();
    }   
    
    /**
     * Realiza o agrupamento dos pleitos por um dado campo.
     * 
     * @param dto
     * @param entidade
     * @param campoAgrupador
     * @param idUsuario
     * @return 
     */
    public List<PleitoGrupoDTO> getDashboardPorGrupo(GetPleitoDashboardDTO dto, String entidade, String campoAgrupador, Integer idUsuario) {        
        // entidade names an association of Pleito, joined as ett, and campoAgrupador an attribute
        // of it; both are pasted into the JPQL text, so they must be mapped names. For example
        // entidade 'assunto' with campoAgrupador 'descricao' yields one PleitoGrupoDTO per assunto
        // description with its pleito count.
        StringBuilder qryDash = new StringBuilder()
            .append("SELECT new br.gov.torletix.sgctt.core.dto.pleitos.dashboard.PleitoGrupoDTO(")
            .append("ett.")
            .append(campoAgrupador)
            .append(", ")
            .append("COUNT(DISTINCT plt.id)")
            .append(")")
            .append(" FROM Pleito plt ")
            .append(" LEFT JOIN plt.")
            .append(entidade)
            .append(" ett ")
            .append(" LEFT JOIN plt.usuariosRestritos usrRestritos ")
            .append(" LEFT JOIN usrRestritos.usuario usrRestrito ")
        ;
        
        // A row passes when the pleito is not restricted or the caller is among its restricted
        // users; the LEFT JOINs let unrestricted pleitos with no such users through, and
        // COUNT(DISTINCT plt.id) keeps a pleito counted once even when the joins repeat it.
        qryDash.append(" WHERE (plt.restrito = 0 OR usrRestrito.id = :idUsuario) ") // usuario tem permissao
                .append(" AND ett.")
                .append(campoAgrupador)
                .append(" IS NOT NULL ");
        // Pleitos whose grouped value is null are dropped just above; ORDER BY 2 sorts on the
        // count, largest group first.
        qryDash.append(" GROUP BY ett.").append(campoAgrupador).append(" ORDER BY 2 DESC ");                
        
        TypedQuery<PleitoGrupoDTO> qryFind = em.createQuery(qryDash.toString(), PleitoGrupoDTO.class);
        qryFind.setParameter("idUsuario", idUsuario);
        
        return qryFind.getResultList();
    }
    
    /**
     * Realiza o agrupamento de pleitos por classificacao de aptidao (aprov. TA, Apt. RE e Apt. RQ)
     * 
     * @param dto
     * @return 
     */
    public List<PleitoGrupoDTO> getDashboardPorAptidao(GetPleitoDashboardDTO dto) {        
        // Three native counts joined by UNION ALL, so the result always has three rows in the
        // order TA, RE, RQ, each counting pleitos whose flag is 'S'; neither restriction nor
        // empresa is applied here.
        StringBuilder qryDash = new StringBuilder()
            .append(" SELECT 'Aptos para TA', COUNT(*) ")
            .append(" FROM plt.tb_pleito ple ")
            .append(" WHERE ple.tp_pleito_aprovado_ta = 'S' ")
            .append(" UNION ALL ")
            .append(" SELECT 'Aptos para RE', COUNT(*) ")
            .append(" FROM plt.tb_pleito ple ")
            .append(" WHERE ple.tp_pleito_apto_re = 'S' ")
            .append(" UNION ALL ")
            .append(" SELECT 'Aptos para RQ', COUNT(*) ")
            .append(" FROM plt.tb_pleito ple ")
            .append(" WHERE ple.tp_pleito_apto_rq = 'S' ")
        ;
        
        Query qryFind = em.createNativeQuery(qryDash.toString(), Object.class);
        List<Object> gruposLst = qryFind.getResultList();
        
        ArrayList<PleitoGrupoDTO> resultLst = new ArrayList<>();
        // Each row is {label, count}: the label becomes the group name and the count is cast to
        // Long to build the DTO.
        for ( Object grupo : gruposLst ) {
            Object[] row = (Object[]) grupo;
            PleitoGrupoDTO item = new PleitoGrupoDTO(row[0].toString(), (Long) row[1]);
            resultLst.add(item);
        }             
        
        return resultLst;
    }

    /**
     * Busca os IDs dos pleitos com filtros e paginação.
     * 
     * @param dto Filtros de pesquisa
     * @param idUsuario Usuario para verificacao de acesso aos pleitos restritos
     * @param pageable Informações de paginação
     * @return Página de IDs
     */
    public Page<Integer> findIdsByFiltersCustom(FindPleitosDTO dto, Integer idUsuario, Pageable pageable) {
        // Construir query dinamicamente com os filtros informados
        StringBuilder qry = new StringBuilder()
            .append("SELECT DISTINCT plt.id ")
            .append("FROM Pleito plt ")
            .append("LEFT JOIN plt.empresa emp ")
            .append("LEFT JOIN plt.rodovias rdv ")
            .append("LEFT JOIN rdv.rodovia ro ")
            .append("LEFT JOIN plt.tecnicoPrimeiraAnalise tec ")
            .append("LEFT JOIN plt.areaCoordenacao areaCoor ")
            .append("LEFT JOIN plt.tipoDocumentoSubsidio tipoDoc ")
            .append("LEFT JOIN plt.statusPleito stsPleito ")
            .append("LEFT JOIN plt.areaDemandada areaDem ")
            .append("LEFT JOIN plt.enquadramento enq ")
            .append("LEFT JOIN plt.assunto ast ")
            .append("LEFT JOIN plt.statusExecucao statusExec ")
            .append("LEFT JOIN plt.usuariosRestritos usrRestritos ")
            .append("LEFT JOIN usrRestritos.usuario usrRest ")
            .append("WHERE 1=1 ");
        
        // Always added, with idUsuario always bound: a restricted pleito is kept only when one of
        // its restricted users is the caller, so with idUsuario null no restricted pleito matches.
        qry.append("AND (plt.restrito = 0 OR usrRest.id = :idUsuario) ");        
        
        // Each optional filter is appended only for a non-null, non-empty value, and the binding
        // section further down repeats the identical test; changing one side without the other
        // leaves a parameter unbound or binds a missing name, and the query fails.
        if (dto.getAnalista() != null && !dto.getAnalista().isEmpty()) {
            qry.append("AND UPPER(tec.nome) LIKE CONCAT('%', UPPER(:analista), '%') ");
        }
        
        if (dto.getCoordenacao() != null && !dto.getCoordenacao().isEmpty()) {
            qry.append("AND UPPER(areaCoor.sigla) = UPPER(:coordenacao) ");
        }
        
        if (dto.getConcessionaria() != null && !dto.getConcessionaria().isEmpty()) {
            qry.append("AND UPPER(emp.sigla) = UPPER(:concessionaria) ");
        }
        
        if (dto.getTipoDocumento() != null && !dto.getTipoDocumento().isEmpty()) {
            qry.append("AND UPPER(tipoDoc.descricao) = UPPER(:tipoDocumento) ");
        }
        
        if (dto.getStatusDocumento() != null && !dto.getStatusDocumento().isEmpty()) {
            qry.append("AND UPPER(stsPleito.descricao) = UPPER(:statusDocumento) ");
        }
        
        if (dto.getDestino() != null && !dto.getDestino().isEmpty()) {
            qry.append("AND UPPER(areaDem.sigla) = UPPER(:destino) ");
        }
        
        if (dto.getUf() != null && !dto.getUf().isEmpty()) {
            qry.append("AND UPPER(ro.uf) = UPPER(:uf) ");
        }

        // A value with a slash is split at the first one, so 'BR-116/SP' filters nome 'BR-116' and
        // uf 'SP', while 'A/B/C' gives nome 'A' and uf 'B/C'; without a slash only nome is
        // compared. Both comparisons ignore case.
        if (dto.getRodovia() != null && !dto.getRodovia().isEmpty()) {
            String rodoviaValue = dto.getRodovia();
            // Se contém "/", faz split e busca por nome E uf
            if (rodoviaValue.contains("/")) {
                int slashIndex = rodoviaValue.indexOf("/");
                String nome = rodoviaValue.substring(0, slashIndex);
                String uf = rodoviaValue.substring(slashIndex + 1);
                qry.append("AND UPPER(ro.nome) = UPPER(:rodoviaNome) AND UPPER(ro.uf) = UPPER(:rodoviaUf) ");
            } else {
                // Se não contém "/", busca apenas por nome
                qry.append("AND UPPER(ro.nome) = UPPER(:rodovia) ");
            }
        }
        
        // Only one aptidao flag is applied, tested in the order TA, RE, RQ on the upper-cased
        // value, so 'rq' selects pleitoAptoRQ; a value containing none of the three adds no
        // filter. These clauses use literals and bind no parameter.
        if (dto.getAptidao() != null && !dto.getAptidao().isEmpty()) {
            String aptidaoUpper = dto.getAptidao().toUpperCase();
            if (aptidaoUpper.contains("TA")) {
                qry.append("AND plt.pleitoAprovadoTA = 'S' ");
            } else if (aptidaoUpper.contains("RE")) {
                qry.append("AND plt.pleitoAptoRE = 'S' ");
            } else if (aptidaoUpper.contains("RQ")) {
                qry.append("AND plt.pleitoAptoRQ = 'S' ");
            }
        }
        
        // Narrows the result to a single pleito id; it is bound further down under the same null
        // test.
        if (dto.getNroPleito() != null) {
            qry.append("AND plt.id = :nroPleito ");
        }
        
        // Collection parameters expand into the IN list; a null or empty list is treated as no
        // filter.
        if (dto.getIdsEmpresa() != null && !dto.getIdsEmpresa().isEmpty()) {
            qry.append("AND plt.idEmpresa IN :idsEmpresa ");
        }
        
        // The two dates bound the pleito independently: dataInicial must be on or after datInicial
        // and dataFinal on or before datFinal, and either bound may be absent.
        if (dto.getDatInicial() != null) {
            qry.append("AND plt.dataInicial >= :datInicial ");
        }
        
        if (dto.getDatFinal() != null) {
            qry.append("AND plt.dataFinal <= :datFinal ");
        }
        
        // The same :search name appears twice, matching descricao or nroProcesso anywhere and
        // ignoring case, and is bound once per query.
        if (dto.getSearch() != null && !dto.getSearch().isEmpty()) {
            qry.append("AND (UPPER(plt.descricao) LIKE CONCAT('%', UPPER(:search), '%') " +
                      "OR UPPER(plt.nroProcesso) LIKE CONCAT('%', UPPER(:search), '%')) ");
        }
        
        // fase is compared exactly, case included, unlike the text filters above.
        if (dto.getFase() != null && !dto.getFase().isEmpty()) {
            qry.append("AND plt.fase = :fase ");
        }
        
        if (dto.getIdsTipoPleito() != null && !dto.getIdsTipoPleito().isEmpty()) {
            qry.append("AND plt.idTipoPleito IN :idsTipoPleito ");
        }

        if (dto.getIdsEnquadramento() != null && !dto.getIdsEnquadramento().isEmpty()) {
            qry.append("AND plt.idEnquadramento IN :idsEnquadramento ");
        }
                
        if (dto.getIdsStatusPleito() != null && !dto.getIdsStatusPleito().isEmpty()) {
            qry.append("AND plt.idStatusPleito IN :idsStatusPleito ");
        }
        
        if (dto.getIdsAssunto() != null && !dto.getIdsAssunto().isEmpty()) {
            qry.append("AND plt.idAssunto IN :idsAssunto ");
        }
        
        // Ordenação
        String dataQryStr = qry.toString() + " ORDER BY plt.id DESC";
        
        // Criar query de contagem
        String countQryStr = qry.toString().replace("SELECT DISTINCT plt.id", "SELECT COUNT(DISTINCT plt.id)");
        
        // The count text is taken before ORDER BY is appended, with the select swapped for
        // COUNT(DISTINCT plt.id), so the total counts each pleito once, as the data query does;
        // the replace only works while the select reads exactly 'SELECT DISTINCT plt.id'.
        TypedQuery<Long> countQry = em.createQuery(countQryStr, Long.class);
        TypedQuery<Integer> dataQry = em.createQuery(dataQryStr, Integer.class);
        
        // Definir parâmetros em ambas as queries
        countQry.setParameter("idUsuario", idUsuario);
        // Both queries share the same WHERE text, so every parameter must be bound on each of
        // them.
        dataQry.setParameter("idUsuario", idUsuario);
        
        if (dto.getAnalista() != null && !dto.getAnalista().isEmpty()) {
            countQry.setParameter("analista", dto.getAnalista());
            dataQry.setParameter("analista", dto.getAnalista());
        }
        
        if (dto.getCoordenacao() != null && !dto.getCoordenacao().isEmpty()) {
            countQry.setParameter("coordenacao", dto.getCoordenacao());
            dataQry.setParameter("coordenacao", dto.getCoordenacao());
        }
        
        if (dto.getConcessionaria() != null && !dto.getConcessionaria().isEmpty()) {
            countQry.setParameter("concessionaria", dto.getConcessionaria());
            dataQry.setParameter("concessionaria", dto.getConcessionaria());
        }
        
        if (dto.getTipoDocumento() != null && !dto.getTipoDocumento().isEmpty()) {
            countQry.setParameter("tipoDocumento", dto.getTipoDocumento());
            dataQry.setParameter("tipoDocumento", dto.getTipoDocumento());
        }
        
        if (dto.getStatusDocumento() != null && !dto.getStatusDocumento().isEmpty()) {
            countQry.setParameter("statusDocumento", dto.getStatusDocumento());
            dataQry.setParameter("statusDocumento", dto.getStatusDocumento());
        }
        
        if (dto.getDestino() != null && !dto.getDestino().isEmpty()) {
            countQry.setParameter("destino", dto.getDestino());
            dataQry.setParameter("destino", dto.getDestino());
        }
        
        if (dto.getUf() != null && !dto.getUf().isEmpty()) {
            countQry.setParameter("uf", dto.getUf());
            dataQry.setParameter("uf", dto.getUf());
        }
        
        if (dto.getRodovia() != null && !dto.getRodovia().isEmpty()) {
            String rodoviaValue = dto.getRodovia();
            // Se contém "/", faz split e seta parâmetros separados
            if (rodoviaValue.contains("/")) {
                // Repeats the split used when building the text, so the names bound here match the
                // clause chosen there.
                int slashIndex = rodoviaValue.indexOf("/");
                String nome = rodoviaValue.substring(0, slashIndex);
                String uf = rodoviaValue.substring(slashIndex + 1);
                countQry.setParameter("rodoviaNome", nome);
                countQry.setParameter("rodoviaUf", uf);
                dataQry.setParameter("rodoviaNome", nome);
                dataQry.setParameter("rodoviaUf", uf);
            } else {
                // Se não contém "/", seta parâmetro único
                countQry.setParameter("rodovia", rodoviaValue);
                dataQry.setParameter("rodovia", rodoviaValue);
            }
        }
        
        if (dto.getNroPleito() != null) {
            countQry.setParameter("nroPleito", dto.getNroPleito());
            dataQry.setParameter("nroPleito", dto.getNroPleito());
        }
        
        if (dto.getIdsEmpresa() != null && !dto.getIdsEmpresa().isEmpty()) {
            countQry.setParameter("idsEmpresa", dto.getIdsEmpresa());
            dataQry.setParameter("idsEmpresa", dto.getIdsEmpresa());
        }
        
        if (dto.getDatInicial() != null) {
            countQry.setParameter("datInicial", dto.getDatInicial());
            dataQry.setParameter("datInicial", dto.getDatInicial());
        }
        
        if (dto.getDatFinal() != null) {
            countQry.setParameter("datFinal", dto.getDatFinal());
            dataQry.setParameter("datFinal", dto.getDatFinal());
        }
        
        if (dto.getSearch() != null && !dto.getSearch().isEmpty()) {
            countQry.setParameter("search", dto.getSearch());
            dataQry.setParameter("search", dto.getSearch());
        }
        
        if (dto.getFase() != null && !dto.getFase().isEmpty()) {
            countQry.setParameter("fase", dto.getFase());
            dataQry.setParameter("fase", dto.getFase());
        }
        
        if (dto.getIdsTipoPleito() != null && !dto.getIdsTipoPleito().isEmpty()) {
            countQry.setParameter("idsTipoPleito", dto.getIdsTipoPleito());
            dataQry.setParameter("idsTipoPleito", dto.getIdsTipoPleito());
        }

        if (dto.getIdsEnquadramento() != null && !dto.getIdsEnquadramento().isEmpty()) {
            countQry.setParameter("idsEnquadramento", dto.getIdsEnquadramento());
            dataQry.setParameter("idsEnquadramento", dto.getIdsEnquadramento());
        }
                
        if (dto.getIdsStatusPleito() != null && !dto.getIdsStatusPleito().isEmpty()) {
            countQry.setParameter("idsStatusPleito", dto.getIdsStatusPleito());
            dataQry.setParameter("idsStatusPleito", dto.getIdsStatusPleito());
        }
        
        if (dto.getIdsAssunto() != null && !dto.getIdsAssunto().isEmpty()) {
            countQry.setParameter("idsAssunto", dto.getIdsAssunto());
            dataQry.setParameter("idsAssunto", dto.getIdsAssunto());
        }
        
        // Executar
        Long total = countQry.getSingleResult();
        
        // Paging applies only to the data query: the offset is the page number times the page
        // size, so page 2 of size 20 returns rows 40 to 59 of the list. The order is always plt.id
        // descending, whatever sort the Pageable carries.
        dataQry.setFirstResult((int) pageable.getOffset());
        dataQry.setMaxResults(pageable.getPageSize());
        
        List<Integer> results = dataQry.getResultList();
        
        // The total from the count query lets the Page report total elements and pages even though
        // only one page of ids was loaded.
        return new PageImpl<>(results, pageable, total);
    }
}
