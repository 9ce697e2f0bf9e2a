/*
 * Base class for controllers that pairs the requesting UI with a REST client built by reflection.
 */
package it.qualebex.network;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.lang.reflect.InvocationTargetException;

/**
 * Base of the controllers. It builds the REST client of the given class for the owner's view, and
 * controllers report their parsed results through ParsedResponse.
 */
public class CoreController<T extends CoreRest> {

    public final VolleyUi view;
    public final T rest;

    /**
     * The REST class must have a public constructor taking the VolleyUi, as every CoreRest has.
     */
    public CoreController(VolleyUi view, Class<T> restClass) {
        this.view = view;
        try {
            // The client is constructed with the same VolleyUi that the controller keeps in view.
            this.rest = restClass.getConstructor(VolleyUi.class).newInstance(view);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            // Reflection failures become unchecked, so rest is always set or construction fails. A
            // REST class with no (VolleyUi) constructor ends here through NoSuchMethodException.
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // A constructor that throws is reported by its own exception, unwrapped from
            // InvocationTargetException.
            throw new IllegalStateException(e.getCause());
        }
    }

    public interface ParsedResponse<T> {
        void onSuccess(T result);
        void onError(String error);
    }
}
