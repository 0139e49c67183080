/*
 * Builds a grid with one label per FuncionalidadeTP value that reports either a screen class or a
 * starter. The matching values are kept in a parallel list, so a tapped position leads to its
 * functionality. Opening goes through OpenFuncionalidade. A SemPermissaoException shows its own
 * message, or a generic access-denied text, in an alert.
 */
package br.com.lannevio.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OpenFuncionalidade;
import br.com.lannevio.common.SemPermissaoException;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's icons: one per functionality that has a screen or a starter to open, with its
 * label from the configuration; tapping one opens it.
 */
public class DashboardIconesFrag extends FragmentExtended {

	/**
	 * Runs parallel to the labels list built in onCreateView, with index i of each matching the
	 * other.
	 */
	private final List<FuncionalidadeTP> funcionalidades = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ly_dashboard_icones, container, false);

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
		List<String> labels = new ArrayList<>();
		// Cleared first because onCreateView can run again on the same instance, for example when
		// the fragment returns from the back stack. Otherwise old entries would stay at the front
		// while the new labels start from empty, and taps would open the wrong functionality.
		funcionalidades.clear();
		for (FuncionalidadeTP funcionalidadeTP : FuncionalidadeTP.values()) {
			// Enum order sets the grid order. A value with neither a screen class nor a starter
			// gets no icon.
			if (funcionalidadeTP.getFuncionalidadeClazz(getContext()) != null || funcionalidadeTP.getInicializadorFuncionalidade() != null) {
				funcionalidades.add(funcionalidadeTP);
				labels.add(customizacaoCliente.getLabelDashboard(funcionalidadeTP));
			}
		}

		GridView gridView = view.findViewById(R.id.gridview_icones);
		gridView.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.ly_item_dashboard_icone, R.id.textview_icone, labels));
		gridView.setOnItemClickListener((parent, v, position, id) -> abre(funcionalidades.get(position)));

		return view;
	}

	private void abre(FuncionalidadeTP funcionalidadeTP) {
		try {
			new OpenFuncionalidade(funcionalidadeTP).abre(requireActivity());
		} catch (SemPermissaoException e) {
			// A blank exception message falls back to the generic access-denied string.
			AlertAndroid.showCriticaDialog(requireContext(), StringHelper.isNotBlank(e.getMessage())
					? e.getMessage() : getString(R.string.acesso_negado));
		}
	}
}
