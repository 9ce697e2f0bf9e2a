/*
 * Keeps the profile activity that an avatar click works with; the object holds only that reference
 * and has no behaviour of its own.
 */
package it.qualebex.qualebex.ui.activities;

/**
 * The avatar of a public profile as a click target: ChannelGalleryFilterClickListener case 1 opens
 * the author's portrait in the gallery from the profile activity (outer).
 */
public class PublicProfileAvatarClickHandler {

    public final PublicProfileActivity outer;

    public PublicProfileAvatarClickHandler(PublicProfileActivity outer) {
        this.outer = outer;
    }
}
