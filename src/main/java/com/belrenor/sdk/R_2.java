/*
 * Maps resource names to the integer ids that Android resource lookups take, grouped into one
 * nested holder per resource type: color, dimen, drawable, id, layout, string, style and xml. No
 * logic runs here. Callers read a field such as R_2.layout.sdm_confirm and pass its int to a
 * framework call, which resolves it against the app's packaged resource table. Each value follows
 * Android's id layout: a 0x7f package byte, a type byte shared by every field in one holder, and a
 * 16-bit entry index. The holders share no state except these public static fields.
 */
package com.belrenor.sdk;

/**
 * The class is final and has only a private constructor, so it works purely as a namespace,
 * reached statically as R_2.color, R_2.id and so on. The holders appear in ascending order of
 * their type byte: 0x05, 0x06, 0x07, 0x08, 0x0b, 0x10, 0x11, 0x13. Bytes 0x09–0x0a, 0x0c–0x0f and
 * 0x12 have no holder, so the type byte cannot be used as an index into the list of holders.
 */
public final class R_2 {
    /**
     * Private so no code outside R_2 can create an instance; the class holds no instance state for
     * a constructor to set up.
     */
    private R_2() {
    }

    /**
     * Color resource ids, all starting with 0x7f05. The 21 fields run from 0x7f050156 to
     * 0x7f05016a, and 0x16a − 0x156 = 0x14 = 20, so the entry indices form one unbroken range. A
     * color lookup through Resources or ContextCompat turns one of these ids into a packed ARGB
     * int. Drawing with the field value itself would use the id's bits as a color, which is a
     * different number.
     */
    public static final class color {
        /**
         * Same namespace-only pattern as the outer class: the private constructor blocks instances
         * of the holder.
         */
        private color() {
        }

        /**
         * The fields are static int without final, so javac does not inline them into code that
         * reads them. Every read goes through the field at run time. That has two effects: a case
         * label in a switch cannot use them, because case labels need constant expressions, and
         * any assignment from anywhere changes what every later reader sees.
         */
        public static int sdm_color_40000000 = 0x7f050156;
        public static int sdm_color_73000000 = 0x7f050157;
        public static int sdm_color_99000000 = 0x7f050158;
        public static int sdm_color_999999 = 0x7f050159;
        public static int sdm_color_cccccc = 0x7f05015a;
        /**
         * Names in one holder are listed in sorted order with their ids rising alongside. Here
         * sdm_color_confirm_dialog_continue (0x7f05015b) sorts after sdm_color_cccccc (0x7f05015a)
         * and before sdm_color_confirm_dialog_line (0x7f05015c).
         */
        public static int sdm_color_confirm_dialog_continue = 0x7f05015b;
        public static int sdm_color_confirm_dialog_line = 0x7f05015c;
        public static int sdm_color_cta_text = 0x7f05015d;
        public static int sdm_color_d9ffffff = 0x7f05015e;
        public static int sdm_color_ff000000 = 0x7f05015f;
        public static int sdm_color_red_packet_glod = 0x7f050160;
        public static int sdm_color_red_packet_glod2 = 0x7f050161;
        public static int sdm_color_reload_button = 0x7f050162;
        public static int sdm_color_spread = 0x7f050163;
        /**
         * The sdm_confirm_dialog_ names form a separate run from the sdm_color_confirm_dialog_
         * names above, with their own ids (0x7f050164 to 0x7f050167). Picking the wrong prefix
         * returns a valid color id for a different entry, with no error at compile or run time.
         */
        public static int sdm_confirm_dialog_0244e5 = 0x7f050164;
        public static int sdm_confirm_dialog_cccccc = 0x7f050165;
        public static int sdm_confirm_dialog_d8d8d8 = 0x7f050166;
        public static int sdm_confirm_dialog_d9000000 = 0x7f050167;
        public static int sdm_dailog_background_color = 0x7f050168;
        public static int sdm_splash_background_color = 0x7f050169;
        /**
         * The last color entry. Entry indices are counted per type byte, so the next dimen value
         * (0x7f0601af) has no numeric link to this one. Adding a color changes nothing in the
         * other holders' values as seen here.
         */
        public static int sdm_splash_cta_color_single = 0x7f05016a;
    }

    /**
     * Dimension resource ids, all starting with 0x7f06. The 41 fields span 0x7f0601af to
     * 0x7f0601d7, and 0x1d7 − 0x1af = 0x28 = 40, so the range has no gap. Resources.getDimension
     * returns a float already scaled to pixels by the display metrics. getDimensionPixelSize
     * rounds that float and keeps a nonzero value at least 1 pixel. getDimensionPixelOffset
     * truncates it.
     */
    public static final class dimen {
        /**
         * The private constructor keeps the dimen holder from being instantiated.
         */
        private dimen() {
        }

        /**
         * Every dimen field is a lookup key, not a size. Doing arithmetic on the int itself, such
         * as adding a margin id to a height id, yields a meaningless number rather than a pixel
         * sum.
         */
        public static int sdm_confirm_dialog_btn_height = 0x7f0601af;
        public static int sdm_confirm_dialog_margin = 0x7f0601b0;
        public static int sdm_confirm_dialog_text_size_large = 0x7f0601b1;
        public static int sdm_confirm_dialog_text_size_normal = 0x7f0601b2;
        public static int sdm_myoffer_ad_choice_margin_bottom = 0x7f0601b3;
        public static int sdm_myoffer_ad_choice_margin_right = 0x7f0601b4;
        public static int sdm_myoffer_ad_choice_margin_right_media_view = 0x7f0601b5;
        /**
         * The banner logo heights (0x7f0601b6 to 0x7f0601b9) and widths (0x7f0601ba to 0x7f0601bd)
         * come in matching suffix sets: none, _l, _s, _xs. Sorted name order, not pairing, sets
         * their ids, so a height and the width with the same suffix are four entries apart.
         * Example: sdm_myoffer_banner_ad_logo_height_l is 0x7f0601b7 and
         * sdm_myoffer_banner_ad_logo_width_l is 0x7f0601bb.
         */
        public static int sdm_myoffer_banner_ad_logo_height = 0x7f0601b6;
        public static int sdm_myoffer_banner_ad_logo_height_l = 0x7f0601b7;
        public static int sdm_myoffer_banner_ad_logo_height_s = 0x7f0601b8;
        public static int sdm_myoffer_banner_ad_logo_height_xs = 0x7f0601b9;
        public static int sdm_myoffer_banner_ad_logo_width = 0x7f0601ba;
        public static int sdm_myoffer_banner_ad_logo_width_l = 0x7f0601bb;
        public static int sdm_myoffer_banner_ad_logo_width_s = 0x7f0601bc;
        public static int sdm_myoffer_banner_ad_logo_width_xs = 0x7f0601bd;
        public static int sdm_myoffer_half_screen_button_size = 0x7f0601be;
        /**
         * Landscape and portrait values are separate ids, as in this pair and the title pair two
         * lines down. Nothing in this class picks one by orientation; the reading code must choose
         * the field.
         */
        public static int sdm_myoffer_half_screen_desc_size_landscape = 0x7f0601bf;
        public static int sdm_myoffer_half_screen_desc_size_portrait = 0x7f0601c0;
        public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 0x7f0601c1;
        public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f0601c2;
        public static int sdm_myoffer_half_screen_icon_size = 0x7f0601c3;
        public static int sdm_myoffer_half_screen_title_size_landscape = 0x7f0601c4;
        public static int sdm_myoffer_half_screen_title_size_portrait = 0x7f0601c5;
        public static int sdm_myoffer_landscape_banner_cta_max_width = 0x7f0601c6;
        public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 0x7f0601c7;
        /**
         * The normal logo pair sorts after the landscape banner entries and stores height
         * (0x7f0601c8) before width (0x7f0601c9), the reverse of the name order in the banner
         * group above it.
         */
        public static int sdm_myoffer_normal_ad_logo_height = 0x7f0601c8;
        public static int sdm_myoffer_normal_ad_logo_width = 0x7f0601c9;
        public static int sdm_myoffer_panel_text_size_large = 0x7f0601ca;
        public static int sdm_myoffer_panel_text_size_middle = 0x7f0601cb;
        public static int sdm_myoffer_panel_text_size_small = 0x7f0601cc;
        public static int sdm_myoffer_splash_cta_height = 0x7f0601cd;
        public static int sdm_myoffer_splash_cta_padding_horizontal = 0x7f0601ce;
        /**
         * The _v2 entry is a separate id one past the unsuffixed
         * sdm_myoffer_splash_cta_padding_horizontal (0x7f0601ce). Reading one in place of the
         * other gives the other padding value without any error.
         */
        public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 0x7f0601cf;
        public static int sdm_myoffer_splash_cta_text_size = 0x7f0601d0;
        /**
         * Two spread distance ids, _large and _normal, sit next to each other (0x7f0601d1,
         * 0x7f0601d2). A caller switching between them has to select the field; the suffix is not
         * parsed anywhere in this class.
         */
        public static int sdm_myoffer_spread_max_distance_large = 0x7f0601d1;
        public static int sdm_myoffer_spread_max_distance_normal = 0x7f0601d2;
        public static int sdm_myoffer_template_margin_bottom = 0x7f0601d3;
        public static int sdm_myoffer_template_margin_white = 0x7f0601d4;
        /**
         * The last three dimen names start with sdm_splash_1001_ and sort after every sdm_myoffer_
         * name, which puts them at the end of the range, 0x7f0601d5 to 0x7f0601d7.
         */
        public static int sdm_splash_1001_assembly_land_content_inset_top = 0x7f0601d5;
        public static int sdm_splash_1001_top_chrome_margin_land = 0x7f0601d6;
        public static int sdm_splash_1001_top_chrome_margin_port = 0x7f0601d7;
    }

    /**
     * Drawable resource ids, all starting with 0x7f07. The 141 fields span 0x7f0701c3 to
     * 0x7f07024f, and 0x24f − 0x1c3 = 0x8c = 140, so the range has no gap.
     * ContextCompat.getDrawable or Resources.getDrawable returns a Drawable whose constant state
     * can be shared with other loads of the same id. Calling mutate() before changing tint or
     * alpha keeps the change from reaching other users of that id.
     */
    public static final class drawable {
        /**
         * The private constructor keeps the drawable holder from being instantiated.
         */
        private drawable() {
        }

        /**
         * The browser icons come in sets: close, left, refresh and right, plus unleft and unright.
         * Each is its own id, so switching between a left icon and its unleft form means swapping
         * ids, as 0x7f0701c4 and 0x7f0701c7 show.
         */
        public static int sdm_browser_close_icon = 0x7f0701c3;
        public static int sdm_browser_left_icon = 0x7f0701c4;
        public static int sdm_browser_refresh_icon = 0x7f0701c5;
        public static int sdm_browser_right_icon = 0x7f0701c6;
        public static int sdm_browser_unleft_icon = 0x7f0701c7;
        public static int sdm_browser_unright_icon = 0x7f0701c8;
        public static int sdm_confirm_dialog_btn_cta = 0x7f0701c9;
        public static int sdm_core_blue_corner_button_bg = 0x7f0701ca;
        public static int sdm_core_icon_close = 0x7f0701cb;
        public static int sdm_core_loading = 0x7f0701cc;
        public static int sdm_core_warn_icon = 0x7f0701cd;
        public static int sdm_interaction_arrow_hor = 0x7f0701ce;
        public static int sdm_interaction_arrow_up = 0x7f0701cf;
        public static int sdm_interaction_arrow_vert = 0x7f0701d0;
        public static int sdm_interaction_gesture = 0x7f0701d1;
        public static int sdm_interaction_swipe_tv_bg = 0x7f0701d2;
        public static int sdm_interaction_twist_icon = 0x7f0701d3;
        public static int sdm_interaction_twist_left_arrow = 0x7f0701d4;
        public static int sdm_interaction_twist_right_arrow = 0x7f0701d5;
        /**
         * sdm_myoffer_ad_logo here (0x7f0701d6) shares its name with R_2.id.sdm_myoffer_ad_logo
         * (0x7f080362). Both are plain int, so passing the id-holder value to a drawable lookup
         * compiles. It then fails or resolves to the wrong entry only at run time.
         */
        public static int sdm_myoffer_ad_logo = 0x7f0701d6;
        public static int sdm_myoffer_ad_logo_default = 0x7f0701d7;
        public static int sdm_myoffer_arrow_down_v2 = 0x7f0701d8;
        public static int sdm_myoffer_arrow_up = 0x7f0701d9;
        /**
         * The same name exists as a view id, R_2.id.sdm_myoffer_banner_close (0x7f08036c). Check
         * the holder prefix whenever the two are used in one place, such as loading this image
         * into that view.
         */
        public static int sdm_myoffer_banner_close = 0x7f0701da;
        public static int sdm_myoffer_base_close_icon = 0x7f0701db;
        public static int sdm_myoffer_base_skip_icon = 0x7f0701dc;
        public static int sdm_myoffer_bg_ambience_border = 0x7f0701dd;
        public static int sdm_myoffer_bg_banner = 0x7f0701de;
        public static int sdm_myoffer_bg_banner_ad_choice = 0x7f0701df;
        public static int sdm_myoffer_bg_banner_native = 0x7f0701e0;
        public static int sdm_myoffer_bg_bottom_banner = 0x7f0701e1;
        public static int sdm_myoffer_bg_btn_cta_banner = 0x7f0701e2;
        /**
         * Suffixes such as _radius_24, _36 and _12 are part of the names only. This class holds no
         * radius or size, so the drawables must be told apart by field.
         */
        public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 0x7f0701e3;
        public static int sdm_myoffer_bg_btn_player_action_36 = 0x7f0701e4;
        public static int sdm_myoffer_bg_button_radius_12 = 0x7f0701e5;
        public static int sdm_myoffer_bg_button_round_border_white = 0x7f0701e6;
        public static int sdm_myoffer_bg_circle_white = 0x7f0701e7;
        public static int sdm_myoffer_bg_feedback_button = 0x7f0701e8;
        public static int sdm_myoffer_bg_feedback_dialog = 0x7f0701e9;
        public static int sdm_myoffer_bg_feedback_submit = 0x7f0701ea;
        /**
         * The submit background comes as three entries: a plain one and _normal and _pressed. They
         * are consecutive ids (0x7f0701ea to 0x7f0701ec); which one a view shows depends on the
         * code or resources that use them.
         */
        public static int sdm_myoffer_bg_feedback_submit_normal = 0x7f0701eb;
        public static int sdm_myoffer_bg_feedback_submit_pressed = 0x7f0701ec;
        public static int sdm_myoffer_bg_feedback_textview = 0x7f0701ed;
        public static int sdm_myoffer_bg_feedback_textview_color = 0x7f0701ee;
        public static int sdm_myoffer_bg_feedback_textview_cta_color = 0x7f0701ef;
        public static int sdm_myoffer_bg_feedback_textview_normal = 0x7f0701f0;
        public static int sdm_myoffer_bg_feedback_textview_pressed = 0x7f0701f1;
        public static int sdm_myoffer_bg_red_radius_4 = 0x7f0701f2;
        public static int sdm_myoffer_bg_rv_double_retention_card = 0x7f0701f3;
        public static int sdm_myoffer_bg_rv_double_retention_primary_btn = 0x7f0701f4;
        public static int sdm_myoffer_bg_shake_border_thumb = 0x7f0701f5;
        public static int sdm_myoffer_bg_shake_native_border_thumb = 0x7f0701f6;
        public static int sdm_myoffer_bg_shake_thumb_hint = 0x7f0701f7;
        public static int sdm_myoffer_bg_single_pic_splash_shake = 0x7f0701f8;
        public static int sdm_myoffer_bg_splash_bottom = 0x7f0701f9;
        public static int sdm_myoffer_bg_splash_card_bottom = 0x7f0701fa;
        public static int sdm_myoffer_bg_splash_card_cta = 0x7f0701fb;
        public static int sdm_myoffer_bg_splash_card_top = 0x7f0701fc;
        public static int sdm_myoffer_bg_splash_enter_immediately = 0x7f0701fd;
        public static int sdm_myoffer_bg_white_radius_14 = 0x7f0701fe;
        public static int sdm_myoffer_bubble_vibration_fallback_icon = 0x7f0701ff;
        public static int sdm_myoffer_close_icon = 0x7f070200;
        public static int sdm_myoffer_dash_white_line = 0x7f070201;
        public static int sdm_myoffer_feedback_dialog_close = 0x7f070202;
        public static int sdm_myoffer_feedback_icon = 0x7f070203;
        public static int sdm_myoffer_finger_white_v1 = 0x7f070204;
        public static int sdm_myoffer_g2c_fullori_bg = 0x7f070205;
        public static int sdm_myoffer_g2c_fullori_corner_bg = 0x7f070206;
        /**
         * sdm_myoffer_g2c_fullori_finger, sdm_myoffer_g2c_gift_chop, sdm_myoffer_g2c_slide_finger
         * and sdm_myoffer_g2c_white_line also appear in the id holder with different values.
         * Example: the gift_chop drawable is 0x7f07020a, but the gift_chop view id is 0x7f0803b4.
         */
        public static int sdm_myoffer_g2c_fullori_finger = 0x7f070207;
        public static int sdm_myoffer_g2c_gesture_arrow = 0x7f070208;
        public static int sdm_myoffer_g2c_gesture_bg = 0x7f070209;
        public static int sdm_myoffer_g2c_gift_chop = 0x7f07020a;
        public static int sdm_myoffer_g2c_jump_confirm_bg = 0x7f07020b;
        public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 0x7f07020c;
        public static int sdm_myoffer_g2c_lucky_bag_arrow = 0x7f07020d;
        public static int sdm_myoffer_g2c_lucky_bag_mask = 0x7f07020e;
        public static int sdm_myoffer_g2c_question_dialog_bg = 0x7f07020f;
        public static int sdm_myoffer_g2c_question_dialog_cta_bg = 0x7f070210;
        public static int sdm_myoffer_g2c_seek_bar_bg = 0x7f070211;
        public static int sdm_myoffer_g2c_slide_finger = 0x7f070212;
        public static int sdm_myoffer_g2c_white_line = 0x7f070213;
        public static int sdm_myoffer_g2c_white_line_2 = 0x7f070214;
        public static int sdm_myoffer_g2c_white_point = 0x7f070215;
        public static int sdm_myoffer_half_screen_bg_feedback_normal = 0x7f070216;
        public static int sdm_myoffer_half_screen_bg_feedback_pressed = 0x7f070217;
        public static int sdm_myoffer_icon_close_with_border = 0x7f070218;
        public static int sdm_myoffer_icon_red_packet = 0x7f070219;
        public static int sdm_myoffer_invalid_button_shape = 0x7f07021a;
        public static int sdm_myoffer_invalid_button_shape_radius_24 = 0x7f07021b;
        public static int sdm_myoffer_left_white_arrow = 0x7f07021c;
        public static int sdm_myoffer_letter_bottom = 0x7f07021d;
        public static int sdm_myoffer_loading = 0x7f07021e;
        public static int sdm_myoffer_mask_half_shadow_bg = 0x7f07021f;
        public static int sdm_myoffer_native_bg_desc = 0x7f070220;
        public static int sdm_myoffer_open_icon_gold = 0x7f070221;
        public static int sdm_myoffer_panel_textview_2 = 0x7f070222;
        public static int sdm_myoffer_panel_textview_banner = 0x7f070223;
        public static int sdm_myoffer_player_fail = 0x7f070224;
        public static int sdm_myoffer_player_replay = 0x7f070225;
        public static int sdm_myoffer_player_resume = 0x7f070226;
        public static int sdm_myoffer_red_packet_bottom_half = 0x7f070227;
        public static int sdm_myoffer_red_packet_cta_button = 0x7f070228;
        public static int sdm_myoffer_red_packet_ec_bottom = 0x7f070229;
        public static int sdm_myoffer_red_packet_ec_icon = 0x7f07022a;
        /**
         * The six red packet frames have consecutive ids, 0x7f07022b to 0x7f070230. Nothing in
         * this class ties those values to the digits in the names. Code that needs frame N should
         * read the named field rather than add N − 1 to frame1's value.
         */
        public static int sdm_myoffer_red_packet_frame1 = 0x7f07022b;
        public static int sdm_myoffer_red_packet_frame2 = 0x7f07022c;
        public static int sdm_myoffer_red_packet_frame3 = 0x7f07022d;
        public static int sdm_myoffer_red_packet_frame4 = 0x7f07022e;
        public static int sdm_myoffer_red_packet_frame5 = 0x7f07022f;
        public static int sdm_myoffer_red_packet_frame6 = 0x7f070230;
        public static int sdm_myoffer_red_packet_receive_page_top = 0x7f070231;
        public static int sdm_myoffer_reward_icon = 0x7f070232;
        public static int sdm_myoffer_right_arrow = 0x7f070233;
        public static int sdm_myoffer_rp_second_endcard_bg = 0x7f070234;
        public static int sdm_myoffer_second_endcard_bg = 0x7f070235;
        public static int sdm_myoffer_seek_bar_icon = 0x7f070236;
        public static int sdm_myoffer_shake_icon = 0x7f070237;
        public static int sdm_myoffer_skip_icon = 0x7f070238;
        /**
         * The same applies to the three slide-up arrows at 0x7f070239 to 0x7f07023b: they are
         * adjacent now, but only the field names are a stable way to reach each one.
         */
        public static int sdm_myoffer_slide_up_arrow_1 = 0x7f070239;
        public static int sdm_myoffer_slide_up_arrow_2 = 0x7f07023a;
        public static int sdm_myoffer_slide_up_arrow_3 = 0x7f07023b;
        public static int sdm_myoffer_splash_ad_label_bg = 0x7f07023c;
        public static int sdm_myoffer_splash_bg_info = 0x7f07023d;
        /**
         * The spelling asseblem in these names is used the same way in the layout and string
         * holders. Searching for it finds every related entry across holders.
         */
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f07023e;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f07023f;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f070240;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f070241;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f070242;
        public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f070243;
        public static int sdm_myoffer_splash_bg_skip = 0x7f070244;
        public static int sdm_myoffer_splash_star = 0x7f070245;
        public static int sdm_myoffer_splash_star_gray = 0x7f070246;
        /**
         * The mute icons come in four separate ids: sdm_myoffer_video_mute_icon, its _s form, and
         * the _v2 pair sdm_myoffer_video_mute_v2 and sdm_myoffer_video_no_mute_v2. A toggle has to
         * swap between two matching fields itself; the class links no pairs.
         */
        public static int sdm_myoffer_video_mute_icon = 0x7f070247;
        public static int sdm_myoffer_video_mute_icon_s = 0x7f070248;
        public static int sdm_myoffer_video_mute_v2 = 0x7f070249;
        public static int sdm_myoffer_video_no_mute_v2 = 0x7f07024a;
        public static int sdm_myoffer_webview_bg_reload_button = 0x7f07024b;
        public static int sdm_myoffer_webview_reload_icon = 0x7f07024c;
        public static int sdm_player_view_placeholder_icon = 0x7f07024d;
        public static int sdm_reward_tips_icon = 0x7f07024e;
        /**
         * The last drawable entry, 0x7f07024f. The drawable index range ends here, and entry 0 of
         * the id type follows its own numbering.
         */
        public static int sdm_reward_tips_icon_check = 0x7f07024f;
    }

    /**
     * View id values, all starting with 0x7f08. The 295 sdm_ fields run from 0x7f080343 to
     * 0x7f080469, and 0x469 − 0x343 = 0x126 = 294, so that run has no gap. View.findViewById
     * returns the first matching view in its traversal, or null if no descendant has the id.
     * Callers must handle the null case when a layout lacks the id.
     */
    public static final class id {
        /**
         * The private constructor keeps the id holder from being instantiated.
         */
        private id() {
        }

        public static int sdm_base_media_ad_close = 0x7f080343;
        public static int sdm_base_media_view_content = 0x7f080344;
        /**
         * These two names suggest tag keys. If they are passed to View.setTag(int, Object), the
         * 0x7f top byte satisfies the framework check, which throws IllegalArgumentException for
         * keys whose top byte is below 2. Any int built by hand without an application package
         * byte would fail that check.
         */
        public static int sdm_bubble_delay_runnable_tag = 0x7f080345;
        public static int sdm_bubble_vm_pending_runnables = 0x7f080346;
        /**
         * Ids only need to be unique within the view tree being searched. If two included layouts
         * both contain sdm_confirm_dialog_center_line, findViewById on a common parent returns
         * only the first one it reaches.
         */
        public static int sdm_confirm_dialog_center_line = 0x7f080347;
        public static int sdm_confirm_dialog_center_line2 = 0x7f080348;
        public static int sdm_confirm_dialog_container = 0x7f080349;
        public static int sdm_confirm_dialog_desc = 0x7f08034a;
        public static int sdm_confirm_dialog_download_now = 0x7f08034b;
        public static int sdm_confirm_dialog_give_up = 0x7f08034c;
        public static int sdm_confirm_dialog_icon = 0x7f08034d;
        public static int sdm_confirm_dialog_permission_manage = 0x7f08034e;
        public static int sdm_confirm_dialog_privacy_agreement = 0x7f08034f;
        public static int sdm_confirm_dialog_publisher_name = 0x7f080350;
        public static int sdm_confirm_dialog_title = 0x7f080351;
        public static int sdm_confirm_dialog_version_name = 0x7f080352;
        /**
         * The left and right image ids are not mirror sets. The left side has a plain sdm_iv_left
         * plus _01 to _04, top and bottom. The right side has _01 to _03, top and bottom. Code
         * that walks both sides by the same number finds no sdm_iv_right_04 field.
         */
        public static int sdm_iv_left = 0x7f080353;
        public static int sdm_iv_left_01 = 0x7f080354;
        public static int sdm_iv_left_02 = 0x7f080355;
        public static int sdm_iv_left_03 = 0x7f080356;
        public static int sdm_iv_left_04 = 0x7f080357;
        public static int sdm_iv_left_bottom = 0x7f080358;
        public static int sdm_iv_left_top = 0x7f080359;
        public static int sdm_iv_right_01 = 0x7f08035a;
        public static int sdm_iv_right_02 = 0x7f08035b;
        public static int sdm_iv_right_03 = 0x7f08035c;
        public static int sdm_iv_right_bottom = 0x7f08035d;
        public static int sdm_iv_right_top = 0x7f08035e;
        public static int sdm_ll_title_desc = 0x7f08035f;
        /**
         * The spelling lable in sdm_myoffer_ad_lable and sdm_myoffer_splash_ad_lable is how these
         * fields are named. Code must use that exact spelling to compile against them.
         */
        public static int sdm_myoffer_ad_lable = 0x7f080360;
        public static int sdm_myoffer_ad_local_logo = 0x7f080361;
        public static int sdm_myoffer_ad_logo = 0x7f080362;
        public static int sdm_myoffer_ad_logo_container = 0x7f080363;
        public static int sdm_myoffer_banner_ad_desc = 0x7f080364;
        public static int sdm_myoffer_banner_ad_from = 0x7f080365;
        public static int sdm_myoffer_banner_ad_install_btn = 0x7f080366;
        public static int sdm_myoffer_banner_ad_install_btn_container = 0x7f080367;
        public static int sdm_myoffer_banner_ad_logo_container = 0x7f080368;
        public static int sdm_myoffer_banner_ad_title = 0x7f080369;
        /**
         * Center line ids appear under several prefixes: banner, confirm dialog, and plain
         * sdm_myoffer_ with suffixes 1 to 3. Each is a separate value, so a view located with one
         * prefix is never returned for another.
         */
        public static int sdm_myoffer_banner_center_line = 0x7f08036a;
        public static int sdm_myoffer_banner_center_line2 = 0x7f08036b;
        public static int sdm_myoffer_banner_close = 0x7f08036c;
        public static int sdm_myoffer_banner_desc = 0x7f08036d;
        public static int sdm_myoffer_banner_icon = 0x7f08036e;
        public static int sdm_myoffer_banner_icon_container = 0x7f08036f;
        public static int sdm_myoffer_banner_root = 0x7f080370;
        public static int sdm_myoffer_banner_self_ad_logo = 0x7f080371;
        public static int sdm_myoffer_banner_self_ad_logo_label = 0x7f080372;
        public static int sdm_myoffer_banner_template_view = 0x7f080373;
        public static int sdm_myoffer_banner_view_for_anim_player_id = 0x7f080374;
        public static int sdm_myoffer_banner_view_id = 0x7f080375;
        public static int sdm_myoffer_banner_web = 0x7f080376;
        /**
         * The close button ids differ by infix: _ch_, _header_view_, plain, and _countdown_. They
         * sit at 0x7f080377 to 0x7f08037a. Looking up the wrong one returns null, or a different
         * close view, instead of failing at compile time.
         */
        public static int sdm_myoffer_btn_close_ch_id = 0x7f080377;
        public static int sdm_myoffer_btn_close_header_view_id = 0x7f080378;
        public static int sdm_myoffer_btn_close_id = 0x7f080379;
        public static int sdm_myoffer_btn_countdown_close_id = 0x7f08037a;
        public static int sdm_myoffer_btn_mute_id = 0x7f08037b;
        public static int sdm_myoffer_button_group = 0x7f08037c;
        public static int sdm_myoffer_center_line = 0x7f08037d;
        public static int sdm_myoffer_center_line1 = 0x7f08037e;
        public static int sdm_myoffer_center_line2 = 0x7f08037f;
        public static int sdm_myoffer_center_line3 = 0x7f080380;
        public static int sdm_myoffer_confirm_continue = 0x7f080381;
        public static int sdm_myoffer_confirm_give_up = 0x7f080382;
        public static int sdm_myoffer_confirm_line_1 = 0x7f080383;
        public static int sdm_myoffer_confirm_line_2 = 0x7f080384;
        public static int sdm_myoffer_confirm_msg = 0x7f080385;
        public static int sdm_myoffer_count_down_view_id = 0x7f080386;
        public static int sdm_myoffer_cta_button_major = 0x7f080387;
        public static int sdm_myoffer_cta_button_minor = 0x7f080388;
        public static int sdm_myoffer_disclaimer = 0x7f080389;
        public static int sdm_myoffer_end_card_id = 0x7f08038a;
        public static int sdm_myoffer_feedback_container = 0x7f08038b;
        public static int sdm_myoffer_feedback_et = 0x7f08038c;
        public static int sdm_myoffer_feedback_iv_close = 0x7f08038d;
        public static int sdm_myoffer_feedback_ll_abnormal = 0x7f08038e;
        public static int sdm_myoffer_feedback_ll_id = 0x7f08038f;
        public static int sdm_myoffer_feedback_ll_nobg_id = 0x7f080390;
        public static int sdm_myoffer_feedback_ll_report_ad_1 = 0x7f080391;
        public static int sdm_myoffer_feedback_ll_report_ad_2 = 0x7f080392;
        public static int sdm_myoffer_feedback_privacy_web_container = 0x7f080393;
        /**
         * The nine numbered feedback text ids, _tv_1 to _tv_9, are consecutive, 0x7f080394 to
         * 0x7f08039c. A loop over them is only as safe as that adjacency; an array of the nine
         * named fields does not depend on it.
         */
        public static int sdm_myoffer_feedback_tv_1 = 0x7f080394;
        public static int sdm_myoffer_feedback_tv_2 = 0x7f080395;
        public static int sdm_myoffer_feedback_tv_3 = 0x7f080396;
        public static int sdm_myoffer_feedback_tv_4 = 0x7f080397;
        public static int sdm_myoffer_feedback_tv_5 = 0x7f080398;
        public static int sdm_myoffer_feedback_tv_6 = 0x7f080399;
        public static int sdm_myoffer_feedback_tv_7 = 0x7f08039a;
        public static int sdm_myoffer_feedback_tv_8 = 0x7f08039b;
        public static int sdm_myoffer_feedback_tv_9 = 0x7f08039c;
        public static int sdm_myoffer_feedback_tv_abnormal = 0x7f08039d;
        public static int sdm_myoffer_feedback_tv_commit = 0x7f08039e;
        public static int sdm_myoffer_feedback_tv_other_suggestion = 0x7f08039f;
        public static int sdm_myoffer_feedback_tv_report_ad = 0x7f0803a0;
        public static int sdm_myoffer_feedback_tv_title = 0x7f0803a1;
        public static int sdm_myoffer_fl_invalid_btn = 0x7f0803a2;
        public static int sdm_myoffer_four_element_container = 0x7f0803a3;
        public static int sdm_myoffer_four_element_container_bg = 0x7f0803a4;
        public static int sdm_myoffer_four_element_container_subinfo = 0x7f0803a5;
        public static int sdm_myoffer_full_screen_top_banner_cta = 0x7f0803a6;
        public static int sdm_myoffer_full_screen_top_banner_desc = 0x7f0803a7;
        public static int sdm_myoffer_full_screen_top_banner_icon = 0x7f0803a8;
        public static int sdm_myoffer_full_screen_top_banner_title = 0x7f0803a9;
        public static int sdm_myoffer_full_screen_view_id = 0x7f0803aa;
        public static int sdm_myoffer_function_manage = 0x7f0803ab;
        public static int sdm_myoffer_g2c_click_text = 0x7f0803ac;
        public static int sdm_myoffer_g2c_ct_cta = 0x7f0803ad;
        public static int sdm_myoffer_g2c_ct_min = 0x7f0803ae;
        public static int sdm_myoffer_g2c_ct_sec = 0x7f0803af;
        /**
         * sdm_myoffer_g2c_fullori_bg as a view id is 0x7f0803b0, while the drawable of the same
         * name is 0x7f070205. Setting this view's background needs the drawable field and finding
         * it needs this one.
         */
        public static int sdm_myoffer_g2c_fullori_bg = 0x7f0803b0;
        public static int sdm_myoffer_g2c_fullori_container = 0x7f0803b1;
        public static int sdm_myoffer_g2c_fullori_finger = 0x7f0803b2;
        public static int sdm_myoffer_g2c_fullori_text = 0x7f0803b3;
        public static int sdm_myoffer_g2c_gift_chop = 0x7f0803b4;
        public static int sdm_myoffer_g2c_gift_group = 0x7f0803b5;
        public static int sdm_myoffer_g2c_hint_text = 0x7f0803b6;
        public static int sdm_myoffer_g2c_item_close_iv = 0x7f0803b7;
        public static int sdm_myoffer_g2c_item_container = 0x7f0803b8;
        public static int sdm_myoffer_g2c_item_finger = 0x7f0803b9;
        public static int sdm_myoffer_g2c_item_g2c_finger = 0x7f0803ba;
        public static int sdm_myoffer_g2c_item_g2c_fingerview = 0x7f0803bb;
        public static int sdm_myoffer_g2c_item_gift_icon = 0x7f0803bc;
        public static int sdm_myoffer_g2c_item_line = 0x7f0803bd;
        public static int sdm_myoffer_g2c_item_lucky_bag_icon = 0x7f0803be;
        public static int sdm_myoffer_g2c_item_lucky_bag_iv = 0x7f0803bf;
        public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 0x7f0803c0;
        public static int sdm_myoffer_g2c_item_point = 0x7f0803c1;
        public static int sdm_myoffer_g2c_item_ribbon = 0x7f0803c2;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f0803c3;
        public static int sdm_myoffer_g2c_picvertify = 0x7f0803c4;
        public static int sdm_myoffer_g2c_picvertify_seekbar = 0x7f0803c5;
        /**
         * The two answer ids, answer1 and answer2, are separate lookups. No id for a third answer
         * exists in this holder, so code that assumes more answers finds no field to read.
         */
        public static int sdm_myoffer_g2c_question_answer1 = 0x7f0803c6;
        public static int sdm_myoffer_g2c_question_answer2 = 0x7f0803c7;
        public static int sdm_myoffer_g2c_question_title = 0x7f0803c8;
        public static int sdm_myoffer_g2c_slide_finger = 0x7f0803c9;
        public static int sdm_myoffer_g2c_slide_hint = 0x7f0803ca;
        public static int sdm_myoffer_g2c_white_line = 0x7f0803cb;
        public static int sdm_myoffer_guide2click_container = 0x7f0803cc;
        public static int sdm_myoffer_guide2click_mask = 0x7f0803cd;
        public static int sdm_myoffer_guide_to_click_finger = 0x7f0803ce;
        public static int sdm_myoffer_guide_to_click_hint = 0x7f0803cf;
        public static int sdm_myoffer_half_screen_view_id = 0x7f0803d0;
        public static int sdm_myoffer_header_panel_view_id = 0x7f0803d1;
        public static int sdm_myoffer_img_red_packet_header = 0x7f0803d2;
        /**
         * The same name exists in R_2.layout as 0x7f0b0190. Inflating needs the layout value, and
         * findViewById on the included root needs this one (0x7f0803d3). Swapping them gives an
         * int of the wrong type with no compile error.
         */
        public static int sdm_myoffer_include_4_element = 0x7f0803d3;
        public static int sdm_myoffer_include_invalid_button_full_screen = 0x7f0803d4;
        public static int sdm_myoffer_inctask_answer_hint = 0x7f0803d5;
        public static int sdm_myoffer_inctask_answer_right = 0x7f0803d6;
        public static int sdm_myoffer_inctask_answer_wrong = 0x7f0803d7;
        public static int sdm_myoffer_inctask_close_view = 0x7f0803d8;
        public static int sdm_myoffer_inctask_container = 0x7f0803d9;
        public static int sdm_myoffer_inctask_cta = 0x7f0803da;
        public static int sdm_myoffer_inctask_desc = 0x7f0803db;
        /**
         * The inctask ids cover the views of one flow: title, subtitle, desc, icon, cta, close
         * view, overlay title and subtitle, and answer hint, right and wrong. They run in sorted
         * order from 0x7f0803d5 to 0x7f0803e2.
         */
        public static int sdm_myoffer_inctask_double_second_reward_text = 0x7f0803dc;
        public static int sdm_myoffer_inctask_icon = 0x7f0803dd;
        public static int sdm_myoffer_inctask_overlay_subtitle = 0x7f0803de;
        public static int sdm_myoffer_inctask_overlay_title = 0x7f0803df;
        public static int sdm_myoffer_inctask_right_hint = 0x7f0803e0;
        public static int sdm_myoffer_inctask_subtitle = 0x7f0803e1;
        public static int sdm_myoffer_inctask_title = 0x7f0803e2;
        public static int sdm_myoffer_invalid_btn = 0x7f0803e3;
        public static int sdm_myoffer_iv_banner_icon = 0x7f0803e4;
        public static int sdm_myoffer_letter_icon = 0x7f0803e5;
        public static int sdm_myoffer_letter_top = 0x7f0803e6;
        public static int sdm_myoffer_ll_ad_mute = 0x7f0803e7;
        public static int sdm_myoffer_ll_jump_confirm_container = 0x7f0803e8;
        public static int sdm_myoffer_ll_red_packet_price = 0x7f0803e9;
        public static int sdm_myoffer_ll_title_desc_container = 0x7f0803ea;
        public static int sdm_myoffer_ll_top_content = 0x7f0803eb;
        public static int sdm_myoffer_loading_id = 0x7f0803ec;
        public static int sdm_myoffer_main_resouce_container = 0x7f0803ed;
        public static int sdm_myoffer_media_ad_bg_blur = 0x7f0803ee;
        public static int sdm_myoffer_media_ad_container = 0x7f0803ef;
        public static int sdm_myoffer_media_ad_cta = 0x7f0803f0;
        public static int sdm_myoffer_media_ad_cta_container = 0x7f0803f1;
        public static int sdm_myoffer_media_ad_icon = 0x7f0803f2;
        public static int sdm_myoffer_media_ad_main_image = 0x7f0803f3;
        public static int sdm_myoffer_media_ad_main_image_container = 0x7f0803f4;
        public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 0x7f0803f5;
        public static int sdm_myoffer_media_ad_video_player = 0x7f0803f6;
        public static int sdm_myoffer_panel_cta_layout = 0x7f0803f7;
        public static int sdm_myoffer_panel_view_blank = 0x7f0803f8;
        public static int sdm_myoffer_permission_manage = 0x7f0803f9;
        public static int sdm_myoffer_player_view_container_id = 0x7f0803fa;
        public static int sdm_myoffer_player_view_cover_icon_id = 0x7f0803fb;
        public static int sdm_myoffer_player_view_cover_img_id = 0x7f0803fc;
        public static int sdm_myoffer_player_view_fail_id = 0x7f0803fd;
        /**
         * Player view ids run 0x7f0803fa to 0x7f080401: container, cover icon, cover image, fail,
         * the view itself, progress bar, replay and resume. Each has its own id, so showing or
         * hiding one state view needs its own lookup.
         */
        public static int sdm_myoffer_player_view_id = 0x7f0803fe;
        public static int sdm_myoffer_player_view_progress_bar_id = 0x7f0803ff;
        public static int sdm_myoffer_player_view_replay_img_id = 0x7f080400;
        public static int sdm_myoffer_player_view_resume_img_id = 0x7f080401;
        public static int sdm_myoffer_privacy_agreement = 0x7f080402;
        public static int sdm_myoffer_publisher_name = 0x7f080403;
        public static int sdm_myoffer_red_packet_ad_bless = 0x7f080404;
        public static int sdm_myoffer_red_packet_ad_bless_2 = 0x7f080405;
        public static int sdm_myoffer_red_packet_ad_hint_link = 0x7f080406;
        public static int sdm_myoffer_red_packet_ad_icon = 0x7f080407;
        public static int sdm_myoffer_red_packet_ad_icon_2 = 0x7f080408;
        public static int sdm_myoffer_red_packet_ad_title = 0x7f080409;
        public static int sdm_myoffer_red_packet_ad_title_2 = 0x7f08040a;
        /**
         * Red packet view ids run 0x7f080404 to 0x7f080411. Several come in pairs with a _2 suffix
         * (bless, icon, title), and each of the pair is a distinct view.
         */
        public static int sdm_myoffer_red_packet_anim_open_icon = 0x7f08040b;
        public static int sdm_myoffer_red_packet_cover = 0x7f08040c;
        public static int sdm_myoffer_red_packet_cta = 0x7f08040d;
        public static int sdm_myoffer_red_packet_half_bottombg = 0x7f08040e;
        public static int sdm_myoffer_red_packet_half_topbg = 0x7f08040f;
        public static int sdm_myoffer_red_packet_open_icon = 0x7f080410;
        public static int sdm_myoffer_red_packet_receive_page = 0x7f080411;
        public static int sdm_myoffer_rl = 0x7f080412;
        public static int sdm_myoffer_rl_root = 0x7f080413;
        public static int sdm_myoffer_rl_title = 0x7f080414;
        public static int sdm_myoffer_rv_double_retention_btn_accept = 0x7f080415;
        public static int sdm_myoffer_rv_double_retention_tv_message = 0x7f080416;
        public static int sdm_myoffer_rv_double_retention_tv_reject = 0x7f080417;
        public static int sdm_myoffer_second_ec_ad_desc = 0x7f080418;
        public static int sdm_myoffer_second_ec_ad_icon = 0x7f080419;
        public static int sdm_myoffer_second_ec_ad_poster = 0x7f08041a;
        public static int sdm_myoffer_second_ec_ad_title = 0x7f08041b;
        public static int sdm_myoffer_second_ec_container = 0x7f08041c;
        public static int sdm_myoffer_second_ec_cta = 0x7f08041d;
        public static int sdm_myoffer_shake_border_view = 0x7f08041e;
        public static int sdm_myoffer_shake_hint_text = 0x7f08041f;
        public static int sdm_myoffer_shake_text_hint_img = 0x7f080420;
        public static int sdm_myoffer_shake_text_hint_title = 0x7f080421;
        public static int sdm_myoffer_simple_background = 0x7f080422;
        public static int sdm_myoffer_simple_main_image = 0x7f080423;
        public static int sdm_myoffer_special_cancel_text = 0x7f080424;
        public static int sdm_myoffer_special_countdown_text = 0x7f080425;
        public static int sdm_myoffer_splash_ad_bottom_bg = 0x7f080426;
        public static int sdm_myoffer_splash_ad_bottom_container = 0x7f080427;
        public static int sdm_myoffer_splash_ad_bottom_slide_hint = 0x7f080428;
        public static int sdm_myoffer_splash_ad_bottom_slide_icon = 0x7f080429;
        public static int sdm_myoffer_splash_ad_bottom_slide_title = 0x7f08042a;
        public static int sdm_myoffer_splash_ad_content_image_area = 0x7f08042b;
        public static int sdm_myoffer_splash_ad_cta_layout = 0x7f08042c;
        public static int sdm_myoffer_splash_ad_lable = 0x7f08042d;
        public static int sdm_myoffer_splash_ad_lable_area = 0x7f08042e;
        public static int sdm_myoffer_splash_ad_title = 0x7f08042f;
        public static int sdm_myoffer_splash_ambience_bg = 0x7f080430;
        public static int sdm_myoffer_splash_bg = 0x7f080431;
        public static int sdm_myoffer_splash_cta_shake = 0x7f080432;
        public static int sdm_myoffer_splash_cta_text = 0x7f080433;
        public static int sdm_myoffer_splash_desc = 0x7f080434;
        public static int sdm_myoffer_splash_endcard_count_down_text = 0x7f080435;
        public static int sdm_myoffer_splash_endcard_cta = 0x7f080436;
        public static int sdm_myoffer_splash_endcard_desc = 0x7f080437;
        public static int sdm_myoffer_splash_endcard_header_container = 0x7f080438;
        public static int sdm_myoffer_splash_endcard_icon = 0x7f080439;
        public static int sdm_myoffer_splash_endcard_shake_hint_text = 0x7f08043a;
        public static int sdm_myoffer_splash_endcard_title = 0x7f08043b;
        public static int sdm_myoffer_splash_endcard_top_bg = 0x7f08043c;
        /**
         * The same name exists in the string holder (0x7f100181), and a drawable with bg_ in its
         * name (0x7f0701fd) is related by name. The four splash enter-immediately ids here (plain,
         * _area, _icon, _row) are each a separate view.
         */
        public static int sdm_myoffer_splash_enter_immediately = 0x7f08043d;
        public static int sdm_myoffer_splash_enter_immediately_area = 0x7f08043e;
        public static int sdm_myoffer_splash_enter_immediately_icon = 0x7f08043f;
        public static int sdm_myoffer_splash_enter_immediately_row = 0x7f080440;
        public static int sdm_myoffer_splash_icon = 0x7f080441;
        public static int sdm_myoffer_splash_root = 0x7f080442;
        public static int sdm_myoffer_splash_shake_border_img = 0x7f080443;
        public static int sdm_myoffer_splash_shake_hint_text = 0x7f080444;
        public static int sdm_myoffer_splash_skip = 0x7f080445;
        public static int sdm_myoffer_splash_skip_area = 0x7f080446;
        public static int sdm_myoffer_splash_web = 0x7f080447;
        public static int sdm_myoffer_template_bg_desc = 0x7f080448;
        public static int sdm_myoffer_title_desc = 0x7f080449;
        public static int sdm_myoffer_tv_banner_desc = 0x7f08044a;
        public static int sdm_myoffer_tv_banner_desc2 = 0x7f08044b;
        public static int sdm_myoffer_tv_banner_title = 0x7f08044c;
        public static int sdm_myoffer_tv_countdown_text = 0x7f08044d;
        public static int sdm_myoffer_tv_red_packet_number = 0x7f08044e;
        public static int sdm_myoffer_tv_reward_tips_icon_id = 0x7f08044f;
        public static int sdm_myoffer_tv_reward_tips_id = 0x7f080450;
        public static int sdm_myoffer_tv_reward_tips_ll_id = 0x7f080451;
        public static int sdm_myoffer_version_name = 0x7f080452;
        public static int sdm_myoffer_wave_anim_image = 0x7f080453;
        public static int sdm_myoffer_wave_anim_image2 = 0x7f080454;
        /**
         * The swipe ids split into arrows, crosses, fingers and stacks, each for horizontal,
         * vertical or cross. They run from 0x7f080455 to 0x7f080460, and the
         * sdm_swipe_interaction_host id in the middle of that run holds its sorted place.
         */
        public static int sdm_swipe_arrow_horizontal_full = 0x7f080455;
        public static int sdm_swipe_arrow_vertical_full = 0x7f080456;
        public static int sdm_swipe_cross_horizontal_full = 0x7f080457;
        public static int sdm_swipe_cross_vertical_full = 0x7f080458;
        public static int sdm_swipe_finger_cross = 0x7f080459;
        public static int sdm_swipe_finger_horizontal = 0x7f08045a;
        public static int sdm_swipe_finger_vertical = 0x7f08045b;
        public static int sdm_swipe_hint_text = 0x7f08045c;
        public static int sdm_swipe_interaction_host = 0x7f08045d;
        public static int sdm_swipe_stack_cross = 0x7f08045e;
        public static int sdm_swipe_stack_horizontal = 0x7f08045f;
        public static int sdm_swipe_stack_vertical = 0x7f080460;
        public static int sdm_tv_splash_shake_hint_icon = 0x7f080461;
        public static int sdm_tv_splash_shake_hint_text = 0x7f080462;
        public static int sdm_tv_splash_shake_view_hint_text = 0x7f080463;
        public static int sdm_tv_splash_shake_view_icon = 0x7f080464;
        public static int sdm_twist_bottom_guide_container = 0x7f080465;
        public static int sdm_twist_main_title = 0x7f080466;
        public static int sdm_twist_phone_icon = 0x7f080467;
        public static int sdm_twist_subtitle = 0x7f080468;
        /**
         * This name appears three times with different values: view id 0x7f080469, layout
         * 0x7f0b01dd and string 0x7f10019e. Only the holder prefix tells them apart, so check it
         * whenever the name is copied between a findViewById and an inflate call.
         */
        public static int sdm_web_load_fail_refresh = 0x7f080469;
        /**
         * The only field without the sdm_ prefix. Its value, 0x7f080573, sits 0x573 − 0x469 =
         * 0x10a = 266 entries past the previous field, so the id values in this holder do not form
         * one unbroken range. Range checks or loops over this holder's values must not assume they
         * are contiguous.
         */
        public static int view_main = 0x7f080573;
    }

    /**
     * Layout resource ids, all starting with 0x7f0b. The 125 fields span 0x7f0b0161 to 0x7f0b01dd,
     * and 0x1dd − 0x161 = 0x7c = 124, so the range has no gap. LayoutInflater.inflate(id, parent,
     * attachToRoot) returns the parent when attachToRoot is true and the inflated root when it is
     * false. Casting the result needs to match that choice.
     */
    public static final class layout {
        /**
         * The private constructor keeps the layout holder from being instantiated.
         */
        private layout() {
        }

        public static int sdm_base_myoffer_media_ad_view = 0x7f0b0161;
        public static int sdm_confirm = 0x7f0b0162;
        /**
         * Two banner layout families, sdm_myoffer_banner_ad_layout_ and
         * sdm_myoffer_banner_native_ad_layout_, share five suffixes: 300x250, 320x50, 320x90,
         * 728x90 and no_main_res_320x90. Only the first family also has _pure_picture and
         * _template. Code that maps a suffix to a layout has no native match for those two.
         */
        public static int sdm_myoffer_banner_ad_layout_300x250 = 0x7f0b0163;
        public static int sdm_myoffer_banner_ad_layout_320x50 = 0x7f0b0164;
        public static int sdm_myoffer_banner_ad_layout_320x90 = 0x7f0b0165;
        public static int sdm_myoffer_banner_ad_layout_728x90 = 0x7f0b0166;
        public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 0x7f0b0167;
        public static int sdm_myoffer_banner_ad_layout_pure_picture = 0x7f0b0168;
        public static int sdm_myoffer_banner_ad_layout_template = 0x7f0b0169;
        public static int sdm_myoffer_banner_native_ad_layout_300x250 = 0x7f0b016a;
        public static int sdm_myoffer_banner_native_ad_layout_320x50 = 0x7f0b016b;
        public static int sdm_myoffer_banner_native_ad_layout_320x90 = 0x7f0b016c;
        public static int sdm_myoffer_banner_native_ad_layout_728x90 = 0x7f0b016d;
        public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0b016e;
        /**
         * Three CTA button layouts are distinct ids: close CTA, plain and large. Inflating one
         * where another is expected still succeeds, but the view ids found inside depend on the
         * layout chosen.
         */
        public static int sdm_myoffer_close_cta_button_layout = 0x7f0b016f;
        public static int sdm_myoffer_close_header_view = 0x7f0b0170;
        public static int sdm_myoffer_confirm_dialog = 0x7f0b0171;
        public static int sdm_myoffer_cta_button_layout = 0x7f0b0172;
        public static int sdm_myoffer_endcard_improve_red_packet = 0x7f0b0173;
        public static int sdm_myoffer_endcard_improve_rp_second_endcard = 0x7f0b0174;
        public static int sdm_myoffer_endcard_improve_second_endcard = 0x7f0b0175;
        public static int sdm_myoffer_feedback = 0x7f0b0176;
        public static int sdm_myoffer_feedback_button = 0x7f0b0177;
        public static int sdm_myoffer_feedback_land = 0x7f0b0178;
        public static int sdm_myoffer_full_screen = 0x7f0b0179;
        public static int sdm_myoffer_full_screen_top_panel = 0x7f0b017a;
        /**
         * The g2c_v2 layouts run in sorted order from 0x7f0b017c to 0x7f0b0187. Variant suffixes
         * such as _s and _v2 are separate layouts, so moving to a variant means changing the field
         * the caller reads.
         */
        public static int sdm_myoffer_g2c_inner_count_down_view = 0x7f0b017b;
        public static int sdm_myoffer_g2c_v2_chop_once = 0x7f0b017c;
        public static int sdm_myoffer_g2c_v2_finger_slide_up = 0x7f0b017d;
        public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 0x7f0b017e;
        public static int sdm_myoffer_g2c_v2_full_orientation = 0x7f0b017f;
        public static int sdm_myoffer_g2c_v2_gesture = 0x7f0b0180;
        public static int sdm_myoffer_g2c_v2_gesture_v2 = 0x7f0b0181;
        public static int sdm_myoffer_g2c_v2_hint_text = 0x7f0b0182;
        public static int sdm_myoffer_g2c_v2_jump_confirm = 0x7f0b0183;
        public static int sdm_myoffer_g2c_v2_lucky_bag = 0x7f0b0184;
        public static int sdm_myoffer_g2c_v2_pic_vertify = 0x7f0b0185;
        public static int sdm_myoffer_g2c_v2_puzzle_v2 = 0x7f0b0186;
        public static int sdm_myoffer_g2c_v2_question_dialog = 0x7f0b0187;
        public static int sdm_myoffer_guide_to_click = 0x7f0b0188;
        public static int sdm_myoffer_guide_to_click_v2 = 0x7f0b0189;
        public static int sdm_myoffer_h5_template_half_screen = 0x7f0b018a;
        public static int sdm_myoffer_h5_template_splash = 0x7f0b018b;
        public static int sdm_myoffer_half_screen_empty_info = 0x7f0b018c;
        public static int sdm_myoffer_half_screen_horizontal = 0x7f0b018d;
        public static int sdm_myoffer_half_screen_letter_vertical = 0x7f0b018e;
        public static int sdm_myoffer_half_screen_vertical = 0x7f0b018f;
        /**
         * Five include layouts for the 4_element set: plain, _banner, _with_disclaimer,
         * _with_feedback and _withbg. They sit at 0x7f0b0190 to 0x7f0b0194, and only the plain
         * name matches the view id of the same name.
         */
        public static int sdm_myoffer_include_4_element = 0x7f0b0190;
        public static int sdm_myoffer_include_4_element_banner = 0x7f0b0191;
        public static int sdm_myoffer_include_4_element_with_disclaimer = 0x7f0b0192;
        public static int sdm_myoffer_include_4_element_with_feedback = 0x7f0b0193;
        public static int sdm_myoffer_include_4_element_withbg = 0x7f0b0194;
        public static int sdm_myoffer_include_banner_video_play_fail = 0x7f0b0195;
        public static int sdm_myoffer_include_guide2click_container = 0x7f0b0196;
        public static int sdm_myoffer_include_guide2click_mask = 0x7f0b0197;
        public static int sdm_myoffer_include_invalid_button = 0x7f0b0198;
        public static int sdm_myoffer_include_splash_ad_layout_ad_label = 0x7f0b0199;
        public static int sdm_myoffer_include_splash_ad_layout_skip_area = 0x7f0b019a;
        public static int sdm_myoffer_include_video_play_fail = 0x7f0b019b;
        public static int sdm_myoffer_inctask_count_down_skip = 0x7f0b019c;
        public static int sdm_myoffer_inctask_count_down_skip_double = 0x7f0b019d;
        public static int sdm_myoffer_inctask_qa = 0x7f0b019e;
        public static int sdm_myoffer_large_cta_button_layout = 0x7f0b019f;
        public static int sdm_myoffer_letter_full_screen = 0x7f0b01a0;
        public static int sdm_myoffer_letter_top_layout = 0x7f0b01a1;
        public static int sdm_myoffer_media_ad_view = 0x7f0b01a2;
        public static int sdm_myoffer_native_player_view = 0x7f0b01a3;
        /**
         * The panel view layouts form parallel pairs with and without icon for bottom banner,
         * horizontal, vertical and endcard landscape. Endcard portrait has a _without_icon form
         * but is split into horizontal_portrait and vertical_portrait for the icon case, so the
         * pairs are not symmetric.
         */
        public static int sdm_myoffer_panel_view_bottom_banner = 0x7f0b01a4;
        public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 0x7f0b01a5;
        public static int sdm_myoffer_panel_view_empty_info = 0x7f0b01a6;
        public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0b01a7;
        public static int sdm_myoffer_panel_view_endcard_landscape = 0x7f0b01a8;
        public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0b01a9;
        public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0b01aa;
        public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 0x7f0b01ab;
        public static int sdm_myoffer_panel_view_full_screen_empty_info = 0x7f0b01ac;
        public static int sdm_myoffer_panel_view_horizontal = 0x7f0b01ad;
        public static int sdm_myoffer_panel_view_horizontal_without_icon = 0x7f0b01ae;
        public static int sdm_myoffer_panel_view_letter = 0x7f0b01af;
        public static int sdm_myoffer_panel_view_vertical = 0x7f0b01b0;
        public static int sdm_myoffer_panel_view_vertical_without_icon = 0x7f0b01b1;
        public static int sdm_myoffer_rv_double_task_retention_dialog = 0x7f0b01b2;
        /**
         * The three scale layouts, first, second and third, are consecutive (0x7f0b01b3 to
         * 0x7f0b01b5). They are still separate entries, and nothing here orders how they are used.
         */
        public static int sdm_myoffer_scale_first = 0x7f0b01b3;
        public static int sdm_myoffer_scale_second = 0x7f0b01b4;
        public static int sdm_myoffer_scale_third = 0x7f0b01b5;
        public static int sdm_myoffer_shake_border_thumb = 0x7f0b01b6;
        public static int sdm_myoffer_shake_native_border_thumb = 0x7f0b01b7;
        public static int sdm_myoffer_shake_text_hint = 0x7f0b01b8;
        public static int sdm_myoffer_shake_text_hint_splash = 0x7f0b01b9;
        public static int sdm_myoffer_shake_text_hint_splash_bottom = 0x7f0b01ba;
        public static int sdm_myoffer_shake_text_hint_white = 0x7f0b01bb;
        public static int sdm_myoffer_simple_guide_to_click = 0x7f0b01bc;
        public static int sdm_myoffer_simple_guide_to_click_cta = 0x7f0b01bd;
        public static int sdm_myoffer_simple_guide_to_click_s = 0x7f0b01be;
        public static int sdm_myoffer_simple_media_ad_view = 0x7f0b01bf;
        public static int sdm_myoffer_simple_player_banner_media_ad_view = 0x7f0b01c0;
        public static int sdm_myoffer_simple_player_media_ad_view = 0x7f0b01c1;
        public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 0x7f0b01c2;
        public static int sdm_myoffer_special_note = 0x7f0b01c3;
        public static int sdm_myoffer_special_note_simple = 0x7f0b01c4;
        /**
         * The splash layouts come in orientation sets. The asseblem_vertical and single forms each
         * have land, land_left_skip, port and port_left_skip. Single also has _bottom_slide, and
         * asseblem has card_horizontal and card_vertical. Picking by orientation and skip side
         * happens outside this class.
         */
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 0x7f0b01c5;
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 0x7f0b01c6;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0b01c7;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land_left_skip = 0x7f0b01c8;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0b01c9;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port_left_skip = 0x7f0b01ca;
        public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 0x7f0b01cb;
        public static int sdm_myoffer_splash_ad_layout_single_land = 0x7f0b01cc;
        public static int sdm_myoffer_splash_ad_layout_single_land_left_skip = 0x7f0b01cd;
        public static int sdm_myoffer_splash_ad_layout_single_port = 0x7f0b01ce;
        public static int sdm_myoffer_splash_ad_layout_single_port_left_skip = 0x7f0b01cf;
        public static int sdm_myoffer_splash_endcard = 0x7f0b01d0;
        public static int sdm_myoffer_splash_shake_button = 0x7f0b01d1;
        public static int sdm_myoffer_splash_shake_hint_text = 0x7f0b01d2;
        public static int sdm_myoffer_template_left_image = 0x7f0b01d3;
        public static int sdm_myoffer_template_left_text = 0x7f0b01d4;
        public static int sdm_myoffer_template_text_float = 0x7f0b01d5;
        public static int sdm_myoffer_template_top_image = 0x7f0b01d6;
        public static int sdm_myoffer_template_top_text = 0x7f0b01d7;
        /**
         * The thirdparty full screen, web banner and web splash layouts follow the other
         * sdm_myoffer_ names in sort order, and the sdm_swipe, sdm_twist and sdm_web names close
         * the range at 0x7f0b01dd.
         */
        public static int sdm_myoffer_thirdparty_full_screen = 0x7f0b01d8;
        public static int sdm_myoffer_web_banner_ad_layout = 0x7f0b01d9;
        public static int sdm_myoffer_web_splash_ad_layout = 0x7f0b01da;
        public static int sdm_swipe_g2c_v2_guide = 0x7f0b01db;
        public static int sdm_twist_g2c_v2_guide = 0x7f0b01dc;
        public static int sdm_web_load_fail_refresh = 0x7f0b01dd;
    }

    /**
     * String resource ids, all starting with 0x7f10. The 171 fields span 0x7f1000f4 to 0x7f10019e,
     * and 0xaa = 170, so the range has no gap. Context.getString(id, args) formats with
     * java.util.Formatter rules. A string with placeholders read through getString(id) without
     * arguments comes back with the placeholder text unreplaced.
     */
    public static final class string {
        /**
         * The private constructor keeps the string holder from being instantiated.
         */
        private string() {
        }

        public static int sdm_basead_ad_text = 0x7f1000f4;
        public static int sdm_basead_click_empty = 0x7f1000f5;
        public static int sdm_basead_click_fail = 0x7f1000f6;
        /**
         * The install and open button strings each have a _tip companion with its own id. Showing
         * the tip and the button label means two lookups, not one string containing both.
         */
        public static int sdm_btn_cancel = 0x7f1000f7;
        public static int sdm_btn_install = 0x7f1000f8;
        public static int sdm_btn_install_tip = 0x7f1000f9;
        public static int sdm_btn_open = 0x7f1000fa;
        public static int sdm_btn_open_tip = 0x7f1000fb;
        public static int sdm_confirm_dialog_application_desc = 0x7f1000fc;
        public static int sdm_confirm_dialog_application_permission = 0x7f1000fd;
        public static int sdm_confirm_dialog_download_now = 0x7f1000fe;
        public static int sdm_confirm_dialog_give_up = 0x7f1000ff;
        public static int sdm_confirm_dialog_install_give_up = 0x7f100100;
        public static int sdm_confirm_dialog_privacy_agreement = 0x7f100101;
        public static int sdm_confirm_dialog_publisher = 0x7f100102;
        public static int sdm_confirm_dialog_version = 0x7f100103;
        /**
         * The CTA download state strings (finished, installed, paused, downloading) are separate
         * ids. Code showing progress state has to map each state to one of these fields itself.
         */
        public static int sdm_cta_download_finished = 0x7f100104;
        public static int sdm_cta_download_installed = 0x7f100105;
        public static int sdm_cta_download_paused = 0x7f100106;
        public static int sdm_cta_downloading = 0x7f100107;
        /**
         * sdm_g2c_ and sdm_myoffer_g2c_ are two distinct name groups far apart in sort order. A
         * string for the swipe or twist guides is found under sdm_g2c_, not under
         * sdm_myoffer_g2c_.
         */
        public static int sdm_g2c_swipe_hint_text = 0x7f100108;
        public static int sdm_g2c_twist_main_title = 0x7f100109;
        public static int sdm_g2c_twist_subtitle = 0x7f10010a;
        public static int sdm_location_allow = 0x7f10010b;
        public static int sdm_location_ask_title = 0x7f10010c;
        public static int sdm_location_deny = 0x7f10010d;
        public static int sdm_myoffer_anim_reward_exit_confirm_continue = 0x7f10010e;
        public static int sdm_myoffer_anim_reward_exit_confirm_msg = 0x7f10010f;
        public static int sdm_myoffer_click_no_response = 0x7f100110;
        public static int sdm_myoffer_confirm_msg = 0x7f100111;
        public static int sdm_myoffer_continue = 0x7f100112;
        public static int sdm_myoffer_count_down_finish_rewarded = 0x7f100113;
        public static int sdm_myoffer_count_down_to_rewarded = 0x7f100114;
        public static int sdm_myoffer_cta_install_now = 0x7f100115;
        public static int sdm_myoffer_cta_learn_more = 0x7f100116;
        /**
         * The feedback strings run from 0x7f100117 to 0x7f100125 in name order, not in any order a
         * dialog might list them. Position in the id range does not give a display order.
         */
        public static int sdm_myoffer_feedback_abnormal = 0x7f100117;
        public static int sdm_myoffer_feedback_black_white_screen = 0x7f100118;
        public static int sdm_myoffer_feedback_can_not_close = 0x7f100119;
        public static int sdm_myoffer_feedback_fraud_ads = 0x7f10011a;
        public static int sdm_myoffer_feedback_hint = 0x7f10011b;
        public static int sdm_myoffer_feedback_induce_click = 0x7f10011c;
        public static int sdm_myoffer_feedback_not_interesting = 0x7f10011d;
        public static int sdm_myoffer_feedback_plagiarism = 0x7f10011e;
        public static int sdm_myoffer_feedback_report = 0x7f10011f;
        public static int sdm_myoffer_feedback_submit = 0x7f100120;
        public static int sdm_myoffer_feedback_suggestion = 0x7f100121;
        public static int sdm_myoffer_feedback_text = 0x7f100122;
        public static int sdm_myoffer_feedback_video_freeze = 0x7f100123;
        public static int sdm_myoffer_feedback_violation_of_laws = 0x7f100124;
        public static int sdm_myoffer_feedback_vulgar_porn = 0x7f100125;
        public static int sdm_myoffer_g2c_chop_once_subtitle = 0x7f100126;
        public static int sdm_myoffer_g2c_chop_once_title = 0x7f100127;
        public static int sdm_myoffer_g2c_fuu_ori_hint = 0x7f100128;
        public static int sdm_myoffer_g2c_fuu_ori_hint_small = 0x7f100129;
        public static int sdm_myoffer_g2c_hint_text = 0x7f10012a;
        public static int sdm_myoffer_g2c_inner_ct_cta = 0x7f10012b;
        public static int sdm_myoffer_g2c_inner_ct_hint = 0x7f10012c;
        public static int sdm_myoffer_g2c_inner_ct_subtitle = 0x7f10012d;
        /**
         * tile_end and tile_start sort before title, so their ids (0x7f10012e, 0x7f10012f) come
         * before sdm_myoffer_g2c_inner_ct_title (0x7f100130). Sorting by id gives end, then start,
         * then title.
         */
        public static int sdm_myoffer_g2c_inner_ct_tile_end = 0x7f10012e;
        public static int sdm_myoffer_g2c_inner_ct_tile_start = 0x7f10012f;
        public static int sdm_myoffer_g2c_inner_ct_title = 0x7f100130;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 0x7f100131;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 0x7f100132;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f100133;
        public static int sdm_myoffer_g2c_lucky_bag_subtitle = 0x7f100134;
        public static int sdm_myoffer_g2c_lucky_bag_title = 0x7f100135;
        public static int sdm_myoffer_g2c_puzzle_v2_hint = 0x7f100136;
        public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 0x7f100137;
        public static int sdm_myoffer_g2c_puzzle_v2_title = 0x7f100138;
        public static int sdm_myoffer_g2c_question_dialog_default_answer = 0x7f100139;
        public static int sdm_myoffer_g2c_question_dialog_hint = 0x7f10013a;
        public static int sdm_myoffer_g2c_question_dialog_title = 0x7f10013b;
        public static int sdm_myoffer_g2c_seek_to_click = 0x7f10013c;
        public static int sdm_myoffer_g2c_slide_to_click = 0x7f10013d;
        public static int sdm_myoffer_g2c_slide_to_click2 = 0x7f10013e;
        public static int sdm_myoffer_give_up = 0x7f10013f;
        /**
         * The inctask strings split into a cts_ set, a double_ set and a qa_ set. Each set's texts
         * are separate ids, so toasts for right and wrong answers are two lookups, qa_toast_right
         * and qa_toast_wrong.
         */
        public static int sdm_myoffer_inctask_cts_completed = 0x7f100140;
        public static int sdm_myoffer_inctask_cts_completed_cta = 0x7f100141;
        public static int sdm_myoffer_inctask_cts_cta_text = 0x7f100142;
        public static int sdm_myoffer_inctask_cts_hint = 0x7f100143;
        public static int sdm_myoffer_inctask_cts_hint2 = 0x7f100144;
        public static int sdm_myoffer_inctask_cts_subtitle = 0x7f100145;
        public static int sdm_myoffer_inctask_cts_time = 0x7f100146;
        public static int sdm_myoffer_inctask_cts_title = 0x7f100147;
        public static int sdm_myoffer_inctask_double_completed_cta = 0x7f100148;
        public static int sdm_myoffer_inctask_double_completed_title = 0x7f100149;
        public static int sdm_myoffer_inctask_double_cta_continue = 0x7f10014a;
        public static int sdm_myoffer_inctask_double_cta_continue_experience = 0x7f10014b;
        public static int sdm_myoffer_inctask_double_cta_initial = 0x7f10014c;
        public static int sdm_myoffer_inctask_double_overlay_subtitle = 0x7f10014d;
        public static int sdm_myoffer_inctask_double_overlay_title = 0x7f10014e;
        public static int sdm_myoffer_inctask_double_second_reward_hint = 0x7f10014f;
        public static int sdm_myoffer_inctask_double_task_title_link14 = 0x7f100150;
        public static int sdm_myoffer_inctask_qa_default_wrong = 0x7f100151;
        public static int sdm_myoffer_inctask_qa_subtitle = 0x7f100152;
        public static int sdm_myoffer_inctask_qa_title = 0x7f100153;
        public static int sdm_myoffer_inctask_qa_toast_right = 0x7f100154;
        public static int sdm_myoffer_inctask_qa_toast_wrong = 0x7f100155;
        public static int sdm_myoffer_intercept_web_file_download = 0x7f100156;
        public static int sdm_myoffer_minor_cta_text = 0x7f100157;
        public static int sdm_myoffer_next_step = 0x7f100158;
        public static int sdm_myoffer_panel_disclaimer = 0x7f100159;
        public static int sdm_myoffer_panel_funtion = 0x7f10015a;
        public static int sdm_myoffer_panel_permission = 0x7f10015b;
        public static int sdm_myoffer_panel_privacy = 0x7f10015c;
        public static int sdm_myoffer_panel_version = 0x7f10015d;
        /**
         * The red packet strings include currency, bless, CTA and title, plus two hint texts whose
         * names end link4_text and linkother_text. The rp_second_ strings below repeat that hint
         * pair under their own ids.
         */
        public static int sdm_myoffer_red_packet_bless_text = 0x7f10015e;
        public static int sdm_myoffer_red_packet_cta_text = 0x7f10015f;
        public static int sdm_myoffer_red_packet_currency = 0x7f100160;
        public static int sdm_myoffer_red_packet_hint_link4_text = 0x7f100161;
        public static int sdm_myoffer_red_packet_hint_linkother_text = 0x7f100162;
        public static int sdm_myoffer_red_packet_title_text = 0x7f100163;
        public static int sdm_myoffer_reward_exit_confirm_continue = 0x7f100164;
        public static int sdm_myoffer_reward_exit_confirm_give_up = 0x7f100165;
        public static int sdm_myoffer_reward_exit_confirm_msg = 0x7f100166;
        public static int sdm_myoffer_reward_exit_tips_msg = 0x7f100167;
        public static int sdm_myoffer_reward_tips = 0x7f100168;
        public static int sdm_myoffer_reward_tips_rewarded = 0x7f100169;
        public static int sdm_myoffer_rp_second_endcard_title = 0x7f10016a;
        public static int sdm_myoffer_rp_second_hint_link4_text = 0x7f10016b;
        public static int sdm_myoffer_rp_second_hint_linkother_text = 0x7f10016c;
        /**
         * The double retention strings pair leave and stay with main_allow and main_disallow. They
         * are separate ids, and the ids in R_2.id for the matching dialog are different values.
         */
        public static int sdm_myoffer_rv_double_retention_leave = 0x7f10016d;
        public static int sdm_myoffer_rv_double_retention_main_allow = 0x7f10016e;
        public static int sdm_myoffer_rv_double_retention_main_disallow = 0x7f10016f;
        public static int sdm_myoffer_rv_double_retention_stay = 0x7f100170;
        public static int sdm_myoffer_second_endcard_title = 0x7f100171;
        public static int sdm_myoffer_shake_desc = 0x7f100172;
        public static int sdm_myoffer_shake_full_title = 0x7f100173;
        public static int sdm_myoffer_shake_full_title_download_type = 0x7f100174;
        public static int sdm_myoffer_shake_simple_title = 0x7f100175;
        public static int sdm_myoffer_shake_simple_title2 = 0x7f100176;
        public static int sdm_myoffer_shake_splash_line1_short = 0x7f100177;
        public static int sdm_myoffer_shake_title = 0x7f100178;
        public static int sdm_myoffer_slide_hint = 0x7f100179;
        public static int sdm_myoffer_special_note_cancel = 0x7f10017a;
        public static int sdm_myoffer_special_note_delay_click = 0x7f10017b;
        public static int sdm_myoffer_special_note_delay_click_simple = 0x7f10017c;
        /**
         * The splash strings are separate from the splash layouts and view ids even where names
         * match. sdm_myoffer_splash_enter_immediately is 0x7f100181 here and 0x7f08043d as a view
         * id.
         */
        public static int sdm_myoffer_splash_asseblem_card_cta_text = 0x7f10017d;
        public static int sdm_myoffer_splash_asseblem_card_title = 0x7f10017e;
        public static int sdm_myoffer_splash_bottom_hint = 0x7f10017f;
        public static int sdm_myoffer_splash_bottom_hint2 = 0x7f100180;
        public static int sdm_myoffer_splash_enter_immediately = 0x7f100181;
        public static int sdm_myoffer_splash_left_count_hot_hint = 0x7f100182;
        public static int sdm_myoffer_splash_skip_text = 0x7f100183;
        public static int sdm_myoffer_sub_close_default_skip_text = 0x7f100184;
        public static int sdm_myoffer_sub_close_default_text = 0x7f100185;
        public static int sdm_myoffer_sub_close_default_title = 0x7f100186;
        public static int sdm_myoffer_tap_for_detail = 0x7f100187;
        public static int sdm_myoffer_tap_for_detail2 = 0x7f100188;
        public static int sdm_myoffer_video_paly_fail_tips = 0x7f100189;
        public static int sdm_myoffer_webview_reload = 0x7f10018a;
        /**
         * The notification strings cover install, open, retry, continue, in download and waiting.
         * The _or_pause forms are separate ids, so the caller must pick the plain or _or_pause
         * text itself.
         */
        public static int sdm_notification_click_to_install = 0x7f10018b;
        public static int sdm_notification_click_to_open = 0x7f10018c;
        public static int sdm_notification_click_to_retry = 0x7f10018d;
        public static int sdm_notification_continue_to_download = 0x7f10018e;
        public static int sdm_notification_in_download = 0x7f10018f;
        public static int sdm_notification_in_download_or_pause = 0x7f100190;
        public static int sdm_notification_waiting_for_download = 0x7f100191;
        public static int sdm_notification_waiting_for_download_or_pause = 0x7f100192;
        public static int sdm_sample_dialog_confirm = 0x7f100193;
        public static int sdm_sample_dialog_download_app = 0x7f100194;
        public static int sdm_sample_dialog_give_up = 0x7f100195;
        public static int sdm_sample_dialog_install_app = 0x7f100196;
        /**
         * The web download and land page dialog strings are split into title, confirm or yes, and
         * cancel or stay entries. Each dialog button needs its own field.
         */
        public static int sdm_web_download_file_cancel = 0x7f100197;
        public static int sdm_web_download_file_confirm = 0x7f100198;
        public static int sdm_web_download_file_confirm_title = 0x7f100199;
        public static int sdm_web_land_page_dialog_stay = 0x7f10019a;
        public static int sdm_web_land_page_dialog_title = 0x7f10019b;
        public static int sdm_web_land_page_dialog_yes = 0x7f10019c;
        public static int sdm_web_load_fail_hint = 0x7f10019d;
        /**
         * The last string, 0x7f10019e, shares its name with the view id and layout noted above. In
         * text calls only this value resolves as a string.
         */
        public static int sdm_web_load_fail_refresh = 0x7f10019e;
    }

    /**
     * Style resource ids, all starting with 0x7f11. The 13 fields span 0x7f11031f to 0x7f11032b,
     * and 0x32b − 0x31f = 0xc = 12, so the range has no gap. These go where the framework takes a
     * style or theme id, such as a Dialog constructor's theme argument, a ContextThemeWrapper, or
     * TextView.setTextAppearance.
     */
    public static final class style {
        /**
         * The private constructor keeps the style holder from being instantiated.
         */
        private style() {
        }

        public static int sdm_myoffer_banner_close_view = 0x7f11031f;
        public static int sdm_myoffer_banner_privacy_text_style = 0x7f110320;
        public static int sdm_myoffer_banner_versionname_text_style = 0x7f110321;
        /**
         * The feedback styles cover the dialog, the title and two textview styles, one plain and
         * one _land. The textview style for the current orientation has to be chosen by the
         * caller.
         */
        public static int sdm_myoffer_feedback_dialog = 0x7f110322;
        public static int sdm_myoffer_feedback_textview_style = 0x7f110323;
        public static int sdm_myoffer_feedback_textview_style_land = 0x7f110324;
        public static int sdm_myoffer_feedback_title = 0x7f110325;
        /**
         * sdm_myoffer_half_screen and its _fit_by_o form are two separate style ids, 0x7f110326
         * and 0x7f110327; the suffix selects nothing automatically.
         */
        public static int sdm_myoffer_half_screen = 0x7f110326;
        public static int sdm_myoffer_half_screen_fit_by_o = 0x7f110327;
        public static int sdm_myoffer_single_line = 0x7f110328;
        public static int sdm_myoffer_single_line_nofontpadding = 0x7f110329;
        public static int sdm_style_full_screen_translucent_dialog = 0x7f11032a;
        public static int sdm_system_dialog = 0x7f11032b;
    }

    /**
     * XML resource ids, starting with 0x7f13. Only one entry is present. Resources.getXml(id)
     * returns an XmlResourceParser, which should be closed once parsing is done.
     */
    public static final class xml {
        /**
         * The private constructor keeps the xml holder from being instantiated.
         */
        private xml() {
        }

        /**
         * The holder's only field, 0x7f13000f. As a plain int it passes type checks anywhere an
         * int id is accepted, so only the called lookup can detect that it is an xml entry rather
         * than another type.
         */
        public static int sdm_file_paths = 0x7f13000f;
    }
}
