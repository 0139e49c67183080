/*
 * Shows the details of one dental provider passed in through the launching Intent, and lets the
 * user mark it as a favorite, call or message its phones, and open its addresses on a map.
 * onCreate reads the provider into mGuia and wires the star icon, then init builds the screen by
 * appending inflated label, value and title rows to two LinearLayouts through setTexto,
 * createList, createListLabel and createListTitulo. createBotoes adds per-address phone and map
 * buttons; a phone list with several entries opens a dialog that reports back through
 * onShowSelectedIndex. Favorite changes go to the server in onClickFavorito, and the outcome is
 * passed to a callback that updates or reverts the local flag.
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
import br.com.ralbenia.cliente.adapter.IGuiaConsultaResponseCaller;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.entity.PostOkEntity;
import br.com.ralbenia.cliente.helper.Globals;
import br.com.ralbenia.cliente.helper.IShowDialogListCaller;
import br.com.ralbenia.cliente.helper.Phone;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.helper.ShowDialogListIcon;
import br.com.ralbenia.cliente.helper.ShowWarningMessage;

import com.devs.vectorchildfinder.VectorChildFinder;
import com.devs.vectorchildfinder.VectorDrawableCompat;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuiaDentalDetalhesActivity extends ProgressAppCompatActivity implements IShowDialogListCaller {

    /**
     * Read from the "guia" Serializable extra in onCreate; every listener, init and the map and
     * plans screens read this same instance, and the favorite toggle changes its favorito field in
     * place.
     */
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador mGuia;

    private boolean dental;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guia_detalhe, "");

        if (getIntent() != null && getIntent().getExtras() != null) {
            mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getIntent().getExtras().getSerializable("guia");
        }

        // The star's click listener is attached here, before init runs; init may still hide this
        // same view depending on the provider's flags.
        final ImageView imageFavorito = (ImageView) findViewById(R.id.image_favorito);
        //noinspection ConstantConditions
        if ("S".equalsIgnoreCase(mGuia.prestador.favorito)) {
            //noinspection deprecation
            imageFavorito.setImageDrawable(getResources().getDrawable(R.mipmap.ic_action_star_on));
        } else {
            //noinspection deprecation
            imageFavorito.setImageDrawable(getResources().getDrawable(R.mipmap.ic_action_star_off));
        }

        // The flag is flipped locally first because onClickFavorito picks add or remove from the
        // new value. Example: favorito "N" becomes "S", so the add call is sent; on success the
        // star turns on, and on failure the flag goes back to "N".
        imageFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("S".equalsIgnoreCase(mGuia.prestador.favorito)) {
                    mGuia.prestador.favorito = "N";
                } else {
                    mGuia.prestador.favorito = "S";
                }
                onClickFavorito(mGuia, new IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller() {
                    @Override
                    public void onReturnFavorito(boolean sucesso) {
                        if (sucesso) {

                            // Only a successful call redraws the icon, using the flag as already
                            // flipped by the click.
                            if (mGuia.prestador.favorito.equalsIgnoreCase("S")) {
                                //noinspection deprecation
                                imageFavorito.setImageDrawable(getResources().getDrawable(R.mipmap.ic_action_star_on));
                            } else {
                                //noinspection deprecation
                                imageFavorito.setImageDrawable(getResources().getDrawable(R.mipmap.ic_action_star_off));
                            }

                        } else {
                            // Revert the local toggle when the server call fails
                            if (mGuia.prestador.favorito.equalsIgnoreCase("S")) {
                                mGuia.prestador.favorito = "N";
                            } else {
                                mGuia.prestador.favorito = "S";
                            }
                        }
                    }
                });
            }
        });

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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_planos) {
            Intent it = new Intent(this, GuiaPlanosAtendidosActivity.class);
            // The plans screen gets the provider's origin code and id as two separate extras.
            it.putExtra("unimedId", mGuia.prestador.codUnimedOrigem);
            it.putExtra("prestadorId", mGuia.prestador.id);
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

    private void init() {
        if (mGuia != null) {
            LinearLayout ll_campos = (LinearLayout) findViewById(R.id.ll_campos);
            LinearLayout ll_enderecos = (LinearLayout) findViewById(R.id.ll_enderecos);

            TextView txt_nome = (TextView) findViewById(R.id.txt_nome);
            txt_nome.setText(mGuia.prestador.nomePrestador);
            ImageView image_favorito = (ImageView) findViewById(R.id.image_favorito);
            ImageView img_urg_emergencia = (ImageView) findViewById(R.id.img_urg_emergencia);

            // With no flags object, both the star and the emergency icon are hidden.
            if (mGuia.prestador.flags != null) {
                // This check is case-sensitive, unlike the emergency flag below, so only an exact
                // "S" shows the star.
                if (mGuia.prestador.flags.iconeRecursoUnimed.equals("S")) {
                    image_favorito.setVisibility(View.VISIBLE);
                } else {
                    image_favorito.setVisibility(View.GONE);
                }

                if (mGuia.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
                    try {
                        // The vector path named "path" is recolored to the red background color,
                        // and the icon is made visible only after that recolor succeeds.
                        VectorChildFinder vector = new VectorChildFinder(this, R.drawable.ic_urgencia_emergencia, img_urg_emergencia);
                        VectorDrawableCompat.VFullPath arrow_path = vector.findPathByName("path");
                        arrow_path.setFillColor(getResources().getColor(R.color.background_color_red));
                        img_urg_emergencia.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                } else {
                    img_urg_emergencia.setVisibility(View.GONE);
                }
            } else {
                img_urg_emergencia.setVisibility(View.GONE);
                image_favorito.setVisibility(View.GONE);
            }

            // The adapter fills the qualification container from the provider's qualification
            // list.
            GuiaConsultaResponseAdapter.createListQualificacao(this, mGuia.prestador.qualificacoes, ((LinearLayout) findViewById(R.id.ll_qualificacao)));

            // Each call appends a label and its value to ll_campos in this order; a null or empty
            // value adds neither, so absent fields leave no blank heading.
            setTexto(getString(R.string.razao_social), null, mGuia.prestador.razaoSocial, ll_campos, true);
            setTexto(getString(R.string.cnpj_), null, mGuia.prestador.cpfCnpj, ll_campos, true);
            setTexto(getString(R.string.cro_), null, mGuia.prestador.matricula, ll_campos, true);
            setTexto(getString(R.string.area_atuacao), null, mGuia.prestador.areaAtuacaoFormatada, ll_campos, true);
            setTexto(getString(R.string.diretor_tecnico), null, mGuia.prestador.diretorTecnico, ll_campos, true);
            setTexto(getString(R.string.operadora_credenciada), null, mGuia.prestador.unimedCredenciada, ll_campos, true);
            setTexto(getString(R.string.dados_atualizados_em), null, mGuia.prestador.dataAtualizacao, ll_campos, true);

            // An empty valorStr is used with the list here, so createList takes its per-item
            // branch. setTexto also accepts a non-empty list alone, so this label and its list are
            // added when the list has entries.
            setTexto(getString(R.string.titulacoes_certificados), mGuia.prestador.titulacoesCertificacoes, "", ll_campos, true);
            setTexto(getString(R.string.especialidade_s), null, mGuia.prestador.especialidadesFormatadas, ll_campos, true);

            // A missing nested object is mapped to "", which makes setTexto skip the row entirely.
            setTexto(getString(R.string.perfil_assistencial), null, mGuia.prestador.perfilAssistencial != null ? mGuia.prestador.perfilAssistencial.nome : "", ll_campos, true);
            setTexto(getString(R.string.tipo_prestador), null, mGuia.prestador.tipoPrestador != null ? mGuia.prestador.tipoPrestador.nome : "", ll_campos, true);

            // A null or empty observation becomes "", so its label is skipped as well.
            setTexto(getString(R.string.observacao), null, !TextUtils.isEmpty(mGuia.prestador.observacao) ? mGuia.prestador.observacao : "", ll_campos, true);

            // For each address, rows go into ll_enderecos in a fixed order: network title,
            // establishment type, services, address, distance, e-mail, then the buttons.
            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco : mGuia.prestador.enderecos) {
                if (endereco.tipoRedeCredenciada != null) {
                    createListTitulo(endereco.tipoRedeCredenciada.nome, ll_enderecos);
                }

                // The establishment type comes from the provider, not the address, so the same
                // text is repeated under every address.
                if (mGuia.prestador.tipoPrestador != null) {
                    setTexto(getString(R.string.tipo_estabelecimento), null, mGuia.prestador.tipoPrestador.nome, ll_enderecos, true);
                }

                if (endereco.gruposServicoFormatados != null) {
                    setTexto(getString(R.string.servicos_s), null, endereco.gruposServicoFormatados, ll_enderecos, true);
                }

                setTexto(getString(R.string.endereco_s), null, endereco.enderecoFormatado, ll_enderecos, true);
                setTexto(getString(R.string.distancia), null, endereco.distanciaFormatada, ll_enderecos, true);
                // The e-mail text comes from the adapter's getEmail over the address's e-mail
                // list; an empty result adds no row.
                setTexto(getString(R.string.email_s), null, GuiaConsultaResponseAdapter.getEmail(endereco.emails), ll_enderecos, true);
                createBotoes(endereco, ll_enderecos);
            }
        }
    }

    /**
     * Nothing is added when valorStr and the list are both empty, not even the label. Pass a non-empty valorStr to
     * show a single text. Pass "" with a list to show one row per InfoEntity, as the certificate
     * line does.
     */
    private void setTexto(String label, List<GuiaConsultaResponseEntity.InfoEntity> valor, String valorStr, LinearLayout linearLayout, boolean padding) {
        if (!TextUtils.isEmpty(valorStr) || (valor != null && valor.size() > 0)) {
            createListLabel(label, linearLayout, padding);
            createList(valor, valorStr, linearLayout, padding);
        }
    }

    /**
     * A non-empty txt wins: one row holding txt is added and the list is ignored. Only when txt is
     * empty is one row added per list entry, and when both are empty nothing is added. Example:
     * txt "" with a three-entry list gives three rows.
     */
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> valor, String txt, LinearLayout linearLayout, boolean padding) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout inflate;
        TextView txt_value;
        RelativeLayout rl_endereco;

        if (!TextUtils.isEmpty(txt)) {
            // Rows are inflated with no parent, so the layout parameters are set only when addView
            // attaches the row.
            inflate = (LinearLayout) layoutInflater.inflate(R.layout.layout_value, null, false);

            if (padding) {
                // The padding is 10 on the left and right, none on top and 5 at the bottom, which
                // spaces consecutive value rows.
                inflate.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));
            }
            txt_value = (TextView) inflate.findViewById(R.id.txt_value);
            rl_endereco = (RelativeLayout) inflate.findViewById(R.id.rl_endereco);
            // The same value layout has an address block; it is hidden here so only the plain text
            // shows.
            rl_endereco.setVisibility(View.GONE);
            txt_value.setText(txt);
            txt_value.setVisibility(View.VISIBLE);

            linearLayout.addView(inflate);
        } else if (valor != null && valor.size() > 0){

            int size = valor.size();

            for (int i = 0; i < size; i++) {
                GuiaConsultaResponseEntity.InfoEntity infoEntity = valor.get(i);

                inflate = (LinearLayout) layoutInflater.inflate(R.layout.layout_value, null, false);

                if (padding) {
                    inflate.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0,
                            getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));
                }
                txt_value = (TextView) inflate.findViewById(R.id.txt_value);
                rl_endereco = (RelativeLayout) inflate.findViewById(R.id.rl_endereco);
                rl_endereco.setVisibility(View.GONE);
                // Each list row shows only the entry's nome.
                txt_value.setText(infoEntity.nome);
                txt_value.setVisibility(View.VISIBLE);

                linearLayout.addView(inflate);
            }
        }
    }

    /**
     * An empty label adds nothing. Label rows get only horizontal padding, so the value rows that
     * follow sit directly below them.
     */
    private void createListLabel(String label, LinearLayout linearLayout, boolean padding) {
        if (!TextUtils.isEmpty(label)) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout inflate = (LinearLayout) layoutInflater.inflate(R.layout.layout_label, null, false);
            TextView txt_label;

            if (padding) {
                inflate.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0,
                        getResources().getDimensionPixelOffset(R.dimen.padding_10), 0);
            }

            txt_label = (TextView) inflate.findViewById(R.id.txt_label);

            txt_label.setText(label);

            linearLayout.addView(inflate);
        }
    }

    /**
     * Titles are padded on every call, with no padding flag, and an empty title adds nothing.
     */
    private void createListTitulo(String titulo, LinearLayout linearLayout) {
        if (!TextUtils.isEmpty(titulo)) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout inflate = (LinearLayout) layoutInflater.inflate(R.layout.layout_title, null, false);
            TextView txt_titulo;

            inflate.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding_10), 0,
                    getResources().getDimensionPixelOffset(R.dimen.padding_10), getResources().getDimensionPixelOffset(R.dimen.padding_5));

            txt_titulo = (TextView) inflate.findViewById(R.id.txt_titulo);

            txt_titulo.setText(titulo);

            linearLayout.addView(inflate);
        }
    }

    /**
     * Buttons are added only when the address has at least one phone. The map button is in the
     * same inflated layout, so an address without phones gets neither button.
     */
    private void createBotoes(final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco, LinearLayout ll_enderecos) {
        LinearLayout inflate;

        if (endereco.fonesWhatsApp != null && endereco.fonesWhatsApp.size() > 0) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            inflate = (LinearLayout) layoutInflater.inflate(R.layout.layout_guia_botoes, null, false);
            inflate.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.padding_10));

            LinearLayout ll_telefone = (LinearLayout) inflate.findViewById(R.id.ll_telefone);
            // The address is stored as the view's tag, and the click handler reads it back from
            // the clicked view.
            ll_telefone.setTag(endereco);

            TextView txt_telefone = (TextView) inflate.findViewById(R.id.txt_telefone);
            // The button shows the first phone's number, and the WhatsApp icon replaces the
            // default only when that first entry has a WhatsApp value.
            txt_telefone.setText(endereco.fonesWhatsApp.get(0).numero);

            if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp)) {
                ImageView img_telefone = (ImageView) inflate.findViewById(R.id.img_telefone);
                img_telefone.setImageResource(R.mipmap.ic_action_whats);
            }

            ll_telefone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) view.getTag();

                    if (endereco != null && endereco.fonesWhatsApp != null) {
                        int i = 0;
                        // With more than one phone, a dialog lists every number with a WhatsApp or
                        // call icon per entry, and the choice comes back in onShowSelectedIndex.
                        // Example: three phones give three titles and three icons, and the list
                        // itself goes as the entity.
                        if (endereco.fonesWhatsApp.size() > 1) {
                            CharSequence[] titulo = new CharSequence[endereco.fonesWhatsApp.size()];
                            int[] icons = new int[titulo.length];
                            for (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone fonesWhatsApp : endereco.fonesWhatsApp) {
                                titulo[i] = fonesWhatsApp.numero;
                                icons[i] = !TextUtils.isEmpty(fonesWhatsApp.whatsApp) ? R.mipmap.ic_action_whats : R.mipmap.ic_phone_call;
                                i++;
                            }
                            new ShowDialogListIcon(GuiaDentalDetalhesActivity.this, getString(R.string.telefone_s), GuiaDentalDetalhesActivity.this, titulo, icons, endereco.fonesWhatsApp, 0);
                        } else {
                            // With a single phone, the app opens WhatsApp when that entry has a
                            // WhatsApp value and otherwise places a call to its number.
                            if (!TextUtils.isEmpty(endereco.fonesWhatsApp.get(0).whatsApp)) {
                                Phone.openWhatsApp(GuiaDentalDetalhesActivity.this, endereco.fonesWhatsApp.get(0).whatsApp);
                            } else {
                                startLigacao(endereco.fonesWhatsApp.get(0).numero);
                            }
                        }
                    }
                }
            });

            LinearLayout ll_mapa = (LinearLayout) inflate.findViewById(R.id.ll_mapa);
            ll_mapa.setTag(endereco);
            ll_mapa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos endereco = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos) view.getTag();

                    if (endereco != null) {
                        // The map screen receives both the whole provider and the clicked address.
                        Intent it = new Intent(GuiaDentalDetalhesActivity.this, GuiaMapaActivity.class);
                        it.putExtra("guia", mGuia);
                        it.putExtra("endereco", endereco);
                        startActivity(it);
                    }
                }
            });

            ll_enderecos.addView(inflate);
        }
    }

    /**
     * The dialog hands back the chosen position, its text and the phone list given to it; action
     * is not read here. Example: pos 1 in a two-entry list picks the second phone.
     */
    @Override
    public void onShowSelectedIndex(int pos, String value, Object entity, int action) {
        GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone telefone = null;
        //noinspection unchecked
        List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> fonesWhatsApp = (List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone>) entity;
        // When the list is null or pos is past its end, the shown text itself is dialed.
        if (fonesWhatsApp != null && fonesWhatsApp.size() >= 0 && fonesWhatsApp.size() > pos) {
            telefone = fonesWhatsApp.get(pos);
            if (telefone != null) {
                if (!TextUtils.isEmpty(telefone.whatsApp)) {
                    // Here the WhatsApp value goes through Phone.format before WhatsApp is opened.
                    Phone.openWhatsApp(GuiaDentalDetalhesActivity.this, Phone.format(telefone.whatsApp));
                } else {
                    startLigacao(value);
                }
            }
        } else {
            startLigacao(value);
        }
    }

    /**
     * When Phone.openPhone returns false, the app asks for READ_PHONE_NUMBERS if it does not hold
     * it; if it already holds it, a failure warning is shown.
     */
    private void startLigacao(String value) {
        if (!Phone.openPhone(this, Phone.format(value))) {
            if (!Globals.checkPermission(this, Manifest.permission.READ_PHONE_NUMBERS)) {
                Globals.requestPermissions(GuiaDentalDetalhesActivity.this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 0);
            } else {
                new ShowWarningMessage(this, getString(R.string.falhar_ao_realizar_ligacao));
            }
        }
    }

    /**
     * The request carries only the provider id, and the endpoint is picked from the flag as it is
     * now, which onCreate has already flipped. Each outcome reaches caller exactly once, as true
     * only when the server's Result equals Globals.RESULT_SUCCESS.
     */
    public void onClickFavorito(GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guiaMedicoPrestador, final IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller caller) {
        GuiaConsultaResponseEntity.FavoritoRequest favoritoRequest = new GuiaConsultaResponseEntity().new FavoritoRequest();
        favoritoRequest.idPrestador = guiaMedicoPrestador.prestador.id;
        // "S" in any case means add to favorites; any other value sends the remove request.
        if (guiaMedicoPrestador.prestador.favorito.equalsIgnoreCase("S")) {
            // The login hash from Globals goes with each request, and the callbacks run through
            // the shared sync service held in mGlobals.
            mGlobals.mSyncService.postDentalAdicionarFavorito(Globals.hashLogin, favoritoRequest, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity o, Response response) {
                    // The progress wheel is hidden before the result is checked, so it goes away
                    // on both success and rejection.
                    hideProgressWheel();
                    if (o.Result == Globals.RESULT_SUCCESS) {
                        caller.onReturnFavorito(true);
                    } else {
                        caller.onReturnFavorito(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport failure shows the error text and reports false to the caller.
                    hideProgressWheel();
                    new ShowWarningMessage(GuiaDentalDetalhesActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        } else {
            // The remove branch mirrors the add branch, with the same result check and the same
            // failure handling.
            mGlobals.mSyncService.postDentalRemoverFavorito(Globals.hashLogin, favoritoRequest, new Callback<PostOkEntity>() {
                @Override
                public void success(PostOkEntity o, Response response) {
                    hideProgressWheel();
                    if (o.Result == Globals.RESULT_SUCCESS) {
                        caller.onReturnFavorito(true);
                    } else {
                        caller.onReturnFavorito(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressWheel();
                    // As with adding, a transport failure shows the error text and reports false,
                    // which makes onCreate's callback restore the previous flag.
                    new ShowWarningMessage(GuiaDentalDetalhesActivity.this, error.getMessage());
                    caller.onReturnFavorito(false);
                }
            });
        }
    }
}
