/*
 * Shows a blood-pressure self-care screen where the user types two pressure values and browses
 * past readings by period. onCreate reads the "biometria" extra, wires the input fields and the
 * add button, and then starts two independent requests: loadQuestionario and loadHistorico.
 * postQuestionario builds its answers from the questionnaire stored by loadQuestionario, so adding
 * only works after that request has succeeded with data. History responses go through
 * loadBiometriaHistorico into the adapter. The segmented period filter and the adapter callbacks
 * update mTipoSelecionado and mDataBase and then request the history again.
 */
package br.com.ralbenia.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.BiometriaHistoricoPeriodoAdapter;
import br.com.ralbenia.cliente.adapter.IBiometriaHistoricoPeriodoAdapterCaller;
import br.com.ralbenia.cliente.entity.AutocuidadoBiometricosEntity;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.com.ralbenia.cliente.entity.PerfilSaudeEntity;
import br.com.ralbenia.cliente.entity.PostQuestionarioBiometricoEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.EditTextCustom;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as its own adapter callback and as the listener for the period filter group, so every
 * filter or paging action ends in loadHistorico.
 */
public class AutocuidadoPressaoActivity extends ProgressAppCompatActivity implements IBiometriaHistoricoPeriodoAdapterCaller,
    RadioGroup.OnCheckedChangeListener {

  //tipo de visualizacao selecionada
  private int                                    mTipoSelecionado;
  public boolean                                 mAddVoltar;
  //Data base usado para requisitar informacoes para tras e para frente
  private String                                 mDataBase;
  private BiometriaHistoricoPeriodoAdapter       mAdapter;
  private SimpleDateFormat                       mFormatDate;
  private SegmentedGroup                         mSegmentedGroup;

  private ListView                               mListView;
  /**
   * Comes from the launching intent and supplies questionarioId and biometriaId to the requests,
   * so the screen expects that extra.
   */
  private AutocuidadoBiometricosEntity.Data mBiometria;
  /**
   * Stays null until loadQuestionario gets a successful response with at least one Data entry;
   * postQuestionario reads its first section.
   */
  private PerfilSaudeEntity mPerfilSaudeEntity;
  private TextView                               mTvMensagem;
  private TextView                               mTituloGrafico;
  private ButtonCustom btnAdicionar;

  /**
   * These values are also the RadioButton ids set in createFiltros, so onCheckedChanged can switch
   * on the checked id directly.
   */
  public static final int TIPO_DIARIO = 1;
  public static final int TIPO_SEMANA = 2;
  public static final int TIPO_MES = 3;
  public static final int TIPO_ANO = 4;


  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_autocuidado_pressao, "" );
    if( getIntent().hasExtra( "biometria" ) )
      mBiometria = (AutocuidadoBiometricosEntity.Data) getIntent().getSerializableExtra( "biometria" );
    mTvMensagem = (TextView) findViewById(R.id.txt_msg);
    mTituloGrafico = (TextView) findViewById(R.id.txt_titulo_grafico);
    final EditTextCustom edtPressao1 = (EditTextCustom) findViewById(R.id.edt_pressao_1);
    final EditTextCustom edtPressao2 = (EditTextCustom) findViewById(R.id.edt_pressao_2);
    // mTipoSelecionado is still 0 here and the data is empty; the real period and rows arrive
    // later through setData.
    mAdapter = new BiometriaHistoricoPeriodoAdapter( this, mTipoSelecionado, "", new HistoricoBiometriaPeriodoEntity.Data(), mBiometria, this );
    mListView = (ListView) findViewById( R.id.list_view );
    mListView.setAdapter( mAdapter );
    mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmented_periodo);
    // The listener is attached before any filter button exists; createFiltros adds the buttons
    // after the first history response.
    mSegmentedGroup.setOnCheckedChangeListener(this);

    // The first request sends an empty base date; only a non-empty date from onClickPrevious or
    // onClickNext replaces it.
    mDataBase = "";
    mAddVoltar = true;
    btnAdicionar = (ButtonCustom)findViewById(R.id.button_adicionar);
    // Stays disabled until both pressure fields contain text, which the two watchers below
    // enforce.
    btnAdicionar.setEnabled(false);

    edtPressao1.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count){
        // s is the text of the field being edited, so the check amounts to both fields being
        // non-empty. For example, "12" and "" leaves the button disabled.
        if (s.toString().length()>=1 && edtPressao1.getText().length()>=1 && edtPressao2.getText().length()>=1)
          btnAdicionar.setEnabled(true);
        else
          btnAdicionar.setEnabled(false);
      }
      @Override
      public void afterTextChanged(Editable s) {}
    });

    edtPressao2.getEditText().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count){
        if (s.toString().length()>=1 && edtPressao2.getText().length()>=1 && edtPressao1.getText().length()>=1)
          btnAdicionar.setEnabled(true);
        else
          btnAdicionar.setEnabled(false);
      }
      @Override
      public void afterTextChanged(Editable s) {}
    });

    btnAdicionar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
             // Sends the two texts exactly as typed; nothing here checks that they are numbers.
             postQuestionario(edtPressao1.getText(), edtPressao2.getText());

      }
    });

    loadQuestionario();
    // A type of 0 means no period filter is sent, so the response decides the initial period and
    // the filters.
    loadHistorico( 0, mDataBase );
  }

  private void loadQuestionario() {
    showProgress();
    // questionarioId is narrowed to int for this call, while postQuestionario passes it to the
    // entity without conversion.
    int questionarioId = (int) mBiometria.questionarioId;
    mGlobals.mSyncService.getAutocuidadoQuestionario(Globals.hashLogin, questionarioId, 0, new Callback<PerfilSaudeEntity>() {
      @Override
      public void success(PerfilSaudeEntity entity, Response response) {
        hideProgress();
        // If the response is successful but has no Data, mPerfilSaudeEntity keeps its previous
        // value and no warning is built.
        if (entity != null && entity.Result == Globals.RESULT_SUCCESS) {
          if (entity.Data.size() >= 1) {
            mPerfilSaudeEntity = entity;
          }
        } else {
          // Uses the server message, or an empty message when the body itself is null.
          ShowWarningMessage dialog = new ShowWarningMessage(AutocuidadoPressaoActivity.this, getString(R.string.alerta), getString(R.string.ok),
            R.mipmap.ic_action_alert, entity != null ? entity.Message : "");
        }
      }

      @Override
      public void failure(RetrofitError error) {
        hideProgress();
        mGlobals.showMessageService(AutocuidadoPressaoActivity.this, error);
      }
    });
  }

  private void postQuestionario(String valor1, String valor2){
    showProgress();

    FormularioDinamicoEntity.Data.attrs pressaoSisAttrs = new FormularioDinamicoEntity.Data.attrs();
    FormularioDinamicoEntity.Data.attrs pressaoDiaAttrs = new FormularioDinamicoEntity.Data.attrs();
    // The systolic and diastolic attributes are taken by position: the first and second attributes
    // of the first section.
    pressaoSisAttrs = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(0);
    pressaoDiaAttrs = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(1);
    FormularioDinamicoEntity.Data.attrs attrs = new FormularioDinamicoEntity.Data.attrs();
    List<PostQuestionarioBiometricoEntity.atributos> attrsList = new ArrayList<>();

    // Every attribute of the first section is copied. Matching attrIds get the typed values and
    // the rest keep their stored attrValue. Inserting at index 0 reverses the order, so [A, B, C]
    // is sent as [C, B, A] with A set to valor1 and B set to valor2.
    for (int i=0; i<mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.size(); i++) {
      attrs = mPerfilSaudeEntity.Data.get(0).sections.get(0).attrs.get(i);
      attrsList.add(0, attrs.attrId == pressaoSisAttrs.attrId
        ? new PostQuestionarioBiometricoEntity.atributos(attrs.attrId, valor1, "", "", attrs.attrCode)
        : attrs.attrId == pressaoDiaAttrs.attrId
        ? new PostQuestionarioBiometricoEntity.atributos(attrs.attrId, valor2, "", "", attrs.attrCode)
        : new PostQuestionarioBiometricoEntity.atributos(attrs.attrId, attrs.attrValue, "", "", attrs.attrCode));
    }

    // The request body carries the login hash without the "Bearer " prefix, while the call below
    // sends the full value.
    PostQuestionarioBiometricoEntity postQuestionarioBiometricoEntity = new PostQuestionarioBiometricoEntity(
      Globals.hashLogin.replace("Bearer ", ""), attrsList, 0, mBiometria.questionarioId);

    mGlobals.mSyncService.postAutocuidadoQuestionario( Globals.hashLogin, postQuestionarioBiometricoEntity, new Callback<PerfilSaudeEntity>() {
      @Override
      public void success(PerfilSaudeEntity entity, Response response ) {
        hideProgress();
        if( entity != null && entity.Result == Globals.RESULT_SUCCESS ) {
          Intent intentMainActivity = new Intent();
          intentMainActivity.putExtra("texto", entity.Message);
          // Returns the server message to the caller under the "texto" extra with result code
          // BIOMETRIA_PRESSAO, then closes the screen.
          AutocuidadoPressaoActivity.this.setResult(AutocuidadoActivity.BIOMETRIA_PRESSAO, intentMainActivity);
          finish();
        }else{
          ShowWarningMessage dialog = new ShowWarningMessage(AutocuidadoPressaoActivity.this, getString( R.string.alerta), getString( R.string.ok ),
            R.mipmap.ic_action_alert, entity != null ? entity.Message : "" );
        }
      }

      @Override
      public void failure( RetrofitError error ) {
        hideProgress();
        mGlobals.showMessageService( AutocuidadoPressaoActivity.this, error );
      }
    } );
  }



  /**
   * loadHistorico
   * tipo: tipo do historico a buscar inicialmente 1: diario, 2: semana, 3: mes, 4: ano
   */
  private void loadHistorico( final int tipo, final String dataBase ) {
    showProgress();
    // Turns the type into the filter text: 3 becomes "3", and 0 or below becomes "".
    final String tipoFiltro = tipo > 0 ? tipo + "" : "";
    mGlobals.mSyncService.getAutocuidadoHistoricoBiometricos( Globals.hashLogin, mBiometria.biometriaId, tipoFiltro, dataBase, new Callback<HistoricoBiometriaPeriodoEntity>() {
      @Override
      public void success(HistoricoBiometriaPeriodoEntity entity, Response response) {
        hideProgress();
        // A response whose Result is not success is dropped without a message; only the progress
        // indicator is hidden.
        if( entity != null && entity.Result == Globals.RESULT_SUCCESS ) {
          if( entity.Data != null )
            loadBiometriaHistorico( entity, tipo, dataBase, false );
          else {
            // When a successful response has no Data, the server message is shown in place of the
            // history.
            mTvMensagem.setVisibility(View.VISIBLE);
            mTvMensagem.setText(entity.Message);
          }
        }
      }

      @Override
      public void failure(RetrofitError error) {
        hideProgress();
        mGlobals.showMessageService(AutocuidadoPressaoActivity.this, error);
      }
    });

  }

  /**
   * loadBiometriaHistorico
   * monta historico de biometria com os dados recebidos, atualizando a lista na tela.
   * append e repassado ao adapter junto com os dados
   */
  private void loadBiometriaHistorico( HistoricoBiometriaPeriodoEntity entity, int tipo, String dataBase, boolean append ) {
    //adiciona tipos de filtros no mSegmentedGroup
    createFiltros(entity.Data.filtros);
    mTvMensagem.setVisibility(View.GONE);
    mTituloGrafico.setText(entity.Data.titulo);
    //Adiciona historico na lista
    mAdapter.setData( entity.Data , mTipoSelecionado, entity.Message, append );
  }

  @Override
  public void onClick( int posicao, HistoricoBiometriaPeriodoEntity.Data.Historico item ) {
  }

  @Override
  public void onClickValorReferencia( HistoricoBiometriaPeriodoEntity.Data.Historico item ) {
  }

  private void createFiltros( List<HistoricoBiometriaPeriodoEntity.Data.Filtros> dataFiltros ) {
    // The filters are built only from the first response that has data; filter lists in later
    // responses are ignored once the group has children.
    if( mSegmentedGroup.getChildCount() == 0 ) {
      boolean add = true;
      for (HistoricoBiometriaPeriodoEntity.Data.Filtros item : dataFiltros) {
        RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.layout_list_radio_button, null);
        rb.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rb.setText(item.nome);
        rb.setTag(item);
        // The button id is the filter type, which is the value onCheckedChanged receives as
        // checkedId.
        rb.setId(item.tipo);
        // The first filter in the list becomes the selected period. mTipoSelecionado is set before
        // addView, so if the group reports this pre-checked button, the early return in
        // onCheckedChanged skips a duplicate request.
        if (add) {
          mTipoSelecionado = item.tipo;
          rb.setChecked(true);
          add = false;
        }
        mSegmentedGroup.addView(rb);
      }
      // Called once after all buttons are added so the segmented styling covers the full set.
      mSegmentedGroup.updateBackground();
    }
  }

  @Override
  public void onClickDelete( HistoricoBiometriaPeriodoEntity.Data.Historico item ) {
    final long id = item.biometriaId;
  }

  @Override
  public void onClickFiltros( int tipo ) {
    // Choosing the period that is already selected does nothing. Otherwise the request uses the
    // new type directly, so assigning mTipoSelecionado afterwards does not affect it.
    if( this.mTipoSelecionado == tipo )
      return;
    loadHistorico( tipo, mDataBase );
    this.mTipoSelecionado = tipo;
  }


  @Override
  public void onClickPrevious( String dataFinal ) {
    // An empty date from the adapter is ignored and mDataBase keeps its last value. Previous and
    // next share this logic, and the direction comes only from the date the adapter passes in.
    if( !TextUtils.isEmpty( dataFinal ) ) {
      mDataBase = dataFinal;
      loadHistorico( mTipoSelecionado, mDataBase );
    }
  }

  @Override
  public void onClickNext( String dataFinal ) {
    if( !TextUtils.isEmpty( dataFinal ) ) {
      mDataBase = dataFinal;
      loadHistorico( mTipoSelecionado, mDataBase );
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Prevents a reload when the checked button already matches the current period, including the
    // first button checked by createFiltros.
    if (this.mTipoSelecionado == checkedId)
      return;
    // Ids other than the four type constants are ignored. Each case stores the new type and
    // reloads with the current base date.
    switch (checkedId) {
      case TIPO_DIARIO:
        mTipoSelecionado = TIPO_DIARIO;
        loadHistorico(mTipoSelecionado, mDataBase);
        break;
      case TIPO_SEMANA:
        mTipoSelecionado = TIPO_SEMANA;
        loadHistorico(mTipoSelecionado, mDataBase);
        break;
      case TIPO_MES:
        mTipoSelecionado = TIPO_MES;
        loadHistorico(mTipoSelecionado, mDataBase);
        break;
      case TIPO_ANO:
        mTipoSelecionado = TIPO_ANO;
        loadHistorico(mTipoSelecionado, mDataBase);
        break;
    }
  }
}
