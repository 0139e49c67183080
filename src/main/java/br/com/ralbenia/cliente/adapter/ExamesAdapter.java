/*
 * Groups exams by type: each list row shows a tipo heading and a LinearLayout that holds one
 * sub-row per exam of that type. Outer rows are ExamesFragment.ListExames while the nested entries
 * are ExamesEntity.Data.Exames. A details button on any sub-row passes its exam to the caller.
 * Outer rows are recycled through a holder, but the nested sub-rows are rebuilt on every bind.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ExamesEntity;
import br.com.ralbenia.cliente.fragment.ExamesFragment;

import java.util.List;

public class ExamesAdapter extends ArrayAdapter<ExamesFragment.ListExames> {

    private List<ExamesFragment.ListExames> mData;
    private LayoutInflater mInflater;
    private IExamesCaller mCaller;

    public ExamesAdapter(Context context, List<ExamesFragment.ListExames> data, IExamesCaller caller) {
        super(context, R.layout.layout_list_exames_tipo, data);
        mData = data;
        mCaller = caller;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ExamesFragment.ListExames getItem(int position) {
        // Returns null only when no list is held; a position outside the list still throws from
        // List.get.
        if (mData != null) {
            return mData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamesFragment.ListExames row = getItem(position);
        RecordHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_list_exames_tipo, parent, false);
            holder = new RecordHolder();
            holder.tipo        = (TextView) convertView.findViewById(R.id.tv_tipo);
            holder.ll_exames   = (LinearLayout)    convertView.findViewById(R.id.ll_exames);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        holder.tipo.setText(row.tipo);
        // Rebuilt on every bind because a recycled row still holds the sub-rows of the group it
        // showed before.
        createLayoutExames(holder.ll_exames, row.exames);

        return convertView;
    }

    /**
     * Clears the container, then inflates one layout_list_exames sub-row per exam in list order.
     * For 3 exams the container ends with exactly 3 children, and an empty list leaves it empty.
     */
    private void createLayoutExames(LinearLayout view, List<ExamesEntity.Data.Exames> exames) {
        ExamesEntity.Data.Exames exame;
        view.removeAllViews();
        for (ExamesEntity.Data.Exames examesIn: exames) {
            exame = examesIn;
            // Inflated without a parent, so layout attributes on the sub-row's root are not
            // applied and addView gives it the container's default layout params.
            View layoutView = mInflater.inflate(R.layout.layout_list_exames, null, false);
            TextView tv_descricao = (TextView) layoutView.findViewById(R.id.tv_exame);
            tv_descricao.setText(exame.descricao);
            Button btn = (Button)layoutView.findViewById(R.id.btn_detalhes);
            // Each button carries its own exam in its tag, and the listener reads the tag at click
            // time.
            btn.setTag(exame);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamesEntity.Data.Exames row = (ExamesEntity.Data.Exames) v.getTag();
                    if (row != null){
                        mCaller.onClick(row);
                    }
                }
            });
            view.addView(layoutView);
        }
    }

    static class RecordHolder  {
        public TextView      tipo;
        public LinearLayout ll_exames;
    }

    /**
     * Refills the held list in place; a null argument is ignored and causes no refresh.
     */
    public void setData(List<ExamesFragment.ListExames> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }
}
