/*
 * Stores the local user record and everything a login response carries. findUsuario returns the
 * first stored user as a UsuarioTO, or null when none exists. persisteLogin writes the logged-in
 * user and announces the login through a local broadcast. It then saves family groups, the inbox
 * sync date, access data, card layouts and contracts through their DAOs, prefetching card images
 * into AQuery's cache along the way. It ends by writing agent, extra info and the last login name
 * to the default SharedPreferences.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.UsuarioAcessoTO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.SincronizacaoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

@SuppressWarnings("rawtypes")
public class UsuarioDAO extends DAO<UsuarioPO> {

	public UsuarioDAO(Context context) {
		super(context, UsuarioPO.class);
	}

	public UsuarioTO findUsuario() {
		UsuarioPO usuarioPO = findFirst(null);

		if (usuarioPO != null) {
			return usuarioPO.getUsuarioTO();
		} else {
			return null;
		}
	}

	public void persisteLogin(LoginParsedTO loginParsedTO) {
		UsuarioPO usuarioPO = new UsuarioPO(loginParsedTO.getUsuarioLogado());
		create(usuarioPO);
		
		// The broadcast goes out right after the user row is created, before groups, contracts and
		// the other records below are written.
		LocalBroadcastManager.getInstance(context).sendBroadcast(
				new Intent(Actions.getLoginAction()));

		GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(context);

		AQuery aquery = new AQuery(context);
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

		for (GrupoFamiliaTO grupoFamiliaTO : loginParsedTO.getGrupoList()) {

			// Blank image names are skipped; a non-blank one is appended to the card base URL and
			// passed to aquery.cache, so the image is fetched ahead of time.
			if(StringHelper.isNotBlank(grupoFamiliaTO.getImagemCartao()))
				aquery.cache(customizacaoCliente.getUrlBaseCarteirinha() + grupoFamiliaTO.getImagemCartao() , -1);
			if(StringHelper.isNotBlank(grupoFamiliaTO.getImagemCartaoVerso()))
				aquery.cache(customizacaoCliente.getUrlBaseCarteirinha() + grupoFamiliaTO.getImagemCartaoVerso() , -1);
			
			GrupoFamiliaPO grupoFamiliaPO = new GrupoFamiliaPO(grupoFamiliaTO);
			grupoFamiliaDAO.create(grupoFamiliaPO);
		}

		// Only when a date is present is the existing SincronizacaoTO loaded, its inbox field set
		// to the login date and the record written back with update, so its other fields keep
		// their stored values.
		if(loginParsedTO.getDate() != null) {
			SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
			SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			sincronizacaoTO.setInbox(loginParsedTO.getDate());
			SincronizacaoPO sincronizacaoPO = new SincronizacaoPO(sincronizacaoTO);
			sincronizacaoDAO.update(sincronizacaoPO);
		}
		

		/*
		 * Salvando dados de acesso de usuario
		 */		
		UsuarioAcessoDAO usuarioDataBaseDAO = new UsuarioAcessoDAO(context);
		// Each access entry is inserted as its own row; a null list simply skips this step.
		if(loginParsedTO.getUsuarioAcessoTOList() != null) {
			for (UsuarioAcessoTO data : loginParsedTO.getUsuarioAcessoTOList())
				usuarioDataBaseDAO.create(new UsuarioAcessoPO(data));
		}
		
		/*
		 * Salvando dados das carteirinhas
		 */
		if (loginParsedTO.getCarteirinhaLayoutTOList() != null) {
			CarteirinhaLayoutDAO carteirinhaLayoutDAO = new CarteirinhaLayoutDAO(context);
			List<CarteirinhaLayoutTO> lista = loginParsedTO.getCarteirinhaLayoutTOList();
			int index = 0;
			while (index < lista.size()) {
				CarteirinhaLayoutTO carteirinhaLayoutTO = lista.get(index);
				
				// Front, back and thumbnail images follow the same blank check and prefetch as the
				// group card images above.
				if(StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemFrente()))
					aquery.cache(customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemFrente() , -1);
				
				if(StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemVerso()))
					aquery.cache(customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemVerso() , -1);
				
				if(StringHelper.isNotBlank(carteirinhaLayoutTO.getImagemMiniatura()))
					aquery.cache(customizacaoCliente.getUrlBaseCarteirinha() + carteirinhaLayoutTO.getImagemMiniatura() , -1);
					
				//cria o persistence object a partir do TO
				CarteirinhaLayoutPO carteirinhaLayoutPO = new CarteirinhaLayoutPO(carteirinhaLayoutTO);
				carteirinhaLayoutDAO.create(carteirinhaLayoutPO);
				index++;
			}
		}

		/*
		 * Salva todos os contratos recebidos do login e 
		 * coloca o primeiro deles para ser o contrato selecionado no momento
		 */
		if (loginParsedTO.getContratoTOList() != null){
			ContratoDAO contratoDAO = new ContratoDAO(context);
			int cont = 0;
			List<ContratoTO> contratoTOList = loginParsedTO.getContratoTOList();
			int size = contratoTOList.size();
		
			while (cont < size) {
				ContratoTO contratoTO = contratoTOList.get(cont);
				ContratoPO contratoPO = new ContratoPO(contratoTO);
				contratoDAO.create(contratoPO);
				// Only the first contract becomes the selected one. Groups are saved earlier so
				// findLogadoByContrato can find the logged-in member's group for that contract.
				// Example: with contracts A, B and C, all three are stored, and A with its group
				// is passed to ContratoPrefs.setContrato.
				if (cont == 0) {					
					GrupoFamiliaTO grupoFamiliaTO = grupoFamiliaDAO.findLogadoByContrato(contratoTO.getCdContrato());
					ContratoPrefs.setContrato(context, contratoTO, grupoFamiliaTO);
				}			
				cont++;
			}
			
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();
		// Agente is written as JSON only when present, so otherwise any earlier value stays;
		// InfoMosia, by contrast, is removed when absent.
		if(loginParsedTO.getAgente()!=null){
			edit.putString("Agente", loginParsedTO.getAgente().toJson());
		}
		//Mosia
		if(loginParsedTO.getMosia()!=null){
			edit.putString("InfoMosia", loginParsedTO.getMosia().toString());
		}else{
			edit.remove("InfoMosia");			
		}
		// All of these preference edits are committed together by this single apply, which writes
		// asynchronously.
		edit.putString("pref_last_login", loginParsedTO.getUsuarioLogado().getLogin())
			.apply();
	}

}
