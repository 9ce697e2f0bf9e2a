/*
 * Component factory that builds a LibraryVersion when asked: it pulls the Android Context from the
 * container, has the stored extractor derive a version string from it, and pairs that string with
 * the fixed library name.
 */
package app.libversion;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class LibraryVersionFactory implements ComponentFactory {

    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor extractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Context context = container.get(Context.class);
        // A null extracted version makes the constructor throw NullPointerException.
        return new AutoValueLibraryVersion(libraryName, extractor.extract(context));
    }
}
