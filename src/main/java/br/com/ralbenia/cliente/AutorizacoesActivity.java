package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.AutorizacoesAdapter;
import br.com.ralbenia.cliente.adapter.IAutorizacoesCaller;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity;
import br.com.ralbenia.cliente.entity.BeneficiarioEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.DatePickerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IDatePickerFragmentCaller;
import br.com.ralbenia.cliente.helper.IShowWarningMessageCaller;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.AlertScreenCustom;
import br.com.ralbenia.cliente.layout.ButtonCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lists authorizations for the beneficiary passed in the "beneficiario" extra within a date range.
 * Each date button shows "label\nDD/MM/YYYY", and its tag holds the chosen time in milliseconds.
 */
public class AutorizacoesActivity extends ProgressAppCompatActivity implements IAutorizacoesCaller, IShowWarningMessageCaller, IDatePickerFragmentCaller{

  private ButtonCustom btnDataInicial;
  private ButtonCustom btnDataFinal;
  private SimpleDateFormat mFormatDate;

  private ListView mListView;
  private AutorizacoesAdapter mAdapter;
  private AlertScreenCustom mAlertScreen;

  private static final int TAG_DATA_INICIAL = 1;
  private static final int TAG_DATA_FINAL = 2;

  //Informacoes do beneficiario que foi selecionado.
  private BeneficiarioEntity mBeneficiario;

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_autorizacao, getString(R.string.analytics_autorizacoes));
    // Logs out and stops here when the login is invalid, so no views or listeners are set up.
    if( !mGlobals.validaLogin() ) {
      NavigationDrawerFragment.onClickSair(mGlobals, this, true);
      return;
    }
    mBeneficiario = (BeneficiarioEntity) getIntent().getSerializableExtra("beneficiario");
    if (mBeneficiario != null) {
      final TextView tvNomeDependente = (TextView) findViewById(R.id.tv_nome_beneficiario);
      tvNomeDependente.setText(mBeneficiario.nome);
    }

    // The explicit pattern fixes the dd/MM/yyyy format used both for display and for the dates
    // sent to the server.
    mFormatDate = (SimpleDateFormat) SimpleDateFormat.getInstance();
    mFormatDate.applyPattern( "dd/MM/yyyy" );

    mAlertScreen = (AlertScreenCustom) findViewById(R.id.alert_screen);
    mAdapter = new AutorizacoesAdapter(this, new ArrayList<AutorizacaoEntity.Data>(), this);
    mListView = (ListView) findViewById( R.id.list_autorizacoes );
    mListView.setAdapter(mAdapter);

    btnDataInicial = (ButtonCustom) findViewById( R.id.button_data_inicial );
    btnDataFinal = (ButtonCustom) findViewById( R.id.button_data_final );

    btnDataInicial.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onClickDate(btnDataInicial, TAG_DATA_INICIAL);
      }
    });
    btnDataFinal.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onClickDate(btnDataFinal, TAG_DATA_FINAL);
      }
    });

    final Button btnSolicitarAutorizacao = (Button) findViewById(R.id.btn_solicitar_autorizacao);
    btnSolicitarAutorizacao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startSolicitarAutorizacao();
      }
    });

    Globals.logEventAnalytics(getResources().getString(R.string.access_page),
      getResources().getString(R.string.page),
      getResources().getString(R.string.analytics_autorizacoes),
      false, this);

    initDefaultBusca();
  }

  //Lanca activity de solicitar autorizacao
  private void startSolicitarAutorizacao() {
    Intent intent = new Intent(this, SolicitacaoAutorizacaoActivity.class);
    intent.putExtra("beneficiario", mBeneficiario);
    startActivity(intent);
  }

  //Recarrega as autorizacoes ao resumir a Activity
  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume, so returning from a new request refreshes the list. The tag value 3
    // is only relayed to a retry.
    loadAutorizacoes(3);
  }

  private void loadAutorizacoes( final int tag ) {
    if( mBeneficiario != null ) {
      // The spinner shows only while the list is empty, so refreshing existing data does not block
      // the screen.
      if (mAdapter != null && mAdapter.getCount() == 0)
        showProgress();
      // Takes the text after the first newline, meaning only the date part of each button. With no
      // newline, indexOf returns -1 and the whole text is sent. Right after initDefaultBusca both
      // dates are empty.
      mGlobals.mSyncService.getAutorizacoesPeriodo(Globals.hashLogin,
        btnDataInicial.getText().toString().substring(btnDataInicial.getText().toString().indexOf("\n") + 1),
        btnDataFinal.getText().toString().substring(btnDataFinal.getText().toString().indexOf("\n") + 1),
        mBeneficiario.carteira,
        new Callback<AutorizacaoEntity> () {
          @Override
          public void success(AutorizacaoEntity entity, Response response) {

            if (entity != null) {
              if (entity.Result == Globals.RESULT_SUCCESS) {
                if (entity.Data != null && entity.Data.size() > 0) {
                  mAdapter.setData(entity.Data);
                  //Se possuir informacias exibe a lista
                  mListView.setVisibility(View.VISIBLE);
                  //esconde alerta
                  mAlertScreen.setVisibility(View.GONE);
                } else {
                  mAlertScreen.setText(entity.Message);
                  mAlertScreen.setVisibility(View.VISIBLE);
                  mListView.setVisibility(View.GONE);
                }
              } else if (entity.Result == Globals.RESULT_TOKEN_INVALID)
                atualizaLogin(true, new IAtualizaLoginCaller() {
                  @Override
                  public void success() {
                    loadAutorizacoes(tag);
                  }
                });
              else
                encaminhaFormularioPadrao(AutorizacoesActivity.this);
            }
            hideProgress();
          }

          @Override
          public void failure(RetrofitError error) {
            hideProgress();
            encaminhaFormularioPadrao(AutorizacoesActivity.this);
          }
        });
    }
  }

  //Volta a tela anterior
  @Override
  public void onBackPressed() {
    super.onBackPressed(true);
  }

  //Lanca activity de exibir detalhes
  @Override
  public void onClick(AutorizacaoEntity.Data item ) {
    Intent intent = new Intent(this, AutorizacoesDetalhesActivity.class);
    intent.putExtra("Autorizacao", item);
    startActivity(intent);
  }

  //Limpa as datas de busca
  private void initDefaultBusca() {
    btnDataInicial.setText(getString(R.string.data_inicial_text) + "\n");
    btnDataFinal.setText(getString(R.string.data_final_text) + "\n");
  }

  //Compara os tags das datas para validar se o periodo de busca é válido
  private boolean validaData() {
    Long dataIni = (Long) btnDataInicial.getTag();
    Long dataFim = (Long) btnDataFinal.getTag();
    // Throws NullPointerException if either button has no tag yet, because the tags are only set
    // by onDatePickerSelect.
    return dataIni <= dataFim;
  }

  /**
   * onClickDate
   * invocado ao clicar no data inicial ou final
   * @param v - componente Data Inicial ou Final
   * @param tag: TAG_DATA_INICIAL ou TAG_DATA_FINAL
   */
  public void onClickDate(View v, int tag ) {
    TextView tv = (TextView) v;
    Calendar cal = Calendar.getInstance();
    if( !TextUtils.isEmpty( tv.getText() ) ) {
      try{
        // Reads only the date after the newline. A parse failure leaves the picker on today's
        // date.
        String strDate = tv.getText().toString().substring(tv.getText().toString().indexOf("\n") + 1);
        cal.setTime( mFormatDate.parse(strDate) );
      } catch (ParseException e) {}
    }
    DatePickerFragment newFragment = new DatePickerFragment( this, cal, v, tag );
    newFragment.show( getSupportFragmentManager(), "datePicker" );
  }

  /**
   * onDatePickerSelect
   * retorno da data selecionada e tag, onde tag informa que se trata do dataInicial ou data final a ser atualizado
   * @param calendar - DataSelecionada
   * @param alvo - view de referencia para atualizar a data.
   * @param tag: TAG_DATA_INICIAL ou TAG_DATA_FINAL
   */
  @Override
  public void onDatePickerSelect(Calendar calendar, Object alvo, int tag ) {
    TextView tv = (TextView) alvo;
    if( tv != null ) {
      // Keeps the label before the newline and replaces the date.
      tv.setText( tv.getText().toString().substring(0, tv.getText().toString().indexOf("\n")) + "\n" + mFormatDate.format(calendar.getTime()));
      // Storing the time in milliseconds in the tag lets validaData compare dates without parsing
      // the text.
      tv.setTag(calendar.getTimeInMillis());
      loadAutorizacoes(tag);
    }
  }

  /**
   * onShowWarningMessage
   * mensagem de retorno, onde foi confirmado a acao de retornar true ou false
   * @param tag - fluxo identificado
   * @param opcao - opcao escolhida
   */
  @Override
  public void onShowWarningMessage(int tag, Object opcao) {
    // A non-null option rewrites the label plus date for the matching button. A null option with
    // tag 99 logs the user out.
    if(( opcao != null )) {
      if(tag == TAG_DATA_INICIAL)
        btnDataInicial.setText(getString(R.string.data_inicial_text) + "\n" + opcao );
      else if(tag == TAG_DATA_FINAL)
        btnDataFinal.setText(getString(R.string.data_final_text) + "\n" + opcao);
    } else if( tag == 99 )
      NavigationDrawerFragment.onClickSair(mGlobals, this, true);
  }

  @Override
  public void onShowWarningCopy(int tag, Object opcao) {}

  @Override
  public void onShowWarningShare(int tag, Object opcao) {}
}
