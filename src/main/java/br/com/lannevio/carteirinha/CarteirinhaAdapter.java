package br.com.lannevio.carteirinha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

/**
 * One page a beneficiary's card: the card's image (the beneficiary's own, else the chosen
 * layout's) with the name and registration below. A page turns to the back of the card on the
 * Actions.getRotateCarteirinha broadcast, and opens the QR code of the beneficiary's configured
 * field (CustomizacaoCliente.getCampoQrCode) on Actions.getQRCodeCarteirinha, when the broadcast's
 * "posicaoCarteirinhaPara" is its position.
 */
public class CarteirinhaAdapter extends PagerAdapter {

    private static final String POSICAO = "posicaoCarteirinhaPara";

    private final Context context;
    private final List<GrupoFamiliaTO> lista;
    private final FragmentManager fragmentManager;
    private final CarteirinhaLayoutTO layout;
    private final CustomizacaoCliente customizacaoCliente;

    public CarteirinhaAdapter(Context context, List<GrupoFamiliaTO> lista, FragmentManager fragmentManager, CarteirinhaLayoutTO layout) {
        this.context = context;
        this.lista = lista;
        this.fragmentManager = fragmentManager;
        this.layout = layout;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final GrupoFamiliaTO grupoFamiliaTO = lista.get(position);

        LinearLayout pagina = new LinearLayout(context);
        pagina.setOrientation(LinearLayout.VERTICAL);
        pagina.setGravity(Gravity.CENTER);
        final ImageView imagem = new ImageView(context);
        imagem.setAdjustViewBounds(true);
        pagina.addView(imagem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView texto = new TextView(context);
        texto.setGravity(Gravity.CENTER);
        texto.setTextColor(0xFFFFFFFF);
        String nome = StringHelper.isNotBlank(grupoFamiliaTO.getNomeCartao()) ? grupoFamiliaTO.getNomeCartao() : grupoFamiliaTO.getNome();
        texto.setText(StringHelper.mergeSeparator("\n", nome, grupoFamiliaTO.getMatricula()));
        pagina.addView(texto);

        final boolean[] verso = {false};
        mostra(imagem, grupoFamiliaTO, false);

        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(POSICAO, -1) != position) {
                    return;
                }
                if (Actions.getRotateCarteirinha().equals(intent.getAction())) {
                    verso[0] = !verso[0];
                    mostra(imagem, grupoFamiliaTO, verso[0]);
                } else {
                    String conteudo = grupoFamiliaTO.getValue(customizacaoCliente.getCampoQrCode());
                    if (conteudo != null) {
                        fragmentManager.beginTransaction()
                                .add(android.R.id.content, QRCodeFrag.getInstance(conteudo))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                }
            }
        };
        IntentFilter filtro = new IntentFilter(Actions.getRotateCarteirinha());
        filtro.addAction(Actions.getQRCodeCarteirinha());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filtro);
        pagina.setTag(receiver);

        container.addView(pagina);
        return pagina;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View pagina = (View) object;
        LocalBroadcastManager.getInstance(context).unregisterReceiver((BroadcastReceiver) pagina.getTag());
        container.removeView(pagina);
    }

    private void mostra(ImageView imagem, GrupoFamiliaTO grupoFamiliaTO, boolean verso) {
        String propria = verso ? grupoFamiliaTO.getImagemCartaoVerso() : grupoFamiliaTO.getImagemCartao();
        String doLayout = layout == null ? null : (verso ? layout.getImagemVerso() : layout.getImagemFrente());
        String caminho = StringHelper.isNotBlank(propria) ? propria : doLayout;
        if (StringHelper.isNotBlank(caminho)) {
            // UsuarioDAO.persisteLogin cached these images, so they show offline too.
            new AQuery(imagem).image(customizacaoCliente.getUrlBaseCarteirinha() + caminho, true, true);
        } else {
            imagem.setImageDrawable(null);
        }
    }
}
