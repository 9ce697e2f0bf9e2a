package it.qualebex.qualebex.core.models.content;

import android.util.Log;

import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 *  Pacchetto che incapsula il corpo di una chiamata alle api del detaglio articolo
 *
 */

public class ContentBody {

    // ATTRIBUTI
    public final String baseUrl;             // base url dal quale otteniamo questi dati

    // INFORMAZIONI DEL CONTENUTO
    public final JSONObject json;              // contenuto del json
    public final ContentDetails details;       // detagli dell'articolo

    /**
     * Reading order of the HTML blocks, with attachment videos put first and an attachment image
     * or gallery added at the start or the end.
     */
    public final ArrayList<BodyItem> items;    // lista di tutti gli elementi del corpo

    /**
     * Builds the body items from the HTML in "content", and fails if that key is missing. The
     * passes run in order: web contents, then blockquotes, then widget scripts, then styles, then
     * one walk over every element in document order. Each earlier pass empties the element it
     * captures and tags it with a map id, so the final walk adds it once and not its inner
     * paragraphs or images again.
     */
    public ContentBody (String baseUrl, JSONObject json ) throws JSONException {

        // IMPOSTAZIONE DELL'URL DI BASE
        this.baseUrl = baseUrl;
        // Held by reference, so getJsonContent reflects any later change to this object.
        this.json = json;

        // IMPOSTAZIONE DEI DETTAGLI
        this.details = new ContentDetails(baseUrl, json);

        // INIZIALIZZAZIONE DELLA LISTA
        this.items = new ArrayList<>();

        // CREO L'ELEMENTO DEL DOM DAL BODY DEL DOCUMENTO
        Element root = Jsoup.parse (json.getString("content"));

        // COLLEZIONE DI TUTTI I WEB CONTENT DEL DOCUMENTO CREATO E DISPONIBILI PER
        // ASSOCIARLO ALL'ELEMENTO DEL DOM
        Map<String, BodyItem> itemMap = new HashMap<>();

        // ESTRAGGO LA LISTA DEI WEB CONTENTCON TUTTI I CONTENUTI WEB
        for (Element elem : root.getAllElements ()) {

            // RIFERISCO L'ELEMENTO DEL DOM AL CONTENUTO WEB
            if (WebContent.isWebContent (elem)) {

                // ID DEL DOM
                String id = "web_content_" + itemMap.size();

                // AGGIUNGO UN NUOVO WEBCONTENT L'ELEMENTO PROVENIENTE DAL DOM
                itemMap.put ("#" + id, new WebContent (baseUrl, elem));

                // CANCELLO TUTTO IL CONTENUTO
                elem.children ().remove ();

                // ASSEGNAZIONE DEL NUOVO ID DOM COSI DA ASSOCIARLO
                elem.attr ("id", id);

                // INDICO CHE SONO STATI ELABORTI
                elem.attr ("body_elaborated", "true");

            }

        }

        // PER OGNI BLOCKQUOTE DI INIZIO VERIFICO DI AVERE TUTTI I DATI NECESSARI PER GENERARE
        // I DATI AL LORO INTERNO
        for (Element element : root.getElementsByTag ("blockquote") ){

            // SALTO GLI ELEMENTI GIA' ELABORATI
            if ( (element.hasAttr ("body_elaborated") &&
                    "true".equals  (element.attr("body_elaborated") ))) {
                // Elements already taken as web content are skipped so they are not wrapped a
                // second time and their id is not overwritten. Ids continue the shared count:
                // after two web contents the first blockquote becomes "blockquote_2".
                continue;
            }

            // CREO NUOVA BLOCKQUOTE CON ID
            String id = "blockquote_" + itemMap.size();

            // AGGIUNGO LA CITAZIONE CON IDENTIFICATIV
            itemMap.put("#" + id, new BlockQuote(baseUrl, element));

            // CANCELLO IL CONTENUTO
            element.children().remove();

            // ASSEGNAZIONE DEL NUOVO IDENTIFICATIVO
            element.attr("id", id);

        }

        // CERCO EVENTUALI SCRIPT CONTENENTI UN JSON CON UN OGGETTO RACCOLTA,
        // TRA GALLERIE FOTO O VIDEO, OGNUNO DI QUESTI CONTENENTE ALL'INTERNO
        // UNA LISTA DI IMMAGINI O UN VIDEO
        for(Element elem : root.getElementsByTag("script") ){

            // VERIFICO LA TIPOLOGIA BLACKSTONE PER AVERE UN OGGETTO
            if (elem.attr("type").equals("blackstone/widget+json")) {

                // CERCO INTERNAMENTE L'OGGETTO JSON CHE IDENTIFICA SIA
                // UNA GALLERIA CHE UN VIDEO
                try {

                    // CONTENUTO DELL'INSERIMENTO MULTIMEDIALE
                    String selector = elem.attr("data-selector" );

                    // OGGETTO JSON DELL'ELEMENTO CON DOPPIO OGGETTO
                    JSONObject jsonObject = new JSONObject(elem.data());

                    // TIPOLOGIA AVENTUALE DI IMMAGINE O VIDEO
                    String type = jsonObject.getString("type");

                    // IMMAGINE JSON
                    JSONObject object = jsonObject.getJSONObject("object");

                    // SCELGO LA RELATIVA CLASSE MULTIMEDIALE
                    BodyItem multimedia = null;

                    // Any other widget type adds no item. The key is the data-selector exactly as
                    // given; the final walk looks up "#" + id, so only a selector written as "#"
                    // plus an element id is ever matched.
                    if( type.equals("gallery") )
                        multimedia =  new Gallery(baseUrl, object );
                    else if (type.equals("video") )
                        multimedia =    new Video(baseUrl, object );

                    // CONTROLLO NEL QUAL CASO AGGIUNGO IL CAMPO MULTIMEDIALE IN BASE AL TIPO
                    if( multimedia != null )
                        itemMap.put(selector, multimedia );

                } catch (JSONException jsonError) {
                    // A bad payload only drops the item. The placeholder is still emptied and the
                    // script is still removed below.
                    Log.e("ContentItem", "Failed to parse JSON " +  jsonError.getLocalizedMessage());
                }

                // CANCELLO IL CONTENUTO IOL QUALE ERA UNA GALLERIA
                if( elem.attr("data-selector" ) != null &&
                    elem.attr("data-selector" ).length() >= 1 &&
                    root.getElementById(elem.attr("data-selector" ).substring(1)) != null )
                        root.getElementById(elem.attr("data-selector" ).substring(1))
                                .children().remove();

            }

            // RIMUOVO L'ELEMENTO SCRIPT
            if( elem.parent() != null)
                elem.remove();

        }

        // ELIMINO TUTTI GLI INSERIMENTI DI FOGLI DI STILI INTERNO
        for(Element elem : root.getElementsByTag ("style") ) {

            // Only elements still attached to a parent are removed. An element that was inside an
            // already removed script is skipped.
            if( elem.parent() != null)
                elem.remove();

        }

        // SI CERCANO I VARI BODY ITEM CON TUTTI GLI ELEMENTI PRIMARI
        for (Element elem : root.getAllElements() ) {

            // ID CORRENTE
            String id = "#" + elem.attr ("id");

            // SE ESISTE L'ID ALLORA INSERISCO ALL'INTERNO DI UN ID IL VALORE
            if ( itemMap.containsKey (id)) {

                // AGGIUNGO LA COSA
                this.items.add (itemMap.get (id));

            } else {

                // ANALIZZO L'ELEMENTO IN BASE ALLA SUA IDENTITA'
                if (elem.tag().getName().equals ("img"))
                    this.items.add (new Image (baseUrl, elem));
                else if (Heading.isHeading (elem))
                    this.items.add (new Heading (baseUrl, elem));
                else if (BulletList.isBulletList (elem))
                    this.items.add (new BulletList (baseUrl, elem));
                else if (BulletList.isNumberedList (elem))
                    this.items.add (new BulletList (baseUrl, elem, true));
                else if (Paragraph.isParagraph (elem))
                    this.items.add (new Paragraph (baseUrl, elem));

           }
        }


        // Null when the detail has no attachments, never an empty list. Videos go to the front. A
        // single image is then put at index 0, ahead of those videos. Two or more images become
        // one Gallery added at the end. For example, a feed item with a main image, one image
        // attachment and one video gives [Video, ...body..., Gallery of 2 urls].
        List<ContentMedia> attachments = details.getAttachments();

        // ISTANZIO L'ELEMENTO LISTA FOTO LE ATTACHMENTS DEL MEDIA CONTENT
        if( attachments != null && attachments.size() != 0) {

            // COLLEZIONE DELLE IMMAGINI DELL'ATTACHMENT
            ArrayList<String> imageUrls = new ArrayList<>();

            // COLLEZIONE DEI VIDEO DELL'ATTACHMENT
            ArrayList<Video> videoUrls = new ArrayList<>();



            // SE PRIMO ALLEGATO NELL'ARRAY DELLE FOTO SUL SERVER
            if( isFeedContent(details.getModel()) && details.getImage() != null)
                imageUrls.add(details.getImage().getFormatFromServer());

            // ALIMENTO I TIPI GENERATI DALLE IMMAGINI E VIDEO PRESENTI ALL'INTERNO DI UN CONTENUTO
            for( ContentMedia mediaContent : attachments ) {

                // IDENTIFICO SE SI TRATTA DI UN'IMMAGINE
                if (mediaContent instanceof ContentImage)
                    imageUrls.add(((ContentImage)mediaContent).getFormatFromServer());

                // IDENTIFICO SE SI TRATTA DI UN VIDEO CON IL PRIMO IMPOSTAMTO DA VISUALIZZARE
                else if (mediaContent instanceof ContentVideo)
                    videoUrls.add(new Video(baseUrl, (ContentVideo) mediaContent));

            }

            // QUALORA ESISTANE DEI VIDEO LI AGGIUNGO ALL'INTERNO DEL BODY
            if( videoUrls.size() != 0 )
                this.items.addAll(0, videoUrls);

            // SCELTA FRA VISUALIZZARE UNA SINGOLA IMMAGINE O UNA GALLERIA
            if( imageUrls.size() == 1 )
                this.items.add(0, new Image(baseUrl, new ContentImage(imageUrls.get(0))));
            else if( imageUrls.size() != 0 )
                this.items.add(new Gallery(baseUrl, imageUrls));

        }

    }

    /**
     * Restituisce i dettagli del contenuto
     *
     * @return dettagli
     */
    public ContentDetails getDetails() {

        return this.details;

    }

    /**
     * Restituisce la lista degli items del corpo
     *
     * @return items del corpo
     */
    public ArrayList<BodyItem> getItems() {
        // Returns the live list, so changes made by a caller change this body.
        return this.items;
    }


    /**
     * Restituisce il contenuto json proveniente dal server
     *
     * @return contenuto json dal server
     */
    public String getJsonContent() {
        return this.json.toString ();
    }

    /**
     * Indica se il modello rientra nei feed generici, ovvero se non e' un articolo,
     * un blog, un evento, una segnalazione, un film o un video.
     *
     * @return true se il modello e' un contenuto da feed
     */
    public boolean isFeedContent(ContentDetails.Model model) {

        // Only the four COMMUNITY_* models pass. A null model throws.
        return !model.equals(ContentDetails.Model.ARTICLE) &&
                !model.equals(ContentDetails.Model.BLOG ) &&
                !model.equals(ContentDetails.Model.EVENT ) &&
                !model.equals(ContentDetails.Model.REPORTS ) &&
                !model.equals(ContentDetails.Model.FILM ) &&
                !model.equals(ContentDetails.Model.VIDEO );

    }

    /**
     * Restituisce tutti gli elementi media del corpo dell'elemeno
     *
     * @return lista degli elementi media del body
     */
    public ArrayList<BodyItem> getMultimediaItems() {

        //  ITEM CHE ANDREMMO A RESTITUIRE
        ArrayList<BodyItem> items = new ArrayList<>();

        // APRENDO IL CORPO INFATTI SI CERCANO SOLO I TIPI SPECIFICI
        for( BodyItem item : this.items ) {

            // CONTROLLO CHE RIENTRI NELLE TIPOLOGIE
            if( item instanceof Image || item instanceof Video || item instanceof Gallery )
                items.add(item);
        }

        // Keeps the order of items, so attachment media come before body media.
        return items;

    }

    /**
     * Restituisce tutti gli oggetti web content del body dell'elemento
     *
     * @return web content del detaglio
     */
    public List<WebContent> getWebContents() {

        //  ITEM CHE ANDREMMO A RESTITUIRE
        List<WebContent> items = new ArrayList<>();

        // APRENDO IL CORPO INFATTI SI CERCANO SOLO I TIPI SPECIFICI
        for( BodyItem item : this.items ) {

            // CONTROLLO CHE RIENTRI NELLE TIPOLOGIE
            if( item instanceof WebContent)
                items.add( (WebContent) item);
        }

        // Only WebContent items, kept in body order.
        return items;

    }

}
