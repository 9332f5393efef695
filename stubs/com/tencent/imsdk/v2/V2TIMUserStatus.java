/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): a user's online status (a type only here).
 */
package com.tencent.imsdk.v2;

public class V2TIMUserStatus {
}
