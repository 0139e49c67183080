/*
 * Search box that filters a list of guide entries as the user types, shows the matches in a
 * RecyclerView below it, and turns a selection or a search action into navigation through
 * NavigationDrawerFragment.onClickNavigation. The trailing icon also holds state: its tag stores
 * the current icon resource. The microphone shows while the box is empty and the magnifier once
 * text is typed, so a click either starts speech input or runs onClickBuscar. A search with no
 * matches opens a ShowDialogList whose first choice comes back through onShowList. The host must
 * be a ProgressAppCompatActivity and must call setFragment before the microphone is used.
 */
package br.com.ralbenia.cliente.layout;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.GuiaMedicoFiltroAdapter;
import br.com.ralbenia.cliente.entity.DrawerLayoutEntity;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.fragment.MainPortalFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PesquisaGuiaCustom extends RelativeLayout implements GuiaMedicoFiltroAdapter.IGuiaMedicoFiltroAdapterCaller, ShowDialogList.IShowListCaller {

    private EditTextClear edt_pesquisa;
    private TextView tv_busca_avancada;
    private ImageView img_microfone;
    private LinearLayout ll_microfone;

    public GuiaMedicoFiltroAdapter adapter;
    private RecyclerView rv_pesquisa_guia;
    private LinearLayout ll_pesquisa_guia;

    private Context context;
    private MainPortalFragment fragment;
    private final Globals globals;
    private ProgressAppCompatActivity activity;
    private boolean analytics;

    /**
     * Values of GuiaMedicoList.type: an entry of type FUNCIONALIDADE navigates straight to its id,
     * while one of type ESPECIALIDADE is searched by its text.
     */
    public static final int FUNCIONALIDADE = 1;
    public static final int ESPECIALIDADE = 2;

    /**
     * Request code sent with the speech recognition intent so the fragment that receives the
     * result can tell it apart from other results.
     */
    public static final int REQ_CODE_SPEECH_INPUT = 100;

    public PesquisaGuiaCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Both casts throw ClassCastException unless the view is inflated inside a
        // ProgressAppCompatActivity whose Application is a Globals.
        this.activity = (ProgressAppCompatActivity) context;
        this.globals = (Globals) context.getApplicationContext();

        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true places the layout's views under this RelativeLayout, so
        // the findViewById lookups below search them.
        View view = inflater.inflate(R.layout.layout_guia_pesquisa, this, true);

        edt_pesquisa = (EditTextClear) view.findViewById(R.id.edt_pesquisa);
        img_microfone = (ImageView) view.findViewById(R.id.img_microfone);
        // The tag starts as the microphone icon id; setImage keeps tag and image in step, and the
        // click listener reads the tag to choose between speech input and search.
        img_microfone.setTag(R.mipmap.ic_microfone);
        ll_microfone = (LinearLayout) view.findViewById(R.id.ll_microfone);
        tv_busca_avancada = (TextView) view.findViewById(R.id.tv_busca_avancada);
        rv_pesquisa_guia = (RecyclerView) view.findViewById(R.id.rv_guia_pesquisa);
        ll_pesquisa_guia = (LinearLayout) view.findViewById(R.id.ll_guia_pesquisa);

        // The adapter starts with the full list built from the app globals; typing only narrows it
        // through the adapter's filter.
        List<GuiaMedicoEntity.GuiaMedicoList> list = GuiaMedicoEntity.createList(globals, new ArrayList<>());
        adapter = new GuiaMedicoFiltroAdapter(context, list, this);
        LinearLayoutManager llManager = new LinearLayoutManager(context);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_pesquisa_guia.setLayoutManager(llManager);
        rv_pesquisa_guia.setAdapter(adapter);

        edt_pesquisa.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Logs the start of typing when a two-character span is replaced by three
                    // characters, as when a keyboard's composing text grows from "ca" to "cad"
                    // (before 2, count 3).
                    if (before == 2 && count == 3) {
                        Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_pesquisa_dashboard_iniciou_digitacao), false, activity);
                    }
                    // Only the trimmed text is filtered, so "  card " filters as "card"; the
                    // results are shown and the icon switches to the magnifier so a tap searches.
                    adapter.getFilter().filter(s.toString().trim());
                    ll_pesquisa_guia.setVisibility(VISIBLE);
                    setImage(R.mipmap.ic_lupa);

                } else if (s.length() == 0) {
                    // Empty text, for example after clearPesquisa, hides the results and brings
                    // back the microphone icon.
                    edt_pesquisa.setClear(false);
                    ll_pesquisa_guia.setVisibility(GONE);
                    setImage(R.mipmap.ic_microfone);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                analytics = true;
            }

            public void afterTextChanged(Editable s) {
                analytics = true;
            }
        });

        tv_busca_avancada.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_GUIA_MEDICO, globals, activity, "", null, 1, -1);
            }
        });

        ll_microfone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag, not the drawable, says which icon is shown: the magnifier means text is
                // present and a tap searches; otherwise speech input starts.
                if((int)img_microfone.getTag() == R.mipmap.ic_lupa) {
                    onClickBuscar();
                } else {
                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_pesquisa_dashboard_abriu_microfone), false, activity);
                    promptSpeechInput();
                }
            }
        });

        edt_pesquisa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickBuscar();
                    return true;
                }
                return false;
            }
        });
    }

    public void setImage(int icon){
        // Non-positive resource ids are ignored, leaving tag and image unchanged; valid icons are
        // tinted white.
        if(icon > 0) {
            img_microfone.setTag(icon);
            img_microfone.setImageResource(icon);
            img_microfone.setColorFilter(ContextCompat.getColor(context, R.color.background_color_white), PorterDuff.Mode.SRC_IN);
        }
    }

    public int getImage(){
        return (Integer) img_microfone.getTag();
    }

    public EditText getEditText(){
        return edt_pesquisa;
    }

    public void setPlacehoder(String text){
        if(!TextUtils.isEmpty(text)) {
            edt_pesquisa.setHint(text);
        }
    }

    @Override
    public void onGuiaMedicoFiltroAdapterClick(GuiaMedicoEntity.GuiaMedicoList Item) {

        if(Item != null){
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_pesquisa_dashboard_selecionou) + " " + Item.texto, false, activity);
            // A specialty fills the box and refilters. Filter runs asynchronously, so
            // onClickBuscar waits for onFilterComplete, and getItensFiltrados then reflects the
            // new text.
            if(Item.type == ESPECIALIDADE) {
                final String texto = !TextUtils.isEmpty(Item.texto) ? Item.texto : "";
                edt_pesquisa.setText(texto);
                adapter.getFilter().filter(texto.trim(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        onClickBuscar();
                    }
                });
            } else if(Item.type == FUNCIONALIDADE){
                // The id must parse as a decimal integer, otherwise Integer.valueOf throws
                // NumberFormatException.
                NavigationDrawerFragment.onClickNavigation(Integer.valueOf(Item.id),globals,activity,"", null, 1, -1);
            }
        }
    }

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(R.string.speech_prompt));
        try {
            // Needs setFragment to have been called first; the result returns to that fragment
            // with REQ_CODE_SPEECH_INPUT, and a device with no recognizer lands in the catch and
            // gets a short toast.
            fragment.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(activity, context.getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides by the current filter result. Exactly one match navigates to it and logs it. No
     * match asks in a dialog whether to search the provider network. Two or more matches do
     * nothing, leaving the user to pick from the list. With empty text it only hides the keyboard.
     */
    public void onClickBuscar(){
        if(!TextUtils.isEmpty(edt_pesquisa.getText())) {
            if (adapter != null) {
                List<GuiaMedicoEntity.GuiaMedicoList> list = adapter.getItensFiltrados();
                if (list != null && list.size() == 1){
                    NavigationDrawerFragment.onClickNavigation(Integer.valueOf(list.get(0).id), globals, activity, "", null, 1, -1);
                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_pesquisa_dashboard_selecionou) +" "+ list.get(0).texto, false, activity);
                } else if (list != null && list.size() == 0){
                    final CharSequence[] items = {context.getString(R.string.acessar_busca_de_rede), context.getString(R.string.nao_obrigado)};
                    // The typed text is handed to the dialog as its payload and comes back as the
                    // object argument of onShowList.
                    new ShowDialogList(context, context.getString(R.string.nenhum_resultado_encontrado), context.getString(R.string.esta_procurando_prestadores_em_nossa_rede), 0, edt_pesquisa.getText().toString(), items, this);
                }
            }
        } else {
            KeyboardHelper.hideKeyboardNew(activity);
        }
    }

    public void clearPesquisa() {

        if(edt_pesquisa != null) {
            // Setting empty text runs the TextWatcher's empty branch, which hides the results and
            // restores the microphone icon.
            edt_pesquisa.setText("");
            edt_pesquisa.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    public void setFragment(MainPortalFragment fragment) {
        this.fragment = fragment;
    }

    public MainPortalFragment getFragment() {
        return fragment;
    }

    @Override
    public void onShowList(int index, int id, Object object) {
        // Index 0 is the first dialog item, the network search; the second item, declining, does
        // nothing.
        if(index == 0){
            String query = (String) object;
            Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_pesquisa_dashboard_pesquisou) + (!TextUtils.isEmpty(query) ? " " + query : ""), false, activity);
            // Opens the guide screen passing the typed query under the key nomeEspecialidade.
            NavigationDrawerFragment.onClickNavigation(DrawerLayoutEntity.ID_GUIA_MEDICO, globals, activity, "nomeEspecialidade", query, 1, -1);
        }
    }

    public void updateListServicos(){
        // Rebuilds the entry list from the globals the same way init does and replaces the
        // adapter's data with it.
        List<GuiaMedicoEntity.GuiaMedicoList> list = GuiaMedicoEntity.createList(globals, new ArrayList<>());
        adapter.setData(list);
    }
}
