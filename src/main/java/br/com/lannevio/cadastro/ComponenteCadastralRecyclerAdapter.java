/*
 * Two view types, header and item, choose the layout from isHeader; binding fills the label and,
 * where the layout has a value view, the value or a dash. Click targets depend on position alone,
 * not on the row's type.
 */
package br.com.lannevio.cadastro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.util.AlertAndroid;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;

import java.util.List;

/**
 * Shows the registration component's rows: headers, and label/value rows. The first row opens the
 * attachment (setOpenAnexo) and the last one the operator's contacts.
 */
public class ComponenteCadastralRecyclerAdapter extends RecyclerView.Adapter<ComponenteCadastralRecyclerAdapter.ViewHolder> {

	private static final int TIPO_HEADER = 0;
	private static final int TIPO_ITEM = 1;

	private final Activity activity;
	private final List<ItemComponenteCadastral> list;
	/**
	 * Null until setOpenAnexo is called; rows bound before that keep a null listener until they
	 * are bound again.
	 */
	private View.OnClickListener openAnexo;

	public ComponenteCadastralRecyclerAdapter(Activity activity, List<ItemComponenteCadastral> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setOpenAnexo(View.OnClickListener openAnexo) {
		this.openAnexo = openAnexo;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).isHeader() ? TIPO_HEADER : TIPO_ITEM;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		int layout = viewType == TIPO_HEADER ? R.layout.ly_item_componente_cadastral_header : R.layout.ly_item_componente_cadastral;
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ItemComponenteCadastral item = list.get(position);
		holder.label.setText(item.getLabel());
		// Null when the inflated layout has no textview_valor view; a value that
		// StringHelper.isNotBlank rejects shows as "-".
		if (holder.valor != null) {
			holder.valor.setText(StringHelper.isNotBlank(item.getValor()) ? item.getValor() : "-");
		}

		// With a single row, position 0 is also the last one, and it takes the attachment
		// listener, not the contacts one.
		if (position == 0) {
			holder.itemView.setOnClickListener(openAnexo);
		} else if (position == list.size() - 1) {
			holder.itemView.setOnClickListener(v -> abreContatos());
		} else {
			// Cleared because a recycled holder may still carry the first or last row's listener;
			// setClickable(false) comes after, since setOnClickListener marks the view clickable
			// even for null.
			holder.itemView.setOnClickListener(null);
			holder.itemView.setClickable(false);
		}
	}

	private void abreContatos() {
		try {
			new OpenFuncionalidade(FuncionalidadeTP.CONTATOS).abre(activity);
		} catch (SemPermissaoException e) {
			// Shows the exception's message when StringHelper.isNotBlank accepts it, otherwise the
			// acesso_negado string.
			AlertAndroid.showCriticaDialog(activity, StringHelper.isNotBlank(e.getMessage())
					? e.getMessage() : activity.getString(R.string.acesso_negado));
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		final TextView label;
		final TextView valor;

		ViewHolder(View itemView) {
			super(itemView);
			label = itemView.findViewById(R.id.textview_label);
			valor = itemView.findViewById(R.id.textview_valor);
		}
	}
}
