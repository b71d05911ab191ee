package com.cyvivo.money;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030001;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030002;
    }

    public static final class drawable {
        private drawable() {}

        public static int coin = 0x7f080057;
        public static int game_2p = 0x7f08006e;
        public static int game_4p = 0x7f08006f;
        public static int ic_notification = 0x7f08007a;
        public static int ic_splash_logo = 0x7f08007e;
        public static int logo = 0x7f080081;
    }

    public static final class font {
        private font() {}

        public static int poppins = 0x7f090000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_background = 0x7f0e0001;
        public static int ic_launcher_foreground = 0x7f0e0002;
        public static int ic_launcher_round = 0x7f0e0003;
    }

    public static final class string {
        private string() {}

        public static int about_us = 0x7f10001b;
        public static int about_your_wallet = 0x7f10001d;
        public static int account_holder = 0x7f10001e;
        public static int account_holder_name = 0x7f10001f;
        public static int account_number = 0x7f100020;
        public static int add = 0x7f100021;
        public static int add_friend = 0x7f100022;
        public static int add_money = 0x7f100023;
        public static int ai_mode = 0x7f100024;
        public static int all_games = 0x7f100025;
        public static int all_time = 0x7f100026;
        public static int amount = 0x7f100027;
        public static int amount_to_pay = 0x7f100028;
        public static int and = 0x7f100029;
        public static int app_name = 0x7f10002d;
        public static int available_balance = 0x7f10002e;
        public static int back_to_home = 0x7f100030;
        public static int back_to_login_options = 0x7f100031;
        public static int balance = 0x7f100032;
        public static int balance_types = 0x7f100034;
        public static int bank_name = 0x7f100035;
        public static int bonus = 0x7f100037;
        public static int bonus_balance = 0x7f100039;
        public static int bronze = 0x7f10003b;
        public static int by_continuing_agree = 0x7f10003c;
        public static int cancel = 0x7f100045;
        public static int captures = 0x7f100046;
        public static int change_phone_number = 0x7f100048;
        public static int choose_avatar = 0x7f100049;
        public static int choose_login_method = 0x7f10004a;
        public static int choose_your_match = 0x7f10004b;
        public static int close = 0x7f10004f;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f100053;
        public static int completed = 0x7f100068;
        public static int confirm = 0x7f100069;
        public static int connecting = 0x7f10006b;
        public static int copied = 0x7f10006d;
        public static int copy = 0x7f10006e;
        public static int dark = 0x7f100071;
        public static int dark_mode = 0x7f100072;
        public static int days_ago = 0x7f100073;
        public static int dcp_changed = 0x7f100074;
        public static int default_web_client_id = 0x7f100078;
        public static int deposit = 0x7f100079;
        public static int diamond = 0x7f10007b;
        public static int draw = 0x7f10007d;
        public static int edit_name = 0x7f10007f;
        public static int edit_profile = 0x7f100080;
        public static int elite = 0x7f100081;
        public static int enter_6_digit_pin = 0x7f100082;
        public static int enter_amount = 0x7f100083;
        public static int enter_details_to_continue = 0x7f100084;
        public static int enter_name = 0x7f100085;
        public static int enter_otp = 0x7f100086;
        public static int enter_referral_code = 0x7f100088;
        public static int enter_your_name = 0x7f10008b;
        public static int entry = 0x7f10008c;
        public static int entry_fee = 0x7f10008d;
        public static int entry_fee_order = 0x7f10008e;
        public static int error = 0x7f10008f;
        public static int error_generic = 0x7f100090;
        public static int failed_to_join = 0x7f100091;
        public static int failed_to_load_history = 0x7f100092;
        public static int finding_opponent = 0x7f100098;
        public static int five_min_game = 0x7f10009a;
        public static int for_registered_accounts = 0x7f10009b;
        public static int four_players = 0x7f10009d;
        public static int friend_requests = 0x7f1000a1;
        public static int friends_title = 0x7f1000a2;
        public static int game = 0x7f1000a3;
        public static int game_draw = 0x7f1000a4;
        public static int game_history = 0x7f1000a6;
        public static int game_info = 0x7f1000a7;
        public static int game_over = 0x7f1000a8;
        public static int game_wins_tds = 0x7f1000a9;
        public static int games = 0x7f1000aa;
        public static int games_only = 0x7f1000ab;
        public static int gateway_fee = 0x7f1000ac;
        public static int gateway_fee_2_percent = 0x7f1000ad;
        public static int gcm_defaultSenderId = 0x7f1000ae;
        public static int get_your_code = 0x7f1000af;
        public static int go_back = 0x7f1000b0;
        public static int gold = 0x7f1000b1;
        public static int google_api_key = 0x7f1000b2;
        public static int google_app_id = 0x7f1000b3;
        public static int google_crash_reporting_api_key = 0x7f1000b4;
        public static int google_storage_bucket = 0x7f1000b5;
        public static int gst = 0x7f1000b7;
        public static int have_referral_code = 0x7f1000b8;
        public static int help_support = 0x7f1000b9;
        public static int ifsc = 0x7f1000bb;
        public static int ifsc_code = 0x7f1000bc;
        public static int insufficient_balance = 0x7f1000bf;
        public static int invite_friends = 0x7f1000c2;
        public static int invite_to_game = 0x7f1000c3;
        public static int language = 0x7f1000c8;
        public static int leaderboard = 0x7f1000c9;
        public static int leave = 0x7f1000ca;
        public static int leave_game = 0x7f1000cb;
        public static int leave_game_message = 0x7f1000cc;
        public static int light = 0x7f1000cd;
        public static int light_mode = 0x7f1000ce;
        public static int live_now = 0x7f1000cf;
        public static int load_more = 0x7f1000d0;
        public static int loading = 0x7f1000d1;
        public static int loading_dashboard = 0x7f1000d2;
        public static int loading_transactions = 0x7f1000d3;
        public static int logging_in = 0x7f1000d4;
        public static int login = 0x7f1000d5;
        public static int login_with_pin = 0x7f1000d6;
        public static int login_with_pin_btn = 0x7f1000d7;
        public static int logout = 0x7f1000d8;
        public static int logout_confirm = 0x7f1000d9;
        public static int lost = 0x7f1000da;
        public static int main_balance = 0x7f100113;
        public static int match = 0x7f100114;
        public static int match_found = 0x7f100115;
        public static int max = 0x7f100117;
        public static int min = 0x7f100118;
        public static int mode_2p = 0x7f10011a;
        public static int mode_4p = 0x7f10011b;
        public static int money_you_add = 0x7f10011c;
        public static int monthly = 0x7f10011d;
        public static int moves = 0x7f10011e;
        public static int my_wallet = 0x7f100120;
        public static int nav_account = 0x7f100121;
        public static int nav_friends = 0x7f100122;
        public static int nav_history = 0x7f100123;
        public static int nav_home = 0x7f100124;
        public static int nav_wallet = 0x7f100125;
        public static int no = 0x7f100129;
        public static int no_games_found = 0x7f10012b;
        public static int no_history = 0x7f10012c;
        public static int no_more_transactions = 0x7f10012d;
        public static int no_referrals_yet = 0x7f100130;
        public static int no_transactions_yet = 0x7f100133;
        public static int notifications = 0x7f100136;
        public static int offline = 0x7f100138;
        public static int ok = 0x7f100139;
        public static int online = 0x7f10013b;
        public static int opponent = 0x7f10013c;
        public static int opponent_turn = 0x7f10013d;
        public static int opponents = 0x7f10013e;
        public static int otp_sent_to = 0x7f10013f;
        public static int overview = 0x7f100140;
        public static int participants = 0x7f100141;
        public static int payment_failed = 0x7f100142;
        public static int payment_successful = 0x7f100143;
        public static int phone_number = 0x7f100144;
        public static int pin = 0x7f100145;
        public static int platform_fee = 0x7f100147;
        public static int platinum = 0x7f100149;
        public static int play_again = 0x7f10014b;
        public static int play_cash_games = 0x7f10014c;
        public static int play_with_ai = 0x7f10014f;
        public static int player = 0x7f100150;
        public static int please_log_in = 0x7f100152;
        public static int preparing_game = 0x7f100154;
        public static int privacy_policy = 0x7f100157;
        public static int prize_pool = 0x7f10015a;
        public static int prize_pool_label = 0x7f10015b;
        public static int proceed = 0x7f10015c;
        public static int processing_payment = 0x7f10015d;
        public static int profile = 0x7f10015e;
        public static int project_id = 0x7f10015f;
        public static int promo_credits = 0x7f100160;
        public static int quick_match = 0x7f100162;
        public static int rank = 0x7f100165;
        public static int refer_and_earn = 0x7f100167;
        public static int referral_code = 0x7f100168;
        public static int register_now = 0x7f10016b;
        public static int resend_in = 0x7f10016f;
        public static int resend_otp = 0x7f100171;
        public static int retry = 0x7f100174;
        public static int room_id = 0x7f100175;
        public static int save = 0x7f100176;
        public static int search_cancelled = 0x7f100177;
        public static int search_friends = 0x7f100178;
        public static int search_users = 0x7f10017b;
        public static int searching = 0x7f10017c;
        public static int select_language = 0x7f10017d;
        public static int send_otp = 0x7f10017f;
        public static int sending_otp = 0x7f100180;
        public static int settings = 0x7f100181;
        public static int share = 0x7f100182;
        public static int share_code_earn = 0x7f100183;
        public static int share_code_to_earn = 0x7f100186;
        public static int silver = 0x7f100189;
        public static int start_playing_to_see_history = 0x7f100191;
        public static int starter = 0x7f100192;
        public static int starts_in = 0x7f100193;
        public static int stay = 0x7f100195;
        public static int success = 0x7f10019a;
        public static int tax_info = 0x7f10019d;
        public static int taxes = 0x7f10019e;
        public static int tds_10_percent = 0x7f10019f;
        public static int ten_digit_phone = 0x7f1001a1;
        public static int terms_of_service = 0x7f1001a2;
        public static int theme = 0x7f1001a3;
        public static int today = 0x7f1001a4;
        public static int total_balance = 0x7f1001a7;
        public static int total_earnings = 0x7f1001a8;
        public static int total_referrals = 0x7f1001a9;
        public static int transactions = 0x7f1001ad;
        public static int try_again_later = 0x7f1001ae;
        public static int two_player_match = 0x7f1001b0;
        public static int two_players = 0x7f1001b1;
        public static int upcoming = 0x7f1001b3;
        public static int verification_failed = 0x7f1001b5;
        public static int verify_otp = 0x7f1001b7;
        public static int verifying = 0x7f1001b8;
        public static int version = 0x7f1001b9;
        public static int view_details = 0x7f1001ba;
        public static int view_results = 0x7f1001bb;
        public static int waiting_for_opponent = 0x7f1001bc;
        public static int wallet_balance = 0x7f1001bd;
        public static int watch_live = 0x7f1001bf;
        public static int weekly = 0x7f1001c0;
        public static int welcome_back = 0x7f1001c1;
        public static int welcome_to_cyvivo = 0x7f1001c2;
        public static int win = 0x7f1001c3;
        public static int win_prize = 0x7f1001c5;
        public static int win_real_money = 0x7f1001c6;
        public static int winner_takes_all = 0x7f1001c7;
        public static int winnings = 0x7f1001c8;
        public static int winnings_balance = 0x7f1001c9;
        public static int withdraw = 0x7f1001cc;
        public static int withdrawable = 0x7f1001cf;
        public static int won = 0x7f1001d1;
        public static int yes = 0x7f1001d2;
        public static int yesterday = 0x7f1001d3;
        public static int you_earned = 0x7f1001d4;
        public static int you_get = 0x7f1001d5;
        public static int you_lost = 0x7f1001d7;
        public static int you_pay = 0x7f1001d8;
        public static int you_receive = 0x7f1001d9;
        public static int you_won = 0x7f1001da;
        public static int your_balance = 0x7f1001dc;
        public static int your_referral_code = 0x7f1001df;
        public static int your_referrals = 0x7f1001e0;
        public static int your_turn = 0x7f1001e1;
        public static int server_url = 0x7f1001e2;
    }

    public static final class style {
        private style() {}

        public static int Theme_CyviVoMoney = 0x7f110115;
        public static int Theme_CyviVoMoney_Splash = 0x7f110116;
    }

    public static final class xml {
        private xml() {}

        public static int locales_config = 0x7f130002;
        public static int network_security_config = 0x7f130003;
    }
}
