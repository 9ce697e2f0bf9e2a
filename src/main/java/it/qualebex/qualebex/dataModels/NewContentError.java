/*
 * Reads the per-field messages of a refused upload from the server's errors object once, at
 * construction, so each getter is a plain read afterwards. The JSON keys carry the address_ prefix
 * while the getters drop it, and the four address parts stay separate.
 */
package it.qualebex.qualebex.dataModels;

import org.json.JSONObject;

/**
 * NewContentError.java - the field errors of a refused upload: the "errors" object of an
 * INVALID_FIELDS answer, one message per sent field ("title", "description", "price", "media",
 * "address_street_name", "address_street_number", "address_city", "address_province"). A field
 * without error gives "".
 */
public class NewContentError {

    private final String title;
    private final String description;
    private final String price;
    private final String media;
    private final String streetName;
    private final String streetNumber;
    private final String city;
    private final String province;

    /**
     * errors must not be null, since it is read directly and a null throws NullPointerException.
     * optString also turns a non-string message into its JSON text, so a list such as ["too
     * short"] comes back as that bracketed text.
     */
    public NewContentError(JSONObject errors) {
        title = errors.optString("title", "");
        description = errors.optString("description", "");
        price = errors.optString("price", "");
        media = errors.optString("media", "");
        streetName = errors.optString("address_street_name", "");
        streetNumber = errors.optString("address_street_number", "");
        city = errors.optString("address_city", "");
        province = errors.optString("address_province", "");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getMedia() {
        return media;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
