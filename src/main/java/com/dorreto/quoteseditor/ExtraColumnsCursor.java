/*
 * Wraps a content cursor so that it also reports _data and mime_type columns. These are added
 * after the wrapped columns unless already present. Column lookups use the extended name list.
 * Values below wrappedCount come straight from the wrapped cursor. The added columns are computed
 * on each call by extra, from the current row's display name.
 */
package com.dorreto.quoteseditor;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds the columns that share targets ask for and FileProvider leaves out: _data (null, as no path is
 * given away) and mime_type (guessed from the display name).
 */
public class ExtraColumnsCursor extends CursorWrapper {
    private final String[] columns;
    /**
     * Indexes from here on are the added columns. For example, wrapped names [_display_name,
     * _size] give [_display_name, _size, _data, mime_type] with wrappedCount 2.
     */
    private final int wrappedCount;

    public ExtraColumnsCursor(Cursor cursor) {
        super(cursor);
        wrappedCount = cursor.getColumnCount();
        List<String> names = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        for (String extra : new String[] {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE}) {
            if (!names.contains(extra)) {
                names.add(extra);
            }
        }
        columns = names.toArray(new String[0]);
    }

    private String extra(int index) {
        // Looks up the display name in the wrapped cursor, not in the extended list, because the
        // value is read from the wrapped row through super.
        int nameIndex = super.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        // _data is always reported as null, and mime_type is too when the wrapped cursor has no
        // display name or it is null for this row.
        if (columns[index].equals(MediaStore.MediaColumns.DATA) || nameIndex < 0 || super.isNull(nameIndex)) {
            return null;
        }
        // A name such as photo.png gives image/png, and an unknown extension gives null, which
        // getType and isNull then report as a null field.
        return URLConnection.guessContentTypeFromName(super.getString(nameIndex));
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String[] getColumnNames() {
        return columns.clone();
    }

    @Override
    public String getColumnName(int index) {
        return columns[index];
    }

    @Override
    public int getColumnIndex(String name) {
        return Arrays.asList(columns).indexOf(name);
    }

    @Override
    public int getColumnIndexOrThrow(String name) {
        int index = getColumnIndex(name);
        if (index < 0) {
            throw new IllegalArgumentException("column '" + name + "' does not exist");
        }
        return index;
    }

    @Override
    public String getString(int index) {
        return index < wrappedCount ? super.getString(index) : extra(index);
    }

    @Override
    public int getType(int index) {
        if (index < wrappedCount) {
            return super.getType(index);
        }
        return extra(index) == null ? FIELD_TYPE_NULL : FIELD_TYPE_STRING;
    }

    @Override
    public boolean isNull(int index) {
        return index < wrappedCount ? super.isNull(index) : extra(index) == null;
    }
}
