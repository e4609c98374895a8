package com.welvatro.kuyouka.app.constrants;

public class Cons {
    // 分享链接, set by the product detail and mine screens
    public static String SHARE_URL;
}
