/*
 * Integer drawable resource IDs passed straight to calls such as setImageResource. Each value must
 * equal the ID that the packaged resources assign, or the wrong image or a missing-resource error
 * results.
 */
package com.solvoza.vr;

public final class Drawables {
    public static final int notification_action_background = 2130968577;
    public static final int notification_bg = 2130968578;
    public static final int notification_bg_low = 2130968579;
    public static final int notification_bg_low_normal = 2130968580;
    public static final int notification_bg_low_pressed = 2130968581;
    public static final int notification_bg_normal = 2130968582;
    public static final int notification_bg_normal_pressed = 2130968583;
    public static final int notification_icon_background = 2130968584;
    public static final int notification_template_icon_bg = 2130968585;
    public static final int notification_template_icon_low_bg = 2130968586;
    public static final int notification_tile_bg = 2130968587;
    public static final int notify_panel_notification_icon_bg = 2130968588;
    public static final int quantum_ic_cardboard_white_24 = 2130968589;
    public static final int quantum_ic_close_white_24 = 2130968590;
    public static final int quantum_ic_fullscreen_white_24 = 2130968591;
    public static final int quantum_ic_info_white_24 = 2130968592;
    public static final int quantum_ic_settings_white_24 = 2130968593;
    public static final int rippleable = 2130968594;
    public static final int transition = 2130968595;
    /**
     * Icon that setMuted puts on the volume toggle while sound is muted.
     */
    public static final int volume_off = 2130968596;
    /**
     * Icon that setMuted puts on the volume toggle while sound is on.
     */
    public static final int volume_on = 2130968597;
}
