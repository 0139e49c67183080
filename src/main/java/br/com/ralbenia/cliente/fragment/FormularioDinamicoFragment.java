/*
 * Builds one section of a server-described form inside FormularioDinamicoActivity, checks it and
 * writes the answers back through that activity. onCreateView reads the section id and its
 * FormularioDinamicoEntity.Data from the arguments. init then turns each attr into a custom view
 * chosen by attr.screenComp, appends it to mContainerFields and pre-fills it from attr.resposta.
 * salvarDados can run a required-field check and Validacao checks keyed on attr codes, then stores
 * each child's value with mActivity.updateData; loadView re-applies stored answers to the existing
 * views. Filter fields open an AbstractDialogFragment whose selection returns through the onClick
 * callbacks. Attachment fields go through a chooser, the camera or a file picker, and
 * onActivityResult routes the result to the attachment at mCurrentIndexFile in mListAnexo.
 */
package br.com.ralbenia.cliente.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import br.com.ralbenia.cliente.FormularioDinamicoActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.AbstractFiltroAdapter;
import br.com.ralbenia.cliente.adapter.IAbstractFiltroCaller;
import br.com.ralbenia.cliente.dialog.AbstractDialogFragment;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.DatePickerFragment;
import br.com.ralbenia.cliente.helper.FileUtilsHelper;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IDatePickerFragmentCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.AnexoCustomAtualizacao;
import br.com.ralbenia.cliente.layout.ButtonSelectGroupCustom;
import br.com.ralbenia.cliente.layout.ButtonSelectIconGroupCustom;
import br.com.ralbenia.cliente.layout.CheckBoxGroupCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.EditTextCustomAtualizacao;
import br.com.ralbenia.cliente.layout.EditTextCustomDropDown;
import br.com.ralbenia.cliente.layout.ICheckBoxCustomCaller;
import br.com.ralbenia.cliente.layout.RadioGroupCustom;
import br.com.ralbenia.cliente.layout.RatingGroupCustom;
import br.com.ralbenia.cliente.layout.RelativeLayoutCustom;
import br.com.ralbenia.cliente.layout.SpinnerCustomAtualizacao;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FormularioDinamicoFragment extends CustomFragment implements IDatePickerFragmentCaller, ICheckBoxCustomCaller, AbstractDialogFragment.IAbstractDialogFiltroCaller, IAbstractFiltroCaller, AnexoCustomAtualizacao.IAnexoCustomAtualizacaoCaller {

	private static final String FORMULARIO = "formulario";

	/**
	 * Request codes given to startActivityForResult and the file picker; onActivityResult switches
	 * on them to tell a camera photo (1) from a gallery image (2) or a document (3).
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_FILE = 3;
	/**
	 * Path and display name of the file that a pending camera or picker result refers to.
	 * createImageFile sets both before the camera runs, and the gallery and file results overwrite
	 * them with the picked file.
	 */
	private String mCurrentFilePath;
	private String mCurrentFileName;

	/**
	 * Host activity, cast in onCreateView. The fragment calls its setVisibility, updateData and
	 * getAttrsEntity, so it only works inside FormularioDinamicoActivity.
	 */
	private FormularioDinamicoActivity mActivity;

	/**
	 * Section id from the arguments, passed with every updateData and getAttrsEntity call so
	 * answers go to this section.
	 */
	private long mSectionId;

	protected SimpleDateFormat mFormat;

	/**
	 * Section schema: its attrs list decides which views init builds, and each attr's resposta
	 * pre-fills them.
	 */
	private FormularioDinamicoEntity.Data mFormularioDinamico;

	/**
	 * Holds one child view per recognised attr, in attrs order; the validators and salvarDados
	 * iterate its children. It is assigned only in init, when a form was passed.
	 */
	private LinearLayout mContainerFields;

	private ScrollView mScrollView;

	/**
	 * Most recently opened filter dialog; replaced on each open and dismissed when a non-null
	 * selection comes back.
	 */
	private AbstractDialogFragment mFiltrosFragment;

	/**
	 * Chooser for camera, gallery or document, dismissed after any option is tapped.
	 */
	private CameraFragment	 				mCameraFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_formulario_dinamico, container, false);

		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mActivity = (FormularioDinamicoActivity) getActivity();

		// getInstance returns a DateFormat; the cast assumes it is a SimpleDateFormat so that
		// applyPattern can replace its default pattern.
		mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
		mFormat.applyPattern("dd/MM/yyyy");

		// Without arguments mSectionId stays 0 and mFormularioDinamico stays null, so init builds
		// no fields.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSectionId = bundle.getLong("ex_selection_id");

			mFormularioDinamico = (FormularioDinamicoEntity.Data) bundle.getSerializable("ex_formulario");
		}

		mScrollView = (ScrollView) view.findViewById(R.id.pendencia_list);

		// Carrega a view dinâmica
		init(view);

		// Runs after init, when mContainerFields already holds the section's fields.
		mActivity.setVisibility();

		KeyboardHelper.hideKeyboard(getActivity());

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Rebuilds the field list from scratch: it clears old children and attachment views, then adds
	 * one view per attr whose screenComp is known. It returns the same view it was given.
	 */
	private View init(View view) {

		if (mFormularioDinamico != null) {

			mContainerFields = (LinearLayout) view.findViewById(R.id.container_fields);

			mContainerFields.removeAllViews();
			// Attachment indexes must restart at 0, because createAnexoCustom numbers each
			// attachment by the current size of mListAnexo.
			if (mListAnexo != null) mListAnexo.clear();

			int contador = 0;
			// Views are added in the same order as mFormularioDinamico.attrs. validaCampoObrigatorio
			// pairs children with attrs by this order, so it must not change.
			for (FormularioDinamicoEntity.Data.attrs attr : mFormularioDinamico.attrs) {
				// contador counts only views actually added, so the first recognised attr gets id
				// 0 and every later one gets -3. For screenComp values [99, 2, 1], the 99 is
				// skipped, the edit gets 0 and the label gets -3.
				boolean primeiroObjetoInserido = contador == 0;
				switch (attr.screenComp) {
					case 1: // Label
						mContainerFields.addView(createLabelCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 2: // Input Normal
						// Phone fields are picked by attr code, not screenComp: any code
						// containing FONE or CELULAR gets the phone variant. The same substrings
						// decide which fields isValidFone checks.
						if(attr.attrCode.contains("FONE") || attr.attrCode.contains("CELULAR")) {
							mContainerFields.addView(createEditCustomFone(attr, primeiroObjetoInserido ? 0 : -3));
						} else
							mContainerFields.addView(createEditCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 3: // Filtro
						mContainerFields.addView(createEditFiltro(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 4: // Radio
						mContainerFields.addView(createRadioGroupCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 5: // Input Data
						mContainerFields.addView(createEditCustomDate(attr, primeiroObjetoInserido ? 0 : -3));
						break;
						// input Editáveis
					case 6:
					case 7:
					case 8:
					case 16:
						mContainerFields.addView(createEditCustomNumeric(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 9: //Input Email
						mContainerFields.addView(createEditCustomEmail(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 11: // CheckBox
						mContainerFields.addView(createCheckBoxGroupCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 12: // Radio Botão Complexo
						// Codes 12 and 14 build the same class and differ only in the iconOrText
						// flag: false for 12, true for 14.
						mContainerFields.addView(createButtonIconGroupCustom(attr, false, primeiroObjetoInserido ? 0 : -3));
						break;
					case 13: // Radio Botão
						mContainerFields.addView(createButtonGroupCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					case 14: // Radio Botão Icone
						mContainerFields.addView(createButtonIconGroupCustom(attr, true, primeiroObjetoInserido ? 0 : -3));
						break;
					case 17: //Anexos
						mContainerFields.addView(createAnexoCustom(attr, primeiroObjetoInserido ? 0 : -3));
						break;
					// Skipping contador++ keeps the count equal to the number of children added so
					// far.
					default:
						// Componentes desconhecidos não contam como inseridos
						continue;
				}
				contador++;
			}
		}
		return view;
	}

	/**
	 * Opens a new filter dialog over adapter, titled with attr.attrName. Setting mCaller to this
	 * sends item taps back through this fragment's onClick callbacks.
	 */
	public void openFiltrosDialogFragment(FormularioDinamicoEntity.Data.attrs attr, AbstractFiltroAdapter adapter) {
		mFiltrosFragment = new AbstractDialogFragment();
		mFiltrosFragment.mAdapter = adapter;
		mFiltrosFragment.mTituloNome = attr.attrName;
		mFiltrosFragment.mHint = getContext().getResources().getString(R.string.informe_texto_filtrar);
		mFiltrosFragment.mCaller = this;
		mFiltrosFragment.show(getFragmentManager(), "FiltrosFragment");
	}

	/**
	 * Builds a drop-down field whose options come from attr.options. Tapping the text opens the
	 * dialog with the adapter made here. Tapping the arrow uses the adapter stored on that view
	 * under R.id.tag_guia_adapter and does nothing when none is stored.
	 */
	public EditTextCustomDropDown createEditFiltro(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomDropDown filtro = new EditTextCustomDropDown(getActivity(), id, attr);
		List<GuiaMedicoEntity.Data> list = createListGuiaMedicoEntity(attr);
		// Adapter type 2 and the selecione_cidade string are passed for every filter field,
		// whatever the attr.
		AbstractFiltroAdapter adapter = new AbstractFiltroAdapter(getActivity(), list, 2, getString(R.string.selecione_cidade), filtro, this);
		filtro.getEditText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openFiltrosDialogFragment(attr, adapter);
			}
		});
		filtro.getDown().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AbstractFiltroAdapter adapter = (AbstractFiltroAdapter) view.getTag(R.id.tag_guia_adapter);
				if (adapter != null)
					openFiltrosDialogFragment(attr, adapter);
			}
		});

		filtro.setTag(attr);

		if (attr.hidden == 1) {
			filtro.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			filtro.setEnabled(false);
		}

		//Seta a resposta guardada no attr
		if(!TextUtils.isEmpty(attr.resposta) && !attr.resposta.equals("-1") && filtro.getTag().equals(attr)) {
			filtro.setText(list.get(Integer.valueOf(attr.resposta)).nome);
		}

		return filtro;
	}

	/**
	 * Shows the chosen item's name and keeps the item and its id as tags on the inner EditText. A
	 * null item clears the text and both tags.
	 */
	public void setFiltro(EditTextCustomDropDown filtro, GuiaMedicoEntity.Data s, String id) {

		if (s != null) {
			filtro.setText(s.nome);
			filtro.getEditText().setTag(R.id.tag_abs_filtro, s);
			filtro.getEditText().setTag(R.id.tag_search_filtro, id);
		} else {
			filtro.setText("");
			filtro.getEditText().setTag(R.id.tag_abs_filtro, null);
			filtro.getEditText().setTag(R.id.tag_search_filtro, null);
		}

	}

	private SpinnerCustomAtualizacao createSpinnerCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		SpinnerCustomAtualizacao spinner = new SpinnerCustomAtualizacao(getActivity(), id, attr);
		List<String> list = createListString(attr);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(0);

		if (attr.hidden == 1) {
			spinner.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			spinner.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			spinner.setSelection(Integer.valueOf(attr.resposta));
		} else {
			int inicializaSpinner = inicilizaSpinner(attr);
			if (inicializaSpinner >= 0 && inicializaSpinner < spinner.getAdapter().getCount()) {
				spinner.setSelection(inicializaSpinner);
			}
		}

		spinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (parent instanceof Spinner) {
					setTextoComplementar(position);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		return spinner;
	}

	/**
	 * Builds a radio group from the option names. resposta is parsed as the index of the selected
	 * option, so it must be a decimal number or Integer.valueOf throws NumberFormatException.
	 */
	private RadioGroupCustom createRadioGroupCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		List<String> list = createListString(attr);
		RadioGroupCustom radio = new RadioGroupCustom(getActivity(), id, list, attr);

		if (attr.hidden == 1) {
			radio.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			radio.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			radio.setItemSelected(Integer.valueOf(attr.resposta));
		}

		return radio;
	}

	/**
	 * Unlike the radio group, the button groups receive resposta as a string and interpret it
	 * themselves.
	 */
	private ButtonSelectGroupCustom createButtonGroupCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		ButtonSelectGroupCustom radio = new ButtonSelectGroupCustom(getActivity(), false, attr);

		if (attr.hidden == 1) {
			radio.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			radio.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			radio.setItemSelected(attr.resposta);
		}

		return radio;
	}

	private ButtonSelectIconGroupCustom createButtonIconGroupCustom(FormularioDinamicoEntity.Data.attrs attr, boolean iconOrText, int id) {
		ButtonSelectIconGroupCustom radio = new ButtonSelectIconGroupCustom(getActivity(), iconOrText, attr);

		if (attr.hidden == 1) {
			radio.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			radio.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			radio.setItemSelected(attr.resposta);
		}

		return radio;
	}

	private RatingGroupCustom createRatingGroupCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		RatingGroupCustom rating = new RatingGroupCustom(getActivity(), attr);

		if (attr.hidden == 1) {
			rating.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			rating.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			rating.setItemSelected(attr.resposta);
		}

		return rating;
	}

	/**
	 * The fragment is passed as ICheckBoxCustomCaller, so the group reports selections through
	 * onClickSelect.
	 */
	private CheckBoxGroupCustom createCheckBoxGroupCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		List<String> list = createListString(attr);
		CheckBoxGroupCustom check = new CheckBoxGroupCustom(getActivity(), id, list, attr, this);
		if (attr.hidden == 1) {
			check.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			check.setEnabled(false);
		}

		if (!TextUtils.isEmpty(attr.resposta)) {
			check.setItemSelected(attr.resposta);
		}

		return check;
	}

	/**
	 * Labels use the normal text input but are always disabled, whatever attr.readOnly says.
	 */
	private EditTextCustomAtualizacao createLabelCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setEditTypeNormal();
		setRespostaEdit(attr, edit);
		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		edit.setEnable(false);

		return edit;
	}

	private EditTextCustomAtualizacao createEditCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setEditTypeNormal();
		setRespostaEdit(attr, edit);
		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		if (attr.readOnly == 1) {
			edit.setEnable(false);
		}

		return edit;
	}

	/**
	 * Phone input with the number edit type; it matches createEditCustomNumeric and differs only
	 * in how init selects it.
	 */
	private EditTextCustomAtualizacao createEditCustomFone(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setEditTypeNumber();

		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		setRespostaEdit(attr, edit);

		if (attr.readOnly == 1) {
			edit.setEnable(false);
		}

		return edit;
	}

	private EditTextCustomAtualizacao createEditCustomNumeric(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setEditTypeNumber();

		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		setRespostaEdit(attr, edit);

		if (attr.readOnly == 1) {
			edit.setEnable(false);
		}

		return edit;
	}

	/**
	 * Uses the email edit type; isValidEmail later checks this field because its screenComp is 9.
	 */
	private EditTextCustomAtualizacao createEditCustomEmail(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setEditTypeEmail();

		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		setRespostaEdit(attr, edit);

		if (attr.readOnly == 1) {
			edit.setEnable(false);
		}

		return edit;
	}

	/**
	 * Date fields only get the calendar icon here; the picker itself opens through onClickDate.
	 */
	private EditTextCustomAtualizacao createEditCustomDate(FormularioDinamicoEntity.Data.attrs attr, int id) {
		EditTextCustomAtualizacao edit = new EditTextCustomAtualizacao(getActivity(), id, attr);
		edit.setImage(R.mipmap.ic_calendario);

		if (attr.hidden == 1) {
			edit.setVisibility(View.GONE);
		}

		setRespostaEdit(attr, edit);

		if (attr.readOnly == 1) {
			edit.setEnable(false);
		}

		return edit;
	}

	/**
	 * A non-empty stored answer wins. Otherwise the text comes from getRespostaCompartilhada,
	 * which returns an empty string, so the field starts blank.
	 */
	private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attr, EditTextCustomAtualizacao edit) {
		//Seta a resposta guardada no attr ou a compartilhada com outra tela
		if(!TextUtils.isEmpty(attr.resposta)) {
			edit.setText(attr.resposta);
		} else {
			edit.setText(getRespostaCompartilhada(attr));
		}
	}

	/**
	 * Opens a date picker at the date currently in the field. If the text does not parse as
	 * dd/MM/yyyy, for example when it is empty, the ParseException is ignored and the picker opens
	 * on the current date. The tapped view goes along as the component handed back to
	 * onDatePickerSelect.
	 */
	public void onClickDate(View v) {

		EditText et = (EditText) v;

		Calendar selecionada = Calendar.getInstance();
		try {
			selecionada.setTime(mFormat.parse(et.getText().toString()));
		} catch (ParseException e) {
		}

		DatePickerFragment dialogDa = new DatePickerFragment(this, selecionada, v, 0);
		dialogDa.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	@Override
	public void onDatePickerSelect(Calendar selected, Object component, int type) {

		EditText editText = (EditText) component;

		if (editText instanceof EditText) {
			editText.setText(mFormat.format(selected.getTime()));
		}
	}

	/**
	 * Flags every visible required field that is empty and returns false if it finds any. Errors
	 * are set or cleared on each checked view, so all empty fields are marked at once, not just
	 * the first. With obrigarTudo every visible field would count as required, but
	 * verificaTelaObrigatoria returns false.
	 */
	private boolean validaCampoObrigatorio() {

		boolean valido = true;
		boolean obrigarTudo = verificaTelaObrigatoria();

		int childs = mContainerFields.getChildCount();
		int contador = 0;
		for (FormularioDinamicoEntity.Data.attrs attr : mFormularioDinamico.attrs) {

			// Keeps getChildAt in range when attrs has more entries than there are children.
			if(contador < 0 || contador >= childs) {
				contador++;
				continue;
			}

			// Verifica os input no layout
			switch (attr.screenComp) {
				case 2: //EditTextNormal
				case 5: //EditTextData
				case 6: //EditTextNumerico
				case 7: //EditTextNumericoDecimal
				case 8: //EditTextMonetario
				case 9: //EditTextEmail
				case 16: // editTextCEP
					EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) mContainerFields.getChildAt(contador);
					// Hidden fields are never flagged, even when they are required.
					if ( (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || (obrigarTudo && edit.getVisibility() == View.VISIBLE) ) {
						// Text is checked for emptiness after Validacao.removeCaracteresEspeciais,
						// so a value that reduces to nothing under it counts as missing.
						if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(edit.getDados()))) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}
					}
					break;
				case 3: //Filtro
					EditTextCustomDropDown filtro = (EditTextCustomDropDown) mContainerFields.getChildAt(contador);
					if ( (filtro.getAttrReq() && filtro.getVisibility() == View.VISIBLE) || (obrigarTudo && filtro.getVisibility() == View.VISIBLE) ) {
						if (TextUtils.isEmpty(filtro.getDados())) {
							filtro.setError(true);
							valido = false;
						} else {
							filtro.setError(false);
						}
					}
					break;
				case 4: // Radio
					RadioGroupCustom radio = (RadioGroupCustom) mContainerFields.getChildAt(contador);
					if ( (radio.getAttrReq() && radio.getVisibility() == View.VISIBLE) || (obrigarTudo && radio.getVisibility() == View.VISIBLE) ) {
						if (TextUtils.isEmpty(radio.getDados())) {
							radio.setError(true);
							valido = false;
						} else {
							radio.setError(false);
						}
					}
					break;
				case 11: // CheckBox
					CheckBoxGroupCustom checkBox = (CheckBoxGroupCustom) mContainerFields.getChildAt(contador);
					if ( (checkBox.getAttrReq() && checkBox.getVisibility() == View.VISIBLE) || (obrigarTudo && checkBox.getVisibility() == View.VISIBLE) ) {
						if (TextUtils.isEmpty(checkBox.getDados())) {
							checkBox.setError(true);
							valido = false;
						} else {
							checkBox.setError(false);
						}
					}
					break;
				case 12: // Radio Botão Complexo
					ButtonSelectIconGroupCustom buttonCustom = (ButtonSelectIconGroupCustom) mContainerFields.getChildAt(contador);
					if ( (buttonCustom.getAttrReq() && buttonCustom.getVisibility() == View.VISIBLE) || (obrigarTudo && buttonCustom.getVisibility() == View.VISIBLE) ) {
						if (TextUtils.isEmpty(buttonCustom.getDados())) {
							buttonCustom.setError(true);
							valido = false;
						} else {
							buttonCustom.setError(false);
						}
					}
					break;
				case 13: // Radio Botão
					ButtonSelectGroupCustom buttonCustom1 = (ButtonSelectGroupCustom) mContainerFields.getChildAt(contador);
					if ( (buttonCustom1.getAttrReq() && buttonCustom1.getVisibility() == View.VISIBLE) || (obrigarTudo && buttonCustom1.getVisibility() == View.VISIBLE) ) {
						if (TextUtils.isEmpty(buttonCustom1.getDados())) {
							buttonCustom1.setError(true);
							valido = false;
						} else {
							buttonCustom1.setError(false);
						}
					}
					break;
				case 17: //AnexoComprovante
					AnexoCustomAtualizacao anexo = (AnexoCustomAtualizacao) mContainerFields.getChildAt(contador);
					if ( (anexo.getAttrReq() && anexo.getVisibility() == View.VISIBLE) || (obrigarTudo && anexo.getVisibility() == View.VISIBLE) ) {
						// Attachments count as filled once a file path is set, not by any text.
						if (TextUtils.isEmpty(anexo.getPathFile())) {
							anexo.setError(true);
							valido = false;
						} else {
							anexo.setError(false);
						}
					}
					break;
				// Labels and icon groups (14) each own a child, so they still advance contador,
				// but they are not checked.
				case 1: // Label
				case 14: // Radio Botão Icone
					break;
				// Unknown codes had no child added in init, so contador is not advanced and the
				// next attr stays paired with its own view.
				default:
					// Componentes desconhecidos não têm view no layout
					continue;
			}

			contador++;
		}

		return valido;
	}

	/**
	 * Checks each text field whose code contains EMAIL or whose screenComp is 9, but only when it
	 * is required and visible or already has text. Optional empty fields have their error cleared
	 * instead, so an optional blank email never blocks saving.
	 */
	private boolean isValidEmail()
	{
		int childs = mContainerFields.getChildCount();

		boolean valido = true;

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;

				boolean hasValue = (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty(edit.getDados());

				if (hasValue)
				{
					if(edit.getAttrCode().contains("EMAIL") || edit.getAttrScreenComp() == 9)
					{
						String email = edit.getDados();
						if (!Validacao.isValidaEmail(email)) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}

					}
				}
				else
					edit.setError(false);
			}

		}

		return valido;
	}

	/**
	 * Same scheme as isValidEmail, for codes containing FONE or CELULAR, using
	 * Validacao.validaTelefoneDDD. The emptiness test uses the text after
	 * removeCaracteresEspeciais, while the validator receives the raw text.
	 */
	private boolean isValidFone()
	{
		int childs = mContainerFields.getChildCount();

		boolean valido = true;

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;

				boolean hasValue = (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || (
						!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(edit.getDados())));

				if (hasValue)
				{
					if(edit.getAttrCode().contains("FONE") || edit.getAttrCode().contains("CELULAR"))
					{
						String fone = edit.getDados();
						if(!Validacao.validaTelefoneDDD(fone)) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}
					}
				}
				else
					edit.setError(false);
			}

		}

		return valido;
	}

	/**
	 * Same scheme for codes containing CEP, using Validacao.validaCep on the raw text.
	 */
	private boolean isValidCep()
	{
		int childs = mContainerFields.getChildCount();

		boolean valido = true;

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;

				boolean hasValue = (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || (
						!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(edit.getDados())));

				if (hasValue)
				{
					if(edit.getAttrCode().contains("CEP"))
					{
						String cep = edit.getDados();
						if(!Validacao.validaCep(cep)) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}
					}
				}
				else
					edit.setError(false);
			}

		}

		return valido;
	}

	/**
	 * Same scheme for codes containing DT_NASC, using Validacao.validaDataNascimento. Emptiness is
	 * judged on the raw text here.
	 */
	private boolean validaDataNascimento()
	{
		int childs = mContainerFields.getChildCount();

		boolean valido = true;

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;

				boolean hasValue = (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty(edit.getDados());

				if (hasValue)
				{
					if(edit.getAttrCode().contains("DT_NASC"))
					{
						String dtNasc = edit.getDados();
						if(!Validacao.validaDataNascimento(dtNasc)) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}
					}
				}
				else
					edit.setError(false);
			}

		}

		return valido;
	}

	/**
	 * Same scheme for codes containing CPF, using Validacao.isCPF. Emptiness is judged after
	 * removeCaracteresEspeciais.
	 */
	private boolean validaCPF()
	{
		int childs = mContainerFields.getChildCount();

		boolean valido = true;

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;

				boolean hasValue = (edit.getAttrReq() && edit.getVisibility() == View.VISIBLE) || (
						!TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(edit.getDados())));

				if (hasValue)
				{
					if(edit.getAttrCode().contains("CPF"))
					{
						String cpf = edit.getDados();
						if(!Validacao.isCPF(cpf)) {
							edit.setError(true);
							valido = false;
						} else {
							edit.setError(false);
						}
					}
				}
				else
					edit.setError(false);
			}

		}

		return valido;
	}

	/**
	 * Validation runs only when campoObrigatorio is true, and in a fixed order. The first check
	 * that fails shows its own warning and returns false before anything is stored; later checks
	 * do not run.
	 */
	@Override
	public boolean salvarDados(boolean campoObrigatorio) {

		// Valida todos os campos. Caso encontre algum campo obrigatório em branco no formulário, impedir o usuário de seguir
		if (campoObrigatorio) {
			if (!validaCampoObrigatorio()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.preencha_campos_sinalizados_vermelho));
				return false;
			}
			else if (!validaDataNascimento()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.data_nascimento_invalida));
				return false;
			}
			else if (!validaCPF()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.cpf_invalido));
				return false;
			}
			else if (!isValidEmail()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.email_invalido));
				return false;
			}
			else if (!isValidFone()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.fone_invalido));
				return false;
			}
			else if (!isValidCep()) {
				new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.cep_invalido));
				return false;
			}
		}

		// Saving happens whether or not validation was requested. Each value is stored under the
		// position of the child's attr in this section.
		int childs = mContainerFields.getChildCount();

		// Iterates children, not attrs, so attrs with unknown screenComp codes, which have no
		// child, are never written.
		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);
			// The cast requires every child to be a RelativeLayoutCustom. indexOf compares with
			// equals and gives -1 if the child's attrs is not in the list.
			int posicao = mFormularioDinamico.attrs.indexOf(((RelativeLayoutCustom) child).getAttrs());

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;
				mActivity.updateData(mSectionId, posicao, (edit.getDados()));
			}
			else if (child instanceof RadioGroupCustom) {
				RadioGroupCustom radio = (RadioGroupCustom) child;
				mActivity.updateData(mSectionId, posicao, radio.getDados());
			}
			else if (child instanceof CheckBoxGroupCustom) {
				CheckBoxGroupCustom checkBox = (CheckBoxGroupCustom) child;
				mActivity.updateData(mSectionId, posicao, checkBox.getDados());
			}
			else if (child instanceof SpinnerCustomAtualizacao) {
				SpinnerCustomAtualizacao spinner = (SpinnerCustomAtualizacao) child;
				String idSelecionado = spinner.getDados();
				mActivity.updateData(mSectionId, posicao, idSelecionado);
			}
			else if (child instanceof ButtonSelectGroupCustom) {
				ButtonSelectGroupCustom button = (ButtonSelectGroupCustom) child;
				mActivity.updateData(mSectionId, posicao, button.getDados());
			}
			else if (child instanceof ButtonSelectIconGroupCustom) {
				ButtonSelectIconGroupCustom buttonIcon = (ButtonSelectIconGroupCustom) child;
				mActivity.updateData(mSectionId, posicao, buttonIcon.getDados());
			}
			else if (child instanceof EditTextCustomDropDown) {
				EditTextCustomDropDown filtro = (EditTextCustomDropDown) child;
				mActivity.updateData(mSectionId, posicao, filtro.getDados());
			}
			else if (child instanceof AnexoCustomAtualizacao) {
				// Attachments store the selected file path rather than any displayed text.
				AnexoCustomAtualizacao anexo = (AnexoCustomAtualizacao) child;
				mActivity.updateData(mSectionId, posicao, anexo.getPathFile());
			}

		}

		// Returns true whenever the validation block was skipped or passed.
		return true;
	}

	/**
	 * Reloads a text field only when the activity still has data for attr.attrCode in this
	 * section. The text written is attr.resposta, not the activity's value; with no stored answer
	 * it falls back to the shared answer.
	 */
	private void setRespostaEditLoad(FormularioDinamicoEntity.Data.attrs attr, EditTextCustomAtualizacao edit) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr ou a compartilhada com outra tela
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				edit.setText(attr.resposta);
			}
		} else {
			edit.setText(getRespostaCompartilhada(attr));
		}
	}

	/**
	 * Same rule for radio groups. Both the stored and the shared answer are parsed as an option
	 * index, and an empty shared answer leaves the selection untouched.
	 */
	private void setRespostaRadioLoad(FormularioDinamicoEntity.Data.attrs attr, RadioGroupCustom radio) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr ou a compartilhada com outra tela
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				radio.setItemSelected(Integer.valueOf(attr.resposta));
			}
		} else {
			String respostaRadio = getRespostaCompartilhada(attr);
			if(!TextUtils.isEmpty(respostaRadio)) {
				radio.setItemSelected(Integer.valueOf(respostaRadio));
			}
		}
	}

	/**
	 * Spinner, check-box and button groups reload only from attr.resposta, with no shared-answer
	 * fallback.
	 */
	private void setRespostaSpinnerLoad(FormularioDinamicoEntity.Data.attrs attr, SpinnerCustomAtualizacao spinner) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				spinner.setSelection(Integer.valueOf(attr.resposta));
			}
		}
	}

	private void setRespostaCheckBoxLoad(FormularioDinamicoEntity.Data.attrs attr, CheckBoxGroupCustom check) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				check.setItemSelected(attr.resposta);
			}
		}
	}

	private void setRespostaButtonSelectLoad(FormularioDinamicoEntity.Data.attrs attr, ButtonSelectGroupCustom button) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				button.setItemSelected(attr.resposta);
			}
		}
	}

	private void setRespostaButtonSelectIconLoad(FormularioDinamicoEntity.Data.attrs attr, ButtonSelectIconGroupCustom button) {

		if(attr == null)
			return;

		//Seta a resposta guardada no attr
		if(!TextUtils.isEmpty(attr.resposta)) {

			String dado = mActivity.getAttrsEntity(mSectionId, attr.attrCode);
			if(!TextUtils.isEmpty(dado)) {
				button.setItemSelected(attr.resposta);
			}
		}
	}

	/**
	 * Re-applies stored answers to the views init already built, dispatching by view class. Filter
	 * and attachment children match no branch and keep their current values.
	 */
	@Override
	public void loadView() {

		// Carrega os input do layout
		int childs = mContainerFields.getChildCount();
		for (int i = 0; i < childs; i++) {

			// Verifica todos os ediTexts da View
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;
				setRespostaEditLoad(((RelativeLayoutCustom) child).getAttrs(), edit);
			}
			else if (child instanceof RadioGroupCustom) {
				RadioGroupCustom radio = (RadioGroupCustom) child;
				setRespostaRadioLoad(((RelativeLayoutCustom) child).getAttrs(), radio);
			}
			else if (child instanceof CheckBoxGroupCustom) {
				CheckBoxGroupCustom checkBox = (CheckBoxGroupCustom) child;
				setRespostaCheckBoxLoad(((RelativeLayoutCustom) child).getAttrs(), checkBox);
			}
			else if (child instanceof SpinnerCustomAtualizacao) {
				SpinnerCustomAtualizacao spinner = (SpinnerCustomAtualizacao) child;
				setRespostaSpinnerLoad(((RelativeLayoutCustom) child).getAttrs(), spinner);
			}
			else if (child instanceof ButtonSelectGroupCustom) {
				ButtonSelectGroupCustom button = (ButtonSelectGroupCustom) child;
				setRespostaButtonSelectLoad(((RelativeLayoutCustom) child).getAttrs(), button);
			}
			else if (child instanceof ButtonSelectIconGroupCustom) {
				ButtonSelectIconGroupCustom buttonIcon = (ButtonSelectIconGroupCustom) child;
				setRespostaButtonSelectIconLoad(((RelativeLayoutCustom) child).getAttrs(), buttonIcon);
			}

		}
	}

	/* Métodos específicos para a tela */
	private void setTextoComplementar(int position) {

	}

	/**
	 * Shows or hides the first child whose attr code equals attrCode, then stops; filter and
	 * attachment children are not searched. Hidden fields are skipped by the required and format
	 * checks, which test for View.VISIBLE.
	 */
	public void setVisibilityAttr (String attrCode, int visibility) {

		int childs = mContainerFields.getChildCount();

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof EditTextCustomAtualizacao) {
				EditTextCustomAtualizacao edit = (EditTextCustomAtualizacao) child;
				if (attrCode.equals(edit.getAttrCode())) {
					edit.setVisibility(visibility);
					break;
				}
			}
			else if (child instanceof RadioGroupCustom) {
				RadioGroupCustom radio = (RadioGroupCustom) child;
				if (attrCode.equals(radio.getAttrCode())) {
					radio.setVisibility(visibility);
					break;
				}
			}
			else if (child instanceof CheckBoxGroupCustom) {
				CheckBoxGroupCustom checkBox = (CheckBoxGroupCustom) child;
				if (attrCode.equals(checkBox.getAttrCode())) {
					checkBox.setVisibility(visibility);
					break;
				}
			}
			else if (child instanceof SpinnerCustomAtualizacao) {
				SpinnerCustomAtualizacao spinner = (SpinnerCustomAtualizacao) child;
				if (attrCode.equals(spinner.getAttrCode())) {
					spinner.setVisibility(visibility);
					break;
				}
			}
			else if (child instanceof ButtonSelectGroupCustom) {
				ButtonSelectGroupCustom button = (ButtonSelectGroupCustom) child;
				if (attrCode.equals(button.getAttrCode())) {
					button.setVisibility(visibility);
					break;
				}
			}
			else if (child instanceof ButtonSelectIconGroupCustom) {
				ButtonSelectIconGroupCustom buttonIcon = (ButtonSelectIconGroupCustom) child;
				if (attrCode.equals(buttonIcon.getAttrCode())) {
					buttonIcon.setVisibility(visibility);
					break;
				}
			}

		}
	}

	/**
	 * Returns an empty string, so fields without a stored answer start and reload blank.
	 */
	public String getRespostaCompartilhada(FormularioDinamicoEntity.Data.attrs attr) {
		return "";
	}

	/**
	 * Initial spinner position that createSpinnerCustom uses when there is no stored answer;
	 * values outside the adapter's range are ignored there.
	 */
	public int inicilizaSpinner(FormularioDinamicoEntity.Data.attrs attr) {
		return 0;
	}

	/**
	 * Returning false leaves each field's own required flag as the only rule in
	 * validaCampoObrigatorio.
	 */
	private boolean verificaTelaObrigatoria() {
		return false;
	}

	/* -- Métodos específicos herdados */

	@Override
	public boolean pularTela() {
		return false;
	}

	/**
	 * Returns the selected ids of the first check-box group whose attr code matches, or an empty
	 * string when none matches.
	 */
	public String getIdCheckBoxCustom(String attrCode) {
		int childs = mContainerFields.getChildCount();

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof CheckBoxGroupCustom) {
				CheckBoxGroupCustom checkbox = (CheckBoxGroupCustom) child;
				if (checkbox.getAttrs().attrCode.equals(attrCode)) {
					return checkbox.getIdsSelecionado();
				}
			}

		}

		return "";
	}

	/**
	 * Returns the selected id of the first spinner whose attr code matches, or 0 when none
	 * matches.
	 */
	public long getIdSpinnerCustom(String attrCode) {
		int childs = mContainerFields.getChildCount();

		for (int i = 0; i < childs; i++) {
			View child = mContainerFields.getChildAt(i);

			if (child instanceof SpinnerCustomAtualizacao) {
				SpinnerCustomAtualizacao spinner = (SpinnerCustomAtualizacao) child;
				if (spinner.getAttrs().attrCode.equals(attrCode)) {
					return spinner.getIdSelecionado();
				}
			}

		}

		return 0;
	}

	/* Helper */

	private List<String> createListString(FormularioDinamicoEntity.Data.attrs attr) {
		// Option names in their original order, so a list position is the same index that resposta
		// stores. Null options give an empty list.
		List<String> list = new ArrayList<>();

		if(attr.options != null) {
			for(FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
				list.add(option.optionName);
			}
		}

		return list;
	}

	private List<GuiaMedicoEntity.Data> createListGuiaMedicoEntity(FormularioDinamicoEntity.Data.attrs attr) {
		// Wraps each option name in a GuiaMedicoEntity.Data with an empty first argument, so the
		// filter adapter lists them in option order.
		List<GuiaMedicoEntity.Data> list = new ArrayList<>();

		if(attr.options != null) {
			for(FormularioDinamicoEntity.Data.attrs.options option : attr.options) {
				list.add(new GuiaMedicoEntity.Data("",option.optionName));
			}
		}

		return list;
	}

	@Override
	public void onClickList(EditTextCustomDropDown filtro, List<GuiaMedicoEntity.Data> listaSelecionada, String idSelecionado, int type) {

	}

	@Override
	public void onClickList(List<GuiaMedicoEntity.Data> listaSelecionada, String idSelecionado, int type) {

	}

	@Override
	public void onClickSelect(int position, FormularioDinamicoEntity.Data.attrs attr) {

	}

	/**
	 * Called when an item is chosen in the filter dialog: it fills the field and closes the
	 * dialog. A null item leaves both the field and the dialog as they are.
	 */
	@Override
	public void onClick(EditTextCustomDropDown filtro, GuiaMedicoEntity.Data s, String id, int type) {

		if(s != null) {
			setFiltro(filtro, s, id);

			if(mFiltrosFragment != null) {
				mFiltrosFragment.dismiss();
			}
		}
	}

	/**
	 * Forwards the tap to the open filter dialog; openFiltrosDialogFragment must already have set
	 * mFiltrosFragment.
	 */
	@Override
	public void onClick(GuiaMedicoEntity.Data s, String id, int type) {
		mFiltrosFragment.onClick(s, id, type);
	}


	private AnexoCustomAtualizacao createAnexoCustom(FormularioDinamicoEntity.Data.attrs attr, int id) {

		// Each attachment view gets the current size of mListAnexo as its index and is then
		// appended, so attachment k sits at mListAnexo.get(k). That index comes back through
		// onClickSelecionarImagem and is used by setImageImageSelected.
		if (mListAnexo == null) mListAnexo = new ArrayList<>();

		AnexoCustomAtualizacao anexo = new AnexoCustomAtualizacao(getActivity(), mListAnexo.size(), id, attr, this);

		if (attr.hidden == 1) anexo.setVisibility(View.GONE);
		if (attr.readOnly == 1) anexo.setEnable(false);
		// Only a non-empty attrHint replaces the view's hint.
		if (!TextUtils.isEmpty(attr.attrHint)) anexo.setHint(attr.attrHint);

		mListAnexo.add(anexo);

		return anexo;
	}

	private List<AnexoCustomAtualizacao> mListAnexo;

	/**
	 * Hands a chosen file to the attachment at indice. An empty path, a null or empty list, or an
	 * index outside 0..size-1 is ignored.
	 */
	public void setImageImageSelected(String mCurrentImagePath, String fileName, String extensaoArquivo, int indice) {

		if(!TextUtils.isEmpty(mCurrentImagePath)) {
			if (mListAnexo != null && mListAnexo.size() > 0) {
				if (indice >= 0 && indice < mListAnexo.size()) {
					AnexoCustomAtualizacao anexo = mListAnexo.get(indice);
					if (anexo != null) {
						anexo.setImageImageSelected(mCurrentImagePath, fileName, extensaoArquivo);
					}
				}
			}
		}
	}

	@Override
	public void onClickSelecionarImagem(int indice) {
		// The limit compares the number of attachment views, not selected files, against 4. With
		// four or more, or before any attachment view exists, only the limit warning appears.
		if(mListAnexo != null && mListAnexo.size() < 4) {

			String[] permissions;
			// From API 30 only the camera permission is requested; older versions also need
			// WRITE_EXTERNAL_STORAGE.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
				permissions = new String[]{ Manifest.permission.CAMERA };
			}else{
				permissions = new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			}

			if (Globals.checkPermission(getActivity(), permissions)) {

				mCameraFragment = new CameraFragment();
				mCameraFragment.setCameraClick(new CameraFragment.iCameraClick() {
					@Override
					public void onClick(int i) {

						// Chooser positions: 0 takes a photo, 1 picks from the gallery and 2 picks
						// a document. The index captured from onClickSelecionarImagem is passed on
						// so the result reaches the right attachment.
						if (i == 0)
							dispatchTakePictureIntent(indice);
						else if (i == 1)
							onPickPhoto(indice);
						else if (i == 2)
							onPickDoc(indice);

						// Dismissed after any tap, including a position outside 0 to 2.
						mCameraFragment.dismiss();
					}
				});
				mCameraFragment.show(getFragmentManager(), "CameraFragment");

			} else {
				// Without the permissions, this tap only requests them with code 98 and does not
				// open the chooser.
				Globals.requestPermissions((ProgressAppCompatActivity) getActivity(), permissions, 98);
			}
		} else
			new ShowWarningMessage(mActivity, getString(R.string.limite_arquivos));
	}

	/**
	 * Index of the attachment that a pending activity result belongs to; each launch sets it
	 * because onActivityResult receives no index.
	 */
	private int mCurrentIndexFile;
	/**
	 * Launches the camera only if some app handles ACTION_IMAGE_CAPTURE and the target file can be
	 * created. EXTRA_OUTPUT makes the camera write into that file, which the REQUEST_TAKE_PHOTO
	 * branch then reads through mCurrentFilePath.
	 */
	private void dispatchTakePictureIntent(int indice) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(mActivity.getPackageManager()) != null) {
			mCurrentIndexFile = indice;

			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// The file is shared through the FileProvider authority named in resources;
				// getUriForFile throws IllegalArgumentException if no provider with that authority
				// covers the directory.
				Uri photoURI = FileProvider.getUriForFile(mActivity,
						getString(R.string.authorities_file_provider),
						photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	/**
	 * Creates an empty .jpg in the app's external Pictures directory. mCurrentFileName is
	 * JPEG_<timestamp>_.jpg, and createTempFile uses that as a prefix, adds a generated part and
	 * .jpg. The file on disk is therefore JPEG_<timestamp>_.jpg<generated>.jpg, while the camera
	 * result reports mCurrentFileName.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";

		mCurrentFileName = (imageFileName + ".jpg");
		File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(mCurrentFileName, /* prefix */ ".jpg", /* suffix */ storageDir /* directory */ );

		mCurrentFilePath = image.getAbsolutePath();

		return image;
	}

	/**
	 * Opens the image picker for one photo, with the file from createImageFile pre-selected. That
	 * call also overwrites mCurrentFilePath and mCurrentFileName, which the REQUEST_GALLERY result
	 * replaces with the picked file.
	 */
	private void onPickPhoto(int indice) {

		File image = null;
		try {
			image = createImageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> listaImagens = new ArrayList<>();
		listaImagens.add(image.getAbsolutePath());

		mCurrentIndexFile = indice;
		FilePickerBuilder.getInstance().setMaxCount(1)
				.setSelectedFiles(listaImagens)
				.setActivityTheme(R.style.FilePickerTheme)
				.setActivityTitle("Selecione uma foto")
				.enableVideoPicker(false)
				.enableCameraSupport(false)
				.showGifs(true)
				.showFolderView(true)
				.enableSelectAll(false)
				.enableImagePicker(true)
				.withOrientation(-1)
				.pickPhoto(this, REQUEST_GALLERY);
	}

	/**
	 * Opens the file picker for one PDF, DOC or DOCX file; the result comes back as REQUEST_FILE
	 * under SELECTED_DOCS.
	 */
	private void onPickDoc(int indice) {

		String[] tipoPDF = {".pdf"};
		String[] tipoDOC = {".doc", ".docx"};
		String[] tipoImagem = {".jpg", ".jpeg", ".png", ".bmp", ".TIFF"};

		ArrayList<String> listaImagens = new ArrayList<>();

		mCurrentIndexFile = indice;
		FilePickerBuilder.getInstance().setMaxCount(1)
				.setSelectedFiles(listaImagens)
				.setActivityTheme(R.style.FilePickerTheme)
				.setActivityTitle("Selecione um arquivo")
				.addFileSupport("PDF", tipoPDF)
				.addFileSupport("Documentos", tipoDOC)
				.enableDocSupport(false)
				.enableSelectAll(true)
				.sortDocumentsBy(SortingTypes.name)
                .withOrientation(-1)
				.pickFile(this, REQUEST_FILE);
	}

	/**
	 * Every branch ignores cancelled results. Files whose FileUtilsHelper.getSizeFile value
	 * exceeds 10000 are refused with the size warning and never reach the attachment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					if (FileUtilsHelper.getSizeFile(mCurrentFilePath) <= 10000) {
						// The camera returns no path in data, so the path and name come from
						// createImageFile and the MIME type from the fixed jpg extension.
						setImageImageSelected(mCurrentFilePath, mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension("jpg"), mCurrentIndexFile);
					} else
						new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.tamanho_maximo_do_anexo));
				}
				break;
			case REQUEST_GALLERY:
				if (resultCode == Activity.RESULT_OK && data != null) {
					List<String> photoPaths = new ArrayList<>();
					photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));

					if (photoPaths.size() > 0) {
						mCurrentFilePath = photoPaths.get(0);
						// Name and extension come from the path: /sdcard/DCIM/foto.png gives the
						// name foto.png and the extension png. A path without a dot gives the
						// whole path as the extension, since lastIndexOf returns -1.
						mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/")+1);

						if (FileUtilsHelper.getSizeFile(mCurrentFilePath) <= 10000) {
							setImageImageSelected(mCurrentFilePath, mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension(mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1)), mCurrentIndexFile);
						} else
							new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.tamanho_maximo_do_anexo));
					}
				}
				break;
			case REQUEST_FILE:
				if (resultCode == Activity.RESULT_OK && data != null) {
					List<String> photoPaths = new ArrayList<>();
					// Only the first selected document is used, the same way the gallery branch
					// uses the first photo.
					photoPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));

					if (photoPaths.size() > 0) {
						mCurrentFilePath = photoPaths.get(0);
						mCurrentFileName = mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf("/")+1);

						if (FileUtilsHelper.getSizeFile(mCurrentFilePath) <= 10000) {
							setImageImageSelected(mCurrentFilePath, mCurrentFileName, FileUtilsHelper.getMimeTypeFromExtension(mCurrentFilePath.substring(mCurrentFilePath.lastIndexOf(".") + 1)), mCurrentIndexFile);
						} else
							new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.tamanho_maximo_do_anexo));
					}
				}
				break;
		}
	}
}
