package com.evmeto.f1.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int file_paths = 2131623936;
    }

    public static final class style {
        private style() {}

        public static final int Theme_UMDefault = 2131493143;
        public static final int UnityThemeSelector = 2131493152;
        public static final int UnityThemeSelector_Translucent = 2131493153;
        public static final int umeng_socialize_popup_dialog = 2131493240;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131427370;
        public static final int facebook_app_id = 2131427424;
        public static final int fb_login_protocol_scheme = 2131427425;
        public static final int umeng_socialize_sharetodouban = 2131427541;
        public static final int umeng_socialize_sharetolinkin = 2131427542;
        public static final int umeng_socialize_sharetorenren = 2131427543;
        public static final int umeng_socialize_sharetosina = 2131427544;
        public static final int umeng_socialize_sharetotencent = 2131427545;
        public static final int umeng_socialize_sharetotwitter = 2131427546;
    }

    public static final class raw {
        private raw() {}

        public static final int boing = 2131361792;
    }

    public static final class layout {
        private layout() {}

        public static final int socialize_share_menu_item = 2131296328;
        public static final int umeng_socialize_oauth_dialog = 2131296331;
        public static final int umeng_socialize_share = 2131296332;
    }

    public static final class id {
        private id() {}

        public static final int progress_bar_parent = 2131165344;
        public static final int root = 2131165360;
        public static final int socialize_image_view = 2131165385;
        public static final int socialize_text_view = 2131165386;
        public static final int umeng_back = 2131165437;
        public static final int umeng_del = 2131165438;
        public static final int umeng_image_edge = 2131165439;
        public static final int umeng_share_btn = 2131165440;
        public static final int umeng_share_icon = 2131165441;
        public static final int umeng_socialize_follow = 2131165442;
        public static final int umeng_socialize_follow_check = 2131165443;
        public static final int umeng_socialize_share_bottom_area = 2131165444;
        public static final int umeng_socialize_share_edittext = 2131165445;
        public static final int umeng_socialize_share_titlebar = 2131165446;
        public static final int umeng_socialize_share_word_num = 2131165447;
        public static final int umeng_socialize_titlebar = 2131165448;
        public static final int umeng_title = 2131165449;
        public static final int umeng_web_title = 2131165450;
        public static final int webView = 2131165460;
    }

    public static final class drawable {
        private drawable() {}

        public static final int com_facebook_close = 2131099749;
        public static final int umeng_socialize_back_icon = 2131099847;
        public static final int umeng_socialize_btn_bg = 2131099848;
        public static final int umeng_socialize_copy = 2131099849;
        public static final int umeng_socialize_copyurl = 2131099850;
        public static final int umeng_socialize_delete = 2131099851;
        public static final int umeng_socialize_edit_bg = 2131099852;
        public static final int umeng_socialize_facebook = 2131099853;
        public static final int umeng_socialize_fav = 2131099854;
        public static final int umeng_socialize_fbmessage = 2131099855;
        public static final int umeng_socialize_menu_default = 2131099856;
        public static final int umeng_socialize_more = 2131099857;
        public static final int umeng_socialize_qq = 2131099858;
        public static final int umeng_socialize_qzone = 2131099859;
        public static final int umeng_socialize_share_music = 2131099860;
        public static final int umeng_socialize_share_video = 2131099861;
        public static final int umeng_socialize_share_web = 2131099862;
        public static final int umeng_socialize_sina = 2131099863;
        public static final int umeng_socialize_twitter = 2131099864;
        public static final int umeng_socialize_wechat = 2131099865;
        public static final int umeng_socialize_wxcircle = 2131099866;
    }

}
