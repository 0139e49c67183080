/*
 * Backs a list screen showing one biometric measure's history for a chosen period. Row 0 is a
 * header with the chart title, period filter buttons and previous/next arrows, and each later row
 * shows one history entry. getCount and getItem shift the index by one, so position n maps to
 * historico[n-1], and getView picks the entry layout from its tipo. User actions are not acted on
 * here but forwarded to the IBiometriaHistoricoPeriodoAdapterCaller: filter changes, period
 * navigation with the filter's date strings, taps, long-press deletes and reference-value
 * requests.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.AutocuidadoBiometricosEntity;
import br.com.ralbenia.cliente.entity.HistoricoBiometriaPeriodoEntity;
import br.com.ralbenia.cliente.layout.TitleCustom;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BiometriaHistoricoPeriodoAdapter extends ArrayAdapter<HistoricoBiometriaPeriodoEntity.Data.Historico> implements Filterable {
    public static final String COLOR_GREEN = "#00995D";
    public static final String COLOR_PURPLE = "#A3238E";
    private LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Holds the title, filters, results and history; getCount and getItem read this rather than
     * the ArrayAdapter's own list, and setData replaces it.
     */
    private HistoricoBiometriaPeriodoEntity.Data mData;
    /**
     * Receives every user action from the rows; the adapter performs none of them itself.
     */
    private IBiometriaHistoricoPeriodoAdapterCaller mCaller;
    /**
     * Shared formatter whose pattern is rewritten at the start of returnData and getData, so each
     * call sets the pattern it needs before parsing.
     */
    private SimpleDateFormat mFormatDate;
    /**
     * Shown in the header row when the data has no resultados.
     */
    private String mMensagem;
    private boolean mCache;
    /**
     * Supplies the measure name used in the header title.
     */
    private AutocuidadoBiometricosEntity.Data mBiometria;
    /**
     * tipo of the filter whose radio starts checked and whose arrows are shown.
     */
    private int mTipoFiltroSelecionado;

    public BiometriaHistoricoPeriodoAdapter(Context context, int tipoSelecionado, String mensagem, HistoricoBiometriaPeriodoEntity.Data data, AutocuidadoBiometricosEntity.Data biometria, IBiometriaHistoricoPeriodoAdapterCaller caller) {
        // The superclass receives data.historico, so data must be non-null; because the overrides
        // below read mData instead, setData can swap data without touching the superclass list.
        super(context, R.layout.layout_list_historico_biometrico_periodo, data.historico);
        mData           = data;
        mCaller         = caller;
        mContext        = context;
        mMensagem       = mensagem;
        mBiometria      = biometria;
        mTipoFiltroSelecionado = tipoSelecionado;
        mInflater       = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getInstance returns a DateFormat; the cast relies on it being a SimpleDateFormat so
        // applyPattern can be used later.
        mFormatDate     = (SimpleDateFormat) SimpleDateFormat.getInstance();
        mCache          = false;
    }

    @Override
    public int getCount() {

        // The extra slot is the header row at position 0: 4 history entries give 5 rows. A null
        // history gives 0 rows, so not even the header is drawn.
        if (mData.historico != null)
            return mData.historico.size() + 1;


        return 0;
    }

    @Override
    public HistoricoBiometriaPeriodoEntity.Data.Historico getItem(int position) {

        // Position 0 is the header and has no entry, so it maps to null; position 3 maps to
        // historico.get(2). An empty history also yields null for every position.
        if (mData != null && mData.historico.size() > 0) {

            if (position == 0)
                return null;
            else
                return mData.historico.get(position - 1);
        }


        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Null for position 0; only the entry branch below reads it.
        HistoricoBiometriaPeriodoEntity.Data.Historico historico = getItem(position);
        RecordHolder holder = new RecordHolder();
        // A new row is inflated on every call and the passed convertView is ignored, so holders
        // and listeners are never carried over from another position.
        convertView = mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo, parent, false);

        holder.segmented_group = (SegmentedGroup)convertView.findViewById(R.id.segmented_group);
        holder.img_left = (ImageView)convertView.findViewById(R.id.img_left);
        holder.img_right = (ImageView)convertView.findViewById(R.id.img_right);
        holder.rl_navegacao = (RelativeLayout)convertView.findViewById(R.id.rl_navegacao);
        holder.txt_titulo_grafico = (TextView)convertView.findViewById(R.id.txt_titulo_grafico);
        holder.rl_header = (RelativeLayout)convertView.findViewById(R.id.rl_header);
        holder.title_custom = (TitleCustom) convertView.findViewById(R.id.title_custom);
        holder.txt_mensagem = (TextView)convertView.findViewById(R.id.txt_mensagem);

        holder.rl_tipo_1 = (RelativeLayout)convertView.findViewById(R.id.rl_tipo_1);
        holder.txt_data_tipo_1 = (TextView)convertView.findViewById(R.id.txt_data_tipo_1);
        holder.txt_valor_tipo_1 = (TextView)convertView.findViewById(R.id.txt_valor_tipo_1);
        holder.txt_unidade_tipo_1 = (TextView)convertView.findViewById(R.id.txt_unidade_tipo_1);

        holder.rl_tipo_2 = (RelativeLayout)convertView.findViewById(R.id.rl_tipo_2);
        holder.ll_valores_tipo_2 = (LinearLayout)convertView.findViewById(R.id.ll_valores_tipo_2);
        holder.txt_label_tipo_2 = (TextView)convertView.findViewById(R.id.txt_label_tipo_2);
        holder.txt_data_tipo_2 = (TextView)convertView.findViewById(R.id.txt_data_tipo_2);

        // Header row: chart title, filter buttons, navigation arrows and a screen title built from
        // the historico string and the measure name.
        if (position == 0) {
            holder.txt_titulo_grafico.setText(mData.titulo);

            createFiltros(mData.filtros, holder.segmented_group, holder.img_left, holder.img_right);
            holder.rl_header.setVisibility(View.VISIBLE);
            holder.title_custom.setTitle(mContext.getString(R.string.historico) + " de " + mBiometria.nome);
            holder.rl_navegacao.setVisibility(View.VISIBLE);

            // With no resultados, the header block is hidden and the message takes its place.
            if (mData.resultados != null && mData.resultados.size() > 0) {
                holder.txt_mensagem.setVisibility(View.GONE);
            }
            else {
                holder.txt_mensagem.setText(mMensagem);
                holder.txt_mensagem.setVisibility(View.VISIBLE);
                holder.rl_header.setVisibility(View.GONE);
            }


        } else {
            // Entry rows hide every header element; then tipo 1 shows a single value, tipo 3 shows
            // the first value with a details button, and any other tipo lists all values.
            holder.segmented_group.setVisibility(View.GONE);
            holder.txt_titulo_grafico.setVisibility(View.GONE);
            holder.rl_navegacao.setVisibility(View.GONE);
            holder.rl_header.setVisibility(View.GONE);

            if (historico.tipo == 1) {
                // initListener is always true from here, so click listeners and the holder tag are
                // set on every new row.
                convertView = layoutTipo1(position, convertView, holder, true, historico);
            }
            else
            if (historico.tipo == 3) {
                convertView = layoutTipo3(position, convertView, holder, true, historico);
            }
            else {
                convertView = layoutTipo2(position, convertView, holder, true, historico);
            }

        }
        return convertView;
    }

    private void createFiltros(List<HistoricoBiometriaPeriodoEntity.Data.Filtros> filtros, SegmentedGroup segmented_group, ImageView img_left, ImageView img_right) {

        // Buttons are added only while the group is empty, which keeps a repeated call on the same
        // group from duplicating them.
        if (segmented_group.getChildCount() == 0) {
            for (HistoricoBiometriaPeriodoEntity.Data.Filtros filtro : filtros) {
                RadioButton radio = (RadioButton) mInflater.inflate(R.layout.layout_list_radio_button, null);
                radio.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                radio.setText(filtro.nome);
                radio.setTag(filtro);
                // The radio id is the filter tipo, so the checkedId later passed to onClickFiltros
                // is that tipo, not a generated view id.
                radio.setId(filtro.tipo);

                // Only the filter matching mTipoFiltroSelecionado starts checked and makes the
                // arrows visible; if none match, the arrows keep their layout visibility and get
                // no listener.
                if (filtro.tipo == mTipoFiltroSelecionado) {
                    radio.setChecked(true);

                    img_left.setVisibility(View.VISIBLE);
                    img_right.setVisibility(View.VISIBLE);

                    // An empty dtAnterior means there is no earlier period: the arrow is greyed
                    // with the divider colour and gets no listener, so tapping it does nothing.
                    if (!TextUtils.isEmpty(filtro.dtAnterior)) {
                        img_left.setImageResource(R.mipmap.ic_action_arrow_left);
                        // The date is kept as the arrow's tag and read back on click, so
                        // onClickPrevious receives the date set when this header was built.
                        img_left.setTag(filtro.dtAnterior);
                        img_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCaller.onClickPrevious((String) v.getTag());
                            }
                        });
                    } else {
                        img_left.setImageResource(R.mipmap.ic_action_arrow_left);
                        img_left.setColorFilter(getContext().getResources().getColor(R.color.divider_color));
                    }

                    // Same rule for the following period, using dtProxima and onClickNext.
                    if (!TextUtils.isEmpty(filtro.dtProxima)) {
                        img_right.setImageResource(R.mipmap.ic_action_arrow_right);
                        img_right.setTag(filtro.dtProxima);
                        img_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCaller.onClickNext((String) v.getTag());

                            }
                        });
                    } else {
                        img_right.setImageResource(R.mipmap.ic_action_arrow_right);
                        img_right.setColorFilter(getContext().getResources().getColor(R.color.divider_color));
                    }


                }
                segmented_group.addView(radio);
            }

            // Called once all buttons are children, so the segmented group styles them as a
            // complete set.
            segmented_group.updateBackground();

            // The listener is attached only after the loop, so the setChecked above does not fire
            // onClickFiltros while the header is being built.
            segmented_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    mCaller.onClickFiltros(checkedId);
                }
            });
        }

    }

    /**
     * Binds a tipo 1 entry: only the first of its values is shown, with its unit and the entry
     * date.
     */
    private View layoutTipo1(int position, View convertView, RecordHolder holder, boolean initListener, HistoricoBiometriaPeriodoEntity.Data.Historico historico) {

        if (initListener) {

            // The listener reads the holder from the row's tag and the entry from the date view's
            // tag, so it reports whatever the row was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_data_tipo_1.getTag());
                    }
                }
            });

            // A long press hands the bound entry to onClickDelete; the adapter does not remove
            // anything itself.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_data_tipo_1.getTag());
                    }

                    // Returning true consumes the long press, so no normal click follows on release.
                    return true;
                }
            });

            // The listeners above find the holder through this tag; without it they do nothing.
            convertView.setTag(holder);
        }

        // getView calls this only for positions above 0; the else branch just hides both value
        // blocks.
        if (position > 0) {
            holder.rl_tipo_2.setVisibility(View.GONE);
            holder.rl_tipo_1.setVisibility(View.VISIBLE);
            holder.position = position;

            // With no values, the value, unit and date views are left as inflated.
            if (historico.valores != null && historico.valores.size() > 0) {
                holder.txt_valor_tipo_1.setText(historico.valores.get(0).valor);
                holder.txt_data_tipo_1.setText(historico.data);
                holder.txt_data_tipo_1.setTag(historico);
                holder.txt_unidade_tipo_1.setText(historico.valores.get(0).unidade);
            }
        } else {
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Binds entries whose tipo is neither 1 nor 3: subtitle, date and one inflated line per value,
     * with the entry tagged on the label view that the click listeners read.
     */
    private View layoutTipo2(int position, View convertView, RecordHolder holder, boolean initListener, HistoricoBiometriaPeriodoEntity.Data.Historico historico) {

        if (initListener) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                    return true;
                }
            });

            convertView.setTag(holder);
        }

        if (position > 0) {
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.VISIBLE);
            holder.position = position;

            holder.txt_data_tipo_2.setText(historico.data);
            holder.txt_label_tipo_2.setText(historico.subTitulo);
            holder.txt_label_tipo_2.setTag(historico);

            // Clears value lines from an earlier bind so values are not appended twice.
            holder.ll_valores_tipo_2.removeAllViews();

            if (historico.valores != null && historico.valores.size() > 0) {
                TextView txtValor;
                TextView txtUnidade;
                LinearLayout ll = null;
                View divider = null;
                // The post-increment check hides the divider only under the last value: with 3
                // values the tests are 1==3, 2==3 and 3==3, so only the third divider is hidden.
                int contador = 1;
                for (HistoricoBiometriaPeriodoEntity.Data.Historico.Valores valores : historico.valores) {

                    // Each value gets its own inflated line, added to the holder's container
                    // below.
                    ll = (LinearLayout) mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo_valor, null, false);

                    txtValor = (TextView)ll.findViewById(R.id.txt_valor);
                    txtUnidade = (TextView)ll.findViewById(R.id.txt_unidade);
                    divider = ll.findViewById(R.id.divider);
                    // setText hides a field when its text is empty, so a value with no unit shows
                    // no unit field.
                    setText(txtValor, valores.valor);
                    setText(txtUnidade, valores.unidade);

                    if (contador++ == historico.valores.size())
                        divider.setVisibility(View.GONE);
                    else
                        divider.setVisibility(View.VISIBLE);

                    holder.ll_valores_tipo_2.addView(ll);
                }
            }
        } else {
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Binds a tipo 3 entry: same subtitle and date as layoutTipo2, but a single value line with a
     * details button that asks the caller for this entry's reference values.
     */
    private View layoutTipo3(int position, View convertView, RecordHolder holder, boolean initListener, HistoricoBiometriaPeriodoEntity.Data.Historico historico) {
        RelativeLayout rl = null;

        if (initListener) {

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClick(holder.position, (HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RecordHolder holder = (RecordHolder) v.getTag();

                    if (holder != null) {
                        mCaller.onClickDelete((HistoricoBiometriaPeriodoEntity.Data.Historico) holder.txt_label_tipo_2.getTag());
                    }

                    return true;
                }
            });

            convertView.setTag(holder);
        }

        if (position > 0) {
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.VISIBLE);
            holder.position = position;

            holder.txt_data_tipo_2.setText(historico.data);
            holder.txt_label_tipo_2.setText(historico.subTitulo);
            holder.txt_label_tipo_2.setTag(historico);

            holder.ll_valores_tipo_2.removeAllViews();

            if (historico.valores != null && historico.valores.size() > 0) {
                TextView txtValor;
                TextView txtUnidade;
                Button button;
                // only the first value is shown
                for (HistoricoBiometriaPeriodoEntity.Data.Historico.Valores valores : historico.valores) {

                    rl = (RelativeLayout) mInflater.inflate(R.layout.layout_list_historico_biometrico_periodo_tipo_3, null, false);

                    txtValor = (TextView)rl.findViewById(R.id.txt_valor);
                    txtUnidade = (TextView)rl.findViewById(R.id.txt_unidade);
                    button = (Button)rl.findViewById(R.id.button_detalhes);

                    // The button carries the entry itself, so its click does not depend on the row
                    // holder.
                    button.setTag(historico);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HistoricoBiometriaPeriodoEntity.Data.Historico h = (HistoricoBiometriaPeriodoEntity.Data.Historico)v.getTag();

                            if (h != null)
                                mCaller.onClickValorReferencia(h);

                        }
                    });

                    setText(txtValor, valores.valor);
                    setText(txtUnidade, valores.unidade);
                    holder.ll_valores_tipo_2.addView(rl);
                    // The break stops after the first value, so any later values are never shown.
                    break;
                }
            }
        } else {
            holder.rl_tipo_1.setVisibility(View.GONE);
            holder.rl_tipo_2.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Sets visibility on both branches, so the same view can be bound with or without text: null
     * or empty hides it, anything else shows it with that text.
     */
    public void setText(TextView view, String valor) {
        if (TextUtils.isEmpty(valor)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(valor);
        }

    }

    /**
     * msg, tipoSelecionado and cache are always stored, but a null data keeps the old data and
     * skips notifyDataSetChanged, so the new message or filter then appear only on the next
     * redraw.
     */
    public void setData(HistoricoBiometriaPeriodoEntity.Data data, int tipoSelecionado, String msg, boolean cache) {
        mCache = cache;
        mTipoFiltroSelecionado = tipoSelecionado;
        mMensagem = msg;

        if (data != null) {
            mData = data;
            notifyDataSetChanged();
        }

    }

    /**
     * Parses a day/month/year hour:minute string with a 12-hour hh field and returns only the date
     * part; text that fails to parse gives an empty string.
     */
    public String returnData(String data) {
        mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
        Date d = null;
        try {
            d = mFormatDate.parse(data);
            mFormatDate.applyPattern("dd/MM/yyyy");
            return mFormatDate.format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Returns the text after the first space, taken as the time; with no space the split gives one
     * part and the result is empty, and extra spaces still return only the second part.
     */
    public String returnHora(String data) {
        String[] a = data.split(" ");

        if (a != null && a.length > 1)
            return a[1];
        else
            return "";
    }

    /**
     * Returns the current data's history list itself, so changes to it show on the next redraw.
     */
    public List<HistoricoBiometriaPeriodoEntity.Data.Historico> getData() {
        return mData.historico;
    }


    /**
     * Caches one row's child views and its position; it is stored as the row's tag so click
     * listeners can reach both.
     */
    static class RecordHolder {

        public SegmentedGroup segmented_group;
        public ImageView img_left;
        public ImageView img_right;
        public RelativeLayout rl_header;
        public RelativeLayout rl_navegacao;
        public TextView txt_titulo_grafico;
        public TextView txt_mensagem;
        public TitleCustom title_custom;
        /**
         * Set by the layoutTipo methods and passed to onClick; it counts the header, so entry
         * historico[0] has position 1.
         */
        public int position;

        public RelativeLayout rl_tipo_1;
        public TextView txt_data_tipo_1;
        public TextView txt_valor_tipo_1;
        public TextView txt_unidade_tipo_1;

        public RelativeLayout rl_tipo_2;
        public LinearLayout ll_valores_tipo_2;
        public TextView txt_label_tipo_2;
        public TextView txt_data_tipo_2;

    }

    /**
     * Converts a day/month/year hour:minute string with a 24-hour HH field to epoch milliseconds,
     * read in the formatter's default time zone; unparseable text returns 0.
     */
    public long getData(String data) {
        mFormatDate.applyPattern("dd/MM/yyyy HH:mm");
        Date d = null;
        try {
            d = mFormatDate.parse(data);

        } catch (ParseException e) {
            return 0;
        }

        // Going through Calendar yields the same instant as the parsed Date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar.getTimeInMillis();
    }

    /**
     * Joins the values with line breaks and none before the first, so ["a","b","c"] returns
     * "a\nb\nc"; that joined text is the result.
     */
    private String generateCenterSpannableText(List<String> values) {
        String valor = "";
        for (String v : values) {
            valor += valor.length() == 0 ? "" : "\n";
            valor += v;
        }

        String spc = "";
        if (values.size() >= 3) {
            spc = "<div style=\"text-align:center;font-size:14px;\">";
            spc += "<span>" + values.get(0);
            spc += "<span><div style=\"color:#ccc;font-size:18px;\"><b>";
            spc += values.get(1);
            spc += "</b></div><span>";
            spc += values.get(2);
            spc += "</span></div>";
        }

        SpannableString s = new SpannableString(Html.fromHtml(spc));
        return valor;
    }
}
