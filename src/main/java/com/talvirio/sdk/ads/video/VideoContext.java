package com.talvirio.sdk.ads.video;

import android.content.Context;

import com.talvirio.sdk.common.context.BaseContext;

/**
 * Context of the video feature, registered in ContextProxy under "aiad_video_context".
 */
public class VideoContext extends BaseContext {

    public VideoContext(BaseContext context, Context appContext) {
        super(context, appContext);
    }
}
