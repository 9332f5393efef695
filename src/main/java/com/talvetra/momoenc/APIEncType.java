/*
 * Integer constants that select how an API request is encrypted and decrypted; no behaviour.
 */
package com.talvetra.momoenc;

/**
 * API请求的加密类型，有不同的加密解密方式
 */
public class APIEncType {
    public static final int TYPE_NORMAL = 0;
    /** 不加不解密 */
    public static final int Type_NoEnc = 1;
    /** 注册专用 */
    public static final int Type_Reg = 2;
    /** 登录专用 */
    public static final int Type_Login = 3;
}
