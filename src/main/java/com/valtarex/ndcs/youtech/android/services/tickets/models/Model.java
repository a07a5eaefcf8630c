package com.valtarex.ndcs.youtech.android.services.tickets.models;

import org.parceler.Parcel;

/**
 * A vehicle model; name is the code of the "model" matchcodes, line the code of "linea".
 */
@Parcel
public class Model {
    String year;
    String line;
    String name;
    String description;

    public String getYear() {
        return year;
    }

    public String getLine() {
        return line;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
