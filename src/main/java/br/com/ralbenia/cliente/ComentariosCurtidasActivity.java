/*
 * Shows one news item's comments and likes as two swipeable tabs. onCreate reads the news object
 * passed in the intent and sends the user to sign-out if the login check fails. Otherwise it wires
 * a ViewPager to the inner adapter and attaches the tab strip to that pager. The inner adapter
 * builds both tab fragments from the same news object and labels each tab with the matching count
 * taken from it, so mNoticia must be set before the adapter is attached.
 */
package br.com.ralbenia.cliente;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.ralbenia.cliente.entity.NoticiaEntity;
import br.com.ralbenia.cliente.fragment.ComentariosFragment;
import br.com.ralbenia.cliente.fragment.CurtidasFragment;
import br.com.ralbenia.cliente.fragment.NavigationDrawerFragment;
import br.com.ralbenia.cliente.helper.ProgressAppCompatActivity;
import br.com.ralbenia.cliente.layout.ViewPagerAdapter;

import com.hold1.pagertabsindicator.PagerTabsIndicator;

import java.util.List;

@SuppressWarnings("all")
public class ComentariosCurtidasActivity extends ProgressAppCompatActivity {

    /**
     * Page positions shared by getItem and getPageTitle, so the tab order is comments first and
     * likes second.
     */
    private static final int VIEW_PAGER_COMENTARIOS = 0;
    private static final int VIEW_PAGER_CURTIDAS = 1;
    private ViewPager mViewPager;
    private PagerTabsIndicator mTabs;
    private ComentariosCurtidasPagerAdapter mPagerAdapter;
    private NoticiaEntity.Data mNoticia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios_curtidas, "");
        // Read before the login check, so it is set even when the screen then goes to sign-out.
        mNoticia = (NoticiaEntity.Data) getIntent().getSerializableExtra("Noticia");
        if (!mGlobals.validaLogin()) {
            NavigationDrawerFragment.onClickSair(mGlobals, this, true);
            return;
        }
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabs = (PagerTabsIndicator) findViewById(R.id.tabs);

        mPagerAdapter = new ComentariosCurtidasPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // There are only two pages, so a limit of 2 keeps both fragments alive and swiping back
        // does not rebuild the other tab.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setViewPager(mViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    private String getCurtidas(List<NoticiaEntity.Data.Curtidas> curtidas) {
        // Builds a suffix such as " (3)" for three likes, and an empty string for a null or empty
        // list, so the tab then shows only its label.
        return curtidas != null && curtidas.size() > 0 ? " (" + curtidas.size()+ ")" : "";
    }

    private String getComentarios(List<NoticiaEntity.Data.Comentarios> comentarios) {
        return comentarios != null && comentarios.size() > 0 ? " (" + comentarios.size()+ ")" : "";
    }

    public class ComentariosCurtidasPagerAdapter extends ViewPagerAdapter {

        public ComentariosCurtidasPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_PAGER_COMENTARIOS:
                    return ComentariosFragment.newInstance(mNoticia);
                case VIEW_PAGER_CURTIDAS:
                    return CurtidasFragment.newInstance(mNoticia);
            }
            // Not reached while getCount returns 2.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case VIEW_PAGER_COMENTARIOS:
                    title = getString(R.string.comentarios);
                    // The label plus the count, so five comments give the comments label followed
                    // by " (5)".
                    title += getComentarios(mNoticia.comentarios);
                    return title;
                case VIEW_PAGER_CURTIDAS:
                    title = getString(R.string.curtidas);
                    title += getCurtidas(mNoticia.curtidas);
                    return title;
            }
            return title;
        }
    }
}
