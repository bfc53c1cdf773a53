/*
 * Turns stored monitoring records of sixteen entity kinds into response DTOs, with one public
 * method per kind, inside a Spring component that holds no fields, so each call depends only on
 * its argument. Each of those methods takes the same path: return null for a null entity, create
 * an empty DTO, copy a shared block of fields, parse the programmed-intervention text into a
 * LocalDate, map the image list through a shared list helper, copy the attachment list into a new
 * ArrayList, then copy the fields of that kind, if any. Images go one by one through
 * toImagemResponseDTO, which reads file data from each image's linked Anexo through three small
 * null-guarded readers. Only two conversions change a value's type: the LocalDate parse and, in
 * the Oae mapper, enum ratings turned into ordinal numbers.
 */
package br.gov.torletix.sgctt.ativos.mappers;

import br.gov.torletix.sgctt.ativos.MonitoracaoAnexo;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagem;
import br.gov.torletix.sgctt.ativos.MonitoracaoImagemPK;
import br.gov.torletix.sgctt.ativos.MonitoracaoPavimento;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoDrenagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoEdificacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioAcessoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioCercaResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoFaixaDominioOcupacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoImagemResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoOaeResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoPavimentoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoEpsResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSinalizacaoVerticalResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSistemaEletricoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoSistemaIluminacaoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoTerraplenoResponseDTO;
import br.gov.torletix.sgctt.ativos.dto.monitoracoes.MonitoracaoTunelResponseDTO;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoDrenagem;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoEdificacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoOae;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTerrapleno;
import br.gov.torletix.sgctt.ativos.monitoracoes.MonitoracaoTunel;
import br.gov.torletix.sgctt.beans.Anexo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so it is injected wherever a MonitoracaoResponseMapper is required;
 * the class declares no fields, so nothing is kept or shared between calls and one instance can
 * serve every request.
 */
@Component
public class MonitoracaoResponseMapperImpl implements MonitoracaoResponseMapper {

    /**
     * Maps a MonitoracaoDrenagem by calling getters on the entity and passing each result to the
     * matching setter of a new DTO. Nothing copies fields automatically: when a field is added to
     * the entity and the DTO, a copy line has to be added here by hand, or the DTO keeps its
     * constructor default for it.
     */
    @Override
    public MonitoracaoDrenagemResponseDTO toDrenagemResponseDTO(MonitoracaoDrenagem entity) {
        // A null entity yields null rather than an empty DTO, so a caller that maps the result of
        // an optional lookup gets null back and must check it before reading any field.
        if ( entity == null ) {
            return null;
        }

        // The DTO is built through its no-argument constructor and filled only by the setters
        // below; a DTO field with no copy line keeps whatever value that constructor leaves.
        MonitoracaoDrenagemResponseDTO monitoracaoDrenagemResponseDTO = new MonitoracaoDrenagemResponseDTO();

        // From here to the KmFinalSnv line comes the block shared by all sixteen kind-specific
        // methods, in the same order in each. Values pass as the getter returns them, with no
        // conversion or validation, so an empty value on the entity reaches the setter as it is.
        monitoracaoDrenagemResponseDTO.setId( entity.getId() );
        monitoracaoDrenagemResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoDrenagemResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoDrenagemResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoDrenagemResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoDrenagemResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoDrenagemResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoDrenagemResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoDrenagemResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoDrenagemResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoDrenagemResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoDrenagemResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoDrenagemResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoDrenagemResponseDTO.setUf( entity.getUf() );
        monitoracaoDrenagemResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoDrenagemResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoDrenagemResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoDrenagemResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoDrenagemResponseDTO.setSentido( entity.getSentido() );
        monitoracaoDrenagemResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoDrenagemResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoDrenagemResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoDrenagemResponseDTO.setLargura( entity.getLargura() );
        monitoracaoDrenagemResponseDTO.setAltura( entity.getAltura() );
        monitoracaoDrenagemResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoDrenagemResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoDrenagemResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoDrenagemResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention date is the one shared field whose type changes: the entity
        // holds text, and the DTO receives a LocalDate. The null check skips parsing when the
        // entity has no value, which leaves the DTO field at its default instead of throwing
        // NullPointerException.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // LocalDate.parse expects the ISO local-date form, a four-digit year, two-digit month
            // and two-digit day joined by hyphens; text in another form, such as day first with
            // slashes, throws DateTimeParseException, which nothing here catches, so the mapping
            // of this record fails and no DTO is returned.
            monitoracaoDrenagemResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        // Unlike the programmed date just above, the maximum intervention date is passed without
        // parsing, so whatever type the entity holds for it goes straight to the DTO.
        monitoracaoDrenagemResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoDrenagemResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoDrenagemResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoDrenagemResponseDTO.setPista( entity.getPista() );
        monitoracaoDrenagemResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoDrenagemResponseDTO.setEmpresa( entity.getEmpresa() );
        // Elemento, Monitorador, Rodovia and Importacao are passed as the entity returns them and
        // are not turned into DTOs here, so the response carries those values exactly as the
        // entity holds them.
        monitoracaoDrenagemResponseDTO.setElemento( entity.getElemento() );
        monitoracaoDrenagemResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoDrenagemResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoDrenagemResponseDTO.setImportacao( entity.getImportacao() );
        // Images go through the shared list helper further down, which returns null for a null
        // list and otherwise one image DTO per entry, in the same order.
        monitoracaoDrenagemResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments are not turned into DTOs; the MonitoracaoAnexo objects themselves are placed
        // in the response list.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        // When the entity has no attachment list, setAnexos is not called at all, so the DTO keeps
        // its constructor default instead of receiving an explicit null.
        if ( list != null ) {
            // Copying into a new ArrayList gives the DTO its own list: adding or removing entries
            // on one side later does not change the other, though both lists refer to the same
            // MonitoracaoAnexo objects. An entity list of three attachments yields a DTO list of
            // size three holding those same three objects.
            monitoracaoDrenagemResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        // The Snv kilometre pair closes the shared block; every line after this one in the method
        // reads a field that only this kind has.
        monitoracaoDrenagemResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoDrenagemResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The MonitoracaoDrenagem-specific fields follow, each copied one to one. IdForma and
        // Forma are set by separate lines with no check between them, so the DTO reflects whatever
        // pairing the entity holds, even one where one is set and the other empty.
        monitoracaoDrenagemResponseDTO.setIdForma( entity.getIdForma() );
        monitoracaoDrenagemResponseDTO.setClassificacaoDrenagem( entity.getClassificacaoDrenagem() );
        monitoracaoDrenagemResponseDTO.setDirecaoCurso( entity.getDirecaoCurso() );
        monitoracaoDrenagemResponseDTO.setAmbiente( entity.getAmbiente() );
        monitoracaoDrenagemResponseDTO.setParametroOac( entity.getParametroOac() );
        monitoracaoDrenagemResponseDTO.setIndicadorClassificacaoRodovia( entity.getIndicadorClassificacaoRodovia() );
        // The two yearly conservation states are copied as stored; nothing here compares them with
        // EstadoConservacao or derives one from the other.
        monitoracaoDrenagemResponseDTO.setEstadoConservacaoAno1( entity.getEstadoConservacaoAno1() );
        monitoracaoDrenagemResponseDTO.setEstadoConservacaoAno2( entity.getEstadoConservacaoAno2() );
        monitoracaoDrenagemResponseDTO.setNecessitaAmpliacaoCapacidadeHidraulica( entity.getNecessitaAmpliacaoCapacidadeHidraulica() );
        monitoracaoDrenagemResponseDTO.setParametroAmpliacaoCapacidade( entity.getParametroAmpliacaoCapacidade() );
        monitoracaoDrenagemResponseDTO.setNecessidadeSegmentos( entity.getNecessidadeSegmentos() );
        monitoracaoDrenagemResponseDTO.setParametroSegmentosContinuos( entity.getParametroSegmentosContinuos() );
        monitoracaoDrenagemResponseDTO.setSigla( entity.getSigla() );
        monitoracaoDrenagemResponseDTO.setForma( entity.getForma() );

        // A new DTO comes back on each call, so two calls with the same entity give two distinct
        // objects that can be changed separately.
        return monitoracaoDrenagemResponseDTO;
    }

    /**
     * Maps a MonitoracaoSinalizacaoVertical with the same shared steps as toDrenagemResponseDTO,
     * then copies the Chapa and Suporte pairs and three numbered Pelicula groups.
     */
    @Override
    public MonitoracaoSinalizacaoVerticalResponseDTO toSinalizacaoVerticalResponseDTO(MonitoracaoSinalizacaoVertical entity) {
        // Same null rule as every mapper in this class: a missing record gives null, not an empty
        // response.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call, filled only through the setters below.
        MonitoracaoSinalizacaoVerticalResponseDTO monitoracaoSinalizacaoVerticalResponseDTO = new MonitoracaoSinalizacaoVerticalResponseDTO();

        // The shared block is repeated here line for line instead of being delegated to a common
        // routine, so a change to the common fields has to be made in all sixteen methods to keep
        // the responses consistent.
        monitoracaoSinalizacaoVerticalResponseDTO.setId( entity.getId() );
        monitoracaoSinalizacaoVerticalResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSinalizacaoVerticalResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSinalizacaoVerticalResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSinalizacaoVerticalResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSinalizacaoVerticalResponseDTO.setUf( entity.getUf() );
        monitoracaoSinalizacaoVerticalResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSinalizacaoVerticalResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSinalizacaoVerticalResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSinalizacaoVerticalResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSinalizacaoVerticalResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSinalizacaoVerticalResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSinalizacaoVerticalResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSinalizacaoVerticalResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSinalizacaoVerticalResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSinalizacaoVerticalResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present; an absent value leaves the
        // DTO field at its default.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Badly formed text throws DateTimeParseException from this line and aborts the
            // mapping of this record.
            monitoracaoSinalizacaoVerticalResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSinalizacaoVerticalResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSinalizacaoVerticalResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSinalizacaoVerticalResponseDTO.setPista( entity.getPista() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSinalizacaoVerticalResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSinalizacaoVerticalResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSinalizacaoVerticalResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSinalizacaoVerticalResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSinalizacaoVerticalResponseDTO.setImportacao( entity.getImportacao() );
        // Each MonitoracaoImagem becomes a MonitoracaoImagemResponseDTO through the shared helper;
        // a null image list stays null in the response.
        monitoracaoSinalizacaoVerticalResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments follow the same rule as in the other mappers: copied into a new list only
        // when the entity has one.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // A shallow copy: the list object is new but its elements are the entity's own
            // MonitoracaoAnexo instances.
            monitoracaoSinalizacaoVerticalResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSinalizacaoVerticalResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSinalizacaoVerticalResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // Vertical-specific values start here. The Chapa and Suporte pairs each carry a state and
        // an indicator, and both are copied as stored; the indicator is not recomputed from the
        // state.
        monitoracaoSinalizacaoVerticalResponseDTO.setClassificacaoSinalizacao( entity.getClassificacaoSinalizacao() );
        monitoracaoSinalizacaoVerticalResponseDTO.setEstadoChapa( entity.getEstadoChapa() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIndicadorEstadoChapa( entity.getIndicadorEstadoChapa() );
        monitoracaoSinalizacaoVerticalResponseDTO.setEstadoSuporte( entity.getEstadoSuporte() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIndicadorEstadoSuporte( entity.getIndicadorEstadoSuporte() );
        // ParametroAtendimentoPeliculas is passed as stored, not derived from the three Pelicula
        // groups that follow.
        monitoracaoSinalizacaoVerticalResponseDTO.setParametroAtendimentoPeliculas( entity.getParametroAtendimentoPeliculas() );
        // Three Pelicula groups follow, numbered 1 to 3, with the same six fields each: minimum
        // value, expected result, result, performance parameter, expected indicator and
        // classification indicator. Each group is copied separately, so an entity with only the
        // first group filled passes empty values for the other twelve setters.
        monitoracaoSinalizacaoVerticalResponseDTO.setValorMinimoPelicula1( entity.getValorMinimoPelicula1() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoPelicula1( entity.getResultadoEsperadoPelicula1() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoPelicula1( entity.getResultadoPelicula1() );
        monitoracaoSinalizacaoVerticalResponseDTO.setParametroDesempenhoPelicula1( entity.getParametroDesempenhoPelicula1() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoIndicadorPelicula1( entity.getResultadoEsperadoIndicadorPelicula1() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIndicadorClassificacaoPelicula1( entity.getIndicadorClassificacaoPelicula1() );
        // Second Pelicula group, same six fields as the first; nothing here compares a result with
        // its minimum.
        monitoracaoSinalizacaoVerticalResponseDTO.setValorMinimoPelicula2( entity.getValorMinimoPelicula2() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoPelicula2( entity.getResultadoEsperadoPelicula2() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoPelicula2( entity.getResultadoPelicula2() );
        monitoracaoSinalizacaoVerticalResponseDTO.setParametroDesempenhoPelicula2( entity.getParametroDesempenhoPelicula2() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoIndicadorPelicula2( entity.getResultadoEsperadoIndicadorPelicula2() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIndicadorClassificacaoPelicula2( entity.getIndicadorClassificacaoPelicula2() );
        // Third Pelicula group, the last of the eighteen per-film values; the method copies them
        // all in fixed order.
        monitoracaoSinalizacaoVerticalResponseDTO.setValorMinimoPelicula3( entity.getValorMinimoPelicula3() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoPelicula3( entity.getResultadoEsperadoPelicula3() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoPelicula3( entity.getResultadoPelicula3() );
        monitoracaoSinalizacaoVerticalResponseDTO.setParametroDesempenhoPelicula3( entity.getParametroDesempenhoPelicula3() );
        monitoracaoSinalizacaoVerticalResponseDTO.setResultadoEsperadoIndicadorPelicula3( entity.getResultadoEsperadoIndicadorPelicula3() );
        monitoracaoSinalizacaoVerticalResponseDTO.setIndicadorClassificacaoPelicula3( entity.getIndicadorClassificacaoPelicula3() );

        // The finished vertical-signal DTO is returned to the caller.
        return monitoracaoSinalizacaoVerticalResponseDTO;
    }

    /**
     * Maps a MonitoracaoSinalizacaoEps; after the shared block it copies four Eps values: a
     * general state parameter, an anchoring state with its parameter, and a reflector parameter.
     */
    @Override
    public MonitoracaoSinalizacaoEpsResponseDTO toSinalizacaoEpsResponseDTO(MonitoracaoSinalizacaoEps entity) {
        // Null entity, null result; no DTO is created.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSinalizacaoEpsResponseDTO monitoracaoSinalizacaoEpsResponseDTO = new MonitoracaoSinalizacaoEpsResponseDTO();

        // Shared block, identical in content and order to the one in toDrenagemResponseDTO.
        monitoracaoSinalizacaoEpsResponseDTO.setId( entity.getId() );
        monitoracaoSinalizacaoEpsResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSinalizacaoEpsResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSinalizacaoEpsResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSinalizacaoEpsResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSinalizacaoEpsResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSinalizacaoEpsResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSinalizacaoEpsResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSinalizacaoEpsResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSinalizacaoEpsResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSinalizacaoEpsResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSinalizacaoEpsResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSinalizacaoEpsResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSinalizacaoEpsResponseDTO.setUf( entity.getUf() );
        monitoracaoSinalizacaoEpsResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSinalizacaoEpsResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSinalizacaoEpsResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSinalizacaoEpsResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSinalizacaoEpsResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSinalizacaoEpsResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSinalizacaoEpsResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSinalizacaoEpsResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSinalizacaoEpsResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSinalizacaoEpsResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSinalizacaoEpsResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSinalizacaoEpsResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSinalizacaoEpsResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSinalizacaoEpsResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only if present, with the same ISO date rule
        // as the other mappers.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure propagates as DateTimeParseException and no Eps DTO is returned.
            monitoracaoSinalizacaoEpsResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSinalizacaoEpsResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSinalizacaoEpsResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSinalizacaoEpsResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSinalizacaoEpsResponseDTO.setPista( entity.getPista() );
        monitoracaoSinalizacaoEpsResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSinalizacaoEpsResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSinalizacaoEpsResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSinalizacaoEpsResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSinalizacaoEpsResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSinalizacaoEpsResponseDTO.setImportacao( entity.getImportacao() );
        // The image list is rebuilt by the helper, one DTO per image; null stays null.
        monitoracaoSinalizacaoEpsResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments are copied only when the entity has a list; otherwise the DTO keeps its
        // default.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, same MonitoracaoAnexo objects.
            monitoracaoSinalizacaoEpsResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSinalizacaoEpsResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSinalizacaoEpsResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The Eps-specific values are copied one to one; ParametroEstadoGeral is not derived from
        // the anchoring or reflector values.
        monitoracaoSinalizacaoEpsResponseDTO.setParametroEstadoGeral( entity.getParametroEstadoGeral() );
        monitoracaoSinalizacaoEpsResponseDTO.setEstadoAncoragemEps( entity.getEstadoAncoragemEps() );
        monitoracaoSinalizacaoEpsResponseDTO.setParametroAncoragemEps( entity.getParametroAncoragemEps() );
        monitoracaoSinalizacaoEpsResponseDTO.setParametroRefletoresEps( entity.getParametroRefletoresEps() );

        // The Eps DTO is returned.
        return monitoracaoSinalizacaoEpsResponseDTO;
    }

    /**
     * Maps a MonitoracaoSinalizacaoHorizontalMarcaViaria; after the shared block it adds only
     * three values: a minimum, an average and a compliance parameter.
     */
    @Override
    public MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO toSinalizacaoHorizontalMarcaViariaResponseDTO(MonitoracaoSinalizacaoHorizontalMarcaViaria entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO = new MonitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO();

        // Shared block, in the same order as the other mappers.
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setId( entity.getId() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setUf( entity.getUf() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // Parse only when the programmed intervention text is present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Text not in ISO form throws DateTimeParseException here.
            monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setPista( entity.getPista() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setImportacao( entity.getImportacao() );
        // One image DTO per image, in order, through the helper.
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied into a new list only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // The copy shares the MonitoracaoAnexo elements with the entity.
            monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // MinimoMarca, MediaMarca and ParametroAtendimentoMarca are copied as stored; the mapper
        // does not compare the average with the minimum or work out the parameter from them.
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setMinimoMarca( entity.getMinimoMarca() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setMediaMarca( entity.getMediaMarca() );
        monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO.setParametroAtendimentoMarca( entity.getParametroAtendimentoMarca() );

        // The road-marking DTO is returned.
        return monitoracaoSinalizacaoHorizontalMarcaViariaResponseDTO;
    }

    /**
     * Maps a MonitoracaoSinalizacaoHorizontalTachaTachao; after the shared block it copies an
     * overall performance parameter and five groups of five values.
     */
    @Override
    public MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO toSinalizacaoHorizontalTachaTachaoResponseDTO(MonitoracaoSinalizacaoHorizontalTachaTachao entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO = new MonitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setId( entity.getId() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setUf( entity.getUf() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure ends the mapping with DateTimeParseException.
            monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setPista( entity.getPista() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper, order kept.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when the entity has a list.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list object, shared MonitoracaoAnexo elements.
            monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // ParametroDesempenhoTacha is the overall value and is copied as stored, not derived from
        // the group values below.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoTacha( entity.getParametroDesempenhoTacha() );
        // Five groups follow, BordoEsquerdo, BordoDireito, Eixo1, Eixo2 and Eixo3, each passing
        // Aparencia, Corpo, Lente, Fixacao and a ParametroDesempenho: 25 setters in all, none
        // computed from the others.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAparenciaBordoEsquerdo( entity.getAparenciaBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setCorpoBordoEsquerdo( entity.getCorpoBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLenteBordoEsquerdo( entity.getLenteBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFixacaoBordoEsquerdo( entity.getFixacaoBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoBE( entity.getParametroDesempenhoBE() );
        // BordoDireito group, same five fields as BordoEsquerdo; its parameter setter is named
        // with the BD suffix.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAparenciaBordoDireito( entity.getAparenciaBordoDireito() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setCorpoBordoDireito( entity.getCorpoBordoDireito() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLenteBordoDireito( entity.getLenteBordoDireito() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFixacaoBordoDireito( entity.getFixacaoBordoDireito() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoBD( entity.getParametroDesempenhoBD() );
        // The three Eixo groups repeat the same five fields, numbered 1 to 3.
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAparenciaEixo1( entity.getAparenciaEixo1() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setCorpoEixo1( entity.getCorpoEixo1() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLenteEixo1( entity.getLenteEixo1() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFixacaoEixo1( entity.getFixacaoEixo1() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoEixo1( entity.getParametroDesempenhoEixo1() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAparenciaEixo2( entity.getAparenciaEixo2() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setCorpoEixo2( entity.getCorpoEixo2() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLenteEixo2( entity.getLenteEixo2() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFixacaoEixo2( entity.getFixacaoEixo2() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoEixo2( entity.getParametroDesempenhoEixo2() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setAparenciaEixo3( entity.getAparenciaEixo3() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setCorpoEixo3( entity.getCorpoEixo3() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setLenteEixo3( entity.getLenteEixo3() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setFixacaoEixo3( entity.getFixacaoEixo3() );
        monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO.setParametroDesempenhoEixo3( entity.getParametroDesempenhoEixo3() );

        // The TachaTachao DTO is returned.
        return monitoracaoSinalizacaoHorizontalTachaTachaoResponseDTO;
    }

    /**
     * Maps a MonitoracaoSinalizacaoHorizontalLongitudinal; after the shared block it copies two
     * overall values and six groups of six readings.
     */
    @Override
    public MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO toSinalizacaoHorizontalLongitudinalResponseDTO(MonitoracaoSinalizacaoHorizontalLongitudinal entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO = new MonitoracaoSinalizacaoHorizontalLongitudinalResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setId( entity.getId() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setUf( entity.getUf() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException and no DTO is returned.
            monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setPista( entity.getPista() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // The copy holds the entity's own MonitoracaoAnexo objects.
            monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The overall compliance parameter and classification indicator are copied as stored, not
        // derived from the groups below.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroAtendimentoBordosEixos( entity.getParametroAtendimentoBordosEixos() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setIndicadorClassificacaoSinalizacao( entity.getIndicadorClassificacaoSinalizacao() );
        // Six groups follow, BordoEsquerdo, BordoDireito and Eixo1 to Eixo4, each with a minimum,
        // three station results, an average and a parameter. Media is copied, not computed: for
        // station results 10, 20 and 30 the DTO shows whatever Media the entity stores, not a
        // value of 20 worked out here.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoBordoEsquerdo( entity.getMinimoBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1BE( entity.getResultadoEstacao1BE() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2BE( entity.getResultadoEstacao2BE() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3BE( entity.getResultadoEstacao3BE() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaBordoEsquerdo( entity.getMediaBordoEsquerdo() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroBE( entity.getParametroRetroBE() );
        // BordoDireito group, same six fields as BordoEsquerdo.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoBordoDireito( entity.getMinimoBordoDireito() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1BD( entity.getResultadoEstacao1BD() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2BD( entity.getResultadoEstacao2BD() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3BD( entity.getResultadoEstacao3BD() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaBordoDireito( entity.getMediaBordoDireito() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroBD( entity.getParametroRetroBD() );
        // The four Eixo groups repeat the six-field layout, numbered 1 to 4, for 36 group values
        // in the method overall.
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoEixo1( entity.getMinimoEixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1Eixo1( entity.getResultadoEstacao1Eixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2Eixo1( entity.getResultadoEstacao2Eixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3Eixo1( entity.getResultadoEstacao3Eixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaEixo1( entity.getMediaEixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroEixo1( entity.getParametroRetroEixo1() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoEixo2( entity.getMinimoEixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1Eixo2( entity.getResultadoEstacao1Eixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2Eixo2( entity.getResultadoEstacao2Eixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3Eixo2( entity.getResultadoEstacao3Eixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaEixo2( entity.getMediaEixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroEixo2( entity.getParametroRetroEixo2() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoEixo3( entity.getMinimoEixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1Eixo3( entity.getResultadoEstacao1Eixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2Eixo3( entity.getResultadoEstacao2Eixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3Eixo3( entity.getResultadoEstacao3Eixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaEixo3( entity.getMediaEixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroEixo3( entity.getParametroRetroEixo3() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMinimoEixo4( entity.getMinimoEixo4() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao1Eixo4( entity.getResultadoEstacao1Eixo4() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao2Eixo4( entity.getResultadoEstacao2Eixo4() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setResultadoEstacao3Eixo4( entity.getResultadoEstacao3Eixo4() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setMediaEixo4( entity.getMediaEixo4() );
        monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO.setParametroRetroEixo4( entity.getParametroRetroEixo4() );

        // The longitudinal DTO is returned.
        return monitoracaoSinalizacaoHorizontalLongitudinalResponseDTO;
    }

    /**
     * Maps a MonitoracaoEdificacao; after the shared block it copies three counts, parameters, two
     * yearly states, a NBR9050 pair and twenty-four Anomalia values.
     */
    @Override
    public MonitoracaoEdificacaoResponseDTO toEdificacaoResponseDTO(MonitoracaoEdificacao entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoEdificacaoResponseDTO monitoracaoEdificacaoResponseDTO = new MonitoracaoEdificacaoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoEdificacaoResponseDTO.setId( entity.getId() );
        monitoracaoEdificacaoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoEdificacaoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoEdificacaoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoEdificacaoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoEdificacaoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoEdificacaoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoEdificacaoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoEdificacaoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoEdificacaoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoEdificacaoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoEdificacaoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoEdificacaoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoEdificacaoResponseDTO.setUf( entity.getUf() );
        monitoracaoEdificacaoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoEdificacaoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoEdificacaoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoEdificacaoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoEdificacaoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoEdificacaoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoEdificacaoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoEdificacaoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoEdificacaoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoEdificacaoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoEdificacaoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoEdificacaoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoEdificacaoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoEdificacaoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure raises DateTimeParseException here.
            monitoracaoEdificacaoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoEdificacaoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoEdificacaoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoEdificacaoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoEdificacaoResponseDTO.setPista( entity.getPista() );
        monitoracaoEdificacaoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoEdificacaoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoEdificacaoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoEdificacaoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoEdificacaoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoEdificacaoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoEdificacaoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared elements.
            monitoracaoEdificacaoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoEdificacaoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoEdificacaoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The three QtdAnomalias counts are copied as stored, not counted from the Anomalia fields
        // below; an entity holding counts 2, 1 and 0 passes those numbers even if the individual
        // fields show something else.
        monitoracaoEdificacaoResponseDTO.setQtdAnomaliasPequenas( entity.getQtdAnomaliasPequenas() );
        monitoracaoEdificacaoResponseDTO.setQtdAnomaliasMedias( entity.getQtdAnomaliasMedias() );
        monitoracaoEdificacaoResponseDTO.setQtdAnomaliasAltas( entity.getQtdAnomaliasAltas() );
        monitoracaoEdificacaoResponseDTO.setParametroEdificacao( entity.getParametroEdificacao() );
        monitoracaoEdificacaoResponseDTO.setEstadoConservacaoAno1( entity.getEstadoConservacaoAno1() );
        monitoracaoEdificacaoResponseDTO.setEstadoConservacaoAno2( entity.getEstadoConservacaoAno2() );
        // AtendimentoNBR9050 and its parameter are set by separate lines with no check that they
        // agree.
        monitoracaoEdificacaoResponseDTO.setAtendimentoNBR9050( entity.getAtendimentoNBR9050() );
        monitoracaoEdificacaoResponseDTO.setParametroAtendimentoNBR9050( entity.getParametroAtendimentoNBR9050() );
        // Twenty-four Anomalia fields follow, one setter each, copied one to one in fixed order; a
        // new item has to be added both to the DTO and here.
        monitoracaoEdificacaoResponseDTO.setAnomaliaFundacoesEstruturas( entity.getAnomaliaFundacoesEstruturas() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaRevestimentoPiso( entity.getAnomaliaRevestimentoPiso() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaRevestimentoAzulejo( entity.getAnomaliaRevestimentoAzulejo() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaCalcada( entity.getAnomaliaCalcada() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaParedeExterna( entity.getAnomaliaParedeExterna() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaParedeInterna( entity.getAnomaliaParedeInterna() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaEstruturaMetalica( entity.getAnomaliaEstruturaMetalica() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaCoberturaForro( entity.getAnomaliaCoberturaForro() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaClimatizacao( entity.getAnomaliaClimatizacao() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaPortas( entity.getAnomaliaPortas() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaJanelas( entity.getAnomaliaJanelas() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaIluminacao( entity.getAnomaliaIluminacao() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaInstalacaoEletrica( entity.getAnomaliaInstalacaoEletrica() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaInstalacaoHidrossanitariaPia( entity.getAnomaliaInstalacaoHidrossanitariaPia() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaInstalacaoHidrossanitariaVaso( entity.getAnomaliaInstalacaoHidrossanitariaVaso() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaInstalacaoHidrossanitariaTorneira( entity.getAnomaliaInstalacaoHidrossanitariaTorneira() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaPaisagismo( entity.getAnomaliaPaisagismo() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaCaixaDagua( entity.getAnomaliaCaixaDagua() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaInstalacaoTelefonia( entity.getAnomaliaInstalacaoTelefonia() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaPinturaExterna( entity.getAnomaliaPinturaExterna() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaPinturaInterna( entity.getAnomaliaPinturaInterna() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaSpda( entity.getAnomaliaSpda() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaCercasAlambrados( entity.getAnomaliaCercasAlambrados() );
        monitoracaoEdificacaoResponseDTO.setAnomaliaUtilidades( entity.getAnomaliaUtilidades() );

        // The Edificacao DTO is returned.
        return monitoracaoEdificacaoResponseDTO;
    }

    /**
     * Maps a MonitoracaoTerrapleno; after the shared block it copies measurements, three
     * parameters, two yearly states, six identifiers and the six values that pair with them.
     */
    @Override
    public MonitoracaoTerraplenoResponseDTO toTerraplenoResponseDTO(MonitoracaoTerrapleno entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoTerraplenoResponseDTO monitoracaoTerraplenoResponseDTO = new MonitoracaoTerraplenoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoTerraplenoResponseDTO.setId( entity.getId() );
        monitoracaoTerraplenoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoTerraplenoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoTerraplenoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoTerraplenoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoTerraplenoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoTerraplenoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoTerraplenoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoTerraplenoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoTerraplenoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoTerraplenoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoTerraplenoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoTerraplenoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoTerraplenoResponseDTO.setUf( entity.getUf() );
        monitoracaoTerraplenoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoTerraplenoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoTerraplenoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoTerraplenoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoTerraplenoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoTerraplenoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoTerraplenoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoTerraplenoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoTerraplenoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoTerraplenoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoTerraplenoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoTerraplenoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoTerraplenoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoTerraplenoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException from here.
            monitoracaoTerraplenoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoTerraplenoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoTerraplenoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoTerraplenoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoTerraplenoResponseDTO.setPista( entity.getPista() );
        monitoracaoTerraplenoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoTerraplenoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoTerraplenoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoTerraplenoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoTerraplenoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoTerraplenoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoTerraplenoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared MonitoracaoAnexo elements.
            monitoracaoTerraplenoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoTerraplenoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoTerraplenoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // Inclinacao and DistanciaAcostamento are copied as stored; the three parameters after
        // them are not computed from these measurements here.
        monitoracaoTerraplenoResponseDTO.setInclinacao( entity.getInclinacao() );
        monitoracaoTerraplenoResponseDTO.setDistanciaAcostamento( entity.getDistanciaAcostamento() );
        monitoracaoTerraplenoResponseDTO.setParametroTerraplenoMapeado( entity.getParametroTerraplenoMapeado() );
        monitoracaoTerraplenoResponseDTO.setParametroEstruturaInstavel( entity.getParametroEstruturaInstavel() );
        monitoracaoTerraplenoResponseDTO.setParametroNivelRisco( entity.getParametroNivelRisco() );
        monitoracaoTerraplenoResponseDTO.setEstadoConservacaoAno1( entity.getEstadoConservacaoAno1() );
        monitoracaoTerraplenoResponseDTO.setEstadoConservacaoAno2( entity.getEstadoConservacaoAno2() );
        // Six Id fields, IdTipoInstabilizacao through IdCondicaoDrenagemSubterranea, are copied
        // here, and their matching values without the Id prefix are copied at the end. The two
        // halves are set independently, so nothing checks that each id agrees with its paired
        // value.
        monitoracaoTerraplenoResponseDTO.setIdTipoInstabilizacao( entity.getIdTipoInstabilizacao() );
        monitoracaoTerraplenoResponseDTO.setIdPresencaAgua( entity.getIdPresencaAgua() );
        monitoracaoTerraplenoResponseDTO.setIdDrenagemSuperficial( entity.getIdDrenagemSuperficial() );
        monitoracaoTerraplenoResponseDTO.setIdCondicaoDrenagemSuperficial( entity.getIdCondicaoDrenagemSuperficial() );
        monitoracaoTerraplenoResponseDTO.setIdDrenagemSubterranea( entity.getIdDrenagemSubterranea() );
        monitoracaoTerraplenoResponseDTO.setIdCondicaoDrenagemSubterranea( entity.getIdCondicaoDrenagemSubterranea() );
        monitoracaoTerraplenoResponseDTO.setMaterialResultanteDeslizamento( entity.getMaterialResultanteDeslizamento() );
        monitoracaoTerraplenoResponseDTO.setPassivoAmbiental( entity.getPassivoAmbiental() );
        // The six values paired with the Id fields above, in the same order as those ids.
        monitoracaoTerraplenoResponseDTO.setTipoInstabilizacao( entity.getTipoInstabilizacao() );
        monitoracaoTerraplenoResponseDTO.setPresencaAgua( entity.getPresencaAgua() );
        monitoracaoTerraplenoResponseDTO.setDrenagemSuperficial( entity.getDrenagemSuperficial() );
        monitoracaoTerraplenoResponseDTO.setCondicaoDrenagemSuperficial( entity.getCondicaoDrenagemSuperficial() );
        monitoracaoTerraplenoResponseDTO.setDrenagemSubterranea( entity.getDrenagemSubterranea() );
        monitoracaoTerraplenoResponseDTO.setCondicaoDrenagemSubterranea( entity.getCondicaoDrenagemSubterranea() );

        // The Terrapleno DTO is returned.
        return monitoracaoTerraplenoResponseDTO;
    }

    /**
     * Maps a MonitoracaoOae; after the shared block it copies inspection data and turns each Nota
     * enum rating into its ordinal number, the one place in this class where an enum changes type.
     */
    @Override
    public MonitoracaoOaeResponseDTO toOaeResponseDTO(MonitoracaoOae entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoOaeResponseDTO monitoracaoOaeResponseDTO = new MonitoracaoOaeResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoOaeResponseDTO.setId( entity.getId() );
        monitoracaoOaeResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoOaeResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoOaeResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoOaeResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoOaeResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoOaeResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoOaeResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoOaeResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoOaeResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoOaeResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoOaeResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoOaeResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoOaeResponseDTO.setUf( entity.getUf() );
        monitoracaoOaeResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoOaeResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoOaeResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoOaeResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoOaeResponseDTO.setSentido( entity.getSentido() );
        monitoracaoOaeResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoOaeResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoOaeResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoOaeResponseDTO.setLargura( entity.getLargura() );
        monitoracaoOaeResponseDTO.setAltura( entity.getAltura() );
        monitoracaoOaeResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoOaeResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoOaeResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoOaeResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure raises DateTimeParseException and no Oae DTO is returned.
            monitoracaoOaeResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoOaeResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoOaeResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoOaeResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoOaeResponseDTO.setPista( entity.getPista() );
        monitoracaoOaeResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoOaeResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoOaeResponseDTO.setElemento( entity.getElemento() );
        monitoracaoOaeResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoOaeResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoOaeResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoOaeResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, same MonitoracaoAnexo objects.
            monitoracaoOaeResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoOaeResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoOaeResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // Inspection type, planned capacity increase, its year and ParametroTremTipo are copied as
        // stored.
        monitoracaoOaeResponseDTO.setTipoInspecao( entity.getTipoInspecao() );
        monitoracaoOaeResponseDTO.setAmpliacaoCapacidadePrevista( entity.getAmpliacaoCapacidadePrevista() );
        monitoracaoOaeResponseDTO.setAnoPrevistoAmpliacao( entity.getAnoPrevistoAmpliacao() );
        monitoracaoOaeResponseDTO.setParametroTremTipo( entity.getParametroTremTipo() );
        // Each Nota rating is an enum on the entity and is sent as its ordinal, the zero-based
        // position of the constant in its enum declaration: the first constant becomes 0, the
        // third becomes 2. Reordering or inserting constants in that enum shifts the numbers sent
        // from here. A null rating skips the setter rather than calling ordinal() on null.
        if ( entity.getNotaLaje() != null ) {
            monitoracaoOaeResponseDTO.setNotaLaje( entity.getNotaLaje().ordinal() );
        }
        // Same ordinal conversion and null skip for the main girder rating.
        if ( entity.getNotaVigamentoPrincipal() != null ) {
            monitoracaoOaeResponseDTO.setNotaVigamentoPrincipal( entity.getNotaVigamentoPrincipal().ordinal() );
        }
        // Same for the infrastructure rating.
        if ( entity.getNotaInfraestrutura() != null ) {
            monitoracaoOaeResponseDTO.setNotaInfraestrutura( entity.getNotaInfraestrutura().ordinal() );
        }
        // Same for the mesostructure rating.
        if ( entity.getNotaMesoestrutura() != null ) {
            monitoracaoOaeResponseDTO.setNotaMesoestrutura( entity.getNotaMesoestrutura().ordinal() );
        }
        // Same for the access lane rating.
        if ( entity.getNotaPistaAcesso() != null ) {
            monitoracaoOaeResponseDTO.setNotaPistaAcesso( entity.getNotaPistaAcesso().ordinal() );
        }
        // Same for the concession-year rating.
        if ( entity.getNotaAnoConcessao() != null ) {
            monitoracaoOaeResponseDTO.setNotaAnoConcessao( entity.getNotaAnoConcessao().ordinal() );
        }
        // ParametroOae and the road classification indicator are copied as stored, not worked out
        // from the ordinals above.
        monitoracaoOaeResponseDTO.setParametroOae( entity.getParametroOae() );
        monitoracaoOaeResponseDTO.setIndicadorClassificacaoRodovia( entity.getIndicadorClassificacaoRodovia() );
        // The two yearly Nota values use the same ordinal conversion and null skip as the
        // component ratings.
        if ( entity.getNotaOaeAno1() != null ) {
            monitoracaoOaeResponseDTO.setNotaOaeAno1( entity.getNotaOaeAno1().ordinal() );
        }
        if ( entity.getNotaOaeAno2() != null ) {
            monitoracaoOaeResponseDTO.setNotaOaeAno2( entity.getNotaOaeAno2().ordinal() );
        }
        // The remaining values, from the settlement readings to the Presenca values, are copied as
        // stored; each Id field and its value without the prefix are set by separate lines, with
        // no check that they agree.
        monitoracaoOaeResponseDTO.setRecalqueMaximoEncontro1( entity.getRecalqueMaximoEncontro1() );
        monitoracaoOaeResponseDTO.setRecalqueMaximoEncontro2( entity.getRecalqueMaximoEncontro2() );
        monitoracaoOaeResponseDTO.setParametroRecalqueMaximo( entity.getParametroRecalqueMaximo() );
        monitoracaoOaeResponseDTO.setJuntasDilatacaoBoasCondicoes( entity.getJuntasDilatacaoBoasCondicoes() );
        monitoracaoOaeResponseDTO.setParametroCondicaoJuntaDilatacao( entity.getParametroCondicaoJuntaDilatacao() );
        monitoracaoOaeResponseDTO.setAparelhoApoioBoasCondicoes( entity.getAparelhoApoioBoasCondicoes() );
        monitoracaoOaeResponseDTO.setParametroVidaUtilAparelhoApoio( entity.getParametroVidaUtilAparelhoApoio() );
        monitoracaoOaeResponseDTO.setIdCondicaoGuardaCorpo( entity.getIdCondicaoGuardaCorpo() );
        monitoracaoOaeResponseDTO.setIdCondicaoDrenagem( entity.getIdCondicaoDrenagem() );
        monitoracaoOaeResponseDTO.setIdPresencaPlacaGabarito( entity.getIdPresencaPlacaGabarito() );
        // DatUltimaInspecaoEspecial is passed without parsing, unlike DatProgramadaIntervencao in
        // the shared block.
        monitoracaoOaeResponseDTO.setDatUltimaInspecaoEspecial( entity.getDatUltimaInspecaoEspecial() );
        monitoracaoOaeResponseDTO.setCondicaoGuardaCorpo( entity.getCondicaoGuardaCorpo() );
        monitoracaoOaeResponseDTO.setCondicaoDrenagem( entity.getCondicaoDrenagem() );
        monitoracaoOaeResponseDTO.setPresencaPlacaGabarito( entity.getPresencaPlacaGabarito() );

        // The Oae DTO is returned.
        return monitoracaoOaeResponseDTO;
    }

    /**
     * Maps a MonitoracaoPavimento, imported from the ativos package rather than
     * ativos.monitoracoes like the other entities; only the shared block is copied, so this method
     * adds no kind-specific values to the DTO.
     */
    @Override
    public MonitoracaoPavimentoResponseDTO toPavimentoResponseDTO(MonitoracaoPavimento entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoPavimentoResponseDTO monitoracaoPavimentoResponseDTO = new MonitoracaoPavimentoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoPavimentoResponseDTO.setId( entity.getId() );
        monitoracaoPavimentoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoPavimentoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoPavimentoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoPavimentoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoPavimentoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoPavimentoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoPavimentoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoPavimentoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoPavimentoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoPavimentoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoPavimentoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoPavimentoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoPavimentoResponseDTO.setUf( entity.getUf() );
        monitoracaoPavimentoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoPavimentoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoPavimentoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoPavimentoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoPavimentoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoPavimentoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoPavimentoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoPavimentoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoPavimentoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoPavimentoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoPavimentoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoPavimentoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoPavimentoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoPavimentoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException here.
            monitoracaoPavimentoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoPavimentoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoPavimentoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoPavimentoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoPavimentoResponseDTO.setPista( entity.getPista() );
        monitoracaoPavimentoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoPavimentoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoPavimentoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoPavimentoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoPavimentoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoPavimentoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoPavimentoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared elements.
            monitoracaoPavimentoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        // The mapping ends with the Snv pair; no further getter of MonitoracaoPavimento is read.
        monitoracaoPavimentoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoPavimentoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );

        // The Pavimento DTO is returned.
        return monitoracaoPavimentoResponseDTO;
    }

    /**
     * Maps a MonitoracaoFaixaDominioAcesso; after the shared block it copies traffic, surfacing,
     * regularisation, notification and city values.
     */
    @Override
    public MonitoracaoFaixaDominioAcessoResponseDTO toFaixaDominioAcessoResponseDTO(MonitoracaoFaixaDominioAcesso entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoFaixaDominioAcessoResponseDTO monitoracaoFaixaDominioAcessoResponseDTO = new MonitoracaoFaixaDominioAcessoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoFaixaDominioAcessoResponseDTO.setId( entity.getId() );
        monitoracaoFaixaDominioAcessoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoFaixaDominioAcessoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoFaixaDominioAcessoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoFaixaDominioAcessoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoFaixaDominioAcessoResponseDTO.setUf( entity.getUf() );
        monitoracaoFaixaDominioAcessoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoFaixaDominioAcessoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoFaixaDominioAcessoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoFaixaDominioAcessoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoFaixaDominioAcessoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoFaixaDominioAcessoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoFaixaDominioAcessoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoFaixaDominioAcessoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoFaixaDominioAcessoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure raises DateTimeParseException from here.
            monitoracaoFaixaDominioAcessoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoFaixaDominioAcessoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoFaixaDominioAcessoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoFaixaDominioAcessoResponseDTO.setPista( entity.getPista() );
        monitoracaoFaixaDominioAcessoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoFaixaDominioAcessoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoFaixaDominioAcessoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoFaixaDominioAcessoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoFaixaDominioAcessoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoFaixaDominioAcessoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoFaixaDominioAcessoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, same MonitoracaoAnexo objects.
            monitoracaoFaixaDominioAcessoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoFaixaDominioAcessoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoFaixaDominioAcessoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // Kind-specific values start here and are copied one to one; the two yearly situations are
        // not derived from ParametroRegularizacaoAcesso or from each other.
        monitoracaoFaixaDominioAcessoResponseDTO.setVolumeDiario( entity.getVolumeDiario() );
        monitoracaoFaixaDominioAcessoResponseDTO.setTipoRevestimento( entity.getTipoRevestimento() );
        monitoracaoFaixaDominioAcessoResponseDTO.setParametroRegularizacaoAcesso( entity.getParametroRegularizacaoAcesso() );
        monitoracaoFaixaDominioAcessoResponseDTO.setSituacaoAcessoAno1( entity.getSituacaoAcessoAno1() );
        monitoracaoFaixaDominioAcessoResponseDTO.setSituacaoAcessoAno2( entity.getSituacaoAcessoAno2() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAnoPrevisaoRegularizacao( entity.getAnoPrevisaoRegularizacao() );
        // IdCidade is set here and Cidade at the end of the method, separately, with no check that
        // they match.
        monitoracaoFaixaDominioAcessoResponseDTO.setIdCidade( entity.getIdCidade() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAcaoTomar( entity.getAcaoTomar() );
        // PrimeiraNotificacao and UltimaNotificacao are passed without parsing or ordering checks.
        monitoracaoFaixaDominioAcessoResponseDTO.setPrimeiraNotificacao( entity.getPrimeiraNotificacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setUltimaNotificacao( entity.getUltimaNotificacao() );
        monitoracaoFaixaDominioAcessoResponseDTO.setAcessoJudicializado( entity.getAcessoJudicializado() );
        monitoracaoFaixaDominioAcessoResponseDTO.setCidade( entity.getCidade() );

        // The access DTO is returned.
        return monitoracaoFaixaDominioAcessoResponseDTO;
    }

    /**
     * Maps a MonitoracaoFaixaDominioCerca; after the shared block it copies a parameter, two
     * yearly identifications and CondicaoAceiro.
     */
    @Override
    public MonitoracaoFaixaDominioCercaResponseDTO toFaixaDominioCercaResponseDTO(MonitoracaoFaixaDominioCerca entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoFaixaDominioCercaResponseDTO monitoracaoFaixaDominioCercaResponseDTO = new MonitoracaoFaixaDominioCercaResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoFaixaDominioCercaResponseDTO.setId( entity.getId() );
        monitoracaoFaixaDominioCercaResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoFaixaDominioCercaResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoFaixaDominioCercaResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoFaixaDominioCercaResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoFaixaDominioCercaResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoFaixaDominioCercaResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoFaixaDominioCercaResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoFaixaDominioCercaResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoFaixaDominioCercaResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoFaixaDominioCercaResponseDTO.setUf( entity.getUf() );
        monitoracaoFaixaDominioCercaResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoFaixaDominioCercaResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoFaixaDominioCercaResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoFaixaDominioCercaResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoFaixaDominioCercaResponseDTO.setSentido( entity.getSentido() );
        monitoracaoFaixaDominioCercaResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoFaixaDominioCercaResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoFaixaDominioCercaResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoFaixaDominioCercaResponseDTO.setLargura( entity.getLargura() );
        monitoracaoFaixaDominioCercaResponseDTO.setAltura( entity.getAltura() );
        monitoracaoFaixaDominioCercaResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoFaixaDominioCercaResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoFaixaDominioCercaResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException here.
            monitoracaoFaixaDominioCercaResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoFaixaDominioCercaResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoFaixaDominioCercaResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoFaixaDominioCercaResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoFaixaDominioCercaResponseDTO.setPista( entity.getPista() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoFaixaDominioCercaResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoFaixaDominioCercaResponseDTO.setElemento( entity.getElemento() );
        monitoracaoFaixaDominioCercaResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoFaixaDominioCercaResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoFaixaDominioCercaResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoFaixaDominioCercaResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared elements.
            monitoracaoFaixaDominioCercaResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoFaixaDominioCercaResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoFaixaDominioCercaResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The four fence values are copied as stored; ParametroCerca is not worked out from the
        // yearly identifications.
        monitoracaoFaixaDominioCercaResponseDTO.setParametroCerca( entity.getParametroCerca() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdentificacaoCercaAno1( entity.getIdentificacaoCercaAno1() );
        monitoracaoFaixaDominioCercaResponseDTO.setIdentificacaoCercaAno2( entity.getIdentificacaoCercaAno2() );
        monitoracaoFaixaDominioCercaResponseDTO.setCondicaoAceiro( entity.getCondicaoAceiro() );

        // The Cerca DTO is returned.
        return monitoracaoFaixaDominioCercaResponseDTO;
    }

    /**
     * Maps a MonitoracaoFaixaDominioOcupacao; after the shared block it copies notification,
     * regularisation and court-related values.
     */
    @Override
    public MonitoracaoFaixaDominioOcupacaoResponseDTO toFaixaDominioOcupacaoResponseDTO(MonitoracaoFaixaDominioOcupacao entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoFaixaDominioOcupacaoResponseDTO monitoracaoFaixaDominioOcupacaoResponseDTO = new MonitoracaoFaixaDominioOcupacaoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoFaixaDominioOcupacaoResponseDTO.setId( entity.getId() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setUf( entity.getUf() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure raises DateTimeParseException here.
            monitoracaoFaixaDominioOcupacaoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoFaixaDominioOcupacaoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setPista( entity.getPista() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoFaixaDominioOcupacaoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, same MonitoracaoAnexo objects.
            monitoracaoFaixaDominioOcupacaoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoFaixaDominioOcupacaoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // Kind-specific values start here and are copied one to one, including the two parameters
        // and the two yearly situations.
        monitoracaoFaixaDominioOcupacaoResponseDTO.setTitularNotificado( entity.getTitularNotificado() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setParametroNotificacaoOcupacao( entity.getParametroNotificacaoOcupacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setParametroRegularizacaoOcupacao( entity.getParametroRegularizacaoOcupacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setSituacaoOcupacaoAno1( entity.getSituacaoOcupacaoAno1() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setSituacaoOcupacaoAno2( entity.getSituacaoOcupacaoAno2() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAnoPrevisaoRegularizacao( entity.getAnoPrevisaoRegularizacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAcaoTomar( entity.getAcaoTomar() );
        // The first and last notification values pass unparsed, and NumeroNotificacoes is copied
        // as stored, not counted from them.
        monitoracaoFaixaDominioOcupacaoResponseDTO.setPrimeiraNotificacao( entity.getPrimeiraNotificacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setUltimaNotificacao( entity.getUltimaNotificacao() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setNumeroNotificacoes( entity.getNumeroNotificacoes() );
        // AcaoDistribuida, Comarca and Vara are set independently; nothing checks that they are
        // filled together.
        monitoracaoFaixaDominioOcupacaoResponseDTO.setAcaoDistribuida( entity.getAcaoDistribuida() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setComarca( entity.getComarca() );
        monitoracaoFaixaDominioOcupacaoResponseDTO.setVara( entity.getVara() );

        // The occupation DTO is returned.
        return monitoracaoFaixaDominioOcupacaoResponseDTO;
    }

    /**
     * Maps a MonitoracaoSistemaEletrico; after the shared block it copies a parameter, two yearly
     * states and four check values.
     */
    @Override
    public MonitoracaoSistemaEletricoResponseDTO toSistemaEletricoResponseDTO(MonitoracaoSistemaEletrico entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSistemaEletricoResponseDTO monitoracaoSistemaEletricoResponseDTO = new MonitoracaoSistemaEletricoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoSistemaEletricoResponseDTO.setId( entity.getId() );
        monitoracaoSistemaEletricoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSistemaEletricoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSistemaEletricoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSistemaEletricoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSistemaEletricoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSistemaEletricoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSistemaEletricoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSistemaEletricoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSistemaEletricoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSistemaEletricoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSistemaEletricoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSistemaEletricoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSistemaEletricoResponseDTO.setUf( entity.getUf() );
        monitoracaoSistemaEletricoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSistemaEletricoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSistemaEletricoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSistemaEletricoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSistemaEletricoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSistemaEletricoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSistemaEletricoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSistemaEletricoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSistemaEletricoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSistemaEletricoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSistemaEletricoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSistemaEletricoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSistemaEletricoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSistemaEletricoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException here.
            monitoracaoSistemaEletricoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSistemaEletricoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSistemaEletricoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSistemaEletricoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSistemaEletricoResponseDTO.setPista( entity.getPista() );
        monitoracaoSistemaEletricoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSistemaEletricoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSistemaEletricoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSistemaEletricoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSistemaEletricoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSistemaEletricoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoSistemaEletricoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared elements.
            monitoracaoSistemaEletricoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSistemaEletricoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSistemaEletricoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The electrical values are copied as stored; ParametroSistemaEletrico is not derived from
        // the yearly states or the grounding, measurement and anomaly values after it.
        monitoracaoSistemaEletricoResponseDTO.setParametroSistemaEletrico( entity.getParametroSistemaEletrico() );
        monitoracaoSistemaEletricoResponseDTO.setEstadoSistemaEletricoAno1( entity.getEstadoSistemaEletricoAno1() );
        monitoracaoSistemaEletricoResponseDTO.setEstadoSistemaEletricoAno2( entity.getEstadoSistemaEletricoAno2() );
        monitoracaoSistemaEletricoResponseDTO.setConstaAterramento( entity.getConstaAterramento() );
        monitoracaoSistemaEletricoResponseDTO.setMedicaoEnergia( entity.getMedicaoEnergia() );
        monitoracaoSistemaEletricoResponseDTO.setMedicaoSPDA( entity.getMedicaoSPDA() );
        monitoracaoSistemaEletricoResponseDTO.setPresencaAnomalias( entity.getPresencaAnomalias() );

        // The electrical DTO is returned.
        return monitoracaoSistemaEletricoResponseDTO;
    }

    /**
     * Maps a MonitoracaoSistemaIluminacao; after the shared block it copies pole height, a
     * parameter, two yearly states and two damage counts.
     */
    @Override
    public MonitoracaoSistemaIluminacaoResponseDTO toSistemaIluminacaoResponseDTO(MonitoracaoSistemaIluminacao entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoSistemaIluminacaoResponseDTO monitoracaoSistemaIluminacaoResponseDTO = new MonitoracaoSistemaIluminacaoResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoSistemaIluminacaoResponseDTO.setId( entity.getId() );
        monitoracaoSistemaIluminacaoResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoSistemaIluminacaoResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoSistemaIluminacaoResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoSistemaIluminacaoResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoSistemaIluminacaoResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoSistemaIluminacaoResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoSistemaIluminacaoResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoSistemaIluminacaoResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoSistemaIluminacaoResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoSistemaIluminacaoResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoSistemaIluminacaoResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoSistemaIluminacaoResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoSistemaIluminacaoResponseDTO.setUf( entity.getUf() );
        monitoracaoSistemaIluminacaoResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoSistemaIluminacaoResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoSistemaIluminacaoResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoSistemaIluminacaoResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoSistemaIluminacaoResponseDTO.setSentido( entity.getSentido() );
        monitoracaoSistemaIluminacaoResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoSistemaIluminacaoResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoSistemaIluminacaoResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoSistemaIluminacaoResponseDTO.setLargura( entity.getLargura() );
        monitoracaoSistemaIluminacaoResponseDTO.setAltura( entity.getAltura() );
        monitoracaoSistemaIluminacaoResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoSistemaIluminacaoResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoSistemaIluminacaoResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoSistemaIluminacaoResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // A parse failure raises DateTimeParseException here.
            monitoracaoSistemaIluminacaoResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoSistemaIluminacaoResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoSistemaIluminacaoResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoSistemaIluminacaoResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoSistemaIluminacaoResponseDTO.setPista( entity.getPista() );
        monitoracaoSistemaIluminacaoResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoSistemaIluminacaoResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoSistemaIluminacaoResponseDTO.setElemento( entity.getElemento() );
        monitoracaoSistemaIluminacaoResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoSistemaIluminacaoResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoSistemaIluminacaoResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoSistemaIluminacaoResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, same MonitoracaoAnexo objects.
            monitoracaoSistemaIluminacaoResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoSistemaIluminacaoResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoSistemaIluminacaoResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The lighting values are copied as stored; the parameter is not computed from the yearly
        // states.
        monitoracaoSistemaIluminacaoResponseDTO.setAlturaPadraoPoste( entity.getAlturaPadraoPoste() );
        monitoracaoSistemaIluminacaoResponseDTO.setParametroSistemaIluminacao( entity.getParametroSistemaIluminacao() );
        monitoracaoSistemaIluminacaoResponseDTO.setEstadoSistemaIluminacaoAno1( entity.getEstadoSistemaIluminacaoAno1() );
        monitoracaoSistemaIluminacaoResponseDTO.setEstadoSistemaIluminacaoAno2( entity.getEstadoSistemaIluminacaoAno2() );
        // The two damage counts pass unchanged; the mapper neither sums them nor checks them
        // against other fields.
        monitoracaoSistemaIluminacaoResponseDTO.setQuantidadePostesDanificados( entity.getQuantidadePostesDanificados() );
        monitoracaoSistemaIluminacaoResponseDTO.setQuantidadeLampadasDanificadas( entity.getQuantidadeLampadasDanificadas() );

        // The lighting DTO is returned.
        return monitoracaoSistemaIluminacaoResponseDTO;
    }

    /**
     * Maps a MonitoracaoTunel; after the shared block it copies a state parameter and two yearly
     * states.
     */
    @Override
    public MonitoracaoTunelResponseDTO toTunelResponseDTO(MonitoracaoTunel entity) {
        // Null entity gives null.
        if ( entity == null ) {
            return null;
        }

        // A new DTO per call.
        MonitoracaoTunelResponseDTO monitoracaoTunelResponseDTO = new MonitoracaoTunelResponseDTO();

        // Shared block, same order as elsewhere.
        monitoracaoTunelResponseDTO.setId( entity.getId() );
        monitoracaoTunelResponseDTO.setTipoAtivo( entity.getTipoAtivo() );
        monitoracaoTunelResponseDTO.setIdElemento( entity.getIdElemento() );
        monitoracaoTunelResponseDTO.setIdMonitorador( entity.getIdMonitorador() );
        monitoracaoTunelResponseDTO.setDatMonitoracao( entity.getDatMonitoracao() );
        monitoracaoTunelResponseDTO.setTipoMonitoracao( entity.getTipoMonitoracao() );
        monitoracaoTunelResponseDTO.setComprimento( entity.getComprimento() );
        monitoracaoTunelResponseDTO.setProfundidade( entity.getProfundidade() );
        monitoracaoTunelResponseDTO.setSeqImportacao( entity.getSeqImportacao() );
        monitoracaoTunelResponseDTO.setAnoConcessao( entity.getAnoConcessao() );
        monitoracaoTunelResponseDTO.setAnoFiscalizacao( entity.getAnoFiscalizacao() );
        monitoracaoTunelResponseDTO.setPeriodicidade( entity.getPeriodicidade() );
        monitoracaoTunelResponseDTO.setIdRodovia( entity.getIdRodovia() );
        monitoracaoTunelResponseDTO.setUf( entity.getUf() );
        monitoracaoTunelResponseDTO.setObservacao( entity.getObservacao() );
        monitoracaoTunelResponseDTO.setKmInicial( entity.getKmInicial() );
        monitoracaoTunelResponseDTO.setKmFinal( entity.getKmFinal() );
        monitoracaoTunelResponseDTO.setKmReferencial( entity.getKmReferencial() );
        monitoracaoTunelResponseDTO.setSentido( entity.getSentido() );
        monitoracaoTunelResponseDTO.setDirecao( entity.getDirecao() );
        monitoracaoTunelResponseDTO.setLatitude( entity.getLatitude() );
        monitoracaoTunelResponseDTO.setLongitude( entity.getLongitude() );
        monitoracaoTunelResponseDTO.setLargura( entity.getLargura() );
        monitoracaoTunelResponseDTO.setAltura( entity.getAltura() );
        monitoracaoTunelResponseDTO.setExtensao( entity.getExtensao() );
        monitoracaoTunelResponseDTO.setIdResponsavel( entity.getIdResponsavel() );
        monitoracaoTunelResponseDTO.setEstadoConservacao( entity.getEstadoConservacao() );
        monitoracaoTunelResponseDTO.setIntervencaoProgramada( entity.getIntervencaoProgramada() );
        // The programmed intervention text is parsed only when present.
        if ( entity.getDatProgramadaIntervencao() != null ) {
            // Malformed text throws DateTimeParseException here.
            monitoracaoTunelResponseDTO.setDatProgramadaIntervencao( LocalDate.parse( entity.getDatProgramadaIntervencao() ) );
        }
        monitoracaoTunelResponseDTO.setDatMaximaIntervencao( entity.getDatMaximaIntervencao() );
        monitoracaoTunelResponseDTO.setDatHorCadastro( entity.getDatHorCadastro() );
        monitoracaoTunelResponseDTO.setFaixa( entity.getFaixa() );
        monitoracaoTunelResponseDTO.setPista( entity.getPista() );
        monitoracaoTunelResponseDTO.setIdUsuarioIns( entity.getIdUsuarioIns() );
        monitoracaoTunelResponseDTO.setEmpresa( entity.getEmpresa() );
        monitoracaoTunelResponseDTO.setElemento( entity.getElemento() );
        monitoracaoTunelResponseDTO.setMonitorador( entity.getMonitorador() );
        monitoracaoTunelResponseDTO.setRodovia( entity.getRodovia() );
        monitoracaoTunelResponseDTO.setImportacao( entity.getImportacao() );
        // Images mapped by the shared helper.
        monitoracaoTunelResponseDTO.setImagens( monitoracaoImagemListToMonitoracaoImagemResponseDTOList( entity.getImagens() ) );
        // Attachments copied only when present.
        List<MonitoracaoAnexo> list = entity.getAnexos();
        if ( list != null ) {
            // New list, shared elements.
            monitoracaoTunelResponseDTO.setAnexos( new ArrayList<MonitoracaoAnexo>( list ) );
        }
        monitoracaoTunelResponseDTO.setKmInicialSnv( entity.getKmInicialSnv() );
        monitoracaoTunelResponseDTO.setKmFinalSnv( entity.getKmFinalSnv() );
        // The three Tunel values are copied as stored, with no link checked between the parameter
        // and the yearly states.
        monitoracaoTunelResponseDTO.setParametroEstadoSistema( entity.getParametroEstadoSistema() );
        monitoracaoTunelResponseDTO.setEstadoSistemaAno1( entity.getEstadoSistemaAno1() );
        monitoracaoTunelResponseDTO.setEstadoSistemaAno2( entity.getEstadoSistemaAno2() );

        // The Tunel DTO is returned.
        return monitoracaoTunelResponseDTO;
    }

    /**
     * Builds one image response from a MonitoracaoImagem by combining the image's own ids with
     * file data read from its linked Anexo; it is public through the interface and is also the
     * per-element step of the list helper below.
     */
    @Override
    public MonitoracaoImagemResponseDTO toImagemResponseDTO(MonitoracaoImagem imagem) {
        // A null image yields null; through the list helper this turns a null entry in an image
        // list into a null entry in the response list.
        if ( imagem == null ) {
            return null;
        }

        // The locals start at null so each has a defined value before the constructor call,
        // whichever branches the readers below take.
        String uuid = null;
        String nome = null;
        String extensao = null;
        Integer idAnexo = null;
        MonitoracaoImagemPK id = null;

        // Uuid, nome and extensao come from the linked Anexo through the private readers; each
        // returns null when the image has no Anexo, so such an image still yields a DTO, with its
        // ids set and its file fields null.
        uuid = imagemAnexoUuid( imagem );
        nome = imagemAnexoNome( imagem );
        extensao = imagemAnexoExtensao( imagem );
        // IdAnexo is read from the image itself, not from the Anexo, so it can be present even
        // when getAnexo returns null.
        idAnexo = imagem.getIdAnexo();
        // The composite key MonitoracaoImagemPK is passed as the getter returns it.
        id = imagem.getId();

        // The DTO is built through its constructor with arguments in the order idAnexo, uuid,
        // nome, extensao, id; three of them are Strings, so swapping two of those would still
        // compile and would put values in the wrong fields.
        MonitoracaoImagemResponseDTO monitoracaoImagemResponseDTO = new MonitoracaoImagemResponseDTO( idAnexo, uuid, nome, extensao, id );

        return monitoracaoImagemResponseDTO;
    }

    /**
     * Shared by all sixteen kind mappers for their image lists; it is protected, so a subclass can
     * override it and every kind mapper picks up the change, since each calls this method.
     */
    protected List<MonitoracaoImagemResponseDTO> monitoracaoImagemListToMonitoracaoImagemResponseDTOList(List<MonitoracaoImagem> list) {
        // A null input list gives null, not an empty list, so the response tells a missing image
        // list apart from an empty one.
        if ( list == null ) {
            return null;
        }

        // The result is sized to the input up front; for four images the ArrayList starts with
        // room for four and does not need to grow.
        List<MonitoracaoImagemResponseDTO> list1 = new ArrayList<MonitoracaoImagemResponseDTO>( list.size() );
        // Iteration keeps the input order and maps every entry, null ones included, so the output
        // size matches the input: images a, null and b give dto(a), null and dto(b).
        for ( MonitoracaoImagem monitoracaoImagem : list ) {
            list1.add( toImagemResponseDTO( monitoracaoImagem ) );
        }

        // A new list on each call; changing it does not change the entity's image list.
        return list1;
    }

    /**
     * Returns the uuid of the image's Anexo, or null when there is none; it expects a non-null
     * image, which holds because toImagemResponseDTO returns early on null.
     */
    private String imagemAnexoUuid(MonitoracaoImagem monitoracaoImagem) {
        // Each of the three readers calls getAnexo separately, so it runs three times per image.
        Anexo anexo = monitoracaoImagem.getAnexo();
        if ( anexo == null ) {
            return null;
        }
        return anexo.getUuid();
    }

    /**
     * Same null guard as the uuid reader, here for the file name.
     */
    private String imagemAnexoNome(MonitoracaoImagem monitoracaoImagem) {
        Anexo anexo = monitoracaoImagem.getAnexo();
        if ( anexo == null ) {
            return null;
        }
        return anexo.getNome();
    }

    /**
     * Same null guard again, here for the extension.
     */
    private String imagemAnexoExtensao(MonitoracaoImagem monitoracaoImagem) {
        Anexo anexo = monitoracaoImagem.getAnexo();
        if ( anexo == null ) {
            return null;
        }
        return anexo.getExtensao();
    }
}
