/*
 * Pairs a news category id with its description in a serialisable value object.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class NewsCategory implements Serializable {

    public int IDCategoriaNews;
    public String Descrizione;

}
