/*
 * Binds authorization records to list rows and reuses each inflated row through a holder stored in
 * the row's tag. A record with a status shows its guide number, its type, its request date and a
 * colored status button. A record without a status hides the guide, date and status views and
 * shows a label instead. Tapping a row reads the record bound to that row and hands it to the
 * caller. setData replaces the contents of the shared list in place and then refreshes the list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.AutorizacaoEntity.Data;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class AutorizacoesAdapter extends ArrayAdapter<Data> {

	/**
	 * The same list object is handed to the superclass, so setData fills it in place instead of
	 * swapping in a new reference.
	 */
	private List<Data> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Receives the record of any tapped row.
	 */
	private IAutorizacoesCaller mCaller;

	public AutorizacoesAdapter(Context context, List<Data> data, IAutorizacoesCaller caller) {
		super(context, R.layout.layout_list_autorizacoes, data);
		mData = data;
		mCaller = caller;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public Data getItem(int position) {
		if (mData != null)
			return mData.get(position);
		else
			return null;
	}

	/**
	 * Inflates a row and builds its holder only when the list supplies no recycled view. Either
	 * way, it rebinds every view from the record at this position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		final RecordHolder holder;
		final Data data = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_autorizacoes, parent, false);
			holder = new RecordHolder();
			holder.autorizacao_guia = (TextView) convertView.findViewById(R.id.autorizacao_guia);
			holder.autorizacao_data_solicitacao = (TextView) convertView.findViewById(R.id.autorizacao_data_solicitacao);
			holder.autorizacao_status = (Button) convertView.findViewById(R.id.autorizacao_status);
			holder.autorizacao_label = (TextView) convertView.findViewById(R.id.autorizacao_label);
			holder.autorizacao_medico = (TextView) convertView.findViewById(R.id.autorizacao_medico);
			// The listener is attached once per inflated row and outlives many bindings. It
			// therefore reads the record from the guide view's tag at click time instead of
			// capturing data, so a click follows whatever the row currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RecordHolder holder = (RecordHolder) v.getTag();
					if (holder != null) {
						Data data = (Data) holder.autorizacao_guia.getTag();
						mCaller.onClick(data);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		// A null status marks a placeholder entry, which shows only the label.
		if (data.status != null) {
			holder.autorizacao_label.setVisibility(View.GONE);
			holder.autorizacao_guia.setVisibility(View.VISIBLE);
			holder.autorizacao_data_solicitacao.setVisibility(View.VISIBLE);
			holder.autorizacao_status.setVisibility(View.VISIBLE);
			// Stores the record where the row's click listener looks for it.
			holder.autorizacao_guia.setTag(data);
			holder.autorizacao_guia.setText(data.guia);
			holder.autorizacao_medico.setText(data.tipo);
			// An empty color string falls back to the grey resource. Any other value goes through
			// Color.parseColor, which throws IllegalArgumentException if it cannot parse the text.
			Globals.setColorView(mContext, holder.autorizacao_status, (!TextUtils.isEmpty(data.cor) ? Color.parseColor(data.cor) : mContext.getResources().getColor(R.color.background_color_grey)), R.drawable.background_button_grey);
			holder.autorizacao_status.setText(data.status);
			holder.autorizacao_data_solicitacao.setText(data.dtSolicitacao);
		} else {
			holder.autorizacao_guia.setVisibility(View.GONE);
			holder.autorizacao_data_solicitacao.setVisibility(View.GONE);
			holder.autorizacao_status.setVisibility(View.GONE);
			holder.autorizacao_label.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * A null list is ignored and the current rows stay as they are. Otherwise the backing list is
	 * cleared and refilled before the view is notified.
	 */
	public void setData(List<Data> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	static class RecordHolder {
		public TextView autorizacao_guia;
		public TextView autorizacao_medico;
		public TextView autorizacao_data_solicitacao;
		public Button autorizacao_status;
		public TextView autorizacao_label;
	}
}
