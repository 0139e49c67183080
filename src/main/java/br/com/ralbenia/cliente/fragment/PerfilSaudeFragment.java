/*
 * Builds the input form for one health-profile section from a list of attribute descriptors,
 * adding one custom input view per descriptor according to its screenComp code and filling it from
 * the stored answer. The section id and descriptors come from the fragment arguments. Views are
 * added to one container in descriptor order, and validation, saving and reloading all find them
 * again by child index or by type and attribute code. salvarDados runs the validators in a fixed
 * order, stops at the first failure with a warning, then hands each input's value to the hosting
 * PerfilSaudeActivity. Weight and height fields recompute a derived IMC field as they change, and
 * date fields open a picker that writes back in dd/MM/yyyy.
 */
package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.ralbenia.cliente.PerfilSaudeActivity;
import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeEntity;
import br.com.ralbenia.cliente.helper.DatePickerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IDatePickerFragmentCaller;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.ButtonSelectGroupCustom;
import br.com.ralbenia.cliente.layout.ButtonSelectIconGroupCustom;
import br.com.ralbenia.cliente.layout.CheckBoxGroupCustom;
import br.com.ralbenia.cliente.layout.CheckboxCustom;
import br.com.ralbenia.cliente.layout.CustomFragment;
import br.com.ralbenia.cliente.layout.EditTextCustomAtualizacao;
import br.com.ralbenia.cliente.layout.ICheckBoxCustomCaller;
import br.com.ralbenia.cliente.layout.LineCustom;
import br.com.ralbenia.cliente.layout.RadioGroupCustom;
import br.com.ralbenia.cliente.layout.RelativeLayoutCustom;
import br.com.ralbenia.cliente.layout.SpinnerCustomAtualizacao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the date picker's caller, so chosen dates come back through onDatePickerSelect, and as
 * the checkbox-group caller, being passed to every CheckBoxGroupCustom it creates.
 */
public class PerfilSaudeFragment extends CustomFragment implements IDatePickerFragmentCaller, ICheckBoxCustomCaller {

    /**
     * Hosting activity, cast once in onCreateView; it receives saved values through updateData and
     * answers getAttrsEntity lookups in the load methods.
     */
    private PerfilSaudeActivity mActivity;
    /**
     * Parent of every generated field; its child index is the position used by
     * validaCampoObrigatorio and by updateData in salvarDados.
     */
    private LinearLayout mContainerFields;
    /**
     * Section key passed with every updateData and getAttrsEntity call so the activity can tell
     * sections apart.
     */
    private long mSectionId;
    /**
     * Section whose attrs list drives both building and required-field checking; its order must
     * match the container's child order.
     */
    private PerfilSaudeEntity.Sections mPerfilSaude;
    /**
     * Shared by onClickDate, which parses the field text, and onDatePickerSelect, which formats
     * the chosen date, so both sides use the same dd/MM/yyyy pattern.
     */
    protected SimpleDateFormat mFormat;
    /**
     * Set only by createEditCustomNumerico for the weight, height and IMC codes; calculaIMC does
     * nothing while any of them is still null.
     */
    private EditTextCustomAtualizacao mEdtPeso, mEdtAltura, mEdtIMC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_formulario_dinamico, container, false);
        // The cast assumes the fragment is always attached to a PerfilSaudeActivity; getActivity
        // is read here because onCreateView runs while attached.
        mActivity = (PerfilSaudeActivity) getActivity();
        // The default instance's pattern is replaced right away, so only dd/MM/yyyy is ever parsed
        // or produced.
        mFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormat.applyPattern("dd/MM/yyyy");
        Bundle bundle = getArguments();
        // Without arguments mPerfilSaude stays null and init adds no fields.
        if (bundle != null) {
            mSectionId = bundle.getLong("ex_selection_id");
            mPerfilSaude = (PerfilSaudeEntity.Sections) bundle.getSerializable("ex_formulario");
        }
        // Must run after the arguments are read, since init iterates mPerfilSaude.attrs.
        init(view);
        KeyboardHelper.hideKeyboard(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Clears the container and then appends one view per descriptor, choosing the widget by
     * screenComp; descriptors whose code matches no case add no view. Returns the same view it was
     * given.
     */
    private View init(View view) {
        if (mPerfilSaude != null) {
            mContainerFields = (LinearLayout) view.findViewById(R.id.container_fields);
            // Removing old children first keeps the container from holding duplicates if init runs
            // again on the same view.
            mContainerFields.removeAllViews();
            // Passed to the constructors as the horizontal margin; the button groups and the
            // single checkbox are built without it.
            int margin = 10;
            for (FormularioDinamicoEntity.Data.attrs attrs : mPerfilSaude.attrs) {
                switch (attrs.screenComp) {
                    case 2:
                        // Text fields whose attribute code contains FONE or CELULAR get a number
                        // keyboard instead of the normal one; isValidFone later uses the same
                        // substring test to pick the fields it validates.
                        if (attrs.attrCode.contains("FONE") || attrs.attrCode.contains("CELULAR")) {
                            mContainerFields.addView(createEditCustomFone(attrs, margin));
                        } else {
                            mContainerFields.addView(createEditCustom(attrs, margin));
                        }
                        break;
                    case 3:
                        mContainerFields.addView(createSpinnerCustom(attrs, margin));
                        break;
                    case 4:
                        mContainerFields.addView(createRadioGroupCustom(attrs, margin));
                        break;
                    case 5:
                        mContainerFields.addView(createEditCustomDate(attrs, margin));
                        break;
                    // Codes 6, 7 and 8 all yield the same whole-number field.
                    case 6:
                    case 7:
                    case 8:
                        mContainerFields.addView(createEditCustomNumeric(attrs, margin));
                        break;
                    case 9:
                        mContainerFields.addView(createEditCustomEmail(attrs, margin));
                        break;
                    case 10:
                        mContainerFields.addView(createCheckboxCustom(attrs, margin));
                        break;
                    case 11:
                        mContainerFields.addView(createCheckBoxGroupCustom(attrs, margin));
                        break;
                    case 12:
                        // Codes 12 and 14 build the same icon group and differ only in the boolean
                        // passed as octMenos (false for 12, true for 14); 13 and 15 do the same
                        // for the plain group's incentivoAtleta flag.
                        mContainerFields.addView(createButtonIconGroupCustom(attrs, false, margin));
                        break;
                    case 13:
                        mContainerFields.addView(createButtonGroupCustom(attrs, margin, false));
                        break;
                    case 14:
                        mContainerFields.addView(createButtonIconGroupCustom(attrs, true, margin));
                        break;
                    case 15:
                        mContainerFields.addView(createButtonGroupCustom(attrs, margin, true));
                        break;
                    case 16:
                        // Code 16 is the decimal field, the only kind that can wire up the weight,
                        // height and IMC calculation.
                        mContainerFields.addView(createEditCustomNumerico(attrs, margin));
                        break;
                    case 18:
                        // A line view holds no answer; salvarDados and loadView skip it because it
                        // matches none of their instanceof checks.
                        mContainerFields.addView(new LineCustom(getActivity(), attrs));
                        break;
                }
            }
        }
        return view;
    }

    /**
     * Callback from the checkbox groups built in createCheckBoxGroupCustom; the fragment takes no
     * action on it.
     */
    @Override
    public void onClickSelect(int checkP, FormularioDinamicoEntity.Data.attrs attrs) {

    }


    /**
     * Fills a spinner with the option names in order, so a selection index equals an option's
     * position in attrs.options. A stored resposta is read as that index; without one the index
     * from inicilizaSpinner is used only if it falls inside the adapter, so an empty option list
     * keeps position 0 unapplied.
     */
    private SpinnerCustomAtualizacao createSpinnerCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        SpinnerCustomAtualizacao spinnerCustom = new SpinnerCustomAtualizacao(getActivity(), mLeftRight, attrs);
        List<String> lista = createListString(attrs);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, lista);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCustom.setAdapter(adapter);
        // Sets a known starting selection before any stored answer or default index is applied.
        spinnerCustom.setSelection(0);

        if (attrs.hidden == 1)
            spinnerCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            spinnerCustom.setEnabled(false);

        if (!TextUtils.isEmpty(attrs.resposta)) {
            // resposta must hold an integer index here; Integer.valueOf throws
            // NumberFormatException for anything else.
            spinnerCustom.setSelection(Integer.valueOf(attrs.resposta));
        } else {
            int position = inicilizaSpinner(attrs);
            // Guards against an out-of-range default, for example a list of 3 options accepts 0 to
            // 2 and ignores 3.
            if (position >= 0 && position < spinnerCustom.getAdapter().getCount()) {
                spinnerCustom.setSelection(position);
            }
        }
        // Each user selection forwards its position to setTextoComplementar, which has an empty
        // body in this class.
        spinnerCustom.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent instanceof Spinner) {
                    setTextoComplementar(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return spinnerCustom;
    }

    /**
     * Builds a radio group from the option names; a stored resposta is read as the integer index
     * of the option to select.
     */
    private RadioGroupCustom createRadioGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        List<String> lista = createListString(attrs);
        RadioGroupCustom radioGroupCustom = new RadioGroupCustom(getActivity(), mLeftRight, lista, attrs);
        if (attrs.hidden == 1)
            radioGroupCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            radioGroupCustom.setEnabled(false);
        if (!TextUtils.isEmpty(attrs.resposta)) {
            radioGroupCustom.setItemSelected(Integer.valueOf(attrs.resposta));
        }
        return radioGroupCustom;
    }

    /**
     * Builds a button group; the stored answer is passed as the raw string, so its format is
     * whatever ButtonSelectGroupCustom.setItemSelected expects.
     */
    private ButtonSelectGroupCustom createButtonGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight, boolean incentivoAtleta) {
        ButtonSelectGroupCustom buttonSelectGroupCustom = new ButtonSelectGroupCustom(getActivity(), incentivoAtleta, attrs);
        if (attrs.hidden == 1)
            buttonSelectGroupCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            buttonSelectGroupCustom.setEnabled(false);
        if (!TextUtils.isEmpty(attrs.resposta)) {
            buttonSelectGroupCustom.setItemSelected(attrs.resposta);
        }
        return buttonSelectGroupCustom;
    }

    /**
     * Builds a single checkbox. validaCampoObrigatorio treats it as satisfied only when getDados
     * returns "1".
     */
    private CheckboxCustom createCheckboxCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        CheckboxCustom checkboxCustom = new CheckboxCustom(getActivity(), attrs);
        if (attrs.hidden == 1)
            checkboxCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            checkboxCustom.setEnabled(false);
        if (!TextUtils.isEmpty(attrs.resposta)) {
            checkboxCustom.setSelected(attrs.resposta);
        }
        return checkboxCustom;
    }

    /**
     * Builds an icon button group; the octMenos flag is passed straight to the constructor and the
     * stored answer is applied as a raw string.
     */
    private ButtonSelectIconGroupCustom createButtonIconGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, boolean octMenos, int mLeftRight) {
        ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = new ButtonSelectIconGroupCustom(getActivity(), octMenos, attrs);
        if (attrs.hidden == 1)
            buttonSelectIconGroupCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            buttonSelectIconGroupCustom.setEnabled(false);
        if (!TextUtils.isEmpty(attrs.resposta)) {
            buttonSelectIconGroupCustom.setItemSelected(attrs.resposta);
        }
        return buttonSelectIconGroupCustom;
    }

    /**
     * Passing this makes the fragment the group's ICheckBoxCustomCaller, so selections reach
     * onClickSelect.
     */
    private CheckBoxGroupCustom createCheckBoxGroupCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        List<String> lista = createListString(attrs);
        CheckBoxGroupCustom checkBoxGroupCustom = new CheckBoxGroupCustom(getActivity(), mLeftRight, lista, attrs, this);
        if (attrs.hidden == 1)
            checkBoxGroupCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            checkBoxGroupCustom.setEnabled(false);
        if (!TextUtils.isEmpty(attrs.resposta)) {
            checkBoxGroupCustom.setItemSelected(attrs.resposta);
        }
        return checkBoxGroupCustom;
    }

    /**
     * Plain text field: normal keyboard, stored answer or shared fallback, then hidden or
     * read-only flags.
     */
    private EditTextCustomAtualizacao createEditCustom(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao editCustom = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        editCustom.setEditTypeNormal();
        setRespostaEdit(attrs, editCustom);
        if (attrs.hidden == 1)
            editCustom.setVisibility(View.GONE);
        if (attrs.readOnly == 1)
            editCustom.setEnable(false);
        return editCustom;
    }

    /**
     * Phone field chosen in init by attribute code; only the keyboard type differs from
     * createEditCustom, format checking is left to isValidFone.
     */
    private EditTextCustomAtualizacao createEditCustomFone(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao editCustomFone = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        editCustomFone.setEditTypeNumber();
        if (attrs.hidden == 1)
            editCustomFone.setVisibility(View.GONE);
        setRespostaEdit(attrs, editCustomFone);
        if (attrs.readOnly == 1)
            editCustomFone.setEnable(false);
        return editCustomFone;
    }

    /**
     * Decimal field. When its code is one of the weight or height codes it becomes an input to
     * calculaIMC; when it is INFO_IMC_NAO_ENVIA it becomes the IMC output field.
     */
    private EditTextCustomAtualizacao createEditCustomNumerico(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao eNumerico = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        eNumerico.setEditTypeNumberDecimal();
        if (attrs.hidden == 1)
            eNumerico.setVisibility(View.GONE);
        // The stored text is set before any listener is attached below, so filling it does not
        // trigger calculaIMC.
        setRespostaEdit(attrs, eNumerico);
        if (attrs.readOnly == 1)
            eNumerico.setEnable(false);
        // attribute codes of the weight and height fields, which feed the IMC field
        if (attrs.attrCode.equals("591c654f32c8641f11230885") || attrs.attrCode.equals("591c655d32c8641f11230886")) {
            if (attrs.attrCode.equals("591c654f32c8641f11230885")) {
                mEdtPeso = eNumerico;
            } else {
                mEdtAltura = eNumerico;
            }
            // Recalculating on focus loss as well as on every keystroke keeps the IMC in step even
            // when a change leaves the text listener silent.
            eNumerico.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        calculaIMC();
                    }
                }
            });
            eNumerico.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on each character, so partial input such as "1," is tried too;
                    // calculaIMC skips what cannot be parsed.
                    calculaIMC();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (attrs.attrCode.equals("INFO_IMC_NAO_ENVIA")) {
            // Recalculating as the IMC field is created fills it from weight and height fields
            // built earlier in the same init pass.
            mEdtIMC = eNumerico;
            calculaIMC();

        }
        return eNumerico;
    }

    /**
     * Writes weight divided by height squared into the IMC field. Nothing happens unless all three
     * fields exist and both inputs have text. Example: weight "70" and height "1,75" become 70 and
     * 1.75, giving 70 / 3.0625 ≈ 22.86, which Globals.formatNumero turns into the shown text.
     */
    private void calculaIMC() {
        if (mEdtAltura == null || mEdtPeso == null || mEdtIMC == null) {
            return;
        }
        if (!TextUtils.isEmpty(mEdtAltura.getText()) &&
                !TextUtils.isEmpty(mEdtPeso.getText())) {
            // A comma is read as the decimal separator. Text still incomplete, like a lone dot or
            // sign, leaves the IMC as it is until it can be parsed.
            float peso;
            float altura;
            try {
                peso = Float.valueOf(mEdtPeso.getText().replace(",", "."));
                altura = Float.valueOf(mEdtAltura.getText().replace(",", "."));
            } catch (NumberFormatException e) {
                return;
            }
            // A zero or negative weight or height would give a meaningless or infinite quotient,
            // so the IMC is set to "0" instead.
            if (peso > 0 && altura > 0) {
                float imc = peso / (altura * altura);
                mEdtIMC.setText(Globals.formatNumero(imc));
            } else {
                mEdtIMC.setText("0");
            }
        }
    }


    /**
     * Whole-number field used for screen codes 6, 7 and 8; it has no extra listeners or validation
     * of its own.
     */
    private EditTextCustomAtualizacao createEditCustomNumeric(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao eNumeric = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        eNumeric.setEditTypeNumber();
        if (attrs.hidden == 1)
            eNumeric.setVisibility(View.GONE);
        setRespostaEdit(attrs, eNumeric);
        if (attrs.readOnly == 1)
            eNumeric.setEnable(false);
        return eNumeric;
    }

    /**
     * Email field; its content is only checked by isValidEmail when the attribute code contains
     * EMAIL.
     */
    private EditTextCustomAtualizacao createEditCustomEmail(FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao editCustom = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        editCustom.setEditTypeEmail();
        if (attrs.hidden == 1)
            editCustom.setVisibility(View.GONE);
        setRespostaEdit(attrs, editCustom);
        if (attrs.readOnly == 1)
            editCustom.setEnable(false);
        return editCustom;
    }

    /**
     * Date field that is not typeable: setEnable(false) blocks typing, and a click on the inner
     * EditText opens the picker instead.
     */
    private EditTextCustomAtualizacao createEditCustomDate(final FormularioDinamicoEntity.Data.attrs attrs, int mLeftRight) {
        EditTextCustomAtualizacao editCustomDate = new EditTextCustomAtualizacao(getActivity(), mLeftRight, attrs);
        editCustomDate.setImage(R.mipmap.ic_calendario);
        editCustomDate.setEnable(false);
        editCustomDate.setClickable(true);
        if (attrs.hidden == 1)
            editCustomDate.setVisibility(View.GONE);
        setRespostaEdit(attrs, editCustomDate);
        editCustomDate.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // readOnly is checked on each click rather than by disabling the click, because
                // the field is already disabled for typing.
                if (attrs.readOnly == 0)
                    onClickDate(v);
            }
        });
        return editCustomDate;
    }

    /**
     * Prefers the descriptor's own answer; otherwise writes whatever getRespostaCompartilhada
     * returns, which in this class is always an empty string.
     */
    private void setRespostaEdit(FormularioDinamicoEntity.Data.attrs attrs, EditTextCustomAtualizacao editCustom) {
        if (!TextUtils.isEmpty(attrs.resposta)) {
            editCustom.setText(attrs.resposta);
        } else {
            String resposta = getRespostaCompartilhada(attrs);
            editCustom.setText(resposta);
        }
    }

    /**
     * Opens the date picker on the date already shown in the field. If the text does not parse as
     * dd/MM/yyyy, for example when empty, the ParseException is swallowed and the calendar stays
     * at the current date.
     */
    public void onClickDate(View view) {
        EditText editText = (EditText) view;
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(mFormat.parse(editText.getText().toString()));
        } catch (ParseException e) {
        }
        // The clicked view is passed along so onDatePickerSelect knows which field to write into;
        // 0 is the id handed back unchanged.
        DatePickerFragment datePickerFragment = new DatePickerFragment(this, calendar, view, 0);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDatePickerSelect(Calendar calendar, Object view, int id) {
        EditText editText = (EditText) view;
        if ((editText instanceof EditText)) {
            editText.setText(mFormat.format(calendar.getTime()));
        }
    }

    /**
     * Walks the descriptors alongside the container's children, pairing the n-th descriptor with
     * the n-th child. Only visible fields marked required are checked; each is flagged or
     * unflagged, so every missing field is marked in one pass instead of stopping at the first.
     */
    private boolean validaCampoObrigatorio() {
        boolean retorno = true;
        int position = 0;
        int size = mContainerFields.getChildCount();
        for (FormularioDinamicoEntity.Data.attrs attrs : mPerfilSaude.attrs) {

            // Keeps getChildAt inside the container's range when there are more descriptors than
            // children.
            if (position >= 0 && position < size) {
                switch (attrs.screenComp) {
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 16:
                        // The casts assume the attr's screenComp matches the view type built for
                        // it in init. Case 18 (line) is not listed here, so it is never checked as
                        // required.
                        EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) mContainerFields.getChildAt(position);
                        if (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) {
                            // The text is checked after Validacao.removeCaracteresEspeciais, so a
                            // field whose content is only removed characters counts as empty.
                            if (TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editCustom.getDados()))) {
                                editCustom.setError(true);
                                retorno = false;
                            } else {
                                editCustom.setError(false);
                            }
                        }
                        break;
                    case 3:
                        SpinnerCustomAtualizacao spinnerCustom = (SpinnerCustomAtualizacao) mContainerFields.getChildAt(position);
                        if (spinnerCustom.getAttrReq() && spinnerCustom.getVisibility() == View.VISIBLE) {
                            String value = spinnerCustom.getDados();
                            // A spinner value that parses to a negative index counts as nothing
                            // chosen, for example "-1" fails while "0" passes.
                            if (TextUtils.isEmpty(value) || Integer.valueOf(value) < 0) {
                                spinnerCustom.setError(true);
                                retorno = false;
                            } else {
                                spinnerCustom.setError(false);
                            }
                        }
                        break;
                    case 4:
                        RadioGroupCustom radioGroupBar = (RadioGroupCustom) mContainerFields.getChildAt(position);
                        if (radioGroupBar.getAttrReq() && radioGroupBar.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(radioGroupBar.getDados())) {
                                radioGroupBar.setError(true);
                                retorno = false;
                            } else {
                                radioGroupBar.setError(false);
                            }
                        }
                        break;
                    case 10:
                        CheckboxCustom checkboxCustom = (CheckboxCustom) mContainerFields.getChildAt(position);
                        if (checkboxCustom.getAttrReq() && checkboxCustom.getVisibility() == View.VISIBLE) {
                            // A required checkbox passes only with "1"; any other non-empty value,
                            // such as "0", fails.
                            if (TextUtils.isEmpty(checkboxCustom.getDados()) || !checkboxCustom.getDados().equals("1")) {
                                checkboxCustom.setError(true);
                                retorno = false;
                            } else {
                                checkboxCustom.setError(false);
                            }
                        }
                        break;
                    case 11:
                        CheckBoxGroupCustom checkBoxGroupCustom = (CheckBoxGroupCustom) mContainerFields.getChildAt(position);
                        if (checkBoxGroupCustom.getAttrReq() && checkBoxGroupCustom.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(checkBoxGroupCustom.getDados())) {
                                checkBoxGroupCustom.setError(true);
                                retorno = false;
                            } else {
                                checkBoxGroupCustom.setError(false);
                            }
                        }
                        break;
                    case 12:
                    case 14:
                        ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = (ButtonSelectIconGroupCustom) mContainerFields.getChildAt(position);
                        if (buttonSelectIconGroupCustom.getAttrReq() && buttonSelectIconGroupCustom.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(buttonSelectIconGroupCustom.getDados())) {
                                buttonSelectIconGroupCustom.setError(true);
                                retorno = false;
                            } else {
                                buttonSelectIconGroupCustom.setError(false);
                            }
                        }
                        break;
                    case 13:
                    case 15:
                        ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom) mContainerFields.getChildAt(position);
                        if (buttonSelectGroupCustom.getAttrReq() && buttonSelectGroupCustom.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(buttonSelectGroupCustom.getDados())) {
                                buttonSelectGroupCustom.setError(true);
                                retorno = false;
                            } else {
                                buttonSelectGroupCustom.setError(false);
                            }
                        }
                        break;
                }
            }
            // Advances for every descriptor, including those with no case above, so the index
            // follows the descriptor order.
            position++;
        }
        return retorno;
    }

    /**
     * Checks each text field whose code contains EMAIL against Patterns.EMAIL_ADDRESS. A field is
     * checked when it is required and visible or when it has content, so an optional empty email
     * passes while a required empty one fails the pattern and is flagged.
     */
    private boolean isValidEmail() {
        boolean retorno = true;
        int size = mContainerFields.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainerFields.getChildAt(i);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                boolean valida = (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty(editCustom.getDados());
                if (valida) {
                    if (editCustom.getAttrCode().contains("EMAIL")) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(editCustom.getDados()).matches()) {
                            editCustom.setError(true);
                            retorno = false;
                        } else {
                            editCustom.setError(false);
                        }
                    }
                } else {
                    // Fields that are neither required-and-visible nor filled have their error
                    // cleared, whatever their type.
                    editCustom.setError(false);
                }
            }
        }
        return retorno;
    }

    /**
     * Same scheme as isValidEmail for codes containing FONE or CELULAR, delegating the format rule
     * to Validacao.validaTelefone.
     */
    private boolean isValidFone() {
        boolean retorno = true;
        int size = mContainerFields.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainerFields.getChildAt(i);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                // Emptiness is judged after Validacao.removeCaracteresEspeciais, so an optional
                // phone field holding only removed characters is skipped and cleared.
                boolean valida = (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty((Validacao.removeCaracteresEspeciais(editCustom.getDados())));
                if (valida) {
                    if (editCustom.getAttrCode().contains("FONE") || editCustom.getAttrCode().contains("CELULAR")) {
                        if (!Validacao.validaTelefone(editCustom.getDados())) {
                            editCustom.setError(true);
                            retorno = false;
                        } else {
                            editCustom.setError(false);
                        }
                    }
                } else {
                    editCustom.setError(false);
                }
            }
        }
        return retorno;
    }

    /**
     * Same scheme for codes containing CEP, with the format rule in Validacao.validaCep.
     */
    private boolean isValidCep() {
        boolean retorno = true;
        int size = mContainerFields.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainerFields.getChildAt(i);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                boolean valida = (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty((Validacao.removeCaracteresEspeciais(editCustom.getDados())));
                if (valida) {
                    if (editCustom.getAttrCode().contains("CEP")) {
                        if (!Validacao.validaCep(editCustom.getDados())) {
                            editCustom.setError(true);
                            retorno = false;
                        } else {
                            editCustom.setError(false);
                        }
                    }
                } else {
                    editCustom.setError(false);
                }
            }
        }
        return retorno;
    }

    /**
     * Same scheme for codes containing DT_NASC; the rule itself is Validacao.validaDataNascimento.
     * Content is tested without stripping characters here.
     */
    private boolean validaDataNascimento() {
        boolean retorno = true;
        int count = mContainerFields.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainerFields.getChildAt(i);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                boolean valida = (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty(editCustom.getDados());
                if (valida) {
                    if (editCustom.getAttrCode().contains("DT_NASC")) {
                        if (!Validacao.validaDataNascimento(editCustom.getDados())) {
                            editCustom.setError(true);
                            retorno = false;
                        } else {
                            editCustom.setError(false);
                        }
                    }
                } else {
                    editCustom.setError(false);
                }
            }
        }
        return retorno;
    }

    /**
     * Same scheme for codes containing CPF, using Validacao.isCPF; emptiness is judged after
     * Validacao.removeCaracteresEspeciais.
     */
    private boolean validaCPF() {
        boolean retorno = true;
        int count = mContainerFields.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mContainerFields.getChildAt(i);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                boolean valida = (editCustom.getAttrReq() && editCustom.getVisibility() == View.VISIBLE) || !TextUtils.isEmpty(Validacao.removeCaracteresEspeciais(editCustom.getDados()));
                if (valida) {
                    if (editCustom.getAttrCode().contains("CPF")) {
                        if (!Validacao.isCPF(editCustom.getDados())) {
                            editCustom.setError(true);
                            retorno = false;
                        } else {
                            editCustom.setError(false);
                        }
                    }
                } else {
                    editCustom.setError(false);
                }
            }
        }
        return retorno;
    }

    /**
     * With validar set, runs the checks in order (required, birth date, CPF, email, phone, CEP)
     * and returns false with one warning on the first that fails, so later checks do not run.
     * Otherwise, or once all pass, every input's current value goes to the activity and true is
     * returned.
     */
    @Override
    public boolean salvarDados(boolean validar){
        if (validar) {
            if (!validaCampoObrigatorio()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.preencha_campos_sinalizados_vermelho));
                return false;
            }
            if (!validaDataNascimento()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.data_nascimento_invalida));
                return false;
            }
            if (!validaCPF()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.cpf_invalido));
                return false;
            }
            if (!isValidEmail()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.email_invalido));
                return false;
            }
            if (!isValidFone()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.fone_invalido));
                return false;
            }
            if (!isValidCep()) {
                new ShowWarningMessage((ProgressAppCompatActivity) getActivity(), getString(R.string.cep_invalido));
                return false;
            }
        }
        // Values are sent by child index, so the activity must read positions in the same order
        // init added the views; views of other types, such as line separators, send nothing for
        // their index.
        int size = mContainerFields.getChildCount();
        int position = 0;
        for (position = 0; position < size; position++) {
            View view = mContainerFields.getChildAt(position);
            if (view instanceof EditTextCustomAtualizacao) {
                mActivity.updateData(mSectionId, position, ((EditTextCustomAtualizacao) view).getDados());
            } else if (view instanceof RadioGroupCustom) {
                mActivity.updateData(mSectionId, position, ((RadioGroupCustom) view).getDados());
            } else if (view instanceof CheckBoxGroupCustom) {
                mActivity.updateData(mSectionId, position, ((CheckBoxGroupCustom) view).getDados());
            } else if (view instanceof SpinnerCustomAtualizacao) {
                mActivity.updateData(mSectionId, position, ((SpinnerCustomAtualizacao) view).getDados());
            } else if (view instanceof ButtonSelectGroupCustom) {
                mActivity.updateData(mSectionId, position, ((ButtonSelectGroupCustom) view).getDados());
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                mActivity.updateData(mSectionId, position, ((ButtonSelectIconGroupCustom) view).getDados());
            } else if (view instanceof CheckboxCustom) {
                mActivity.updateData(mSectionId, position, ((CheckboxCustom) view).getDados());
            }
        }
        return true;
    }

    /**
     * Restores a text field from the stored answer only when the activity reports a non-empty
     * value for this section and code; with no stored answer the field is overwritten with the
     * shared fallback, which in this class is an empty string.
     */
    private void setRespostaEditLoad(FormularioDinamicoEntity.Data.attrs attrs, EditTextCustomAtualizacao editCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                editCustom.setText(attrs.resposta);
            }
        } else {
            String respostaCompartilhada = getRespostaCompartilhada(attrs);
            editCustom.setText(respostaCompartilhada);
        }
    }

    /**
     * As setRespostaEditLoad, but the answer is read as an integer option index and an empty
     * fallback leaves the selection untouched.
     */
    private void setRespostaRadioLoad(FormularioDinamicoEntity.Data.attrs attrs, RadioGroupCustom radioCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                radioCustom.setItemSelected(Integer.valueOf(attrs.resposta));
            }
        } else {
            String respostaCompartilhada = getRespostaCompartilhada(attrs);
            if (!TextUtils.isEmpty(respostaCompartilhada)) {
                radioCustom.setItemSelected(Integer.valueOf(respostaCompartilhada));
            }
        }
    }

    /**
     * Restores a spinner index only when both the descriptor answer and the activity's value are
     * non-empty; there is no fallback, so otherwise the current selection stays.
     */
    private void setRespostaSpinnerLoad(FormularioDinamicoEntity.Data.attrs attrs, SpinnerCustomAtualizacao spinnerCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                spinnerCustom.setSelection(Integer.valueOf(attrs.resposta));
            }
        }

    }

    /**
     * Same rule as setRespostaSpinnerLoad, passing the raw answer string to the checkbox group.
     */
    private void setRespostaCheckBoxLoad(FormularioDinamicoEntity.Data.attrs attrs, CheckBoxGroupCustom checkBoxGroupCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                checkBoxGroupCustom.setItemSelected(attrs.resposta);
            }
        }
    }

    /**
     * Same rule, passing the raw answer string to the button group.
     */
    private void setRespostaButtonSelectLoad(FormularioDinamicoEntity.Data.attrs attrs, ButtonSelectGroupCustom buttonSelectGroupCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                buttonSelectGroupCustom.setItemSelected(attrs.resposta);
            }
        }
    }

    /**
     * Same rule, passing the raw answer string to the icon button group.
     */
    private void setRespostaButtonSelectIconLoad(FormularioDinamicoEntity.Data.attrs attrs, ButtonSelectIconGroupCustom buttonSelectIconGroupCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                buttonSelectIconGroupCustom.setItemSelected(attrs.resposta);
            }
        }
    }

    /**
     * Same rule, passing the raw answer string to the single checkbox.
     */
    private void setRespostaCheckboxLoad(FormularioDinamicoEntity.Data.attrs attrs, CheckboxCustom checkboxCustom) {
        if(attrs == null){
            return;
        }
        if (!TextUtils.isEmpty(attrs.resposta)) {
            String attrsNaTela = mActivity.getAttrsEntity(mSectionId, attrs.attrCode);
            if (!TextUtils.isEmpty(attrsNaTela)) {
                checkboxCustom.setSelected(attrs.resposta);
            }
        }
    }

    /**
     * Re-applies stored answers to the views already built, dispatching on each child's type; the
     * attrs come from the view itself via RelativeLayoutCustom.getAttrs rather than from
     * mPerfilSaude.
     */
    @Override
    public void loadView() {
        int size = mContainerFields.getChildCount();
        for (int position = 0; position < size; position++) {
            View view = mContainerFields.getChildAt(position);
            if (view instanceof EditTextCustomAtualizacao) {
                setRespostaEditLoad(((RelativeLayoutCustom) view).getAttrs(), (EditTextCustomAtualizacao) view);
            } else if (view instanceof RadioGroupCustom) {
                setRespostaRadioLoad(((RelativeLayoutCustom) view).getAttrs(), (RadioGroupCustom) view);
            } else if (view instanceof CheckBoxGroupCustom) {
                setRespostaCheckBoxLoad(((RelativeLayoutCustom) view).getAttrs(), (CheckBoxGroupCustom) view);
            } else if (view instanceof SpinnerCustomAtualizacao) {
                setRespostaSpinnerLoad(((RelativeLayoutCustom) view).getAttrs(), (SpinnerCustomAtualizacao) view);
            } else if (view instanceof ButtonSelectGroupCustom) {
                setRespostaButtonSelectLoad(((RelativeLayoutCustom) view).getAttrs(), (ButtonSelectGroupCustom) view);
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                setRespostaButtonSelectIconLoad(((RelativeLayoutCustom) view).getAttrs(), (ButtonSelectIconGroupCustom) view);
            } else if (view instanceof CheckboxCustom) {
                setRespostaCheckboxLoad(((RelativeLayoutCustom) view).getAttrs(), (CheckboxCustom) view);
            }
        }
    }

    /**
     * Shows or hides the first view whose attribute code equals attrCode and stops there. Hiding a
     * field also removes it from the required checks, which test for View.VISIBLE.
     */
    public void setVisibilityAttr(String attrCode, int visibility) {
        int size = mContainerFields.getChildCount();
        for (int position = 0; position < size; position++) {
            View view = mContainerFields.getChildAt(position);
            if (view instanceof EditTextCustomAtualizacao) {
                EditTextCustomAtualizacao editCustom = (EditTextCustomAtualizacao) view;
                // attrCode is the receiver of equals, so a view returning a null code simply does
                // not match.
                if (attrCode.equals(editCustom.getAttrCode())) {
                    editCustom.setVisibility(visibility);
                    return;
                }
            } else if (view instanceof RadioGroupCustom) {
                RadioGroupCustom radioCustom = (RadioGroupCustom) view;
                if (attrCode.equals(radioCustom.getAttrCode())) {
                    radioCustom.setVisibility(visibility);
                    return;
                }
            } else if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom checkCustom = (CheckBoxGroupCustom) view;
                if (attrCode.equals(checkCustom.getAttrCode())) {
                    checkCustom.setVisibility(visibility);
                    return;
                }
            } else if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao spinnerCustom = (SpinnerCustomAtualizacao) view;
                if (attrCode.equals(spinnerCustom.getAttrCode())) {
                    spinnerCustom.setVisibility(visibility);
                    return;
                }
            } else if (view instanceof ButtonSelectGroupCustom) {
                ButtonSelectGroupCustom buttonSelectGroupCustom = (ButtonSelectGroupCustom) view;
                if (attrCode.equals(buttonSelectGroupCustom.getAttrCode())) {
                    buttonSelectGroupCustom.setVisibility(visibility);
                    return;
                }
            } else if (view instanceof ButtonSelectIconGroupCustom) {
                ButtonSelectIconGroupCustom buttonSelectIconGroupCustom = (ButtonSelectIconGroupCustom) view;
                if (attrCode.equals(buttonSelectIconGroupCustom.getAttrCode())) {
                    buttonSelectIconGroupCustom.setVisibility(visibility);
                    return;
                }
            }
        }
    }

    /**
     * Returns the selected ids of the checkbox group with the given code, or an empty string when
     * no such group exists.
     */
    public String getIdCheckBoxCustom(String attrCode) {
        int size = mContainerFields.getChildCount();
        for (int position = 0; position < size; position++) {
            View view = mContainerFields.getChildAt(position);
            if (view instanceof CheckBoxGroupCustom) {
                CheckBoxGroupCustom checkCustom = (CheckBoxGroupCustom) view;
                if (checkCustom.getAttrs().attrCode.equals(attrCode)) {
                    return checkCustom.getIdsSelecionado();
                }
            }
        }
        return "";
    }

    /**
     * Returns the selected id of the spinner with the given code, or 0 when no such spinner
     * exists.
     */
    public long getIdSpinnerCustom(String attrCode) {
        int size = mContainerFields.getChildCount();
        for (int position = 0; position < size; position++) {
            View view = mContainerFields.getChildAt(position);
            if (view instanceof SpinnerCustomAtualizacao) {
                SpinnerCustomAtualizacao spinnerCustom = (SpinnerCustomAtualizacao) view;
                if (spinnerCustom.getAttrs().attrCode.equals(attrCode)) {
                    return spinnerCustom.getIdSelecionado();
                }
            }
        }
        return 0;
    }

    /**
     * Called with the new position on every spinner selection; the body is empty here.
     */
    private void setTextoComplementar(int position) {
    }

    /**
     * Collects option names in their stored order; a null options list yields an empty list,
     * giving an empty spinner or group.
     */
    private List<String> createListString(FormularioDinamicoEntity.Data.attrs attrs) {
        List<String> lista = new ArrayList<>();
        if (attrs.options != null) {
            for (FormularioDinamicoEntity.Data.attrs.options options : attrs.options) {
                lista.add(options.optionName);
            }
        }
        return lista;
    }

    /**
     * Fallback answer for fields without their own resposta; returning an empty string makes text
     * fields start blank.
     */
    public String getRespostaCompartilhada(FormularioDinamicoEntity.Data.attrs attrs) {
        return "";
    }

    /**
     * Default spinner index used when there is no stored answer; 0 selects the first option
     * whenever the list is not empty.
     */
    public int inicilizaSpinner(FormularioDinamicoEntity.Data.attrs attrs) {
        return 0;
    }

    /**
     * Returns false here for every section.
     */
    @Override
    public boolean pularTela() {
        return false;
    }
}
