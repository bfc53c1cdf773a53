/*
 * JPA entity for a user access group in seg.tb_grupo_usuario, carrying a description, module list,
 * admin flag and insert/update audit fields. The admin flag is kept as an Integer column and
 * exposed as a Boolean through a separate getter/setter pair.
 */
package br.gov.torletix.sgctt.core.beans.seguranca;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.TableGenerator;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Classe que representa os dados de um grupo de acesso dos usuários.
 *
 */
@Data
@NoArgsConstructor
@Entity
@Table( name = "tb_grupo_usuario", schema = "seg")
public class GrupoAcessoUsuario implements Serializable {

    private static final long serialVersionUID = -8888913304754568198L;

	/**
	 * Ids come from the row keyed "tb_grupo_usuario.cd_grupo_usuario" in geral.tb_seq_table. With
	 * allocationSize 1, each insert reads and advances nu_sequencia by one, starting at 1.
	 */
	@Id
    @Column( name = "cd_grupo_usuario" )
    @TableGenerator(name="grpUsrSeq", schema = "geral", table="tb_seq_table", pkColumnName="cd_sequencia",
        pkColumnValue="tb_grupo_usuario.cd_grupo_usuario", valueColumnName="nu_sequencia", initialValue=1, allocationSize=1)
    @GeneratedValue(strategy=GenerationType.TABLE, generator="grpUsrSeq")
    private Integer id;

    @Column( name = "ds_grupo_usuario", length = 40, nullable = false )
    private String descricao;

    @Column( name = "tp_modulos", length = 80 )
    private String modulos;

    @Column( name = "tp_admin" )
    private Integer administrador;

    /**
     * updatable = false makes the creation time and the creating user (next field) be written on
     * insert only; later merges leave the stored values alone.
     */
    @Column( name="dt_cadastro", nullable = false, updatable = false )
    @Temporal( TemporalType.TIMESTAMP )
    private LocalDateTime datHorCadastro;

    @Column( name="cd_usuario_ins", nullable = false, updatable = false )
    private Integer idUsuarioIns;

    @Column ( name="dt_alteracao" )
    @Temporal( TemporalType.TIMESTAMP )
    private Date datHorAlteracao;

    @Column( name="cd_usuario_upd" )
    private Integer idUsuarioUpd;

    /**
     * Null clears the flag to null; true stores 1 and false stores 0.
     */
    public void setAdministradorBoolean ( Boolean valor ) {
        administrador = null;
        if ( valor != null )
            administrador = (( valor ) ? 1 : 0);
    }

    /**
     * Only a stored 1 reads as true; any other non-null value, such as 0 or 2, reads as false, and
     * null stays null.
     */
    public Boolean getAdministradorBoolean () {
        if ( administrador != null )
            return administrador.equals( 1 );
        return null;
    }
}
