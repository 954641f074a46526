/*
 * Maps integer result codes to localized message strings for the SDK's callbacks. A static
 * SparseArray is filled once when the class loads, and getMsg reads from it with an Android
 * Context so the string resources can be resolved. In debug mode each message gets the numeric
 * code as a prefix, and any code missing from the table falls back to the server error text.
 */
package com.talvirio.sdk.export;

import android.content.Context;
import android.util.SparseArray;

import com.talvirio.sdk.R;
import com.talvirio.sdk.setting.GlobalSettings;

public class AiadMessage {

    /**
     * Both constants hold string resource ids, not codes, and they serve as the values stored in
     * the map.
     */
    public static final int SERVER_OK = R.string.msg_ok;
    public static final int SERVER_ERROR = R.string.msg_server_error;

    /**
     * Keyed by result code; it is written only in the static block below and only read after that.
     */
    private static SparseArray<Integer> messageMap = new SparseArray<>();


    static {
        messageMap.put(0, SERVER_OK);
        //系统异常相关
        messageMap.put(1, R.string.msg_data_error);
        // Code -1 maps to the same resource as the fallback, so it reads the same as an unknown
        // code.
        messageMap.put(-1, R.string.msg_server_error); //服务器异常
        messageMap.put(1001, R.string.msg_network_error);
        messageMap.put(1003, R.string.msg_not_init);
        messageMap.put(1005, R.string.msg_init_failed);
        messageMap.put(1004, R.string.msg_initing);
        messageMap.put(1010, R.string.msg_sdk_inner_error);

        //广告链接/行为相关
        messageMap.put(2004, R.string.msg_max_redirect_exceed);
        messageMap.put(2003, R.string.msg_tracker_link_illegal);
        messageMap.put(2031, R.string.msg_ad_open_success);
        messageMap.put(2032, R.string.msg_ad_open_fail);
        messageMap.put(2011, R.string.msg_ad_already_installed_and_open_success);
        messageMap.put(2012, R.string.msg_ad_already_installed_and_open_fail);
        messageMap.put(2021, R.string.msg_ad_link_open_success);
        messageMap.put(2022, R.string.msg_ad_link_open_fail);
        messageMap.put(2041, R.string.msg_ad_install_success);

        //广告请求/展示相关
        messageMap.put(2005, R.string.msg_ad_get_error);
        messageMap.put(2006, R.string.msg_ad_play_error);
        messageMap.put(2001, R.string.msg_ad_placement_id_illegal);
        messageMap.put(2002, R.string.msg_ad_not_exist);
        messageMap.put(2007, R.string.msg_ad_no_adpater);
        messageMap.put(2008, R.string.msg_ad_placement_not_available);
        messageMap.put(2009, R.string.msg_ad_placement_capping_over);

        //权限相关
        messageMap.put(3001, R.string.msg_permission_deny);
        messageMap.put(3002, R.string.msg_permission_deny_forever);

        //google play相关
        messageMap.put(2051, R.string.msg_google_play_not_available);

    }

    /**
     * Builds the text for a code: with debug on, code 1001 gives "1001," plus the network error
     * string, and an unmapped 9999 gives "9999," plus the server error string; with debug off the
     * prefix is empty.
     */
    public static String getMsg(Context context, int code) {

        String temp = "";
        if (GlobalSettings.debugMode) {
            temp = code + ",";
        }

        // indexOfKey is checked first because SparseArray.get returns null for a missing key, and
        // passing null on to getString would fail.
        if (messageMap.indexOfKey(code) >= 0) {

            return temp + context.getString(messageMap.get(code));
        }
        return temp + context.getString(SERVER_ERROR);
    }
}
