/*
 * Lets xUtils store an SLDownloadState column as an integer: on save it writes value(), and on
 * load it rebuilds the state with SLDownloadState.valueOf.
 */
package com.elrerel.lib.module.services.download;

import android.database.Cursor;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

public class SLDownloadStateConverter implements ColumnConverter<SLDownloadState> {

    @Override
    public Object fieldValue2DbValue(SLDownloadState fieldValue) {
        return fieldValue.value();
    }

    @Override
    public SLDownloadState getFieldValue(Cursor cursor, int index) {
        // The stored integer must be one that value() produced, so that saving and loading give
        // back the same state.
        return SLDownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
