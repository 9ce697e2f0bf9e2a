/*
 * Feeds a horizontal media list from a NewContentMediaDataProvider and adds one extra tile at the
 * end for adding media. When the adapter is removable, media tiles get a long click and a remove
 * button. Drag moves are checked in onItemMove and passed on to the provider. The editing flag is
 * handed to each media tile on bind and reported to the upload listener when it changes. NewMedia
 * carries a path, a photo or video type and a cover flag, and can be written to a Parcel.
 */
package it.qualebex.qualebex.dataAdapters;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataHolder.NewContentMediaHolder;
import it.qualebex.qualebex.ui.utils.touchhelper.RecyclerTouchHelper;

import app.listeners.ViewHelper;
import app.listeners.ContentClickListener;
import app.listeners.MediaLongClickListener;
import app.listeners.ProfileClickListener;

public class NewContentMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerTouchHelper.ItemTouchHelperAdapter {

    /**
     * The provider owns the media list. The adapter only reads it by position and forwards moves
     * to it.
     */
    public final NewContentMediaDataProvider dataProvider;
    public final boolean sortable, removable;
    public boolean editing;
    public final NewContentUploadListener uploadListener;

    public NewContentMediaAdapter(@NonNull final NewContentMediaDataProvider dataProvider, NewContentUploadListener uploadListener, boolean sortable, boolean removable) {
        this.dataProvider = dataProvider;
        this.removable = removable;
        this.sortable = sortable;
        this.uploadListener = uploadListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        // -1 marks the add tile from getItemViewType; any other type gets a media tile.
        if (viewType == -1) {
            return new NewContentMediaAdapter.AddMediaHolder(parent, uploadListener);
        }

        final NewContentMediaHolder holder = new NewContentMediaHolder(ViewHelper.inflate2(parent, R.layout.item_new_media, parent, false));
        // Listeners are attached only when the adapter is removable. Otherwise a long click or a
        // tap on the remove button does nothing.
        if (removable) {
            holder.itemView.setOnLongClickListener(new MediaLongClickListener(this, holder));
            holder.itemView.findViewById(R.id.item_new_content_remove_btn).setOnClickListener(new ContentClickListener(this, holder, 0));
        }
        return holder;
    }

    /**
     * An inner class, so its adapter field can reach the enclosing adapter. A tap on the tile goes
     * to ProfileClickListener with the upload listener.
     */
    public class AddMediaHolder extends RecyclerView.ViewHolder {
        public final NewContentMediaAdapter adapter = NewContentMediaAdapter.this;

        public AddMediaHolder(@NonNull ViewGroup parent, NewContentUploadListener uploadListener) {
            super(ViewHelper.inflate2(parent, R.layout.item_add_content_media, parent, false));
            this.itemView.setOnClickListener(new ProfileClickListener(this, uploadListener, 0));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are media and position size is the add tile. For example, with 3
        // items, position 3 returns -1.
        if (position == dataProvider.getSize()) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add tile has nothing to bind. A media tile shows its image with the editing flag, a
        // cover label when isCover is set and a video label for video items.
        if (holder instanceof NewContentMediaHolder) {
            ((NewContentMediaHolder) holder).displayImage(dataProvider.getImagePath(position), editing);
            ((NewContentMediaHolder) holder).displayHeadLabel(dataProvider.getImagePath(position).isCover);
            ((NewContentMediaHolder) holder).displayVideoLabel(dataProvider.getImagePath(position).type == NewMedia.NEW_MEDIA_TYPE_VIDEO);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the media count for the add tile, so an empty provider still shows that
        // tile.
        return dataProvider.getSize() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder1, RecyclerView.ViewHolder viewHolder2) {
        final int fromPosition = viewHolder1.getAbsoluteAdapterPosition();
        final int toPosition = viewHolder2.getAbsoluteAdapterPosition();
        // The move goes ahead only when neither end is the add tile and neither item is a video.
        // With 3 items, dragging position 1 onto 3 is ignored.
        if (dataProvider.getSize() != toPosition && dataProvider.getSize() != fromPosition && dataProvider.getImagePath(toPosition).type != NewMedia.NEW_MEDIA_TYPE_VIDEO && dataProvider.getImagePath(fromPosition).type != NewMedia.NEW_MEDIA_TYPE_VIDEO) {
            // The two tiles swap cover labels before the data moves, so the label stays on the
            // slot and does not follow the dragged item.
            if (viewHolder1 instanceof NewContentMediaHolder) {
                ((NewContentMediaHolder) viewHolder1).displayHeadLabel(dataProvider.getImagePath(toPosition).isCover);
            }
            if (viewHolder2 instanceof NewContentMediaHolder) {
                ((NewContentMediaHolder) viewHolder2).displayHeadLabel(dataProvider.getImagePath(fromPosition).isCover);
            }
            dataProvider.move(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemDismiss(int position) {
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        // Returns early when the flag is unchanged, so the listener hears only real changes. The
        // range is getItemCount()-1 items from position 0, which covers every media tile but not
        // the add tile; with 3 items, positions 0 to 2 are rebound.
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        uploadListener.onEditContent(this.editing);
        notifyItemRangeChanged(0, getItemCount() - 1);
    }

    public static class NewMedia implements Parcelable {

        /**
         * Stored in type and compared in onItemMove and on bind to tell videos apart.
         */
        public static final int NEW_MEDIA_TYPE_PHOTO = 0;
        public static final int NEW_MEDIA_TYPE_VIDEO = 1;

        public String path;
        public int type = NEW_MEDIA_TYPE_PHOTO;
        public boolean isCover;

        public static final Creator<NewMedia> CREATOR = new Creator() {
            @Override
            public NewMedia createFromParcel(Parcel source) {
                return new NewMedia(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new NewMedia[size];
            }
        };

        public NewMedia(String path) {
            this.path = path;
        }

        /**
         * Fields are read back in the order writeToParcel writes them: path, then type.
         */
        public NewMedia(Parcel p) {
            path = p.readString();
            type = p.readInt();
        }

        public boolean isCover() {
            return isCover;
        }

        public void setCover(boolean isCover) {
            this.isCover = isCover;
        }

        public NewMedia(String path, int type) {
            this.path = path;
            this.type = type;
            this.isCover = false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeInt(type);
        }
    }

    public interface NewContentUploadListener {
        void onEditContent(boolean active);
        void onDialogPicker(boolean isOpen);
    }

    public interface NewContentMediaDataProvider {
        int getSize();
        NewMedia getImagePath(int position);
        void move(int from, int to);
        void remove(int position);
    }
}
