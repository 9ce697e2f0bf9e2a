/*
 * Turns a tree of top-level comments and their replies into one flat, depth-first list of
 * IndentedComment entries with indent levels, so the adapter can address comments by position. It
 * keeps both the root list and the flat list and parcels them together, which lets the fragment
 * cache it in its arguments. insert updates both lists for a new comment and returns its flat
 * position. indexOf maps a comment to its flat position by id.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.comment.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsPresenter implements Parcelable {

    public static final Creator<CommentsPresenter> CREATOR = new Creator<CommentsPresenter>() {
        @Override
        public CommentsPresenter createFromParcel(Parcel source) {
            return new CommentsPresenter(source);
        }

        @Override
        public CommentsPresenter[] newArray(int size) {
            return new CommentsPresenter[size];
        }
    };

    /**
     * Top-level comments; replies are reached through each comment's sub-comment list.
     */
    public final List<Comment> comments;
    /**
     * Depth-first flat list; positions in it are the adapter positions.
     */
    public final List<IndentedComment> indentedComments;

    public CommentsPresenter(List<Comment> comments) {
        this.comments = comments;
        this.indentedComments = buildIndentedList(comments, 0);
    }

    /**
     * Reads in the same order writeToParcel writes: the root list first, then the flat list.
     */
    public CommentsPresenter(Parcel in) {
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        this.indentedComments = in.createTypedArrayList(IndentedComment.CREATOR);
    }

    /**
     * Recursive pre-order walk. For example, A with reply B, B with reply C, then D, gives A at 0,
     * B at 1, C at 2 and D at 0. Built entries have topLevel false and carry their own author
     * name, and each sub-comment list must not be null.
     */
    public final List<IndentedComment> buildIndentedList(List<Comment> comments, int indentLevel) {
        List<IndentedComment> out = new ArrayList<>();
        for (Comment comment : comments) {
            out.add(new IndentedComment(comment, indentLevel, false, comment.getAuthorName()));
            out.addAll(buildIndentedList(comment.getSubComments(), indentLevel + 1));
        }
        return out;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<IndentedComment> getIndentedComments() {
        return indentedComments;
    }

    public int getCount() {
        return indentedComments.size();
    }

    public IndentedComment get(int position) {
        return indentedComments.get(position);
    }

    /**
     * Compares ids, not references, and returns the first match, or -1 when no entry has that id.
     */
    public int indexOf(Comment comment) {
        for (IndentedComment indentedComment : indentedComments) {
            if (comment.getId().equals(indentedComment.comment.getId()))
                return indentedComments.indexOf(indentedComment);
        }
        return -1;
    }

    /**
     * For a reply, the comment is added to the parent's sub-comments. The flat entry gets the
     * parent's level plus one and goes before the next entry at the parent's level or shallower,
     * so it lands after the parent's whole subtree.
     */
    public int insert(Comment comment, @Nullable Comment replyComment) {
        IndentedComment result;
        if (replyComment != null) {
            replyComment.addSubComment(comment, replyComment.getAuthorName());

            IndentedComment replyIndentedComment = null;
            for (IndentedComment indentedSubComment : indentedComments) {
                if (replyComment.getId().equals(indentedSubComment.comment.getId())) {
                    replyIndentedComment = indentedSubComment;
                    break;
                }
            }

            result = new IndentedComment(comment,
                    replyIndentedComment != null ? replyIndentedComment.indentLevel + 1 : 0,
                    true, replyComment.getAuthorName());

            // insert before the next comment at the same or a lower indent level than the replied one
            int insertionIndex = indentedComments.size();
            // Example: with A0, B1, C2, D0 and a reply to B, the scan starts at C (level 2 > 1)
            // and stops at D (level 0 <= 1). The new entry goes at index 3, giving A, B, C, new,
            // D.
            for (int i = indentedComments.indexOf(replyIndentedComment) + 1; i < indentedComments.size(); ++i) {
                IndentedComment indentedSubComment = indentedComments.get(i);
                if (indentedSubComment.indentLevel <= (replyIndentedComment != null ? replyIndentedComment.indentLevel : 0)) {
                    insertionIndex = i;
                    break;
                }
            }
            indentedComments.add(insertionIndex, result);
        } else {
            // Top-level comments are appended to both lists at level 0 with an empty author name.
            comments.add(comment);

            result = new IndentedComment(comment, 0, true, "");
            indentedComments.add(result);
        }

        // IndentedComment does not override equals, so this finds the exact entry just added.
        return indentedComments.indexOf(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.comments);
        dest.writeTypedList(this.indentedComments);
    }

    /**
     * One flattened row: the comment, its nesting depth and an author name. Entries made by insert
     * have topLevel true, and those built from the tree have it false.
     */
    public static class IndentedComment implements Parcelable {

        public final Comment comment;
        public final int indentLevel;
        public final boolean topLevel;
        /**
         * Holds the comment's own author for built entries, the replied comment's author for
         * inserted replies, and an empty string for inserted top-level comments.
         */
        public String authorName;

        public IndentedComment(Comment comment, int indentLevel, boolean topLevel, String authorName) {
            this.comment = comment;
            this.indentLevel = indentLevel;
            this.topLevel = topLevel;
            this.authorName = authorName;
        }

        /**
         * Field order must mirror writeToParcel exactly: flag byte, comment, level, name.
         */
        public IndentedComment(Parcel in) {
            this.topLevel = in.readByte() != 0;
            this.comment = in.readParcelable(Comment.class.getClassLoader());
            this.indentLevel = in.readInt();
            this.authorName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 or 0.
            dest.writeByte(this.topLevel ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.comment, flags);
            dest.writeInt(this.indentLevel);
            dest.writeString(this.authorName);
        }

        public static final Creator<IndentedComment> CREATOR = new Creator<IndentedComment>() {
            @Override
            public IndentedComment createFromParcel(Parcel source) {
                return new IndentedComment(source);
            }

            @Override
            public IndentedComment[] newArray(int size) {
                return new IndentedComment[size];
            }
        };
    }
}
