/*
 * Reads one city entry from JSON: its id, the "city" name, the link at store.android.link, and an
 * optional "msisdn" that is "" when absent. Any other missing key throws JSONException.
 */
package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class CityApp
{

    public final String id;
    public final String name;
    public final String storeLink;
    public final String waNumber;

    public CityApp(JSONObject jsonObject) throws JSONException
    {
        this.id = jsonObject.getString("id");
        this.name = jsonObject.getString("city");
        this.storeLink = jsonObject.getJSONObject("store").getJSONObject("android").getString("link");
        this.waNumber = jsonObject.optString("msisdn");
    }
}
