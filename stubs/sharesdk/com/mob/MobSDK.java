/*
 * Stand-in for the Mob SDK's entry (ShareSDK's base, not served): keeps the user's answer to the
 * SDK's privacy policy.
 */
package com.mob;

public class MobSDK {

    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
