/*
 * Supplies grid cells for a list of GaleriaFoto items. Each cell is inflated from
 * ly_item_listagem_galeria_foto once and then reused. Its image view is loaded through AQuery from
 * a resized link built from the CMS base URL, the photo URL and 96dp converted to pixels, and the
 * progress view is shown while the load runs.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.noticia.GaleriaFoto;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

import java.util.List;

public class GaleriaFotoAdapter extends ArrayAdapter<GaleriaFoto> {

	private CustomizacaoCliente customizacaoCliente;

	public GaleriaFotoAdapter(Context context, List<GaleriaFoto> objects) {
		// The resource id -1 is never used, because getView inflates its own layout instead of
		// relying on ArrayAdapter's default view creation.
		super(context, -1, objects);
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
        	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	convertView = inflater.inflate(R.layout.ly_item_listagem_galeria_foto, null);
        }

        GaleriaFoto galeria = getItem(position);

        // A new AQuery is bound to the recycled cell on each call, so R.id.image and R.id.progress
        // resolve inside this cell only.
        AQuery aQuery = new AQuery(convertView);
        
         //Precisa de resize; sem cache em memoria, apenas em arquivo
        String linkResize = ImageHelper.getLinkResize( customizacaoCliente.getUrlBaseCMS(),  galeria.getUrl(), AndroidUtils.pxFromDp(getContext(), 96));
           
        aQuery.id(R.id.image)
        		.progress(R.id.progress)
        			.image(linkResize, false, true);
		
		return convertView;
	}

}
