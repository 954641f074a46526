package com.talvirio.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelper extends SQLiteOpenHelper {

    /**
     * The only constructor: every subclass is built with a null context, a null name and version
     * 1, the lowest that SQLiteOpenHelper accepts.
     */
    protected DbHelper() {

        super((Context)null, (String)null, 1, (SQLiteDatabase.OpenParams)null);
    }


}
