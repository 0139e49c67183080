/*
 * Lists the beneficiary's procedures from the coparticipacao service and lets the user narrow them
 * with two search fields that filter the adapter locally. onCreate checks the login, reads the
 * beneficiary from the intent and wires the list and both fields. onResume then requests the full
 * list, so the data is reloaded every time the screen returns to the foreground. A non-empty
 * result goes to the adapter; an empty or failed result hides the list and shows the server's
 * message instead. The code and name fields feed the same adapter filter, and clearing either one
 * clears both.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.adapter.FatorModeradorRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.entity.ProcedimentoEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FatorModeradorActivity extends ProgressAppCompatActivity
{
    /**
     * Comes from the "beneficiario" intent extra; its carteira is sent with every request made by
     * loadProcedimentos.
     */
    private BeneficiarioEntity mBeneficiario;
    private EditTextCustom mEdtCodigo, mEdtNome;

    private RecyclerView mRvList;
    private FatorModeradorRecyclerViewAdapter mAdapter;

    private TextView mInformacao;
    private SimpleDateFormat mFormatDate;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fator_moderador, "");

        // getInstance is typed as DateFormat, so the cast is needed to call applyPattern, which
        // sets day/month/year with 24-hour hour:minute.
        mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");

        // On an invalid login the logout flow runs and return skips all view binding below.
        if(!mGlobals.validaLogin())
        {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);

            return;
        }

        mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");

        mInformacao = (TextView) findViewById(R.id.informacao);

        mRvList = (RecyclerView) findViewById(R.id.rv_list);
        mRvList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvList.setLayoutManager(llm);
        // The adapter starts empty; loadProcedimentos supplies its data once the server answers.
        mAdapter = new FatorModeradorRecyclerViewAdapter(this, new ArrayList<ProcedimentoEntity.Data>());
        mRvList.setAdapter(mAdapter);

        mEdtCodigo = ((EditTextCustom)findViewById(R.id.edt_cod_procedimento));
        mEdtCodigo.setImageDown(R.mipmap.ic_action_close);
        mEdtCodigo.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard search action is consumed (true); any other action returns
                // false so the default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String query = v.getText().toString();

                    if(query == null)
                    {
                        query = "";
                    }

                    mAdapter.filter(query);

                    return true;
                }

                return false;
            }
        });
        mEdtCodigo.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String query = "";

                if(s != null)
                {
                    query = s.toString();
                }

                // Filtering runs on every keystroke, so the search action above only repeats the
                // filter already applied.
                mAdapter.filter(query);

                // start is 0 when the change begins at the first character, for example the first
                // letter typed into an empty field; letters typed after it have start 1, 2 and so
                // on, so only the first one logs the analytics event.
                if(start == 0 )
                {
                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.consulta_coparticipacao_buscou_procedimento), true, FatorModeradorActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Set up exactly like the code field and sharing the same adapter, so whichever field was
        // edited last decides the filter.
        mEdtNome = ((EditTextCustom)findViewById(R.id.edt_nome_procedimento));
        mEdtNome.setImageDown(R.mipmap.ic_action_close);
        mEdtNome.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String query = v.getText().toString();

                    if(query == null)
                    {
                        query = "";
                    }

                    mAdapter.filter(query);

                    return true;
                }

                return false;
            }
        });
        mEdtNome.getEditText().addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String query = "";

                if(s != null)
                {
                    query = s.toString();
                }

                mAdapter.filter(query);

                if(start == 0 )
                {
                    Globals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.consulta_coparticipacao_buscou_procedimento), true, FatorModeradorActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Both fields drive one filter, so the clear icon resets the filter and empties both
        // fields together.
        mEdtCodigo.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAdapter.filter("");
                mEdtCodigo.setText("");
                mEdtNome.setText("");
            }
        });

        mEdtNome.getDown().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAdapter.filter("");
                mEdtCodigo.setText("");
                mEdtNome.setText("");
            }
        });

        KeyboardHelper.hideKeyboard(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Empty code and name ask the server for the whole list; narrowing then happens only
        // through the adapter filter.
        loadProcedimentos("", "");
    }

    /**
     * showProgress is called before the request, and each callback path calls hideProgress, so the
     * indicator never stays up after a reply or an error.
     */
    private void loadProcedimentos(String procedimentoCodigo, String procedimentoNome)
    {
        showProgress();

        mGlobals.mSyncService.coparticipacao(Globals.hashLogin, mBeneficiario.carteira, procedimentoCodigo, procedimentoNome, new Callback<ProcedimentoEntity>()
        {
            @Override
            public void success(ProcedimentoEntity procedimentoEntity, Response response2)
            {
                // A null body leaves the list and message as they were, but the progress is still
                // hidden below.
                if(procedimentoEntity != null)
                {

                    if(procedimentoEntity.Result == Globals.RESULT_SUCCESS)
                    {
                        // A successful result with missing or empty Data is treated like a
                        // failure: the server's Message replaces the list.
                        if(procedimentoEntity != null && procedimentoEntity.Data != null && procedimentoEntity.Data.size() > 0)
                        {
                            mAdapter.setData(procedimentoEntity.Data);

                            mInformacao.setVisibility(View.GONE);
                            mRvList.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mInformacao.setText(procedimentoEntity.Message);
                            mInformacao.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Any Result other than success shows the server's Message in place of the
                        // list.
                        mInformacao.setText(procedimentoEntity.Message);
                        mInformacao.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                    }
                }

                hideProgress();
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                hideProgress();

                // Network or conversion errors are reported through the shared service message
                // helper rather than the informacao text.
                mGlobals.showMessageService(FatorModeradorActivity.this, retrofitError);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Delegates to the base class's boolean overload of onBackPressed.
        super.onBackPressed(true);
    }
}
