/*
 * Lists IRPF entries for a chosen base year, shows their total and lets the user share the list as
 * an image. onCreate logs the user out and stops if the login is not valid; otherwise it sets up
 * an empty list and calls loadAnoBase. loadAnoBase fetches the available years, initPeriodo fills
 * a picker from them and loads the first year, and loadIRPF fetches that year's entries, fills the
 * adapter and the total. Both requests refresh the login and repeat themselves on an invalid-token
 * result, and send the user to encaminhaFormularioPadrao on other errors or network failure.
 */
package br.com.ralbenia.cliente;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.IRPFAdapter;
import br.com.ralbenia.cliente.entity.IRPFAnoBaseEntity;
import br.com.ralbenia.cliente.entity.IRPFEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.CustomPickerView;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShareHelper;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class IRPFActivity extends ProgressAppCompatActivity implements IShowWarningMessageCaller {
    private IRPFAdapter mAdapter;
    private ListView mListView;
    private AlertScreenCustom mAlertScreen;
    private ButtonCustom btnAno;
    private TextView mTxtTotal;

    /**
     * Picker position, 0 until the user picks a year; build receives it as the initial selection
     * and each confirmed pick updates it.
     */
    private int mIndexAnoSelecionado;
    private CustomPickerView mAnoPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irpf, getString(R.string.analytics_irpf));

        // Returning here leaves the views unbound, so no request is made after logout.
        if(!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // Starts empty; loadIRPF fills it through setData.
        mAdapter = new IRPFAdapter(this, new ArrayList<>());

        mListView = (ListView) findViewById(R.id.list_extrato_detalhes);
        mListView.setAdapter(mAdapter);

        btnAno = (ButtonCustom) findViewById(R.id.button_ano);
        mTxtTotal = (TextView) findViewById(R.id.txt_total);
        mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);

        Globals.logEventAnalytics(getResources()
                .getString(R.string.access_page), getResources().getString(R.string.page)
                , getResources().getString(R.string.analytics_irpf), false, this);

        loadAnoBase();
    }

    private void loadAnoBase() {
        showProgress();
        mGlobals.mSyncService.IRPFAnoBase(Globals.hashLogin, new Callback<IRPFAnoBaseEntity>() {
            @Override
            public void success(IRPFAnoBaseEntity s, Response response) {
                hideProgress();

                if(s.Result == Globals.RESULT_SUCCESS) {
                    // An empty year list hides the list and shows the server message in the alert
                    // screen.
                    if(s.Data != null && s.Data.size() > 0) {
                        initPeriodo(s.Data);

                        mListView.setVisibility(View.VISIBLE);
                        mAlertScreen.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mAlertScreen.setVisibility(View.VISIBLE);
                        mAlertScreen.setText(s.Message);
                    }
                } else if(s.Result == Globals.RESULT_TOKEN_INVALID) {
                    // Refreshes the login, then repeats the same request from the callback.
                    atualizaLogin(true, new IAtualizaLoginCaller() {
                        @Override
                        public void success() {
                            loadAnoBase();
                        }
                    });
                } else {
                    encaminhaFormularioPadrao(IRPFActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                encaminhaFormularioPadrao(IRPFActivity.this);
            }
        });
    }

    private void initPeriodo(List<IRPFAnoBaseEntity.Data> list) {
        if(list == null || list.size() <= 0) {
            return;
        }
        // Parallel arrays: names are shown in the picker and values are the year keys sent to
        // irpf, matched by index.
        String[] names = new String[list.size()];
        String[] values = new String[list.size()];

        int i = 0;
        for (IRPFAnoBaseEntity.Data e: list) {
            names[i] = e.titulo;
            values[i] = e.ano;
            i++;
        }

        // The first year is selected up front, e.g. for years [A, B] the button shows the ano_base
        // label, a line break and A, and values[0] is loaded.
        btnAno.setText(getString(R.string.ano_base) + "\n" + names[0]);
        loadIRPF(values[0]);

        mAnoPickerView = new CustomPickerView(this, names, values, getString(R.string.ano_base));
        mAnoPickerView.build(mIndexAnoSelecionado, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs when a year is confirmed in the picker: it stores the index, relabels the
                // button and reloads the entries for that year.
                mIndexAnoSelecionado = mAnoPickerView.getSelectedParcela();
                btnAno.setText(getString(R.string.ano_base) + "\n" + mAnoPickerView.getSelectedDisplayName());
                loadIRPF(mAnoPickerView.getSelectedValue());
            }
        }, null);

        btnAno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnoPickerView.show();
            }
        });
    }

    private void loadIRPF(final String anoBase) {
        // An empty year key makes no request and shows no progress.
        if(TextUtils.isEmpty(anoBase)) {
            return;
        }

        showProgress();
        mGlobals.mSyncService.irpf(Globals.hashLogin, anoBase, new Callback<IRPFEntity>() {
            @Override
            public void success(IRPFEntity s, Response response) {
                // A null response body only hides the progress.
                if(s != null) {
                    if(s.Result == Globals.RESULT_SUCCESS) {
                        if(s.Data != null && s.Data.size() > 0) {
                            Globals.logEventAnalyticsSucess(getString(R.string.analytics_irpf_visualizou), true, IRPFActivity.this);
                            setTotal(s.Data);
                            mAdapter.setData(s.createList());

                            mListView.setVisibility(View.VISIBLE);
                            mAlertScreen.setVisibility(View.GONE);
                        } else {
                            mListView.setVisibility(View.GONE);
                            mAlertScreen.setVisibility(View.VISIBLE);
                            mAlertScreen.setText(s.Message);
                        }
                    } else if(s.Result == Globals.RESULT_TOKEN_INVALID) {
                        // The progress is hidden below before the refresh completes; the repeated
                        // call shows it again.
                        atualizaLogin(true, new IAtualizaLoginCaller() {
                            @Override
                            public void success() {
                                loadIRPF(anoBase);
                            }
                        });
                    } else {
                        Globals.logEventAnalyticsError(getString(R.string.analytics_irpf_visualizou), IRPFActivity.this);
                        encaminhaFormularioPadrao(IRPFActivity.this);
                    }
                }

                // Placed after all branches so the progress is hidden whatever the result.
                hideProgress();
            }

            @Override
            public void failure(RetrofitError error) {
                Globals.logEventAnalyticsError(getString(R.string.analytics_irpf_visualizou), IRPFActivity.this);
                hideProgress();
                encaminhaFormularioPadrao(IRPFActivity.this);
            }
        });
    }

    private void setTotal(List<IRPFEntity.Data> list) {
        // Sums valor over all entries as double, e.g. 100.50 and 20.25 give 120.75, then
        // Globals.formatValor formats the sum for display.
        double valorTotal = 0;

        for (IRPFEntity.Data e: list) {
            valorTotal += e.valor;
        }

        mTxtTotal.setText(Globals.formatValor(valorTotal));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            compartilhaImage();
        }

        return super.onOptionsItemSelected(item);
    }

    private void compartilhaImage() {
        // Renders every list item, not only the visible ones, together with the screen layout into
        // one bitmap.
        Bitmap bitmap = ShareHelper.getWholeListViewItemsToBitmap(this, mListView, getWindow(), findViewById(R.id.ll_toda_tela));
        // insertImage stores the bitmap in the media store and returns its URI as a string, or
        // null when saving fails, in which case nothing is shared.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        if (path == null) {
            return;
        }
        Uri screenshotUri = Uri.parse(path);

        // Sends the saved image through the system chooser to any app that accepts ACTION_SEND
        // with a PNG stream.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public void onShowWarningMessage(int tag, Object object) {
        switch (tag) {
            // Warning tag 99 logs the user out through NavigationDrawerFragment.onClickSair.
            case 99:
                NavigationDrawerFragment.onClickSair(mGlobals, this, true);
                break;
        }
    }

    @Override
    public void onShowWarningCopy(int tag, Object object) {

    }

    @Override
    public void onShowWarningShare(int tag, Object object) {

    }
}
