/*
 * Named groups of asset type codes, where getTiposAtivos resolves each constant's code strings
 * into TipoAtivo values. The groups overlap: SNH's three codes also sit in SIN, and each PV group
 * is a pair taken from PAV.
 */
package br.gov.torletix.sgctt.ativos.enums;

import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum GrupoAtivo {
    SNH(Set.of("SHL", "SHM", "SHT")),
    SIN(Set.of("SHL", "SHM", "SHT", "SNV", "EPS")),
    /**
     * PAVEXS and PAVICP belong only to PAV, because no PV pair contains them.
     */
    PAV(Set.of("PAVDAC", "PAVDAS", "PAVDPI", "PAVDPS", "PAVEXS", "PAVFLE", "PAVFLS", "PAVFWD", "PAVFWS",
            "PAVICP", "PAVIFI", "PAVIFS", "PAVIGG", "PAVIGS", "PAVIRI", "PAVIRS", "PAVTRI", "PAVTRS")),

    PVDAC(Set.of("PAVDAC", "PAVDAS")),
    PVDPI(Set.of("PAVDPI", "PAVDPS")),
    PVFLE(Set.of("PAVFLE", "PAVFLS")),
    PVFWD(Set.of("PAVFWD", "PAVFWS")),
    PVIFI(Set.of("PAVIFI", "PAVIFS")),
    PVIGG(Set.of("PAVIGG", "PAVIGS")),
    PVIRI(Set.of("PAVIRI", "PAVIRS")),
    PVTRI(Set.of("PAVTRI", "PAVTRS")),

    FXD(Set.of("FDA", "FDC", "FDO")),

    ELE(Set.of("SEL", "SEI"));

    private final Set<String> tiposAtivos;

    public Set<TipoAtivo> getTiposAtivos() {
        // Builds a new set on every call, mapping each stored code through TipoAtivo.fromCode.
        return tiposAtivos.stream()
            .map(TipoAtivo::fromCode)
            .collect(Collectors.toSet());
    }
}
