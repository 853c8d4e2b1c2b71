package com.SyvaLio.GBus;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int click_remove_id = 0x7f0300f0;
        public static int collapsed_height = 0x7f030103;
        public static int drag_enabled = 0x7f03019f;
        public static int drag_handle_id = 0x7f0301a0;
        public static int drag_scroll_start = 0x7f0301a1;
        public static int drag_start_mode = 0x7f0301a2;
        public static int drop_animation_duration = 0x7f0301b2;
        public static int fling_handle_id = 0x7f030208;
        public static int float_alpha = 0x7f030209;
        public static int float_background_color = 0x7f03020a;
        public static int max_drag_scroll_speed = 0x7f030347;
        public static int remove_animation_duration = 0x7f0303da;
        public static int remove_enabled = 0x7f0303db;
        public static int remove_mode = 0x7f0303dc;
        public static int slide_shuffle_speed = 0x7f030412;
        public static int sort_enabled = 0x7f030417;
        public static int track_drag_sort = 0x7f0304f2;
        public static int use_default_controller = 0x7f03050a;

        private attr() {
        }
    }

    public static final class color {
        public static int colorAccent = 0x7f050037;
        public static int colorGray = 0x7f050038;
        public static int colorPrimary = 0x7f050039;
        public static int colorPrimaryDark = 0x7f05003a;

        private color() {
        }
    }

    public static final class drawable {
        public static int arrow_bottom = 0x7f070093;
        public static int blue_border_2 = 0x7f070096;
        public static int blue_border_2_active = 0x7f070097;
        public static int blue_bus = 0x7f070098;
        public static int blue_loc = 0x7f070099;
        public static int bookmark = 0x7f07009a;
        public static int bus = 0x7f0700a3;
        public static int bus2 = 0x7f0700a4;
        public static int delete = 0x7f0700b8;
        public static int gray_border = 0x7f0700c0;
        public static int gray_border_1 = 0x7f0700c1;
        public static int gray_border_2 = 0x7f0700c2;
        public static int ic_launcher_background = 0x7f0700cd;
        public static int ic_launcher_foreground = 0x7f0700ce;
        public static int icon = 0x7f0700d7;
        public static int memo = 0x7f0700ed;
        public static int pin = 0x7f070123;
        public static int red_loc = 0x7f070124;
        public static int refresh = 0x7f070125;
        public static int refresh_button_2 = 0x7f070126;
        public static int right_arrow = 0x7f070127;
        public static int round_corner = 0x7f070128;
        public static int setting = 0x7f070129;
        public static int setting_ok = 0x7f07012a;
        public static int turn = 0x7f07012e;
        public static int web_back = 0x7f07012f;
        public static int web_forword = 0x7f070130;

        private drawable() {
        }
    }

    public static final class id {
        public static int adLayout = 0x7f080046;
        public static int adRootLayout = 0x7f080047;
        public static int arrivalLayout = 0x7f080059;
        public static int arroundButton = 0x7f08005a;
        public static int bisTextView = 0x7f080066;
        public static int bookmarkButton = 0x7f080068;
        public static int bookmarkImageView = 0x7f080069;
        public static int bookmarkImageView1 = 0x7f08006a;
        public static int bookmarkImageView2 = 0x7f08006b;
        public static int busImageView = 0x7f080076;
        public static int busLayout = 0x7f080077;
        public static int buttonLayout = 0x7f080078;
        public static int cancelButton = 0x7f08007c;
        public static int carNumberTextView = 0x7f08007e;
        public static int clickRemove = 0x7f08008d;
        public static int currentLocationTextView = 0x7f08009f;
        public static int dataLayout = 0x7f0800a5;
        public static int dbLayout = 0x7f0800a7;
        public static int dbTextView = 0x7f0800a8;
        public static int dbVersionTextView1 = 0x7f0800a9;
        public static int dbVersionTextView2 = 0x7f0800aa;
        public static int deleteButton = 0x7f0800af;
        public static int destinationTextView = 0x7f0800b7;
        public static int editButton = 0x7f0800ce;
        public static int editText = 0x7f0800cf;
        public static int flingRemove = 0x7f0800e8;
        public static int homeButton = 0x7f0800fd;
        public static int infoLayout = 0x7f08010c;
        public static int lineView = 0x7f08011c;
        public static int listView = 0x7f08011f;
        public static int listView1 = 0x7f080120;
        public static int listView2 = 0x7f080121;
        public static int listView3 = 0x7f080122;
        public static int loadingLayout = 0x7f080124;
        public static int map = 0x7f080126;
        public static int mapButton = 0x7f080127;
        public static int memoButton = 0x7f080141;
        public static int memoEditText = 0x7f080142;
        public static int memoTextView = 0x7f080143;
        public static int messageTextView = 0x7f080149;
        public static int noDataTextView = 0x7f080175;
        public static int noDataTextView1 = 0x7f080176;
        public static int noDataTextView2 = 0x7f080177;
        public static int okButton = 0x7f080184;
        public static int onDown = 0x7f080186;
        public static int onLongPress = 0x7f080188;
        public static int onMove = 0x7f080189;
        public static int progressBar = 0x7f0801ab;
        public static int refLayout = 0x7f0801b1;
        public static int refreshButton = 0x7f0801b2;
        public static int remainSeatCountTextView1 = 0x7f0801b3;
        public static int remainSeatCountTextView2 = 0x7f0801b4;
        public static int remainStationCountTextView = 0x7f0801b5;
        public static int remainStationCountTextView1 = 0x7f0801b6;
        public static int remainStationCountTextView2 = 0x7f0801b7;
        public static int remainTimeTextView = 0x7f0801b8;
        public static int remainTimeTextView1 = 0x7f0801b9;
        public static int remainTimeTextView2 = 0x7f0801ba;
        public static int root = 0x7f0801c1;
        public static int rootLayout = 0x7f0801c2;
        public static int routeArrivalButton = 0x7f0801c4;
        public static int routeArrivalTitleTextView = 0x7f0801c5;
        public static int routeButton = 0x7f0801c6;
        public static int routeDirectionTextView = 0x7f0801c7;
        public static int routeLayout = 0x7f0801c8;
        public static int routeNumberTextView = 0x7f0801c9;
        public static int routeTimeButton = 0x7f0801ca;
        public static int routeTypeTextView = 0x7f0801cb;
        public static int searchButton = 0x7f0801d8;
        public static int sortButton = 0x7f0801f4;
        public static int startTextView = 0x7f080204;
        public static int stationButton = 0x7f080209;
        public static int stationLayout = 0x7f08020a;
        public static int stationNameTextView = 0x7f08020b;
        public static int subTitleTextView = 0x7f08020e;
        public static int subTitleTextView1 = 0x7f08020f;
        public static int subTitleTextView2 = 0x7f080210;
        public static int swipeRefreshLayout = 0x7f080214;
        public static int tabLayout = 0x7f080215;
        public static int thisLayout = 0x7f080235;
        public static int titleTextView = 0x7f080239;
        public static int titleTextView1 = 0x7f08023a;
        public static int titleTextView2 = 0x7f08023b;
        public static int toolbar = 0x7f08023e;
        public static int typeTextView = 0x7f08024a;
        public static int viewPager = 0x7f080255;
        public static int webView = 0x7f08025e;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_arrival = 0x7f0b001c;
        public static int activity_arround_map = 0x7f0b001d;
        public static int activity_main = 0x7f0b001e;
        public static int activity_route_arrival = 0x7f0b001f;
        public static int activity_station = 0x7f0b0020;
        public static int activity_station_map = 0x7f0b0021;
        public static int activity_stop = 0x7f0b0022;
        public static int activity_stop_map = 0x7f0b0023;
        public static int activity_web_view = 0x7f0b0024;
        public static int cell_arrival = 0x7f0b002e;
        public static int cell_bookmark = 0x7f0b002f;
        public static int cell_route_arrival = 0x7f0b0030;
        public static int cell_search = 0x7f0b0031;
        public static int cell_stop = 0x7f0b0032;
        public static int dialog_bookmark = 0x7f0b0043;
        public static int dialog_common = 0x7f0b0044;
        public static int fragment_bookmark = 0x7f0b0045;
        public static int fragment_etc = 0x7f0b0046;
        public static int fragment_route = 0x7f0b0047;
        public static int fragment_station = 0x7f0b0048;
        public static int fragment_transfer = 0x7f0b0049;
        public static int view_loading = 0x7f0b008a;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f0f0031;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f10000c;
        public static int MemoTextView = 0x7f100138;
        public static int RoundBox = 0x7f100147;
        public static int SubTitleTextView = 0x7f100197;
        public static int TitleTextView = 0x7f1002e9;

        private style() {
        }
    }

    public static final class styleable {
        public static int DragSortListView_click_remove_id = 0x00000000;
        public static int DragSortListView_collapsed_height = 0x00000001;
        public static int DragSortListView_drag_enabled = 0x00000002;
        public static int DragSortListView_drag_handle_id = 0x00000003;
        public static int DragSortListView_drag_scroll_start = 0x00000004;
        public static int DragSortListView_drag_start_mode = 0x00000005;
        public static int DragSortListView_drop_animation_duration = 0x00000006;
        public static int DragSortListView_dslv_click_remove_id = 0x00000007;
        public static int DragSortListView_dslv_collapsed_height = 0x00000008;
        public static int DragSortListView_dslv_drag_enabled = 0x00000009;
        public static int DragSortListView_dslv_drag_handle_id = 0x0000000a;
        public static int DragSortListView_dslv_drag_scroll_start = 0x0000000b;
        public static int DragSortListView_dslv_drag_start_mode = 0x0000000c;
        public static int DragSortListView_dslv_drop_animation_duration = 0x0000000d;
        public static int DragSortListView_dslv_fling_handle_id = 0x0000000e;
        public static int DragSortListView_dslv_float_alpha = 0x0000000f;
        public static int DragSortListView_dslv_float_background_color = 0x00000010;
        public static int DragSortListView_dslv_max_drag_scroll_speed = 0x00000011;
        public static int DragSortListView_dslv_remove_animation_duration = 0x00000012;
        public static int DragSortListView_dslv_remove_enabled = 0x00000013;
        public static int DragSortListView_dslv_remove_mode = 0x00000014;
        public static int DragSortListView_dslv_select_enabled = 0x00000015;
        public static int DragSortListView_dslv_slide_shuffle_speed = 0x00000016;
        public static int DragSortListView_dslv_sort_enabled = 0x00000017;
        public static int DragSortListView_dslv_use_default_controller = 0x00000018;
        public static int DragSortListView_fling_handle_id = 0x00000019;
        public static int DragSortListView_float_alpha = 0x0000001a;
        public static int DragSortListView_float_background_color = 0x0000001b;
        public static int DragSortListView_max_drag_scroll_speed = 0x0000001c;
        public static int DragSortListView_remove_animation_duration = 0x0000001d;
        public static int DragSortListView_remove_enabled = 0x0000001e;
        public static int DragSortListView_remove_mode = 0x0000001f;
        public static int DragSortListView_slide_shuffle_speed = 0x00000020;
        public static int DragSortListView_sort_enabled = 0x00000021;
        public static int DragSortListView_track_drag_sort = 0x00000022;
        public static int DragSortListView_use_default_controller = 0x00000023;
        public static int[] DragSortListView = {
                0x7f0300f0, 0x7f030103, 0x7f03019f, 0x7f0301a0,
                0x7f0301a1, 0x7f0301a2, 0x7f0301b2, 0x7f0301b4,
                0x7f0301b5, 0x7f0301b6, 0x7f0301b7, 0x7f0301b8,
                0x7f0301b9, 0x7f0301ba, 0x7f0301bb, 0x7f0301bc,
                0x7f0301bd, 0x7f0301be, 0x7f0301bf, 0x7f0301c0,
                0x7f0301c1, 0x7f0301c2, 0x7f0301c3, 0x7f0301c4,
                0x7f0301c5, 0x7f030208, 0x7f030209, 0x7f03020a,
                0x7f030347, 0x7f0303da, 0x7f0303db, 0x7f0303dc,
                0x7f030412, 0x7f030417, 0x7f0304f2, 0x7f03050a
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 0x7f120002;

        private xml() {
        }
    }
}
