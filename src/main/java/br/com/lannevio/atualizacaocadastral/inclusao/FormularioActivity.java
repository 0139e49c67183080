/*
 * Builds a data-entry form at run time from a form description fetched from a server, prefills it
 * from the GrupoFamiliaTO passed in, checks the user's entries and hands them as JSON array text
 * to ConclusaoActivity. The activity only hosts FormularioFragment and passes its intent extras on
 * as the fragment's arguments. The fragment's Processo task fetches the form, and buildFragment
 * turns each group and field into views and into a CadastroCampoRetorno kept in the shared data
 * map. Text watchers, option dialogs and picker results write the user's choices back into those
 * entries, and ProcessoCEP fills a group's address inputs from a postal-code lookup. acaoSalvar
 * reads the same map to apply mandatory, format and dependent-field rules before asking for
 * confirmation.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoRetorno;
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroGrupoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroOpcaoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroWrapper;
import br.com.lannevio.atualizacaocadastral.to.CampoObrigatorioTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.selecionaarquivo.SendActivity;
import br.com.lannevio.selecionaarquivo.SendArquivoConfig;
import br.com.lannevio.to.CepTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.estadoscidades.CidadeTO;
import br.com.lannevio.util.widget.estadoscidades.EstadoCidadeActivity;
import br.com.lannevio.util.widget.estadoscidades.EstadoTO;
import br.com.tcsistemas.common.cpfcnpj.CPFCNPJHelper;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.solusappv2.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormularioActivity extends ContainerFragActivity {

	/**
	 * Extra key under which the JSON field array is passed to ConclusaoActivity.
	 */
	public static final String PARAM = "FormularioActivityParam";

	/**
	 * Request codes for startActivityForResult that tell onActivityResult which picker answered:
	 * file upload, state list or city list.
	 */
	private static final int FILE_REQ_CODE = 101;
    private static final int ESTADOS_CIDADES_REQ_CODE = 102;
    private static final int CIDADES_REQ_CODE = 103;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);

        // When the customization allows choosing a beneficiary, the action bar gets a step
        // subtitle. This runs after super.onCreate, so the support action bar already exists.
        if(customizacaoCliente.getPermiteSelecaoBeneficiarioAtualizacaoCadastral()){
            getSupportActionBar().setSubtitle(getString(R.string.etapa_2_de_2));
        }
    }


	@Override
	public String getActivityTitle() {
		return getString(R.string.formulario);
	}

	@Override
	public Fragment getFragment() {
		// The activity's intent extras become the fragment's arguments, which is how the
		// GrupoFamiliaTOParam extra reaches onCreateView. Without them getArguments() would return
		// null there.
		Fragment frag = new FormularioFragment();
		frag.setArguments(getIntent().getExtras());
		return frag;
	}

	// ######################################################
	// ##################### FRAGMENT #######################
	// ######################################################
	public static class FormularioFragment extends FragmentExtended {
		
		private CustomizacaoCliente customizacaoCliente;
		
		/**
		 * startLoading and finishLoading switch visibility between the progress view and the
		 * content view.
		 */
		private View viewPrincipal;
		private View viewContent;
		private View viewProgress;
		/**
		 * Footer button that runs acaoSalvar. The keyboard listener hides it while the soft
		 * keyboard is open, and finishLoading shows it again.
		 */
		FooterButton button;
		private static final String TAG = "AtualizacaoCadastralNativa";
		/**
		 * The current form-loading task. refresh cancels it before starting a new one, and
		 * onDestroy cancels it too.
		 */
		private Processo processo;
		/**
		 * Beneficiary read from the arguments. buildFragment takes default values from it through
		 * each field's refBeneficiario, and it is forwarded to ConclusaoActivity on confirmation.
		 */
		private GrupoFamiliaTO grupoFamiliaTO;
        /**
         * The upload, state and city fields whose picker was opened last. onActivityResult writes
         * the picked value into the entry these hold, so only the most recently clicked field of
         * each kind receives a result.
         */
        private CadastroCampoRetorno campoUploadSelecionado;
        private CadastroCampoRetorno campoEstadoSelecionado;
        private CadastroCampoRetorno campoCidadeSelecionado;
		/**
		 * Form entries keyed by field id. buildFragment fills it, and watchers, dialogs and picker
		 * results update it; acaoSalvar checks and serializes exactly what is here. A HashMap has
		 * no fixed order, so checks and the JSON array do not follow the on-screen order. A
		 * repeated field id keeps only its last entry.
		 */
		private Map<String, CadastroCampoRetorno> data = new HashMap<>();
		/**
		 * Files picked for each upload field id. The picker reopens with this file as its initial
		 * selection.
		 */
		private Map<String, ArquivoTO> dataSelecionados = new HashMap<>();
		private EditText inputUploadSelecionado;
		private TextInputLayout layoutInputSelecionado;
		/**
		 * Values as loaded by buildFragment and as last edited, both keyed by field id. The
		 * dependent-field rule in acaoSalvar compares the two to tell whether a field was changed.
		 * Select fields store the option's valor here, and text fields store the typed text.
		 */
		private Map<String, String> valoresOriginais = new HashMap<>();
		private Map<String, String> valoresAlterados = new HashMap<>();
        private EstadoTO estadoSelecionado = null;
        /**
         * cep holds the text seen by the postal-code watcher, and grupoCep holds the group id of
         * the field that started the lookup. ProcessoCEP reads both, and grupoCep decides which
         * group's address inputs it fills.
         */
        private String cep;
        private String grupoCep = "";
        /**
         * Address inputs and their field ids, keyed by class plus group id. For example, class
         * cidade in group 7 gives key cidade7. This lets a postal-code result reach only the
         * estado, cidade, bairro and logradouro fields of its own group.
         */
        private Map<String, TextInputEditText> mapCamposEndereco = new HashMap<>();
        private Map<String, String> mapIdCamposEstados = new HashMap<>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_formulario, null);
			viewProgress = viewPrincipal.findViewById(R.id.progress);
			viewContent = viewPrincipal.findViewById(R.id.content);
			// The beneficiary must arrive as a Serializable extra under this key. A missing key
			// leaves grupoFamiliaTO null, and buildFragment reads from it for any field that has a
			// refBeneficiario.
			grupoFamiliaTO = (GrupoFamiliaTO)getArguments().getSerializable("GrupoFamiliaTOParam");

            button = viewPrincipal.findViewById(R.id.button);
            button.setOnClickListener(v -> acaoSalvar());

            viewContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                viewContent.getWindowVisibleDisplayFrame(r);
                int screenHeight = viewContent.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                double keypadHeight = screenHeight - r.bottom;
                // This runs on every layout pass. For example, with a root height of 2000 px and a
                // visible frame ending at 1200, the covered 800 px is more than 15% (300 px), so
                // the button is hidden.
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    button.setVisibility(View.GONE);
                }
                else {
                    // keyboard is closed
                    button.setVisibility(View.VISIBLE);
                }
            });

			// The form is requested only if the device is online at creation. When offline, the
			// user gets a message and the screen stays as inflated, with no retry.
			if(isOnline(getActivity())){
				refresh();
			}else{
				toastResource(getActivity(), R.string.offline);
			}

			return viewPrincipal;
		}

		/**
		 * Checks every entry in data and marks errors on each field's own layout. Only when no
		 * rule fails does it ask for confirmation and open ConclusaoActivity; otherwise it shows
		 * one generic dialog. Each entry gets the mandatory check first, then exactly one further
		 * rule chosen by its classe, compared case-insensitively.
		 */
		protected void acaoSalvar(){

			boolean exibirAlertSalvar = false;

			Iterator<CadastroCampoRetorno> iterator = data.values().iterator();
			while (iterator.hasNext()) {

				CadastroCampoRetorno campoRetorno = iterator.next();

				// Fields of the classes phone, mobile, CPF, CNPJ and e-mail get format checks below;
				// the mandatory check here covers them as well.
				if (campoRetorno.isMandatory() && (campoRetorno.getValue() == null || campoRetorno.getValue().trim().length() == 0)) {
					exibirAlertSalvar = true;
					campoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
				}
				String classe = "telefone";
				if(classe.equalsIgnoreCase(campoRetorno.getClasse())) {
					String strTelefone = campoRetorno.getValue();
					if (StringHelper.isNotBlank(strTelefone)) {
						// Phone values must unmask to 10 or 11 characters, and celular values to
						// exactly 11. The phone mask (##)####-#### has 10 digit slots and the
						// celular mask (##)#####-#### has 11. Blank values skip these rules and
						// are left to the mandatory check.
						if (!(FieldHelper.unmask(strTelefone).length() == 10 || FieldHelper.unmask(strTelefone).length() == 11)) {
							exibirAlertSalvar = true;
							campoRetorno.getInputLayout().setError(getString(R.string.telefone_invalido));
						}
					}
				} else {
					classe = "celular";
					if(classe.equalsIgnoreCase(campoRetorno.getClasse())){
						String strTelefone = campoRetorno.getValue();
						if (StringHelper.isNotBlank(strTelefone)) {
							if (!(FieldHelper.unmask(strTelefone).length() == 11)) {
								exibirAlertSalvar = true;
								campoRetorno.getInputLayout().setError(getString(R.string.celular_invalido));
							}
						}
					} else {
						classe = "cpf";
						if(classe.equalsIgnoreCase(campoRetorno.getClasse())){
							String cpf = campoRetorno.getValue();
							boolean valido = false;
							if (StringHelper.isNotBlank(cpf)) {
								// The value must first have the masked CPF shape: three groups of
								// three digits with one character between them, a hyphen, then two
								// digits. Only then does CPFCNPJHelper check it. A value of any
								// other shape is reported invalid without that check.
								if (cpf.matches("^\\d{3}.\\d{3}.\\d{3}-\\d{2}$")) {
									valido = CPFCNPJHelper.validaCPF(cpf);
								}
								if (!valido) {
									exibirAlertSalvar = true;
									campoRetorno.getInputLayout().setError(getString(R.string.cpf_invalido));
								}
							}
						} else {
							classe = "cnpj";
							if(classe.equalsIgnoreCase(campoRetorno.getClasse())){
								String cnpj = campoRetorno.getValue();
								if (StringHelper.isNotBlank(cnpj)) {
									boolean valido = false;
									// CNPJ follows the same pattern: shape first (2, 3 and 3
									// digits, a slash, 4 digits, a hyphen and 2 digits), then
									// CPFCNPJHelper.
									if (cnpj.matches("^\\d{2}.\\d{3}.\\d{3}/\\d{4}-\\d{2}$")) {
										valido = CPFCNPJHelper.validaCNPJ(cnpj);
									}
									if (!valido) {
										exibirAlertSalvar = true;
										campoRetorno.getInputLayout().setError(getString(R.string.cnpj_invalido));
									}
								}
							} else {
								classe = "email";
								if(classe.equalsIgnoreCase(campoRetorno.getClasse())){
									String strTelefone = campoRetorno.getValue();
									if (StringHelper.isNotBlank(strTelefone)) {
										// E-mail values are matched against Android's
										// Patterns.EMAIL_ADDRESS. A non-blank value that does not
										// match is marked invalid.
										if (!Patterns.EMAIL_ADDRESS.matcher(strTelefone).matches()) {
											exibirAlertSalvar = true;
											campoRetorno.getInputLayout().setError(getString(R.string.email_invalido));
										}
									}
								} else {

                                    //Remove error
                                    campoRetorno.getInputLayout().setErrorEnabled(false);

                                    //Verifica se o campo é obrigatório
                                    if (campoRetorno.isMandatory() && (campoRetorno.getValue() == null || campoRetorno.getValue().trim().length() == 0)) {
                                        exibirAlertSalvar = true;
                                        campoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                                    } else {
                                        //Verifica se existem campos obrigatórios baseados nele
                                        if ((campoRetorno.getValue() == null || campoRetorno.getValue().trim().length() == 0) && campoRetorno.getCamposOrigatorios() != null && campoRetorno.getCamposOrigatorios().size() > 0) {

                                            // A blank field becomes required when any field listed
                                            // in its camposOrigatorios was changed. A listed field
                                            // counts as changed if it was loaded non-blank and its
                                            // edited value differs, or if it was loaded blank and
                                            // now holds text. For example, if this field lists
                                            // field A, A was loaded as x and the user typed y,
                                            // this blank field is flagged.
                                            for (CampoObrigatorioTO campoObrigatorio : campoRetorno.getCamposOrigatorios()) {

                                                // An id that is in neither map gives null, which
                                                // counts as blank.
                                                String valorOriginal = valoresOriginais.get(campoObrigatorio.getId());
                                                String valorAlterado = valoresAlterados.get(campoObrigatorio.getId());

                                                if (StringHelper.isNotBlank(valorOriginal)) {
                                                    if (!valorOriginal.equals(valorAlterado)) {
                                                        exibirAlertSalvar = true;
                                                        campoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                                                    }
                                                } else {
                                                    if (StringHelper.isNotBlank(valorAlterado)) {
                                                        exibirAlertSalvar = true;
                                                        campoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
							}
						}
					}
				}
			}

		    // The JSON is built only inside the yes handler of the confirmation dialog; answering
		    // no does nothing.
		    if(!exibirAlertSalvar) {
                AlertAndroid.showYesNoDialog(getContext(), getString(R.string.confirmacao), getString(R.string.confirma_envio_informacoes), (dialog, which) -> {
                    // Joins each entry's toString() with commas inside brackets. For example,
                    // three entries give [a,b,c] and an empty map gives []. The order is the map's
                    // iteration order.
                    StringBuilder json = new StringBuilder();
                    json.append("[");

                    Iterator<CadastroCampoRetorno> iterator2 = data.values().iterator();
                    while (iterator2.hasNext()) {
                        CadastroCampoRetorno next = iterator2.next();
                        json.append(next.toString());

                        if (iterator2.hasNext()) {
                            json.append(",");
                        }
                    }

                    json.append("]");

                    Intent intent = new Intent(getActivity(), ConclusaoActivity.class);
                    intent.putExtra(FormularioActivity.PARAM, json.toString());
                    intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
                    startActivity(intent);
                }, null);
            } else {
		        AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.preencha_campos_obrigatorios);
            }
			
		}

		/**
		 * Starts a fresh form load and cancels any running one first, so its result is dropped by
		 * the isCancelled check. The retry dialog also uses this method.
		 */
		protected void refresh(){
			if(processo != null){
				processo.cancel(true);
			}
			processo = new Processo();
			AsynctaskHelper.executeAsyncTask(processo);
		}

		/**
		 * Fetches the form description in the background and builds the form on success.
		 * doInBackground returns false when offline, on any request or parsing exception, or when
		 * the data list is empty; all of these lead to the retry dialog.
		 */
		class Processo extends AsyncTask<Void, String, Boolean>{

			private RetornoMensageriaWS<CadastroWrapper, CriticaMensageriaTO> retornoWS;

			@Override
			protected void onPreExecute() {
				startLoading();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					// Connectivity is checked again here because it may have changed since
					// onCreateView.
					if (!isOnline(getActivity())) {
						return false;
					}

					Date dataInicio = new Date();
					String idOperadora = customizacaoCliente.getIdOperadora();

					// Jackson needs the full generic type so the envelope's items are read as
					// CadastroWrapper and its errors as CriticaMensageriaTO, not as generic maps.
					JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
							.constructParametricType(RetornoMensageriaWS.class, CadastroWrapper.class, CriticaMensageriaTO.class);

					Map<String, String> parameters = new HashMap<>();
					parameters.put("id_operadora", idOperadora);
					parameters.put("mshash", customizacaoCliente.getMsHash());

					// The operator id and the customization hash go as query parameters to the
					// form endpoint under the customization's base URL.
					String urlBase = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/get_formulario";

					retornoWS = ProcessoConfiguracao.mapper.readValue(new RequestHelper(getContext()).get(TAG, urlBase, parameters),javaType);

					RequestHelper.fakeDelay(dataInicio);

                    // A response without items counts as a failure, so when success is true
                    // onPostExecute can always take the first item.
                    if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
						return false;
					}
				}catch (Exception e){
					LogHelper.log(e);
					return false;
				}

				return true;

			}

			@Override
			protected void onPostExecute(Boolean success) {
				// A task cancelled by refresh or onDestroy applies nothing and leaves the views
				// untouched.
				if(isCancelled()){
					return;
				}

				if(!success){
					AlertAndroid.showRetryDialog(getActivity(), (dialog, which) -> refresh());
				}else{
					// A response with status false shows the server's messages instead of the
					// form. Only the first CadastroWrapper of a successful response is built.
					if(retornoWS != null && !retornoWS.getStatus()){
						AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
					} else {
				        CadastroWrapper cadastroWrapper = retornoWS.getData().get(0);
                        buildFragment(cadastroWrapper);
						finishLoading();
					}
				}
			}
		}

        /**
         * Looks up a postal code and copies the result into the address inputs of the group in
         * grupoCep. doInBackground reads the shared cep field, and onPostExecute reads grupoCep
         * later. grupoCep must therefore still name the same group when the result arrives.
         */
        class ProcessoCEP extends AsyncTask<Void, String, Boolean> {

            private ProgressDialog progressDialog;
            private RetornoMensageriaWS<CepTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                // The progress dialog can be cancelled by the user. Cancelling only closes the
                // dialog: the task keeps running and still fills the inputs.
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("Carregando CEP...");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {

                try {
                    if (!isOnline(getActivity())) {
                        return false;
                    }

                    Date dataInicio = new Date();
                    String idOperadora = customizacaoCliente.getIdOperadora();

                    JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
                            .constructParametricType(RetornoMensageriaWS.class, CepTO.class, CriticaMensageriaTO.class);

                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("id_operadora", idOperadora);
                    parameters.put("cep", cep);

                    // The postal-code service URL comes whole from the customization. The code is
                    // sent as the cep parameter together with the operator id.
                    String urlBase = customizacaoCliente.getUrlBaseCep();

                    retornoWS = ProcessoConfiguracao.mapper.readValue(new RequestHelper(getContext()).get(TAG, urlBase, parameters),javaType);

                    RequestHelper.fakeDelay(dataInicio);

                    if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                        return false;
                    }
                }catch (Exception e){
                    LogHelper.log(e);
                    return false;
                }

                return true;

            }

            @Override
            protected void onPostExecute(Boolean success) {

                // The dialog is closed first, whatever the outcome. isShowing covers the case
                // where the user already dismissed it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // If the request fails before a response is parsed, retornoWS is still null, so
                // getStatus throws and the catch clears the group's address inputs. A parsed
                // response with status false or no items clears them through the else branch.
                try {
                    if (retornoWS.getStatus() && retornoWS.getData() != null && retornoWS.getData().size() > 0) {

                        CepTO cepTO = retornoWS.getData().get(0);
                        // The state and city values are copied into the submitted data here;
                        // district and street are set on the inputs only, and text fields copy
                        // their value back to the data through their own watcher.
                        String idCampoEstado = mapIdCamposEstados.get("estado" + grupoCep);
                        if(idCampoEstado != null && data.containsKey(idCampoEstado)){
                            CadastroCampoRetorno campoRetornoEstado = data.get(idCampoEstado);
                            campoRetornoEstado.setValue(cepTO.getEstado());
                        }
                        String idCampoCidade = mapIdCamposEstados.get("cidade" + grupoCep);
                        if(idCampoCidade != null && data.containsKey(idCampoCidade)){
                            data.get(idCampoCidade).setValue(cepTO.getCidade());
                        }

                        // These lookups throw if the group lacks one of the four address classes.
                        // The catch then clears whichever of the four inputs exist.
                        mapCamposEndereco.get("estado" + grupoCep).setText(cepTO.getEstado());
                        mapCamposEndereco.get("cidade" + grupoCep).setText(cepTO.getCidade());
                        mapCamposEndereco.get("bairro" + grupoCep).setText(cepTO.getBairro());
                        mapCamposEndereco.get("logradouro" + grupoCep).setText(cepTO.getLogradouro());
                    } else {
                        mapCamposEndereco.get("estado" + grupoCep).setText("");
                        mapCamposEndereco.get("cidade" + grupoCep).setText("");
                        mapCamposEndereco.get("bairro" + grupoCep).setText("");
                        mapCamposEndereco.get("logradouro" + grupoCep).setText("");
                    }
                } catch (Exception e) {
                    limparCampoEndereco("estado" + grupoCep);
                    limparCampoEndereco("cidade" + grupoCep);
                    limparCampoEndereco("bairro" + grupoCep);
                    limparCampoEndereco("logradouro" + grupoCep);
                }
            }

            /**
             * Clears an input while skipping missing keys, so a group with only some address
             * inputs still gets those cleared.
             */
            private void limparCampoEndereco(String chave) {
                TextInputEditText campo = mapCamposEndereco.get(chave);
                if (campo != null) {
                    campo.setText("");
                }
            }

        }
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			
			 // Cancelling here makes the load's onPostExecute return before it touches views of a
			 // destroyed fragment.
			 if (processo != null){
				 processo.cancel(true);
			}
			
		}
		
		private void startLoading(){
			viewProgress.setVisibility(View.VISIBLE);
			viewContent.setVisibility(View.GONE);
		}
		private void finishLoading(){
			viewProgress.setVisibility(View.GONE);
			viewContent.setVisibility(View.VISIBLE);
            // The keyboard listener may have hidden the button, so it is shown again once the form
            // is built.
            button.setVisibility(View.VISIBLE);
		}

		/**
		 * Handles results from the three pickers this fragment starts. Each branch writes into the
		 * entry remembered when its picker was opened. Other request codes, and any result that is
		 * not OK, go to the superclass.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK && requestCode == FormularioActivity.FILE_REQ_CODE) {
				// The file picker returns its list under this extra key. The input shows the count
				// (three files give 3 followed by the selected-file label), but only the first
				// file's sent name becomes the field value.
				ArrayList<ArquivoTO> arquivoTOList = (ArrayList)data.getSerializableExtra("br.com.lannevio.sendarquivo.retornoparam");
				if(arquivoTOList != null){
					if(arquivoTOList.size() > 0) {
                        ArquivoTO arquivoTO = arquivoTOList.get(0);
						inputUploadSelecionado.setText(arquivoTOList.size() + " " + getString(R.string.arquivo_selecionado));
						layoutInputSelecionado.setErrorEnabled(false);

						campoUploadSelecionado.setValue(arquivoTO.getNomeEnviado());
						// Putting the entry back into data restores it if an earlier empty
						// selection removed it.
						this.data.put(campoUploadSelecionado.getId(), campoUploadSelecionado);

						// Only the first file is remembered, so reopening the picker starts with
						// that one file.
						dataSelecionados.put(campoUploadSelecionado.getId(), arquivoTO);
					}else{
						// An empty selection removes the field from the submitted data; the
						// mandatory check reads the remembered field itself, because the lookup
						// returns null once the field has been removed.
						inputUploadSelecionado.setText(getString(R.string.selecione_um_arquivo));
                        if(campoUploadSelecionado.isMandatory()) {
                            layoutInputSelecionado.setErrorEnabled(true);
                            layoutInputSelecionado.setError(getString(R.string.campo_obrigatorio));
                        }
						this.data.remove(campoUploadSelecionado.getId());

						dataSelecionados.remove(campoUploadSelecionado.getId());
					}
				}
			} else if (resultCode == Activity.RESULT_OK && requestCode == ESTADOS_CIDADES_REQ_CODE) {
				// On a state pick, every dinamico cidade field in the same group is cleared first,
				// both text and value, so a city chosen under the previous state does not stay.
				// Then the UF is written to the state field's input and value.
				EstadoTO estadoTo = (EstadoTO)data.getSerializableExtra("estado_to");
				if(estadoTo != null && campoEstadoSelecionado != null){
				    //Remove cidade de outros estados
                    for(CadastroCampoRetorno campoRetorno : this.data.values()){
                        if(campoRetorno.getCampoIdGrupo().equals(campoEstadoSelecionado.getCampoIdGrupo())
                                && campoRetorno.getTipo() != null && campoRetorno.getTipo().equalsIgnoreCase("dinamico")
                                && campoRetorno.getClasse() != null && campoRetorno.getClasse().equalsIgnoreCase("cidade")){
                            campoRetorno.getInput().setText(null);
                            campoRetorno.setValue(null);
                        }
                    }

				    estadoSelecionado = estadoTo;
				    campoEstadoSelecionado.getInput().setText(estadoTo.getUf());
                    campoEstadoSelecionado.setValue(estadoTo.getUf());
                    this.data.put(campoEstadoSelecionado.getId(), campoEstadoSelecionado);
                }
			} else if (resultCode == Activity.RESULT_OK && requestCode == CIDADES_REQ_CODE) {
				// A city pick sets both the input text and the entry value to the city name.
				CidadeTO cidadeTO = (CidadeTO)data.getSerializableExtra("cidade_to");
				if(cidadeTO != null && campoCidadeSelecionado != null){
                    campoCidadeSelecionado.getInput().setText(cidadeTO.getNome());
                    campoCidadeSelecionado.setValue(cidadeTO.getNome());
                    this.data.put(campoCidadeSelecionado.getId(), campoCidadeSelecionado);
				}
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}

		}

		/**
		 * Focus chain for select and text inputs, in build order. editList maps each registered
		 * input to the next one, and a select dialog moves focus to the mapped input after a
		 * choice.
		 */
		EditText previousEdit;
		EditText nextEdit;
		HashMap<EditText, EditText> editList = new HashMap<>();

		/**
		 * Shifts the pair so previousEdit is the last input registered and nextEdit is the new
		 * one. For example, registering A, B and C in turn stores null→A, A→B and B→C; the first
		 * call stores a null key.
		 */
		private void addComponentFocusLink(EditText edit){
			if(nextEdit != null){
				previousEdit = nextEdit;
				nextEdit = edit;
			}else{
				nextEdit = edit;
			}
			editList.put(previousEdit, nextEdit);
		}
		/**
		 * Hides the soft keyboard from the given view's window. Select fields call it before
		 * opening their option list.
		 */
		private static void hideKeyboardFrom(Context context, View view) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		/**
		 * Shows the option labels in a list dialog. A choice stores the option's id in
		 * valoresAlterados and in the entry's value, shows its label in the input, clears the
		 * error and moves focus to the next input in the chain. Labels and ids are matched by
		 * position, so both lists must have the same length and order.
		 */
		private void showSelectDialog(final List<String> opcoesList, final List<String> idList, final CadastroCampoTO campoTo, final CadastroCampoRetorno campoRetorno, final TextInputEditText input, final TextInputLayout inputLayout) {
			final CharSequence[] opcoesCharSequence = opcoesList.toArray(new CharSequence[opcoesList.size()]);
			AlertDialog.Builder builderOpcao = new AlertDialog.Builder(getActivity());
			builderOpcao.setItems(opcoesCharSequence, (dialog, item) -> {
				valoresAlterados.put(campoTo.getId(), idList.get(item));
				campoRetorno.setValue(idList.get(item));
				input.setText(opcoesList.get(item));
				inputLayout.setErrorEnabled(false);
				EditText nextFocus = editList.get(input);
				if(nextFocus != null){
					nextFocus.requestFocus();
				}
				dialog.dismiss();
			});
			builderOpcao.show();
		}

        /**
         * Adds one header view per group and, under it, one view per field, registering each
         * field's CadastroCampoRetorno in data before its type-specific behaviour is set. Type
         * select opens an option dialog, text gets masks and watchers, file opens the upload
         * picker, and dinamico opens the state or city picker. Any other tipo gets only the
         * prefilled text.
         */
        private void buildFragment(final CadastroWrapper wrapper) {

            List<CadastroGrupoTO> grupoList = wrapper.getGrupo();
            final LinearLayout layoutSuperior = (LinearLayout) findViewById(R.id.layout_cadastro_nativo_campos);

            if (grupoList != null) {
                for (final CadastroGrupoTO grupoTO : grupoList) {
                    View viewGrupo = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_grupo, null);
                    TextView textViewLabel = viewGrupo.findViewById(R.id.textview_grupo_cadastro);
                    textViewLabel.setText(grupoTO.getNome().toUpperCase());
                    layoutSuperior.addView(viewGrupo);

                    List<CadastroCampoTO> campoList = grupoTO.getCampo();
                    if (campoList != null) {
                        for (final CadastroCampoTO campoTo : campoList) {
                            View viewCampo = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_campo, null);

                            TextInputLayout layoutText = viewCampo.findViewById(R.id.textlayout_cadastro_nativo_campo);
                            // The hint of a mandatory field gets an asterisk after its label.
                            if (campoTo.getObrigatorio()) {
                                layoutText.setHint(campoTo.getLabel() + " *");
                            } else {
                                layoutText.setHint(campoTo.getLabel());
                            }
                            TextInputEditText input = viewCampo.findViewById(R.id.textinput_cadastro_nativo_campo);

                            final CadastroCampoRetorno campoRetorno = new CadastroCampoRetorno();
                            campoRetorno.setId(campoTo.getId());
                            campoRetorno.setName(campoTo.getNome());
                            campoRetorno.setRefBeneficiario(campoTo.getRefBeneficiario());
                            campoRetorno.setLabel(campoTo.getLabel());
                            campoRetorno.setEditable(campoTo.getEditavel());
                            campoRetorno.setMandatory(campoTo.getObrigatorio());
                            campoRetorno.setInput(input);
                            campoRetorno.setInputLayout(layoutText);
                            campoRetorno.setCamposOrigatorios(campoTo.getCamposOrigatorios());
                            campoRetorno.setCampoIdGrupo(grupoTO.getId());
                            campoRetorno.setClasse(campoTo.getClasse());
                            campoRetorno.setTipo(campoTo.getTipo());
                            // Every field gets an entry, file fields included. A file field's
                            // value stays the loaded default until a picker result replaces it.
                            this.data.put(campoTo.getId(), campoRetorno);
                            String valorPadrao = campoTo.getValorPadrao();

                            boolean bloquearCampo = false;

                            // A field tied to a beneficiary attribute takes its default from
                            // grupoFamiliaTO when that attribute is non-blank, replacing the
                            // server default. It is locked when its
                            // bloqueiaEdicaoSePrevisamentePreechido() returns true. A read error
                            // is logged and the server default is kept.
                            if(StringHelper.isNotBlank(campoTo.getRefBeneficiario())){

                                try {
                                    if(StringHelper.isNotBlank(grupoFamiliaTO.getValue(campoTo.getRefBeneficiario()))){
                                        valorPadrao = grupoFamiliaTO.getValue(campoTo.getRefBeneficiario());

                                        bloquearCampo = campoTo.bloqueiaEdicaoSePrevisamentePreechido();

                                    }
                                } catch (IOException e) {
                                    LogHelper.log(e);
                                }
                            }

                            //Altera data
                            if("data".equals(campoTo.getClasse()) && valorPadrao != null){
                                // Date defaults are parsed with DataHelper's YYYYtcMMtcDD format
                                // and reformatted by DataHelper.format. If parsing fails, the raw
                                // value stays and the error is logged.
                                try {
                                    valorPadrao = DataHelper.format(DataHelper.parse(valorPadrao, DataHelper.FormatoData.YYYYtcMMtcDD));
                                } catch (ParseException e) {
                                    LogHelper.log(e);
                                }
                            }

                            //ALtera CPF
                            if("cpf".equalsIgnoreCase(campoTo.getClasse()) && valorPadrao != null){
                                // CPF defaults pass through CPFCNPJHelper.formatarCpf before
                                // display. acaoSalvar rejects CPF values that lack the masked
                                // shape.
                                valorPadrao = CPFCNPJHelper.formatarCpf(valorPadrao);
                            }

                            input.setText(valorPadrao);
                            campoRetorno.setValue(valorPadrao);

                            // Both maps start equal, so a field counts as changed for the
                            // dependent rule only after a watcher or a select choice updates
                            // valoresAlterados.
                            valoresOriginais.put(campoTo.getId(), valorPadrao);
                            valoresAlterados.put(campoTo.getId(), valorPadrao);

                            // Only these four classes are indexed for postal-code filling. The key
                            // is class plus group id, so each group keeps its own address set; a
                            // second field of the same class in one group replaces the first.
                            List<String> classes = new ArrayList<>();
                            classes.add("estado");
                            classes.add("cidade");
                            classes.add("bairro");
                            classes.add("logradouro");

                            if(campoTo.getClasse() != null && classes.contains(campoTo.getClasse())) {
                                String key = campoTo.getClasse() + grupoTO.getId();
                                mapCamposEndereco.put(key, input);
                                mapIdCamposEstados.put(key, campoTo.getId());
                            }

                            // A field is disabled when the server marks it not editable or a
                            // prefilled beneficiary value locked it. A disabled field also stops
                            // taking focus and gets the secondary text colour, plus a disabled
                            // background on Lollipop and later.
                            boolean disabled = bloquearCampo || !campoTo.getEditavel();
                            input.setEnabled(!disabled);

                            if (disabled) {
                                input.setFocusable(false);
                                input.setTextColor(getResources().getColor(R.color.secundary_text));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    input.setBackground(getResources().getDrawable(R.drawable.disabled));
                                }
                            }

                            //SELECT
                            if (campoTo.getTipo().equals("select") && campoTo.getOpcoes() != null && campoTo.getOpcoes().size() > 0) {
                                // A select with no options gets none of this behaviour and keeps
                                // only the prefilled text.
                                addComponentFocusLink(input);

                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                // A null key listener blocks typing, so values come only from the
                                // option dialog.
                                input.setKeyListener(null);

                                // The loaded value is an option's valor. The first loop finds its
                                // position case-insensitively, and the last match wins; the second
                                // loop then shows that option's label. For example, default 1 with
                                // options (1, Yes) and (2, No) shows Yes while the entry's value
                                // stays 1. If nothing matches, the raw value stays on display.
                                final List<String> idsSelect = new ArrayList<>();
                                int i = 0;
                                int index = -1;
                                for (CadastroOpcaoTO opcaoTo : campoTo.getOpcoes()) {
                                    idsSelect.add(opcaoTo.getValor());
                                    if(input.getText() != null && input.getText().toString().equalsIgnoreCase(opcaoTo.getValor())){
                                        index = i;
                                    }
                                    i++;
                                }

                                final List<String> opcoesList = new ArrayList<>();
                                i = 0;
                                for (CadastroOpcaoTO opcaoTo : campoTo.getOpcoes()) {
                                    opcoesList.add(opcaoTo.getLabel());
                                    if (i == index) {
                                        input.setText(opcaoTo.getLabel());
                                    }
                                    i++;
                                }


                                input.setLongClickable(false);
                                input.setOnClickListener(v -> showSelectDialog(opcoesList, idsSelect, campoTo, campoRetorno, input, layoutText));

                                // Focus alone also opens the dialog, so when the focus chain moves
                                // into a select field its options open at once.
                                input.setOnFocusChangeListener((v, hasFocus) -> {
                                    if (hasFocus) {
                                        hideKeyboardFrom(getContext(), input);
                                        showSelectDialog(opcoesList, idsSelect, campoTo, campoRetorno, input, layoutText);
                                    }
                                });
                            }

                            //Text
                            if (campoTo.getTipo().equals("text")) {
                                addComponentFocusLink(input);
                                // Masks by class: cpf, celular, telefone and cep each get a
                                // FieldHelper mask, and other classes are typed freely.
                                String classe = "cpf";
                                if(classe.equalsIgnoreCase(campoTo.getClasse())) {
                                    FieldHelper.insertMask("###.###.###-##", input);
                                }
                                classe = "celular";
                                if(classe.equalsIgnoreCase(campoTo.getClasse())) {
                                    FieldHelper.insertMask("(##)#####-####", input);
                                }
                                classe = "telefone";
                                if(classe.equalsIgnoreCase(campoTo.getClasse())) {
                                    FieldHelper.insertMask("(##)####-####", input);
                                }
                                classe = "cep";
                                if(classe.equalsIgnoreCase(campoTo.getClasse())) {
                                    // The lookup starts from beforeTextChanged only when a change
                                    // replaces 10 characters with 10, the full length of the
                                    // ##.###-### mask. cep takes the text as it stands before each
                                    // change, and grupoCep is set to this field's group so the
                                    // result fills this group's inputs.
                                    input.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            cep = s.toString();
                                            if (after == 10 && count == 10) {
                                                grupoCep = grupoTO.getId();
                                                new ProcessoCEP().execute();
                                            }
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                    });
                                    FieldHelper.insertMask("##.###-###", input);
                                }

                                // Every text field clears its error before each change and, after
                                // each change, copies its text into valoresAlterados and the
                                // entry's value. This is how typed values, and the district and
                                // street text set by a lookup, reach data.
                                input.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        layoutText.setErrorEnabled(false);
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        valoresAlterados.put(campoTo.getId(), s.toString());
                                        campoRetorno.setValue(s.toString());
                                    }
                                });
                                // Keyboard type by class: cpf, digits, number and cep use the
                                // number pad, celular and telefone use the phone pad, and anything
                                // else uses plain text.
                                if(campoTo.getClasse() != null) {
                                    switch (campoTo.getClasse()) {
                                        case "digits":
                                        case "cpf":
                                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "number":
                                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "celular":
                                        case "telefone":
                                            input.setInputType(InputType.TYPE_CLASS_PHONE);
                                            break;
                                        case "cep":
                                            input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        default:
                                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                                            break;
                                    }
                                } else {
                                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                                }
                            }

                            //File
                            if (campoTo.getTipo().equals("file")) {

                                // The input shows only a prompt; it is not focusable and opens the
                                // picker on click.
                                input.setText(getString(R.string.selecione_um_arquivo));
                                input.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                                input.setFocusable(false);

                                input.setOnClickListener(v -> {

                                    // The picker reopens with the file last picked for this field,
                                    // if any. The field's max item count is used when the server
                                    // set one.
                                    ArrayList<ArquivoTO> msgMidiaTOList = new ArrayList<>();
                                    if(dataSelecionados.get(campoRetorno.getId()) != null){
                                        msgMidiaTOList.add(dataSelecionados.get(campoRetorno.getId()));
                                    }

                                    final SendArquivoConfig arquivoConfig = new SendArquivoConfig("com.solusappv2");

                                    if(campoTo.getMaxItens() != null){
                                        arquivoConfig.setMaxFiles(campoTo.getMaxItens());
                                    }
                                    arquivoConfig.setIdentityPoolId("IDENTITY_POOL_ID_PLACEHOLDER");
                                    arquivoConfig.setBucketName(customizacaoCliente.getAmazonBucket());
                                    arquivoConfig.setWarningText(getString(R.string.selecionar_imagem_documento));
                                    arquivoConfig.setEmptyText(getString(R.string.nenhum_arquivo_enviado));
                                    arquivoConfig.setArquivosIniciais(msgMidiaTOList);

                                    Intent intent = new Intent(getActivity(), SendActivity.class);
                                    intent.putExtra("br.com.lannevio.sendarquivo.param", arquivoConfig);
                                    // The picker's answer comes back to onActivityResult under
                                    // FILE_REQ_CODE, with the configuration passed under the extra
                                    // key.
                                    startActivityForResult(intent, FILE_REQ_CODE);

                                    // The input, layout and entry are remembered for
                                    // onActivityResult. The result arrives only after this
                                    // listener returns, so they are set in time even though the
                                    // activity starts first.
                                    inputUploadSelecionado = input;
                                    layoutInputSelecionado = layoutText;
                                    campoUploadSelecionado = campoRetorno;
                                });
                            }

                            //Dinamico
                            if (campoTo.getTipo().equals("dinamico")) {
                                input.setFocusable(false);
                                input.setOnClickListener(v -> {
                                    // Dinamico fields open a picker by class: estado opens the
                                    // state list and cidade the city list. Any other class does
                                    // nothing on click.
                                    if(campoTo.getClasse().equals("estado")) {
                                        campoEstadoSelecionado = campoRetorno;
                                        Intent intent = new Intent(getContext(), EstadoCidadeActivity.class);
                                        intent.putExtra("estado_to", true);
                                        startActivityForResult(intent, ESTADOS_CIDADES_REQ_CODE);
                                    } else if(campoTo.getClasse().equals("cidade")) {

                                        campoCidadeSelecionado = campoRetorno;
                                        // The UF passed to the city list comes from the non-blank
                                        // input of a dinamico estado field in the same group, and
                                        // the last one found wins. If there is none, an empty UF
                                        // is sent.
                                        String strUf = "";
                                        for (CadastroCampoRetorno campoRetornoEstado : data.values()) {
                                            if (campoRetornoEstado.getCampoIdGrupo().equals(campoRetorno.getCampoIdGrupo())
                                                    && campoRetornoEstado.getTipo() != null && campoRetornoEstado.getTipo().equalsIgnoreCase("dinamico")
                                                    && campoRetornoEstado.getClasse() != null && campoRetornoEstado.getClasse().equalsIgnoreCase("estado")
                                                    && StringHelper.isNotBlank(campoRetornoEstado.getInput().getText().toString())){
                                                strUf = campoRetornoEstado.getInput().getText().toString();
                                            }
                                        }

                                        EstadoTO estadoTO = new EstadoTO(null, "", strUf, "");
                                        Intent intent = new Intent(getContext(), EstadoCidadeActivity.class);
                                        intent.putExtra("cidade_to", estadoTO);
                                        startActivityForResult(intent, CIDADES_REQ_CODE);
                                    }
                                });
                            }

                            // Each field view is appended after its group header, so the screen
                            // keeps the server's order.
                            layoutSuperior.addView(viewCampo);
                        }
                    }
                }
            }
        }
	}
}
