/*
 * Inflates the caller's layout into itself. setItem picks the heading from the item's
 * mTipoDettaglio and the body from its fields.
 */
package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.datamove.differenziatisilea.DettaglioArea;
import it.datamove.differenziatisilea.R;

/**
 * A row of an area's detail: a heading for its kind, and its text (the opening times are HTML).
 */
public class CellDettaglioArea extends FrameLayout {

    public CellDettaglioArea(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(DettaglioArea item) {
        TextView titolo = findViewById(R.id.titolo);
        TextView descrizione = findViewById(R.id.descrizione);

        // Only Periodo reads mOrario, parsed as HTML so its markup shows as formatting. Rifiuti
        // shows mDescrizione as plain text, and any kind not named here falls to the address
        // heading, also with mDescrizione.
        switch (item.mTipoDettaglio) {
            case Periodo:
                titolo.setText("Orari di apertura");
                descrizione.setText(Html.fromHtml(item.mOrario));
                break;
            case Rifiuti:
                titolo.setText("Rifiuti conferibili");
                descrizione.setText(item.mDescrizione);
                break;
            default:
                titolo.setText("Indirizzo");
                descrizione.setText(item.mDescrizione);
                break;
        }
    }
}
