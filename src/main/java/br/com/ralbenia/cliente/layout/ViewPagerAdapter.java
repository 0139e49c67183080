package br.com.ralbenia.cliente.layout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Essa classe é utilizada quando se tem uma ViewPager onde seus fragmentos se mantêm na memória.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tracks only fragments currently instantiated, keyed by position, so destroyed pages return
     * null.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns no fragment and reports zero pages; subclasses must override both for the pager to
     * show anything.
     */
    @Override
    public Fragment getItem(int position){
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass tears the fragment down, so lookups never return a
        // fragment being destroyed.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Obtém o fragmento atual da ViewPager.
     * @param position o número do índice do fragmento.
     * @return Fragment ou null se não há fragmento para aquele índice.
     */
    public Fragment getRegisteredFragment(int position){
        return registeredFragments.get(position);
    }

    /**
     * Retorna o índice do layout.
     * @return int
     */
    public int getDefaultView(){
        return 0;
    }
}
