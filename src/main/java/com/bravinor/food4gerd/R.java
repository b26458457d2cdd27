package com.bravinor.food4gerd;

public final class R {
	public static final class attr {
	}

	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f080001;
		public static final int ga_reportUncaughtExceptions = 0x7f080002;
		public static final int isTablet = 0x7f080000;
	}

	public static final class color {
		public static final int black = 0x7f0c0000;
		public static final int gray = 0x7f0c0001;
		public static final int green = 0x7f0c0002;
		public static final int grey = 0x7f0c0003;
		public static final int history = 0x7f0c0004;
		public static final int history_light = 0x7f0c0005;
		public static final int ingredient_choose = 0x7f0c0006;
		public static final int ingredient_lose = 0x7f0c0007;
		public static final int ingredient_picker = 0x7f0c0008;
		public static final int ingredient_picker_disabled = 0x7f0c0009;
		public static final int light_grey = 0x7f0c000a;
		public static final int orange = 0x7f0c000b;
		public static final int orange_gray = 0x7f0c000c;
		public static final int symptom_seek_0 = 0x7f0c000d;
		public static final int symptom_seek_1 = 0x7f0c000e;
		public static final int symptom_seek_2 = 0x7f0c000f;
		public static final int symptom_seek_3 = 0x7f0c0010;
		public static final int symptom_seek_4 = 0x7f0c0011;
		public static final int symptom_seek_5 = 0x7f0c0012;
		public static final int symptoms = 0x7f0c0013;
		public static final int white = 0x7f0c0014;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090007;
		public static final int activity_vertical_margin = 0x7f090008;
		public static final int domain_label_font_size = 0x7f090009;
		public static final int domain_tick_label_font_size = 0x7f09000a;
		public static final int fragment_width = 0x7f090000;
		public static final int ingredient_detail = 0x7f090001;
		public static final int ingredient_picker = 0x7f090002;
		public static final int legend_text_font_size = 0x7f09000b;
		public static final int menu_height = 0x7f090003;
		public static final int menu_top_margin = 0x7f090004;
		public static final int normal_text_size = 0x7f09000c;
		public static final int pie_segment_label_font_size = 0x7f09000d;
		public static final int pin_text_size = 0x7f090005;
		public static final int range_label_font_size = 0x7f09000e;
		public static final int range_tick_label_font_size = 0x7f09000f;
		public static final int single_fragment_width = 0x7f090006;
		public static final int text = 0x7f090010;
		public static final int title_font_size = 0x7f090011;
	}

	public static final class drawable {
		public static final int background = 0x7f020000;
		public static final int background_phone = 0x7f020001;
		public static final int background_symptom = 0x7f020002;
		public static final int backgroundmdpi = 0x7f020003;
		public static final int burnt_orange = 0x7f020004;
		public static final int checkbox_selector = 0x7f020005;
		public static final int custom_groupindicator = 0x7f020006;
		public static final int deep_purple = 0x7f020007;
		public static final int export = 0x7f020008;
		public static final int export_icon_light = 0x7f020009;
		public static final int fulltransparent = 0x7f02000a;
		public static final int fw_seekbar_progress = 0x7f02000b;
		public static final int grass_green = 0x7f02000c;
		public static final int handle = 0x7f02000d;
		public static final int history = 0x7f02000e;
		public static final int history_land = 0x7f02000f;
		public static final int home = 0x7f020010;
		public static final int ic_launcher = 0x7f020011;
		public static final int ingredient_logo = 0x7f020012;
		public static final int ingredient_logo_land = 0x7f020013;
		public static final int list_selector = 0x7f020014;
		public static final int logo_tablet = 0x7f020015;
		public static final int navigation_bar = 0x7f020016;
		public static final int navigation_collapse = 0x7f020017;
		public static final int navigation_expand = 0x7f020018;
		public static final int panel_stack = 0x7f020019;
		public static final int seek_bar = 0x7f02001a;
		public static final int seek_bar_background = 0x7f02001b;
		public static final int seek_bar_progress = 0x7f02001c;
		public static final int seek_bar_progress_fill = 0x7f02001d;
		public static final int seekbar_progress = 0x7f02001e;
		public static final int seekbar_progress_inactive = 0x7f02001f;
		public static final int splash_phone = 0x7f020020;
		public static final int splash_tablet = 0x7f020021;
		public static final int start_phone = 0x7f020022;
		public static final int start_tablet = 0x7f020023;
		public static final int symptom_logo = 0x7f020024;
		public static final int symptom_logo_land = 0x7f020025;
		public static final int symptoms = 0x7f020026;
		public static final int symptoms_land = 0x7f020027;
		public static final int tablet_menu = 0x7f020028;
		public static final int tick = 0x7f020029;
	}

	public static final class id {
		public static final int GraphListFragment = 0x7f0d0018;
		public static final int LinearLayout1 = 0x7f0d0001;
		public static final int SeverityValue = 0x7f0d002d;
		public static final int action_settings = 0x7f0d0048;
		public static final int category = 0x7f0d000c;
		public static final int changeButton = 0x7f0d0035;
		public static final int changePeriod = 0x7f0d0036;
		public static final int changePeriodFragment = 0x7f0d0017;
		public static final int change_pincode = 0x7f0d000b;
		public static final int checkableRowItemName = 0x7f0d0012;
		public static final int chevronRight = 0x7f0d002c;
		public static final int date = 0x7f0d0000;
		public static final int datePicker = 0x7f0d0030;
		public static final int dayPartSelectorList = 0x7f0d0032;
		public static final int description = 0x7f0d003e;
		public static final int editStatistic = 0x7f0d0034;
		public static final int editbutton = 0x7f0d001a;
		public static final int endDate = 0x7f0d0011;
		public static final int endLabel = 0x7f0d0010;
		public static final int export_graph_button_phone = 0x7f0d0019;
		public static final int export_history_button = 0x7f0d001c;
		public static final int file = 0x7f0d0047;
		public static final int heading = 0x7f0d0043;
		public static final int historyList = 0x7f0d001e;
		public static final int historyfragment = 0x7f0d001b;
		public static final int homeButton = 0x7f0d0015;
		public static final int imageView = 0x7f0d0024;
		public static final int imageView2 = 0x7f0d0025;
		public static final int ingredientCheckButton = 0x7f0d0006;
		public static final int ingredientCheckButtonPhone = 0x7f0d0002;
		public static final int ingredientDetailChoose = 0x7f0d0022;
		public static final int ingredientDetailDescription = 0x7f0d0023;
		public static final int ingredientDetailFragment = 0x7f0d0016;
		public static final int ingredientDetailImage = 0x7f0d0020;
		public static final int ingredientDetailName = 0x7f0d0021;
		public static final int ingredientImage = 0x7f0d002b;
		public static final int ingredientListFragment = 0x7f0d0026;
		public static final int ingredientListViewPhone = 0x7f0d002a;
		public static final int leftTitle = 0x7f0d0027;
		public static final int list = 0x7f0d0029;
		public static final int loggedHistoryRow = 0x7f0d001d;
		public static final int mainList = 0x7f0d0009;
		public static final int nextbutton = 0x7f0d0014;
		public static final int passwordInput = 0x7f0d0007;
		public static final int pickdate = 0x7f0d0031;
		public static final int pinView = 0x7f0d0040;
		public static final int pin_select = 0x7f0d003b;
		public static final int pin_title = 0x7f0d0041;
		public static final int powered_by = 0x7f0d003c;
		public static final int rightTitle = 0x7f0d0028;
		public static final int saveButton = 0x7f0d000d;
		public static final int savebutton = 0x7f0d0045;
		public static final int savesettings = 0x7f0d0042;
		public static final int settings = 0x7f0d0005;
		public static final int settings_bar = 0x7f0d0039;
		public static final int severe = 0x7f0d002f;
		public static final int showgraph = 0x7f0d001f;
		public static final int startDate = 0x7f0d000f;
		public static final int startLabel = 0x7f0d000e;
		public static final int switch1 = 0x7f0d000a;
		public static final int symptomHistoryButton = 0x7f0d0004;
		public static final int symptomName = 0x7f0d002e;
		public static final int symptomTrackerButton = 0x7f0d0003;
		public static final int symptomTrackerFragment = 0x7f0d0037;
		public static final int symptomTrackerIngredientPickerFragment = 0x7f0d0046;
		public static final int symptomTrackerWhatElseFragment = 0x7f0d0013;
		public static final int symptomValue = 0x7f0d0038;
		public static final int symptomView = 0x7f0d003d;
		public static final int symptom_select = 0x7f0d003a;
		public static final int symptom_title = 0x7f0d0044;
		public static final int symptomlistfragment = 0x7f0d003f;
		public static final int timeofday = 0x7f0d0033;
		public static final int title = 0x7f0d0008;
	}

	public static final class integer {
		public static final int orientation = 0x7f0a0000;
		public static final int rate_number_days = 0x7f0a0001;
		public static final int rate_number_of_lauches = 0x7f0a0002;
	}

	public static final class layout {
		public static final int activity_main = 0x7f040000;
		public static final int activity_pin = 0x7f040001;
		public static final int activity_pin_settings_phone = 0x7f040002;
		public static final int activity_settings_phone = 0x7f040003;
		public static final int category_row_item = 0x7f040004;
		public static final int change_period_view = 0x7f040005;
		public static final int checkable_row_item = 0x7f040006;
		public static final int date_picker_phone = 0x7f040007;
		public static final int detail_list_phone = 0x7f040008;
		public static final int graph_period = 0x7f040009;
		public static final int graph_phone = 0x7f04000a;
		public static final int graph_row = 0x7f04000b;
		public static final int history_list_phone = 0x7f04000c;
		public static final int history_list_row = 0x7f04000d;
		public static final int history_picker_phone = 0x7f04000e;
		public static final int ingredient_detail_row = 0x7f04000f;
		public static final int ingredient_picker = 0x7f040010;
		public static final int ingredient_picker_expandable_list = 0x7f040011;
		public static final int ingredient_picker_phone = 0x7f040012;
		public static final int ingredient_row = 0x7f040013;
		public static final int main_expandable_list = 0x7f040014;
		public static final int main_list = 0x7f040015;
		public static final int settings_row = 0x7f040016;
		public static final int severity_row = 0x7f040017;
		public static final int splashscreen = 0x7f040018;
		public static final int symptom_date_picker = 0x7f040019;
		public static final int symptom_history = 0x7f04001a;
		public static final int symptom_list_phone = 0x7f04001b;
		public static final int symptom_row = 0x7f04001c;
		public static final int symptom_select = 0x7f04001d;
		public static final int symptom_selection_list = 0x7f04001e;
		public static final int symptom_settings_row_item = 0x7f04001f;
		public static final int symptom_tracker = 0x7f040020;
		public static final int symptom_tracker_step_2 = 0x7f040021;
		public static final int symptom_tracker_step_2_alt = 0x7f040022;
		public static final int whatelse_list_phone = 0x7f040023;
	}

	public static final class menu {
		public static final int backtohome_menu = 0x7f0e0000;
		public static final int main = 0x7f0e0001;
	}

	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	}

	public static final class raw {
		public static final int ormlite_config = 0x7f060000;
	}

	public static final class string {
		public static final int History = 0x7f070001;
		public static final int action_settings = 0x7f070002;
		public static final int add = 0x7f070003;
		public static final int add_other_dialog_title = 0x7f070004;
		public static final int add_other_ingredient_dialog_title = 0x7f070005;
		public static final int add_your_own = 0x7f070006;
		public static final int afternoon = 0x7f070007;
		public static final int app_name = 0x7f070008;
		public static final int cancelButton = 0x7f070009;
		public static final int change = 0x7f07000a;
		public static final int change_pincode = 0x7f07000b;
		public static final int choose = 0x7f07000c;
		public static final int click_to_add_your_own = 0x7f07000d;
		public static final int date = 0x7f07000e;
		public static final int date_pick = 0x7f07000f;
		public static final int dateformat = 0x7f070010;
		public static final int daypart_afternoon = 0x7f070011;
		public static final int daypart_evening = 0x7f070012;
		public static final int daypart_morning = 0x7f070013;
		public static final int daypart_nightsleep = 0x7f070014;
		public static final int daypart_on_waking = 0x7f070015;
		public static final int edit = 0x7f070016;
		public static final int empty_history = 0x7f070017;
		public static final int empty_history_message = 0x7f070018;
		public static final int enabled = 0x7f070019;
		public static final int end_date = 0x7f07001a;
		public static final int enter_current_pin = 0x7f07001b;
		public static final int enter_new_pin = 0x7f07001c;
		public static final int enter_pin_to_unlock = 0x7f070000;
		public static final int error_noPdfReaderInstalled = 0x7f07001d;
		public static final int evening = 0x7f07001e;
		public static final int export = 0x7f07001f;
		public static final int food = 0x7f070020;
		public static final int ga_trackingId = 0x7f070057;
		public static final int graph = 0x7f070021;
		public static final int graphs = 0x7f070022;
		public static final int hello_world = 0x7f070023;
		public static final int home = 0x7f070024;
		public static final int how_severe = 0x7f070025;
		public static final int ingredient_picker = 0x7f070026;
		public static final int ingredients = 0x7f070027;
		public static final int log_food = 0x7f070028;
		public static final int lose = 0x7f070029;
		public static final int morning = 0x7f07002a;
		public static final int next = 0x7f07002b;
		public static final int night_sleep = 0x7f07002c;
		public static final int ok = 0x7f07002d;
		public static final int on_waking = 0x7f07002e;
		public static final int other_big_meal = 0x7f07002f;
		public static final int other_exersice_after_eating = 0x7f070030;
		public static final int other_irregular_eating = 0x7f070031;
		public static final int other_reasons = 0x7f070032;
		public static final int other_smoking = 0x7f070033;
		public static final int other_stressed = 0x7f070034;
		public static final int pick_a_period = 0x7f070035;
		public static final int pick_a_statistic = 0x7f070036;
		public static final int pin_incorrect = 0x7f070037;
		public static final int pin_no_match = 0x7f070038;
		public static final int pincode_protection = 0x7f070039;
		public static final int powered_by = 0x7f070055;
		public static final int rate_content = 0x7f07003a;
		public static final int rate_nothanks = 0x7f07003b;
		public static final int rate_rateapp = 0x7f07003c;
		public static final int rate_remindme = 0x7f07003d;
		public static final int rate_title = 0x7f07003e;
		public static final int recently_used = 0x7f07003f;
		public static final int save = 0x7f070040;
		public static final int search = 0x7f070041;
		public static final int select_symptom = 0x7f070042;
		public static final int select_symptoms = 0x7f070043;
		public static final int selected_ingredients = 0x7f070044;
		public static final int severities = 0x7f070045;
		public static final int show_graph = 0x7f070046;
		public static final int standard_reasons = 0x7f070047;
		public static final int standard_symptoms = 0x7f070048;
		public static final int start_date = 0x7f070049;
		public static final int start_end_date_error_toast = 0x7f07004a;
		public static final int symptom_history = 0x7f07004b;
		public static final int symptom_tracker = 0x7f07004c;
		public static final int symptomlist_see_doctor = 0x7f07004d;
		public static final int symptoms = 0x7f07004e;
		public static final int time_of_day = 0x7f07004f;
		public static final int to = 0x7f070050;
		public static final int what_foods = 0x7f070051;
		public static final int whate_else = 0x7f070052;
		public static final int when = 0x7f070053;
		public static final int you_must_save = 0x7f070054;
		public static final int com_crashlytics_android_build_id = 0x7f070056;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0000;

		public static final int AppTheme = 0x7f0b0001;
	}

	public static final class xml {
		public static final int line_point_formatter_with_plf1 = 0x7f050000;
		public static final int line_point_formatter_with_plf2 = 0x7f050001;
	}
}
