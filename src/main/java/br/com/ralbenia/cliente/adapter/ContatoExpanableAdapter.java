/*
 * Backs an expandable list in which each group is a city record (ContatoEntity.Data) and each
 * child is one of that city's CONTATOS entries. Rows are inflated once and recycled: view
 * references are cached in holder objects kept in each row's tag, and the entity being shown is
 * re-attached to the buttons on every bind. Taps on the call and map buttons go to the
 * IContatoAdapterCaller. The group view also tracks each group's isExpanable flag, so the caller
 * is told through onClickExpanable when a collapsed group first appears expanded.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.ContatoEntity;
import br.com.ralbenia.cliente.entity.ContatoEntity.Data;
import br.com.ralbenia.cliente.entity.ContatoEntity.Data.CONTATOS;

import java.util.List;

public class ContatoExpanableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Group list received from the constructor; setData clears and refills this same list instance
	 * rather than replacing it.
	 */
	private List<ContatoEntity.Data> mData;
	private IContatoAdapterCaller mCaller;
	
	
	/**
	 * View references for one group row, stored in the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	static class GroupHolder {
		public TextView cidade;
		public TextView distancia;
		public ImageView open_contato;
	}
	
	static class ChildHolder {
		public TextView setor;
		public TextView endereco;
		public TextView telefones;
		public TextView horarios;
		public LinearLayout ligar;
		public Button ver_mapa;
	}
	
	public ContatoExpanableAdapter(Context context,List<Data> data,IContatoAdapterCaller caller) {
		mContext = context;
		mCaller = caller;
		mData = data;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up the child inside the group's own CONTATOS list, so childPosition is relative to
		// that group.
		return mData.get(groupPosition).CONTATOS.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		
		CONTATOS entity = (CONTATOS) getChild(groupPosition, childPosition);
		// The group is needed only for its CIDADE, which is passed to the map callback as the
		// description.
		Data data = (Data) getGroup(groupPosition);
		ChildHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_contato_detalhes,parent, false);
			holder = new ChildHolder();
			
			holder.setor = (TextView) convertView.findViewById(R.id.contato_setor);
			holder.endereco = (TextView) convertView.findViewById(R.id.contato_endereco);
			holder.telefones = (TextView) convertView.findViewById(R.id.contato_telefones);
			holder.horarios = (TextView) convertView.findViewById(R.id.contato_horarios);
			holder.ligar	 = (LinearLayout) convertView.findViewById(R.id.button_ligar);
			holder.ver_mapa	 = (Button) convertView.findViewById(R.id.button_ver_mapa);

			// Listeners are attached only when the row is inflated; they read the contact from the
			// view tag at click time, so a recycled row acts on whatever contact it currently
			// shows.
			holder.ligar.setOnClickListener(new View.OnClickListener() 
			{						
				@Override
				public void onClick(View v) {
					CONTATOS record = (CONTATOS) v.getTag();
					if(record != null)
					{
						mCaller.onClickPhone(record);
					}
				}
			});
			
			holder.ver_mapa.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					// The map button carries two keyed tags, the contact and its city name, set on
					// every bind further down.
					CONTATOS record = (CONTATOS) v.getTag(R.id.tag_entity);
					String description = (String) v.getTag(R.id.tag_description);
					if(record != null)
					{
						mCaller.onClickMapa(record,description);
					}
				}
			});
			
			convertView.setTag(holder);
		}
		else holder = (ChildHolder) convertView.getTag();
		
		
		holder.setor.setText(entity.SETOR);	
		
		// Empty fields hide their view, but the text is still set so a recycled row never shows
		// the previous contact's value.
		if(TextUtils.isEmpty(entity.ENDERECO)) holder.endereco.setVisibility(View.GONE);
		else holder.endereco.setVisibility(View.VISIBLE);
		
		holder.endereco.setText(entity.ENDERECO);
		
		if(TextUtils.isEmpty(entity.TELEFONES)) holder.telefones.setVisibility(View.GONE);
		else holder.telefones.setVisibility(View.VISIBLE);
		
		holder.telefones.setText(entity.TELEFONES);
		
		if(TextUtils.isEmpty(entity.HORARIOS)) holder.horarios.setVisibility(View.GONE);
		else holder.horarios.setVisibility(View.VISIBLE);
		
		holder.horarios.setText(entity.HORARIOS);
		// Tags are refreshed on each bind because the click listeners above rely on them to find
		// the current contact.
		holder.ligar.setTag(entity);
		holder.ver_mapa.setTag(R.id.tag_entity,entity);
		holder.ver_mapa.setTag(R.id.tag_description,data.CIDADE);
	
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// With an empty list there is no group to index, so zero is returned.
		if(mData.size() > 0) return mData.get(groupPosition).CONTATOS.size();	
		else return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		Data entity = (Data) getGroup(groupPosition);
		GroupHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_contato,parent, false);
			holder = new GroupHolder();
			
			holder.cidade = (TextView) convertView.findViewById(R.id.contato_cidade);
			holder.distancia = (TextView) convertView.findViewById(R.id.contato_diastancia);
			holder.open_contato = (ImageView) convertView.findViewById(R.id.open_contato);
			convertView.setTag(holder);
		}
		else holder = (GroupHolder) convertView.getTag();
		
		
		holder.cidade.setText(entity.CIDADE);
		int distance = entity.distancia;
		// A negative distance hides the field; for example 12 shows as "12" followed by the km
		// string resource.
		if(distance >= 0)
		{	
			holder.distancia.setVisibility(View.VISIBLE);
			holder.distancia.setText(distance+" "+mContext.getString(R.string.km));
		}
		else holder.distancia.setVisibility(View.GONE);

		// A collapsed group resets its flag to false, so the next expansion fires onClickExpanable
		// again.
		if(!isExpanded)
		{
			update(entity,false,groupPosition);
			holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_down));
		}
		else {
			holder.open_contato.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_action_arrow_up));
			// Expanded groups redraw often; the flag makes the callback fire only once per
			// expansion.
			if(!entity.isExpanable)
			{
				update(entity,true,groupPosition);
				mCaller.onClickExpanable(groupPosition);	
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void update(Data record,boolean value,int position)
	{
		// Out-of-range positions and a null list are ignored without changing anything.
		if(mData == null || position < 0 || position >= mData.size()) return;
		
		record.isExpanable = value;
		// The record is changed in place and then stored back at the same position in mData.
		mData.set(position, record);
	}
	
	public void setData(List<Data> Data)
	{
		if(Data != null) 
		{
			mData.clear();
			mData.addAll(Data);
		}
		// notifyDataSetChanged runs even when the new list is null, which refreshes the current
		// rows.
		notifyDataSetChanged();
	}
}
