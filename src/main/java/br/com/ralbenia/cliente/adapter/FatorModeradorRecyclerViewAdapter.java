/*
 * Lists procedures with name, code and value, and offers an in-memory text filter. mDataClone
 * keeps the full set, and mData holds the subset on screen, which filter and setData rebuild in
 * place.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ProcedimentoEntity;

import java.util.ArrayList;
import java.util.List;

public class FatorModeradorRecyclerViewAdapter extends RecyclerView.Adapter<FatorModeradorRecyclerViewAdapter.MyViewHolder>
{
	private LayoutInflater mInflater;
	private List<ProcedimentoEntity.Data> mData;
	private Context mContext;
	private List<ProcedimentoEntity.Data> mDataClone;

	public FatorModeradorRecyclerViewAdapter(Context context, List<ProcedimentoEntity.Data> data)
	{
		// mData is the caller's own list and is changed in place by filter and setData. mDataClone
		// is a separate copy.
		this.mData = data;
		this.mDataClone = new ArrayList<>(data);
		this.mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View convertView = mInflater.inflate(R.layout.layout_list_procedimento, parent, false);
		MyViewHolder holder = new MyViewHolder(convertView);
		return holder;

	}

	@Override
	public void onBindViewHolder(MyViewHolder view, final int position)
	{
		ProcedimentoEntity.Data entity = mData.get(position);

		view.nome.setTag(entity);
		view.nome.setText(entity.procedimento);
		view.codigo.setText(entity.codigo);
		view.valor.setText(entity.valor);

	}



	@Override
	public int getItemCount()
	{
		return mData.size();
	}

	public void setData(List<ProcedimentoEntity.Data> lista)
	{
		if (lista != null)
		{
			mData.clear();
			mData.addAll(lista);
			mDataClone.clear();
			// The snapshot is refreshed too, so later filters search the new data.
			mDataClone.addAll(lista);
			notifyDataSetChanged();
		}
	}

	public ProcedimentoEntity.Data getItem(int id)
	{
		// Returns null outside the range instead of throwing.
		if (id < 0 || id >= mData.size())
			return null;
		else
			return mData.get(id);
	}

	public void filter(String texto)
	{
		// Always rebuilds from the snapshot, so each filter starts from the full set. A null texto
		// throws NullPointerException at isEmpty.
		mData.clear();
		if (texto.isEmpty())
		{
			mData.addAll(mDataClone);
		} else
		{
			texto = texto.toLowerCase();
			for (ProcedimentoEntity.Data entity : mDataClone)
			{
				// Matches case-insensitive substrings in name or code. For example, "con" matches
				// a procedure named "Consulta".
				if (entity.procedimento.toLowerCase().contains(texto) || entity.codigo.toLowerCase().contains(texto))
				{
					mData.add(entity);
				}

			}
		}
		notifyDataSetChanged();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		public TextView nome;
		public TextView codigo;
		public TextView valor;

		public MyViewHolder(View view)
		{
			super(view);
			codigo = (TextView) view.findViewById(R.id.txt_codigo);
			nome = (TextView) view.findViewById(R.id.txt_nome);
			valor = (TextView) view.findViewById(R.id.txt_valor);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{

		}
	}
}
