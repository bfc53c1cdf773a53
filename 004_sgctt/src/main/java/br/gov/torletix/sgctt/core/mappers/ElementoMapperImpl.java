/*
 * Copies the editable state of one road-asset element onto another instance of the same class,
 * with one update method per element class, for a caller that holds the stored element and a
 * source carrying the new values. Each method first writes a block of base-element properties in
 * one fixed order, then its class's own properties, always through the setters and without
 * building any object of its own. The class keeps no fields, so one Spring instance can be shared
 * by every caller. Three methods finish by calling a hook inherited through ElementoMapper once
 * all their setters have run.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.ativos.cadastros.ElementoDrenagem;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoEdificacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominio;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioAcesso;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioCerca;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoFaixaDominioOcupacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoOae;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoPavimento;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoEps;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalLongitudinal;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalMarcaViaria;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoHorizontalTachaTachao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSinalizacaoVertical;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaEletrico;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoSistemaIluminacao;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTerrapleno;
import br.gov.torletix.sgctt.ativos.cadastros.ElementoTunel;

import org.springframework.stereotype.Component;

/**
 * Spring bean for ElementoMapper. Each update copies the source's properties onto the stored
 * target, except the ones the interface marks as ignored; the after-mapping hooks run last.
 */
@Component
public class ElementoMapperImpl implements ElementoMapper {

    /**
     * Overwrites the target with each listed value the ElementoDrenagem source holds, nulls
     * included, so this is a full replacement and not a merge: a source whose kmFinal is null
     * turns a stored kmFinal of 12.0 into null. No id setter is called, so a target loaded from
     * the database keeps its identity and only its other properties change.
     */
    @Override
    public void updateElementoDrenagem(ElementoDrenagem source, ElementoDrenagem target) {
        // A null source makes the call a no-op and leaves every target value in place. The target
        // is not checked: a null target with a non-null source fails with NullPointerException on
        // the first setter, before anything is written.
        if ( source == null ) {
            return;
        }

        // Base-element block. Nearly the same run of setters, in the same order, opens each method
        // in this class (the audit stamps and two associations differ, as noted below), so a base
        // property added later needs a line in each method; a method without that line leaves the
        // property as the target had it.
        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        // Each association travels as two properties: the id here and the object itself further
        // down (idTipoElemento with tipoElemento, idRodovia with rodovia). Both are set from the
        // source with no check that they agree, so a source carrying idRodovia 7 and a rodovia for
        // another record hands that same pair to the target.
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        // kmInicial and kmFinal are assigned as they stand, with no ordering or range check:
        // kmInicial 40.0 with kmFinal 35.0 reaches the target exactly so.
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        // Import data is overwritten too (seqImportacao above, datHorImportacao here), so the
        // target ends up with the source's import sequence and timestamp rather than its own.
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        // observacao, kmReferencial and municipio close the base block; kmReferencial is copied on
        // its own and not worked out from kmInicial and kmFinal, so 10.0 and 20.0 do not yield
        // 15.0.
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // ElementoDrenagem's own properties start here. idMaterial with material and idForma with
        // forma are again id-and-object pairs set side by side, so a source that fills only
        // idMaterial sets the target's material to null.
        target.setIdMaterial( source.getIdMaterial() );
        target.setSigla( source.getSigla() );
        target.setIdForma( source.getIdForma() );
        target.setClassificacao( source.getClassificacao() );
        target.setDirecaoCurso( source.getDirecaoCurso() );
        target.setAmbiente( source.getAmbiente() );
        target.setNoCanteiroCentral( source.getNoCanteiroCentral() );
        target.setMaterial( source.getMaterial() );
        target.setForma( source.getForma() );
    }

    /**
     * Update for ElementoPavimento: the base block, then place, SNV and lane data and the end
     * coordinates. No hook follows, so the target holds exactly the copied values when the method
     * returns.
     */
    @Override
    public void updateElementoPavimento(ElementoPavimento source, ElementoPavimento target) {
        if ( source == null ) {
            return;
        }

        // This base block matches the ElementoDrenagem one line for line, so the two methods
        // differ only in the properties that follow it.
        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // idCidade and cidade form one more id-and-object pair, set apart from the municipio
        // string above; a source that fills only municipio clears both idCidade and cidade on the
        // target.
        target.setIdCidade( source.getIdCidade() );
        target.setCodigoSnv( source.getCodigoSnv() );
        target.setVersaoSnv( source.getVersaoSnv() );
        target.setSubtipoPista( source.getSubtipoPista() );
        target.setNumeroFaixas( source.getNumeroFaixas() );
        target.setTipoPavimento( source.getTipoPavimento() );
        // Start and end coordinates are four plain values beside the reference point; none is
        // worked out from kmInicial or kmFinal, so they change only when the source carries new
        // ones.
        target.setLatitudeKmInicial( source.getLatitudeKmInicial() );
        target.setLongitudeKmInicial( source.getLongitudeKmInicial() );
        target.setLatitudeKmFinal( source.getLatitudeKmFinal() );
        target.setLongitudeKmFinal( source.getLongitudeKmFinal() );
        target.setCidade( source.getCidade() );
    }

    /**
     * Update for ElementoSinalizacaoEps: after the base block it copies tipoEps, epsOae and
     * tipoRefletorEps as they are, then two id-and-object pairs, and calls no hook.
     */
    @Override
    public void updateElementoSinalizacaoEps(ElementoSinalizacaoEps source, ElementoSinalizacaoEps target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setTipoEps( source.getTipoEps() );
        target.setEpsOae( source.getEpsOae() );
        target.setTipoRefletorEps( source.getTipoRefletorEps() );
        // idEspecificacaoEps and idTerminal are each followed by their objects (especificacao,
        // terminal), so a source carrying only the ids leaves both objects null on the target.
        target.setIdEspecificacaoEps( source.getIdEspecificacaoEps() );
        target.setIdTerminal( source.getIdTerminal() );
        target.setEspecificacao( source.getEspecificacao() );
        target.setTerminal( source.getTerminal() );
    }

    /**
     * Update for ElementoSinalizacaoHorizontalMarcaViaria. This is the one method in the class
     * that sets idTipoElemento and idRodovia without also setting tipoElemento and rodovia, so the
     * target keeps the associated objects it already held while their ids take the source's
     * values: with idRodovia changed from 3 to 5, the target's rodovia object stays the one it
     * had.
     */
    @Override
    public void updateElementoSinalizacaoHorizontalMarcasViarias(ElementoSinalizacaoHorizontalMarcaViaria source, ElementoSinalizacaoHorizontalMarcaViaria target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // idCorMarca is the only property copied beyond the base block.
        target.setIdCorMarca( source.getIdCorMarca() );
    }

    /**
     * Update for ElementoSinalizacaoHorizontalLongitudinal: the base block, numeroFaixas and six
     * idCor values (bordo esquerdo, bordo direito, eixo 1 to 4).
     */
    @Override
    public void updateElementoSinalizacaoHorizontalLongitudinal(ElementoSinalizacaoHorizontalLongitudinal source, ElementoSinalizacaoHorizontalLongitudinal target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // numeroFaixas does not limit the idCorEixo values below: all four are written on every
        // call, so with numeroFaixas 2 and idCorEixo3 null on the source, the target's idCorEixo3
        // becomes null whatever it held.
        target.setNumeroFaixas( source.getNumeroFaixas() );
        target.setIdCorBordoEsquerdo( source.getIdCorBordoEsquerdo() );
        target.setIdCorBordoDireito( source.getIdCorBordoDireito() );
        target.setIdCorEixo1( source.getIdCorEixo1() );
        target.setIdCorEixo2( source.getIdCorEixo2() );
        target.setIdCorEixo3( source.getIdCorEixo3() );
        target.setIdCorEixo4( source.getIdCorEixo4() );
    }

    /**
     * Update for ElementoSinalizacaoHorizontalTachaTachao: after the base block it sets five idCor
     * values, bordo esquerdo, bordo direito and eixo 1 to 3, and no numeroFaixas.
     */
    @Override
    public void updateElementoSinalizacaoHorizontalTachaTachao(ElementoSinalizacaoHorizontalTachaTachao source, ElementoSinalizacaoHorizontalTachaTachao target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setIdCorBordoEsquerdo( source.getIdCorBordoEsquerdo() );
        target.setIdCorBordoDireito( source.getIdCorBordoDireito() );
        target.setIdCorEixo1( source.getIdCorEixo1() );
        target.setIdCorEixo2( source.getIdCorEixo2() );
        target.setIdCorEixo3( source.getIdCorEixo3() );
    }

    /**
     * Update for ElementoTerrapleno: the base block followed by tipoRelevo, tipoTerrapleno and
     * classificacaoAtivo, each copied as it stands, so a null on the source clears the stored
     * value.
     */
    @Override
    public void updateElementoTerrapleno(ElementoTerrapleno source, ElementoTerrapleno target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setTipoRelevo( source.getTipoRelevo() );
        target.setTipoTerrapleno( source.getTipoTerrapleno() );
        target.setClassificacaoAtivo( source.getClassificacaoAtivo() );
    }

    /**
     * Update for ElementoSinalizacaoVertical, which adds chapa, suporte and pelicula data and
     * codigoPlaca to the base block.
     */
    @Override
    public void updateElementoSinalizacaoVertical(ElementoSinalizacaoVertical source, ElementoSinalizacaoVertical target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setClassificacaoSinalizacao( source.getClassificacaoSinalizacao() );
        // larguraChapa and alturaChapa are separate from the base largura and altura set earlier;
        // both pairs are copied, so the element and its chapa can carry different sizes.
        target.setLarguraChapa( source.getLarguraChapa() );
        target.setAlturaChapa( source.getAlturaChapa() );
        // areaChapa is copied as given and not recomputed from larguraChapa and alturaChapa: a
        // source with 2.0 by 1.5 and areaChapa 0 leaves 0 on the target, not 3.0.
        target.setAreaChapa( source.getAreaChapa() );
        target.setIdTipoSuporte( source.getIdTipoSuporte() );
        target.setQuantidadePeliculas( source.getQuantidadePeliculas() );
        target.setIdMaterialChapa( source.getIdMaterialChapa() );
        target.setIdMaterialSuporte( source.getIdMaterialSuporte() );
        // Three pelicula slots, each set through an idCorPelicula and a tipoPelicula;
        // quantidadePeliculas above does not gate them, so a source with quantidadePeliculas 1 and
        // only slot 1 filled clears slots 2 and 3 on the target.
        target.setIdCorPelicula1( source.getIdCorPelicula1() );
        target.setIdCorPelicula2( source.getIdCorPelicula2() );
        target.setIdCorPelicula3( source.getIdCorPelicula3() );
        target.setTipoPelicula1( source.getTipoPelicula1() );
        target.setTipoPelicula2( source.getTipoPelicula2() );
        target.setTipoPelicula3( source.getTipoPelicula3() );
        target.setCodigoPlaca( source.getCodigoPlaca() );
    }

    /**
     * Update for ElementoOae: after the base block it copies the values from nomeOae to
     * oaeTransversivel with no range check, so an anoConstrucao of 0 or a negative gabarito
     * reaches the target as sent.
     */
    @Override
    public void updateElementoOae(ElementoOae source, ElementoOae target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setNomeOae( source.getNomeOae() );
        target.setNumeroFaixas( source.getNumeroFaixas() );
        target.setAnoConstrucao( source.getAnoConstrucao() );
        target.setNaturezaEstrutura( source.getNaturezaEstrutura() );
        target.setGabaritoVertical( source.getGabaritoVertical() );
        target.setGabaritoHorizontal( source.getGabaritoHorizontal() );
        target.setAreaTabuleiro( source.getAreaTabuleiro() );
        target.setEstreitamentoPista( source.getEstreitamentoPista() );
        target.setTipoTrem( source.getTipoTrem() );
        target.setTipoInspecao( source.getTipoInspecao() );
        target.setOaeTransversivel( source.getOaeTransversivel() );
    }

    /**
     * Update for ElementoFaixaDominioAcesso. This method and the three after it are the only ones
     * that also copy datHorCadastro, idUsuarioIns, datHorAlteracao and idUsuarioUpd from the
     * source, so any creation or change stamp the target should keep has to be on the source; a
     * source without them leaves those four null.
     */
    @Override
    public void updateElementoFaixaDominioAcesso(ElementoFaixaDominioAcesso source, ElementoFaixaDominioAcesso target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        // In these four methods the creation stamp and its user are overwritten together with the
        // change stamp, not kept from the target.
        target.setDatHorCadastro( source.getDatHorCadastro() );
        target.setIdUsuarioIns( source.getIdUsuarioIns() );
        target.setDatHorAlteracao( source.getDatHorAlteracao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setIdUsuarioUpd( source.getIdUsuarioUpd() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // tipoAcesso, ambiente, tipoProprietario and noCanteiroCentral are this class's own
        // values; no hook runs afterwards.
        target.setTipoAcesso( source.getTipoAcesso() );
        target.setAmbiente( source.getAmbiente() );
        target.setTipoProprietario( source.getTipoProprietario() );
        target.setNoCanteiroCentral( source.getNoCanteiroCentral() );
    }

    /**
     * Update for ElementoFaixaDominioCerca, the first of three methods that end with a hook. The
     * hook gets both objects only after every setter has run, so it reads a target already holding
     * the source's values.
     */
    @Override
    public void updateElementoFaixaDominioCerca(ElementoFaixaDominioCerca source, ElementoFaixaDominioCerca target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setDatHorCadastro( source.getDatHorCadastro() );
        target.setIdUsuarioIns( source.getIdUsuarioIns() );
        target.setDatHorAlteracao( source.getDatHorAlteracao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setIdUsuarioUpd( source.getIdUsuarioUpd() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // codigoCerca, cercaExistente and idJustificativa are written as three separate values,
        // idJustificativa as a bare id with no object beside it; this method sets none of them
        // from another.
        target.setCodigoCerca( source.getCodigoCerca() );
        target.setCercaExistente( source.getCercaExistente() );
        target.setIdJustificativa( source.getIdJustificativa() );
        target.setAmbiente( source.getAmbiente() );
        target.setNoCanteiroCentral( source.getNoCanteiroCentral() );

        // Reached only when source is non-null, because of the early return at the top. If the
        // hook throws, the target already holds every copied value, so a caller that needs
        // all-or-nothing must rely on its own transaction or rollback.
        afterMappingFaixaDominioCerca( source, target );
    }

    /**
     * Update for ElementoFaixaDominioOcupacao: the base block with audit stamps, then this class's
     * own values ending with nomeRazaoSocial. areaOcupada and extensaoOcupacao are separate
     * values, so a source with extensaoOcupacao 50.0 and areaOcupada null stores exactly those.
     */
    @Override
    public void updateElementoFaixaDominioOcupacao(ElementoFaixaDominioOcupacao source, ElementoFaixaDominioOcupacao target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setDatHorCadastro( source.getDatHorCadastro() );
        target.setIdUsuarioIns( source.getIdUsuarioIns() );
        target.setDatHorAlteracao( source.getDatHorAlteracao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setIdUsuarioUpd( source.getIdUsuarioUpd() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setAreaOcupada( source.getAreaOcupada() );
        // idTipoOcupacao is copied as a bare id; unlike the pairs elsewhere, no object for it is
        // set here.
        target.setIdTipoOcupacao( source.getIdTipoOcupacao() );
        target.setClassificacaoOcupacao( source.getClassificacaoOcupacao() );
        target.setAmbiente( source.getAmbiente() );
        target.setTitularOcupacao( source.getTitularOcupacao() );
        target.setCaracteristica( source.getCaracteristica() );
        target.setExtensaoOcupacao( source.getExtensaoOcupacao() );
        target.setNoCanteiroCentral( source.getNoCanteiroCentral() );
        target.setNomeRazaoSocial( source.getNomeRazaoSocial() );
    }

    /**
     * Update for ElementoFaixaDominio: the base block with audit stamps plus larguraFaixaDominio
     * and larguraFaixaNaoEdificavel, written as two values with nothing comparing them, so 30.0
     * and 40.0 reach the target as they are.
     */
    @Override
    public void updateElementoFaixaDominio(ElementoFaixaDominio source, ElementoFaixaDominio target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setDatHorCadastro( source.getDatHorCadastro() );
        target.setIdUsuarioIns( source.getIdUsuarioIns() );
        target.setDatHorAlteracao( source.getDatHorAlteracao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setIdUsuarioUpd( source.getIdUsuarioUpd() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setLarguraFaixaDominio( source.getLarguraFaixaDominio() );
        target.setLarguraFaixaNaoEdificavel( source.getLarguraFaixaNaoEdificavel() );
    }

    /**
     * Update for ElementoEdificacao, the second method ending in a hook: afterMappingEdificacao
     * runs once nomeEdificacao, the two area values, coberturaEstacionamento and idTipoConstrucao
     * are in place.
     */
    @Override
    public void updateElementoEdificacao(ElementoEdificacao source, ElementoEdificacao target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setNomeEdificacao( source.getNomeEdificacao() );
        // areaEdificada and areaEstacionamento are copied side by side with no sum or comparison;
        // idTipoConstrucao below is likewise a bare id with no object set beside it.
        target.setAreaEdificada( source.getAreaEdificada() );
        target.setAreaEstacionamento( source.getAreaEstacionamento() );
        target.setCoberturaEstacionamento( source.getCoberturaEstacionamento() );
        target.setIdTipoConstrucao( source.getIdTipoConstrucao() );

        afterMappingEdificacao( source, target );
    }

    /**
     * Update for ElementoTunel: nomeTunel is the only value beyond the base block, and no hook
     * runs.
     */
    @Override
    public void updateElementoTunel(ElementoTunel source, ElementoTunel target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setNomeTunel( source.getNomeTunel() );
    }

    /**
     * Update for ElementoSistemaEletrico: adds nomeEdificacaoSistema and concessionariaEnergia to
     * the base block, both copied as they stand.
     */
    @Override
    public void updateElementoSistemaEletrico(ElementoSistemaEletrico source, ElementoSistemaEletrico target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        target.setNomeEdificacaoSistema( source.getNomeEdificacaoSistema() );
        target.setConcessionariaEnergia( source.getConcessionariaEnergia() );
    }

    /**
     * Update for ElementoSistemaIluminacao, the third method ending in a hook. The counts of
     * postes, luminarias and lampadas are three separate values: a source with 10, 10 and 0 leaves
     * 10, 10 and 0 on the target, none derived from another.
     */
    @Override
    public void updateElementoSistemaIluminacao(ElementoSistemaIluminacao source, ElementoSistemaIluminacao target) {
        if ( source == null ) {
            return;
        }

        target.setCodigo( source.getCodigo() );
        target.setCodigoComplementar( source.getCodigoComplementar() );
        target.setSeqImportacao( source.getSeqImportacao() );
        target.setCodigoSir( source.getCodigoSir() );
        target.setTipoAtivo( source.getTipoAtivo() );
        target.setIdTipoElemento( source.getIdTipoElemento() );
        target.setIdRodovia( source.getIdRodovia() );
        target.setUf( source.getUf() );
        target.setSentido( source.getSentido() );
        target.setDirecao( source.getDirecao() );
        target.setKmInicial( source.getKmInicial() );
        target.setKmFinal( source.getKmFinal() );
        target.setLatitudeReferencial( source.getLatitudeReferencial() );
        target.setLongitudeReferencial( source.getLongitudeReferencial() );
        target.setLargura( source.getLargura() );
        target.setAltura( source.getAltura() );
        target.setComprimento( source.getComprimento() );
        target.setProfundidade( source.getProfundidade() );
        target.setExtensao( source.getExtensao() );
        target.setDatHorImportacao( source.getDatHorImportacao() );
        target.setFaixa( source.getFaixa() );
        target.setPista( source.getPista() );
        target.setTipoElemento( source.getTipoElemento() );
        target.setRodovia( source.getRodovia() );
        target.setObservacao( source.getObservacao() );
        target.setKmReferencial( source.getKmReferencial() );
        target.setMunicipio( source.getMunicipio() );
        // responsavelSistema and identificacaoMunicipioTerceiro are copied independently; the
        // second is set whatever the first holds.
        target.setResponsavelSistema( source.getResponsavelSistema() );
        target.setIdentificacaoMunicipioTerceiro( source.getIdentificacaoMunicipioTerceiro() );
        target.setIdMaterialPrincipalPoste( source.getIdMaterialPrincipalPoste() );
        target.setAlturaPadraoPoste( source.getAlturaPadraoPoste() );
        target.setQuantidadePostes( source.getQuantidadePostes() );
        target.setModeloIluminaria( source.getModeloIluminaria() );
        target.setQuantidadeLuminarias( source.getQuantidadeLuminarias() );
        target.setTipoLampada( source.getTipoLampada() );
        target.setQuantidadeLampadas( source.getQuantidadeLampadas() );

        // Runs last so the hook sees the full copied state; like the other two hooks it is
        // inherited through ElementoMapper and skipped when source is null.
        afterMappingSistemaIluminacao( source, target );
    }
}
