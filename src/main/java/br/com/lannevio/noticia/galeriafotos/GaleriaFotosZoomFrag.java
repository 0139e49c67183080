/*
 * Shows one gallery photo full screen with its caption. The GaleriaFoto comes from the
 * "paramGaleriaFoto" argument, and its image is fetched through AQuery from a resized link sized
 * from the display. Once the bitmap arrives, the zoom of the TouchImageView is set to 1.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.noticia.GaleriaFoto;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.lannevio.util.widget.TouchImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.solusappv2.R;

public class GaleriaFotosZoomFrag extends Fragment{

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
		view = inflater.inflate(R.layout.ly_image_zoom, null, false);

		AQuery aquery = new AQuery(view);

		GaleriaFoto galeria = (GaleriaFoto) getArguments().getSerializable("paramGaleriaFoto");

		String linkResize = ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(),
				galeria.getUrl(), AndroidUtils.getDisplayLengthInPixels(getActivity())[1]);

		aquery.id(R.id.image)
			.progress(R.id.progress)
			.image(linkResize,true,true,0,0, new BitmapAjaxCallback(){
					@Override
					protected void callback(String url, ImageView iv, Bitmap para, AjaxStatus status) {

						// super.callback places the bitmap on the view first, so the zoom set
						// afterward applies to the loaded image; the view with id image must be a
						// TouchImageView or the cast throws.
						super.callback(url, iv, para, status);

						((TouchImageView) view.findViewById(R.id.image)).setZoom(1);

					}
				});

		aquery.id(R.id.textview)
			  .text(galeria.getDescricao());

		return view;
	}
}
