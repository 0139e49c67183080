package br.com.lannevio.common;

import android.app.Activity;
import android.content.Intent;

import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.util.CustomizacaoCliente;

import java.io.Serializable;

/**
 * A functionality to open, passed along (e.g. to the dashboard as "openFuncionalidadePara") until
 * it can be opened. Opening checks the logged member's access rule for it, per selected contract
 * when contract selection is on; no rule means access.
 */
public class OpenFuncionalidade implements Serializable {

	private final FuncionalidadeTP funcionalidadeTP;

	public OpenFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
		this.funcionalidadeTP = funcionalidadeTP;
	}

	public FuncionalidadeTP getFuncionalidadeTP() {
		return funcionalidadeTP;
	}

	public void abre(Activity activity) throws SemPermissaoException {
		// A null feature opens nothing and throws nothing.
		if (funcionalidadeTP == null) {
			return;
		}

		UsuarioAcessoDAO dao = new UsuarioAcessoDAO(activity);
		UsuarioAcessoPO usuarioAcessoPO;
		if (new CustomizacaoCliente(activity).getUtilizacaSelecaoContratos()) {
			// With contract selection on, the rule is looked up for the selected contract's code.
			usuarioAcessoPO = dao.findByFuncionalidadeContrato(ContratoPrefs.getCdContratoSelecionado(activity), funcionalidadeTP.getCodigo());
		} else {
			usuarioAcessoPO = dao.findByFuncionalidade(funcionalidadeTP.getCodigo());
		}

		// Only an explicit rule denying permission blocks. No rule, or a rule with no TO, lets the
		// feature open.
		if (usuarioAcessoPO != null && usuarioAcessoPO.getUsuarioAcessoTO() != null
				&& !usuarioAcessoPO.getUsuarioAcessoTO().isHasPermissao()) {
			throw new SemPermissaoException(usuarioAcessoPO.getUsuarioAcessoTO().getMsgBloqueio());
		}

		// The screen wins over the starter. With neither, nothing opens and nothing is reported.
		Class<?> clazz = funcionalidadeTP.getFuncionalidadeClazz(activity);
		if (clazz != null) {
			activity.startActivity(new Intent(activity, clazz));
		} else if (funcionalidadeTP.getInicializadorFuncionalidade() != null) {
			funcionalidadeTP.getInicializadorFuncionalidade().inicializaFuncionalidade(activity);
		}
	}
}
