package ringtone;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import state.ChannelState;

/** Tone channel's state: the tone playing and the picker's pending reply. */
public final class RingtonePicker extends ChannelState {
    public RingtonePicker(Activity owner) {
        super(24, false);
        this.owner = owner;
    }

    /** The content's display name, or null. */
    public String queryTitle(Uri uri) {
        try (Cursor cursor = ((Activity) owner).getContentResolver().query(
                uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // Sin nombre.
        }
        return null;
    }

    /** Copies the content into the app's tonos folder as nombre: the copy's path, or null. */
    public String resolvePath(Uri uri, String nombre) {
        Activity activity = (Activity) owner;
        File dir = new File(activity.getFilesDir(), "tonos");
        File file = new File(dir, nombre.replaceAll("[^\\w.-]", "_"));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
