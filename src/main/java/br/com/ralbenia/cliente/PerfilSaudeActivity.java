/*
 * Walks the user through a health questionnaire that the server sends one section at a time. Each
 * section is fetched by id from the sync service. Its attributes get a starting answer derived
 * from their stored values, and a PerfilSaudeFragment is put into the container to show them.
 * Going forward first asks the fragment to save, then posts every answer and pushes the section id
 * the server returns onto a stack. Going back pops that stack and reloads the id now on top. The
 * fragment reads and writes answers through updateData and getAttrsEntity, which work on the
 * current section held in mPerfilSaude.
 */
package br.com.ralbenia.cliente;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import br.com.ralbenia.cliente.entity.AtualizacaoCadastralResponseEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.fragment.PerfilSaudeFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowQuestionYesNoCaller;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowQuestionYesNo;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerfilSaudeActivity extends ProgressAppCompatActivity implements IShowQuestionYesNoCaller, IShowWarningMessageCaller {
	public static final int TAG_CANCELAR = 1;
	public static final int TAG_INSERT = 2;
	/**
	 * Tag given to the closing warning; onShowWarningMessage leaves the screen only for this tag.
	 */
	protected static final int TAG_END = 3;
	private TextView mTitulo;
	private LinearLayout mNext;
	private LinearLayout mPrevious;
	public static final long INIT_SECTION_ID = 1;
	/**
	 * Ids of the visited sections, with the first section at the bottom; the top is the section on
	 * screen.
	 */
	private Stack<Long> mStackSection;
	private PerfilSaudeEntity.Sections mPerfilSaude;
	private PerfilSaudeFragment mFragment;
	/**
	 * Set once the user confirms leaving or dismisses the final message, so the next onBackPressed
	 * finishes instead of asking again.
	 */
	private boolean mCancelar;
	/**
	 * Id the server reports as the final section; when the current section matches it, the next
	 * button reads finalizar and a reply message to the post ends the flow.
	 */
	private long mLastSectionId;

	/**
	 * Turns a semicolon-separated list of option indexes into the matching optionId values, joined
	 * by semicolons, and skips indexes outside the list. With three options, "0;2" gives the first
	 * and third ids as "idA;idC", and "5" gives an empty string. Null or empty options or an empty
	 * answer also give an empty string; a non-numeric part makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static String getOptionId(String resposta, List<FormularioDinamicoEntity.Data.attrs.options> options) {
		String resp = "";

		if (options != null && options.size() > 0 && !TextUtils.isEmpty(resposta)) {
			String[] array = resposta.split(";");
			if (array != null && array.length > 0) {
				int len = options.size();

				for (String value : array) {
					int valor = Integer.valueOf(value);
					if (valor >= 0 && valor < len) {
						resp = resp + (TextUtils.isEmpty(resp) ? "" : ";") + options.get(valor).optionId;
					}
				}
			}
			else {
				int len = options.size();
				int valor = Integer.valueOf(resposta);
				if (valor >= 0 && valor < len) {
					resp = resp + options.get(valor).optionId;
				}
			}
		}

		return resp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_minha_saude, "");

		// Without a valid login the user is sent out through the drawer's logout, and the rest of
		// the setup is skipped.
		if (!mGlobals.validaLogin()) {
			NavigationDrawerFragment.onClickSair(mGlobals, this, true);
			return;
		}

		// The stack starts with the first section so that onResume has an id to load.
		mStackSection = new Stack<>();
		mStackSection.push(INIT_SECTION_ID);

		mCancelar = false;

		mGlobals = (Globals) getApplicationContext();

		mTitulo = (TextView) findViewById(R.id.inscricao_title);

		mNext = (LinearLayout) findViewById(R.id.button_next);
		// The tag picks the click action: true moves to the next section, anything else saves
		// through onClickContinuarInscricao. This class only ever sets it to true.
		mNext.setTag(true);
		mNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((boolean) v.getTag()) {
					moveNext();
				}
				else {
					onClickContinuarInscricao();
				}
			}
		});

		mPrevious = (LinearLayout) findViewById(R.id.button_previous);
		mPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				movePrevious();
			}
		});
	}

	/**
	 * Resume the activity when it is open
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The top section is fetched from the service only while no section has been loaded yet.
		if (mPerfilSaude == null) {
			loadPagePerfilSaude(mStackSection.peek());
		}
	}

	/**
	 * On success with a non-empty section list in the first data item, records the last-section id
	 * and builds the form from the first section. A failure hands the error to Globals for
	 * display, and both paths hide the progress indicator.
	 */
	private void loadPagePerfilSaude(long idSection) {
		showProgress();

		mGlobals.mSyncService.perfilSaude(Globals.hashLogin, idSection, new Callback<PerfilSaudeEntity>() {
			@Override
			public void success(PerfilSaudeEntity result, Response arg1) {
				// A null result shows no warning, since it carries no message.
				if (result != null && result.Result == Globals.RESULT_SUCCESS) {
					if (result.Data.get(0).sections != null && result.Data.get(0).sections.size() > 0) {
						mLastSectionId = result.Data.get(0).lastSectionId;

						initFormulario(result.Data.get(0).sections.get(0));
					}
				}
				else if (result != null) {
					new ShowWarningMessage(PerfilSaudeActivity.this, getString(R.string.alerta), getString(R.string.ok), R.mipmap.ic_action_alert, result.Message);
				}
				hideProgress();
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgress();
				mGlobals.showMessageService(PerfilSaudeActivity.this, error);
			}
		});
	}


	/**
	 * Seeds each attribute's resposta before the fragment shows it. For some screenComp kinds the
	 * stored value becomes an option index through FormularioDinamicoEntity; for the others it is
	 * copied as is. After the attribute with one fixed code, a read-only entry coded
	 * INFO_IMC_NAO_ENVIA is inserted, and postPerfilSaude drops that code so it is never sent.
	 */
	private void initFormulario(PerfilSaudeEntity.Sections result) {
		if (result == null)
			return;

		for (int i = 0; i < result.attrs.size(); i++) {
			FormularioDinamicoEntity.Data.attrs attr = result.attrs.get(i);
			if (attr != null) {
				if (attr.screenComp == 13 ||
				                attr.screenComp == 4 ||
				                attr.screenComp == 12 ||
				                attr.screenComp == 14) {
					attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr));
				}
				else if (attr.screenComp == 15) {
					attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptionsMultiple(attr));
				}
				else if (attr.screenComp == 3) {
					attr.resposta = String.valueOf(FormularioDinamicoEntity.getIndexOptions(attr, Long.valueOf(attr.attrValue)));
				}
				else {
					attr.resposta = attr.attrValue;
				}

				if (attr.attrCode.equals("591c655d32c8641f11230886")) {
					FormularioDinamicoEntity.Data.attrs attrInfo = new FormularioDinamicoEntity.Data.attrs();
					attrInfo.attrId = 99L;
					attrInfo.attrCode = "INFO_IMC_NAO_ENVIA";
					attrInfo.screenComp = 16;
					attrInfo.readOnly = 1;
					attrInfo.attrName = "Seu IMC calculado é:";

					// Insert after the current item and skip it in the loop
					i++;
					result.attrs.add(i, attrInfo);
				}
			}
		}

		// Stored before setVisibility and openFragment, since both read it.
		mPerfilSaude = result;

		setTitulo();
		setVisibility();

		openFragment();
	}

	/**
	 * Removes any earlier fragment, then replaces the container with a new one whose arguments
	 * carry the whole current section and its id.
	 */
	private void openFragment() {
		closeFragment();

		mFragment = new PerfilSaudeFragment();

		Bundle args = new Bundle();

		args.putSerializable("ex_formulario", mPerfilSaude);
		args.putLong("ex_selection_id", (mPerfilSaude.sectionId));

		mFragment.setArguments(args);

		getSupportFragmentManager().beginTransaction()
		                .replace(R.id.container_questions, mFragment)
		                .commit();
	}

	private void closeFragment() {
		if (mFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			ft.remove(mFragment);
			ft.commit();

			mFragment = null;
		}
	}


	protected void onClickContinuarInscricao() {
		// Salvar os dados
		salvarDados(true);
	}

	@Override
	public Context getContext() {
		return mGlobals;
	}

	/**
	 * Stops when the fragment's save says the answers cannot go on; otherwise the post reply
	 * decides which section comes next.
	 */
	public void moveNext() {
		KeyboardHelper.hideKeyboardNew(this);

		if (!salvarDados(true)) {
			return;
		}

		postPerfilSaude();
	}

	/**
	 * Pops the current id and fetches the one below it again from the service, so earlier answers
	 * are reloaded rather than kept in memory.
	 */
	public void movePrevious() {
		KeyboardHelper.hideKeyboardNew(this);

		mStackSection.pop();
		loadPagePerfilSaude(mStackSection.peek());
	}

	/* Chamada feita pela activity para salvar os dados do fragment */
	private boolean salvarDados(boolean isAvancar) {
		// With no fragment attached the save counts as passed, so moving forward is not blocked.
		if (mFragment != null) {
			boolean constinua = mFragment.salvarDados(isAvancar);

			return constinua;
		}

		return true;
	}

	public void setVisibility() {
		Long id = mStackSection.peek();

		// The previous button stays hidden while the top id is not above INIT_SECTION_ID.
		mPrevious.setVisibility(id > INIT_SECTION_ID ? View.VISIBLE : View.INVISIBLE);
		mNext.setVisibility(View.VISIBLE);

		if (mLastSectionId == mPerfilSaude.sectionId) {
			TextView txtNext = (TextView) findViewById(R.id.txt_next);
			txtNext.setText(getString(R.string.finalizar));
		}
	}

	/* Set the title of the screen */
	private void setTitulo() {
		if (mPerfilSaude != null) {
			mTitulo.setText(mPerfilSaude.sectionName);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				this.onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stores the answer at position idxAttrs of the current section. The index also counts the
	 * inserted INFO_IMC_NAO_ENVIA entry, and it must lie inside the list or get throws.
	 */
	public void updateData(long sectionId, int idxAttrs, String resposta) {
		if (mPerfilSaude != null) {
			FormularioDinamicoEntity.Data.attrs attr = mPerfilSaude.attrs.get(idxAttrs);

			if (attr != null) {
				attr.resposta = resposta;
				mPerfilSaude.attrs.set(idxAttrs, attr);
			}
		}
	}

	/**
	 * Scans every attribute and returns the answer of the last one whose code matches, or null
	 * when none matches or no section is loaded.
	 */
	public String getAttrsEntity(long sectionId, String attrCode) {
		String resposta = null;

		if (mPerfilSaude != null) {
			for (FormularioDinamicoEntity.Data.attrs entity : mPerfilSaude.attrs) {
				if (entity.attrCode.equals(attrCode)) {
					resposta = entity.resposta;
				}
			}
		}

		return resposta;
	}

	@Override
	public void onBackPressed() {
		// The first press asks for confirmation; a yes sets mCancelar and calls back in here,
		// which then takes the base class's onBackPressed(true) path.
		if (mCancelar)
			super.onBackPressed(true);
		else
			new ShowQuestionYesNo(this, getString(R.string.deseja_cancelar), TAG_CANCELAR, null, this);
	}

	@Override
	public void onShowQuestionYes(int tag, Object data) {
		mCancelar = true;

		onBackPressed();
	}

	@Override
	public void onShowQuestionNo(int tag, Object data) {

	}

	@Override
	public void onShowWarningMessage(int tag, Object data) {
		if (TAG_END == tag) {
			mCancelar = true;

			onBackPressed();
		}
	}

	@Override
	public void onShowWarningCopy(int tag, Object data) {

	}

	@Override
	public void onShowWarningShare(int tag, Object data) {

	}

	/**
	 * Builds one atributos entry for each attribute except the inserted INFO_IMC_NAO_ENVIA line,
	 * then posts them with the login hash and the current section id. For screenComp 3 the stored
	 * index is turned back into an id through PerfilSaudeEntity.getIdOptions. Codes containing
	 * FONE or CELULAR have special characters removed. The option-id field always comes from the
	 * raw answer through getOptionId.
	 */
	private void postPerfilSaude() {
		showProgress();

		AtualizacaoCadastralResponseEntity entry;
		List<AtualizacaoCadastralResponseEntity.atributos> items;

		items = new ArrayList<>();
		for (FormularioDinamicoEntity.Data.attrs entity : mPerfilSaude.attrs) {
			if (entity.attrCode.equals("INFO_IMC_NAO_ENVIA")) {
				continue;
			}

			String resposta = entity.resposta;
			if (entity.screenComp == 3) {
				resposta = PerfilSaudeEntity.getIdOptions(entity, Integer.valueOf(entity.resposta));
			}
			else if (entity.attrCode.contains("FONE") ||
			                 entity.attrCode.contains("CELULAR")) {
				resposta = Validacao.removeCaracteresEspeciais(entity.resposta);
			}

			AtualizacaoCadastralResponseEntity.atributos item = new AtualizacaoCadastralResponseEntity.atributos(entity.attrId, resposta, getOptionId(entity.resposta, entity.options), entity.attrCode);

			items.add(item);
		}

		entry = new AtualizacaoCadastralResponseEntity(Globals.hashLogin, items, mPerfilSaude.sectionId);

		mGlobals.mSyncService.postPerfilSaude(entry, new Callback<PerfilSaudeEntity>() {

			@Override
			public void failure(RetrofitError arg0) {
				hideProgress();

				mGlobals.showMessageService(PerfilSaudeActivity.this, arg0);
				mGlobals.closeProgressDialog();
			}

			@Override
			public void success(PerfilSaudeEntity result, Response arg1) {
				// On the last section a non-empty message ends the flow with the TAG_END warning.
				// Otherwise the first section returned is pushed and shown, and a success with no
				// sections keeps the current screen.
				if (result.Result == Globals.RESULT_SUCCESS) {
					if (mLastSectionId == mPerfilSaude.sectionId && !TextUtils.isEmpty(result.Message)) {
						new ShowWarningMessage(PerfilSaudeActivity.this, result.Message, TAG_END, PerfilSaudeActivity.this);
					}
					else {
						if (result.Data.get(0).sections != null && result.Data.get(0).sections.size() > 0) {
							mStackSection.push(result.Data.get(0).sections.get(0).sectionId);
							mLastSectionId = result.Data.get(0).lastSectionId;

							initFormulario(result.Data.get(0).sections.get(0));
						}
					}
				}
				else {
					new ShowWarningMessage(PerfilSaudeActivity.this, result.Message);
				}
				hideProgress();
			}
		});
	}
}
