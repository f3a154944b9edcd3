/*
 * Stand-in for com.analytics.agent.StatisticsAgent, a renamed Umeng analytics agent. It is the
 * served com.umeng.analytics.MobclickAgent 6.1.4 (onPageStart/onPageEnd/onResume/onPause/onEvent/
 * setDebugMode are inherited) plus the agent's other names for MobclickAgent's switches.
 */
package com.analytics.agent;

import com.umeng.analytics.MobclickAgent;

public class StatisticsAgent extends MobclickAgent {

    /** = MobclickAgent.setDebugMode */
    public static void setLogEnabled(boolean enabled) {
        setDebugMode(enabled);
    }

    /** = MobclickAgent.openActivityDurationTrack: false when pages are counted by hand */
    public static void setActivityDurationTracking(boolean enabled) {
        openActivityDurationTrack(enabled);
    }

    /** = MobclickAgent.openActivityDurationTrack */
    public static void setAutoPageTracking(boolean enabled) {
        openActivityDurationTrack(enabled);
    }

    /** = MobclickAgent.openActivityDurationTrack: a fragment turns off the automatic activity count */
    public static void setEnabled(boolean enabled) {
        openActivityDurationTrack(enabled);
    }
}
