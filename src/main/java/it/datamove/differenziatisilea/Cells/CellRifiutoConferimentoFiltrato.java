/*
 * Inflates the caller's layout into itself. setItem writes the waste description into titolo and
 * the disposal description into descrizione, then has Glide load the icon URL into icona.
 */
package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import it.datamove.differenziatisilea.R;
import it.datamove.differenziatisilea.objects.RifiutoConferimentoFiltrato;

/**
 * A row of waste items: the item, and under it the disposal method with the method's icon.
 */
public class CellRifiutoConferimentoFiltrato extends FrameLayout {

    public CellRifiutoConferimentoFiltrato(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(RifiutoConferimentoFiltrato item) {
        ((TextView) findViewById(R.id.titolo)).setText(item.getDescrizioneRifiuto());
        ((TextView) findViewById(R.id.descrizione)).setText(item.getDescrizioneConferimento());
        // The icon loads in the background after both texts are set; in a reused cell this load
        // replaces the earlier one on the same view.
        Glide.with(getContext()).load(item.getUrlIcona()).into((ImageView) findViewById(R.id.icona));
    }
}
