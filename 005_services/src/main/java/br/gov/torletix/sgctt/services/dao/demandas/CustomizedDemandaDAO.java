/*
 * Declares demand persistence operations written by hand in JPA. They cover saving or merging with
 * audit stamps, producing the next protocol number, bulk updates of area and responsible, and a
 * search whose query is built at run time.
 */
package br.gov.torletix.sgctt.services.dao.demandas;

import br.gov.torletix.sgctt.demandas.Demanda;

import java.util.Date;
import java.util.List;

public interface CustomizedDemandaDAO {
  Demanda save(Demanda demanda, Integer idUsuario);
  Demanda merge(Demanda demanda, Integer idUsuario);

  String getNextProtocolo(Integer idEmpresa, String formato);
  int saveArea(Integer idEmpresa, Integer idDemanda, Integer idAreaEmpresa);
  int saveResponsavelArea(Integer idEmpresa, Integer idDemanda, Integer idResponsavelArea);

  /**
   * A null filter argument turns its condition off, and so does an empty list or string.
   * orderFields is a comma list of entity paths, each with an optional ASC or DESC.
   */
  List<Demanda> findAll(
          List<Integer> idEmpresa,
          String search,
          Integer idUsuario,
          Date datInicial,
          Date datFinal,
          List<Character> statusCodes,
          String orderFields,
          List<Integer> areasDemanda,
          List<Integer> objetivos,
          List<Integer> status,
          List<Integer> tipos,
          List<Integer> cidades,
          List<Integer> rodovias,
          Integer trecho,
          String usuario,
          Integer grupo,
          Integer publica
  );
}
