/*
 * Callback interface reporting a newly chosen news category.
 */
package it.datamove.differenziatisilea;

import it.datamove.differenziatisilea.objects.NewsCategory;

public interface CategoriaSelectListener {
    void onCategoriaChange(NewsCategory categoriaRifiuto);
}
