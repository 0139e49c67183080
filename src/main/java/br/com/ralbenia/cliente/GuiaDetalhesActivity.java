/*
 * Shows the detail screen for one network provider read from the launching intent: either the full
 * "guia" object, or a "detalhes" record that converte reshapes into the same structure. onCreate
 * resolves mGuia, logs an analytics event and calls init. init fills a fields panel and then, for
 * each address, a block of labelled rows followed by phone and map buttons. Every row goes through
 * setTexto, which adds a label and its value only when there is something to show. The phone
 * button opens WhatsApp, dials, or opens a list dialog whose choice comes back through
 * onShowSelectedIndex; plain calls always go through startLigacao.
 */
package br.com.ralbenia.cliente;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.adapter.GuiaConsultaResponseAdapter;
import br.com.ralbenia.cliente.entity.GuiaConsultaEntity;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowDialogListCaller;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogListIcon;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuiaDetalhesActivity extends ProgressAppCompatActivity implements IShowDialogListCaller {
    /**
     * The provider being shown. It is set once in onCreate and read by init, the menu handlers and
     * the map click. It stays null when neither extra yields a provider, and then init draws
     * nothing.
     */
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador mGuia;
    /**
     * Compile-time switches read in onCreateOptionsMenu. With all three false, the first menu item
     * and its sub-items are hidden.
     */
    private static final boolean MENU_MAPA = false;
    private static final boolean MENU_PLANOS = false;
    private static final boolean MENU_ERROS = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //inflate your activity layout here!
        setContentView(R.layout.activity_guia_detalhe, "");

        //tirar menu de favoritos
        findViewById(R.id.image_favorito).setVisibility(View.GONE);

        // The "guia" extra is tried first. "detalhes" is consulted only when that gave nothing,
        // and its instanceof check also rejects a null or differently typed extra.
        if (getIntent() != null && getIntent().getExtras() != null)
            mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getIntent().getExtras().getSerializable("guia");
        if (mGuia == null && getIntent().getSerializableExtra("detalhes") instanceof GuiaConsultaEntity.Data)
            mGuia = converte((GuiaConsultaEntity.Data) getIntent().getSerializableExtra("detalhes"));

        //analytics - visualizou detalhes
        mGlobals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_busca_rede_visualizou_detalhes), true, this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflate your menu, and acquire a reference to it!
        getMenuInflater().inflate(R.menu.guia_detalhes, menu);

        //configurando visibilidade do menu
        MenuItem mi = menu.getItem(0);
        mi.setVisible(MENU_MAPA);
        if (mi != null) {
            //Deixar invisivel os proximos itens
            mi.getSubMenu().getItem(0).setVisible(MENU_PLANOS);
            mi.getSubMenu().getItem(1).setVisible(MENU_PLANOS);
            mi.getSubMenu().getItem(2).setVisible(MENU_ERROS);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        if (item.getItemId() == R.id.action_planos) {
            //mostrarplanos atendidos
            Intent it = new Intent(GuiaDetalhesActivity.this, GuiaPlanosAtendidosActivity.class);
            // Both handlers read mGuia.prestador, so they rely on onCreate having resolved a
            // provider. The plans screen receives only the origin code and the provider id.
            it.putExtra("unimedId", mGuia.prestador.codUnimedOrigem);
            it.putExtra("prestadorId", mGuia.prestador.id);
            startActivity(it);

            return true;
        } else if (item.getItemId() == R.id.action_erro) {
            //Reportar um erro
            Intent it = new Intent(GuiaDetalhesActivity.this, GuiaReportarErroActivity.class);
            // The error screen gets the inner prestador object as "guia", while the map screen
            // gets the whole wrapper under the same key.
            it.putExtra("guia", mGuia.prestador);
            startActivity(it);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /** Favourites and filter results send the provider as "detalhes": its name, specialties, address and phone. */
    private static GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador converte(GuiaConsultaEntity.Data d) {
        // Only the wrapper, its prestador and one address with one phone are built. Fields such as
        // flags, qualifications and provider type are left unset, so init hides the rows that
        // depend on them.
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia = new GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador();
        guia.prestador = new GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador();
        guia.prestador.id = d.id;
        // The trading name takes priority, and the registered name is used when it is null or
        // empty. For example, nomeFantasia "" and nomePrestador "X" give "X".
        guia.prestador.nomePrestador = !TextUtils.isEmpty(d.nomeFantasia) ? d.nomeFantasia : d.nomePrestador;
        guia.prestador.especialidadesFormatadas = d.especialidades;
        guia.prestador.areaAtuacaoFormatada = d.areaAtuacao;
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = new GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos();
        // The parts are joined with fixed separators whatever their content. For example, "Rua A",
        // "10", "Centro", "Cidade" and "SP" give "Rua A, 10 - Centro, Cidade - SP".
        endereco.enderecoFormatado = d.logradouro + ", " + d.numero + " - " + d.bairro + ", " + d.municipio + " - " + d.uf;
        endereco.latitude = d.latitude;
        endereco.longitude = d.longitude;
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone fone = new GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone();
        // The phone is formatted as "(ddd) telefone", so ddd "11" and telefone "5555-0000" give
        // "(11) 5555-0000". whatsApp is not assigned here.
        fone.numero = "(" + d.ddd + ") " + d.telefone;
        // Wrapped in ArrayLists so the converted data has the list shape that init and
        // createBotoes iterate over.
        endereco.fonesWhatsApp = new ArrayList<>(Collections.singletonList(fone));
        guia.prestador.enderecos = new ArrayList<>(Collections.singletonList(endereco));
        return guia;
    }

    /* Carregar os componentes da tela */
    private void init() {
        // The whole body is skipped when mGuia is null, leaving the layout as inflated.
        if (mGuia != null) {
            LinearLayout ll_campos = (LinearLayout) findViewById(R.id.ll_campos);
            LinearLayout ll_enderecos = (LinearLayout) findViewById(R.id.ll_enderecos);

            TextView txt_nome = (TextView) findViewById(R.id.txt_nome);
            txt_nome.setText(mGuia.prestador.nomePrestador);

            ImageView imgUrgencia = (ImageView) findViewById(R.id.img_urg_emergencia);

            // The urgency icon shows only when flags exist and iconeUrgenciaEmergencia equals "S"
            // ignoring case. Any other value, including null or empty, hides it.
            if (mGuia.prestador.flags != null && !TextUtils.isEmpty(mGuia.prestador.flags.iconeUrgenciaEmergencia)
                    && mGuia.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
                try {
                    imgUrgencia.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            } else imgUrgencia.setVisibility(View.GONE);

            // Qualification badges are drawn into ll_qualificacao by the helper shared with the
            // result list adapter.
            GuiaConsultaResponseAdapter.createListQualificacao(this, mGuia.prestador.qualificacoes, (LinearLayout) findViewById(R.id.ll_qualificacao));

            // The order of these setTexto calls is the order of rows in ll_campos. A missing value
            // drops its row without leaving an empty label.
            setTexto(getString(R.string.razao_social), null, mGuia.prestador.razaoSocial, ll_campos, true);
            // The CNPJ row needs a value longer than 12 characters and a provider type that is
            // absent or whose codigo is neither "1" nor "5". A 14-character value with codigo "2"
            // is shown; an 11-character value never is.
            if (!TextUtils.isEmpty(mGuia.prestador.cpfCnpj) && mGuia.prestador.cpfCnpj.length() > 12 && (mGuia.prestador.tipoPrestador == null || !(mGuia.prestador.tipoPrestador.codigo.equals("1") || mGuia.prestador.tipoPrestador.codigo.equals("5"))))
                setTexto(getString(R.string.cnpj_), null, mGuia.prestador.cpfCnpj, ll_campos, true);

            String area_atuacao = mGuia.prestador.areaAtuacaoFormatada;
            setTexto(getString(R.string.area_atuacao), null, area_atuacao, ll_campos, true);

            setTexto(getString(R.string.diretor_tecnico), null, mGuia.prestador.diretorTecnico, ll_campos, true);
            setTexto(getString(R.string.operadora_credenciada), null, mGuia.prestador.unimedCredenciada, ll_campos, true);
            setTexto(getString(R.string.dados_atualizados_em), null, mGuia.prestador.dataAtualizacao, ll_campos, true);
            // This passes a list with empty text, so each entry of titulacoesCertificacoes is
            // shown as its own row.
            setTexto(getString(R.string.titulacoes_certificados), mGuia.prestador.titulacoesCertificacoes, "", ll_campos, true);
            // Null nested objects are turned into "", so setTexto hides those rows.
            setTexto(getString(R.string.perfil_assistencial), null, mGuia.prestador.perfilAssistencial != null ? mGuia.prestador.perfilAssistencial.nome : "", ll_campos, true);
            setTexto(getString(R.string.tipo_prestador), null, mGuia.prestador.tipoPrestador != null ? mGuia.prestador.tipoPrestador.nome : "", ll_campos, true);
            setTexto(getString(R.string.observacao), null, !TextUtils.isEmpty(mGuia.prestador.observacao) ? mGuia.prestador.observacao : "", ll_campos, true);

            // Each address appends its own block to ll_enderecos in this order: title, type,
            // services, specialties, address, distance, e-mail, then the buttons. The loop expects
            // enderecos to be non-null; converte always sets one entry.
            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco : mGuia.prestador.enderecos) {
                if (endereco.tipoRedeCredenciada != null)
                    createListTitulo(endereco.tipoRedeCredenciada.nome, ll_enderecos);

                // The establishment type comes from the provider, not the address, so the same
                // value repeats in every address block.
                if (mGuia.prestador.tipoPrestador != null)
                    setTexto(getString(R.string.tipo_estabelecimento), null, mGuia.prestador.tipoPrestador.nome, ll_enderecos, true);

                if (endereco.gruposServicoFormatados != null)
                    setTexto(getString(R.string.servicos_s), null, endereco.gruposServicoFormatados, ll_enderecos, true);

                // A per-address specialty list wins. If it is non-null but empty, the row is
                // hidden. Only when it is null does the provider's list apply, falling back to its
                // preformatted text, which is how converted "detalhes" data shows its specialties.
                if (endereco.especialidades != null)
                    setTexto(getString(R.string.especialidade_s), null, getEspecialidades(endereco.especialidades, ""), ll_enderecos, true);
                else
                    setTexto(getString(R.string.especialidade_s), null, getEspecialidades(mGuia.prestador.especialidades, mGuia.prestador.especialidadesFormatadas), ll_enderecos, true);
                setTexto(getString(R.string.endereco_s), null, endereco.enderecoFormatado, ll_enderecos, true);
                setTexto(getString(R.string.distancia), null, endereco.distanciaFormatada, ll_enderecos, true);
                setTexto(getString(R.string.email_s), null, GuiaConsultaResponseAdapter.getEmail(endereco.emails), ll_enderecos, true);

                //adicionar botoes de ligar/whatsapp e abrir mapa
                createBotoes(endereco, ll_enderecos);
            }
        }
    }

    /**
     * Joins the names with ", " and returns the fallback only when the joined text is empty. Names
     * "A" and "B" give "A, B". A null or empty list returns especialidadesFormatadas unchanged,
     * which may itself be null or empty and then hides the row.
     */
    private String getEspecialidades(List<GuiaConsultaResponseEntity.InfoEntity> especialidades, String especialidadesFormatadas) {
        String texto = "";
        if (especialidades != null && especialidades.size() > 0) {
            for (GuiaConsultaResponseEntity.InfoEntity entity : especialidades) {
                texto += (TextUtils.isEmpty(texto) ? "" : ", ") + entity.nome;
            }
        }

        return !TextUtils.isEmpty(texto) ? texto : especialidadesFormatadas;
    }

    //Adiciona os labels e valores
    private void setTexto(String label, List<GuiaConsultaResponseEntity.InfoEntity> list, String texto, LinearLayout ll, boolean isDp_10_10_10) {
        // A blank value with no list entries suppresses both the label and the value, so a field
        // never shows a label alone. The list is used only when the text is blank.
        if (!TextUtils.isEmpty(texto) || (list != null && list.size() > 0)) {
            // The label is added first so that it sits above its value rows in the same
            // LinearLayout.
            createListLabel(label, ll, isDp_10_10_10);
            createList(list, texto, ll, isDp_10_10_10);
        }
    }

    //cria os valores
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> lista, String textoValor, LinearLayout ll, boolean isDp_10_10_10) {
        LayoutInflater li;
        LinearLayout item;

        // Each call fetches a fresh inflater from the context. createListLabel, createListTitulo
        // and createBotoes do the same.
        li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Non-empty text wins over the list. The list branch is reached only when text is empty.
        if (!TextUtils.isEmpty(textoValor)) {
            // Inflated with a null parent, so the root's layout parameters from XML are not
            // applied when ll.addView adds the row.
            item = (LinearLayout) li.inflate(R.layout.layout_value, null, false);

            // With the flag set, the row gets 10 left and right padding and 5 bottom padding from
            // dimens; otherwise the layout's own padding stays.
            if (isDp_10_10_10)
                item.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

            TextView txt_value = (TextView) item.findViewById(R.id.txt_value);
            RelativeLayout rl_endereco = (RelativeLayout) item.findViewById(R.id.rl_endereco);

            // The shared value layout also contains an address block, which is hidden here because
            // only text is shown.
            rl_endereco.setVisibility(View.GONE);

            txt_value.setText(textoValor);
            txt_value.setVisibility(View.VISIBLE);
            ll.addView(item);
        } else if (lista != null && lista.size() > 0) {
            // One row is added per list entry, showing its nome, so two certifications give two
            // rows under a single label.
            for (int i = 0; i < lista.size(); i++) {
                GuiaConsultaResponseEntity.InfoEntity dentista = lista.get(i);

                item = (LinearLayout) li.inflate(R.layout.layout_value, null, false);
                if (isDp_10_10_10)
                    item.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

                TextView txt_value = (TextView) item.findViewById(R.id.txt_value);
                RelativeLayout rl_endereco = (RelativeLayout) item.findViewById(R.id.rl_endereco);
                rl_endereco.setVisibility(View.GONE);

                txt_value.setText(dentista.nome);
                txt_value.setVisibility(View.VISIBLE);

                ll.addView(item);
            }
        }
    }

    //cria os label
    private void createListLabel(String texto, LinearLayout ll, boolean isDp_x_x_10) {
        // An empty label is skipped, but setTexto still adds the value rows below it.
        if (!TextUtils.isEmpty(texto)) {
            LayoutInflater li;
            LinearLayout item;

            li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = (LinearLayout) li.inflate(R.layout.layout_label, null, false);

            // Only horizontal padding is set; the gap below comes from the value rows.
            if (isDp_x_x_10)
                item.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), 0);

            TextView txt_label = (TextView) item.findViewById(R.id.txt_label);

            txt_label.setText(texto);
            ll.addView(item);
        }
    }

    //cria os titulos
    private void createListTitulo(String texto, LinearLayout ll) {
        // Null or empty names add nothing, so an address without a network type starts directly
        // with its fields.
        if (!TextUtils.isEmpty(texto)) {
            LayoutInflater li;
            LinearLayout item;

            li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = (LinearLayout) li.inflate(R.layout.layout_title, null, false);
            item.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0, getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

            TextView txt_titulo = (TextView) item.findViewById(R.id.txt_titulo);

            txt_titulo.setText(texto);
            ll.addView(item);
        }
    }

    //cria os botoes de ligar/whatsapp e mapa
    private void createBotoes(final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco, LinearLayout ll) {
        LayoutInflater li;
        LinearLayout item;

        li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One button bar is added per address, after that address's rows, with 10 bottom padding
        // separating it from the next block.
        item = (LinearLayout) li.inflate(R.layout.layout_guia_botoes, null, false);
        item.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));

        final LinearLayout ll_telefone = (LinearLayout) item.findViewById(R.id.ll_telefone);
        TextView txt_telefone = (TextView) item.findViewById(R.id.txt_telefone);
        ImageView img_telefone = (ImageView) item.findViewById(R.id.img_telefone);
        // Both icons are tinted with the white colour resource.
        img_telefone.setColorFilter(getContext().getResources().getColor(R.color.background_color_white));

        ImageView img_mapa = (ImageView) item.findViewById(R.id.img_mapa);
        img_mapa.setColorFilter(getContext().getResources().getColor(R.color.background_color_white));

        LinearLayout ll_mapa = (LinearLayout) item.findViewById(R.id.ll_mapa);

        // The phone button appears only when the address has at least one phone. Its label is the
        // first number, and the WhatsApp icon replaces the default when that first phone has a
        // whatsApp value.
        if (endereco != null && endereco.fonesWhatsApp != null && endereco.fonesWhatsApp.size() > 0) {
            // The address is kept as the view tag, and the click handler reads it back from the
            // clicked view.
            ll_telefone.setTag(endereco);
            txt_telefone.setText(endereco.fonesWhatsApp.get(0).numero);
            if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp)) {
                img_telefone.setImageResource(R.mipmap.ic_action_whats);
            }

            ll_telefone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) v.getTag();
                    if (endereco != null && endereco.fonesWhatsApp != null) {
                        // With several phones, every number is listed with its own icon. The phone
                        // list is passed as the dialog payload with tag 0 and comes back in
                        // onShowSelectedIndex together with the chosen index and text.
                        if (endereco.fonesWhatsApp.size() > 1) {
                            CharSequence[] itens = new CharSequence[endereco.fonesWhatsApp.size()];
                            int[] img_itens = new int[endereco.fonesWhatsApp.size()];

                            int i = 0;
                            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone telefone : endereco.fonesWhatsApp) {
                                itens[i] = telefone.numero;
                                img_itens[i] = TextUtils.isEmpty(telefone.whatsApp) ? R.mipmap.ic_phone_call : R.mipmap.ic_action_whats;

                                i++;
                            }

                            ShowDialogListIcon dialog = new ShowDialogListIcon(GuiaDetalhesActivity.this, getString(R.string.telefone_s), GuiaDetalhesActivity.this, itens, img_itens, endereco.fonesWhatsApp, 0);
                        } else {
                            // A single phone opens WhatsApp with its whatsApp value as stored, or
                            // else dials its displayed number through startLigacao.
                            if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp)) {
                                Phone.openWhatsApp(GuiaDetalhesActivity.this, endereco.fonesWhatsApp.get(0).whatsApp);
                            } else {
                                startLigacao(endereco.fonesWhatsApp.get(0).numero);
                            }
                        }
                    }
                }
            });
        } else {
            // Without phones, the map button gets weight 2 in place of the hidden phone button.
            ll_telefone.setVisibility(View.GONE);
            ll_mapa.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) 2));
        }

        // The map screen receives both the whole provider and the tapped address, taken from the
        // view tag.
        if (endereco != null) {
            ll_mapa.setTag(endereco);
            ll_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) v.getTag();
                    if (endereco != null) {
                        Intent it = new Intent(GuiaDetalhesActivity.this, GuiaMapaActivity.class);
                        it.putExtra("guia", mGuia);
                        it.putExtra("endereco", endereco);
                        startActivity(it);
                    }
                }
            });
        } else {
            ll_mapa.setVisibility(View.GONE);
        }

        ll.addView(item);
    }

    @Override
    public void onShowSelectedIndex(int which, String itemString, Object object, int tagDialog) {
        // The payload is the Telefone list that createBotoes passed to the dialog.
        List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> lista = (List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone>) object;

        // which indexes that same list, so the phone at that position decides between WhatsApp and
        // a call. Here the WhatsApp value goes through Phone.format first. A null list or an index
        // out of range falls back to dialling the displayed text.
        if (lista != null && lista.size() >= 0 && lista.size() > which) {
            GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone telefone = lista.get(which);
            if (telefone != null) {
                if (!TextUtils.isEmpty(telefone.whatsApp)) {
                    Phone.openWhatsApp(GuiaDetalhesActivity.this, Phone.format(telefone.whatsApp));
                } else {
                    startLigacao(itemString);
                }
            }
        } else {
            startLigacao(itemString);
        }
    }

    /**
     * Dials the formatted number. If that fails, it requests READ_PHONE_NUMBERS with request code
     * 0 when the permission is missing, or shows a failure warning when it is already granted.
     * Only a successful dial logs the call event.
     */
    private void startLigacao(String itemString) {
        if (!Phone.openPhone(this, Phone.format(itemString))) {
            if (!Globals.checkPermission(this, Manifest.permission.READ_PHONE_NUMBERS))
                mGlobals.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
            else
                new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
        } else {
            //analytics - Fez ligacao
            mGlobals.logEventAnalytics(getResources().getString(R.string.action_sucess), getResources().getString(R.string.action), getResources().getString(R.string.analytics_busca_rede_ligou), false, this);
        }
    }
}
