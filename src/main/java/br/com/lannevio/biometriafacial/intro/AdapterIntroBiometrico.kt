/*
 * Supplies three intro pages to a ViewPager. Each page is a fragment built from the title, info
 * text and drawable found at the same index in the resources.
 */
package br.com.lannevio.biometriafacial.intro

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.solusappv2.R

class AdapterIntroBiometrico(ctx: Context, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val titlesBiometria: Array<String>
    private val infoBiometria: Array<String>
    private val imagesBiometria: MutableList<Int> = mutableListOf(R.drawable.ic_img_bio1,R.drawable.ic_img_bio2,R.drawable.ic_img_bio3)

    init {
        titlesBiometria = ctx.resources.getStringArray(R.array.section_titles_intro_biometria)
        infoBiometria = ctx.resources.getStringArray(R.array.section_info_intro_biometria)
    }

    override
    /**
     * FragmentStatePagerAdapter calls this only when a page has no saved fragment, and each call
     * creates a new instance.
     */
    fun getItem(position: Int): Fragment {

        return IntroCadastroBiometricoFragment
                .newInstance(titlesBiometria[position], infoBiometria[position], imagesBiometria[position])
    }

    override
    /**
     * The count is fixed, so both string arrays need at least three entries or getItem throws an
     * index error.
     */
    fun getCount(): Int = 3


}
