package br.com.ralbenia.cliente.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.RegistrarActivity;
import br.com.ralbenia.cliente.adapter.CarteirinhaRecyclerViewAdapter;
import br.com.ralbenia.cliente.entity.GetValidaCpfCarteiraEntity;
import br.com.ralbenia.cliente.helper.KeyboardHelper;
import br.com.ralbenia.cliente.layout.ButtonCustom;
import br.com.ralbenia.cliente.layout.TextViewCustom;

/**
 * Lists the cards returned for the CPF check and records the card the user picks in the activity's
 * return entity.
 */
public class RegistrarCarteirinhasFragment extends Fragment implements CarteirinhaRecyclerViewAdapter.iCarteirinhaCaller {

    private RegistrarActivity mActivity;
    private ListView mRecyclerView;
    private CarteirinhaRecyclerViewAdapter mCarteirinhaRecyclerViewAdapter;
    private TextViewCustom mTvNome;
    private ButtonCustom buttonProximo;
    private GetValidaCpfCarteiraEntity getValidaCpfCarteiraEntity;

    /**
     * Nome: RegistrarCarteirinhasFragment()
     * Descricao: Construtor de classe
     */
    public RegistrarCarteirinhasFragment() {
        // Required empty public constructor
    }

    /**
     * Nome: newInstance()
     * Descricao: Retorna nova instancia do fragment
     *
     * @param validaCpfCarteiraEntity Lista de carteirinhas
     * @return Instancia de carteirinhas fragment
     */
    public static RegistrarCarteirinhasFragment newInstance(GetValidaCpfCarteiraEntity validaCpfCarteiraEntity) {
        RegistrarCarteirinhasFragment fragment = new RegistrarCarteirinhasFragment();
        Bundle args = new Bundle();
        // Stored under "cartoes" and read back with the same key in onCreateView.
        args.putSerializable("cartoes", validaCpfCarteiraEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nome: onCreateView()
     * Descricao: Cria e configura visualizacao
     *
     * @param inflater           inflador de layout
     * @param container          Container de layout
     * @param savedInstanceState Bundle salvo na instancia
     * @return Layout configurado
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_registrar_carteirinhas, container, false);

        mActivity = ((RegistrarActivity) getActivity());

        mRecyclerView = (ListView) rootView.findViewById(R.id.rv_carteirinhas);
        mTvNome = (TextViewCustom) rootView.findViewById(R.id.tv_nome);

        buttonProximo = (ButtonCustom) rootView.findViewById(R.id.button_registrar);
        // Stays disabled until a card is tapped in onClick.
        buttonProximo.setEnabled(false);

        buttonProximo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.setBuscarCpfCarteirinha();
            }
        });

        getValidaCpfCarteiraEntity = null;

        // Lista de carteirinhas
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            getValidaCpfCarteiraEntity = (GetValidaCpfCarteiraEntity) bundle.getSerializable("cartoes");
        }

        if (getValidaCpfCarteiraEntity != null) {
            mCarteirinhaRecyclerViewAdapter = new CarteirinhaRecyclerViewAdapter(
                    mActivity, getValidaCpfCarteiraEntity.Data.cartoes, this);

            // Confirma primeira carteirinha selecionada
            if (mActivity.getmCarteiraRetorno() == null
                    || mActivity.getmCarteiraRetorno().Data.cartoes.isEmpty())
                setCarteiraRetorno();
            else {
                boolean selecionadoUmRegistro = false;

                for (int i = 0;i < getValidaCpfCarteiraEntity.Data.cartoes.size(); i++)
                {
                    String cartoes = getValidaCpfCarteiraEntity.Data.cartoes.get(i).carteirinha;
                    String carteiraRetorno = mActivity.getmCarteiraRetorno()
                            .Data.cartoes.get(0).carteirinha;

                    if (cartoes.equalsIgnoreCase(carteiraRetorno))
                    {
                        mCarteirinhaRecyclerViewAdapter.setCheckedPosition(i);
                        selecionadoUmRegistro = true;
                    }
                }
                // A stale earlier choice that matches no listed card is replaced by a fresh return
                // entity.
                if (!selecionadoUmRegistro)
                {
                    setCarteiraRetorno();
                }
            }

            mRecyclerView.setAdapter(mCarteirinhaRecyclerViewAdapter);

            // Primeiro nome do beneficiario (nome inteiro se nao houver espaco)
            String nomeBeneficiario = getValidaCpfCarteiraEntity.Data.cartoes.get(0).nomeBeneficiario;
            int espaco = nomeBeneficiario.indexOf(" ");
            String nome = espaco >= 0 ? nomeBeneficiario.substring(0, espaco) : nomeBeneficiario;

            // Appends to the text already in the layout, giving e.g. "<text>, Maria.".
            mTvNome.setText(mTvNome.getText() + ", " + nome + ".");
        }

        KeyboardHelper.hideKeyboardNew(mActivity);

        return rootView;
    }

    /**
     * Nome: onResume()
     * Descricao: Retomada do fragment
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Nome: onClick()
     * Descricao: Evento de click
     *
     * @param item Item de carteirinha
     */
    @Override
    public void onClick(GetValidaCpfCarteiraEntity.Cartao item) {
        // Sempre coloca as carteiras selecionadas na posicao 0 da lista
        mActivity.getmCarteiraRetorno().Data.cartoes.clear();
        mActivity.getmCarteiraRetorno().Data.cartoes.add(0, item);

        buttonProximo.setEnabled(true);
    }

    /**
     * Nome: setCarteiraRetorno()
     * Descricao: Seta carteira retorno com mensagem e resultado da consulta
     */
    private void setCarteiraRetorno() {
        // Only Message and Result are copied from the check result; the selected card is added in
        // onClick.
        mActivity.setmCarteiraRetorno(new GetValidaCpfCarteiraEntity());
        mActivity.getmCarteiraRetorno().Message = getValidaCpfCarteiraEntity.Message;
        mActivity.getmCarteiraRetorno().Result = getValidaCpfCarteiraEntity.Result;
    }
}
