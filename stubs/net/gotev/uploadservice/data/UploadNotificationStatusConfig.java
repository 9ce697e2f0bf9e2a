// Replacement for net.gotev uploadservice 4.x (not served): title, message and icon of the upload
// notification for one upload state.
package net.gotev.uploadservice.data;

public class UploadNotificationStatusConfig {
    public final String title;
    public final String message;
    public final int iconResourceID;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
    }
}
