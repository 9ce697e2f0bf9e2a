package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

/**
 * Classe che rappresenta la struttura delle info di un evento da mostrare all'interno
 * del dettaglio evento
 */
public class EventInfo implements Parcelable {

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    // ATTRIBUTI
    public final double rating;           // Informazione del Voto
    /**
     * The rating above is clamped to 0..10, then divided by 10. For example, 7.5 gives 0.75, 12
     * gives 1.0, and a missing or negative score gives 0.
     */
    public final String location;            // luogo dell'evento
    public final String street;           // VIA DELL'EVENTO
    public final String from;             // Dal giorno
    public final String to;               // Sino al giorno
    public final String hours;            // Orari dell'evento
    public final  String ticketPrice;      // costo del biglietto
    public String webSite;                // sito web dell'evento
    public final String artist;           // persona legata all'evento
    public final String typology;         // tipologia dell'evento

    // COSTRUTTORE STANDAR
    public EventInfo(Attributes attributes) {

        // RECUPERO TUTTO I POSSIBILI PARAMETRI RELATIVI AL DETAGLIO EVENTO CHE RIENTRANO NEGLI ATTRIBUTI
        this.rating = Math.min(Math.max(attributes.optDoubleByName("Voto Redazione", 0), 0), 10) / 10;
        this.location = attributes.optStringByName("Location", "" );
        this.street = attributes.optStringByName("Via", "" );
        this.from = attributes.optStringByName("Dal","" );
        this.to = attributes.optStringByName("Al", "" );
        this.hours = attributes.optStringByName("Orario","" );
        this.ticketPrice = attributes.optStringByName("Costo Biglietto","");
        this.webSite = attributes.optStringByName("Sito Web","" );

        // CORREZIONE DELL'EVENTUALE PROBLEMA NEL NOME SERVER
        if(this.webSite == null || this.webSite.isEmpty())
            this.webSite = attributes.optStringByName("Sito web","" );

        this.artist = attributes.optStringByName("Persona","");
        this.typology = attributes.optStringByName("Tipologia","");

    }

    /**
     * Reads in the same order writeToParcel writes. Keep both in step.
     */
    public EventInfo(Parcel in) {
        this.rating = in.readDouble();
        this.location = in.readString();
        this.street = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.hours = in.readString();
        this.ticketPrice = in.readString();
        this.webSite = in.readString();
        this.artist = in.readString();
        this.typology = in.readString();
    }

    /**
     * Restituisce il nomedell'artista
     *
     * @return nome artista
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Restituisce la data di inizio
     *
     * @return data di inizio
     */
    public String getFrom() { return from; }

    /**
     * Restituisce Gli Orari
     *
     * @return orari
     */
    public String getHours() {
        // An empty value stays empty. Otherwise a label is added, so "20:00" becomes "Orario :
        // 20:00".
        return this.hours.isEmpty() ? this.hours : "Orario : " + this.hours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restituisce la location
     *
     * @return luogo dell'evento
     */
    public String getLocation() { return location; }

    /**
     * Restituisce il costo del biglietto
     *
     * @return costo del biglietto
     */
    public String getPrice() { return ticketPrice; }

    /**
     * Restituisce il voto della redazione normalizzato tra 0 e 1
     *
     * @return valutazione dell'evento
     */
    public double getRating() { return rating; }

    /**
     * Restituisce il valore di via
     *
     * @return via contenuto
     */
    public String getStreet() { return street; }

    /**
     * Restituisce la data di fine del contenuto
     *
     * @return data di fine contentuo
     */
    public String getTo() { return to; }

    /**
     * Restituisce la tipologia del tuo Element
     *
     * @return String tipologia
     */
    public String getTypology() {
        return typology;
    }

    /**
     * Restituisce il valore del sito web
     *
     * @return sito web contenuto
     */
    public String getWebSite() { return webSite; }


    /**
     * The field order must match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.rating);
        dest.writeString(this.location);
        dest.writeString(this.street);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.hours);
        dest.writeString(this.ticketPrice);
        dest.writeString(this.webSite);
        dest.writeString(this.artist);
        dest.writeString(this.typology);
    }
}
