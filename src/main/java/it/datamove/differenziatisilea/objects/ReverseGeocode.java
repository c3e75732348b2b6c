/*
 * Holds the street and city from a reverse geocode lookup, with a check for an incomplete result.
 */
package it.datamove.differenziatisilea.objects;

public class ReverseGeocode {

    public String Street;

    public String City;

    @Override
    public String toString() {
        return "ReverseGeocode{" +
                "City='" + City + '\'' +
                ", Street='" + Street + '\'' +
                '}';
    }

    /**
     * Returns true if either part is null or empty, so a city with no street still counts as
     * empty; the null checks run first so length() is never called on null.
     */
    public boolean empty() {
        return City == null || Street == null || City.length() <= 0 || Street.length() <= 0;
    }

}
