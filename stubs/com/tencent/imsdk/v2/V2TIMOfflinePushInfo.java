/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): offline push settings of a send (none here).
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
