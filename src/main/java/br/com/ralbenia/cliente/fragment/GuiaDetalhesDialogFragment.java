/*
 * Dialog that lists one kind of provider detail: specialties, practice areas or service groups.
 * newInstance puts the provider and the type into the arguments. onCreateView reads them back,
 * sets the title, and createList inflates one row per entry into ll_detalhes.
 */
package br.com.ralbenia.cliente.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.adapter.ImagePerfilAdapter;
import br.com.ralbenia.cliente.entity.GuiaConsultaResponseEntity;
import br.com.ralbenia.cliente.helper.Globals;

import java.util.List;

public class GuiaDetalhesDialogFragment extends DialogFragment {

    /**
     * onCreateView compares the type with the literals 1 and 2; any other value, 3 included, shows
     * services.
     */
    public static final int TIPO_ESPECIALIDADE = 1;
    public static final int TIPO_AREA_ATUACAO = 2;
    public static final int TIPO_SERVICOS = 3;
    private GridView mGridView;
    private List<Integer> mImagens;
    private ImagePerfilAdapter mAdapter;
    private Globals mGlobals;
    private GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador mGuia;
    private int mTipo;
    public static GuiaDetalhesDialogFragment newInstance(int tipo,GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador guia) {
        GuiaDetalhesDialogFragment fragment = new GuiaDetalhesDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("guia", guia);
        // The int is stored boxed as an Integer, which getInt reads back.
        args.putSerializable("tipo", tipo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guia_detalhe_dialog, container, false);
        // Without arguments the bare layout is returned, with no title, rows or close listener.
        if (getArguments() == null) {
            return view;
        }
        mGuia = (GuiaConsultaResponseEntity.Data.GuiaMedicoPrestador) getArguments().getSerializable("guia");
        mTipo = getArguments().getInt("tipo");
        if(mTipo == 1) {
            ((TextView) view.findViewById(R.id.txt_lbl_titulo)).setText(getString(R.string.especialidade_s_));
            createList(mGuia.prestador.especialidades, (LinearLayout) view.findViewById(R.id.ll_detalhes));
        } else if (mTipo == 2){
            ((TextView) view.findViewById(R.id.txt_lbl_titulo)).setText(getString(R.string.area_s_atuacao_));
            createList(mGuia.prestador.areaAtuacao, (LinearLayout) view.findViewById(R.id.ll_detalhes));
        } else {
            ((TextView) view.findViewById(R.id.txt_lbl_titulo)).setText(getString(R.string.servicos_s_));
            createList(mGuia.prestador.gruposServico, (LinearLayout) view.findViewById(R.id.ll_detalhes));
        }


        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickClose();
            }
        });
        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    public void onClickClose() {
        dismiss();
    }


    /**
     * Old rows are removed first so a repeated call does not duplicate them; a null or empty list
     * hides the container.
     */
    private void createList(List<GuiaConsultaResponseEntity.InfoEntity> infoEntityList, LinearLayout layout) {
        layout.removeAllViews();
        if(infoEntityList != null && infoEntityList.size()> 0) {

            layout.setVisibility(View.VISIBLE);
            LayoutInflater inflaterView = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < infoEntityList.size(); i++) {
                GuiaConsultaResponseEntity.InfoEntity item = infoEntityList.get(i);

                // Inflating with a null root drops the row root's layout params, so addView gives
                // it the container's defaults.
                LinearLayout lay = (LinearLayout) inflaterView.inflate(R.layout.layout_value, null, false);
                //Nome
                TextView nome = (TextView) lay.findViewById(R.id.txt_endereco);
                // The row layout has name and phone fields; the name goes in txt_endereco and the
                // phone field is hidden.
                TextView telefone = (TextView) lay.findViewById(R.id.txt_telefone);
                telefone.setVisibility(View.GONE);
                nome.setText(item.nome);
                layout.addView(lay);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
