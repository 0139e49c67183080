/*
 * Bolds the first case-insensitive occurrence of a query in a text and returns a SpannableString
 * copy, or the unchanged text when nothing matches. A private linear scan finds the start index,
 * and the public method only uses its default character mode.
 */
package br.com.lannevio.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan

class SearchHighlightHelper {

    companion object {


        private fun indexOfQuery(text: CharSequence?, query: CharSequence?, searchMode: SearchMode = SearchMode.CHARACTERS): Int {
            query ?: return -1
            text ?: return -1
            val searchTextLength = text.length
            val queryLength = query.length

            // An empty query, or one longer than the text, can never match, and this check also
            // keeps the loop bound from going negative.
            if (queryLength == 0 || searchTextLength < queryLength) return -1

            for (i in 0..searchTextLength - queryLength) {
                // In WORDS mode a match may start only at index 0 or right after a space; for
                // example, "ar" in "car art" skips i=1 and matches at i=4.
                if (searchMode == SearchMode.WORDS && (i > 0 && text[i - 1] != ' ')) {
                    if (i == searchTextLength - queryLength) return -1

                    continue
                }

                var currentChar = 0
                while (currentChar < queryLength
                    && text[i + currentChar].equals(query[currentChar], ignoreCase = true)
                ) {
                    currentChar += 1
                }

                if (currentChar == queryLength) return i
            }
            return -1
        }

        @JvmStatic
        fun applyHighlightedTextStyle(text: CharSequence, wordPrefix: CharSequence): CharSequence {
            val index = indexOfQuery(text, wordPrefix)

            return if (index != -1) {
                val substring = SpannableString(text)

                substring.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    index + wordPrefix.length,
                    0
                )

                substring
            } else {
                text
            }
        }
    }

}
