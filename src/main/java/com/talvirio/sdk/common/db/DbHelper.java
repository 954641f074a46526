package com.talvirio.sdk.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbHelper extends SQLiteOpenHelper {

    /**
     * The only constructor: every subclass is built with a null context, a null name and version
     * 0.
     */
    protected DbHelper() {

        super((Context)null, (String)null, 0, (SQLiteDatabase.OpenParams)null);
    }


}
