/*
 * Shows a flat list of Curtidas entries, binding each one's name and dtCurtida into a reused
 * comment-style row whose text field is always hidden. Each row's entity is stored in the tag of
 * its name view, so a tap or a long press can pass that entity to ICurtidasAdapterCaller as
 * onClick or onClickDelete. Helper methods split or reformat date strings, and isMyCurtidas checks
 * whether the logged-in person in Globals.mLogin appears in a given list.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.NoticiaEntity.Data;
import br.com.ralbenia.cliente.entity.NoticiaEntity.Data.Curtidas;
import br.com.ralbenia.cliente.helper.Globals;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CurtidasAdapter extends ArrayAdapter<Data.Curtidas> implements Filterable{

	private List<Data.Curtidas> mData;
	private LayoutInflater mInflater;
	/**
	 * One formatter is shared by every returnData call, and each call changes its pattern, so its
	 * state depends on the last call.
	 */
	private SimpleDateFormat mFormatDate;
	private ICurtidasAdapterCaller mCaller;
	
	static class RecordHolder {
		public TextView nome;
		public TextView data;
		public TextView texto;
	}
	
	public CurtidasAdapter(Context context,List<Data.Curtidas> data,ICurtidasAdapterCaller caller) {
		super(context, R.layout.layout_list_comentarios, data);
		mData = data;
		mCaller = caller;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFormatDate = (SimpleDateFormat) DateFormat.getInstance();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}
	
	/**
	 * Returns null only when mData is null; a position out of range still fails in List.get.
	 */
	public Data.Curtidas getItem(int position)
	{
		if(mData != null) return mData.get(position);
		else return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Data.Curtidas entity = getItem(position);
		RecordHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_comentarios,parent, false);
			holder = new RecordHolder();
			holder.nome = (TextView) convertView.findViewById(R.id.nome_comentario);
			holder.data = (TextView) convertView.findViewById(R.id.data_comentario);
			holder.texto = (TextView) convertView.findViewById(R.id.texto_comentario);
			
			// Both listeners are attached once per inflated row and read the entity through the
			// holder stored in the row's tag.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					RecordHolder holder = (RecordHolder) v.getTag();
					if(holder != null)
					{
						mCaller.onClickDelete((Curtidas) holder.nome.getTag());
					}
					// Returning true consumes the long press, so the normal click
					// handling does not also run.
					return true;
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RecordHolder holder = (RecordHolder) v.getTag();
					if(holder != null)
					{
						mCaller.onClick((Curtidas) holder.nome.getTag());
					}
					
				}
			});
			
			convertView.setTag(holder);
			
		}else  holder = (RecordHolder) convertView.getTag();
		
		holder.nome.setText(entity.nome);
		// The entity goes into the name view's tag because the row's own tag already holds the
		// holder.
		holder.nome.setTag(entity);
		holder.data.setText(entity.dtCurtida);
		// The shared row layout has a text field that this list never fills, so it stays hidden.
		holder.texto.setVisibility(View.GONE);
		return convertView;
	}
	
	
	public String returnData(String date)
	{
		// Parses with a date-and-time pattern, then switches the pattern so only the
		// day/month/year part is formatted.
		mFormatDate.applyPattern("dd/MM/yyyy hh:mm");
		{
			try {
				Date data = mFormatDate.parse(date);
				mFormatDate.applyPattern("dd/MM/yyyy");
				return mFormatDate.format(data);
			} catch (ParseException e) {
				// Input that does not match the day/month/year hours:minutes pattern yields an
				// empty string.
				return "";
			}
		}
	}
	
	public String returnHora(String date)
	{
		// Returns the second space-separated token, so "x 10:30" gives "10:30"; input with no
		// space gives "".
		String[] values = date.split(" ");
		if(values != null && values.length > 1)
		{
			return values[1];
		}
		else return "";
	}
	
	public List<Data.Curtidas> getData()
	{
		return mData;
	}
	
	public void setData(List<Data.Curtidas> Data)
	{
		if(Data != null) 
		{
			mData.clear();
			mData.addAll(Data);
			notifyDataSetChanged();
		}
	}
	
	
	public boolean isMyCurtidas(List<Data.Curtidas> list)
	{
		// Without a logged-in user that has at least one Data entry the result is false, whatever
		// the list holds.
		if(Globals.mLogin != null && Globals.mLogin.Data != null && Globals.mLogin.Data.size() > 0)
		{	
			Iterator<Data.Curtidas> it = list.iterator();
			while(it.hasNext())
			{
				Data.Curtidas curtidas = it.next();
				// Only the first login Data entry's pessoaId is compared, and the loop stops at
				// the first match.
				if(curtidas.pessoaId == Globals.mLogin.Data.get(0).pessoaId)
				{
					return true;
				}
			}
		}
		return false;
	}


}
