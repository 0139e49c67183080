/*
 * Shows the options stored for one origin field in a searchable list and returns the user's pick
 * to the calling activity. Callers start it with the Intent from newInstance. onCreate takes the
 * origin field and item limit from saved state or that Intent, loads the options through
 * SelectOpcaoDAO and hands them to SelectItemAdapter, whose filter follows the search view's text.
 * A tap on an option already marked selected only shows a toast. Any other tap sets RESULT_OK with
 * extras shaped by the item limit, then finishes.
 */
package br.com.lannevio.util.widget.selectitem

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.persistencia.dao.SelectOpcaoDAO
import br.com.lannevio.util.widget.selectitem.adapters.SelectItemAdapter

import com.solusappv2.R

import kotlin.jvm.JvmStatic

class SelectListActivity : AppCompatActivity(),
    SearchView.OnQueryTextListener {

    private val selectItemAdapter : SelectItemAdapter = SelectItemAdapter()
    private val options: ArrayList<ListGeneric> = arrayListOf()

    private lateinit var originField: String
    lateinit var selectOpcaoDAO: SelectOpcaoDAO
    /**
     * Only whether this is above 1 changes the result shape; 1 is used when no value was passed.
     */
    private var maxItens: Int = 1

    companion object {
        const val TITLE_SEARCH = "title_search"
        const val SELECTED_ITENS_EXTRA = "selected_itens_extra"
        const val ORIGIN_FIELD_STATE = "origin_field_state"
        const val MAX_ITENS_STATE = "max_itens_state"

        const val ORIGIN_FIELD = "origin_field"
        const val MAX_ITENS = "max_itens"
        const val QTD_ITENS = "qtd_itens"

        @JvmStatic
        fun newInstance(context: Context, title: String, originField: String, maxItens: Int = 1): Intent {
            val intent = Intent(context, SelectListActivity::class.java)
            intent.putExtra(TITLE_SEARCH, title)
            intent.putExtra(MAX_ITENS, maxItens)
            intent.putExtra(ORIGIN_FIELD, originField)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_list_generic);

        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        setUpRecyclerView(mRecyclerView)
        val supportActionBar = supportActionBar
        supportActionBar?.setTitle("Selecione")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Change the Arrow color in Action Bar
        val upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)
        upArrow?.also {
            it.setColorFilter(ContextCompat.getColor(this, R.color.theme_color), PorterDuff.Mode.SRC_ATOP)
        }
        supportActionBar?.setHomeAsUpIndicator(upArrow)

        // Saved state wins only when it holds the origin key; otherwise the launching Intent's
        // extras are used.
        if (savedInstanceState != null && savedInstanceState.containsKey(ORIGIN_FIELD_STATE)) {
            originField = savedInstanceState.getString(ORIGIN_FIELD_STATE) ?: ""
            maxItens = savedInstanceState.getInt(MAX_ITENS_STATE, 1)
        } else {
            originField = intent.getStringExtra(ORIGIN_FIELD)
            maxItens = intent.getIntExtra(MAX_ITENS, 1)
        }

        selectOpcaoDAO = SelectOpcaoDAO(this)
        options.clear()
        // Options are queried again for originField on every creation, including after recreation.
        options.addAll(selectOpcaoDAO.getOptionsByOrigin(originField))
        setDataAdapter(options)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The status bar colour is the action bar colour blended 20% toward black.
            // statusBarColor exists only from Lollipop on, hence the version check.
            window.statusBarColor = ColorUtils.blendARGB(
                ContextCompat.getColor(this, R.color.action_bar_background_color),
                Color.BLACK, 0.2f)
        }
    }

    private fun setUpRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = selectItemAdapter
        selectItemAdapter.setOnClickItemListener {
            // Items the adapter marks as already selected cannot be picked again, and the activity
            // stays open.
            if (it.isAlreadySelected) {
                Toast.makeText(this, "Item j\u00e1 selecionado!", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent()
                // With a limit above 1, e.g. 3, the whole ListGeneric is returned as a Parcelable
                // under a literal key. With 1, only its valor is returned, together with the
                // origin field and the limit.
                if (maxItens > 1) { intent.putExtra("extra_selected_item", it) }
                else {
                    intent.putExtra(ORIGIN_FIELD, originField)
                    intent.putExtra(SELECTED_ITENS_EXTRA, it.valor)
                    intent.putExtra(MAX_ITENS, maxItens)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Filtering runs on submit and on every text change, so the list narrows while typing;
     * returning true marks the event handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        selectItemAdapter.filter(query)
        return true
    }

    override fun onQueryTextChange(query: String): Boolean {
        selectItemAdapter.filter(query)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search2, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchViewItem = menu.findItem(R.id.search)
        val searchView = searchViewItem.actionView as SearchView

        // Binds this activity's searchable configuration and routes query text to the two listener
        // methods above.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(this)

        return super.onCreateOptionsMenu(menu)
    }

    private fun setDataAdapter(data: ArrayList<ListGeneric>) {
        selectItemAdapter.setOriginalData(data)
        selectItemAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes without calling setResult, so the caller receives
            // RESULT_CANCELED.
            android.R.id.home -> {
                this.finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Only the two values onCreate needs are saved; the option list is queried again on
        // recreation.
        super.onSaveInstanceState(savedInstanceState)

        val name = originField
        savedInstanceState.putString(ORIGIN_FIELD_STATE, name)
        savedInstanceState.putInt(MAX_ITENS_STATE, maxItens)
    }
}
