/*
 * Static helpers for string building and layout inflation; all three inflate methods reach
 * LayoutInflater through inflate2.
 */
package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.threeten.bp.temporal.TemporalField;

public final class ViewHelper {

    public static String appendField(String base, TemporalField component) {
        return base + component;
    }

    /**
     * literal sets only the builder's initial capacity and is not appended: buildString(16, "a",
     * 5, "b") returns "a5b".
     */
    public static String buildString(int literal, String base, int component, String suffix) {
        StringBuilder sb = new StringBuilder(literal);
        sb.append(base);
        sb.append(component);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * p supplies only the context; container is the parent, and with attachToRoot true the parent
     * is returned instead of the inflated view.
     */
    public static View inflate2(ViewGroup p, int res, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(p.getContext()).inflate(res, container, attachToRoot);
    }

    public static View inflate(ViewGroup p, int res, ViewGroup container, boolean attachToRoot) {
        return inflate2(p, res, container, attachToRoot);
    }

    public static View inflateLayout(ViewGroup p, int res, ViewGroup container, boolean attachToRoot) {
        return inflate2(p, res, container, attachToRoot);
    }
}
