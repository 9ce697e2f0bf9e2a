package it.qualebex.qualebex.dataModels;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

/**
 * UserModel.java - This class is just a simple model to save and take the user details.
 */
public class UserModel implements Parcelable {

    private final String id;
    private final String user_name;
    private final String first_name;
    private final String last_name;
    private final String display_name;
    private final String year;
    private final String gender;
    private final String email;
    private final String token;
    private final String city;
    private final String street;
    private final boolean show_last_name;
    private final boolean show_year;
    private final boolean hide_zone;
    private final boolean has_password;
    private final boolean has_image;
    private final String street_number;
    private final String number;
    private final String province;
    private final Gps gps;
    private final String link;
    private final String avatar;
    private final String biography;
    private final String type;
    private final String created_at;
    private final String rank;
    private final String score;
    private final String zone;
    private final UserBrowser browser;
    private final UserImage image;

    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator() {

        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    /**
     * json must not be null. Missing string keys become "", missing flags become false, and image,
     * gps and browser are always created, so none of them is null after this constructor.
     */
    public UserModel(JSONObject json) {

        id = json.optString("id", "");
        user_name = json.optString("user_name", "");
        first_name = json.optString("first_name", "");
        last_name = json.optString("last_name", "");
        display_name = json.optString("display_name", "");
        year = json.optString("year", "");
        gender = json.optString("gender", "");
        // The API key is "e_mail" but the field is email. toJson writes "email", so its output
        // does not match the API format.
        email = json.optString("e_mail", "");
        token = json.optString("token", "");

        link = json.optString("link", "");
        avatar = json.optString("avatar", "");
        zone = json.optString("zone", "");
        city = json.optString("city", "");
        score = json.optString("score", "");
        rank = json.optString("rank", "");
        created_at = json.optString("created_at", "");
        street_number = json.optString("street_number", "");
        number = json.optString("number", "");
        street = json.optString("street", "");
        province = json.optString("province", "");
        biography = json.optString("biography", "");
        type = json.optString("type", "");

        show_last_name = json.optBoolean("show_last_name", false);
        has_password = json.optBoolean("has_password", false);
        has_image = json.optBoolean("has_image", false);
        show_year = json.optBoolean("show_year", false);
        hide_zone = json.optBoolean("hide_zone", false);

        image = new UserImage(json.optJSONObject("image"));
        gps = new Gps(json.optJSONObject("gps"));
        browser = new UserBrowser(json.optJSONObject("browser"));

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field must be done in both places, or every later field is misread.
     */
    public UserModel(Parcel in) {

        id = in.readString();
        user_name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        display_name = in.readString();
        year = in.readString();
        gender = in.readString();
        email = in.readString();
        token = in.readString();
        city = in.readString();
        street = in.readString();
        // Each boolean travels as one byte: 1 for true, 0 for false.
        show_last_name = in.readByte() != 0;
        show_year = in.readByte() != 0;
        hide_zone = in.readByte() != 0;
        has_password = in.readByte() != 0;
        has_image = in.readByte() != 0;
        street_number = in.readString();
        number = in.readString();
        province = in.readString();
        gps = in.readParcelable(Gps.class.getClassLoader());
        link = in.readString();
        avatar = in.readString();
        biography = in.readString();
        type = in.readString();
        browser = in.readParcelable(UserBrowser.class.getClassLoader());
        image = in.readParcelable(UserImage.class.getClassLoader());
        created_at = in.readString();
        rank = in.readString();
        score = in.readString();
        zone = in.readString();

    }

    /**
     * getId() - get user id.
     *
     * @return return string.
     */
    public String getId() {
        return id;
    }

    /**
     * getToken() - get user token.
     *
     * @return return string.
     */
    public String getToken() {
        return token;
    }

    /**
     * getUserName() - get user name.
     *
     * @return return string.
     */
    public String getUserName() {
        return user_name;
    }

    /**
     * getFirstName() - get user first name.
     *
     * @return return string.
     */
    public String getFirstName() {
        return first_name;
    }

    /**
     * getLastName() - get user last name.
     *
     * @return return string.
     */
    public String getLastName() {
        return last_name;
    }

    /**
     * getName() return 'first_name last_name'.
     *
     * @return return string.
     */
    public String getName() {
        // There is no trimming, so an empty last name leaves a trailing space. For example, "A"
        // and "" give "A ".
        return (first_name + " " + last_name);
    }

    /**
     * getDisplayName() - get user display name.
     *
     * @return return string.
     */
    public String getDisplayName() {
        return display_name;
    }

    /**
     * getGender() - get user gender.
     *
     * @return return string.
     */
    public String getGender() {
        return gender;
    }

    /**
     * getEmail() - get user email.
     *
     * @return return string.
     */
    public String getEmail() {
        return email;
    }

    /**
     * getCity() - get user city.
     *
     * @return return string.
     */
    public String getCity() {
        return city;
    }

    /**
     * getAddress() - get user address.
     *
     * @return return string.
     */
    public String getAddress() {
        return street;
    }

    /**
     * isShowLastName() return user show last name value.
     *
     * @return return boolean.
     */
    public boolean isShowLastName() {
        return show_last_name;
    }

    /**
     * getStreetNumber() - get user street number.
     *
     * @return return string.
     */
    public String getStreetNumber() {
        return street_number;
    }

    /**
     * getYear() - get user year number.
     *
     * @return return string.
     */
    public String getYear() {
        return year;
    }

    /**
     * isShowYear() return user show year value.
     *
     * @return return boolean.
     */
    public boolean isShowYear() {
        return show_year;
    }

    /**
     * getProvince() - get user province.
     *
     * @return return string.
     */
    public String getProvince() {
        return province;
    }

    /**
     * isHasPassword() return user has password value.
     *
     * @return return boolean.
     */
    public boolean isHasPassword() {
        return has_password;
    }

    /**
     * getGps() return user gps.
     *
     * @return return Gps.
     */
    public Gps getGps() {
        return gps;
    }

    /**
     * getAvatar() return user avatar.
     *
     * @return return string.
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * getLink() return user edit link.
     *
     * @return return string.
     */
    public String getLink() {

        // Returns the edit-profile link from the browser object, not the "link" field read in the
        // JSON constructor.
        return browser != null ? browser.getEditProfileLink() : null;
    }

    /**
     * getBiography() return user biography.
     *
     * @return return string.
     */
    public String getBiography() {
        return biography;
    }

    /**
     * getType() return user type.
     *
     * @return return string.
     */
    public String getType() {
        return type;
    }

    /**
     * getBrowser() return user browser.
     *
     * @return return UserBrowser.
     */
    public UserBrowser getBrowser() {
        return browser;
    }

    /**
     * getImage() - get user image avatar.
     *
     * @return return string.
     */
    public String getImage() {
        // Returns the avatar from the nested "image" object, not the top-level "avatar" field.
        return image != null ? image.avatar : null;
    }

    /**
     * isHasImage() return user has image value.
     *
     * @return return boolean.
     */
    public boolean isHasImage() {
        return has_image;
    }

    /**
     * getCreatedAt() - get user created at.
     *
     * @return return string.
     */
    public String getCreatedAt() {
        return created_at;
    }

    /**
     * getRank() - get user rank.
     *
     * @return return string.
     */
    public String getRank() {
        return rank;
    }

    /**
     * getScore() - get user score.
     *
     * @return return string.
     */
    public String getScore() {
        return score;
    }

    /**
     * getZone() - get user zone or city or province
     *
     * @return return the user zone, city or province prefixed by a space, or a default label.
     */
    public String getZone() {
        // Zone wins over city, and city over province. The value gets a leading space, e.g. zone
        // "" and city "X" give " X". The fallback label has no leading space.
        if (zone != null && zone.length() > 0) return " " + zone;
        if (city != null && city.length() > 0) return " " + city;
        if (province != null && province.length() > 0) return " " + province;
        return "la tua zona";
    }

    /**
     * fromJson(String json) convert a json string in model instance.
     *
     * @param json json string
     * @return return UserModel instance.
     */
    public static UserModel fromJson(@NonNull String json) {
        // This fallback is returned only when Gson throws JsonSyntaxException; a successful parse
        // replaces it.
        UserModel model = new UserModel(new JSONObject());
        try {
            // Gson sets fields directly without running the JSON constructor, so keys absent from
            // the string leave fields null rather than "".
            model = new Gson().fromJson(json, UserModel.class);

        } catch (JsonSyntaxException e) {
            Log.d("UserModel", String.format("Gson failed %s", e.getLocalizedMessage()));
        }

        return model;

    }

    /**
     * toJson() convert this instance in json string.
     *
     * @return return json string instance.
     */
    public String toJson() {
        // Every field is written under its Java name, token included. fromJson expects this
        // format, so renaming a field breaks strings produced before the rename.
        return new Gson().toJson(this);
    }

    public boolean isHideZone() {
        return hide_zone;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must mirror the Parcel constructor field by field.
        dest.writeString(id);
        dest.writeString(user_name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(display_name);
        dest.writeString(year);
        dest.writeString(gender);
        dest.writeString(email);
        dest.writeString(token);
        dest.writeString(city);
        dest.writeString(street);
        dest.writeByte(show_last_name ? (byte) 1 : (byte) 0);
        dest.writeByte(show_year ? (byte) 1 : (byte) 0);
        dest.writeByte(hide_zone ? (byte) 1 : (byte) 0);
        dest.writeByte(has_password ? (byte) 1 : (byte) 0);
        dest.writeByte(has_image ? (byte) 1 : (byte) 0);
        dest.writeString(street_number);
        dest.writeString(number);
        dest.writeString(province);
        dest.writeParcelable(gps, flags);
        dest.writeString(link);
        dest.writeString(avatar);
        dest.writeString(biography);
        dest.writeString(type);
        dest.writeParcelable(browser, flags);
        dest.writeParcelable(image, flags);
        dest.writeString(created_at);
        dest.writeString(rank);
        dest.writeString(score);
        dest.writeString(zone);

    }

    /**
     * Holds the avatar and portrait values from the nested "image" object; a null object gives ""
     * for both.
     */
    public static class UserImage implements Parcelable {

        public String avatar;
        public String portrait;

        public UserImage(@Nullable JSONObject json) {

            avatar = json != null ? json.optString("avatar", "") : "";
            portrait = json != null ? json.optString("portrait", "") : "";

        }

        public UserImage(Parcel in) {
            // Read order must match writeToParcel: avatar first, then portrait.
            avatar = in.readString();
            portrait = in.readString();
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(avatar);
            dest.writeString(portrait);

        }

        public static final Parcelable.Creator<UserModel.UserImage> CREATOR = new Parcelable.Creator() {

            public UserModel.UserImage createFromParcel(Parcel in) {

                return new UserModel.UserImage(in);
            }

            public UserModel.UserImage[] newArray(int size) {

                return new UserModel.UserImage[size];
            }
        };

    }

}
