/*
 * Shows a list of CarrosselTO as swipeable pages, one PaginaFrag per item, which the pager builds
 * on demand from the adapter's list. Each page gets its item only through fragment arguments, so
 * it still has the item when the system recreates the fragment. A tap looks up the
 * FuncionalidadeTP whose code matches the item's functionality id and hands it to
 * OpenFuncionalidade. A refused access becomes a critical dialog.
 */
package br.com.lannevio.carrossel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.util.AlertAndroid;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.solusappv2.R;

import java.util.List;

/**
 * The carousel's pages: each shows its image and, tapped, opens its functionality.
 */
public class CarrouselFuncionalidadeAdapter extends FragmentStatePagerAdapter {

	private final List<CarrosselTO> lista;

	public CarrouselFuncionalidadeAdapter(List<CarrosselTO> lista, FragmentManager fm) {
		// Only the visible page is resumed. The pages beside it stay started, so they reach
		// onResume only when they become current.
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.lista = lista;
	}

	@NonNull
	@Override
	public Fragment getItem(int position) {
		return PaginaFrag.newInstance(lista.get(position));
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	public static class PaginaFrag extends Fragment {

		static PaginaFrag newInstance(CarrosselTO carrosselTO) {
			PaginaFrag frag = new PaginaFrag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("carrosselTO", carrosselTO);
			frag.setArguments(bundle);
			return frag;
		}

		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ly_item_carrossel, container, false);
			CarrosselTO carrosselTO = (CarrosselTO) requireArguments().getSerializable("carrosselTO");

			new AQuery(view).id(R.id.imageview_carrossel).image(carrosselTO.getImagem());
			view.setOnClickListener(v -> abre(carrosselTO.getIdFuncionalidade()));
			return view;
		}

		private void abre(String idFuncionalidade) {
			for (FuncionalidadeTP funcionalidadeTP : FuncionalidadeTP.values()) {
				// Codes are compared as text: an id of "4" matches code 4, while " 4" or an
				// unknown id matches nothing, and the tap then does nothing.
				if (String.valueOf(funcionalidadeTP.getCodigo()).equals(idFuncionalidade)) {
					try {
						new OpenFuncionalidade(funcionalidadeTP).abre(requireActivity());
					} catch (SemPermissaoException e) {
						// A blank message from the access rule falls back to the generic access
						// denied text.
						AlertAndroid.showCriticaDialog(requireContext(), StringHelper.isNotBlank(e.getMessage())
								? e.getMessage() : getString(R.string.acesso_negado));
					}
					return;
				}
			}
		}
	}
}
