/*
 * Filters and groups a list of network entries for display, where section entries split the list
 * into groups. onSortedByAZ cuts the list at each section entry, sorts each group by RedeTO's
 * natural order and passes it through filterRedeList. filterRedeList keeps entries whose name,
 * specialty or address contains the query, and it always keeps section entries.
 */
package br.com.lannevio.guia.resultado

import br.com.lannevio.to.RedeTO
import br.com.tcsistemas.common.string.StringHelper
import java.util.Locale

class RedeSortHelper {
    companion object {
        @JvmStatic
        fun filterRedeList(redes: List<RedeTO>, query: String): List<RedeTO> {
            // The query is only lowercased. An empty query is contained in every string, so every
            // entry is kept.
            val keywordTrim = query.lowercase(Locale.getDefault())
            val result = mutableListOf<RedeTO>()
            for (categoria in redes) {
                val nome = categoria.nome.lowercase(Locale.getDefault())
                // Specialty text reads as "esp (subespec)", so a query can also match the
                // subspecialty in parentheses.
                val subespecialidade =
                    if (StringHelper.isNotBlank(categoria.subespec)) "(${categoria.subespec})" else null
                val especialidade =
                    StringHelper.mergeSeparator(" ", categoria.esp, subespecialidade)
                        .lowercase(Locale.getDefault())
                val endereco = categoria.dsEndereco1.lowercase(Locale.getDefault())
                val enderecoComplemento = categoria.dsEndereco2.lowercase(Locale.getDefault())
                if ((keywordTrim in nome)
                    || (keywordTrim in especialidade)
                    || (keywordTrim in endereco)
                    || (keywordTrim in enderecoComplemento)
                    || (categoria.isSection)
                ) {
                    result.add(categoria)
                }
            }
            return result
        }

        @JvmStatic
        fun onSortedByAZ(originalItens: List<RedeTO>, currentQuery: String): List<RedeTO> {
            val result = mutableListOf<RedeTO>()
            val sortedAZList = mutableListOf<RedeTO>()
            // Items are sorted and filtered group by group; each section item closes the group before it
            for (i in originalItens.indices) {
                val item = originalItens[i]
                // The group is sorted before the section is appended, so the section stays after
                // its own items. For example, [S1, b, a, S2, d, c] becomes [S1, a, b, S2, c, d].
                if (item.isSection) {
                    sortedAZList.sort()
                    sortedAZList.add(originalItens[i])
                    if (sortedAZList.size > 0) {
                        result.addAll(filterRedeList(sortedAZList, currentQuery))
                    }
                    sortedAZList.clear()
                } else {
                    sortedAZList.add(originalItens[i])
                }
            }
            // Items after the last section form a final group that has no section entry of its
            // own.
            sortedAZList.sort()
            result.addAll(filterRedeList(sortedAZList, currentQuery))
            return result
        }
    }
}
