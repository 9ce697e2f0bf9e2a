/*
 * Supplies a DataCollectionConfigStorage built from the stored Android context, the app's
 * persistence key and the Publisher component fetched from the app. Each get() call constructs a
 * new storage object rather than returning a shared one.
 */
package firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

/** A component provider for the {@link DataCollectionConfigStorage}. */
public final class DataCollectionConfigProvider implements Provider {
    public final FirebaseApp app;
    public final Context context;

    public DataCollectionConfigProvider(FirebaseApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final Object get() {
        FirebaseApp app = this.app;
        Context context = this.context;
        return new DataCollectionConfigStorage(
            context, app.getPersistenceKey(), app.get(
            Publisher.class));
    }
}
