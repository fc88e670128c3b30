package com.appodeal.ads.adapters.mintegral;

// CHECKSTYLE:OFF

public final class R {

    public static final class anim {
        public static final int mintegral_reward_activity_open = 2130771984;
        public static final int mintegral_reward_activity_stay = 2130771985;

        private anim() {
        }
    }

    public static final class color {
        public static final int mintegral_interstitial_black = 2131099763;
        public static final int mintegral_interstitial_white = 2131099764;
        public static final int mintegral_nativex_cta_txt_nor = 2131099765;
        public static final int mintegral_nativex_cta_txt_pre = 2131099766;
        public static final int mintegral_nativex_land_cta_bg_nor = 2131099767;
        public static final int mintegral_nativex_por_cta_bg_nor = 2131099768;
        public static final int mintegral_nativex_por_cta_bg_pre = 2131099769;
        public static final int mintegral_nativex_sound_bg = 2131099770;
        public static final int mintegral_reward_black = 2131099771;
        public static final int mintegral_reward_cta_bg = 2131099772;
        public static final int mintegral_reward_desc_textcolor = 2131099773;
        public static final int mintegral_reward_endcard_hor_bg = 2131099774;
        public static final int mintegral_reward_endcard_land_bg = 2131099775;
        public static final int mintegral_reward_endcard_line_bg = 2131099776;
        public static final int mintegral_reward_endcard_vast_bg = 2131099777;
        public static final int mintegral_reward_kiloo_background = 2131099778;
        public static final int mintegral_reward_minicard_bg = 2131099779;
        public static final int mintegral_reward_six_black_transparent = 2131099780;
        public static final int mintegral_reward_title_textcolor = 2131099781;
        public static final int mintegral_reward_white = 2131099782;
        public static final int mintegral_video_common_alertview_bg = 2131099783;
        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131099784;
        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131099785;
        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131099786;
        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131099787;
        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131099788;
        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131099789;
        public static final int mintegral_video_common_alertview_content_textcolor = 2131099790;
        public static final int mintegral_video_common_alertview_title_textcolor = 2131099791;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mintegral_video_common_alertview_bg_padding = 2131165341;
        public static final int mintegral_video_common_alertview_button_height = 2131165342;
        public static final int mintegral_video_common_alertview_button_margintop = 2131165343;
        public static final int mintegral_video_common_alertview_button_radius = 2131165344;
        public static final int mintegral_video_common_alertview_button_textsize = 2131165345;
        public static final int mintegral_video_common_alertview_button_width = 2131165346;
        public static final int mintegral_video_common_alertview_content_margintop = 2131165347;
        public static final int mintegral_video_common_alertview_content_size = 2131165348;
        public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131165349;
        public static final int mintegral_video_common_alertview_contentview_minwidth = 2131165350;
        public static final int mintegral_video_common_alertview_title_size = 2131165351;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mintegral_cm_backward = 2131230875;
        public static final int mintegral_cm_backward_disabled = 2131230876;
        public static final int mintegral_cm_backward_nor = 2131230877;
        public static final int mintegral_cm_backward_selected = 2131230878;
        public static final int mintegral_cm_end_animation = 2131230879;
        public static final int mintegral_cm_exits = 2131230880;
        public static final int mintegral_cm_exits_nor = 2131230881;
        public static final int mintegral_cm_exits_selected = 2131230882;
        public static final int mintegral_cm_forward = 2131230883;
        public static final int mintegral_cm_forward_disabled = 2131230884;
        public static final int mintegral_cm_forward_nor = 2131230885;
        public static final int mintegral_cm_forward_selected = 2131230886;
        public static final int mintegral_cm_head = 2131230887;
        public static final int mintegral_cm_highlight = 2131230888;
        public static final int mintegral_cm_progress = 2131230889;
        public static final int mintegral_cm_refresh = 2131230890;
        public static final int mintegral_cm_refresh_nor = 2131230891;
        public static final int mintegral_cm_refresh_selected = 2131230892;
        public static final int mintegral_cm_tail = 2131230893;
        public static final int mintegral_demo_star_nor = 2131230894;
        public static final int mintegral_demo_star_sel = 2131230895;
        public static final int mintegral_interstitial_close = 2131230896;
        public static final int mintegral_interstitial_over = 2131230897;
        public static final int mintegral_native_bg_loading_camera = 2131230898;
        public static final int mintegral_nativex_close = 2131230899;
        public static final int mintegral_nativex_cta_land_nor = 2131230900;
        public static final int mintegral_nativex_cta_land_pre = 2131230901;
        public static final int mintegral_nativex_cta_por_nor = 2131230902;
        public static final int mintegral_nativex_cta_por_pre = 2131230903;
        public static final int mintegral_nativex_full_land_close = 2131230904;
        public static final int mintegral_nativex_full_protial_close = 2131230905;
        public static final int mintegral_nativex_fullview_background = 2131230906;
        public static final int mintegral_nativex_pause = 2131230907;
        public static final int mintegral_nativex_play = 2131230908;
        public static final int mintegral_nativex_play_bg = 2131230909;
        public static final int mintegral_nativex_play_progress = 2131230910;
        public static final int mintegral_nativex_sound1 = 2131230911;
        public static final int mintegral_nativex_sound2 = 2131230912;
        public static final int mintegral_nativex_sound3 = 2131230913;
        public static final int mintegral_nativex_sound4 = 2131230914;
        public static final int mintegral_nativex_sound5 = 2131230915;
        public static final int mintegral_nativex_sound6 = 2131230916;
        public static final int mintegral_nativex_sound7 = 2131230917;
        public static final int mintegral_nativex_sound8 = 2131230918;
        public static final int mintegral_nativex_sound_animation = 2131230919;
        public static final int mintegral_nativex_sound_bg = 2131230920;
        public static final int mintegral_nativex_sound_close = 2131230921;
        public static final int mintegral_nativex_sound_open = 2131230922;
        public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131230923;
        public static final int mintegral_reward_close = 2131230924;
        public static final int mintegral_reward_end_close_shape_oval = 2131230925;
        public static final int mintegral_reward_end_land_shape = 2131230926;
        public static final int mintegral_reward_end_pager_logo = 2131230927;
        public static final int mintegral_reward_end_shape_oval = 2131230928;
        public static final int mintegral_reward_shape_end_pager = 2131230929;
        public static final int mintegral_reward_shape_progress = 2131230930;
        public static final int mintegral_reward_sound_close = 2131230931;
        public static final int mintegral_reward_sound_open = 2131230932;
        public static final int mintegral_reward_vast_end_close = 2131230933;
        public static final int mintegral_reward_vast_end_ok = 2131230934;
        public static final int mintegral_video_common_alertview_bg = 2131230935;
        public static final int mintegral_video_common_alertview_cancel_bg = 2131230936;
        public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131230937;
        public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131230938;
        public static final int mintegral_video_common_alertview_confirm_bg = 2131230939;
        public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131230940;
        public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131230941;
        public static final int mintegral_video_common_full_star = 2131230942;
        public static final int mintegral_video_common_full_while_star = 2131230943;
        public static final int mintegral_video_common_half_star = 2131230944;

        private drawable() {
        }
    }

    public static final class id {
        public static final int linescroll = 2131296416;
        public static final int mintegral_fb_mediaview_layout = 2131296428;
        public static final int mintegral_full_animation_content = 2131296429;
        public static final int mintegral_full_animation_player = 2131296430;
        public static final int mintegral_full_iv_close = 2131296431;
        public static final int mintegral_full_pb_loading = 2131296432;
        public static final int mintegral_full_player_parent = 2131296433;
        public static final int mintegral_full_rl_close = 2131296434;
        public static final int mintegral_full_rl_playcontainer = 2131296435;
        public static final int mintegral_full_tv_display_content = 2131296436;
        public static final int mintegral_full_tv_display_description = 2131296437;
        public static final int mintegral_full_tv_display_icon = 2131296438;
        public static final int mintegral_full_tv_display_title = 2131296439;
        public static final int mintegral_full_tv_feeds_star = 2131296440;
        public static final int mintegral_full_tv_install = 2131296441;
        public static final int mintegral_interstitial_iv_close = 2131296442;
        public static final int mintegral_interstitial_pb = 2131296443;
        public static final int mintegral_interstitial_wv = 2131296444;
        public static final int mintegral_iv_adbanner = 2131296445;
        public static final int mintegral_iv_appicon = 2131296446;
        public static final int mintegral_iv_close = 2131296447;
        public static final int mintegral_iv_hottag = 2131296448;
        public static final int mintegral_iv_icon = 2131296449;
        public static final int mintegral_iv_iconbg = 2131296450;
        public static final int mintegral_iv_pause = 2131296451;
        public static final int mintegral_iv_play = 2131296452;
        public static final int mintegral_iv_playend_pic = 2131296453;
        public static final int mintegral_iv_sound = 2131296454;
        public static final int mintegral_iv_sound_animation = 2131296455;
        public static final int mintegral_iv_vastclose = 2131296456;
        public static final int mintegral_iv_vastok = 2131296457;
        public static final int mintegral_jscommon_checkBox = 2131296458;
        public static final int mintegral_jscommon_okbutton = 2131296459;
        public static final int mintegral_jscommon_webcontent = 2131296460;
        public static final int mintegral_ll_bottomlayout = 2131296461;
        public static final int mintegral_ll_loading = 2131296462;
        public static final int mintegral_ll_playerview_container = 2131296463;
        public static final int mintegral_my_big_img = 2131296464;
        public static final int mintegral_native_pb = 2131296465;
        public static final int mintegral_native_rl_root = 2131296466;
        public static final int mintegral_nativex_webview_layout = 2131296467;
        public static final int mintegral_nativex_webview_layout_webview = 2131296468;
        public static final int mintegral_playercommon_ll_loading = 2131296469;
        public static final int mintegral_playercommon_ll_sur_container = 2131296470;
        public static final int mintegral_playercommon_rl_root = 2131296471;
        public static final int mintegral_progress = 2131296472;
        public static final int mintegral_rl_bodycontainer = 2131296473;
        public static final int mintegral_rl_bottomcontainer = 2131296474;
        public static final int mintegral_rl_content = 2131296475;
        public static final int mintegral_rl_mediaview_root = 2131296476;
        public static final int mintegral_rl_playing_close = 2131296477;
        public static final int mintegral_rl_topcontainer = 2131296478;
        public static final int mintegral_sound_switch = 2131296479;
        public static final int mintegral_sv_starlevel = 2131296480;
        public static final int mintegral_textureview = 2131296481;
        public static final int mintegral_tv_adtag = 2131296482;
        public static final int mintegral_tv_appdesc = 2131296483;
        public static final int mintegral_tv_apptitle = 2131296484;
        public static final int mintegral_tv_cta = 2131296485;
        public static final int mintegral_tv_desc = 2131296486;
        public static final int mintegral_tv_install = 2131296487;
        public static final int mintegral_tv_sound = 2131296488;
        public static final int mintegral_tv_vasttag = 2131296489;
        public static final int mintegral_tv_vasttitle = 2131296490;
        public static final int mintegral_vfpv = 2131296491;
        public static final int mintegral_video_common_alertview_cancel_button = 2131296492;
        public static final int mintegral_video_common_alertview_confirm_button = 2131296493;
        public static final int mintegral_video_common_alertview_contentview = 2131296494;
        public static final int mintegral_video_common_alertview_titleview = 2131296495;
        public static final int mintegral_video_templete_container = 2131296496;
        public static final int mintegral_video_templete_progressbar = 2131296497;
        public static final int mintegral_video_templete_videoview = 2131296498;
        public static final int mintegral_video_templete_webview_parent = 2131296499;
        public static final int mintegral_view_bottomline = 2131296500;
        public static final int mintegral_view_shadow = 2131296501;
        public static final int mintegral_viewgroup_ctaroot = 2131296502;
        public static final int mintegral_windwv_close = 2131296503;
        public static final int mintegral_windwv_content = 2131296504;
        public static final int mobivsta_view_cover = 2131296505;
        public static final int progressBar = 2131296535;
        public static final int progressBar1 = 2131296536;
        public static final int textView = 2131296625;

        private id() {
        }
    }

    public static final class layout {
        public static final int loading_alert = 2131492932;
        public static final int mintegral_interstitial_activity = 2131492935;
        public static final int mintegral_jscommon_authoritylayout = 2131492936;
        public static final int mintegral_nativex_fullbasescreen = 2131492937;
        public static final int mintegral_nativex_fullscreen_top = 2131492938;
        public static final int mintegral_nativex_mtgmediaview = 2131492939;
        public static final int mintegral_nativex_playerview = 2131492940;
        public static final int mintegral_playercommon_player_view = 2131492941;
        public static final int mintegral_reward_activity_video_templete = 2131492942;
        public static final int mintegral_reward_activity_video_templete_transparent = 2131492943;
        public static final int mintegral_reward_clickable_cta = 2131492944;
        public static final int mintegral_reward_endcard_h5 = 2131492945;
        public static final int mintegral_reward_endcard_native_hor = 2131492946;
        public static final int mintegral_reward_endcard_native_land = 2131492947;
        public static final int mintegral_reward_endcard_vast = 2131492948;
        public static final int mintegral_reward_videoview_item = 2131492949;
        public static final int mintegral_video_common_alertview = 2131492950;

        private layout() {
        }
    }

    public static final class string {
        public static final int mintegral_reward_appdesc = 2131689582;
        public static final int mintegral_reward_apptitle = 2131689583;
        public static final int mintegral_reward_clickable_cta_btntext = 2131689584;
        public static final int mintegral_reward_endcard_ad = 2131689585;
        public static final int mintegral_reward_endcard_vast_notice = 2131689586;
        public static final int mintegral_reward_install = 2131689587;

        private string() {
        }
    }

    public static final class style {
        public static final int mintegral_reward_theme = 2131755573;
        public static final int mintegral_transparent_theme = 2131755574;

        private style() {
        }
    }

    public static final class xml {
        public static final int mtg_provider_paths = 2131886080;

        private xml() {
        }
    }

    private R() {
    }
}

// CHECKSTYLE:ON
