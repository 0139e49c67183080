/*
 * Shows a flat list of SelecionarUsuarioTO entries in a RecyclerView with two row kinds: header
 * rows for entries whose isTitle is true, and member rows for the rest. getItemViewType maps each
 * entry's flag to a view type. onCreateViewHolder inflates the matching layout and holder for that
 * type. onBindViewHolder asks for the type again, casts the holder and fills its text. Tapping a
 * member row opens CartaoVirtualActivity with that entry.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.cartaovirtual.cartao.CartaoVirtualActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO

import com.solusappv2.R

class SelecionarUsuarioListAdapter(
    private val context: Context,
    private val selecionarUsuarioList: List<SelecionarUsuarioTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the only two types getItemViewType returns, and onCreateViewHolder builds a body
     * row for any type other than ITEM_TITLE.
     */
    companion object {
        private const val ITEM_TITLE: Int = 1
        private const val ITEM_BODY: Int = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            ITEM_TITLE -> getTitleView(parent, inflater)
            else -> getBodyView(parent, inflater)
        }
    }

    override fun getItemCount(): Int = selecionarUsuarioList.size

    /**
     * isTitle is a non-null Boolean, so false gives ITEM_BODY and true reaches the else branch and
     * gives ITEM_TITLE.
     */
    override fun getItemViewType(position: Int): Int {
        val selecionarUsuario = selecionarUsuarioList[position]
        return when(selecionarUsuario.isTitle) {
            false -> ITEM_BODY
            else -> ITEM_TITLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val selecionarUsuario = selecionarUsuarioList[position]
        // The type comes from the same getItemViewType that drove onCreateViewHolder, so the cast
        // below matches the holder built for this position; if the two ever disagreed the cast
        // would throw ClassCastException.
        when(getItemViewType(position)) {
            ITEM_BODY -> {
                val bodyHolder = viewHolder as BodyHolder

                bodyHolder.titleItemGroup.text = selecionarUsuario.grupoFamilia?.nome
                // info yields "Titular" only when isTitular is true; false, a null isTitular or a
                // null grupoFamilia all show "Dependente".
                bodyHolder.subtitleItemGroup.text = selecionarUsuario.info(selecionarUsuario.grupoFamilia?.isTitular)

                // The listener is set again on every bind, so a recycled holder opens the entry
                // now at its position and not an earlier one.
                bodyHolder.itemView.setOnClickListener {
                    CartaoVirtualActivity.open(context, selecionarUsuario)
                }
            }

            ITEM_TITLE -> {
                val titleHolder = viewHolder as TitleHolder

                titleHolder.titleHeaderGroup.text = selecionarUsuario.grupoFamilia?.plano
                // Visibility is set in both branches so a recycled header never keeps an old
                // contract line; for example nrContrato 123 shows "CONTRATO: 123", while null
                // hides the subtitle with GONE.
                if (selecionarUsuario.grupoFamilia?.nrContrato != null) {
                    titleHolder.subtitleHeaderGroup.visibility = View.VISIBLE
                    titleHolder.subtitleHeaderGroup.text = "CONTRATO: ${selecionarUsuario.grupoFamilia?.nrContrato}"
                } else {
                    titleHolder.subtitleHeaderGroup.visibility = View.GONE
                }
            }
        }
    }

    private fun getTitleView(parent: ViewGroup, inflater: LayoutInflater): TitleHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        val view = inflater.inflate(R.layout.ly_header_group_recycler, parent, false)
        return TitleHolder(view)
    }

    private fun getBodyView(parent: ViewGroup, inflater: LayoutInflater): BodyHolder {
        val view = inflater.inflate(R.layout.ly_content_group, parent, false)
        return BodyHolder(view)
    }

    inner class BodyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleItemGroup = itemView.findViewById<TextView>(R.id.title_item_group)
        internal val subtitleItemGroup = itemView.findViewById<TextView>(R.id.subtitle_item_group)
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleHeaderGroup = itemView.findViewById<TextView>(R.id.title_header_group)
        internal val subtitleHeaderGroup = itemView.findViewById<TextView>(R.id.subtitle_header_group)
    }
}
