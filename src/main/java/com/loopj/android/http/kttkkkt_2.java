package com.loopj.android.http;

class kttkkkt_2 {

    public static void kttk66t(boolean isValid, String message) {
        if (!isValid) {
            throw new AssertionError(message);
        }
    }

    public static <T> T kttk6k6(T view, String viewName) {
        if (view == null) {
            throw new java.lang.IllegalArgumentException(viewName + " should not be null!");
        } else {
            return view;
        }
    }
}
