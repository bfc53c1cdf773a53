package br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasIluminacao;

import br.gov.torletix.sgctt.ativos.enums.TipoLampada;
import br.gov.torletix.sgctt.ativos.enums.TipoModeloIluminaria;
import br.gov.torletix.sgctt.ativos.enums.TipoResponsavelSistema;
import br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO;

import java.math.BigDecimal;

import lombok.Generated;

public class ElementoSistemasIluminacaoSheetDTO extends ElementoSheetDTO {
    private TipoResponsavelSistema responsavelSistema;
    private String identificacaoMunicipioTerceiro;
    private String materialPrincipalPoste;
    private BigDecimal alturaPadraoPoste;
    private Integer quantidadePostes;
    private TipoModeloIluminaria modeloIluminaria;
    private Integer quantidadeLuminarias;
    private TipoLampada tipoLampada;
    private Integer quantidadeLampadas;

    @Generated
    protected ElementoSistemasIluminacaoSheetDTO(final ElementoSistemasIluminacaoSheetDTOBuilder<?, ?> b) {
        super(b);
        this.responsavelSistema = b.responsavelSistema;
        this.identificacaoMunicipioTerceiro = b.identificacaoMunicipioTerceiro;
        this.materialPrincipalPoste = b.materialPrincipalPoste;
        this.alturaPadraoPoste = b.alturaPadraoPoste;
        this.quantidadePostes = b.quantidadePostes;
        this.modeloIluminaria = b.modeloIluminaria;
        this.quantidadeLuminarias = b.quantidadeLuminarias;
        this.tipoLampada = b.tipoLampada;
        this.quantidadeLampadas = b.quantidadeLampadas;
    }

    @Generated
    public static ElementoSistemasIluminacaoSheetDTOBuilder<?, ?> builder() {
        return new ElementoSistemasIluminacaoSheetDTOBuilderImpl();
    }

    @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO
    @Generated
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ElementoSistemasIluminacaoSheetDTO)) {
            return false;
        }
        final ElementoSistemasIluminacaoSheetDTO other = (ElementoSistemasIluminacaoSheetDTO) o;
        if (!other.canEqual(this) || !super.equals(o)) {
            return false;
        }
        final Object this$quantidadePostes = getQuantidadePostes();
        final Object other$quantidadePostes = other.getQuantidadePostes();
        if (this$quantidadePostes == null) {
            if (other$quantidadePostes != null) {
                return false;
            }
        } else if (!this$quantidadePostes.equals(other$quantidadePostes)) {
            return false;
        }
        final Object this$quantidadeLuminarias = getQuantidadeLuminarias();
        final Object other$quantidadeLuminarias = other.getQuantidadeLuminarias();
        if (this$quantidadeLuminarias == null) {
            if (other$quantidadeLuminarias != null) {
                return false;
            }
        } else if (!this$quantidadeLuminarias.equals(other$quantidadeLuminarias)) {
            return false;
        }
        final Object this$quantidadeLampadas = getQuantidadeLampadas();
        final Object other$quantidadeLampadas = other.getQuantidadeLampadas();
        if (this$quantidadeLampadas == null) {
            if (other$quantidadeLampadas != null) {
                return false;
            }
        } else if (!this$quantidadeLampadas.equals(other$quantidadeLampadas)) {
            return false;
        }
        final Object this$responsavelSistema = getResponsavelSistema();
        final Object other$responsavelSistema = other.getResponsavelSistema();
        if (this$responsavelSistema == null) {
            if (other$responsavelSistema != null) {
                return false;
            }
        } else if (!this$responsavelSistema.equals(other$responsavelSistema)) {
            return false;
        }
        final Object this$identificacaoMunicipioTerceiro = getIdentificacaoMunicipioTerceiro();
        final Object other$identificacaoMunicipioTerceiro = other.getIdentificacaoMunicipioTerceiro();
        if (this$identificacaoMunicipioTerceiro == null) {
            if (other$identificacaoMunicipioTerceiro != null) {
                return false;
            }
        } else if (!this$identificacaoMunicipioTerceiro.equals(other$identificacaoMunicipioTerceiro)) {
            return false;
        }
        final Object this$materialPrincipalPoste = getMaterialPrincipalPoste();
        final Object other$materialPrincipalPoste = other.getMaterialPrincipalPoste();
        if (this$materialPrincipalPoste == null) {
            if (other$materialPrincipalPoste != null) {
                return false;
            }
        } else if (!this$materialPrincipalPoste.equals(other$materialPrincipalPoste)) {
            return false;
        }
        final Object this$alturaPadraoPoste = getAlturaPadraoPoste();
        final Object other$alturaPadraoPoste = other.getAlturaPadraoPoste();
        if (this$alturaPadraoPoste == null) {
            if (other$alturaPadraoPoste != null) {
                return false;
            }
        } else if (!this$alturaPadraoPoste.equals(other$alturaPadraoPoste)) {
            return false;
        }
        final Object this$modeloIluminaria = getModeloIluminaria();
        final Object other$modeloIluminaria = other.getModeloIluminaria();
        if (this$modeloIluminaria == null) {
            if (other$modeloIluminaria != null) {
                return false;
            }
        } else if (!this$modeloIluminaria.equals(other$modeloIluminaria)) {
            return false;
        }
        final Object this$tipoLampada = getTipoLampada();
        final Object other$tipoLampada = other.getTipoLampada();
        return this$tipoLampada == null ? other$tipoLampada == null : this$tipoLampada.equals(other$tipoLampada);
    }

    @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO
    @Generated
    protected boolean canEqual(final Object other) {
        return other instanceof ElementoSistemasIluminacaoSheetDTO;
    }

    @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO
    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $quantidadePostes = getQuantidadePostes();
        result = result * PRIME + ($quantidadePostes == null ? 43 : $quantidadePostes.hashCode());
        final Object $quantidadeLuminarias = getQuantidadeLuminarias();
        result = result * PRIME + ($quantidadeLuminarias == null ? 43 : $quantidadeLuminarias.hashCode());
        final Object $quantidadeLampadas = getQuantidadeLampadas();
        result = result * PRIME + ($quantidadeLampadas == null ? 43 : $quantidadeLampadas.hashCode());
        final Object $responsavelSistema = getResponsavelSistema();
        result = result * PRIME + ($responsavelSistema == null ? 43 : $responsavelSistema.hashCode());
        final Object $identificacaoMunicipioTerceiro = getIdentificacaoMunicipioTerceiro();
        result = result * PRIME + ($identificacaoMunicipioTerceiro == null ? 43 : $identificacaoMunicipioTerceiro.hashCode());
        final Object $materialPrincipalPoste = getMaterialPrincipalPoste();
        result = result * PRIME + ($materialPrincipalPoste == null ? 43 : $materialPrincipalPoste.hashCode());
        final Object $alturaPadraoPoste = getAlturaPadraoPoste();
        result = result * PRIME + ($alturaPadraoPoste == null ? 43 : $alturaPadraoPoste.hashCode());
        final Object $modeloIluminaria = getModeloIluminaria();
        result = result * PRIME + ($modeloIluminaria == null ? 43 : $modeloIluminaria.hashCode());
        final Object $tipoLampada = getTipoLampada();
        return result * PRIME + ($tipoLampada == null ? 43 : $tipoLampada.hashCode());
    }

    @Generated
    public TipoResponsavelSistema getResponsavelSistema() {
        return this.responsavelSistema;
    }

    @Generated
    public String getIdentificacaoMunicipioTerceiro() {
        return this.identificacaoMunicipioTerceiro;
    }

    @Generated
    public String getMaterialPrincipalPoste() {
        return this.materialPrincipalPoste;
    }

    @Generated
    public BigDecimal getAlturaPadraoPoste() {
        return this.alturaPadraoPoste;
    }

    @Generated
    public Integer getQuantidadePostes() {
        return this.quantidadePostes;
    }

    @Generated
    public TipoModeloIluminaria getModeloIluminaria() {
        return this.modeloIluminaria;
    }

    @Generated
    public Integer getQuantidadeLuminarias() {
        return this.quantidadeLuminarias;
    }

    @Generated
    public TipoLampada getTipoLampada() {
        return this.tipoLampada;
    }

    @Generated
    public Integer getQuantidadeLampadas() {
        return this.quantidadeLampadas;
    }

    @Generated
    public void setResponsavelSistema(final TipoResponsavelSistema responsavelSistema) {
        this.responsavelSistema = responsavelSistema;
    }

    @Generated
    public void setIdentificacaoMunicipioTerceiro(final String identificacaoMunicipioTerceiro) {
        this.identificacaoMunicipioTerceiro = identificacaoMunicipioTerceiro;
    }

    @Generated
    public void setMaterialPrincipalPoste(final String materialPrincipalPoste) {
        this.materialPrincipalPoste = materialPrincipalPoste;
    }

    @Generated
    public void setAlturaPadraoPoste(final BigDecimal alturaPadraoPoste) {
        this.alturaPadraoPoste = alturaPadraoPoste;
    }

    @Generated
    public void setQuantidadePostes(final Integer quantidadePostes) {
        this.quantidadePostes = quantidadePostes;
    }

    @Generated
    public void setModeloIluminaria(final TipoModeloIluminaria modeloIluminaria) {
        this.modeloIluminaria = modeloIluminaria;
    }

    @Generated
    public void setQuantidadeLuminarias(final Integer quantidadeLuminarias) {
        this.quantidadeLuminarias = quantidadeLuminarias;
    }

    @Generated
    public void setTipoLampada(final TipoLampada tipoLampada) {
        this.tipoLampada = tipoLampada;
    }

    @Generated
    public void setQuantidadeLampadas(final Integer quantidadeLampadas) {
        this.quantidadeLampadas = quantidadeLampadas;
    }

    @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO
    @Generated
    public String toString() {
        return "ElementoSistemasIluminacaoSheetDTO(responsavelSistema=" + getResponsavelSistema() + ", identificacaoMunicipioTerceiro=" + getIdentificacaoMunicipioTerceiro() + ", materialPrincipalPoste=" + getMaterialPrincipalPoste() + ", alturaPadraoPoste=" + getAlturaPadraoPoste() + ", quantidadePostes=" + getQuantidadePostes() + ", modeloIluminaria=" + getModeloIluminaria() + ", quantidadeLuminarias=" + getQuantidadeLuminarias() + ", tipoLampada=" + getTipoLampada() + ", quantidadeLampadas=" + getQuantidadeLampadas() + ")";
    }

    @Generated
    public ElementoSistemasIluminacaoSheetDTO(final TipoResponsavelSistema responsavelSistema, final String identificacaoMunicipioTerceiro, final String materialPrincipalPoste, final BigDecimal alturaPadraoPoste, final Integer quantidadePostes, final TipoModeloIluminaria modeloIluminaria, final Integer quantidadeLuminarias, final TipoLampada tipoLampada, final Integer quantidadeLampadas) {
        this.responsavelSistema = responsavelSistema;
        this.identificacaoMunicipioTerceiro = identificacaoMunicipioTerceiro;
        this.materialPrincipalPoste = materialPrincipalPoste;
        this.alturaPadraoPoste = alturaPadraoPoste;
        this.quantidadePostes = quantidadePostes;
        this.modeloIluminaria = modeloIluminaria;
        this.quantidadeLuminarias = quantidadeLuminarias;
        this.tipoLampada = tipoLampada;
        this.quantidadeLampadas = quantidadeLampadas;
    }

    @Generated
    public ElementoSistemasIluminacaoSheetDTO() {
    }

    @Generated
    public static abstract class ElementoSistemasIluminacaoSheetDTOBuilder<C extends ElementoSistemasIluminacaoSheetDTO, B extends ElementoSistemasIluminacaoSheetDTOBuilder<C, B>> extends ElementoSheetDTO.ElementoSheetDTOBuilder<C, B> {
        @Generated
        private TipoResponsavelSistema responsavelSistema;
        @Generated
        private String identificacaoMunicipioTerceiro;
        @Generated
        private String materialPrincipalPoste;
        @Generated
        private BigDecimal alturaPadraoPoste;
        @Generated
        private Integer quantidadePostes;
        @Generated
        private TipoModeloIluminaria modeloIluminaria;
        @Generated
        private Integer quantidadeLuminarias;
        @Generated
        private TipoLampada tipoLampada;
        @Generated
        private Integer quantidadeLampadas;

        @Generated
        public B responsavelSistema(final TipoResponsavelSistema responsavelSistema) {
            this.responsavelSistema = responsavelSistema;
            return self();
        }

        @Generated
        public B identificacaoMunicipioTerceiro(final String identificacaoMunicipioTerceiro) {
            this.identificacaoMunicipioTerceiro = identificacaoMunicipioTerceiro;
            return self();
        }

        @Generated
        public B materialPrincipalPoste(final String materialPrincipalPoste) {
            this.materialPrincipalPoste = materialPrincipalPoste;
            return self();
        }

        @Generated
        public B alturaPadraoPoste(final BigDecimal alturaPadraoPoste) {
            this.alturaPadraoPoste = alturaPadraoPoste;
            return self();
        }

        @Generated
        public B quantidadePostes(final Integer quantidadePostes) {
            this.quantidadePostes = quantidadePostes;
            return self();
        }

        @Generated
        public B modeloIluminaria(final TipoModeloIluminaria modeloIluminaria) {
            this.modeloIluminaria = modeloIluminaria;
            return self();
        }

        @Generated
        public B quantidadeLuminarias(final Integer quantidadeLuminarias) {
            this.quantidadeLuminarias = quantidadeLuminarias;
            return self();
        }

        @Generated
        public B tipoLampada(final TipoLampada tipoLampada) {
            this.tipoLampada = tipoLampada;
            return self();
        }

        @Generated
        public B quantidadeLampadas(final Integer quantidadeLampadas) {
            this.quantidadeLampadas = quantidadeLampadas;
            return self();
        }

        @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO.ElementoSheetDTOBuilder
        @Generated
        protected abstract B self();

        @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO.ElementoSheetDTOBuilder
        @Generated
        public abstract C build();

        @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.ElementoSheetDTO.ElementoSheetDTOBuilder
        @Generated
        public String toString() {
            return "ElementoSistemasIluminacaoSheetDTO.ElementoSistemasIluminacaoSheetDTOBuilder(super=" + super.toString() + ", responsavelSistema=" + this.responsavelSistema + ", identificacaoMunicipioTerceiro=" + this.identificacaoMunicipioTerceiro + ", materialPrincipalPoste=" + this.materialPrincipalPoste + ", alturaPadraoPoste=" + this.alturaPadraoPoste + ", quantidadePostes=" + this.quantidadePostes + ", modeloIluminaria=" + this.modeloIluminaria + ", quantidadeLuminarias=" + this.quantidadeLuminarias + ", tipoLampada=" + this.tipoLampada + ", quantidadeLampadas=" + this.quantidadeLampadas + ")";
        }
    }

    @Generated
    private static final class ElementoSistemasIluminacaoSheetDTOBuilderImpl extends ElementoSistemasIluminacaoSheetDTOBuilder<ElementoSistemasIluminacaoSheetDTO, ElementoSistemasIluminacaoSheetDTOBuilderImpl> {
        @Generated
        private ElementoSistemasIluminacaoSheetDTOBuilderImpl() {
        }

        @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasIluminacao.ElementoSistemasIluminacaoSheetDTO.ElementoSistemasIluminacaoSheetDTOBuilder
        @Generated
        protected ElementoSistemasIluminacaoSheetDTOBuilderImpl self() {
            return this;
        }

        @Override // br.gov.torletix.sgctt.services.importacao.importers.ativos.elementos.sistemasEletricos.sistemasIluminacao.ElementoSistemasIluminacaoSheetDTO.ElementoSistemasIluminacaoSheetDTOBuilder
        @Generated
        public ElementoSistemasIluminacaoSheetDTO build() {
            return new ElementoSistemasIluminacaoSheetDTO(this);
        }
    }
}
