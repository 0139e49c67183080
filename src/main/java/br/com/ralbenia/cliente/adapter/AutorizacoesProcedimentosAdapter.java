/*
 * Lists the procedures of an authorization. Each row shows the procedure code, its name, the
 * requested and authorized quantities formatted for the device locale, and an optional colored
 * status button. Rows are recycled through a holder kept in the view tag, and each bind rewrites
 * every field. setStatus shows or hides the status button, and setData refills the list the
 * superclass shares and then notifies.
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
import br.com.ralbenia.cliente.entity.AutorizacaoEntity.Data.Procedimentos;
import br.com.ralbenia.cliente.helper.Globals;

import java.text.NumberFormat;
import java.util.List;

public class AutorizacoesProcedimentosAdapter extends ArrayAdapter<Procedimentos> {

	/**
	 * The same list object the superclass holds, which setData refills in place.
	 */
	private List<Procedimentos> mData;
	private LayoutInflater mInflater;
	private Context mContext;

	public AutorizacoesProcedimentosAdapter(Context context, List<Procedimentos> data) {
		super(context, R.layout.layout_list_autorizacoes_procedimentos, data);
		mData = data;
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public Procedimentos getItem(int position) {
		if (mData != null)
			return mData.get(position);
		else
			return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final RecordHolder holder;
		final Procedimentos data = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_autorizacoes_procedimentos, parent, false);
			holder = new RecordHolder();
			holder.codigo = (TextView) convertView.findViewById(R.id.txt_codigo);
			holder.nome = (TextView) convertView.findViewById(R.id.txt_nome);
			holder.btnStatus = (Button) convertView.findViewById(R.id.btn_status);
			holder.autorizada = (TextView) convertView.findViewById(R.id.txt_autorizada);
			holder.solicitada = (TextView) convertView.findViewById(R.id.txt_solicitada);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		holder.codigo.setText(data.codigo);
		holder.nome.setText(data.nome);
		setStatus(holder.btnStatus, data.status, data.cor);
		// NumberFormat.getInstance uses the default locale's grouping. For example, 1500 becomes
		// "1,500" in an English locale and "1.500" in a Brazilian one.
		holder.autorizada.setText(NumberFormat.getInstance().format(data.qtdAutorizada));
		holder.solicitada.setText(NumberFormat.getInstance().format(data.qtdSolicitada));

		return convertView;
	}

	/**
	 * Applies the color and text only when a status exists. Otherwise the button is hidden, so
	 * recycled rows never keep an old status.
	 */
	private void setStatus(Button btnStatus, String status, String cor) {
		if (!TextUtils.isEmpty(status)) {
			// An empty color string falls back to grey. Any other value goes through
			// Color.parseColor, which throws IllegalArgumentException on unparseable text.
			Globals.setColorView(mContext, btnStatus, (!TextUtils.isEmpty(cor) ? Color.parseColor(cor) : mContext.getResources().getColor(R.color.background_color_grey)), R.drawable.background_button_grey);
			btnStatus.setText(status);
			btnStatus.setVisibility(View.VISIBLE);
		} else {
			btnStatus.setVisibility(View.GONE);
		}
	}

	/**
	 * A null list is ignored. Otherwise the contents are replaced and the list redraws.
	 */
	public void setData(List<Procedimentos> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	static class RecordHolder {
		public TextView codigo;
		public TextView nome;
		public Button btnStatus;
		public TextView autorizada;
		public TextView solicitada;
	}
}
