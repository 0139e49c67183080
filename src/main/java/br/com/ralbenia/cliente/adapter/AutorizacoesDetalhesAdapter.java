/*
 * Renders the authorizations of one request as rows, each with its id, a colored status button, a
 * details line and a button to generate a guide. Rows are recycled through a holder kept in the
 * view tag, and every bind reapplies all fields so that no stale values carry over. The details
 * line joins the emission date and the location. The guide button appears only when the record
 * allows a PDF guide, and a tap on it passes the record to the caller through the nested callback
 * interface.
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
import br.com.ralbenia.cliente.entity.AutorizacaoEntity.Data.Autorizacao;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class AutorizacoesDetalhesAdapter extends ArrayAdapter<Autorizacao> {

	/**
	 * The same list object the superclass holds, which setData refills in place.
	 */
	private List<Autorizacao> mData;
	/**
	 * May be null, in which case taps on the guide button are ignored.
	 */
	private IAutorizacoesDetalhesCaller mCaller;
	private LayoutInflater mInflater;
	private Context mContext;

	public AutorizacoesDetalhesAdapter(Context context, List<Autorizacao> data, IAutorizacoesDetalhesCaller caller) {
		super(context, R.layout.layout_list_autorizacoes_detalhes, data);
		mData = data;
		mContext = context;
		mCaller = caller;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public Autorizacao getItem(int position) {
		if (mData != null)
			return mData.get(position);
		else
			return null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final RecordHolder holder;
		Autorizacao data = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_autorizacoes_detalhes, parent, false);
			holder = new RecordHolder();
			holder.autorizacao_detalhe_data = (TextView) convertView.findViewById(R.id.autorizacao_detalhe_data);
			holder.autorizacao_detalhe_status = (Button) convertView.findViewById(R.id.autorizacao_detalhe_status);
			holder.tv_detalhes = (TextView) convertView.findViewById(R.id.tv_detalhes);
			holder.btn_gerar_guia = (Button) convertView.findViewById(R.id.btn_gerar_guia);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}

		// The first text view shows the authorization id, even though the view's name suggests a
		// date.
		holder.autorizacao_detalhe_data.setText(data.autorizacaoId);
		// The color is applied even when the status text turns out empty and the button is hidden
		// below. An empty color falls back to grey, and an unparseable one makes Color.parseColor
		// throw.
		Globals.setColorView(mContext, holder.autorizacao_detalhe_status, (!TextUtils.isEmpty(data.cor) ? Color.parseColor(data.cor) : mContext.getResources().getColor(R.color.background_color_grey)), R.drawable.background_button_grey);
		if (!TextUtils.isEmpty(data.status)) {
			holder.autorizacao_detalhe_status.setText(data.status);
			holder.autorizacao_detalhe_status.setVisibility(View.VISIBLE);
		} else {
			holder.autorizacao_detalhe_status.setVisibility(View.GONE);
		}

		// With dtEmissao "X" and local "Y" the text becomes "X\nY". With only local it becomes
		// "\nY", and with neither it is empty, which hides the view.
		String detalhes = (!TextUtils.isEmpty(data.dtEmissao) ? data.dtEmissao : "");
		detalhes += (!TextUtils.isEmpty(data.local) ? "\n" + data.local : "");
		if (!TextUtils.isEmpty(detalhes)) {
			holder.tv_detalhes.setText(detalhes);
			holder.tv_detalhes.setVisibility(View.VISIBLE);
		} else {
			holder.tv_detalhes.setVisibility(View.GONE);
		}
		// The record is stored on the button on every bind, so a recycled row's listener reports
		// the record it currently shows.
		holder.btn_gerar_guia.setTag(data);
		holder.btn_gerar_guia.setVisibility(data.gerarGuiaPDF ? View.VISIBLE : View.GONE);
		// A fresh listener replaces the previous one on each bind. It reads the record from the
		// clicked view's tag.
		holder.btn_gerar_guia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCaller != null) {
					Autorizacao data = (Autorizacao) v.getTag();
					mCaller.onClickGerarGuia(data);
				}
			}
		});

		return convertView;
	}

	public void setData(List<Autorizacao> data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}

	static class RecordHolder {
		public TextView autorizacao_detalhe_data;
		public Button autorizacao_detalhe_status;
		public TextView tv_detalhes;
		public Button btn_gerar_guia;
	}

	/**
	 * Implemented by the screen hosting the list to react when a guide is requested for one
	 * authorization.
	 */
	public interface IAutorizacoesDetalhesCaller {
		public void onClickGerarGuia(Autorizacao data);
	}
}
