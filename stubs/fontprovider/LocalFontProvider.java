/*
 * Serves the folder's font files to font queries: query gives each matching file's place in the
 * sorted array as its id, and openFile reads that id back from the URI, so the two calls need the
 * same sort order.
 */
package fontprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * Stand-in for a device's font provider (a downloadable-fonts ContentProvider), for tests only.
 * It holds the font files in stubs/fonts (copies of fonts this machine has), answers a query with
 * those whose file name starts with the query, and opens them as content://authority/file/id.
 */
public class LocalFontProvider extends ContentProvider {
    private final File[] files = listFonts();

    private static File[] listFonts() {
        File[] found = new File("stubs/fonts").listFiles();
        Arrays.sort(found);
        return found;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int id = 0; id < files.length; id++) {
            if (!files[id].getName().startsWith(selectionArgs[0])) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case Columns._ID:
                    case Columns.FILE_ID:
                        row[i] = id;
                        break;
                    case Columns.WEIGHT:
                        row[i] = files[id].getName().contains("Bold") ? 700 : 400;
                        break;
                    default: // TTC_INDEX, ITALIC, RESULT_CODE
                        row[i] = 0;
                        break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 0 || id >= files.length) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(files[(int) id], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
