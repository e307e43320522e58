package com.selmetix.farmDefense;

public final class R {
    public static final class array {
        public static final int animation_duration=0x7f050000;
        public static final int main_game_screen_back=0x7f050002;
        public static final int main_game_screen_gameover=0x7f050001;
        public static final int switch_stage_screen_reset_setting=0x7f050003;
        public static final int UMageList=0x7f050004;
        public static final int UMgenderList=0x7f050005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int button_text=0x7f060000;
        public static final int button_shadow=0x7f060001;
        public static final int update_text=0x7f060002;
        public static final int update_shadow=0x7f060003;
        public static final int background_shader_start=0x7f060004;
        public static final int background_shader_end=0x7f060005;
    }
    public static final class drawable {
        public static final int background_day=0x7f020000;
        public static final int background_night=0x7f020001;
        public static final int bookscreen_info_panel=0x7f020002;
        public static final int bookscreen_switch_panel=0x7f020003;
        public static final int button=0x7f020004;
        public static final int defense_hp=0x7f020005;
        public static final int enemies=0x7f020006;
        public static final int feld_game=0x7f020007;
        public static final int gold=0x7f020008;
        public static final int help_screen_image_1=0x7f020009;
        public static final int help_screen_image_2=0x7f02000a;
        public static final int help_screen_image_3=0x7f02000b;
        public static final int help_screen_image_4=0x7f02000c;
        public static final int help_screen_image_5=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int main_menu_screen_about_button=0x7f020010;
        public static final int main_menu_screen_background=0x7f020011;
        public static final int main_menu_screen_help_button=0x7f020012;
        public static final int main_menu_screen_setting_button=0x7f020013;
        public static final int market_screen_button_firecd=0x7f020014;
        public static final int market_screen_button_gold=0x7f020015;
        public static final int market_screen_button_growth=0x7f020016;
        public static final int number_image_gold_songti_12=0x7f020017;
        public static final int number_image_gold_songti_18=0x7f020018;
        public static final int number_image_green_songti_12=0x7f020019;
        public static final int number_image_white_black_girl_12=0x7f02001a;
        public static final int number_image_white_black_girl_18=0x7f02001b;
        public static final int number_image_white_black_girl_24=0x7f02001c;
        public static final int number_image_white_black_songti_12=0x7f02001d;
        public static final int number_image_white_black_songti_18=0x7f02001e;
        public static final int panel=0x7f02001f;
        public static final int plant_panel=0x7f020020;
        public static final int plants=0x7f020021;
        public static final int plantscreen_enemy_panel=0x7f020022;
        public static final int plantscreen_look_seed=0x7f020023;
        public static final int plantscreen_seed_frame=0x7f020024;
        public static final int plantscreen_selected_panel=0x7f020025;
        public static final int plantscreen_switch_panel=0x7f020026;
        public static final int progress_fram=0x7f020027;
        public static final int progress_icon=0x7f020028;
        public static final int seeds=0x7f020029;
        public static final int simple_tower=0x7f02002a;
        public static final int stagescreen_left_button=0x7f02002b;
        public static final int stagescreen_right_button=0x7f02002c;
        public static final int tower_panel=0x7f02002d;
        public static final int twins_tower=0x7f02002e;
        public static final int update_screen_button_firecd=0x7f02002f;
        public static final int update_screen_button_gold=0x7f020030;
        public static final int update_screen_button_growth=0x7f020031;
    }
    public static final class id {
    	public static final int umeng_common_app=0x7f070000;
        public static final int umeng_common_appIcon=0x7f070001;
        public static final int umeng_common_progress_text=0x7f070002;
        public static final int umeng_common_notification=0x7f070003;
        public static final int umeng_common_title=0x7f070004;
        public static final int umeng_common_description=0x7f070005;
        public static final int umeng_common_progress_bar=0x7f070006;
        
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int umeng_common_download_notification=0x7f030001;
    }
    public static final class string {
        public static final int hello=0x7f040000;
        /**  App name *********************************************  */
        public static final int app_name=0x7f040001;
        /**  Sprite sheet *********************************************  */
        public static final int sprites_seeds=0x7f040002;
        public static final int sprites_plants=0x7f040003;
        public static final int sprites_enemies=0x7f040004;
        /**  Infos *********************************************  */
        public static final int infos_plant=0x7f040005;
		public static final int infos_enemies=0x7f040006;
        /**  Version *********************************************  */
        public static final int version=0x7f040007;
        /**  Main menu *********************************************  */
        public static final int pause_text=0x7f040008;
        public static final int main_menu_screen_start_button=0x7f040009;
        /**  Switch stage screen *********************************************  */
        public static final int switch_stage_screen_title=0x7f04000a;
        public static final int switch_stage_screen_stage_title=0x7f04000b;
        public static final int switch_stage_screen_reset_setting=0x7f04000c;
        public static final int switch_stage_screen_reset_setting_dialog_title=0x7f04000d;
        public static final int switch_stage_screen_next_button=0x7f04000e;
        public static final int switch_stage_screen_last_button=0x7f04000f;
        /**  Switch plant screen *********************************************  */
        public static final int switch_plant_screen_title=0x7f040010;
        public static final int switch_plant_screen_start_button=0x7f040011;
        public static final int switch_plant_screen_book_button=0x7f040012;
        public static final int switch_plant_screen_update_button=0x7f040013;
        public static final int plant_book_screen_title=0x7f040014;
		public static final int plant_book_screen_back_button=0x7f040015;
        public static final int update_screen_title=0x7f040016;
        public static final int update_screen_firecd_text=0x7f040017;    
        public static final int update_screen_growth_text=0x7f040018;
        public static final int update_screen_gold_text=0x7f040019;
        public static final int update_screen_level_text=0x7f04001a;
		public static final int update_screen_rate_text=0x7f04001b;    
        public static final int update_screen_updatepoint_text=0x7f04001c;
        public static final int update_screen_gotupdatepoint_text=0x7f04001d;    
        /**  Main game screen *********************************************  */
        public static final int main_game_screen_bullet_empty=0x7f04001e;
        /**  Help screen *********************************************  */
        public static final int help_screen_next_button=0x7f040020;
        public static final int help_screen_last_button=0x7f040021;
        public static final int help_screen_back_button=0x7f040022;
        public static final int help_screen_title=0x7f04001f;
        /**  Main game screen *********************************************  */
        public static final int main_game_screen_back_title=0x7f040024;  
        public static final int main_game_screen_gameover_title=0x7f040023;  
		public static final int main_game_screen_gamestart_text=0x7f040025;  
		public static final int main_game_screen_gamefinish_text=0x7f040026;
		/* umeng *********************************************  */
        public static final int UMAppUpdate=0x7f04002c;
        public static final int UMBreak_Network=0x7f040027;
        public static final int UMDeleteFeedback=0x7f040042;
        public static final int UMDeleteMsg=0x7f040044;
        public static final int UMDeleteThread=0x7f040040;
        public static final int UMDialog_InstallAPK=0x7f040030;
        public static final int UMEmptyFbNotAllowed=0x7f040031;
        public static final int UMFbList_ListItem_State_Fail=0x7f040035;
        public static final int UMFbList_ListItem_State_ReSend=0x7f040033;
        public static final int UMFbList_ListItem_State_Sending=0x7f040034;
        public static final int UMFb_Atom_State_Resend=0x7f040037;
        public static final int UMFb_Atom_State_Sending=0x7f040036;
        public static final int UMFeedbackContent=0x7f04003c;
        public static final int UMFeedbackConversationTitle=0x7f04003a;
        public static final int UMFeedbackListTitle=0x7f040039;
        public static final int UMFeedbackSummit=0x7f04003d;
        public static final int UMFeedbackTitle=0x7f04003b;
        public static final int UMFeedbackUmengTitle=0x7f040038;
        public static final int UMGprsCondition=0x7f04002a;
        public static final int UMNewReplyAlertTitle=0x7f04003f;
        public static final int UMNewReplyFlick=0x7f040045;
        public static final int UMNewReplyHint=0x7f040047;
        public static final int UMNewReplyTitle=0x7f040046;
        public static final int UMNewVersion=0x7f040029;
        public static final int UMNotNow=0x7f04002e;
        public static final int UMResendFeedback=0x7f040043;
        public static final int UMToast_IsUpdating=0x7f04002f;
        public static final int UMUpdateNow=0x7f04002b;
        public static final int UMUpdateTitle=0x7f040028;
        public static final int UMUpdatingNow=0x7f04002d;
        public static final int UMViewFeedback=0x7f040041;
        public static final int UMViewThread=0x7f04003e;
        public static final int UMContentTooLong=0x7f040032;
    }
}
