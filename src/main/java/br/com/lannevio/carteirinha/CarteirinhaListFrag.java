/*
 * Shows the active GrupoFamiliaTO records as pages of a ViewPager through CarteirinhaAdapter, with
 * a circle indicator. It forces landscape and hides the action bar. The background comes from the
 * selected layout's colour or from CustomizacaoCliente. The optional layout and contract arguments
 * decide which DAO query supplies the records. Disabled cards are dropped and the rest are
 * reordered. An empty result shows a dialog and finishes the activity. The close button returns to
 * the layout list when it exists. The rotate and QR buttons send local broadcasts carrying the
 * current page index to whichever receivers listen for those actions.
 */
package br.com.lannevio.carteirinha;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.CarteirinhaLayoutPO;
import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.solusappv2.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CarteirinhaListFrag extends FragmentExtended {

    public static final String TAG = "CarteirinhaListFrag";

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    private ImageButton botaoFechar;
    private ImageButton botaoVirar;
    private ImageButton botaoQRCode;

    private CarteirinhaAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape stays forced until the close handler restores portrait, which it does only
        // when going back to the layout list.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ActionBar actionBar = ((ActivityExtended) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

        View view = inflater.inflate(R.layout.ly_carteirinha, null);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        View viewBackground = view.findViewById(R.id.layout_content);

        ContratoTO contratoSelecionado = null;
        CarteirinhaLayoutTO carteirinhaLayoutSelecionada = null;

        if (getArguments() != null) {
            // Either key may be missing; a missing key yields null.
            carteirinhaLayoutSelecionada = getArguments().containsKey("CarteirinhaTOParam") ? (CarteirinhaLayoutTO) getArguments().getSerializable("CarteirinhaTOParam") : null;
            contratoSelecionado = getArguments().containsKey("contratoTOParam") ? (ContratoTO) getArguments().getSerializable("contratoTOParam") : null;
        }

        if (carteirinhaLayoutSelecionada != null) {
            // Black is used when the layout has no colour string or when parsing fails. For
            // example, "#FF0000" parses to red, while an unrecognised string makes
            // Color.parseColor throw, which is logged and leaves black.
            Integer backgroundColor = Color.BLACK;

            if (carteirinhaLayoutSelecionada.getCorBackground() != null) {
                try {
                    backgroundColor = Color.parseColor(carteirinhaLayoutSelecionada.getCorBackground());
                } catch (Exception e) {
                    LogHelper.log(e);
                }
            }
            viewBackground.setBackgroundColor(backgroundColor);
        } else {
            // With no layout selected, the colour comes from the client customization.
            viewBackground.setBackgroundColor(customizacaoCliente.getBackgroundColorCarteirinha());
        }
        UsuarioTO usuarioTO = new UsuarioDAO(getContext()).findUsuario();

        List<CarteirinhaLayoutPO> listaLayout = new CarteirinhaLayoutDAO(getContext()).findAll();

        List<GrupoFamiliaTO> listaFinal = null;
        GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
        List<GrupoFamiliaTO> lista = null;

        // With no contract and no layout, all active records are read. With no contract and a
        // layout but exactly one stored layout, all active records are read too. Any other case
        // with a layout filters by its nickname, falling back to the contract when that is empty
        // and a contract exists. The last branch is reached only with a contract and no layout, so
        // getCdContrato is not called on null there.
        if (contratoSelecionado == null && (carteirinhaLayoutSelecionada == null || listaLayout.size() == 1)) {
            lista = grupoFamiliaDAO.findAtivo();
        } else if (carteirinhaLayoutSelecionada != null) {
            lista = grupoFamiliaDAO.findAtivoByNickname(carteirinhaLayoutSelecionada.getNickname());
            if (lista.isEmpty() && contratoSelecionado != null) {
                lista = grupoFamiliaDAO.findAtivoByContrato(contratoSelecionado.getCdContrato());
            }
        } else {
            lista = grupoFamiliaDAO.findAtivoByContrato(contratoSelecionado.getCdContrato());
        }

        List<GrupoFamiliaTO> demais = new ArrayList<>();
        List<GrupoFamiliaTO> logados = new ArrayList<>();
        List<GrupoFamiliaTO> titulares = new ArrayList<>();

        // Ordem final: usuario logado, depois titulares, depois os demais por nome
        for (GrupoFamiliaTO to : lista) {
            // Disabled cards are skipped before classification, so even the logged-in user's card
            // is left out.
            if (to.isCartaoDesabilitado()) {
                continue;
            }
            // A record counts as logged in by its flag, or by a matricula equal to the stored
            // user's ignoring case, so "ab12" matches "AB12". A null record matricula is guarded,
            // so such a record is never matched this way.
            if (to.getFgLogado() || (to.getMatricula() != null && to.getMatricula().equalsIgnoreCase(usuarioTO.getMatricula()))) {
                logados.add(to);
            } else {
                // getTitular is a Boolean; null is treated as not a titular.
                if (to.getTitular() != null && to.getTitular()) {
                    titulares.add(to);
                } else {
                    demais.add(to);
                }
            }
        }

        // Only this group is sorted; logados and titulares keep the order the DAO returned.
        Collections.sort(demais, new Comparator<GrupoFamiliaTO>() {
            @Override
            public int compare(GrupoFamiliaTO lhs, GrupoFamiliaTO rhs) {
                return lhs.getNome().compareTo(rhs.getNome());
            }
        });

        listaFinal = new ArrayList<>();

        listaFinal.addAll(logados);
        listaFinal.addAll(titulares);
        listaFinal.addAll(demais);

        if (listaFinal.isEmpty()) {
            // A bare View is returned so onCreateView still yields a non-null view while the
            // dialog closes the activity.
            AlertAndroid.showConfirmDialogAndFinish(getActivity(), getString(R.string.falha_buscar_dados_beneficiario));
            return new View(getActivity());
        }

        // The selected layout, possibly null, is handed to the adapter along with the activity's
        // fragment manager.
        adapter = new CarteirinhaAdapter(getContext(), listaFinal, getActivity().getSupportFragmentManager(), carteirinhaLayoutSelecionada);
        mPager.setAdapter(adapter);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        botaoFechar = (ImageButton) view.findViewById(R.id.botao_fechar);
        // Closing removes this fragment by its tag. When a CarteirinhaLayoutListFrag is found,
        // portrait and the action bar are restored, the list is shown and the transaction is
        // committed. Otherwise the activity is finished without committing. The actionBar looked
        // up in onCreateView is captured by this lambda.
        botaoFechar.setOnClickListener(view1 -> {
            if (getActivity() != null) {
                Fragment fLayout = getActivity().getSupportFragmentManager().findFragmentByTag(CarteirinhaLayoutListFrag.TAG);
                Fragment fCarteirinha = getActivity().getSupportFragmentManager().findFragmentByTag(CarteirinhaListFrag.TAG);

                FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();

                if (fCarteirinha != null) {
                    tran.remove(fCarteirinha);
                }

                if (fLayout != null) {
                    if (actionBar != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        actionBar.show();
                    }
                    tran.show(fLayout);
                    tran.commit();
                } else {
                    getActivity().finish();
                }
            }
        });

        botaoVirar = (ImageButton) view.findViewById(R.id.botao_virar);
        botaoVirar.setOnClickListener(view1 -> {
            Intent it = new Intent(Actions.getRotateCarteirinha());
            // The current page index lets the receiver pick which card to act on.
            it.putExtra("posicaoCarteirinhaPara", mPager.getCurrentItem());
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
        });

        // The QR button keeps its layout-defined visibility and has no click handler unless a QR
        // field is configured.
        if (StringHelper.isNotBlank(customizacaoCliente.getCampoQrCode())) {
            botaoQRCode = (ImageButton) view.findViewById(R.id.botao_qrcode);
            botaoQRCode.setVisibility(View.VISIBLE);
            botaoQRCode.setOnClickListener(view1 -> {
                Intent it = new Intent(Actions.getQRCodeCarteirinha());
                it.putExtra("posicaoCarteirinhaPara", mPager.getCurrentItem());
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(it);
            });
        }
        return view;
    }
}
