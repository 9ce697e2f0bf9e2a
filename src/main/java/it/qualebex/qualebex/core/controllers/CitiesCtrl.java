/*
 * Loads the list of city apps and finds the one whose id matches this build, keeping it in a
 * static cache shared by every instance. The constructor starts that lookup with no callback so
 * the cache fills early. Later getCurrent calls answer from the cache or repeat the fetch.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitiesCtrl extends UICtrl {

    /**
     * Stays null until a lookup finds a match. A miss stores null again, so the next call fetches
     * again.
     */
    public static CityApp currentCity;

    public CitiesCtrl(VolleyUi view) {
        super(view);
        // Passing null warms the cache and reports nothing.
        this.getCurrent(null);
    }

    public void getAll(final CoreController.ParsedResponse<List<CityApp>> response) {
        this.rest.getCities(new CoreDefaultErrorResponseListener(response){
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonObject = (JSONObject)result;
                ArrayList<CityApp> cities = new ArrayList<CityApp>();
                JSONArray citiesJson = jsonObject.getJSONArray("response");

                for(int i = 0; i < citiesJson.length(); i++) {
                    cities.add(new CityApp(citiesJson.getJSONObject(i)));
                }

                response.onSuccess(cities);
            }
        });
    }

    public void getCurrent(@Nullable final CoreController.ParsedResponse<CityApp> response) {
        if(currentCity != null) {
            // A cached city is answered at once, without a network call.
            if(response != null) {
                response.onSuccess(currentCity);
            }
        }
        else {
            this.getAll(new CoreController.ParsedResponse<List<CityApp>>() {
                @Override
                public void onSuccess(List<CityApp> data) {
                    // Splitting on dots and taking index 2 gives "anconatoday", so currentId is
                    // "qualebex-anconatoday". The city id is lowercased before comparing.
                    String currentId = "qualebex-" + "it.qualebex.anconatoday".split("\\.")[2];
                    // This local shadows the static field, which is why the assignment below names
                    // the class explicitly.
                    CityApp currentCity = null;

                    for(CityApp city : data) {
                        if (currentId.equals(city.id.toLowerCase())) {
                            currentCity = city;
                            break;
                        }
                    }

                    CitiesCtrl.currentCity = currentCity;

                    if(response != null) {
                        if(currentCity != null) {
                            response.onSuccess(currentCity);
                        }
                        else {
                            response.onError("No application found");
                        }
                    }
                }

                // Errors leave the cache unchanged.
                @Override
                public void onError(String err) {
                    if(response != null) {
                        response.onError(err);
                    }
                }
            });
        }
    }
}
