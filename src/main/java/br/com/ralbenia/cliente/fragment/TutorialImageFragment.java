package br.com.ralbenia.cliente.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.entity.TutorialEntity;
import br.com.ralbenia.cliente.helper.Globals;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * TutorialImageFragment
 *
 * Tela para exibição da imagem do tutorial
 */
public class TutorialImageFragment extends DialogFragment
{
    private static final String TAG = "debugTutorial";

    private Globals mGlobals;

    // Dados do tutorial
    private TutorialEntity.Data mTutorial;

    private ITutorialDialogCaller mCaller;

    // Layout fixo
    private ImageView mImgTutorial;

    public static TutorialImageFragment newInstance(TutorialEntity.Data tutorial, boolean isUltimo)
    {
        TutorialImageFragment fragment = new TutorialImageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tutorial", tutorial);
        bundle.putBoolean("ultimo", isUltimo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Infla a view
        View view = inflater.inflate(R.layout.fragment_tutorial_imagem, container, false);

        // Without arguments the view is returned without an image or click handler.
        if(this.getArguments() == null)
            return view;

        // The caller is the tutorial dialog whose child fragment manager holds this page, so it is
        // found again when the page is restored.
        this.mCaller = (ITutorialDialogCaller) this.getParentFragment();
        this.mTutorial = (TutorialEntity.Data) this.getArguments().getSerializable("tutorial");
        // The last-page flag is read but not stored or used here.
        this.getArguments().getBoolean("ultimo");

        this.mImgTutorial = (ImageView) view.findViewById(R.id.img_tutorial);
        this.mImgTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCaller.movePageTutorial();
            }
        });

        loadImagemTutorial();

        return view;
    }

    /**
     * Método para carregar a imagem do tutorial
     */
    private void loadImagemTutorial()
    {
        // A URL takes priority over the local icon; if there is neither, the ImageView is left as
        // inflated and the caller is never notified.
        if (!TextUtils.isEmpty(this.mTutorial.url))
        {
            Uri uri = Uri.parse(this.mTutorial.url);

            Picasso picasso = Picasso.get();
            picasso.load(uri).into(this.mImgTutorial, new Callback() {
                @Override
                public void onSuccess()
                {
                    // The caller is null-checked before the load result is reported, because it
                    // comes from the parent fragment, which a page shown on its own lacks.
                    if(mCaller != null)
                        mCaller.onSuccess();
                }

                @Override
                public void onError(Exception e)
                {
                    if(mCaller != null)
                        mCaller.onError();
                }
            });
        }
        else if(this.mTutorial.icone > 0)
        {
            // The icon path reports success directly, since the image is set synchronously.
            this.mImgTutorial.setImageResource(this.mTutorial.icone);
            if(mCaller != null)
                mCaller.onSuccess();
        }
    }
}
