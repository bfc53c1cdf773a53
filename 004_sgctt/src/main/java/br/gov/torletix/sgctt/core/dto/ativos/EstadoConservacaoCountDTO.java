/*
 * Holds four counts, a total plus counts named bom, regular and ruim, as plain long fields with
 * getters and setters; the no-argument constructor leaves all four at zero.
 */
package br.gov.torletix.sgctt.core.dto.ativos;

public class EstadoConservacaoCountDTO {
	
	private long total;
	private long bom;
	private long regular;
	private long ruim;

	public EstadoConservacaoCountDTO() {
		super();
	}

	/**
	 * Arguments go in the order total, bom, regular, ruim, the same order as the fields.
	 */
	public EstadoConservacaoCountDTO(long total, long bom, long regular, long ruim) {
		super();
		this.total = total;
		this.bom = bom;
		this.regular = regular;
		this.ruim = ruim;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getBom() {
		return bom;
	}

	public void setBom(long bom) {
		this.bom = bom;
	}

	public long getRegular() {
		return regular;
	}

	public void setRegular(long regular) {
		this.regular = regular;
	}

	public long getRuim() {
		return ruim;
	}

	public void setRuim(long ruim) {
		this.ruim = ruim;
	}

}
