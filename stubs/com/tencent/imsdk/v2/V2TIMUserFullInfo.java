/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): a user's full profile (a type only here).
 */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
}
