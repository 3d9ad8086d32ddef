package com.torrivel.ompuiturzawnna;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int blur = 2131034146;
        public static int day = 2131034174;
        public static int ic_launcher_background = 2131034223;
        public static int link = 2131034224;
        public static int night = 2131034876;
        public static int purple_200 = 2131034888;
        public static int purple_500 = 2131034889;
        public static int purple_700 = 2131034890;
        public static int teal_200 = 2131034903;
        public static int teal_700 = 2131034904;
        public static int white = 2131034907;
        public static int yellow = 2131034908;

        private color() {}
    }

    public static final class drawable {
        public static int baseline_add_to_queue_24 = 2131165309;
        public static int baseline_house_24 = 2131165310;
        public static int baseline_perm_phone_msg_24 = 2131165311;
        public static int baseline_person_24 = 2131165312;
        public static int baseline_search_24 = 2131165313;
        public static int donateloading = 2131165346;
        public static int ic_launcher_background = 2131165353;
        public static int ic_launcher_foreground = 2131165354;
        public static int indicator = 2131165363;
        public static int loading = 2131165364;
        public static int logo = 2131165365;
        public static int money = 2131165387;
        public static int note = 2131165426;
        public static int person = 2131165441;

        private drawable() {}
    }

    public static final class id {
        public static int adView = 2131230791;
        public static int addresstxt = 2131230793;
        public static int amounttxt = 2131230801;
        public static int btnln = 2131230829;
        public static int deletebtn = 2131230876;
        public static int detailtxt = 2131230884;
        public static int edt_add = 2131230908;
        public static int edt_amount = 2131230909;
        public static int edt_name = 2131230910;
        public static int edt_phone = 2131230911;
        public static int edt_post = 2131230912;
        public static int fav = 2131230924;
        public static int formln = 2131230938;
        public static int help = 2131230952;
        public static int history = 2131230954;
        public static int infobtn = 2131230970;
        public static int maincard = 2131230989;
        public static int mainln = 2131230990;
        public static int nofoundln = 2131231063;
        public static int nofoundtxt = 2131231064;
        public static int postbtn = 2131231108;
        public static int postln = 2131231109;
        public static int posttitletxt = 2131231110;
        public static int privacy = 2131231112;
        public static int rate = 2131231116;
        public static int recviewmain = 2131231119;
        public static int search = 2131231138;
        public static int searchrecy = 2131231149;
        public static int sentimg = 2131231153;
        public static int sentln = 2131231154;
        public static int share = 2131231155;
        public static int submitbtn = 2131231194;
        public static int swipe_refresh_layout = 2131231196;
        public static int wa = 2131231257;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int postlist = 2131427443;

        private layout() {}
    }

    public static final class menu {
        public static int mainmenu = 2131558400;
        public static int menu = 2131558401;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int appdbname = 2131820574;
        public static int appid = 2131820575;
        public static int applink = 2131820576;
        public static int appname = 2131820577;
        public static int banner = 2131820578;
        public static int firebase_database_url = 2131820617;
        public static int gcm_defaultSenderId = 2131820618;
        public static int google_api_key = 2131820619;
        public static int google_app_id = 2131820620;
        public static int google_crash_reporting_api_key = 2131820621;
        public static int google_storage_bucket = 2131820622;
        public static int inter = 2131820625;
        public static int notikey = 2131820733;
        public static int privacylink = 2131820746;
        public static int project_id = 2131820747;
        public static int shareapp = 2131820759;
        public static int version = 2131820763;
        public static int wagrouplink = 2131820764;

        private string() {}
    }

    public static final class style {
        public static int Theme_Day = 2131886630;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
