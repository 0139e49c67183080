/*
 * Builds its layout in code as one FrameLayout with the id container, then fills the title and the
 * content from the two abstract methods that each subclass supplies.
 */
package br.com.lannevio;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solusappv2.R;

/**
 * A screen that holds one fragment, given by the subclass, under the title it gives.
 */
public abstract class ContainerFragActivity extends ActivityExtended {

    public abstract String getActivityTitle();

    public abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        setTitle(getActivityTitle());
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, getFragment()).commit();
        }
    }
}
