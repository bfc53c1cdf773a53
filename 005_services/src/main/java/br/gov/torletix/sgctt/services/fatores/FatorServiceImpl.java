/*
 * Creates and reads calculated factors for a company identified by sigla. Each method first
 * resolves the sigla through CoreService and rejects an unknown company. calcularFator refuses a
 * second calculation for the same company, year and factor type. It then writes a header row, one
 * zero-valued item row per registered factor item and a log row, all in one transaction. findById
 * reads a header back with its items, listarFatores pages headers only, and the DTOs come from the
 * two injected mappers.
 */
package br.gov.torletix.sgctt.services.fatores;

import br.gov.torletix.sgctt.core.beans.geral.Empresa;
import br.gov.torletix.sgctt.core.beans.geral.fatores.itemfatorempresa.enums.TipoFator;
import br.gov.torletix.sgctt.core.dto.fatores.itemfatorempresa.ItemFatorEmpresaResponseDTO;
import br.gov.torletix.sgctt.core.mappers.FatorCalculoItemMapper;
import br.gov.torletix.sgctt.core.mappers.FatorCalculoMapper;
import br.gov.torletix.sgctt.fatores.FatorCalculo;
import br.gov.torletix.sgctt.fatores.FatorCalculoItem;
import br.gov.torletix.sgctt.fatores.FatorCalculoLog;
import br.gov.torletix.sgctt.fatores.dto.FatorCalculadoDTO;
import br.gov.torletix.sgctt.services.CoreService;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCode;
import br.gov.torletix.sgctt.services.Exceptions.ErrorCodeException;
import br.gov.torletix.sgctt.services.dao.fatord.FatorCalculoDAO;
import br.gov.torletix.sgctt.services.dao.fatord.FatorCalculoItemDAO;
import br.gov.torletix.sgctt.services.dao.fatord.FatorCalculoLogDAO;
import br.gov.torletix.sgctt.services.fatores.itemfatorempresa.ItemFatorEmpresaService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.annotation.Validated;

/**
 * Read-only transactions are the default for every method; only calcularFator overrides this to
 * write.
 */
@Service
@Transactional( readOnly = true )
@Validated
public class FatorServiceImpl implements FatorService {

	@Autowired
	private CoreService coreService;
	@Autowired
	private ItemFatorEmpresaService itemFatorEmpresaService;
	
	@Autowired
	private FatorCalculoDAO fatorCalculoDAO;
	@Autowired
	private FatorCalculoItemDAO fatorCalculoItemDAO;
	@Autowired
	private FatorCalculoLogDAO fatorCalculoLogDAO;
	@Autowired
	private FatorCalculoMapper mapper;
	@Autowired
	private FatorCalculoItemMapper mapperItem;

	@Override
	@Transactional
	public FatorCalculadoDTO calcularFator( final String empresa, 
			final Integer anoConcessao, final TipoFator tipoFator,
			final Integer idUsuario ) {

		// GET EMPRESA FROM DB
		final Empresa emp = coreService.getEmpresaBySigla( empresa );
		if ( emp == null ) throw new ErrorCodeException( ErrorCode.EMPRESA_NOT_FOUND );
		
		// GET FATOR FROM DB
		final Page<FatorCalculo> fatorDB = fatorCalculoDAO.findByEmpresaAnoConcessaoTiposFatores(
				emp.getId(), anoConcessao, List.of( tipoFator ), Pageable.unpaged() );
		// Any existing header for this company, year and type blocks the run, so this method
		// creates at most one calculation per combination. A null page is treated as none found.
		if ( fatorDB != null && !fatorDB.isEmpty() )
			throw new ErrorCodeException( ErrorCode.FATOR_CALCULADO_ALREADY_EXISTS );
		
		// GET ITENS FATORES FROM DB
		final Page<ItemFatorEmpresaResponseDTO> itensFator = itemFatorEmpresaService.listarTodos( empresa, Pageable.unpaged() );
		// A company with no registered factor items cannot be calculated. The unpaged request
		// fetches every item in a single page.
		if ( itensFator == null || itensFator.isEmpty() )
			throw new ErrorCodeException( ErrorCode.FATOR_CALCULADO_ITENS_NOT_FOUND );
		
		// CREATE NEW FATOR
		final FatorCalculo calculo = new FatorCalculo();
		calculo.setIdEmpresa( emp.getId() );
		calculo.setAnoConcessao( anoConcessao );
		calculo.setTipoFator( tipoFator );
		calculo.setDataCalculo( LocalDateTime.now() );
		calculo.setTotal( BigDecimal.ZERO );
		fatorCalculoDAO.save( calculo );
		
		// SAVE ITENS FATOR
		final LocalDateTime sysDate = LocalDateTime.now();
		final ArrayList<FatorCalculoItem> itens = new ArrayList<>();
		// The pre-increment numbers items from 1: three items get sequences 1, 2 and 3 under the
		// same factor id.
		int seq = 0;
		for ( ItemFatorEmpresaResponseDTO item : itensFator ) {
			// ITEM FATOR CALCULO
			final FatorCalculoItem iteCalc = new FatorCalculoItem();
			// Fills the composite id object the new item already holds, so an item's identity is
			// its factor id plus its sequence.
			iteCalc.getId().setIdFator( calculo.getId() );
			iteCalc.getId().setSequencia( ++seq );
			iteCalc.setIdEmpresa( emp.getId() );
			iteCalc.setIdItem( item.idItemFator() );
			// Every numeric field is set to zero; this method fills in no computed values.
			iteCalc.setFator( BigDecimal.ZERO );
			iteCalc.setFatorAplicado( BigDecimal.ZERO );
			iteCalc.setExtensaoAplicavel( BigDecimal.ZERO );
			iteCalc.setExtensaoAplicada( BigDecimal.ZERO );
			iteCalc.setPercentualPer( BigDecimal.ZERO );
			iteCalc.setDataCadastro( sysDate );
			iteCalc.setIdUsuarioCadastro( idUsuario );
			iteCalc.setDataAlteracao( sysDate );
			iteCalc.setIdUsuarioAlteracao( idUsuario );
			itens.add( iteCalc );
		}
		// The items are inserted together after the loop rather than saved one at a time.
		fatorCalculoItemDAO.saveAll( itens );
		
		// LOG FATORES CALCULO
		final FatorCalculoLog log = new FatorCalculoLog();
		log.setIdFator( calculo.getId() );
		log.setIdEmpresa( emp.getId() );
		// The factor type's string form is appended to the description text.
		log.setDescricao( "Execução de cálculo, fator " + tipoFator );
		log.setDataCalculo( LocalDateTime.now() );
		log.setIdUsuarioIns( idUsuario );
		fatorCalculoLogDAO.save( log );
		
		// GERAR RETORNO
		return mapper.toDto( calculo );
	}

	@Override
	public FatorCalculadoDTO findById( final String empresa, final Integer idFator ) {

		// GET EMPRESA FROM DB
		final Empresa emp = coreService.getEmpresaBySigla( empresa );
		if ( emp == null ) throw new ErrorCodeException( ErrorCode.EMPRESA_NOT_FOUND );

		final Optional<FatorCalculo> fator = fatorCalculoDAO.findById( idFator );
		// An unknown id, or the id of another company's factor, raises FATOR_CALCULADO_NOT_FOUND
		// rather than returning null.
		if ( fator.isEmpty() || !emp.getId().equals( fator.get().getIdEmpresa() ) )
			throw new ErrorCodeException( ErrorCode.FATOR_CALCULADO_NOT_FOUND );
		
		final FatorCalculadoDTO fatorDto = mapper.toDto( fator.get() );
		
		// Items are attached after mapping: each stored item is converted and appended to the
		// DTO's itens() list, which must therefore accept additions.
		final List<FatorCalculoItem> itens = fatorCalculoItemDAO.findByFator( idFator );
		itens.stream().map( mapperItem :: toDto ).forEach( item -> fatorDto.itens().add( item ) );
		
		return fatorDto;
	}
	
	@Override
	public Page<FatorCalculadoDTO> listarFatores( final String empresa, 
			final Integer anoConcessao, final List<TipoFator> tiposFator, 
			final Pageable pageable ) {
		
		// GET EMPRESA FROM DB
		final Empresa emp = coreService.getEmpresaBySigla( empresa );
		if ( emp == null ) throw new ErrorCodeException( ErrorCode.EMPRESA_NOT_FOUND );

		// anoConcessao and tiposFator go to the query unchanged; calcularFator uses the same query
		// with a single type to detect duplicates.
		final Page<FatorCalculo> pageFatores = fatorCalculoDAO.findByEmpresaAnoConcessaoTiposFatores(
				emp.getId(), anoConcessao, tiposFator, pageable );
		// Page.map keeps the page's size, number and total while converting each header; items are
		// not loaded here.
		return pageFatores.map( mapper :: toDto );
	}

}
