package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.datamove.differenziatisilea.DataManager;
import it.datamove.differenziatisilea.R;
import it.datamove.differenziatisilea.RealmObjects.Area;
import it.datamove.differenziatisilea.RealmObjects.Cliente;

/**
 * A row of the areas: description and street; when the list was built from a position (areas of
 * any comune nearby) the street is followed by the area's comune.
 */
public class CellArea extends FrameLayout {

    /**
     * Must be set before setItem, since it is read on every bind. When true, each bind reads the
     * area's Cliente through DataManager.
     */
    public boolean fromLocation;

    public CellArea(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(Area item) {
        String indirizzo = item.getVia();
        if (fromLocation) {
            Cliente cliente = DataManager.getInstance().readCliente(getContext(), item.getIDCliente());
            // With no Cliente found, the street is shown alone and without the " - " separator.
            if (cliente != null)
                indirizzo += " - " + cliente.getRagioneSociale();
        }

        ((TextView) findViewById(R.id.titolo)).setText(item.getDescrizione());
        ((TextView) findViewById(R.id.descrizione)).setText(indirizzo);
    }
}
