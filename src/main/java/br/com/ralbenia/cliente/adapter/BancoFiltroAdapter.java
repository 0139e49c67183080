/*
 * Shows bank entries as selectable rows whose text is each entry's description, and narrows them
 * with a case-insensitive substring filter. mData is the list currently displayed, and mClone is a
 * shallow snapshot of the full list that filtering always searches. The superclass is built
 * without a list, so the count and item methods are overridden to read mData. Publishing a filter
 * result rebinds mData to the result list. A row tap reports the tapped entry, together with the
 * last filter text and mTag, to the caller.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.BancoEntity;

import java.util.ArrayList;
import java.util.List;

public class BancoFiltroAdapter extends ArrayAdapter<String> implements Filterable {

	protected List<BancoEntity.Data> mData;
	protected LayoutInflater mInflater;
	/**
	 * A shallow copy of the full list. Filtering reads from it, and clearCheckBox restores mData
	 * from it.
	 */
	protected List<BancoEntity.Data> mClone;
	public IBancoFiltroCaller mCaller;
	/**
	 * The raw text of the last filter, kept in its original case and passed along on every row
	 * click.
	 */
	public String mFiltro;
	/**
	 * Not interpreted here, only handed back to the caller on every click.
	 */
	public int mTag;
	public boolean mIsCheckBox;

	public BancoFiltroAdapter(Context context, List<BancoEntity.Data> data, int tag, IBancoFiltroCaller caller) {
		super(context, R.layout.layout_list_filtros);
		mTag = tag;
		mData = data;
		mCaller = caller;
		// The cast requires the caller to pass an ArrayList, otherwise a ClassCastException is
		// thrown. ArrayList.clone gives a new list that holds the same entry objects.
		mClone = (List<BancoEntity.Data>) ((ArrayList<BancoEntity.Data>) data).clone();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIsCheckBox = false;
	}

	public BancoFiltroAdapter(Context context, List<BancoEntity.Data> data, int tag, boolean isCheckBox, IBancoFiltroCaller caller) {
		super(context, R.layout.layout_list_filtros);
		mTag = tag;
		mData = data;
		mCaller = caller;
		mIsCheckBox = isCheckBox;
		mClone = (List<BancoEntity.Data>) ((ArrayList<BancoEntity.Data>) data).clone();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String descricao = getItem(position);
		FiltroHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_filtros, parent, false);
			holder = new FiltroHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.container_list);
			holder.descricao = (TextView) convertView.findViewById(R.id.descricao);
			holder.chk = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (FiltroHolder) convertView.getTag();
		}

		// The row container carries its entry so that the click listener resolves it at tap time,
		// which stays correct after the row is recycled.
		holder.container.setTag(mData.get(position));
		holder.descricao.setText(descricao);

		holder.chk.setTag(position);

		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BancoEntity.Data data = (BancoEntity.Data) v.getTag();
				if (data != null)
					mCaller.onClick(data, mFiltro, mTag);
			}
		});

		return convertView;
	}

	public void update(int tag) {
		BancoEntity.Data data = mData.get(tag);
		if (data != null)
			mData.set(tag, data);
	}

	public void update(int tag, boolean possuiDependente) {
		BancoEntity.Data data = mData.get(tag);
		if (data != null)
			mData.set(tag, data);
	}

	public static class FiltroHolder {
		public LinearLayout container;
		public ImageView imagem;
		public TextView descricao;
		public CheckBox chk;
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id. A null entry yields -1.
		if (mData != null && mData.get(position) != null)
			return position;
		return -1;
	}

	/**
	 * Searches only the entries currently displayed, which may be a filtered subset, and returns
	 * the first entry whose code matches, or null if none does.
	 */
	public BancoEntity.Data getBancoCodigo(String mIdBanco) {
		for (BancoEntity.Data item : mData) {
			if (item.codigo.equals(mIdBanco)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public String getItem(int position) {
		if (mData != null) {
			BancoEntity.Data data = mData.get(position);
			if (data != null) {
				return data.descricao;
			}
		}
		return "";
	}

	public BancoEntity.Data getTag(int position) {
		if (mData != null) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Runs on the filter's worker thread. The raw text is saved for clicks, while
				// matching uses the lower-cased copy.
				mFiltro = constraint == null ? "" : constraint.toString();
				String uFilter = constraint == null ? "" : constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				// A blank or whitespace-only constraint returns the whole snapshot. Otherwise the
				// spaces are kept in the match, so "az" matches "Banco Azul" but " az" does not.
				if (!TextUtils.isEmpty(uFilter.trim())) {
					List<BancoEntity.Data> filtered = new ArrayList<BancoEntity.Data>();
					for (BancoEntity.Data item : mClone) {
						if (item.descricao.toLowerCase().contains(uFilter))
							filtered.add(item);
					}
					result.values = filtered;
					result.count = filtered.size();
				} else {
					// The snapshot object itself becomes the result, so after publishing, mData
					// and mClone are the same list, and in-place changes through mData then reach
					// the snapshot as well.
					result.values = mClone;
					result.count = mClone.size();
				}

				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.values != null) {
					// Replaces the displayed list reference instead of copying into it. A null
					// result leaves the display unchanged.
					mData = (ArrayList<BancoEntity.Data>) results.values;
					notifyDataSetChanged();
				}
			}

			public CharSequence convertResultToString(Object resultValue) {
				return ((BancoEntity.Data) resultValue).descricao;
			}

		};

		return filter;
	}

	public List<BancoEntity.Data> getData() {
		return mData;
	}

	/**
	 * Refills the displayed list in place and then rebuilds the snapshot from it, so later
	 * filtering searches the new entries.
	 */
	public void setData(List<BancoEntity.Data> data) {
		mData.clear();
		mData.addAll(data);
		mClone = (List<BancoEntity.Data>) ((ArrayList<BancoEntity.Data>) mData).clone();
	}

	/**
	 * Matches the description exactly, ignoring case and surrounding spaces, among the entries
	 * currently displayed. For example, " banco azul " finds "Banco Azul".
	 */
	public BancoEntity.Data getItem(String titulo) {
		for (BancoEntity.Data item : mData) {
			if (item.descricao.toUpperCase().trim().equals(titulo.toUpperCase().trim())) {
				return item;
			}
		}
		return null;
	}

	public void updateClone(int tag, boolean possuiDependente) {
		BancoEntity.Data data = mClone.get(tag);
		if (data != null)
			mClone.set(tag, data);
	}

	/**
	 * Resets the display to a fresh copy of the full snapshot, which drops any active filter, and
	 * then redraws.
	 */
	public void clearCheckBox() {
		for (int i = 0; i < mClone.size(); i++)
			updateClone(i, false);
		mData = (List<BancoEntity.Data>) ((ArrayList<BancoEntity.Data>) mClone).clone();
		notifyDataSetChanged();
	}

	/**
	 * Empties the displayed list in place. When it is the same object as the snapshot, the
	 * snapshot is emptied too.
	 */
	public void clearData() {
		if (mData != null) {
			mData.clear();
			notifyDataSetChanged();
		}
	}
}
