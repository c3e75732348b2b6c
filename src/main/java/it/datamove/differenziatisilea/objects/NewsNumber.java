/*
 * Wraps a single integer N in a serialisable object with a readable toString.
 */
package it.datamove.differenziatisilea.objects;

import java.io.Serializable;

public class NewsNumber implements Serializable {

    public int N;

    @Override
    public String toString() {
        return "NewsNumber{" +
                "N=" + N +
                '}';
    }
}
