/*
 * Pages through a news item's photos one at a time. GaleriaFragZoom reads the NoticiaTO and the
 * start index from the intent extras and feeds the photo list to a GaleriaFotoZoomAdapter on a
 * ViewPager. It then jumps to the start index and keeps the action bar title equal to the
 * adapter's page title for whichever page is selected.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.to.NoticiaTO;
import br.com.lannevio.util.AnalyticsHelper;

import com.solusappv2.R;

public class GaleriaFotosZoomActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {

		Fragment fragment = new GaleriaFragZoom();
		fragment.setArguments(getIntent().getExtras());

		return fragment;
	}

	@Override
	public String getActivityTitle() {

		return getString(R.string.galeria);
	}

	public static class GaleriaFragZoom extends Fragment {

		private NoticiaTO noticiaTO;
		/**
		 * GaleriaFrag uses this same key for the tapped index, so the two sides must change
		 * together.
		 */
		public static final String PARAM_POSITION = "positionItem";
		private FragmentStatePagerAdapter adapter;


		private AnalyticsHelper analyticsHelper;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ly_tab, null);

			analyticsHelper = new AnalyticsHelper(getActivity());
			analyticsHelper.trackScreen("Galeria Zoom");

			final ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			supportActionBar.setDisplayShowHomeEnabled(false);

			final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);

			noticiaTO = (NoticiaTO) getArguments().getSerializable("noticiaParamTO");

			// getInt returns 0 when the key is absent, in which case the pager opens on the first
			// photo.
			int position = getArguments().getInt(PARAM_POSITION);

			// The child fragment manager is used because the pages are fragments nested inside
			// this fragment.
			adapter = new GaleriaFotoZoomAdapter(getActivity(), getChildFragmentManager(), noticiaTO.getGaleriaFotos());
			pager.setAdapter(adapter);

			pager.setCurrentItem(position);

			// The title is set by hand here because setCurrentItem runs before the listener below
			// is registered, so onPageSelected does not fire for the starting page.
			supportActionBar.setTitle(adapter.getPageTitle(position));

			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					supportActionBar.setTitle(adapter.getPageTitle(position));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {


				}
			});

			return view;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
