/*
 * Inflates the layout resource chosen by the caller into itself. setItem then writes the
 * description and has Glide fetch the icon URL into the icona view, so the image appears after the
 * text, once loaded in the background.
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
import it.datamove.differenziatisilea.RealmObjects.Conferimento;

/**
 * A row of the disposal methods: the method's icon (from its URL) and description.
 */
public class CellConferimento extends FrameLayout {

    public CellConferimento(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(Conferimento item) {
        ((TextView) findViewById(R.id.titolo)).setText(item.getDescrizione());
        // Loading into the same ImageView of a reused cell replaces Glide's earlier request for
        // that view.
        Glide.with(getContext()).load(item.getUrlIcona()).into((ImageView) findViewById(R.id.icona));
    }
}
