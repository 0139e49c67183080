/*
 * Shows a news item's photo gallery in a grid. The activity hands its intent extras to
 * GaleriaFrag, which reads the NoticiaTO under "noticiaParamTO" and fills the grid with
 * GaleriaFotoAdapter. On a tap it opens GaleriaFotosZoomActivity with the same NoticiaTO plus the
 * tapped index under "positionItem".
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.to.NoticiaTO;
import br.com.lannevio.util.AnalyticsHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

public class GaleriaFotosActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {

		Fragment fragment = new GaleriaFrag();
		// The caller must put a NoticiaTO under "noticiaParamTO" in the intent extras, since the
		// fragment reads it from these arguments and casts it without checking.
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

	@Override
	public String getActivityTitle() {
		return getString(R.string.galeria);
	}

	public static class GaleriaFrag extends Fragment {

		private NoticiaTO noticiaTO;
		private AnalyticsHelper analyticsHelper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			analyticsHelper = new AnalyticsHelper(getActivity());
			analyticsHelper.trackScreen(R.string.galeria);
			// Passing null as parent means the layout is not attached here; the returned view is
			// attached by the fragment machinery.
			View view = inflater.inflate(R.layout.ly_galeria_fotos, null, false);
			noticiaTO = (NoticiaTO) getArguments().get("noticiaParamTO");
			new AQuery(view).id(R.id.gridview)
			.adapter(new GaleriaFotoAdapter(getActivity(), noticiaTO.getGaleriaFotos()))
			.itemClicked(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent galeriaZoom = new Intent(getActivity(),GaleriaFotosZoomActivity.class);
						galeriaZoom.putExtra("noticiaParamTO", noticiaTO);
						// The zoom screen reads this index through GaleriaFragZoom.PARAM_POSITION,
						// which holds the same key, to open on the tapped photo.
						galeriaZoom.putExtra("positionItem",position);
						startActivity(galeriaZoom);

					}
				});

			return view;
		}

	}


}
