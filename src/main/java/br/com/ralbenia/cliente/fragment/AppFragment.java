/*
 * Base fragment whose subclasses must handle back presses through onBackPressed.
 */
package br.com.ralbenia.cliente.fragment;

import androidx.fragment.app.Fragment;

public abstract class AppFragment extends Fragment {
    public abstract boolean onBackPressed();
}
