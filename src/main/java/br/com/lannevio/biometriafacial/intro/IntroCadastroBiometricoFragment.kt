/*
 * Shows one intro page. newInstance stores a title, an info text and a drawable resource id in the
 * fragment's arguments, and onViewCreated copies them into the same view ids that
 * FadePageTransformer fades.
 */
package br.com.lannevio.biometriafacial.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.solusappv2.R

class IntroCadastroBiometricoFragment: Fragment() {

    companion object {

        private const val EXTRA_TEXT_TITLE = "extraTextTitle"
        private const val EXTRA_TEXT_INFO = "extraTextInfo"
        private const val EXTRA_IMAGE = "image"

        /**
         * Values go through the arguments Bundle, so they survive when the framework recreates the
         * fragment.
         */
        fun newInstance(textTitle: String, textInfo: String, image: Int): IntroCadastroBiometricoFragment {
            val fragment = IntroCadastroBiometricoFragment()
            val bundle = Bundle()

            bundle.putString(EXTRA_TEXT_TITLE, textTitle)
            bundle.putString(EXTRA_TEXT_INFO, textInfo)
            bundle.putInt(EXTRA_IMAGE, image)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_cadastro_biometrico, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // A missing title or info string leaves the layout's own text in place.
            getString(EXTRA_TEXT_TITLE)?.let { title ->
                view.findViewById<TextView>(R.id.txtTitleIntroBiometrico).text = title

            }
        }

        arguments?.run {
            getString(EXTRA_TEXT_INFO)?.let { info ->
                view.findViewById<TextView>(R.id.txtInfoIntroBiometrico).text = info
            }
        }

        arguments?.run {
            // getInt returns 0 when the image key is absent, and that 0 is passed to
            // setImageResource unchanged.
            getInt(EXTRA_IMAGE).let { img ->
                view.findViewById<ImageView>(R.id.imgIntroBiometrico).setImageResource(img)
            }
        }
    }
}
