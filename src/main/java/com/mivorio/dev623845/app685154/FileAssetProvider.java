/*
 * Read-only content provider that serves app assets as JPEG files, mapping a URI's path without
 * its leading slash to an asset path. onCreate stores the AssetManager used by the open and query
 * methods. Both open methods return the asset's descriptor and turn a failed open into
 * FileNotFoundException, while query reports name, type and, when known, size. Insert, update and
 * delete change nothing and report no rows or URI.
 */
package com.mivorio.dev623845.app685154;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri paramUri, String paramString, String[] paramArrayOfString) {
        return 0;
    }

    @Override
    public String getType(Uri paramUri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri paramUri, ContentValues paramContentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString) throws FileNotFoundException {
        // A URI path of /images/a.jpg opens the asset images/a.jpg.
        String assetPath = paramUri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(paramUri));
        }
        try {
            AssetFileDescriptor afd = assetManager.openFd(assetPath);
            return afd;
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(paramUri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri paramUri, String paramString) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri paramUri, String paramString, Bundle paramBundle) throws FileNotFoundException {
        String assetPath = paramUri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(paramUri));
        }
        try {
            AssetFileDescriptor afd = assetManager.openFd(assetPath);
            return afd;
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(paramUri));
        }
    }

    @Override
    public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString, String[] paramArrayOfString2, String paramString1) {
        // Size 0 covers an unreadable asset and an empty one alike; either way the _size column is
        // left out.
        long size = 0;
        String assetPath = paramUri.getPath().substring(1);
        String[] columns;
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once.
                        afd.close();
                    } catch (IOException e) {
                        // The size is already known
                    }
                }
            } catch (IOException e) {
                // Unreadable asset: report no size
            }
        }
        // Example: a 2048-byte asset gets four columns with 2048 under _size; otherwise there are
        // three columns.
        if (size == 0) {
            columns = new String[3];
            columns[0] = "_display_name";
            columns[1] = "mime_type";
            columns[2] = "_data";
        } else {
            columns = new String[4];
            columns[0] = "_display_name";
            columns[1] = "_size";
            columns[2] = "mime_type";
            columns[3] = "_data";
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        // One row whose display name and _data are both the last path segment; projection,
        // selection and sort order are ignored.
        if (size == 0) {
            Object[] row = new Object[3];
            row[0] = paramUri.getLastPathSegment();
            row[1] = "image/jpeg";
            row[2] = paramUri.getLastPathSegment();
            cursor.addRow(row);
        } else {
            Object[] row = new Object[4];
            row[0] = paramUri.getLastPathSegment();
            row[1] = size;
            row[2] = "image/jpeg";
            row[3] = paramUri.getLastPathSegment();
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString) {
        return 0;
    }
}
