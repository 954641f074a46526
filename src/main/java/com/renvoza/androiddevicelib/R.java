package com.renvoza.androiddevicelib;

public final class R {

    public static final class string {
        public static final int app_name = 2131361823;

        private string() {
        }
    }

    private R() {
    }
}
