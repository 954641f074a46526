/*
 * Holds the Android context, app info, signed-in user, database helper and region code that SDK
 * components share, and can be chained to a parent context. A child defers to its parent for the
 * user and the database helper: reads copy the parent's value into the child's field, and setting
 * the user writes it up the whole chain. App info and context are copied only once, at
 * construction.
 */
package com.talvirio.sdk.common.context;

import android.content.Context;

import com.talvirio.sdk.common.db.DbHelper;
import com.talvirio.sdk.common.result.ResultCallback;
import com.talvirio.sdk.common.result.StatusResult;
import com.talvirio.sdk.entity.KSAppEntity;
import com.talvirio.sdk.entity.KSUserEntity;

/**
 * 基本上下文环境
 *
 */
public class BaseContext {
    protected Context context;

    /**
     * The parent context.
     */
    protected BaseContext parentContext;
    protected KSAppEntity appInfo;

    protected KSUserEntity currentUser;
    protected DbHelper dbHelper;
    /**
     * Region code returned by getGeo. It starts as "KR" until setGeo changes it, and unlike the
     * user it is not shared with the parent.
     */
    private String geo = "KR";

    public void setCurrentUser(KSUserEntity currentUser) {
        this.currentUser = currentUser;
        // Passes the user upward, so every ancestor up to the root sees the same user as this
        // child.
        if (parentContext != null) {
            parentContext.setCurrentUser(currentUser);
        }
    }

    public Context getContext() {
        return context;
    }

    public KSAppEntity getAppInfo() {
        return appInfo;
    }

    public DbHelper getDatabaseHelper() {
        // When there is a parent, its helper replaces this context's own helper on every call, so
        // a helper set only on a child is never returned.
        if (parentContext != null) {
            dbHelper = parentContext.getDatabaseHelper();
        }
        return dbHelper;
    }

    public BaseContext(BaseContext parentContext, Context context) {
        // This constructor needs a non-null parent, because the app info is read from it.
        this(parentContext, context, parentContext.getAppInfo());
    }

    public BaseContext(BaseContext parentContext, Context context, KSAppEntity appInfo) {
        this(parentContext, context, appInfo, null);
    }

    public BaseContext(BaseContext parentContext, Context context, KSAppEntity appInfo, KSUserEntity currentUser) {
        this.parentContext = parentContext;
        this.context = context;
        this.appInfo = appInfo;
        this.currentUser = currentUser;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public KSUserEntity getCurrentUser() {
        if (parentContext != null) {
            currentUser = parentContext.getCurrentUser();
        }
        // Returns a fresh empty KSUserEntity instead of null when no user is set; that empty
        // object is not stored.
        if (currentUser == null) {
            return new KSUserEntity();
        }
        return currentUser;
    }


    protected <T> void notifyListener(ResultCallback<T> callback, StatusResult<T> result) {
        if (callback != null) {
            callback.finish(result);
        }
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getGeo() {
        return geo;
    }

}
