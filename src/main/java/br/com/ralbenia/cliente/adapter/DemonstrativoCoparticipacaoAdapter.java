/*
 * Feeds a PinnedSectionListView with the rows of a coparticipation statement, all built from one
 * reused layout. Rows with type 1 are category headers, which the list keeps pinned at the top
 * while scrolling. Any other row shows a subtotal card when total is non-empty. Otherwise it shows
 * a detail card with the formatted value and one inflated label/description pair per entry in
 * detalhes. getView caches the views in a RecordHolder tag and toggles which sections are visible.
 */
package br.com.ralbenia.cliente.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.CoparticipacaoEntity;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class DemonstrativoCoparticipacaoAdapter extends ArrayAdapter<CoparticipacaoEntity.Data.Itens> implements PinnedSectionListView.PinnedSectionListAdapter{

  /**
   * This is the same list that is given to the ArrayAdapter superclass, so setData's in-place
   * edits keep both views of the data consistent.
   */
  private List<CoparticipacaoEntity.Data.Itens> mData;
  private LayoutInflater mInflater;
  protected Context mContext;

  public DemonstrativoCoparticipacaoAdapter(Context context, List<CoparticipacaoEntity.Data.Itens> lista) {
    super(context, R.layout.layout_list_irpf, lista);
    this.mData = lista;
    this.mContext = context;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public CoparticipacaoEntity.Data.Itens getItem(int position) {
    if (mData != null) {
      return mData.get(position);
    }
    return null;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // getItem returns null only when mData is null.
    CoparticipacaoEntity.Data.Itens irpf = getItem(position);
    RecordHolder holder;

    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.layout_list_irpf, parent, false);

      holder = new RecordHolder();

      //irpf-categoria
      holder.rl_categoria = convertView.findViewById(R.id.rl_categoria);
      holder.categoria = convertView.findViewById(R.id.txt_categoria);

      //irpf-campos
      holder.rl_campos = convertView.findViewById(R.id.rl_campos);
      holder.ll_itens = convertView.findViewById(R.id.ll_itens);
      holder.label_valor = convertView.findViewById(R.id.txt_label_valor);
      holder.valor = convertView.findViewById(R.id.txt_valor);
      holder.ll_total = convertView.findViewById(R.id.ll_total);
      holder.total = convertView.findViewById(R.id.txt_total);
      holder.card = convertView.findViewById(R.id.card);
      holder.subtotal = convertView.findViewById(R.id.txt_subtotal);
      holder.card_subtotal = convertView.findViewById(R.id.card_subtotal);

      convertView.setTag(holder);
    } else {
      holder = (RecordHolder) convertView.getTag();
    }

    // tipo 1 = cabeçalho de categoria
    if (irpf.type == 1) {

      // A header with a null or empty categoria skips every visibility change and keeps whatever
      // the recycled view last showed.
      if (irpf.categoria != null && !irpf.categoria.isEmpty()) {
        holder.rl_campos.setVisibility(View.GONE);
        holder.ll_total.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);
        holder.card_subtotal.setVisibility(View.GONE);
        holder.rl_categoria.setVisibility(View.VISIBLE);
        holder.categoria.setText(irpf.categoria);
      }
    } else {
      // A non-empty total turns the row into a subtotal-only card.
      if (!TextUtils.isEmpty(irpf.total)) {
        holder.rl_categoria.setVisibility(View.GONE);
        holder.rl_campos.setVisibility(View.GONE);
        holder.ll_total.setVisibility(View.GONE);
        holder.card.setVisibility(View.GONE);

        holder.card_subtotal.setVisibility(View.VISIBLE);
        holder.subtotal.setText(irpf.total);
      } else {
        // The detail children are rebuilt on every bind, because a recycled view still holds the
        // previous row's children.
        irpfItens(holder.ll_itens, irpf.detalhes);

        holder.rl_categoria.setVisibility(View.GONE);
        holder.ll_total.setVisibility(View.GONE);
        holder.card_subtotal.setVisibility(View.GONE);

        if (irpf.detalhes != null && irpf.detalhes.size() > 0)
          holder.ll_itens.setVisibility(View.VISIBLE);
        else
          holder.ll_itens.setVisibility(View.GONE);

        holder.rl_campos.setVisibility(View.VISIBLE);
        holder.card.setVisibility(View.VISIBLE);
        // label_valor and total are looked up but never written here, and ll_total stays hidden in
        // every branch that sets visibilities.
        holder.valor.setText(irpf.valorFormatado);
      }
    }

    return convertView;
  }

  /**
   * Existing children are removed first, so a null list leaves the container empty.
   */
  private void irpfItens(LinearLayout v, List<CoparticipacaoEntity.Data.Itens.Detalhes> itens) {
    v.removeAllViews();
    if (itens == null) {
      return;
    }
    for (CoparticipacaoEntity.Data.Itens.Detalhes item : itens) {
      // Inflating with a null parent means the XML root's layout_* attributes are not applied to
      // the added view.
      View view = mInflater.inflate(R.layout.layout_list_irpf_item, null, false);
      TextView txt_label = view.findViewById(R.id.txt_label);
      TextView txt_descricao = view.findViewById(R.id.txt_descricao);

      txt_label.setText(item.Titulo);
      txt_descricao.setText(item.Campo);
      v.addView(view);
    }

  }

  @Override
  public int getViewTypeCount() {
    // ListView expects every item view type to fall between 0 and this count minus one, so type
    // must be 0 or 1.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return getItem(position).type;
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    // Only category headers (type 1) stay pinned.
    return viewType == 1;
  }

  /**
   * Cached as the row view's tag so that recycled views skip the findViewById lookups.
   */
  static class RecordHolder {
    public TextView subtotal;
    public CardView card_subtotal;
    //caso categoria
    public TextView categoria;

    //caso dados
    public LinearLayout ll_itens;
    public TextView label_valor;
    public TextView valor;
    public LinearLayout ll_total;
    public TextView total;

    //principal
    public RelativeLayout rl_categoria;
    public RelativeLayout rl_campos;
    public CardView card;

  }

  /**
   * A null list is ignored. Otherwise the contents of the shared list are replaced in place and
   * the list is redrawn.
   */
  public void setData(List<CoparticipacaoEntity.Data.Itens> list) {
    if (list == null) {
      return;
    }
    mData.clear();
    mData.addAll(list);
    notifyDataSetChanged();
  }
}
