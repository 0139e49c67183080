/*
 * Shows search results as expandable groups, each a DialogExpandableEntity whose children are
 * GuiaMedicoEntity.Data rows. fillLayout builds the child rows for a group on every bind. Tapping
 * a child leaves it as the only selected child across the groups in mData and reports it through
 * ISearchCaller.onClick. getFilter matches groups by descricao against the mClone snapshot, swaps
 * the result into mData and reports the new count through setResultados. Tapping a group row or
 * its arrow shows or hides its children.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.dialog.DialogExpanableSearch;
import br.com.ralbenia.cliente.entity.GuiaMedicoEntity;
import br.com.ralbenia.cliente.helper.Validacao;
import br.com.ralbenia.cliente.layout.TextViewCustom;

import java.util.ArrayList;
import java.util.List;

public class ExpanableSearchRecyclerViewAdapter extends RecyclerView.Adapter<ExpanableSearchRecyclerViewAdapter.ViewHolder> implements Filterable
{
	private LayoutInflater mInflater;
	private List<DialogExpanableSearch.DialogExpandableEntity> mData;
	private Context mContext;
	private ISearchCaller mCaller;
	/**
	 * Snapshot of every group, used as the source for filtering. A filter never shrinks it, and
	 * setData rebuilds it.
	 */
	private List<DialogExpanableSearch.DialogExpandableEntity> mClone;

	public ExpanableSearchRecyclerViewAdapter(Context context, List<DialogExpanableSearch.DialogExpandableEntity> data, ISearchCaller listener)
	{
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.mContext = context;
		this.mCaller = listener;
		// The cast needs data to be an ArrayList. The clone is shallow, so mData and mClone share
		// the same group and child objects, and a selected flag set through one is seen through
		// the other.
		mClone = (List<DialogExpanableSearch.DialogExpandableEntity>) ((ArrayList) mData).clone();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = mInflater.inflate(R.layout.layout_list_expanable_search, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		DialogExpanableSearch.DialogExpandableEntity entity = mData.get(position);


		holder.tv_nome.setTag(entity);
		holder.tv_nome.setText(entity.descricao);

		// Child rows are rebuilt on each bind, so a recycled holder always shows the current
		// group's children and selection state.
		fillLayout(holder.ll_campos, holder.img_expandable, entity.list);


	}

	private void fillLayout(LinearLayout linearLayout, ImageView image, List<GuiaMedicoEntity.Data> list)
	{
		// Recycled holders still hold the previous group's child rows. Without this clear, rows
		// would pile up.
		linearLayout.removeAllViews();

		// Set when any child is selected, which makes the group start expanded.
		boolean algumAberto = false;

		for (int i = 0; i < list.size(); i++)
		{
			View layout = null;
			GuiaMedicoEntity.Data o = list.get(i);
			// Inflated without a parent, so addView below attaches it using the container's
			// default layout params.
			layout = mInflater.inflate(R.layout.layout_list_search, null, false);
			TextView tvNome = (TextView) layout.findViewById(R.id.tv_nome);
			tvNome.setTag(o);
			tvNome.setText(o.nome);

			View imageStatus = layout.findViewById(R.id.view_selecionado);
			imageStatus.setVisibility(o.selecionado ? View.VISIBLE : View.INVISIBLE);
			// mutate in setColorStatus keeps this fill from changing the shared drawable that
			// other views load from the same resource.
			setColorStatus(imageStatus, mContext.getResources().getColor(R.color.color_primary), R.drawable.shape_circle_grey);

			if (o.selecionado){
			    algumAberto = true;
            }

			TextView descricao = (TextView) layout.findViewById(R.id.tv_descricao);
			if (!TextUtils.isEmpty(o.descricao))
			{
				descricao.setText(o.descricao);
				descricao.setVisibility(View.VISIBLE);
			} else
			{
				descricao.setVisibility(View.GONE);

			}

			TextView descricaoAux = (TextView) layout.findViewById(R.id.tv_descricao_aux);
			if (!TextUtils.isEmpty(o.descricaoAux))
			{
				descricaoAux.setText(o.descricaoAux);
				descricaoAux.setVisibility(View.VISIBLE);
			} else
			{
				descricaoAux.setVisibility(View.GONE);

			}

			layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					TextViewCustom cg = (TextViewCustom) v.findViewById(R.id.tv_nome);
					if (cg != null)
					{
						// Clears the flag on every child of the groups now in mData, so the tapped
						// child ends up the only selected one among them.
						for (DialogExpanableSearch.DialogExpandableEntity entity : mData)
						{
							for (GuiaMedicoEntity.Data data : entity.list)
							{
								data.selecionado = false;
							}
						}
						GuiaMedicoEntity.Data data = (GuiaMedicoEntity.Data) cg.getTag();
						data.selecionado = true;
						mCaller.onClick(data);
					}
				}
			});
			// Hides the divider only under the last child. For 3 children, i = 2 gives 2 + 1 == 3,
			// so it is GONE.
			layout.findViewById(R.id.view_divider).setVisibility(i + 1 == list.size() ? View.GONE : View.VISIBLE);
			linearLayout.addView(layout);
		}


		if (!algumAberto){
		    // With no selection, a group still opens when mData holds exactly one group, for
		    // example when a filter leaves a single match.
		    algumAberto = getItemCount() == 1;
        }
        linearLayout.setVisibility(algumAberto ? View.VISIBLE : View.GONE);
		MenuRecyclerViewAdapter.rotateImage(image, algumAberto);

	}

	private void setColorStatus(View view, int cor, int drawable)
	{
		GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(drawable);
		gradientDrawable.mutate();
		gradientDrawable.setColor(cor);
		view.setBackground(gradientDrawable);
	}


	@Override
	public int getItemCount()
	{
		return mData.size();
	}

	public DialogExpanableSearch.DialogExpandableEntity getItem(int id)
	{
		return mData.get(id);
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				if (results.values != null)
				{
					// The value is either a new list or mClone itself, after an empty query. In
					// that second case mData and mClone are the same object until setData
					// re-clones.
					mData = (ArrayList<DialogExpanableSearch.DialogExpandableEntity>) results.values;
					mCaller.setResultados(mData.size());
					notifyDataSetChanged();
				}
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();

				// Only the query is lowercased here. A query of only spaces counts as empty
				// because of trim, while a non-empty query keeps its spaces when matched.
				String enter = constraint == null ? "" : constraint.toString().toLowerCase();

				if (!TextUtils.isEmpty(enter.trim()))
				{
					List<DialogExpanableSearch.DialogExpandableEntity> lista = new ArrayList<DialogExpanableSearch.DialogExpandableEntity>();
					for (DialogExpanableSearch.DialogExpandableEntity data : mClone)
					{
						if (Validacao.contains(data.descricao, enter))
						{
							lista.add(data);
						}
					}
					results.values = lista;
					results.count = lista.size();
				} else
				{
					// An empty query restores the full snapshot.
					results.values = mClone;
					results.count = mClone.size();
				}
				return results;
			}

			@Override
			public CharSequence convertResultToString(Object resultValue)
			{
				return ((DialogExpanableSearch.DialogExpandableEntity) resultValue).descricao;
			}

		};
	}

	public List<DialogExpanableSearch.DialogExpandableEntity> getData()
	{
		return this.mData;
	}

	public void setData(List<DialogExpanableSearch.DialogExpandableEntity> data)
	{
		if (data != null)
		{
			// Refills whichever list mData currently is, then re-clones it so later filters search
			// the new data.
			mData.clear();
			mData.addAll(data);
			mClone = (List<DialogExpanableSearch.DialogExpandableEntity>) ((ArrayList) mData).clone();
			mCaller.setResultados(mData.size());
			notifyDataSetChanged();
		}
	}

	public interface ISearchCaller
	{
		void onClick(GuiaMedicoEntity.Data data);

		void setResultados(int quantidade);
	}


	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextViewCustom tv_nome;
		LinearLayout ll_campos;
		ImageView img_expandable;

		ViewHolder(View itemView)
		{
			super(itemView);
			tv_nome = (TextViewCustom) itemView.findViewById(R.id.tv_nome);
			ll_campos = (LinearLayout) itemView.findViewById(R.id.ll_campos);
			img_expandable = (ImageView) itemView.findViewById(R.id.img_seta);

			// The arrow's tag points back to the row, so its click can find the row's container.
			img_expandable.setTag(itemView);
			img_expandable.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			if (v instanceof  ImageView){
				// Arrow clicks are redirected to the row root, so both click sources search the
				// same subtree.
				v = (View) v.getTag();
			}
			LinearLayout ll_campos = (LinearLayout) v.findViewById(R.id.ll_campos);
			ImageView img_seta = (ImageView) v.findViewById(R.id.img_seta);
			if (ll_campos != null)
			{
				// The toggle is kept only in the view. The next bind recomputes it from the
				// selection in fillLayout.
				ll_campos.setVisibility(ll_campos.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				MenuRecyclerViewAdapter.rotateImage(img_seta, ll_campos.getVisibility() == View.VISIBLE);
			}
		}
	}
}
