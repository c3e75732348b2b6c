/*
 * Inflates the caller's layout into itself; setItem writes the given string into titolo, so the
 * cell can be refilled with another option.
 */
package it.datamove.differenziatisilea.Cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.datamove.differenziatisilea.R;

/**
 * A row of the options list: the option's title.
 */
public class CellOpzione extends FrameLayout {

    public CellOpzione(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public void setItem(String item) {
        ((TextView) findViewById(R.id.titolo)).setText(item);
    }
}
