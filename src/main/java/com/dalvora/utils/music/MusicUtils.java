/*
 * Scans the device's external audio MediaStore table and turns each row into a MusicInfo in a list
 * the caller passes in, ordered by title key. getMusicFromPhone walks the audio cursor and, for
 * each row it keeps, calls getCoverPath with that row's album id. getCoverPath runs a second query
 * against the album table to read the album art path. Both cursors are closed once read. The
 * caller's list is cleared first, so afterwards it holds only the tracks from this scan.
 */
package com.dalvora.utils.music;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalvora.utils.SystemUtils;
import com.dalvora.utils.music.bean.MusicInfo;

import java.util.List;

/**
 * 音乐工具类
 */
public class MusicUtils {
    /**
     * 获取音乐封面的地址
     */
    private static String getCoverPath(Context context, long albumId) {
        // Queries the single album row for albumId and reads its album_art column. This initial
        // value is returned unchanged when the resolver gives no cursor, the row is missing or the
        // row has no columns. A null album_art value comes back as null.
        String path = "";
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://media/external/audio/albums/" + Long.toString(albumId)), new String[]{"album_art"}, (String) null, (String[]) null, (String) null);
        if (cursor != null) {
            if (cursor.moveToNext() && cursor.getColumnCount() > 0) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * @param context context
     * @param list    数据结果
     */
    public static void getMusicFromPhone(Context context, List<MusicInfo> list) {
        // The list is cleared before the query, so a null cursor still leaves the caller with an
        // empty list rather than stale entries.
        list.clear();
        // Asks for every column of the external audio table with no filter, sorted by TITLE_KEY,
        // the title's sort key rather than its raw text.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.TITLE_KEY);
        if (cursor == null)
            return;

        // 循环把每一首歌曲取出来 存放到数组中
        while (cursor.moveToNext()) {
            int is_music = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));

            // 非 Flyme 系统只保留标记为音乐的文件
            if (!SystemUtils.isFlyme() && is_music == 0) {
                continue;
            }

            // MediaStore stores SIZE in bytes and DURATION in milliseconds, and the values are
            // copied into MusicInfo as they are.
            long _size = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.SIZE));
            long duration = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.DURATION));// 文件时长
            long id = cursor.getLong(cursor
                    .getColumnIndex("_id"));// 文件ID
            String title = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.TITLE));

            // 获得歌手信息
            String artist = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ARTIST));
            // Blank artists, and any artist whose lower-cased text contains "unknown", are stored
            // as the Chinese word for unknown, so the list shows one label for all of them.
            if (TextUtils.isEmpty(artist) || artist.toLowerCase().contains("unknown")) {
                artist = "未知";
            }

            String album = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String url = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));

            long album_id = cursor.getLong(cursor
                    .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

            // Runs one extra content query for each track kept, so the scan's cost grows with the
            // number of songs.
            String album_path = getCoverPath(context, album_id);

            String file_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setId(id);
            musicInfo.setAlbumId(album_id);
            musicInfo.setTitle(title);
            musicInfo.setArtist(artist);
            musicInfo.setAlbum(album);
            musicInfo.setDuration(duration);
            musicInfo.setPath(url);
            musicInfo.setCoverPath(album_path);
            musicInfo.setFileName(file_name);
            musicInfo.setFileSize(_size);
            list.add(musicInfo);
        }

        // The cursor is closed only after every row has been copied, because each MusicInfo reads
        // from the current row.
        cursor.close();
    }
}
