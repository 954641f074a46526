/*
 * Fetches a list of recommended popular games and hands it to the caller as NativeAd objects.
 * getPopularGameList builds a PopularGameRequestEntity and passes it to the PopularGameManager
 * created in the constructor. The manager runs a PopularGameTask, and the task's result comes back
 * through a ResultListener. On success the recommended list is read out of the response and
 * converted by parsePopularGameToNative, then passed to the caller's PopularGameRequestListener.
 * On failure, and also when the list is missing or empty, the caller gets null.
 */
package com.talvirio.sdk.ads.nativead.populargame;

import android.content.Context;

import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.listener.PopularGameRequestListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.common.listener.ResultListener;
import com.talvirio.sdk.common.model.GenericResultModel;
import com.talvirio.sdk.common.support.DeviceUtils;
import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.entity.PopularGameEntity;
import com.talvirio.sdk.entity.PopularGameRequestEntity;
import com.talvirio.sdk.entity.PopularGameResponseEntity;

import java.util.ArrayList;
import java.util.List;

public class PopularGameContext extends BaseContext {

    private static final String TAG = "PopularGameContext";

    /**
     * Created once in the constructor and bound to this context, so every request from this
     * instance goes through the same manager.
     */
    PopularGameManager popularGameManager = null;

    public PopularGameContext(BaseContext parentContext, Context context) {
        super(parentContext, context);

        popularGameManager = new PopularGameManager(this);
    }

    /**
     * Returns its result only through basicListener. That result is a list of NativeAd, or null on
     * failure or when there are no games. The caller cannot tell those two null cases apart. count
     * is passed through as the page size without any range check.
     */
    public void getPopularGameList(int count, final PopularGameRequestListener basicListener) {
        final PopularGameRequestEntity requestEntity = new PopularGameRequestEntity();

        ArrayList<String> listTypes = new ArrayList<>();
        // This key must match the field read back in onSuccess, getRecommendedPopularGame(). If it
        // is renamed on one side only, every success will yield null.
        listTypes.add("recommendedPopularGame");
        requestEntity.setListTypes(listTypes);
        requestEntity.setImsi(DeviceUtils.getImsi(context));
        // Only the first page is ever requested, so at most count games come back per call if the
        // server honours size.
        requestEntity.setPage(1);
        requestEntity.setSize(count);

        popularGameManager.requestPopularGames(requestEntity, new ResultListener<PopularGameResponseEntity>() {
            @Override
            public void onSuccess(GenericResultModel<PopularGameResponseEntity> result) {
                LogUtils.logChunkedError(TAG, "success");

                PopularGameResponseEntity responseEntity = result.getResult();
                List<PopularGameEntity> data = null;
                // Each level of the response can be absent. Any null along the chain leaves data
                // as null, which parsePopularGameToNative turns into a null result rather than
                // throwing.
                if (responseEntity != null
                        && responseEntity.getData() != null
                        && responseEntity.getData().getList() != null
                        && responseEntity.getData().getList().getRecommendedPopularGame() != null) {
                    data = responseEntity.getData().getList().getRecommendedPopularGame();
                }

                // A null listener is allowed. The request still runs, and its result is simply
                // dropped.
                if (basicListener != null) {
                    basicListener.onRequestFinish(parsePopularGameToNative(data));
                }
            }

            @Override
            public void onFailure(GenericResultModel<PopularGameResponseEntity> result) {
                LogUtils.logChunkedError(TAG, "failed");
                if (basicListener != null) {
                    // Failures carry no error detail to the caller, only a null list.
                    basicListener.onRequestFinish(null);
                }
            }
        });
    }

    private List<NativeAd> parsePopularGameToNative(List<PopularGameEntity> data) {
        // Both null and empty input give null, never an empty list, so callers must null-check
        // rather than test isEmpty().
        if (data == null || data.size() == 0) {
            return null;
        }

        List<NativeAd> nativeAdList = new ArrayList<>();
        for (int index = 0; index < data.size(); index++) {
            PopularGameEntity entity = data.get(index);
            NativeAd ad = new NativeAd();

            // Only three fields are copied: logo to icon, name to title, install APK URL to link.
            // Any other NativeAd fields keep their defaults. Order follows the server list.
            ad.setIconUrl(entity.getLogoUrl());
            ad.setTitle(entity.getName());
            ad.setLinkUrl(entity.getInstallApkUrl());

            nativeAdList.add(ad);
        }

        return nativeAdList;
    }
}
