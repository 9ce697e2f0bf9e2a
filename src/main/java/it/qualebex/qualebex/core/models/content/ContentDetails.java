package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.dataModels.User;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe che rappresenta i dettagli di un articolo proveniente dalle Web Api imblocate a lettura.
 *
 */

public class ContentDetails implements Parcelable {

    // MODELI TIPOLOGIA DI TIPOLOGIE DI ELEMENTI
    public enum Model {
        /**
         * The constant name is what writeToParcel writes and what valueOf reads back, so renaming
         * a constant breaks parcels written with the old name. isFeedContent(String) also compares
         * server names against these names.
         */
        ARTICLE, VIDEO, EVENT, COMMUNITY_EVENT, FILM, BLOG
    ,REPORTS, COMMUNITY_REPORTS, COMMUNITY_PRODUCT, COMMUNITY_DISCUSSION };

    /**
     * Creator utilizzato per il parcelable
     */
    public static final Parcelable.Creator<ContentDetails> CREATOR = new Parcelable.Creator<ContentDetails>() {
        public ContentDetails createFromParcel(Parcel in) {
            return new ContentDetails(in);
        }

        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    };

    // ATTRIBUTI
    public final String baseUrl;                         // base url dal quale otteniamo questi dati

    // INFORMAZIONI DEL CONTENUTO
    public final String id;                                // id dell'articolo
    public final String title;                           // titolo dell'articolo
    /**
     * Never the text "null" when built from JSON: it is cleared to an empty string.
     */
    public String description;                      // descrizione dell'articolo
    public final String webPageUrl;                        // pagina web ove trovare l'articolo
    /**
     * Null when "image" is absent, empty or null. It may be replaced by the video thumbnail.
     */
    public ContentImage image;                             // immagine dell'articolo
    /**
     * Taken from "video", or rebuilt from "image" when hasVideo is true and there is no "Embed"
     * attribute.
     */
    public ContentVideo video;                             // video dell'articolo
    public final Author author;                            // autore specifico del dettaglio //
    public final int commentsCount;                        // numero di commenti
    public final int views;                                // numero di visualizzazioni
    public User user;                                      // utente qualebex se presente
    public String city;                                  // Citta dell'articolo
    public String domain;                                  // URL base del dominio
    public String price;                                 // Prezzo dell'articolo
    public String free;                                    // Indicazione di gratuita' dell'articolo
    public String body;                                    // Corpoarticolo

    // RELATIVI AL CONTENUTO DELL'ARTOCOLO
    public final boolean relatedsAvailable;                // se abbiamo relativi da prendere
    /**
     * Final value is true only for the VIDEO model or a "video" attribute.
     */
    public boolean hasVideo;                               // se abbiamo video per l'articolo

    // INFORMAZIONI RELATIVE AI TAGS DEL CONTENUTO
    public final ArrayList<Tag> tags;     // Tags relativi all'articolo
    public Tag person;                             // tag di tipo persona
    public Tag zone;                               // tag delle zone
    public final List<Tag> categories;
    /**
     * Null instead of empty when no attachment parsed.
     */
    public ArrayList<ContentMedia> attachments;     // Allegati multimediali dell'articolo
    public final Model model;                            // tipologia modello di content ( se evento o ...)
    /**
     * Set only for EVENT and the community models, otherwise null.
     */
    public EventInfo eventInfo;                    // Restituisce le informazioni relative all'evento
    /**
     * Set only for the FILM model.
     */
    public FilmInfo filmInfo;                      // Informazioni relative al film se esistente
    public Date created ;
    /**
     * Null unless both GPS attributes exist and at least one of them is non-zero, so 0,0 counts as
     * no position.
     */
    public LatLng location;                        // POSIZIONELI

    /**
     * Throws when id, title, uri, model.name, attributes, comments or created_at is missing. The
     * order of steps matters: image is set first, the video may then swap in its thumbnail, and
     * hasVideo and video are reworked after the model is known.
     */
    public ContentDetails(String baseUrl, JSONObject json) throws JSONException {

        this.baseUrl = baseUrl;

        this.id = json.getString ("id");
        this.domain = json.optString ("domain");
        this.title = json.getString("title");
        // A JSON null comes back from optString as the text "null", which is cleared just below.
        this.description = json.optString("description", "");

        // ASSEGNORIAMO I PARAMETRI RELATIVI ALL'UTENTE REDATTORE
        if( json.optJSONObject("user") != null ) {
            // Set only when "user" is an object, otherwise it stays null.
            this.user = new User( json.optJSONObject("user") );
        }

        // CONTROLLO SULLA DOPPIA EVENTUALE INCIDENZA DELLA DESCRIZIONE
        if(description.equals("null" ) )
            description= "";

        // PAGINA
        this.webPageUrl = json.getString ("uri");

        // IMAMGE
        if(json.has("image" ) && !("null".equals(json.optString("image" ))) && !json.optString("image" , "").isEmpty())
            this.image = new ContentImage (json.getString("image" ));

        // VIDEO
        if(json.has("video" ) && !"null".equals(json.optString("video" )) && !json.optString("video" , "").isEmpty() ) {
            this.hasVideo = true;
            // This runs on the raw server name before the switch, so it compares server names with
            // enum names. For example, "Blog" matches BLOG ignoring case and so takes the
            // thumbnail.
            this.video = new ContentVideo(json.optString("video" ));

            // SE NON RIENTRO NEI FEEEDS GENERALI ALLORA ASSEGNAMO LA MINIATURA DEL VIDEO COME IMMAGINE
            if( !isFeedContent(json.getJSONObject("model").getString("name")) )
                this.image = this.video.getThumb();

        }

        // MODELLO SU SERVER D'IDENTIFICAIZONE DELLA TIPOLOGIA DI CONTENUTO
        switch (json.getJSONObject("model").getString("name")) {
            // Server names are Italian. Community models accept both the singular and the plural
            // form, and any unmatched name becomes ARTICLE.
            case "Evento":
                this.model = ContentDetails.Model.EVENT;
                break;
            case "Video":
                this.model = ContentDetails.Model.VIDEO;
                break;
            case "Film":
                this.model = ContentDetails.Model.FILM;
                break;
            case "Segnalazione":
                this.model = ContentDetails.Model.REPORTS;
                break;
            case "Evento Community":
            case "Eventi Community":
                this.model = ContentDetails.Model.COMMUNITY_EVENT;
                break;
            case "Segnalazione Community":
            case "Segnalazioni Community":
                this.model = ContentDetails.Model.COMMUNITY_REPORTS;
                break;
            case "Annuncio Community":
            case "Annunci Community":
                this.model = ContentDetails.Model.COMMUNITY_PRODUCT;
                break;
            case "Discussione Community":
            case "Discussioni Community":
                this.model = Model.COMMUNITY_DISCUSSION;
                break;
            case "Blog":
                this.model = ContentDetails.Model.BLOG;
                break;
            default:
                this.model = ContentDetails.Model.ARTICLE;
                break;

        }

        // CONSIDERO GLI ATTRIBUTI AL DI LA DELLA DENOMINAZIONE TESTUALE
        Attributes attributes = new Attributes (json.getJSONArray ("attributes"));

        // Controlliamo il flag che indica se il contenuto e' un video
        this.hasVideo = this.model.equals(ContentDetails.Model.VIDEO) ||
                attributes.hasName("video" );

        // IMMAGINE
        if ( this.hasVideo && !attributes.hasName ("Embed")) {

            // Video ricavato dall'immagine del contenuto
            this.video = new ContentVideo(json.getString ("image" ));

        }

        // POSIZIONE
        if ( attributes.hasName ("GPS Latitudine") && attributes.hasName ("GPS Longitudine")) {

            // RECUPERO I DATI
            double latitude = attributes.getDoubleByName ("GPS Latitudine"),
                   longitude = attributes.getDoubleByName ("GPS Longitudine");

            // INSERIZIONE DEI DATI
            if ( latitude != 0 || longitude != 0 )
                this.location = new LatLng (latitude, longitude);

        }

        // CITTA'
        if ( attributes.hasName ("Comune") )
            this.city = attributes.getStringByName ("Comune");

        // CONTEGGIO COMMENTI
        this.commentsCount = json.getInt ("comments");

        // AUTORE
        this.author = new Author(baseUrl, json, attributes);

        // DATA
        try {
            // The pattern has no zone, so the device's default time zone applies. parse(String)
            // stops after the seconds, so a trailing offset or fraction is ignored.
            this.created =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).parse(json.getString("created_at" ));
        } catch (ParseException e) {
            // An unreadable date falls back to now, so a detail built from JSON always has created
            // set, which writeToParcel needs.
            created = new Date();
        }

        // PREZZO
        if( attributes.hasName("Prezzo" ) )
            this.price = attributes.getStringByName("Prezzo" );

        // GRATIS
        if( attributes.hasName("Gratis" ) )
            this.free = attributes.getStringByName("Gratis" );

        // CORPO
        if( attributes.hasName("Corpo" ) )
            this.body = attributes.getStringByName("Corpo" );

        // RELATIVI
        JSONArray relateds = json.optJSONArray("relateds");

        // RELATIVI
        this.relatedsAvailable = !isToday() && relateds != null && relateds.length() != 0;

        // I TAGS VENGONO ESTRATTI DA UNA LISTA DI JSON
        this.tags = new ArrayList<> (); JSONArray jsonTags = json.optJSONArray ("tags");

        // VERIFICO L'ESISTENZA DEI TAG CON VARI ID
        if( jsonTags != null) {

            // ESTRAGGO IL CORRISPONDETE
            for (int i = 0; i < jsonTags.length (); i++)
                tags.add (new Tag (Tag.Type.ARGUMENT, baseUrl, jsonTags.getJSONObject (i)));

        }

        // TAG RELATIVO ALLE PERSONE NOMINATE
        Attributes.Attribute attribute = attributes.getByName("Persona" );

        // SE L'ATTRIBUTO CONTERRA' IL VALORE TAG PROVENIENTE DALLA PERSONA
        if( attribute != null ) {

            // ASSEGNAZIONE DEL TAG CORRETTO PER L'ATTRIBUTO
            person = new Tag(Tag.Type.PERSON, baseUrl, attribute);

        }

        // TAG RELATIVO AL DATO ZONA
        attribute = attributes.getByName("Zona" );

        // SE L'ATTRIBUTO CONTERRA' IL VALORE TAG PROVENIENTE DALLA ZONA
        if( attribute != null ) {

            // ASSEGNAZIONE DEL TAG CORRETTO PER L'ATTRIBUTO
           zone = new Tag(Tag.Type.ZONE, baseUrl, attribute);

        }

        // RECUPERO DEGLI EVENTUALI ATTACHMENTS
        attachments = new ArrayList<>();

        // ALLEGATI PRESENTI NEL JSON
        JSONArray jsonAttachments = json.optJSONArray ("attachments");

        // SE PRESENTI
        if(jsonAttachments != null && jsonAttachments.length() > 0) {

            // SI CERCANO GLI ATTACHMENTS
            for (int i = 0; i < jsonAttachments.length (); i++) {

                // MEDIA SINGOLO
                ContentMedia media = ContentMedia.fromAttachmentJson (jsonAttachments.getJSONObject (i));

                // CONDIZIONI DI PASSAGGIO MINIMO
                if (media != null) attachments.add (media);

            }

        }

        // SE NULLO LO PONGO !
        if( attachments.size() == 0 ) attachments = null;

        // I CATEGORIES SONO ESTRATTI DA JSON RELATIVI AL TIPO CATEGORY
        this.categories = new ArrayList<> ();

        // CATEGORIE PRESENTI NEL JSON
        JSONArray jsonCategories = json.optJSONArray ("categories");

        // SE PRESENTI
        if (jsonCategories != null) {

            // SI SCORRONO LE CATEGORIE
            for (int i = 0; i < jsonCategories.length (); i++) {

                // TAG DELLA CATEGORIA
                Tag tag = new Tag (Tag.Type.CATEGORY, baseUrl, jsonCategories.getJSONObject (i));

                // SE RIUSCITA AGGIUGIAMO
                categories.add (tag);

            }

        }

        // NUMERO DI VISUALIZZAZIONI DELL'ARTICOLO 
        this.views = json.optInt("views", 0 );

        // SE MODELLO EVENTO COMPILIAMO LE INFORMAZIONI RELATIVE AI PARAMETRI ATTRIBUITI
        if(this.model.equals(ContentDetails.Model.EVENT ) || this.model.equals(ContentDetails.Model.COMMUNITY_EVENT )
                || this.model.equals(ContentDetails.Model.COMMUNITY_REPORTS) || this.model.equals(ContentDetails.Model.COMMUNITY_PRODUCT)
                || this.model.equals(ContentDetails.Model.COMMUNITY_DISCUSSION))
            this.eventInfo = new EventInfo(attributes);

        // SE FILM I VALORI STESSI SONO RELATIVI AL FILM E NON AL CONTENUTO
        if(this.model.equals(Model.FILM))
            this.filmInfo = new FilmInfo(attributes);

    }

    /**
     * Uses a fixed default base url. isToday compares the host of whatever base url is set.
     */
    public ContentDetails(JSONObject json) throws JSONException {
        this("https://www.local-portal.example/~shared/do/api/mobile-app/", json);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in one must be mirrored in the other.
     */
    public ContentDetails(Parcel in) {
        this.id = in.readString();
        this.domain = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.webPageUrl = in.readString();
        this.created = new Date(in.readLong());
        this.image = (ContentImage) in.readParcelable(ContentImage.class.getClassLoader());
        this.video = in.readParcelable(ContentVideo.class.getClassLoader());
        this.location = in.readParcelable(LatLng.class.getClassLoader());
        this.commentsCount = in.readInt();
        this.baseUrl = in.readString();
        this.author = in.readParcelable(Author.class.getClassLoader());
        // Booleans travel as one byte: 1 means true, 0 means false.
        this.relatedsAvailable = in.readByte() != 0;
        this.hasVideo = in.readByte() != 0;
        this.tags = in.createTypedArrayList(Tag.CREATOR);
        this.person = in.readParcelable(Tag.class.getClassLoader());
        this.zone = in.readParcelable(Tag.class.getClassLoader());
        this.categories = in.createTypedArrayList(Tag.CREATOR);
        this.city = in.readString();
        this.price = in.readString();
        this.free = in.readString();
        this.body = in.readString();
        // Throws if the written name is not a current constant.
        this.model = Model.valueOf(in.readString());
        this.attachments = ContentMedia.readAll(in);
        this.views = in.readInt();
        this.eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
        this.filmInfo = in.readParcelable(FilmInfo.class.getClassLoader());
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Metodo che restituisce se il contenuto è in un feed o meno
     *
     * @return se e' un feed contente nella home
     */
    public boolean isFeedContent(String content) {

        // ARTICLE and BLOG are matched ignoring case, the others case-sensitively. An empty name
        // counts as feed content.
        return !content.equalsIgnoreCase(ContentDetails.Model.ARTICLE.name()) &&
                !content.equalsIgnoreCase(Model.BLOG.name()) &&
                !content.equals(ContentDetails.Model.EVENT.name() ) &&
                !content.equals(ContentDetails.Model.REPORTS.name() ) &&
                !content.equals(ContentDetails.Model.FILM.name() ) &&
                !content.equals(Model.VIDEO.name() );

    }

    /**
     * Restituisce gli allegati multimediali del contenuto
     *
     * @return allegati, null se assenti
     */
    public ArrayList<ContentMedia> getAttachments() {
        // From the JSON constructor this is null when no attachment parsed, never an empty list.
        return this.attachments;
    }

    /**
     * Metodo che restituisce l'autore del dettaglio
     *
     * @return autore del dettaglio
     */
    public Author getAuthor() {
        return this.author;
    }

    /**
     * Restituisce la base url delle relative api del contenuto
     *
     * @return base url delle relative api del contenuto
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Metodo che restituisce il testo del corpo dell'articolo;
     *
     * @return testo del corpo dell'articolo.
     */
    public String getBody() {

        return this.body;

    }

    /**
     * Metodo che resituisce il tagl della categoria
     *
     * @return tag delle categorie
     */
    public List<Tag> getCategories() {
        return this.categories;
    }

    /**
     * Metodo che restituisce la stringa rappresentante il luogo ove e avvenuto l'articolo
     *
     * @return luogo ove e avvenuto l'articolo.
     */
    public String getCity() {

        return this.city;

    }

    /**
     * Restituisce il numero di commenti per l'articolo
     *
     * @return numero di commenti
     */
    public int getCommentsCount() {

        return this.commentsCount;

    }

    /**
     * Restituisce la data di creazione
     *
     * @return data di creazione dell'articolo
     */
    public Date getCreated() {

        return this.created;
    }

    /**
     * Restituisce in formato stringa la descrizione
     *
     * @return descrizione in forma testuale
     */
    public String getDescription() {

        return this.description;
    }

    /**
     * Restituisce il domini di base del dettaglio attuato
     *
     * @return dominio stringa testuale
     */
    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Restituisce le informazioni relative all'evento se di tipologia evento
     *
     * @return informazioni relative all'evento
     */
    public EventInfo getEventInfo() {
        return this.eventInfo;
    }

    /**
     * Restituisce informazioni relative al film
     *
     * @return Fils Info
     */
    public FilmInfo getFilmInfo() {
        return this.filmInfo;
    }

    /**
     * Restituisce la stringa di free
     *
     * @return stringa free
     */
    public String getFree(){
        return this.free;
    }

    /**
     * Metodo che restituisce l'id dell'articolo
     *
     * @return id articolo
     */
    public String getId() {

        return this.id;

    }

    /**
     * Metodo che restituisce l'immagine primaria dell'articolo
     *
     * @return Immagine primo livello
     */
    @Nullable
    public ContentImage getImage() {

        return this.image;
    }

    /**
     * Metodo che restituisce l'oggetto latlng contenente i dati relativi alla localizzazione del
     * dettaglio dell'articolo
     *
     * @return latlng di posizione
     */
    public LatLng getLocation() {

        return this.location;
    }

    /**
     * Restituisce il modello proveniente dal detaglio
     *
     * @return modello della tipologia di contenuto
     */
    public Model getModel() {
        return this.model;
    }

    /**
     * Restituisce il tag che rappresenta la persona
     *
     * @return tag persona
     */
    public Tag getPerson() {
        return person;
    }

    /**
     * Restituisce il prezzo del contenuto
     *
     * @return prezzo
     */
    public String getPrice() { return price; }

    /**
     * Restituisce la lisa di tags compilati mediante la suddetta
     * funzione
     *
     * @return lista di tags compilata
     */
    public ArrayList<Tag> getTags() {
        return tags;
    }

    /**
     * Metodo che restituisce il titolo dell'articolo richiesto dall'interfaccia
     * utente del dettaglio
     *
     * @return stringa titolo
     */
    public String getTitle() {

        return this.title;

    }

    /**
     * Restituisce l'utente qualebex se presente
     *
     * @return utente del contenuto
     */
    public User getUser() {
        return user;
    }

    /**
     * Metodo che restituisce il contenuto video del dettaglio se esistente
     *
     * @return Video del detaglio.
     */
    public ContentVideo getVideo() {
        return this.video;
    }

    /**
     * Restituisce il numero di visualizzazioni per l'articolo
     *
     * @return visualizzazioni articolo
     */
    public int getViews() {
        return views;
    }

    /**
     * Metodo che restitisce l'url web per il contenuto del servivio
     *
     * @return URL di dominio
     */
    public String getWebPageURl() {

        return this.webPageUrl;

    }

    /**
     * Restituisce il tag che rappresenta la zona
     *
     * @return tag zona
     */
    public Tag getZone() {
        return zone;
    }

    /**
     * Restituisce se sono disponibili contenuti relativi
     *
     * @return true se ci sono relativi
     */
    public boolean haveRelateds() {
        // Always false when isToday is true or when "relateds" is missing or empty.
        return this.relatedsAvailable;
    }

    /**
     * Verifica se l'host della base url coincide con quello del portale principale
     *
     * @return true se l'host coincide
     */
    public boolean isToday() {

        // A base url that cannot be parsed counts as not matching.
        try {

            URI todayUrl = new URI("https://www.national-portal.example");
            URI url = new URI(baseUrl);
            return url.getHost().equals(todayUrl.getHost());

        } catch (URISyntaxException e) {

            Log.d(getClass().getSimpleName(), String.format("Failed to get URI %s",
                    e.getLocalizedMessage()));
            return false;

        }

    }

    /**
     * Restituisce se necessario paginare all'interno del alementro.
     *
     * @return se e' paginato
     */
    public boolean paginated() {
        // Always false.
        return false;
    }

    /**
     * Restituisce se va mostrato un video
     *
     * @return boolean che indica se va mostrato un video
     */
    public boolean isVideo() {
        // Reflects the model or attribute check, not whether "video" was present in the JSON.
        return hasVideo;
    }

    /**
     * Restituisce una lista di tutti i taggs del contenuto
     *
     * @return lista di tutti i tags e gli attributi usabili come tag
     */
    public List<Tag> getAllTags() {

        // TAGS DA RESTITUIRE
        List<Tag> tags = new ArrayList<>();

        // SE ESISTENTE AGGIUNGIAMO LA LOCAZIONE
        if (this.zone != null) tags.add (this.zone);

        // SE ESISTENTE AGGIUNGIAMO LA PERSONA
        if (this.person != null) tags.add (this.person);

        // TAGS RELATIVI ALLA LISTA DEGLI ARGOMENTI
        tags.addAll (this.tags);

        // RESTITUZIONE DELLA LISTA
        return tags;

    }

    /**
     * The write order must match the parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.domain);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.webPageUrl);
        // created must be non-null here. The JSON path guarantees it by falling back to now.
        dest.writeLong(this.created.getTime());
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.commentsCount);
        dest.writeString(this.baseUrl);
        dest.writeParcelable(this.author, flags);
        dest.writeByte(this.relatedsAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasVideo ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.tags);
        dest.writeParcelable(this.person, flags);
        dest.writeParcelable(this.zone, flags);
        dest.writeTypedList(this.categories);
        dest.writeString(this.city);
        dest.writeString(this.price);
        dest.writeString(this.free);
        dest.writeString(this.body);
        // Written by name so the reader can use valueOf, and this throws if model is null.
        dest.writeString(this.model.name());
        // Paired with ContentMedia.readAll in the parcel constructor.
        ContentMedia.writeAllToParcel(this.attachments, dest, flags);
        dest.writeInt(this.views);
        dest.writeParcelable(this.eventInfo, flags);
        dest.writeParcelable(this.filmInfo, flags);
        dest.writeParcelable(this.user, flags);
    }

}
