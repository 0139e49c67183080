/*
 * Fills each grid cell with a CarteirinhaLayoutTO's thumbnail, plan name and operator name. It
 * reuses the recycled view when there is one. The thumbnail is loaded through AQuery from the
 * client's base URL joined to the item's thumbnail path. When the item has no thumbnail path, both
 * the image and its progress view are hidden.
 */
package br.com.lannevio.carteirinha;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

import java.util.List;

public class CarteirinhaLayoutAdapter extends ArrayAdapter<CarteirinhaLayoutTO> {

    private final CustomizacaoCliente customizacaoCliente;

    public CarteirinhaLayoutAdapter(Context context, List<CarteirinhaLayoutTO> listaCartoes) {
        // The resource id is -1 because getView is overridden and inflates its own layout, so the
        // base class never builds item views from a resource.
        super(context, -1, listaCartoes);
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_carteirinha_layout, null);
        }
        CarteirinhaLayoutTO cartao = getItem(position);
        AQuery aq = new AQuery(convertView);

        if (StringHelper.isNotBlank(cartao.getImagemMiniatura())) {
            // The URL is plain concatenation: base URL plus thumbnail path, with no separator
            // added. The progress view is shown while loading. Memory caching is off and file
            // caching is on.
            aq.id(R.id.imageview).progress(R.id.progress).image(customizacaoCliente.getUrlBaseCarteirinha() + cartao.getImagemMiniatura(), false, true);
        } else {
            aq.id(R.id.progress).visibility(View.GONE);
            aq.id(R.id.imageview).progress(R.id.progress).visibility(View.GONE);
        }

        aq.id(R.id.textview_plano).text(cartao.getNomePlano());
        aq.id(R.id.textview_operadora).text(cartao.getNomeOperadora());

        return convertView;
    }
}
