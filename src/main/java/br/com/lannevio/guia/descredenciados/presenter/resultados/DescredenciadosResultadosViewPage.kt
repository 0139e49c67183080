/*
 * Hosts the results as swipeable pages and mirrors them as action-bar tabs. Once the view exists,
 * it passes the "filtros" argument to a pager adapter and switches the host activity's action bar
 * to tab navigation. It then adds one tab per adapter page, titled with that page's title. Tabs
 * and pages stay linked both ways: picking a tab moves the pager to the same index, and swiping a
 * page selects the tab at that index. The pager is looked up again from the fragment's view each
 * time it is needed.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO

import com.solusappv2.R

class DescredenciadosResultadosViewPage : FragmentExtended() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.ly_tab, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val params : FiltrosTO? = this.arguments?.getSerializable("filtros") as? FiltrosTO
		// The adapter must be set here, before the page count is read below.
		this.requireView().findViewById<ViewPager>(com.saude.mobile.R.id.pager).adapter = DescredenciadosResultadosViewPageAdapter(this.childFragmentManager, params)

		// The cast fails if the host is not an AppCompatActivity. If it has no action bar, no tabs
		// are added but the pager still works.
		val actionBar : ActionBar? = (this.activity as AppCompatActivity).supportActionBar

		actionBar?.navigationMode = ActionBar.NAVIGATION_MODE_TABS

		val tabListener = object : ActionBar.TabListener {
			override fun onTabReselected(arg0: ActionBar.Tab, arg1: FragmentTransaction) {}
			override fun onTabUnselected(arg0: ActionBar.Tab, arg1: FragmentTransaction) {}
			// Tab positions match page indexes because the tabs are added in adapter order.
			override fun onTabSelected(tab: ActionBar.Tab, ft: FragmentTransaction) {
				(this@DescredenciadosResultadosViewPage.requireView().findViewById<ViewPager>(com.saude.mobile.R.id.pager)).setCurrentItem(tab.position)
			}
		}

		// Keeps the selected tab in sync with the swiped page
		this@DescredenciadosResultadosViewPage.requireView().findViewById<ViewPager>(com.saude.mobile.R.id.pager).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
			override fun onPageSelected(position: Int) {
				actionBar?.setSelectedNavigationItem(position)
			}
		})

		// The adapter was set above, so it is not null here. With the current adapter, count is 3.
		val count = (this@DescredenciadosResultadosViewPage.requireView().findViewById<ViewPager>(com.saude.mobile.R.id.pager).adapter)!!.count
		for (i in 0 until count) {
			actionBar?.addTab(actionBar.newTab().setText((this@DescredenciadosResultadosViewPage.requireView().findViewById<ViewPager>(com.saude.mobile.R.id.pager).adapter)?.getPageTitle(i)).setTabListener(tabListener))
		}
	}
}
