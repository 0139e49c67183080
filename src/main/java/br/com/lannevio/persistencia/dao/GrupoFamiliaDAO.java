package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.GrupoFamiliaTO;

import java.util.ArrayList;
import java.util.List;

public class GrupoFamiliaDAO extends DAO<GrupoFamiliaPO> {

    public GrupoFamiliaDAO(Context context) {
        super(context, GrupoFamiliaPO.class);
    }

    /** The logged-in user's own entry; null when no one is logged in. */
    public GrupoFamiliaTO findLogado() {
        // The flag columns are INTEGER. Their affinity turns the text "1" into 1, so it matches.
        return to(findFirst("fg_logado = ?", "1"));
    }

    /** The logged-in user's own entry in the contract; null when there is none. */
    public GrupoFamiliaTO findLogadoByContrato(String cdContrato) {
        // A null cdContrato gives null without a query.
        return to(findFirst("fg_logado = ? AND cd_contrato = ?", "1", cdContrato));
    }

    public List<GrupoFamiliaTO> findAtivo() {
        // Beneficiaries with ativo 0 are left out.
        return lista(find("ativo = ?", new String[]{"1"}, null));
    }

    public List<GrupoFamiliaTO> findAtivoByContrato(String cdContrato) {
        return lista(find("ativo = ? AND cd_contrato = ?", new String[]{"1", cdContrato}, null));
    }

    /** The active beneficiaries whose card uses the layout. */
    public List<GrupoFamiliaTO> findAtivoByNickname(String nickname) {
        return lista(find("ativo = ? AND nickname = ?", new String[]{"1", nickname}, null));
    }

    private static GrupoFamiliaTO to(GrupoFamiliaPO po) {
        return po == null ? null : po.getGrupoFamiliaTO();
    }

    private static List<GrupoFamiliaTO> lista(List<GrupoFamiliaPO> pos) {
        // Keeps find's _id order.
        List<GrupoFamiliaTO> lista = new ArrayList<>(pos.size());
        for (GrupoFamiliaPO po : pos) {
            lista.add(po.getGrupoFamiliaTO());
        }
        return lista;
    }
}
