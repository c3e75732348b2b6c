/*
 * Shows the list of news subscriptions in a fragment, with a panel button at the top that opens
 * the screen for adding a new one. The action bar and the panel use the news colour, and the Up
 * button behaves like Back.
 */
package it.datamove.differenziatisilea;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class ActivityListaSubscriptions extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("Gestione sottoscrizioni");
        int actionBarColor = getResources().getColor(R.color.actionbarColorNews);
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_lista_subscriptions);

        // The panel takes the action bar colour and handles clicks as a whole through onClick.
        findViewById(R.id.panelButton).setBackgroundColor(actionBarColor);
        findViewById(R.id.panelButton).setOnClickListener(this);

        ((TextView)findViewById(R.id.panelButton).findViewById(R.id.buttonPanel1)).setText("Aggiungi sottoscrizione");

        Fragment fragment = FragmentListaNewsSubscriptions.newInstance();
        // The news subscription list is placed in the container with a fade each time the activity
        // is created.
        getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActionBar actionBar = getSupportActionBar();

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home && actionBar != null) {
            // Up is handled as Back only while DISPLAY_HOME_AS_UP is set; other items return
            // false.
            if ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The panel is the only view registered here, so this is the only case that acts.
            case R.id.panelButton:
                Intent intent = new Intent();
                // Opens the form for a new news subscription; this screen stays underneath on the
                // back stack.
                intent.setClass(this, ActivityNewSubscription.class);
                startActivity(intent);
                break;
        }
    }
}
