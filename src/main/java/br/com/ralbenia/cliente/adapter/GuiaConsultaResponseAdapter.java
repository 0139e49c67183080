/*
 * Turns a paged list of provider results into card rows for a ListView, reusing inflated rows
 * through a RecordHolder stored in each row's tag. getView binds one item per row and fills its
 * nested address and qualification rows. When it binds the last row of a list whose last item is
 * not marked finished, it asks the caller for the next page. setData merges each arriving page
 * into the shared list, and setFinal marks the last item so no further page is requested. Taps on
 * the title, fields, favourite star and "see all" labels go to the IGuiaConsultaResponseCaller,
 * with the item read from the tapped view's tag.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;

import java.util.Iterator;
import java.util.List;

public class GuiaConsultaResponseAdapter extends ArrayAdapter<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> {

    private LayoutInflater mInflater;
    private List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> mData;
    /**
     * Last page info passed to setData; it stays null until a non-null page arrives, and while it
     * is null getView never requests another page.
     */
    private GuiaConsultaResponseEntity.Page mPage;
    private IGuiaConsultaResponseCaller mCaller;
    private Context mContext;
    private int mTipoGuia;
    /**
     * Set once in the constructor; it decides whether the favourite star is shown on the rows.
     */
    private boolean dental = false;

    /**
     * The same list is handed to the superclass and kept in mData, so setData changes it in place
     * rather than replacing it.
     */
    public GuiaConsultaResponseAdapter(Context context, int tipoGuia, List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> data, boolean dental, IGuiaConsultaResponseCaller caller) {
        super(context, R.layout.layout_list_guia_consulta_response, data);
        mData = data;
        mCaller = caller;
        mContext = context;
        mTipoGuia = tipoGuia;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dental = dental;
    }

    @Override
    public int getCount() {
        // Counts from mData, so the row count follows whatever setData has added.
        return mData.size();
    }

    @Override
    public GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador getItem(int position) {
        // Returns null only when no list was set.
        if (mData != null) return mData.get(position);
        else return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        RecordHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = getItem(position);
        // Listeners are attached only when a row is first inflated. They find the current item
        // through view tags that are set again on every bind, so a recycled row acts on the item
        // it now shows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_guia_consulta_response, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new RecordHolder();
            holder.cardPrestador = convertView.findViewById(R.id.card_prestador);
            holder.llTodos = convertView.findViewById(R.id.ll_todos);
            holder.ll_todo_guia_consulta = convertView.findViewById(R.id.ll_todo_guia_consulta);
            holder.rlTitulo = convertView.findViewById(R.id.rl_titulo);
            holder.llCampos = convertView.findViewById(R.id.ll_campos);
            holder.clCampos = convertView.findViewById(R.id.cl_campos);
            holder.progressBar = convertView.findViewById(R.id.progress_bar);
            holder.nome = convertView.findViewById(R.id.txt_nome);
            holder.llEspecialidade = convertView.findViewById(R.id.ll_especialidades);
            holder.especialidade = convertView.findViewById(R.id.txt_especialidades);
            holder.lblEspecialidade = convertView.findViewById(R.id.txt_lbl_especialidades);
            holder.llAreaAtuacao = convertView.findViewById(R.id.ll_area_atuacao);
            holder.areaAtuacao = convertView.findViewById(R.id.txt_area_atuacao);
            holder.lblAreaAtuacao = convertView.findViewById(R.id.txt_lbl_area_atuacao);
            holder.containerQualificacao = convertView.findViewById(R.id.ll_qualificacao);

            holder.llEnderecos = convertView.findViewById(R.id.ll_enderecos);

            holder.llServicos = convertView.findViewById(R.id.ll_servicos);
            holder.lblServicos = convertView.findViewById(R.id.txt_lbl_servicos);
            holder.servicos = convertView.findViewById(R.id.txt_servicos);

            holder.img_urg_emergencia = convertView.findViewById(R.id.img_urg_emergencia);

            holder.llObservacao = convertView.findViewById(R.id.ll_observacao);
            holder.observacao = convertView.findViewById(R.id.txt_observacao);

            holder.imageFavorito = convertView.findViewById(R.id.image_favorito);

            holder.rlTitulo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is refreshed on every bind, so this is the item currently displayed
                    // in the row.
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();

                    if (item != null) {
                        mCaller.onClick(item);
                    }
                }
            });

            // The star is hidden unless the adapter was built for dental results; dental never
            // changes after construction, so a recycled row keeps the right visibility.
            if (!dental) {
                holder.imageFavorito.setVisibility(View.GONE);
            }//end if

            holder.llCampos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                    if (item != null) {
                        mCaller.onClick(item);
                    }//end if
                }
            });

            holder.imageFavorito.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador data = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                    if (data != null) {
                        // favorito may be empty here, as the bind code below also allows; an empty
                        // value is treated as not a favourite.
                        if ("S".equalsIgnoreCase(data.prestador.favorito)) {
                            data.prestador.favorito = "N";
                        } else {
                            data.prestador.favorito = "S";
                        }//end if
                    }//end if

                    // The value is flipped before the caller answers, so the caller receives the
                    // new state. On success the icon is redrawn from that state. On failure the
                    // value is flipped back, and the icon, never changed, stays as it was.
                    // Example: "S" becomes "N", the call fails, and the value returns to "S".
                    mCaller.onClickFavorito(data, new IGuiaConsultaResponseCaller.IGuiaConsultaReturnCaller() {
                        @Override
                        public void onReturnFavorito(boolean success) {
                            if (success) {
                                if (data.prestador.favorito.equalsIgnoreCase("S")) {
                                    ((ImageView) v).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_star_on));
                                } else {
                                    ((ImageView) v).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_star_off));
                                }//end if
                            } else {
                                // Reverts the optimistic toggle
                                if (data.prestador.favorito.equalsIgnoreCase("S")) {
                                    data.prestador.favorito = "N";
                                } else {
                                    data.prestador.favorito = "S";
                                }//end if
                            }//end if
                        }
                    });
                }
            });

            holder.lblEspecialidade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();

                    // Code 1 tells the caller the specialties label was tapped; the area label
                    // sends 2 and the services label sends 3.
                    mCaller.onClickVerTodos(1, item);

                }
            });

            holder.lblAreaAtuacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();

                    mCaller.onClickVerTodos(2, item);

                }
            });

            holder.lblServicos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();

                    mCaller.onClickVerTodos(3, item);

                }
            });

            // The holder is stored on the row itself so the else branch can recover it when
            // ListView hands the row back for reuse.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (RecordHolder) convertView.getTag();
        } //end if

        // Unlike the other listeners, this one is attached again on every bind; it behaves the
        // same way, opening the item read from the tag.
        holder.clCampos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador item = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) v.getTag();
                if (item != null) {
                    mCaller.onClick(item);
                }//end if
            }
        });

        holder.clCampos.setTag(item);

        // The card is shown and the spinner hidden first. The spinner is turned on again at the
        // end only for the last row, so a recycled row that was once last does not keep spinning.
        holder.cardPrestador.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        //--- TAGS ---//
        holder.rlTitulo.setTag(item);
        // These tags are how the listeners created at inflate time find the row's item; leaving
        // one out would make that view act on whatever item the recycled row showed before.
        holder.llCampos.setTag(item);
        holder.imageFavorito.setTag(item);
        holder.ll_todo_guia_consulta.setTag(item);
        //--- END TAGS ---//

        holder.nome.setText(item.prestador.nomePrestador);

        // Each section is hidden when its formatted text is null or empty, but its text and label
        // tag are still set. Example: an empty specialties string hides the specialties block
        // while its TextView is cleared.
        holder.llEspecialidade.setVisibility(TextUtils.isEmpty(item.prestador.especialidadesFormatadas) ? View.GONE : View.VISIBLE);
        holder.especialidade.setText(item.prestador.especialidadesFormatadas);
        holder.lblEspecialidade.setTag(item);

        holder.llAreaAtuacao.setVisibility(TextUtils.isEmpty(item.prestador.areaAtuacaoFormatada) ? View.GONE : View.VISIBLE);
        holder.areaAtuacao.setText(item.prestador.areaAtuacaoFormatada);
        holder.lblAreaAtuacao.setTag(item);

        holder.llServicos.setVisibility(TextUtils.isEmpty(item.prestador.gruposServicoFormatados) ? View.GONE : View.VISIBLE);
        holder.servicos.setText(item.prestador.gruposServicoFormatados);
        holder.lblServicos.setTag(item);

        holder.llObservacao.setVisibility(TextUtils.isEmpty(item.prestador.observacao) ? View.GONE : View.VISIBLE);
        // A null or empty observation is written as "" so the recycled TextView drops earlier
        // text.
        holder.observacao.setText(TextUtils.isEmpty(item.prestador.observacao) ? "" : item.prestador.observacao);

        // The emergency icon shows only when the flag equals "S", ignoring case; missing flags or
        // any other value hide it.
        if (item.prestador.flags != null && !TextUtils.isEmpty(item.prestador.flags.iconeUrgenciaEmergencia) && item.prestador.flags.iconeUrgenciaEmergencia.equalsIgnoreCase("S")) {
            holder.img_urg_emergencia.setVisibility(View.VISIBLE);
        } else {
            holder.img_urg_emergencia.setVisibility(View.GONE);
        }

        // Null, empty or anything but "S" in any case draws the empty star, matching how the
        // favourite toggle treats an empty value.
        if (!TextUtils.isEmpty(item.prestador.favorito) && item.prestador.favorito.equalsIgnoreCase("S")) {
            holder.imageFavorito.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_star_on));
        } else {
            holder.imageFavorito.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_star_off));
        }

        // Both helpers empty their containers first, because a recycled row still holds the
        // previous item's nested views.
        createListQualificacao(mContext, item.prestador.qualificacoes, holder.containerQualificacao);
        createListEndereco(item.prestador.enderecos, holder.llEnderecos);

        // Last row of an unfinished list requests the next page
        if (position + 1 == mData.size() && !item.progressEnd && mPage != null) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // With 20 items and mPage.page at 1, binding position 19 shows the spinner and asks
            // for page 2. The request repeats each time that row is bound as the last one, until
            // setData appends more items or setFinal marks it finished.
            mCaller.newPage(mPage.page + 1);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null list is ignored; otherwise the page is kept, the list is merged, and the ListView is
     * told to redraw.
     */
    public void setData(GuiaConsultaResponseEntity.Page page, List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador> list) {

        if (list != null) {
            if (page != null) {
                mPage = page;
                // An empty adapter with a page total of 0 is treated as a first load, and the list
                // is copied in. If it has fewer than 20 items, its last item is marked finished
                // without its own notify, since notifyDataSetChanged follows. Example: 12 items
                // arrive, the item at index 11 gets progressEnd, and no page request fires.
                if (mData != null && mData.size() == 0 && page.total == 0) {
                    mData.clear();
                    mData.addAll(list);
                    if (list.size() < 20) {
                        setFinal(false);
                    }//end if
                } else if (page.total >= 0) {
                    // Any other total of zero or more appends the page after the existing rows; a
                    // negative total replaces them instead.
                    mData.addAll(list);
                } else {
                    mData.clear();
                    mData.addAll(list);
                }//end if
            } else {
                // Without page information the list replaces the current rows.
                mData.clear();
                mData.addAll(list);
            }//end if

            notifyDataSetChanged();
        }

    }

    /**
     * Row cache holding the child views found once per inflated row, so later binds skip the
     * findViewById lookups.
     */
    static class RecordHolder {
        private CardView cardPrestador;
        public LinearLayout llTodos;
        public RelativeLayout clCampos;
        public LinearLayout llCampos;
        public ProgressBar progressBar;
        public RelativeLayout rlTitulo;

        public ImageView img_urg_emergencia;
        public TextView nome;
        public LinearLayout llEspecialidade;
        public TextView especialidade;
        public TextView lblEspecialidade;
        public LinearLayout llAreaAtuacao;
        public TextView areaAtuacao;
        public TextView lblAreaAtuacao;

        public LinearLayout llServicos;
        public TextView lblServicos;
        public TextView servicos;

        public LinearLayout containerQualificacao;

        public LinearLayout llEnderecos;

        public LinearLayout llObservacao;
        public TextView observacao;

        public ImageView imageFavorito;

        public LinearLayout ll_todo_guia_consulta;

    }

    /**
     * Returns only the first number in the list, or "" for a null or empty list. The separator
     * step adds nothing because the result is still empty when it runs.
     */
    public static String getTelefones(List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> fonesWhatsApp) {
        String retorno = "";

        if (fonesWhatsApp != null) {
            // Only the first phone number is shown
            Iterator<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone> iterator = fonesWhatsApp.iterator();
            if (iterator.hasNext()) {
                GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos.Telefone item = iterator.next();
                retorno += TextUtils.isEmpty(retorno) ? "" : ", ";
                retorno += item.numero;
            }//end if
        }//end if

        return retorno;
    }//end getTelefones

    /**
     * Joins the emails with ", ", so ["a", "b"] gives "a, b". An empty first entry leaves the
     * result empty, so the next entry gets no separator: ["", "b"] gives "b".
     */
    public static String getEmail(List<String> emails) {
        String retorno = "";

        if (emails != null) {
            for (String item : emails) {
                retorno += TextUtils.isEmpty(retorno) ? "" : ", ";
                retorno += item;
            }//end for
        }//end if

        return retorno;
    }//end getEmail

    private void createListEndereco(List<GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos> data, LinearLayout container) {

        // Clearing first matters because rows are recycled; without it a reused row would show the
        // previous provider's addresses as well.
        container.removeAllViews();

        // A null or empty address list hides the container instead of leaving it blank.
        if (data != null && data.size() > 0) {
            container.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < data.size(); i++) {
                GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador.Prestador.Enderecos item = data.get(i);

                LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_value, null, false);
                TextView txt_endereco = layout.findViewById(R.id.txt_endereco);
                TextView txt_telefone = layout.findViewById(R.id.txt_telefone);

                // Each address row reads as neighbourhood, city name and state code, so "B", "C"
                // and "U" give "B - C / U".
                txt_endereco.setText(item.bairro + " - " + item.cidade.nmCidade + " / " + item.cidade.sgUF);
                // The phone line shows only the first WhatsApp number, as built by getTelefones.
                txt_telefone.setText(getTelefones(item.fonesWhatsApp));

                container.addView(layout);
            }//end for
        } else {
            container.setVisibility(View.GONE);
        }//end if
    }//end createListEndereco

    /**
     * Static with an explicit context so it can be used outside this adapter. Like
     * createListEndereco, it empties the container and then adds one icon row per qualification.
     */
    public static void createListQualificacao(Context _context, List<GuiaConsultaResponseEntity.Qualificacoes> data, LinearLayout container) {
        container.removeAllViews();

        if (data != null && data.size() > 0) {
            container.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < data.size(); i++) {
                GuiaConsultaResponseEntity.Qualificacoes item = data.get(i);

                LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.layout_qualificacao, null, false);
                ImageView img_qualificacao = layout.findViewById(R.id.img_qualificacao);

                // Types are matched ignoring case. A type not listed still adds a row, showing
                // whatever image the layout has by default.
                if (item.tipo.equalsIgnoreCase("icone_programa_acreditacao")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_a);
                } else if (item.tipo.equalsIgnoreCase("icone_doutorado_posdoutorado")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_d);
                } else if (item.tipo.equalsIgnoreCase("icone_especialista")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_e);
                } else if (item.tipo.equalsIgnoreCase("icone_certificacao_entidades")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_g);
                } else if (item.tipo.equalsIgnoreCase("icone_certificacao_iso")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_i);
                } else if (item.tipo.equalsIgnoreCase("icone_comunicacao_eventos")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_n);
                } else if (item.tipo.equalsIgnoreCase("icone_pos_graducao")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_p);
                } else if (item.tipo.equalsIgnoreCase("icone_qualidade_monitorada")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_q);
                } else if (item.tipo.equalsIgnoreCase("icone_residencia")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_r);
                } else if (item.tipo.equalsIgnoreCase("icone_mestrado")) {
                    img_qualificacao.setImageResource(R.drawable.ic_qualificacao_m);
                }

                container.addView(layout);
            }//end for
        } else {
            container.setVisibility(View.GONE);
        }//end if
    }//end createListQualificacao

    /**
     * Marks the last item as finished, which stops getView from requesting more pages. The notify
     * flag lets a caller redraw now, or leave it to a following notifyDataSetChanged as setData
     * does. Nothing happens on an empty or absent list.
     */
    public void setFinal(boolean notify) {
        if (mData != null && mData.size() > 0) {
            mData.get(mData.size() - 1).progressEnd = true;
            if (notify)
                notifyDataSetChanged();
        }//end if
    }
}
