/*
 * String and timing helpers: one parses an hours:minutes:seconds string into total seconds, one
 * checks whether a millisecond timestamp is still within a window given in seconds. Parse failures
 * are all rethrown unchanged through sneakyThrow, so callers see them without a checked-exception
 * declaration.
 */
package com.talvirio.sdk.common.support;

public class TimeUtils {

    /**
     * 将00:00:54格式时间转为秒
     *
     * @param time 时:分:秒格式的时间
     * @return 秒
     */
    public static long parseTimeToSeconds(String time) {
        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723. A string with no colon, or with other
        // than three parts, fails. A non-numeric part makes Long.valueOf throw
        // NumberFormatException, which is rethrown as is.
        try {
            if (time.contains(":")) {
                String[] split = time.split(":");
                LogUtils.logChunkedError("TimeUtils","split");
                if (split.length == 3) {
                    long hour = Long.valueOf(split[0]);
                    long min = Long.valueOf(split[1]);
                    long sec = Long.valueOf(split[2]);
                    return hour * 60 * 60 + min * 60 + sec;
                } else {
                    throw new Exception("The time param of this method is formal error!");
                }
            } else {
                throw new Exception("The time param of this method is formal error!");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * lastTime is epoch milliseconds and periodSeconds is seconds. A lastTime in the future gives
     * a negative diff and so returns true.
     */
    public static boolean isInPeriodTime(long lastTime,long periodSeconds){
        long currentTime= System.currentTimeMillis();
        long diff=currentTime-lastTime;
        LogUtils.logChunkedError("DateUtils", "isInPeriodTime---diff:" + diff/1000);
        // The comparison is strict, so exactly periodSeconds elapsed counts as outside the period.
        if(diff<periodSeconds*1000){
            return true;
        }
        return false;
    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The caller infers T as an unchecked type, which lets a checked exception escape. The
        // declared return exists only so callers can write throw; the method never returns
        // normally.
        throw (T) throwable;
    }
}
