/*
 * The answer is three nested levels deep: callers reach the games through
 * getData().getList().getRecommendedPopularGame(). Any step returns null if the answer lacks that
 * key.
 */
package com.talvirio.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The popular-game list answer, without the usual envelope:
 * {"data":{"list":{"recommendedPopularGame":[...]}}}.
 */
public class PopularGameResponseEntity extends KSBaseEntity {
    private static final long serialVersionUID = 1L;

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The nested classes are static, so they can be built without an outer instance. They
     * implement Serializable because the outer entity's serialization includes them.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private Lists list;

        public Lists getList() {
            return list;
        }
    }

    public static class Lists implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Null, not an empty list, when the key is absent.
         */
        private List<PopularGameEntity> recommendedPopularGame;

        public List<PopularGameEntity> getRecommendedPopularGame() {
            return recommendedPopularGame;
        }
    }
}
