/*
 * Lists the beneficiary's biometric readings from the sync service and lets each row open a detail
 * screen. onCreate attaches an empty adapter and calls loadBiometricos. That method calls the
 * service with the login hash and either replaces the rows or shows the server message. A
 * token-invalid result renews the login and runs the load again. onActivityResult repeats the same
 * load after a value is registered.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.entity.AutocuidadoBiometricosEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Autocuidado: os dados biométricos do beneficiário, com o último valor de cada um. Tocar num deles
 * abre AutocuidadoPressaoActivity (registro e histórico); quando ela termina com BIOMETRIA_PRESSAO,
 * a mensagem do servidor (extra "texto") é mostrada e a lista é recarregada.
 */
public class AutocuidadoActivity extends ProgressAppCompatActivity {

    /* Resultado de AutocuidadoPressaoActivity quando um valor foi registrado */
    public static final int BIOMETRIA_PRESSAO = RESULT_FIRST_USER;
    /**
     * Request code for the detail screen; onActivityResult acts only when both it and
     * BIOMETRIA_PRESSAO match.
     */
    private static final int REQUEST_BIOMETRIA = 1;

    /**
     * Starts empty; only loadBiometricos fills it, clearing first so a reload replaces rows
     * instead of appending them.
     */
    private ArrayAdapter<AutocuidadoBiometricosEntity.Data> mAdapter;
    private TextView mInformacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autocuidado, "");

        mInformacao = (TextView) findViewById(R.id.informacao);
        mAdapter = new ArrayAdapter<AutocuidadoBiometricosEntity.Data>(this, R.layout.layout_list_biometria, new ArrayList<AutocuidadoBiometricosEntity.Data>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when there is one and inflates a new one only otherwise;
                // each row then gets its item's name, value and unit.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.layout_list_biometria, parent, false);
                AutocuidadoBiometricosEntity.Data item = getItem(position);
                ((TextView) row.findViewById(R.id.txt_label)).setText(item.nome);
                ((TextView) row.findViewById(R.id.txt_valor)).setText(item.valor);
                ((TextView) row.findViewById(R.id.txt_unidade)).setText(item.unidade);
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.list_biometria);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AutocuidadoActivity.this, AutocuidadoPressaoActivity.class);
                // The tapped item goes to the detail screen as extra "biometria".
                intent.putExtra("biometria", mAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_BIOMETRIA);
            }
        });

        loadBiometricos();
    }

    private void loadBiometricos() {
        showProgress();
        mGlobals.mSyncService.getAutocuidadoBiometricos(Globals.hashLogin, new Callback<AutocuidadoBiometricosEntity>() {
            @Override
            public void success(AutocuidadoBiometricosEntity entity, Response response) {
                hideProgress();
                // A null body ends the load with nothing changed on screen.
                if (entity == null) return;
                // A success with an empty or missing list falls to the last branch and shows
                // entity.Message.
                if (entity.Result == Globals.RESULT_SUCCESS && entity.Data != null && entity.Data.size() > 0) {
                    mAdapter.clear();
                    mAdapter.addAll(entity.Data);
                    mInformacao.setVisibility(View.GONE);
                } else if (entity.Result == Globals.RESULT_TOKEN_INVALID) {
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            // After the login is renewed, the whole load runs again with the new
                            // hash.
                            loadBiometricos();
                        }
                    });
                } else {
                    mInformacao.setText(entity.Message);
                    mInformacao.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                // A transport error is reported and the list keeps its current rows.
                mGlobals.showMessageService(AutocuidadoActivity.this, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled detail screen, leaves the list as it is.
        if (requestCode == REQUEST_BIOMETRIA && resultCode == BIOMETRIA_PRESSAO) {
            if (data != null) {
                // The message is shown only when an intent came back; the reload below runs either
                // way.
                new ShowWarningMessage(this, data.getStringExtra("texto"));
            }
            loadBiometricos();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }
}
