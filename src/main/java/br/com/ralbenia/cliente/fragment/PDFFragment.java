package br.com.ralbenia.cliente.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralbenia.cliente.R;
import br.com.ralbenia.cliente.helper.PdfHelper;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of a PDF file one below the other, each drawn at the list's width when it
 * scrolls into view. Without a file (or with one that can't be read) a notice shows instead.
 */
public class PDFFragment extends Fragment {

    private RecyclerView mPaginas;
    private TextView mVazio;
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;

    public static PDFFragment newInstance() {
        // With no path the list stays blank and the notice hidden until displayPdf is called.
        return newInstance(null);
    }

    public static PDFFragment newInstance(String path) {
        PDFFragment fragment = new PDFFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        mPaginas = view.findViewById(R.id.rv_pdf_paginas);
        mPaginas.setLayoutManager(new LinearLayoutManager(getActivity()));
        mVazio = view.findViewById(R.id.tv_pdf_vazio);
        String path = getArguments() != null ? getArguments().getString("path") : null;
        // An empty path means the file is still being fetched: nothing shows until displayPdf.
        mVazio.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(path)) displayPdf(path);
        return view;
    }

    /**
     * Shows the file's pages; a null path, or a file that can't be opened, shows the notice.
     */
    public void displayPdf(String path) {
        // Closes the previous file before opening a new one; on failure the catch also drops the
        // adapter that still holds the closed renderer.
        fecha();
        if (mPaginas == null) {
            // Called before the view exists: shown once it is created.
            getArguments().putString("path", path);
            return;
        }
        try {
            // An empty path follows the same way as a file that can't be read.
            if (TextUtils.isEmpty(path)) throw new IOException("sem arquivo");
            mDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer throws IOException for a damaged file and SecurityException for a
            // password-protected one; both show the notice.
            mRenderer = new PdfRenderer(mDescriptor);
            mPaginas.setAdapter(new PaginasAdapter(mRenderer));
            mPaginas.setVisibility(View.VISIBLE);
            mVazio.setVisibility(View.GONE);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // Closes the descriptor when it opened but the renderer could not be built.
            fecha();
            mPaginas.setAdapter(null);
            mPaginas.setVisibility(View.GONE);
            mVazio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the file to a PDF app on the device.
     */
    public void openFile(String path) {
        PdfHelper.openPdfIntent(getActivity(), path);
    }

    private void fecha() {
        try {
            // The renderer is closed before the descriptor it reads from.
            if (mRenderer != null) mRenderer.close();
            if (mDescriptor != null) mDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRenderer = null;
        mDescriptor = null;
    }

    @Override
    public void onDestroyView() {
        fecha();
        // With the list gone, a later displayPdf stores the path instead of touching dead views.
        mPaginas = null;
        super.onDestroyView();
    }

    private static class PaginasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final PdfRenderer renderer;

        PaginasAdapter(PdfRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // PdfRenderer keeps only one page open at a time, so each page is closed right after
            // it is drawn.
            PdfRenderer.Page pagina = renderer.openPage(position);
            // Drawn at the screen's width, keeping the page's proportions.
            int largura = holder.itemView.getResources().getDisplayMetrics().widthPixels;
            // E.g. a 1080 px screen and a 612×792 page give 1080 × 792 / 612 = 1397 px. Integer
            // division, with at least 1 px for an extremely wide page.
            Bitmap bitmap = Bitmap.createBitmap(largura, Math.max(1, largura * pagina.getHeight() / pagina.getWidth()), Bitmap.Config.ARGB_8888);
            // The page is drawn over a transparent bitmap; the white fill keeps pages without a
            // background readable.
            bitmap.eraseColor(Color.WHITE);
            pagina.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pagina.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }
    }
}
