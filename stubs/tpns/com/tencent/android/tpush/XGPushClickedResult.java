/*
 * Stand-in for Tencent push (TPNS, not served): a tapped push notification. This stand-in shows no
 * notifications of its own, so it never hands one out.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
