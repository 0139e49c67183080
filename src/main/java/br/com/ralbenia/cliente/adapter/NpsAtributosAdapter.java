/*
 * Renders a dynamic form of attributes, and each row picks one of three card layouts by
 * screenComp: a like/dislike radio pair, a rating seek bar, or a text field. User input is written
 * straight back into the attribute objects in mData: optionChecked for the radio buttons and seek
 * bar, attrValue for text. When a caller is set, each change also calls
 * INpsAtributosCaller.onClick. Each holder owns its own TextWatcher, whose position is moved on
 * bind. The seek bar carries its label view and option list as tags, so the holder's callback can
 * update both. getData returns that same list for reading the answers.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.FormularioDinamicoEntity;
import br.com.ralbenia.cliente.entity.NpsAvaliacaoEntity;
import br.com.ralbenia.cliente.layout.NpsSeekBarCustom;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class NpsAtributosAdapter extends RecyclerView.Adapter<NpsAtributosAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's list, used in place: setData clears and refills it, and the listeners mutate
     * its attribute objects.
     */
    private List<FormularioDinamicoEntity.Data.attrs> mData;
    private INpsAtributosCaller mCaller;

    public NpsAtributosAdapter(Context pContext, List<FormularioDinamicoEntity.Data.attrs> pData, INpsAtributosCaller pCaller) {
        mData = pData;
        mCaller = pCaller;
        mContext = pContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_list_nps_atributos, parent, false);
        // Each holder gets a new watcher, so one watcher is tied to exactly one EditText and
        // follows only that holder's current row.
        return new MyViewHolder(itemView, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        FormularioDinamicoEntity.Data.attrs lAttr = mData.get(position);
        // screenComp picks the card: 24 shows mCvScrenComp23, 25 shows mCvScrenComp24 and 2 shows
        // mCvScrenComp2, each hiding the other two. hidden == 1 also hides the chosen card. Any
        // other screenComp value changes none of the three cards.
        if (lAttr.screenComp == 24) {
            holder.mCvScrenComp2.setVisibility(View.GONE);
            holder.mCvScrenComp24.setVisibility(View.GONE);
            holder.mCvScrenComp23.setVisibility(lAttr.hidden == 1 ? View.GONE : View.VISIBLE);
            holder.mTvAttrName23.setText(lAttr.attrName);

            // Controls are enabled unless the attribute is read-only, so a recycled holder follows
            // the attribute it is bound to.
            holder.mRb1Opcoes23.setEnabled(lAttr.readOnly != 1);
            holder.mRb2Opcoes23.setEnabled(lAttr.readOnly != 1);

            updateImagemOpcoes(holder.mRb1Opcoes23, holder.mRb2Opcoes23, lAttr.options);
        } else if (lAttr.screenComp == 25) {
            holder.mCvScrenComp2.setVisibility(View.GONE);
            holder.mCvScrenComp23.setVisibility(View.GONE);
            holder.mCvScrenComp24.setVisibility(lAttr.hidden == 1 ? View.GONE : View.VISIBLE);
            holder.mTvAttrName24.setText(lAttr.attrName);
            // Progress runs from 0 to size-1, one step per option; five options give 0 to 4. An
            // empty list gives -1. Set before the options, as setMax reports progress 0.
            holder.mSbNota24.setMax(lAttr.options.size() - 1);
            // The option list is stored under tag_entity so onProgressChanged can map the progress
            // value to an index in it.
            holder.mSbNota24.setTag(R.id.tag_entity, lAttr.options);
            holder.mSbNota24.setTickMark(lAttr.options);

            holder.mSbNota24.setEnabled(lAttr.readOnly != 1);
        } else if (lAttr.screenComp == 2) {
            holder.mCvScrenComp23.setVisibility(View.GONE);
            holder.mCvScrenComp24.setVisibility(View.GONE);
            holder.mCvScrenComp2.setVisibility(lAttr.hidden == 1 ? View.GONE : View.VISIBLE);
            holder.mTvAttrName2.setText(lAttr.attrName);

            holder.mEdtAttrValue2.setEnabled(lAttr.readOnly != 1);
            holder.mTilAttrLayout2.setCounterMaxLength(lAttr.attrMaxLen);
            holder.mEdtAttrValue2.setLines(lAttr.attrLines);
            // Detaches the watcher while the stored value is shown, then points it at this row so
            // typed text lands in that row's attrValue.
            holder.mMyCustomEditTextListener.updatePosition(-1);
            holder.mEdtAttrValue2.setText(lAttr.attrValue);
            holder.mMyCustomEditTextListener.updatePosition(position);
        }
    }

    /**
     * Cria as opções de like e deslike
     *
     * @param mRb1Opcoes23
     * @param mRb2Opcoes23
     * @param pOptions
     */
    private void updateImagemOpcoes(RadioButton mRb1Opcoes23, RadioButton mRb2Opcoes23, List<FormularioDinamicoEntity.Data.attrs.options> pOptions) {
        // Fills the first button from the Like option and the second from Dislike; other option
        // types are ignored. Each button is tagged with its option so checking it writes back.
        // Both tags are cleared first, so the radio group unchecking the other button does not
        // write to the previous row's option.
        mRb1Opcoes23.setTag(null);
        mRb2Opcoes23.setTag(null);
        for (FormularioDinamicoEntity.Data.attrs.options lOption : pOptions) {
            if (lOption.type == NpsAvaliacaoEntity.OptionType.Like.value) {
                mRb1Opcoes23.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_icon_like, 0, 0);
                mRb1Opcoes23.setTag(lOption);
                // If the state changes, setChecked fires onCheckedChanged during binding, which
                // writes the same value back into this option and calls the caller's onClick.
                mRb1Opcoes23.setChecked(lOption.optionChecked);
            } else if (lOption.type == NpsAvaliacaoEntity.OptionType.Dislike.value) {
                mRb2Opcoes23.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_icon_dislike, 0, 0);
                mRb2Opcoes23.setTag(lOption);
                mRb2Opcoes23.setChecked(lOption.optionChecked);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A null list is ignored. Otherwise the list given to the constructor is cleared and refilled,
     * so the caller's list changes too.
     */
    public void setData(List<FormularioDinamicoEntity.Data.attrs> pData) {
        if (pData != null) {
            mData.clear();
            mData.addAll(pData);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing for a position outside 0 to size-1.
     */
    public FormularioDinamicoEntity.Data.attrs getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, whose attribute objects hold the current user input; a new empty list
     * is returned only if the adapter was built with null.
     */
    public List<FormularioDinamicoEntity.Data.attrs> getData() {
        return mData == null ? new ArrayList<FormularioDinamicoEntity.Data.attrs>() : mData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, NpsSeekBarCustom.ISeekBarCustomCaller {
        public CardView mCvScrenComp23;
        public TextView mTvAttrName23;
        public RadioButton mRb1Opcoes23;
        public RadioButton mRb2Opcoes23;
        public CardView mCvScrenComp24;
        public TextView mTvAttrName24;
        public TextView mTvAttrNota24;
        public NpsSeekBarCustom mSbNota24;
        public CardView mCvScrenComp2;
        public TextView mTvAttrName2;
        public TextInputLayout mTilAttrLayout2;
        public EditText mEdtAttrValue2;
        public MyCustomEditTextListener mMyCustomEditTextListener;

        public MyViewHolder(View view, MyCustomEditTextListener pMyCustomEditTextListener) {
            super(view);
            mCvScrenComp23 = (CardView) view.findViewById(R.id.cv_screen_comp23);
            mTvAttrName23 = (TextView) view.findViewById(R.id.tv_attr_name23);
            mRb1Opcoes23 = (RadioButton) view.findViewById(R.id.rb1_opcao23);
            mRb2Opcoes23 = (RadioButton) view.findViewById(R.id.rb2_opcao23);
            mRb1Opcoes23.setOnCheckedChangeListener(this);
            mRb2Opcoes23.setOnCheckedChangeListener(this);

            mCvScrenComp24 = (CardView) view.findViewById(R.id.cv_screen_comp24);
            mTvAttrName24 = (TextView) view.findViewById(R.id.tv_attr_name24);
            mTvAttrNota24 = (TextView) view.findViewById(R.id.tv_attr_nota24);
            // The score label starts as the nota string followed by " 0"; onProgressChanged
            // replaces it with the value text of the chosen option.
            mTvAttrNota24.setText(mContext.getText(R.string.nota) + " 0");
            mSbNota24 = (NpsSeekBarCustom) view.findViewById(R.id.sb_attr_24);
            mSbNota24.setNpsSeekBarCustonCaller(this);
            // tag_id keeps this holder's score label so that onProgressChanged, which receives
            // only the seek bar, can find it.
            mSbNota24.setTag(R.id.tag_id, mTvAttrNota24);

            mCvScrenComp2 = (CardView) view.findViewById(R.id.cv_screen_comp2);
            mTvAttrName2 = (TextView) view.findViewById(R.id.tv_attr_name2);
            mTilAttrLayout2 = (TextInputLayout) view.findViewById(R.id.til_attr_layout2);
            mEdtAttrValue2 = (EditText) view.findViewById(R.id.edt_attr_value2);

            mMyCustomEditTextListener = pMyCustomEditTextListener;
            mEdtAttrValue2.addTextChangedListener(mMyCustomEditTextListener);
        }

        /**
         * Evento de selecao do RadioBuutton
         *
         * @param compoundButton
         * @param isChecked
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The tag is the option set by updateImagemOpcoes, or null while that method clears
            // and refills tags. With a null tag nothing is written, but the caller is still
            // notified.
            FormularioDinamicoEntity.Data.attrs.options lOption = (FormularioDinamicoEntity.Data.attrs.options) compoundButton.getTag();
            if (lOption != null)
                lOption.optionChecked = isChecked;
            if (mCaller != null)
                mCaller.onClick();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, String value) {
            TextView lTextView = (TextView) seekBar.getTag(R.id.tag_id);
            if (lTextView != null) {
                List<FormularioDinamicoEntity.Data.attrs.options> lListOptionstd = (List<FormularioDinamicoEntity.Data.attrs.options>) seekBar.getTag(R.id.tag_entity);
                if (lListOptionstd != null) {

                    // Every option is cleared first, so afterwards only the one at the progress
                    // index is checked. Example: with five options and progress 2, options 0, 1, 3
                    // and 4 become false and option 2 true.
                    for (FormularioDinamicoEntity.Data.attrs.options lOption : lListOptionstd) {
                        lOption.optionChecked = false;
                    }

                    // A progress outside the list, such as -1 from an empty list's max, leaves all
                    // options unchecked and the label unchanged.
                    if (progress >= 0 && progress < lListOptionstd.size()) {
                        FormularioDinamicoEntity.Data.attrs.options lOption = lListOptionstd.get(progress);
                        lOption.optionChecked = true;

                        lTextView.setText(value);
                        // The label's color and face both come from the option's type through
                        // getColor and getFace below.
                        lTextView.setTextColor(mContext.getResources().getColor(getColor(lOption.type)));
                        lTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getFace(lOption.type), 0);
                    }
                }
            }

            // This runs even when the tags are missing, so the caller hears of every progress
            // change.
            if (mCaller != null)
                mCaller.onClick();
        }

    }

    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Row whose attrValue receives typed text. It is -1 during bind's setText, so that change
         * is not stored, and it holds the int default 0 before the first bind.
         */
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The range check turns position -1 into a no-op write. The caller is still notified,
            // including for the setText done in onBindViewHolder.
            if (position >= 0 && position < mData.size())
                mData.get(position).attrValue = s.toString();
            if (mCaller != null)
                mCaller.onClick();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }
    }

    /**
     * Método responsável por retornar o drawable da nota, de acordo com o tipo recebida (terrible, bad, great, good)
     *
     * @param pType Tipo da nota (terrible, bad, great, good)
     * @return Drawable da nota
     */
    public int getFace(int pType) {
        // Terrible and Bad share the bad face, Good gets the good face, and Great and any type not
        // listed get the great face.
        if (pType == NpsAvaliacaoEntity.OptionType.RatingTerrible.value || pType == NpsAvaliacaoEntity.OptionType.RatingBad.value)
            return R.drawable.vd_face_bad;
        else if (pType == NpsAvaliacaoEntity.OptionType.RatingGood.value)
            return R.drawable.vd_face_good;
        else if (pType == NpsAvaliacaoEntity.OptionType.RatingGreat.value)
            return R.drawable.vd_face_great;
        else
            return R.drawable.vd_face_great;
    }

    /**
     * Método responsável por retornar a cor do icone da nota, de acordo com o tipo recebida (terrible, bad, great, good)
     *
     * @param pType Tipo da nota (terrible, bad, great, good)
     * @return Cor da icone da nota
     */
    public int getColor(int pType) {
        // Every branch returns color_tickmark_nota, so the label color is the same for all types;
        // the branches only follow the shape of getFace.
        if (pType == NpsAvaliacaoEntity.OptionType.RatingTerrible.value || pType == NpsAvaliacaoEntity.OptionType.RatingBad.value)
            return R.color.color_tickmark_nota;
        else if (pType == NpsAvaliacaoEntity.OptionType.RatingGood.value)
            return R.color.color_tickmark_nota;
        else if (pType == NpsAvaliacaoEntity.OptionType.RatingGreat.value)
            return R.color.color_tickmark_nota;
        else
            return R.color.color_tickmark_nota;
    }

    /**
     * Interface de callBack.
     * Implementada por quem usa este adapter
     */
    public interface INpsAtributosCaller {
        /**
         * Called with no arguments after a radio check, a seek bar move or a text change. The new
         * values are in the attribute objects available through getData.
         */
        void onClick();
    }
}
