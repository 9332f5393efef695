/*
 * Stand-in for the phone's media store (android.provider.MediaStore, authority "media"): the
 * pictures and videos in the external storage's public folders Pictures, DCIM and Movies, scanned
 * anew at each call. The rows are put in an in-memory SQLite table and the caller's projection,
 * selection, arguments, sort order, group and limit (also the Bundle query arguments) run on it.
 * Collections: external/file, external/images/media, external/video/media, external/audio/media
 * (no audio here; also "external_primary"), each with item URIs ".../<id>"; an id is given once
 * per file, older files first, and keeps to its file while this provider lives.
 * openFile opens an item; insert makes an empty file for a new picture or video (as a camera app
 * asks), delete removes the matching files. Registered by PhoneApps.install.
 */
package host;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String[] FOLDERS = {
            Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES};
    private static final String TABLE = "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, media_type INTEGER, _size INTEGER,"
            + " width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER, bucket_id INTEGER,"
            + " bucket_display_name TEXT, relative_path TEXT, date_added INTEGER, date_modified INTEGER,"
            + " datetaken INTEGER)";
    /** Extension, MIME type: the first extension of a type is the one a new file gets. */
    private static final String[][] TYPES = {
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
            {"webp", "image/webp"}, {"bmp", "image/bmp"}, {"heic", "image/heic"}, {"heif", "image/heif"},
            {"mp4", "video/mp4"}, {"m4v", "video/x-m4v"}, {"3gp", "video/3gpp"}, {"webm", "video/webm"},
            {"mkv", "video/x-matroska"}, {"mov", "video/quicktime"}, {"avi", "video/avi"}, {"ts", "video/mp2ts"}};

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, long[]> probes = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return select(uri, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        if (args == null) {
            args = Bundle.EMPTY;
        }
        String sort = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        String[] sortColumns = args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS);
        if (sort == null && sortColumns != null) {
            boolean down = args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION)
                    == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING;
            sort = TextUtils.join(down ? " DESC, " : ", ", sortColumns) + (down ? " DESC" : "");
        }
        String limit = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
        if (limit == null && args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT) + " OFFSET "
                    + args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_GROUP_BY),
                args.getString(ContentResolver.QUERY_ARG_SQL_HAVING), sort, limit);
    }

    @Override
    public String getType(Uri uri) {
        long[] target = target(uri);
        if (target[1] < 0) {
            return "vnd.android.cursor.dir/" + new String[]{"file", "image", "audio", "video"}[(int) target[0]];
        }
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (target(uri)[1] < 0) {
            throw new FileNotFoundException("Not an item: " + uri);
        }
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException("No item at " + uri);
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** A new empty picture or video file under relative_path (Pictures, Movies or DCIM) named _display_name. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long[] target = target(uri);
        if (target[1] >= 0 || (target[0] != MEDIA_TYPE_IMAGE && target[0] != MEDIA_TYPE_VIDEO)) {
            return null;
        }
        boolean video = target[0] == MEDIA_TYPE_VIDEO;
        String mime = values.getAsString("mime_type");
        String name = values.getAsString("_display_name");
        String relative = values.getAsString("relative_path");
        if (TextUtils.isEmpty(relative)) {
            relative = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
        }
        String top = relative.split("/")[0];
        List<String> allowed = video ? Arrays.asList(FOLDERS) : Arrays.asList(FOLDERS).subList(0, 2);
        if (!allowed.contains(top)) {
            throw new IllegalArgumentException("Primary directory " + top + " not allowed for " + uri
                    + "; allowed directories are " + allowed);
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        if (mimeOf(name) == null) {
            name += "." + extensionOf(mime != null ? mime : video ? "video/mp4" : "image/jpeg");
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(top), relative.substring(top.length()));
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name.substring(0, dot) + " (" + i + ")" + name.substring(dot));
        }
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        synchronized (this) {
            ids.put(file.getAbsolutePath(), ++lastId);
            return ContentUris.withAppendedId(uri, lastId);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) {
                if (new File(c.getString(0)).delete()) {
                    deleted++;
                }
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always answers 0 and changes no row or file here, unlike Android's media provider, whose
        // update writes the given values (such as a new display name) to the matching rows.
        return 0;
    }

    /**
     * {media type of the collection (0 all files, 1 images, 2 audio: none here, 3 video), item id or -1}
     * of a URI content://media/VOLUME/file[/ID] or content://media/VOLUME/(images|audio|video)/media[/ID].
     */
    private static long[] target(Uri uri) {
        List<String> s = uri.getPathSegments();
        if (s.size() >= 2 && (s.get(0).equals("external") || s.get(0).equals("external_primary"))) {
            // The audio collection is accepted, but walk and scan only ever yield pictures and
            // videos, so it always comes back empty here, whereas Android's media store lists the
            // phone's audio files in it.
            int type = Arrays.asList("file", "images", "audio", "video").indexOf(s.get(1));
            int base = type == 0 ? 2 : 3;
            if (type >= 0 && (type == 0 || s.size() >= 3 && s.get(2).equals("media")) && s.size() <= base + 1) {
                try {
                    return new long[]{type, s.size() > base ? Long.parseLong(s.get(base)) : -1};
                } catch (NumberFormatException e) {
                    // not an item id
                }
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String groupBy, String having, String sort, String limit) {
        long[] target = target(uri);
        List<String> where = new ArrayList<>();
        if (target[0] != 0) {
            where.add("media_type=" + target[0]);
        }
        if (target[1] >= 0) {
            where.add("_id=" + target[1]);
        }
        if (!TextUtils.isEmpty(selection)) {
            // in parentheses, as the real provider does: a selection may close them itself and add a GROUP BY
            where.add("(" + selection + ")");
        }
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection))
                .append(" FROM files");
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", where));
        }
        if (!TextUtils.isEmpty(groupBy)) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (!TextUtils.isEmpty(having)) {
            sql.append(" HAVING ").append(having);
        }
        if (!TextUtils.isEmpty(sort)) {
            sql.append(" ORDER BY ").append(sort);
        }
        if (!TextUtils.isEmpty(limit)) {
            sql.append(" LIMIT ").append(limit);
        }
        List<ContentValues> rows = scan();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL(TABLE);
            for (ContentValues row : rows) {
                db.insert("files", null, row);
            }
            try (Cursor c = db.rawQuery(sql.toString(), selectionArgs)) {
                MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
                while (c.moveToNext()) {
                    Object[] values = new Object[c.getColumnCount()];
                    for (int i = 0; i < values.length; i++) {
                        int type = c.getType(i);
                        values[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
                                : type == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i) : c.getString(i);
                    }
                    out.addRow(values);
                }
                out.setNotificationUri(getContext().getContentResolver(), uri);
                return out;
            }
        } finally {
            db.close();
        }
    }

    /** The rows of the media files now in the public folders; a file seen first gets the next id, older files first. */
    private synchronized List<ContentValues> scan() {
        List<File> files = new ArrayList<>();
        for (String folder : FOLDERS) {
            walk(Environment.getExternalStoragePublicDirectory(folder), files);
        }
        List<File> fresh = new ArrayList<>();
        for (File f : files) {
            if (!ids.containsKey(f.getAbsolutePath())) {
                fresh.add(f);
            }
        }
        fresh.sort((a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(a.lastModified(), b.lastModified()) : a.getPath().compareTo(b.getPath()));
        for (File f : fresh) {
            ids.put(f.getAbsolutePath(), ++lastId);
        }
        String root = Environment.getExternalStoragePublicDirectory(FOLDERS[0]).getParent() + "/";
        List<ContentValues> rows = new ArrayList<>();
        for (File f : files) {
            String path = f.getAbsolutePath();
            String name = f.getName();
            String mime = mimeOf(name);
            boolean video = mime.startsWith("video/");
            long[] probe = probe(f, video);
            File parent = f.getParentFile();
            ContentValues row = new ContentValues();
            row.put("_id", ids.get(path));
            row.put("_data", path);
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("mime_type", mime);
            row.put("media_type", video ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_IMAGE);
            row.put("_size", f.length());
            row.put("width", probe[2]);
            row.put("height", probe[3]);
            row.put("duration", probe[4]);
            row.put("orientation", probe[5]);
            row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", parent.getName());
            row.put("relative_path", parent.getAbsolutePath().startsWith(root)
                    ? parent.getAbsolutePath().substring(root.length()) + "/" : null);
            // Both dates come from the file's modification time here. Android's media provider
            // instead records date_added as the time the file entered its database.
            row.put("date_added", f.lastModified() / 1000);
            row.put("date_modified", f.lastModified() / 1000);
            // datetaken is the modification time in milliseconds here, whereas Android's scanner
            // takes it from the picture's EXIF capture date or the video's metadata where these
            // are present.
            row.put("datetaken", f.lastModified());
            rows.add(row);
        }
        return rows;
    }

    /** Media files under dir; hidden files and folders with a .nomedia file are left out, as the scanner does. */
    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, out);
            } else if (child.isFile() && mimeOf(child.getName()) != null) {
                out.add(child);
            }
        }
    }

    /** {time, length, width, height, duration ms, orientation degrees} of a file, read again when it changes. */
    private long[] probe(File f, boolean video) {
        long[] known = probes.get(f.getAbsolutePath());
        if (known != null && known[0] == f.lastModified() && known[1] == f.length()) {
            return known;
        }
        long[] probe = {f.lastModified(), f.length(), 0, 0, 0, 0};
        if (video) {
            // Only MP4-style boxes are read here, so WebM, Matroska, AVI or MPEG-TS videos get
            // zero width, height and duration, and no video ever gets an orientation. Android's
            // media scanner reads these values through the platform's media metadata, including a
            // video's rotation.
            readMp4(f, probe);
        } else if (f.length() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
            probe[2] = Math.max(bounds.outWidth, 0);
            probe[3] = Math.max(bounds.outHeight, 0);
            try {
                int exif = new ExifInterface(f.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                probe[5] = exif == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : exif == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : exif == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            } catch (IOException | RuntimeException e) {
                // no EXIF orientation
            }
        }
        probes.put(f.getAbsolutePath(), probe);
        return probe;
    }

    /** Duration (ms), width and height from an MP4 file's movie and track headers, as a phone's media scanner reads them. */
    private static void readMp4(File f, long[] probe) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            readBoxes(in, 0, in.length(), probe);
        } catch (IOException e) {
            // not a video the device can read: no size or duration
        }
    }

    private static void readBoxes(RandomAccessFile in, long start, long end, long[] probe) throws IOException {
        for (long pos = start; pos + 8 <= end; ) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] type = new byte[4];
            in.readFully(type);
            String name = new String(type, StandardCharsets.US_ASCII);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return;
            if (name.equals("moov") || name.equals("trak")) {
                readBoxes(in, pos + header, pos + size, probe);
            } else if (name.equals("mvhd")) {
                int version = in.read();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) probe[4] = duration * 1000 / timescale;
            } else if (name.equals("tkhd") && probe[2] == 0) {
                in.seek(pos + size - 8); // width and height, 16.16 fixed point, end the track header
                probe[2] = in.readInt() >>> 16;
                probe[3] = in.readInt() >>> 16;
            }
            pos += size;
        }
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String mimeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String[] type : TYPES) {
            if (name.lastIndexOf('.') > 0 && type[0].equals(ext)) {
                return type[1];
            }
        }
        return null;
    }

    private static String extensionOf(String mime) {
        for (String[] type : TYPES) {
            if (type[1].equals(mime)) {
                return type[0];
            }
        }
        return mime.startsWith("video/") ? "mp4" : "jpg";
    }
}
