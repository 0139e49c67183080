/*
 * Renders the history events of an authorization, reusing the detail row layout. Each row shows
 * the event date, a colored status and an optional detail text, and rows are recycled through a
 * holder in the view tag. Only three views of that layout are looked up. The guide button is never
 * touched and no click handling is attached, so this list is display-only. setData refills the
 * shared list in place and notifies.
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
import br.com.ralbenia.cliente.entity.AutorizacaoEntity.Data.Historico;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class AutorizacoesHistoricoAdapter extends ArrayAdapter<Historico> {

	/**
	 * The same list object the superclass holds, which setData refills in place.
	 */
	private List<Historico> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	public AutorizacoesHistoricoAdapter(Context context, List<Historico> data) {
		super(context, R.layout.layout_list_autorizacoes_detalhes, data);
		mData = data;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public Historico getItem(int position) {
		if (mData != null)
			return mData.get(position);
		else
			return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final RecordHolder holder;
		Historico data = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_autorizacoes_detalhes, parent, false);
			holder = new RecordHolder();
			holder.autorizacao_detalhe_data = (TextView) convertView.findViewById(R.id.autorizacao_detalhe_data);
			// The view is cast to Button but stored in a TextView field, which works because
			// Button extends TextView.
			holder.autorizacao_detalhe_status = (Button) convertView.findViewById(R.id.autorizacao_detalhe_status);
			holder.tv_detalhes = (TextView) convertView.findViewById(R.id.tv_detalhes);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		holder.autorizacao_detalhe_data.setText(data.dtEvento);
		// An empty color falls back to the grey resource, while any other value goes through
		// Color.parseColor, which throws on unparseable text.
		Globals.setColorView(mContext, holder.autorizacao_detalhe_status, (!TextUtils.isEmpty(data.cor) ? Color.parseColor(data.cor) : mContext.getResources().getColor(R.color.background_color_grey)), R.drawable.background_button_grey);
		holder.autorizacao_detalhe_status.setText(data.status);
		// An empty detail hides the text view, so a recycled row never shows the previous event's
		// detail.
		if (!TextUtils.isEmpty(data.detalhe)) {
			holder.tv_detalhes.setText(data.detalhe);
			holder.tv_detalhes.setVisibility(View.VISIBLE);
		} else {
			holder.tv_detalhes.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A null list leaves the current rows untouched.
	 */
	public void setData(List<Historico> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	static class RecordHolder {
		public TextView autorizacao_detalhe_data;
		/**
		 * Typed as TextView, which is all this adapter needs to set the text and the background.
		 */
		public TextView autorizacao_detalhe_status;
		public TextView tv_detalhes;
	}
}
