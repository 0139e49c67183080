package br.com.lannevio;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of those versions: the action bar's up arrow closes the screen.
 */
public class ActivityExtended extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that classes without a context can reach the application
        // context. Only the first call stores it; later screens keep the stored one.
        Application.setAppContext(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** The screen itself, as the context that its code passes along. */
    public Context getContext() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back button and closes this screen. Returning true stops
            // the menu handling here.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
