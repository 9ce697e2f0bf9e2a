/*
 * Formats an Address as text in the order street and number, postcode, city, and province in
 * brackets. Each part is added only when present, and separators go only between non-empty parts.
 * The province comes from CityHelper and is skipped when the helper is unavailable or returns an
 * empty string.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;

public class MapUtil
{
    /**
     * A null address gives an empty string. The delimiter separates the street part from the
     * postcode, while the city and province always follow a space. For example, street, number,
     * postcode and city with a known province give "street number<delimiter>postcode city
     * (province)".
     */
    private static String getAddress(Context context, Address address, String delimiter)
    {
        if (null == address) {
            return "";
        }

        String city      = address.getLocality();
        String street    = address.getThoroughfare();
        String number    = address.getSubThoroughfare();
        String zip       = address.getPostalCode();

        String formatted = "";

        // A house number without a street is dropped.
        if (null != street) {

            formatted += street;

            if (null != number) {
                formatted += " " + number;
            }
        }

        if (null != zip) {

            if (!formatted.isEmpty()) {
                formatted += delimiter;
            }

            formatted += zip;
        }

        if (null != city) {

            if (!formatted.isEmpty()) {
                formatted += " ";
            }

            formatted += city;

            CityHelper cityHelper = CityHelper.newInstance(context);

            if (null != cityHelper) {
                String province = cityHelper.getProvinceForCity(city);

                if (!province.isEmpty()) {
                    if (!formatted.isEmpty()) {
                        formatted += " ";
                    }

                    formatted += String.format("(%s)", province);
                }
            }
        }

        return formatted;
    }

    /**
     * Multi-line form: street on one line, the rest on the next.
     */
    public static String getAddress(Context context, Address address) {
        return getAddress(context, address, "\n");
    }

    public static String getSingleLineAddress(Context context, Address address) {
        return getAddress(context, address, ", ");
    }
}
