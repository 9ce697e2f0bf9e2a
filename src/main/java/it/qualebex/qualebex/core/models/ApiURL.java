/*
 * Represents an API request as a base URL plus an ordered list of name-value parameters, built
 * from JSON, from a Parcel or in code. setParameter adds or replaces parameters by name, and parse
 * joins everything into a URL with a query string. Parameter is the parcelable name-value pair
 * stored in that list.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiURL implements Parcelable {
    public static final Creator<ApiURL> CREATOR = new Creator<ApiURL>() {

        @Override
        public ApiURL createFromParcel(Parcel source) {
            return new ApiURL(source);
        }

        @Override
        public ApiURL[] newArray(int size) {
            return new ApiURL[size];
        }
    };
    public String baseUrl;
    public List<Parameter> parameters;

    // Constructors

    public ApiURL(JSONObject data) throws JSONException {
        this(data.getString("url"));

        JSONArray parametersArray = data.getJSONArray("parameters");

        for (int i = 0; i < parametersArray.length(); i++) {
            parameters.add(new Parameter(parametersArray.getJSONObject(i)));
        }
    }

    public ApiURL(Parcel in) {
        baseUrl = in.readString();
        parameters = in.createTypedArrayList(Parameter.CREATOR);
    }

    public ApiURL(String baseUrl) {
        this.baseUrl = baseUrl;
        parameters = new ArrayList<>();
    }

    public ApiURL(String baseUrl, Parameter param) {
        this(baseUrl);
        parameters.add(param);
    }

    // Getters

    public static ApiURL getArticleUrl(String articleId, String baseUrl) {
        ApiURL article = new ApiURL(baseUrl + "item/show");
        article.setParameter(new Parameter("id", articleId));
        return article;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Methods

    public String getApiBaseURL() {
        return APICtrl.getBaseUrl(baseUrl);
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Puts "?" before the first parameter and "&" before each later one, strips the first "/" from
     * each value, then turns every space in the whole URL into %20; no other character is escaped.
     * For base "item/show" with id="/12 3" and lang="en", the result is
     * "item/show?id=12%203&lang=en".
     */
    public String parse() {
        String url = "";
        url = new StringBuilder(url).append(baseUrl).toString();

        for (int i = 0; i < parameters.size(); i++) {
            StringBuilder sb = new StringBuilder(url);
            sb.append(i == 0 ? "?" : "&")
                    .append(parameters.get(i).name)
                    .append("=")
                    .append(parameters.get(i).value.replaceFirst("/", ""));
            url = sb.toString();
        }

        url = url.replaceAll(" ", "%20");

        return url;
    }

    /**
     * Names must match exactly, including case. A matching parameter gets the new value in place
     * and keeps its position in the query; otherwise the parameter is appended. The list is
     * created if a Parcel left it null.
     */
    public void setParameter(Parameter parameter) {
        if (parameters == null)
            parameters = new ArrayList<>();

        for (Parameter current : parameters) {
            if (current.getName().equals(parameter.getName())) {
                current.value = parameter.value;
                return;
            }
        }

        parameters.add(parameter);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseUrl);
        dest.writeTypedList(parameters);
    }

    // Inner Class

    public static class Parameter implements Parcelable {

        public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {

            @Override
            public Parameter createFromParcel(Parcel source) {
                return new Parameter(source);
            }

            @Override
            public Parameter[] newArray(int size) {
                return new Parameter[size];
            }
        };
        /**
         * Both fields are public, and setParameter changes value directly.
         */
        public String name;
        public String value;

        // Constructors

        public Parameter(JSONObject data) throws JSONException {
            // Both keys are required; a missing one throws JSONException, which aborts the
            // enclosing ApiURL construction.
            name = data.getString("name");
            value = data.getString("value");
        }

        public Parameter(Parcel in) {
            name = in.readString();
            value = in.readString();
        }

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Getters

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(value);
        }
    }
}
