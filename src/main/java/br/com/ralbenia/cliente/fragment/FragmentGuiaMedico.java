/*
 * Declares the shared widgets of medical-guide search screens: a search button, EditTextCustom
 * filter fields (mEdtEstado, mEdtCidade, mEdtBairro and others), the mChkUrgencia switch and
 * Globals. Nothing here assigns them, so subclasses must.
 */
package br.com.ralbenia.cliente.fragment;

import android.widget.Button;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.layout.EditTextCustom;

public abstract class FragmentGuiaMedico extends Fragment {
    protected Globals mGlobals;
    protected Button mBtnBuscar;
    protected EditTextCustom mEdtCidade;
    protected EditTextCustom mEdtBairro;
    protected EditTextCustom mEdtEstado;
    protected EditTextCustom mEdtPlano;
    protected EditTextCustom mEdtEspecialidade;
    protected EditTextCustom mEdtNomeMedico;
    protected EditTextCustom mEdtRecursos;
    protected EditTextCustom mEdtRede;
    protected Switch mChkUrgencia;
}
