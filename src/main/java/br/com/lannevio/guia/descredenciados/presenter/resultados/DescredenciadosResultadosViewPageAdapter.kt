/*
 * Builds the three result pages up front. Each page is a DescredenciadosResultadosFragment that
 * gets the same filters and its own index as "tipo". The presenter reads that index: 0 shows all
 * entries, 1 shows those with a substitute, and 2 shows those without one. The titles follow the
 * same order.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.ListFragment

import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO

class DescredenciadosResultadosViewPageAdapter(fragmentManager: FragmentManager, filtros: FiltrosTO?) :
	FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	private var fragments : ArrayList<ListFragment> = arrayListOf()

	init {
		for (i in 0..2) {
			val fragment = DescredenciadosResultadosFragment()
			fragment.arguments = Bundle()
			fragment.arguments?.putSerializable("filtros", filtros)
			fragment.arguments?.putInt("tipo", i)
			this.fragments.add(fragment)
		}
	}

	/**
	 * Returns the prebuilt instance. A position outside 0..2 throws an index error.
	 */
	override fun getItem(position: Int): Fragment {
		return this.fragments[position]
	}

	override fun getPageTitle(position: Int): CharSequence {
		return when (position) {
			0 -> "Todos"
			1 -> "Substituições"
			2 -> "Descredenciados"
			else -> ""
		}
	}

	override fun getCount(): Int {
		// Must equal the number of fragments created in init.
		return 3
	}
}
