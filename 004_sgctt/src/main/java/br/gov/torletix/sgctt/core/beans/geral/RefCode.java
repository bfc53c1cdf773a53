/*
 * Maps geral.tb_ref_code as a JPA entity held in the Hibernate second-level cache with read-write
 * concurrency. Each row pairs a name with a short value and a longer one, and getRefValue returns
 * whichever of the two is filled.
 */
package br.gov.torletix.sgctt.core.beans.geral;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;

import java.io.Serializable;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name="tb_ref_code", schema = "geral")
@Cacheable
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
public class RefCode implements Serializable {

	private static final long serialVersionUID = 3935934090388603531L;

	/**
	 * The key uses the same counter-table scheme as IndiceReajuste, keyed by
	 * tb_ref_code.cd_ds_ref_code, with one value taken per insert.
	 */
	@Id
	@Column(name="cd_ds_ref_code")
	@TableGenerator(
			      name = "refCodeSeq",
			      schema="geral",
			      table = "tb_seq_table",
			      pkColumnName = "cd_sequencia",
			      pkColumnValue  = "tb_ref_code.cd_ds_ref_code",
			      valueColumnName = "nu_sequencia",
			      initialValue = 1,
			      allocationSize = 1
	)
    @GeneratedValue(strategy=GenerationType.TABLE, generator="refCodeSeq")
	private Integer id;
	
	@Column(name="cd_empresa")
	private Integer idEmpresa;
	
	@Column(name="ds_ref_name", nullable=false, length=60)
	private String refName;
	
	@Column(name="ds_ref_val", length=80)
	private String value;
	
	@Column(name="ds_ref_val_obs", length=255)
	private String extendedValue;

	public RefCode() {
		
	}
	
	
	/**
	 * Sets the key directly rather than through the generator, and leaves value and extendedValue
	 * null.
	 */
	public RefCode(Integer idEmpresa, Integer idRef, String refName) {
		
		this.id = idRef;
		this.idEmpresa = idEmpresa;
		this.refName = refName;
	}

	/**
	 * Leaves id and idEmpresa null.
	 */
	public RefCode(String refName, String value) {

		this.refName = refName;
		this.value = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(Integer idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public String getRefName() {
		return refName;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getExtendedValue() {
		return extendedValue;
	}

	public void setExtendedValue(String extendedValue) {
		this.extendedValue = extendedValue;
	}
	
	/**
	 * Prefers value, falls back to extendedValue, and treats null and the empty string alike,
	 * while a string of spaces counts as filled. For example, value "" with extendedValue "X"
	 * gives "X", and both empty gives null.
	 */
	public String getRefValue() {
		if(value != null && !value.equals("")) {
			return value;
		}else if(extendedValue != null && !extendedValue.equals("")){
			return extendedValue;
		}
		return null;
	}


	/**
	 * No equals or hashCode override goes with this, so two instances compare by identity.
	 */
	@Override
	public String toString() {
		return "RefCode [id=" + id + ", idEmpresa=" + idEmpresa + ", refName=" + refName + ", value=" + value
				+ ", extendedValue=" + extendedValue + "]";
	}

}
