/*
 * A FileProvider whose query results come back wrapped in ExtraColumnsCursor instead of as the
 * plain cursor from FileProvider.query; all other provider behaviour is inherited.
 */
package com.dorreto.quoteseditor;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return new ExtraColumnsCursor(
                super.query(uri, projection, selection, selectionArgs,
                        sortOrder));
    }
}
