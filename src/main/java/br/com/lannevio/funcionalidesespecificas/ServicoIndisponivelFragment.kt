package br.com.lannevio.funcionalidesespecificas

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.solusappv2.R

/**
 * Shown where a specific feature has no screen for this operator: says that the service is unavailable.
 */
class ServicoIndisponivelFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16 dp in pixels, truncated. Density 2.0 gives 32 px; density 1.5 gives 24.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return TextView(requireContext()).apply {
            setText(R.string.servico_indisponivel)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        }
    }
}
