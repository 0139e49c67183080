package br.com.ralbenia.cliente.layout;

import androidx.fragment.app.Fragment;

/**
 * Page of a step-by-step pager. The host activity calls loadView when the page is shown,
 * salvarDados before leaving it (false blocks the move) and pularTela to ask whether the page is
 * skipped.
 */
public abstract class CustomFragment extends Fragment {

    /**
     * Loading, saving and skipping are left entirely to each page; this class holds no state.
     */
    public abstract void loadView();

    public abstract boolean salvarDados(boolean validar);

    public abstract boolean pularTela();
}
