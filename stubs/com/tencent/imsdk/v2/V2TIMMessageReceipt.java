/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): a read receipt (a type only here).
 */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
