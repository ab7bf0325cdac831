/*
 * Integer view IDs that the VR activities pass to findViewById. Each value has to equal the ID the
 * packaged layouts give that view, otherwise the lookup returns null or a different view.
 */
package com.solvoza.vr;

public final class Ids {
    public static final int action_container = 2131034122;
    public static final int action_divider = 2131034123;
    public static final int action_image = 2131034124;
    public static final int action_text = 2131034125;
    public static final int actions = 2131034126;
    public static final int async = 2131034128;
    public static final int back_button = 2131034129;
    public static final int blocking = 2131034131;
    public static final int chronometer = 2131034139;
    public static final int control_layout = 2131034142;
    public static final int divider = 2131034143;
    public static final int forever = 2131034149;
    public static final int fullscreen_back_button = 2131034150;
    public static final int fullscreen_button = 2131034151;
    public static final int icon = 2131034152;
    public static final int icon_group = 2131034153;
    public static final int info = 2131034156;
    public static final int info_button = 2131034157;
    public static final int italic = 2131034158;
    public static final int line1 = 2131034163;
    public static final int line3 = 2131034164;
    public static final int normal = 2131034173;
    public static final int notification_background = 2131034174;
    public static final int notification_main_column = 2131034175;
    public static final int notification_main_column_container = 2131034176;
    /**
     * SimpleVrPanoramaActivity casts this view to VrPanoramaView, so it must be that type or the
     * cast throws ClassCastException.
     */
    public static final int pano_view = 2131034178;
    /**
     * SimpleVrVideoActivity casts this to FrameLayout and makes it visible when its load task
     * finishes.
     */
    public static final int player = 2131034179;
    /**
     * ProgressBar that the video activity hides once loading ends.
     */
    public static final int progressBar = 2131034180;
    public static final int right_icon = 2131034189;
    public static final int right_side = 2131034191;
    /**
     * SeekBar of the video activity; its progress and maximum are milliseconds of video.
     */
    public static final int seek_bar = 2131034193;
    public static final int tag_transition_group = 2131034197;
    public static final int tag_unhandled_key_event_manager = 2131034198;
    public static final int tag_unhandled_key_listeners = 2131034199;
    public static final int text = 2131034202;
    public static final int text2 = 2131034203;
    public static final int time = 2131034204;
    public static final int title = 2131034205;
    public static final int transition_bottom_frame = 2131034208;
    public static final int transition_frame = 2131034209;
    public static final int transition_icon = 2131034210;
    public static final int transition_question_text = 2131034211;
    public static final int transition_switch_action = 2131034212;
    public static final int transition_text = 2131034213;
    public static final int transition_top_frame = 2131034214;
    public static final int ui_alignment_marker = 2131034215;
    public static final int ui_back_button = 2131034216;
    public static final int ui_settings_button = 2131034217;
    /**
     * SimpleVrVideoActivity casts this to VrVideoView; it needs that type to avoid
     * ClassCastException.
     */
    public static final int video_view = 2131034220;
    /**
     * ImageButton whose clicks flip mute and whose icon setMuted swaps.
     */
    public static final int volume_toggle = 2131034221;
    public static final int vr_mode_button = 2131034222;
    public static final int vrwidget_inner_view = 2131034223;
}
