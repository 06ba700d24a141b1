/*
 * Checks four pieces under Robolectric: the content provider behind the pasteboard authority, a
 * parcelable that carries a binder, the EdgeInsets value type and the image readers that
 * SurfaceCompat builds. Each test creates what it needs and frees its parcels and readers at the
 * end.
 */
package com.fenrera;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.graphics.Insets;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import insets.EdgeInsets;
import insets.SurfaceCompat;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import parcelable.BinderParcelable;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    @Test // a file in filesDir is served with its MIME type; a missing one throws
    public void pasteboardServesFiles() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Files.write(new File(dir, "a.txt").toPath(), "hi".getBytes(StandardCharsets.UTF_8));
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The path after the authority names a file in filesDir.
        Uri uri = Uri.parse("content://com.fenrera.pasteboard/a.txt");
        try (InputStream in = cr.openInputStream(uri)) {
            assertEquals("hi", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals("text/plain", cr.getType(uri));
        assertThrows(FileNotFoundException.class,
                () -> cr.openInputStream(Uri.parse("content://com.fenrera.pasteboard/none.txt")));
    }

    @Test // the read-back parcelable calls the original through one shared binder
    public void binderParcelableCallsBack() {
        // One-element arrays let the anonymous subclass record the call, because captured locals
        // cannot be reassigned.
        int[] id = {0};
        Bundle[] got = {null};
        BinderParcelable orig = new BinderParcelable() {
            @Override public void onCallback(int callbackId, Bundle args) { id[0] = callbackId; got[0] = args; }
        };
        Parcel p = Parcel.obtain(), q = Parcel.obtain();
        orig.writeToParcel(p, 0);
        // The same object is written into two parcels so that their binders can be compared
        // afterwards.
        orig.writeToParcel(q, 0);
        // Writing leaves each position at the end, so both parcels are rewound before they are
        // read.
        p.setDataPosition(0);
        q.setDataPosition(0);
        BinderParcelable read = BinderParcelable.CREATOR.createFromParcel(p);
        Bundle args = new Bundle();
        args.putString("k", "v");
        // The call on the read copy lands in the override of orig, which records 7 and the bundle.
        read.onCallback(7, args);
        assertEquals(7, id[0]);
        assertEquals("v", got[0].getString("k"));
        p.setDataPosition(0);
        // Reading the binder from both parcels yields one object, so both writes of orig carried
        // the same binder.
        assertSame(p.readStrongBinder(), q.readStrongBinder());
        p.recycle();
        q.recycle();
    }

    @Test // EMPTY reuse, per-side union, platform round trip, equals/hashCode
    public void edgeInsets() {
        // All-zero sides return the shared EMPTY instance rather than a new object.
        assertSame(EdgeInsets.EMPTY, EdgeInsets.of(0, 0, 0, 0));
        // Union keeps the larger value on each side: (10,0,0,5) and (0,20,0,3) give (10,20,0,5).
        assertEquals(EdgeInsets.of(10, 20, 0, 5),
                EdgeInsets.union(EdgeInsets.of(10, 0, 0, 5), EdgeInsets.of(0, 20, 0, 3)));
        EdgeInsets e = EdgeInsets.of(1, 2, 3, 4);
        assertEquals(e, EdgeInsets.fromPlatform(e.toPlatform()));
        // Equal sides give equal hash codes, whether the value was built by of or by the
        // constructor.
        assertEquals(e.hashCode(), new EdgeInsets(1, 2, 3, 4).hashCode());
        assertNotEquals(e, EdgeInsets.of(1, 2, 3, 5));
    }

    @Test // reader capacities and format, bottom-only insets
    public void surfaceCompat() {
        ImageReader capture = SurfaceCompat.newCaptureReader(8, 8);
        ImageReader readOnly = SurfaceCompat.newReadOnlyReader(8, 8);
        // Both readers are 8 by 8; only the number of images they hold differs.
        assertEquals(7, capture.getMaxImages());
        assertEquals(4, readOnly.getMaxImages());
        assertEquals(0x22, capture.getImageFormat());
        assertEquals(0x22, readOnly.getImageFormat());
        // Only the bottom side is taken from the argument.
        assertEquals(Insets.of(0, 0, 0, 9), SurfaceCompat.bottomInsets(9));
        // Closing frees the readers' buffers.
        capture.close();
        readOnly.close();
    }
}
