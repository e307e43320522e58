package com.selmetix.engine;

public final class R {

    public static final class attr {
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int umeng_common_download_notification = 2130903041;
    }

    public static final class id {
        public static final int umeng_common_app = 2131165184;
        public static final int umeng_common_appIcon = 2131165185;
        public static final int umeng_common_description = 2131165189;
        public static final int umeng_common_notification = 2131165187;
        public static final int umeng_common_progress_bar = 2131165190;
        public static final int umeng_common_progress_text = 2131165186;
        public static final int umeng_common_title = 2131165188;
    }

    public static final class drawable {
        public static final int background_day = 2130837504;
        public static final int background_night = 2130837505;
        public static final int bookscreen_info_panel = 2130837506;
        public static final int bookscreen_switch_panel = 2130837507;
        public static final int button = 2130837508;
        public static final int defense_hp = 2130837509;
        public static final int enemies = 2130837510;
        public static final int feld_game = 2130837511;
        public static final int gold = 2130837512;
        public static final int help_screen_image_1 = 2130837513;
        public static final int help_screen_image_2 = 2130837514;
        public static final int help_screen_image_3 = 2130837515;
        public static final int help_screen_image_4 = 2130837516;
        public static final int help_screen_image_5 = 2130837517;
        public static final int ic_launcher = 2130837518;
        public static final int icon = 2130837519;
        public static final int main_menu_screen_about_button = 2130837520;
        public static final int main_menu_screen_background = 2130837521;
        public static final int main_menu_screen_help_button = 2130837522;
        public static final int main_menu_screen_setting_button = 2130837523;
        public static final int market_screen_button_firecd = 2130837524;
        public static final int market_screen_button_gold = 2130837525;
        public static final int market_screen_button_growth = 2130837526;
        public static final int number_image_gold_songti_12 = 2130837527;
        public static final int number_image_gold_songti_18 = 2130837528;
        public static final int number_image_green_songti_12 = 2130837529;
        public static final int number_image_white_black_girl_12 = 2130837530;
        public static final int number_image_white_black_girl_18 = 2130837531;
        public static final int number_image_white_black_girl_24 = 2130837532;
        public static final int number_image_white_black_songti_12 = 2130837533;
        public static final int number_image_white_black_songti_18 = 2130837534;
        public static final int panel = 2130837535;
        public static final int plant_panel = 2130837536;
        public static final int plants = 2130837537;
        public static final int plantscreen_enemy_panel = 2130837538;
        public static final int plantscreen_look_seed = 2130837539;
        public static final int plantscreen_seed_frame = 2130837540;
        public static final int plantscreen_selected_panel = 2130837541;
        public static final int plantscreen_switch_panel = 2130837542;
        public static final int progress_fram = 2130837543;
        public static final int progress_icon = 2130837544;
        public static final int seeds = 2130837545;
        public static final int simple_tower = 2130837546;
        public static final int stagescreen_left_button = 2130837547;
        public static final int stagescreen_right_button = 2130837548;
        public static final int tower_panel = 2130837549;
        public static final int twins_tower = 2130837550;
        public static final int update_screen_button_firecd = 2130837551;
        public static final int update_screen_button_gold = 2130837552;
        public static final int update_screen_button_growth = 2130837553;
    }

    public static final class color {
        public static final int background_shader_end = 2131099653;
        public static final int background_shader_start = 2131099652;
        public static final int button_shadow = 2131099649;
        public static final int button_text = 2131099648;
        public static final int update_shadow = 2131099651;
        public static final int update_text = 2131099650;
    }

    public static final class string {
        public static final int UMAppUpdate = 2130968620;
        public static final int UMBreak_Network = 2130968615;
        public static final int UMContentTooLong = 2130968626;
        public static final int UMDeleteFeedback = 2130968642;
        public static final int UMDeleteMsg = 2130968644;
        public static final int UMDeleteThread = 2130968640;
        public static final int UMDialog_InstallAPK = 2130968624;
        public static final int UMEmptyFbNotAllowed = 2130968625;
        public static final int UMFbList_ListItem_State_Fail = 2130968629;
        public static final int UMFbList_ListItem_State_ReSend = 2130968627;
        public static final int UMFbList_ListItem_State_Sending = 2130968628;
        public static final int UMFb_Atom_State_Resend = 2130968631;
        public static final int UMFb_Atom_State_Sending = 2130968630;
        public static final int UMFeedbackContent = 2130968636;
        public static final int UMFeedbackConversationTitle = 2130968634;
        public static final int UMFeedbackListTitle = 2130968633;
        public static final int UMFeedbackSummit = 2130968637;
        public static final int UMFeedbackTitle = 2130968635;
        public static final int UMFeedbackUmengTitle = 2130968632;
        public static final int UMGprsCondition = 2130968618;
        public static final int UMNewReplyAlertTitle = 2130968639;
        public static final int UMNewReplyFlick = 2130968645;
        public static final int UMNewReplyHint = 2130968647;
        public static final int UMNewReplyTitle = 2130968646;
        public static final int UMNewVersion = 2130968617;
        public static final int UMNotNow = 2130968622;
        public static final int UMResendFeedback = 2130968643;
        public static final int UMToast_IsUpdating = 2130968623;
        public static final int UMUpdateNow = 2130968619;
        public static final int UMUpdateTitle = 2130968616;
        public static final int UMUpdatingNow = 2130968621;
        public static final int UMViewFeedback = 2130968641;
        public static final int UMViewThread = 2130968638;
        public static final int app_name = 2130968577;
        public static final int hello = 2130968576;
        public static final int help_screen_back_button = 2130968610;
        public static final int help_screen_last_button = 2130968609;
        public static final int help_screen_next_button = 2130968608;
        public static final int help_screen_title = 2130968607;
        public static final int infos_enemies = 2130968582;
        public static final int infos_plant = 2130968581;
        public static final int main_game_screen_back_title = 2130968612;
        public static final int main_game_screen_bullet_empty = 2130968606;
        public static final int main_game_screen_gamefinish_text = 2130968614;
        public static final int main_game_screen_gameover_title = 2130968611;
        public static final int main_game_screen_gamestart_text = 2130968613;
        public static final int main_menu_screen_start_button = 2130968585;
        public static final int pause_text = 2130968584;
        public static final int plant_book_screen_back_button = 2130968597;
        public static final int plant_book_screen_title = 2130968596;
        public static final int sprites_enemies = 2130968580;
        public static final int sprites_plants = 2130968579;
        public static final int sprites_seeds = 2130968578;
        public static final int switch_plant_screen_book_button = 2130968594;
        public static final int switch_plant_screen_start_button = 2130968593;
        public static final int switch_plant_screen_title = 2130968592;
        public static final int switch_plant_screen_update_button = 2130968595;
        public static final int switch_stage_screen_last_button = 2130968591;
        public static final int switch_stage_screen_next_button = 2130968590;
        public static final int switch_stage_screen_reset_setting = 2130968588;
        public static final int switch_stage_screen_reset_setting_dialog_title = 2130968589;
        public static final int switch_stage_screen_stage_title = 2130968587;
        public static final int switch_stage_screen_title = 2130968586;
        public static final int update_screen_firecd_text = 2130968599;
        public static final int update_screen_gold_text = 2130968601;
        public static final int update_screen_gotupdatepoint_text = 2130968605;
        public static final int update_screen_growth_text = 2130968600;
        public static final int update_screen_level_text = 2130968602;
        public static final int update_screen_rate_text = 2130968603;
        public static final int update_screen_title = 2130968598;
        public static final int update_screen_updatepoint_text = 2130968604;
        public static final int version = 2130968583;
    }

    public static final class array {
        public static final int UMageList = 2131034116;
        public static final int UMgenderList = 2131034117;
        public static final int animation_duration = 2131034112;
        public static final int main_game_screen_back = 2131034114;
        public static final int main_game_screen_gameover = 2131034113;
        public static final int switch_stage_screen_reset_setting = 2131034115;
    }
}
