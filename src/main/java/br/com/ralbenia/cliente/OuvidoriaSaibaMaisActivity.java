/*
 * Shows a fixed, expandable list of three Ouvidoria information topics and acts as the adapter's
 * caller for map, phone and group-expand events. onCreate attaches an empty adapter. Each onResume
 * builds the three entries in memory, with no network call, and replaces the adapter data. Phone
 * taps that cannot dial lead either to a permission request or to a warning.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ExpandableListView;

import br.com.ralbenia.cliente.adapter.IContatoAdapterCaller;
import br.com.ralbenia.cliente.adapter.SaibaMaisOuvidoriaExpanableAdapter;
import br.com.ralbenia.cliente.entity.ContatoEntity;
import br.com.ralbenia.cliente.entity.MapaEntity;
import br.com.ralbenia.cliente.entity.OuvidoriaEntity;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.List;

public class OuvidoriaSaibaMaisActivity extends ProgressAppCompatActivity implements IContatoAdapterCaller {

    private SaibaMaisOuvidoriaExpanableAdapter mAdapter;
    private ExpandableListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ouvidoria_saiba_mais, "");

        // If the login is invalid, the user is signed out and onCreate returns before the adapter
        // exists.
        if(!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }

        // The adapter starts empty; its content is set only by loadContato on resume.
        mAdapter = new SaibaMaisOuvidoriaExpanableAdapter(this, new ArrayList<>(), this);
        mListView = findViewById(R.id.list_saiba_mais_ouvidoria);
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        loadContato();
    }

    /**
     * Builds a new list every time it runs, so repeated resumes replace the data rather than
     * adding to it. The progress indicator is shown and hidden within this same synchronous call.
     */
    private void loadContato () {

        showProgress();

        List<OuvidoriaEntity.MaisInformacoes> data = new ArrayList<>();
        OuvidoriaEntity.MaisInformacoes maisInformacoes1 = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista lista1 = new OuvidoriaEntity.MaisInformacoes.Lista();

        maisInformacoes1.titulo = "A ouvidoria";
        maisInformacoes1.listaDescricao = new ArrayList<>();
        lista1.message = "A Ouvidoria acolhe manifestac\u0327o\u0303es dos clientes, tais como "
                +"elogios, sugesto\u0303es, consultas, reclamac\u0327o\u0303es e executa reana\u0301lises de autorizac\u0327o\u0303es"
                +" negadas, para buscar possi\u0301veis soluc\u0327o\u0303es. A Ouvidoria e\u0301 uma unidade de segunda insta\u0302ncia, pois"
                +" o primeiro atendimento ocorre no CAC (Central de Atendimento aos Clientes) ou no SAC "
                +"(Servic\u0327o de Atendimento ao Consumidor). Caso os clientes na\u0303o fiquem satisfeitos com o atendimento"
                +" do CAC ou SAC, podem recorrer a\u0300 Ouvidoria, que sera\u0301 sua representante na operadora.";
        maisInformacoes1.listaDescricao.add(lista1);

        OuvidoriaEntity.MaisInformacoes maisInformacoes2 = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista lista2 = new OuvidoriaEntity.MaisInformacoes.Lista();

        maisInformacoes2.titulo = "Reana\u0301lise de Solicitac\u0327a\u0303o (Negativa de Autorizac\u0327a\u0303o)";
        maisInformacoes2.listaDescricao = new ArrayList<>();
        lista2.message = "Fornecida resposta direta pelo CAC ou SAC com o resultado da sua solicitac\u0327a\u0303o de"
                +" procedimento e/ou servic\u0327o de cobertura assistencial, esta\u0301 garantida a opc\u0327a\u0303o de requer a reana\u0301lise de sua solicitac\u0327a\u0303o, que sera\u0301 apreciada pela Ouvidoria. Envie por aqui sua solicitac\u0327a\u0303o de reana\u0301lise.";
        maisInformacoes2.listaDescricao.add(lista2);

        OuvidoriaEntity.MaisInformacoes maisInformacoes3 = new OuvidoriaEntity.MaisInformacoes();
        OuvidoriaEntity.MaisInformacoes.Lista lista3 = new OuvidoriaEntity.MaisInformacoes.Lista();

        maisInformacoes3.titulo = "Diferenc\u0327a entre CAC ou SAC e Ouvidoria";
        maisInformacoes3.listaDescricao = new ArrayList<>();
        // The embedded \n splits this single entry into two paragraphs.
        lista3.message = "CAC e SAC sa\u0303o canais de atendimento de primeira insta\u0302ncia, com objetivo de orientar, tirar du\u0301vidas, responder as solicitac\u0327o\u0303es e reclamac\u0327o\u0303es"
                +" dos clientes. Atuam de acordo com processos vigentes de forma padronizada nas" +
                " soluc\u0327o\u0303es das demandas." +
                "\nA Ouvidoria e\u0301 uma segunda insta\u0302ncia para soluc\u0327a\u0303o administrativa"
                +" dos conflitos e trabalha na busca de soluc\u0327o\u0303es efetivas para situac\u0327o\u0303es"
                +" recorrentes. Seu principal objetivo e\u0301 atuar de forma isenta e independente, com cara\u0301ter"
                +" mediador, pedago\u0301gico e estrate\u0301gico.";
        maisInformacoes3.listaDescricao.add(lista3);

        // The order of these adds sets the group order: information first, reanálise second, the
        // difference between channels third.
        data.add(maisInformacoes1);
        data.add(maisInformacoes2);
        data.add(maisInformacoes3);

        mAdapter.setData(data);

        hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public Context getContext() {
        return mGlobals;
    }

    @Override
    public void onClickMapa(ContatoEntity.Data.CONTATOS contato, String uf) {
        // Only SETOR and ENDERECO come from the contact. The uf argument and the literal "RS" fill
        // separate positions, and the remaining text arguments are empty.
        MapaEntity mapaEntity = new MapaEntity(contato.SETOR, contato.ENDERECO, "", uf, "RS", R.mipmap.ic_action_room, "","");
        Intent it_mapa = new Intent(this, MapaActivity.class);
        it_mapa.putExtra("extra_mapa", mapaEntity);
        startActivity(it_mapa);
    }

    @Override
    public void onClickPhone(ContatoEntity.Data.CONTATOS objeto) {
        // Phone.openPhone returning false is what sends control to the permission check.
        if(!Phone.openPhone(this, Phone.format(objeto.TELEFONES)))
            checkPermission();
    }

    /**
     * The target API annotation matches READ_PHONE_NUMBERS, which exists from Android O. Without
     * the permission it is requested with request code 0; with the permission, the failure is
     * reported as a warning.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void checkPermission() {
        if (!Globals.checkPermission(this, Manifest.permission.READ_PHONE_NUMBERS)) {
            Globals.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
        } else {
            new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        }
    }

    @Override
    public void onClickExpanable(int groupPosition) {
        // The group index is passed directly as the list position to scroll to.
        mListView.smoothScrollToPosition(groupPosition);
    }
}
