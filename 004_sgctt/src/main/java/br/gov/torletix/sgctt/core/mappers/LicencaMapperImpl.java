/*
 * Overwrites an existing Licenca with every field of an EditLicencaDTO, so the caller loads the
 * entity first and the edit replaces its state instead of building a new object.
 */
package br.gov.torletix.sgctt.core.mappers;

import br.gov.torletix.sgctt.core.dto.licencas.EditLicencaDTO;
import br.gov.torletix.sgctt.licencas.Licenca;

import org.springframework.stereotype.Component;

@Component
public class LicencaMapperImpl implements LicencaMapper {

    @Override
    public void updateFromDTO(EditLicencaDTO licencaEdicaoDTO, Licenca licenca) {
        // A null DTO leaves the entity untouched; a null licenca with a non-null DTO throws
        // NullPointerException at the first setter.
        if ( licencaEdicaoDTO == null ) {
            return;
        }

        // Each setter receives the DTO value even when it is null, so a field left out of the edit
        // request clears the stored value instead of keeping it, unlike UnidadeMedidaMapper, whose
        // update ignores nulls.
        licenca.setIdEmpresa( licencaEdicaoDTO.idEmpresa() );
        licenca.setIdObra( licencaEdicaoDTO.idObra() );
        licenca.setIdLicencaPai( licencaEdicaoDTO.idLicencaPai() );
        licenca.setLocalizacao( licencaEdicaoDTO.localizacao() );
        licenca.setIdClasseLicenca( licencaEdicaoDTO.idClasseLicenca() );
        licenca.setDataEmissao( licencaEdicaoDTO.dataEmissao() );
        licenca.setTipoValidade( licencaEdicaoDTO.tipoValidade() );
        licenca.setValidade( licencaEdicaoDTO.validade() );
        // Dates and counts such as dataVencimento, dataLimiteRenovacao and diasFaltantes are
        // copied as sent and are not computed from other fields here.
        licenca.setDataVencimento( licencaEdicaoDTO.dataVencimento() );
        licenca.setPrazoRenovacao( licencaEdicaoDTO.prazoRenovacao() );
        licenca.setDataProtocoloRenovacao( licencaEdicaoDTO.dataProtocoloRenovacao() );
        licenca.setDataLimiteRenovacao( licencaEdicaoDTO.dataLimiteRenovacao() );
        licenca.setDiasFaltantes( licencaEdicaoDTO.diasFaltantes() );
        licenca.setIdStatusLicenca( licencaEdicaoDTO.idStatusLicenca() );
        licenca.setSituacao( licencaEdicaoDTO.situacao() );
        licenca.setLicencaSubstituta( licencaEdicaoDTO.licencaSubstituta() );
        licenca.setIdOrgaoEmissor( licencaEdicaoDTO.idOrgaoEmissor() );
        licenca.setObservacao( licencaEdicaoDTO.observacao() );
        licenca.setNroProcesso( licencaEdicaoDTO.nroProcesso() );
        licenca.setNroOrgao( licencaEdicaoDTO.nroOrgao() );
        licenca.setJazida( licencaEdicaoDTO.jazida() );
        licenca.setCartaOficio( licencaEdicaoDTO.cartaOficio() );
        licenca.setNroLicenca( licencaEdicaoDTO.nroLicenca() );
        licenca.setNroPrazoRenovacao( licencaEdicaoDTO.nroPrazoRenovacao() );
        licenca.setDetalhamentoObra( licencaEdicaoDTO.detalhamentoObra() );
        licenca.setIdLicencaSubstituta( licencaEdicaoDTO.idLicencaSubstituta() );
        licenca.setDescricao( licencaEdicaoDTO.descricao() );
        licenca.setOrigem( licencaEdicaoDTO.origem() );
        licenca.setDataSolicitacao( licencaEdicaoDTO.dataSolicitacao() );
        licenca.setIdArea( licencaEdicaoDTO.idArea() );
        licenca.setIdResponsavelArea( licencaEdicaoDTO.idResponsavelArea() );
        licenca.setDocumento( licencaEdicaoDTO.documento() );
        licenca.setDataInsercaoDocumento( licencaEdicaoDTO.dataInsercaoDocumento() );
        licenca.setDescricaoDocumento( licencaEdicaoDTO.descricaoDocumento() );
    }
}
