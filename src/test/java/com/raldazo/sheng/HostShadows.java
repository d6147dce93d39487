/*
 * Nests Robolectric shadows and a content provider that stand in for parts of the phone during
 * tests; the outer class only holds them. Each shadow extends the stock Robolectric shadow and
 * overrides one or two @Implementation methods, so every other method keeps Robolectric's
 * behaviour. Microphone shares one static amplitude across all recorders: the test sets it and
 * every getMaxAmplitude call reads it. MediaStoreProvider answers one fixed one-row audio query.
 */
package com.raldazo.sheng;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Parts of the phone that Robolectric leaves out or does otherwise; a test class names the shadows
 * it needs in @Config(shadows = ...).
 */
public final class HostShadows {

    /**
     * The constructor is private, so the holder is never instantiated; only its nested classes are
     * used.
     */
    private HostShadows() {
    }

    /**
     * A PendingIntent keeps a copy of its intent, as the system does (Robolectric keeps the
     * caller's object, so changing the intent afterwards changed the pending one too).
     */
    @Implements(PendingIntent.class)
    public static class PendingIntents extends ShadowPendingIntent {
        @Implementation
        protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
            // The intent is copied before delegating, so context, requestCode and flags pass
            // through unchanged and only the stored intent differs.
            return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
        }
    }

    /** The audio effect engine: waveform captures of 128 to 1024 bytes, up to 20 a second. */
    @Implements(Visualizer.class)
    public static class AudioEffects extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Smallest and largest capture size in bytes; a size chosen by a caller must lie in
            // 128..1024.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer capture rates are in millihertz, so 20000 means 20 captures a second.
            return 20000;
        }
    }

    /** The microphone: the peak amplitude a recorder reads, set by the test. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The field is static, so every MediaRecorder reports the same value. It is volatile, so a
         * value set on the test thread is seen by a reader on any other thread. It starts at 0 and
         * keeps its last value across tests in the same JVM unless a test sets it again.
         */
        public static volatile int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    /** The phone's media store (authority "media") with one music file at TRACK. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * This path goes into the row's DATA column, so a test can compare a chosen or played file
         * with it.
         */
        public static final String TRACK = "/storage/emulated/0/Music/evening.mp3";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any other URI gets null rather than an empty cursor. That includes a single-item URI
            // under the same table, which is not equal to the table URI.
            if (!uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) return null;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.DISPLAY_NAME});
            // The one row has id 1 and is a music file of 2880000 bytes lasting 180000 ms (3
            // minutes, so 16000 bytes a second), with album id 7. Values follow the column order
            // above. Projection, selection and sort order are ignored.
            cursor.addRow(new Object[]{1, 1, 2880000, 180000, "Evening", "The Band", "Nights", TRACK, 7, "evening.mp3"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it gives no MIME type, inserts return null, and delete
            // and update change 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
