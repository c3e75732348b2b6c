/*
 * Inflates the caller's layout into itself. setItem sets icona from the item's icon, read as a
 * drawable resource id, and titolo from its title, with no network load involved.
 */
package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.datamove.differenziatisilea.R;
import it.datamove.differenziatisilea.SezioneZona;

/**
 * A row of the zone sections: the section's icon and title.
 */
public class CellSezioneZona extends FrameLayout {

    public CellSezioneZona(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(SezioneZona item) {
        ((ImageView) findViewById(R.id.icona)).setImageResource(item.icon);
        ((TextView) findViewById(R.id.titolo)).setText(item.title);
    }
}
