/*
 * Shows the details of one provider, taken from a FiltrosTO stored under "filtros" in the screen's
 * arguments. loadInfos hands that filter to the service together with two callbacks. The success
 * callback fills every view field from the returned details, and the failure callback shows a
 * fixed error text. Both callbacks act only while the view still has a context.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.os.Bundle
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.PrestadorDetalhes
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService
import com.solusappv2.R
import java.text.SimpleDateFormat

class DescredenciadosDetalhesPresenter(
        var view: DescredenciadosDetalhesContract.View?,
        var arguments: Bundle?
)
    : DescredenciadosDetalhesContract.Presenter
{

    private val service: DescredenciadosService = DescredenciadosService()
    // Set once in init. It stays null when there is no bundle or when the key holds another type,
    // and it is then passed to the service as is.
    private var filtros: FiltrosTO?

    // An answer that arrives after the screen was left finds the fragment without a context, and
    // is dropped, since its views are gone.
    private val onSuccess: (PrestadorDetalhes.Detalhes?) -> Unit = { detalhes ->
        if (view?.getContext() != null) bindViews(detalhes)
    }

    // The throwable is ignored, so every failure shows the same message.
    private val onFailure: (Throwable?) -> Unit = { _ ->
        if (view?.getContext() != null) view?.showErro("Falha ao carregar informações")
    }

    init {
        filtros = arguments?.getSerializable("filtros") as? FiltrosTO
    }

    override fun loadInfos() {
        // The result reaches the view only through the two callbacks, possibly after this call
        // returns.
        service.detalhes(filtros, onSuccess, onFailure)
    }

    private fun bindViews(detalhes: PrestadorDetalhes.Detalhes?)
    {
        val date = detalhes?.dataBloqueio
        // Formats dates as two-digit day, two-digit month and four-digit year, in the default
        // locale.
        val format = SimpleDateFormat("dd/MM/yyyy")

        var tipoPrestador: String
        var colorBarraSuperior: Int
        var lblDataBloqueio: String
        var lblValorDataBloqueio: String

        // A block date marks a removed provider; otherwise it is the substitute
        if (date != null)
        {
            // Each literal after ?: is used only when the view or its context is null.
            tipoPrestador = view?.getContext()?.getString(R.string.prestador_descredenciado) ?: "PRESTADOR DESCREDENCIADO"
            colorBarraSuperior = R.drawable.rounded_top_red
            lblDataBloqueio = view?.getContext()?.getString(R.string.label_termino_servico) ?: "Término prestação do serviço"
            lblValorDataBloqueio = format.format(date)
        }
        else
        {
            tipoPrestador = view?.getContext()?.getString(R.string.prestador_substituto) ?: "PRESTADOR SUBSTITUTO"
            colorBarraSuperior = R.drawable.rounded_top_green
            lblDataBloqueio = view?.getContext()?.getString(R.string.label_inicio_prestacao_servico) ?: "Início da prestação do serviço"
            // A substitute with no start date shows an empty value.
            lblValorDataBloqueio = detalhes?.dataInicioAtendimento?.let { format.format(it) } ?: ""
        }

        view?.setHeader(tipoPrestador,
                colorBarraSuperior)

        view?.setNome(detalhes?.nome ?: "")

        view?.setEspecialidade(detalhes?.descricaoEspecialidades ?: "")

        view?.setTipoPrestador(detalhes?.descricaoTipoPrestador ?: "")

        view?.setCPForCNPJ(detalhes?.cpfCnpj ?: "")

        // The separator and the optional part are added only when that part is not blank; for
        // example "Rua A" with number "10" gives "Rua A, 10", and with a blank number just "Rua
        // A". The lines for city, phones and council number follow the same pattern.
        view?.setEndereco("${detalhes?.endereco}${if (detalhes?.numero.isNullOrBlank()) "" else ", ${detalhes?.numero}"}")

        view?.setBairro(detalhes?.bairro ?: "")

        view?.setCEP(detalhes?.cep ?: "")

        view?.setCidadeEstado("${detalhes?.nomeCidade}${if(detalhes?.idEstado.isNullOrBlank()) "" else " - ${detalhes?.idEstado}"}")

        view?.setTelefone("${detalhes?.telefonePrimario}${if (detalhes?.telefoneSecundario.isNullOrBlank()) "" else " / ${detalhes?.telefoneSecundario}"}")

        view?.setCRM(detalhes?.siglaConselhoRegional ?: "")

        view?.setNumConselhoRegionalUF("${detalhes?.numeroConselhoRegional}${if(detalhes?.ufConselhoRegional.isNullOrBlank()) "" else " - ${detalhes?.ufConselhoRegional}"}")

        view?.setLabelDataPrestacaoServico(lblDataBloqueio)

        view?.setDataPrestacaoServico(lblValorDataBloqueio)

        val planos: List<String>?

        planos = detalhes?.planos?.map { it.trim() }?.sortedBy { it }

        view?.notifyDataChanged(planos)
    }
}
