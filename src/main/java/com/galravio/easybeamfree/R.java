package com.galravio.easybeamfree;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int fade_in = 2130771996;
        public static int fade_out = 2130771997;
        public static int gone = 2130771999;
        public static int pop_enter = 2130772015;
        public static int pop_exit = 2130772016;
        public static int slide_in_left = 2130772017;
        public static int slide_in_left_no_alpha = 2130772018;
        public static int slide_in_right = 2130772019;
        public static int slide_out_left = 2130772020;
        public static int slide_out_left_no_alpha = 2130772021;
        public static int slide_out_right = 2130772022;
        public static int view_transition_in_left = 2130772023;
        public static int view_transition_in_right = 2130772024;
        public static int view_transition_out_left = 2130772025;
        public static int view_transition_out_right = 2130772026;
    }

    public static final class array {
        private array() {}

        public static int activity_options = 2130903040;
        public static int beam_options = 2130903041;
        public static int cross_section_options = 2130903042;
        public static int direction = 2130903043;
        public static int end_conditions_array = 2130903044;
        public static int load_type = 2130903045;
        public static int material_options = 2130903046;
        public static int reaction_type = 2130903047;
        public static int top_or_bottom = 2130903048;
    }

    public static final class color {
        private color() {}

        public static int cyan = 2131099693;
        public static int gray = 2131099740;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int entry_width = 2131165330;
        public static int entry_width_small = 2131165331;
        public static int padding_5dp = 2131165975;
        public static int units_spinner_heigth = 2131165984;
        public static int units_spinner_width = 2131165985;
        public static int units_spinner_width_small = 2131165986;
    }

    public static final class drawable {
        private drawable() {}

        public static int action_help = 2131230840;
        public static int arrow = 2131230841;
        public static int arrow_load = 2131230842;
        public static int beam_lengths = 2131230845;
        public static int circle = 2131230854;
        public static int collections_view_as_list = 2131230855;
        public static int content_save = 2131230856;
        public static int continuous_beam = 2131230857;
        public static int cross_section_icon = 2131230858;
        public static int distributed_load = 2131230864;
        public static int drawer_shadow = 2131230865;
        public static int end_conditions = 2131230866;
        public static int fixed_and_roller = 2131230867;
        public static int fixed_and_roller_distributed = 2131230868;
        public static int fixed_and_roller_intermediate_load = 2131230869;
        public static int fixed_fixed_distributed_load = 2131230870;
        public static int fixed_fixed_point_load = 2131230871;
        public static int fixed_left = 2131230872;
        public static int fixed_right = 2131230873;
        public static int graph_icon = 2131230874;
        public static int hollow_circle = 2131230875;
        public static int hollow_rectangle = 2131230876;
        public static int i_beam = 2131230877;
        public static int ic_action_delete = 2131230878;
        public static int ic_action_edit = 2131230879;
        public static int ic_action_overflow = 2131230880;
        public static int ic_drawer = 2131230884;
        public static int ic_launcher = 2131230886;
        public static int ic_launcher_background = 2131230887;
        public static int ic_launcher_foreground = 2131230888;
        public static int list_focused_holo = 2131230897;
        public static int list_longpressed_holo_dark = 2131230898;
        public static int list_pressed_holo_dark = 2131230899;
        public static int list_selector_background_transition_holo_dark = 2131230900;
        public static int list_selector_disabled_holo_dark = 2131230901;
        public static int list_selector_holo_dark = 2131230902;
        public static int material_icon = 2131230925;
        public static int moment2_arrow = 2131230926;
        public static int moment2_arrow_counter_clockwise = 2131230927;
        public static int moment_arrow = 2131230928;
        public static int navigation_collapse = 2131230966;
        public static int navigation_expand = 2131230968;
        public static int navigation_next = 2131230969;
        public static int navigation_previous = 2131230970;
        public static int number_icon = 2131230983;
        public static int open = 2131230984;
        public static int pdf_icon = 2131230985;
        public static int pinned = 2131230986;
        public static int plus = 2131230987;
        public static int rectangle = 2131230988;
        public static int redo = 2131230989;
        public static int ruler = 2131230990;
        public static int save = 2131230991;
        public static int selector = 2131230992;
        public static int side_arrow = 2131230993;
        public static int solve_reactions = 2131230994;
        public static int statically_determinate_beam = 2131230995;
        public static int stress_analysis_icon = 2131230996;
        public static int undo = 2131231000;
    }

    public static final class id {
        private id() {}

        public static int DEditText = 2131296260;
        public static int HEditText = 2131296262;
        public static int HTextView = 2131296263;
        public static int IxEditText = 2131296264;
        public static int IxTextView = 2131296265;
        public static int IyTextView = 2131296266;
        public static int LinearLayout1 = 2131296267;
        public static int LinearLayout5 = 2131296268;
        public static int RelativeLayout1 = 2131296271;
        public static int addLoadButton = 2131296336;
        public static int addReactionButton = 2131296337;
        public static int amountTextView = 2131296343;
        public static int angleUnitsSpinner = 2131296344;
        public static int baseEditText = 2131296357;
        public static int beamCanvas = 2131296359;
        public static int beamHeightSpinner = 2131296360;
        public static int beamNameEditText = 2131296361;
        public static int beamScrollView = 2131296362;
        public static int bullet1 = 2131296372;
        public static int bullet2 = 2131296373;
        public static int bullet3 = 2131296374;
        public static int bullet4 = 2131296375;
        public static int calculateButton = 2131296378;
        public static int childValueTextView = 2131296392;
        public static int chooseBeamContainer = 2131296393;
        public static int circularHollowImage = 2131296396;
        public static int circularImage = 2131296397;
        public static int cityEditText = 2131296398;
        public static int clockwiseCheckBox = 2131296403;
        public static int clockwiseTextView = 2131296404;
        public static int companyEditText = 2131296407;
        public static int contHelpButton = 2131296411;
        public static int container = 2131296412;
        public static int continuousBeamImageView = 2131296416;
        public static int crossSectionSpinner = 2131296422;
        public static int crossSectionTypeHolder = 2131296423;
        public static int customIcon = 2131296426;
        public static int dEditText = 2131296429;
        public static int decreaseButton = 2131296434;
        public static int decreaseMomentButton = 2131296435;
        public static int decreaseShearButton = 2131296436;
        public static int deflectionCanvas = 2131296438;
        public static int deflectionContainer = 2131296439;
        public static int deflectionDiagramTextView = 2131296440;
        public static int deflectionSeekBar = 2131296441;
        public static int deflectionTextView = 2131296442;
        public static int deflectionUnitsSpinner = 2131296443;
        public static int deflectionXTextView = 2131296444;
        public static int deleteImageButton = 2131296445;
        public static int detHelpButton = 2131296453;
        public static int diagramLinearLayout = 2131296454;
        public static int diagramScrollView = 2131296455;
        public static int diameterEditText = 2131296457;
        public static int diameterTextView = 2131296458;
        public static int directionSpinner = 2131296461;
        public static int drawer_layout = 2131296475;
        public static int dummy = 2131296477;
        public static int elasticModulusEditText = 2131296485;
        public static int emailDeveloper = 2131296486;
        public static int endConditionsSpinner = 2131296489;
        public static int expandIcon = 2131296494;
        public static int forceUitsSpinner = 2131296510;
        public static int forceUnitsSpinner = 2131296511;
        public static int fragmentContainer = 2131296513;
        public static int hEditText = 2131296525;
        public static int hTextView = 2131296526;
        public static int heightEditText = 2131296528;
        public static int heightExplainationTextView = 2131296529;
        public static int heightTextView = 2131296530;
        public static int increaseButton = 2131296544;
        public static int increaseMomentButton = 2131296545;
        public static int increaseShearButton = 2131296546;
        public static int inertiaUitsSpinner = 2131296548;
        public static int inertiaUnitsSpinner = 2131296549;
        public static int initialsEditText = 2131296551;
        public static int jobRefEditText = 2131296556;
        public static int lblListHeader = 2131296561;
        public static int left_drawer = 2131296564;
        public static int lengthOfBeamEditText = 2131296566;
        public static int lengthUitsSpinner = 2131296567;
        public static int lengthUnitsSpinner = 2131296568;
        public static int linearLayout1 = 2131296572;
        public static int list_header_title = 2131296574;
        public static int list_item_title = 2131296576;
        public static int loadAmountEditText = 2131296577;
        public static int loadAmountEndEditText = 2131296578;
        public static int loadAmountFromTextView = 2131296579;
        public static int loadAmountTextView = 2131296580;
        public static int loadAmountToTextView = 2131296581;
        public static int loadChildTextView = 2131296582;
        public static int loadDirectionTextView = 2131296583;
        public static int loadEndAmountEditText = 2131296584;
        public static int loadEndPositionEditText = 2131296585;
        public static int loadLocationEditText = 2131296586;
        public static int loadLocationFromTextView = 2131296587;
        public static int loadLocationTextView = 2131296588;
        public static int loadLocationToTextView = 2131296589;
        public static int loadStartAmountEditText = 2131296590;
        public static int loadStartPositionEditText = 2131296591;
        public static int loadTypeContainer = 2131296592;
        public static int loadTypeSpinner = 2131296593;
        public static int loadTypeTextView = 2131296594;
        public static int longWidthTextView = 2131296595;
        public static int makeAllSameTextView = 2131296597;
        public static int materialTypeSpinner = 2131296602;
        public static int modulusClearButton = 2131296627;
        public static int modulusEditText = 2131296628;
        public static int modulusSpinner = 2131296629;
        public static int momentCanvas = 2131296630;
        public static int momentLengthUnitsSpinner = 2131296631;
        public static int momentOfInertiaTextView = 2131296632;
        public static int momentSeekBar = 2131296633;
        public static int momentTextView = 2131296634;
        public static int momentTextureView = 2131296635;
        public static int momentUitsSpinner = 2131296636;
        public static int momentUnitsSpinner = 2131296637;
        public static int momentXTextView = 2131296638;
        public static int numberOfSpansEditText = 2131296688;
        public static int okTextView = 2131296690;
        public static int openBeamTextView = 2131296693;
        public static int perUnitTextView = 2131296721;
        public static int pressureUitsSpinner = 2131296727;
        public static int pressureUnitsSpinner = 2131296728;
        public static int projectEditText = 2131296731;
        public static int rateApp = 2131296733;
        public static int reactionLocationEditText = 2131296735;
        public static int reactionTypeSpinner = 2131296736;
        public static int rectangularHollowImage = 2131296738;
        public static int rectangularImage = 2131296739;
        public static int sameSpanInertiasCheckBox = 2131296748;
        public static int sameSpanLengthsCheckBox = 2131296749;
        public static int saveButton = 2131296750;
        public static int saveIndicatorTextView = 2131296751;
        public static int saveLoadButton = 2131296752;
        public static int saveSpanInertiasButton = 2131296753;
        public static int saveSpanLengthsButton = 2131296754;
        public static int savedBeamsListView = 2131296757;
        public static int shearCanvas = 2131296781;
        public static int shearContainer = 2131296782;
        public static int shearSeekBar = 2131296783;
        public static int shearTextView = 2131296784;
        public static int shearTextureView = 2131296785;
        public static int shearXTextView = 2131296786;
        public static int shortWidthEditText = 2131296787;
        public static int slopeCanvas = 2131296796;
        public static int slopeContainer = 2131296797;
        public static int slopeDiagramTextView = 2131296798;
        public static int slopeSeekBar = 2131296799;
        public static int slopeTextView = 2131296800;
        public static int slopeUnitsSpinner = 2131296801;
        public static int slopeXTextView = 2131296802;
        public static int spanAttributesContainer = 2131296809;
        public static int spanInertiasLinearLayout = 2131296810;
        public static int spanInertiasScrollView = 2131296811;
        public static int spanLabelTextView = 2131296812;
        public static int spanLengthEditText = 2131296813;
        public static int spanLengthsLinearLayout = 2131296814;
        public static int spanLengthsScrollView = 2131296815;
        public static int staticallyDeterminateImageView = 2131296833;
        public static int strainClearButton = 2131296835;
        public static int strainEditText = 2131296836;
        public static int strainSpinner = 2131296837;
        public static int streetEditText = 2131296838;
        public static int stressCanvas = 2131296839;
        public static int stressClearButton = 2131296840;
        public static int stressContainer = 2131296841;
        public static int stressDiagramTextView = 2131296842;
        public static int stressEditText = 2131296843;
        public static int stressSeekBar = 2131296844;
        public static int stressSpinner = 2131296845;
        public static int stressTextView = 2131296846;
        public static int stressUnitsSpinner = 2131296847;
        public static int stressXTextView = 2131296848;
        public static int tableRow1 = 2131296854;
        public static int tableRow2 = 2131296855;
        public static int tableRow3 = 2131296856;
        public static int tableRow4 = 2131296857;
        public static int tableRow5 = 2131296858;
        public static int tableRow6 = 2131296859;
        public static int tableRow7 = 2131296860;
        public static int tabletMenuContainer = 2131296861;
        public static int textView1 = 2131296882;
        public static int textView2 = 2131296883;
        public static int textView3 = 2131296884;
        public static int textView4 = 2131296885;
        public static int textView5 = 2131296886;
        public static int textView6 = 2131296887;
        public static int textView9 = 2131296888;
        public static int thicknessEditText = 2131296898;
        public static int thicknessUnitsSpinner = 2131296899;
        public static int unitPreferences = 2131296918;
        public static int unitsSpinner = 2131296919;
    }

    public static final class layout {
        private layout() {}

        public static int activity_add_load = 2131492892;
        public static int activity_add_reaction = 2131492893;
        public static int activity_main = 2131492894;
        public static int add_beam = 2131492895;
        public static int add_load_dialog = 2131492896;
        public static int add_material = 2131492897;
        public static int add_span_lengths = 2131492898;
        public static int beam_view = 2131492899;
        public static int blank_fragment = 2131492900;
        public static int choose_beam_activity = 2131492901;
        public static int choose_beam_type = 2131492902;
        public static int circular_cross_section = 2131492903;
        public static int concentrated_force_options = 2131492904;
        public static int constant_pressure_options = 2131492905;
        public static int continuous_beam = 2131492906;
        public static int continuous_beam_point_load = 2131492907;
        public static int cross_section_main = 2131492908;
        public static int custom_cross_section = 2131492909;
        public static int deflection_graph = 2131492911;
        public static int diagrams_nonscrolling = 2131492927;
        public static int drawer_list_item = 2131492928;
        public static int elastic_modulus_dialog = 2131492929;
        public static int empty_frame = 2131492930;
        public static int end_conditions = 2131492931;
        public static int expandable_list_group = 2131492932;
        public static int expandable_list_item_edit_delete = 2131492933;
        public static int fragment_container = 2131492934;
        public static int graph_view = 2131492935;
        public static int help_continuous_beam = 2131492936;
        public static int help_create_beam = 2131492937;
        public static int hollow_circle = 2131492938;
        public static int hollow_rectangle = 2131492939;
        public static int i_beam = 2131492940;
        public static int linear_pressure_options = 2131492941;
        public static int list_header = 2131492942;
        public static int load_child = 2131492943;
        public static int load_child_force_spinner = 2131492944;
        public static int load_child_forceperunit_spinner = 2131492945;
        public static int load_child_inertia_spinner = 2131492946;
        public static int load_child_length_spinner = 2131492947;
        public static int load_child_moment_spinner = 2131492948;
        public static int main_menu_title = 2131492954;
        public static int moment_diagram = 2131492969;
        public static int moment_options = 2131492970;
        public static int moments_of_inertia = 2131492971;
        public static int num_of_spans_dialog = 2131493010;
        public static int open_beam = 2131493011;
        public static int pdf_prepare = 2131493012;
        public static int reaction_list_item = 2131493013;
        public static int rectangular_cross_section = 2131493014;
        public static int save_beam = 2131493015;
        public static int shear_and_moment = 2131493019;
        public static int shear_diagram = 2131493020;
        public static int slope_graph = 2131493021;
        public static int span_length_entry = 2131493022;
        public static int stress_analysis = 2131493023;
        public static int tablet_menu = 2131493025;
        public static int uniaxial_stress_strain = 2131493026;
        public static int unit_preferences = 2131493027;
    }

    public static final class menu {
        private menu() {}

        public static int choose_beam_type = 2131623936;
        public static int continuous_beam = 2131623937;
        public static int main = 2131623938;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 2131820571;
        public static int add_load = 2131820572;
        public static int add_material = 2131820573;
        public static int add_reaction = 2131820574;
        public static int amount = 2131820575;
        public static int amount_m = 2131820576;
        public static int amount_p = 2131820577;
        public static int amount_w = 2131820578;
        public static int angle = 2131820580;
        public static int app_name = 2131820581;
        public static int base = 2131820583;
        public static int calculate = 2131820590;
        public static int cancel = 2131820591;
        public static int city_hint = 2131820595;
        public static int clear = 2131820596;
        public static int clockwise = 2131820598;
        public static int company = 2131820599;
        public static int cross_section_type = 2131820600;
        public static int custom_continuous = 2131820601;
        public static int custom_statically_determinate = 2131820602;
        public static int deflection_diagram = 2131820603;
        public static int delete = 2131820604;
        public static int delete_load = 2131820605;
        public static int delta = 2131820606;
        public static int det_beam_1 = 2131820607;
        public static int diameter = 2131820608;
        public static int direction = 2131820609;
        public static int drawer_close = 2131820610;
        public static int drawer_open = 2131820611;
        public static int elastic_modulus = 2131820612;
        public static int email_developer = 2131820613;
        public static int end_conditions = 2131820614;
        public static int enter_inertia = 2131820615;
        public static int enter_initials = 2131820616;
        public static int enter_length = 2131820617;
        public static int enter_name = 2131820618;
        public static int enter_name2 = 2131820619;
        public static int enter_number = 2131820620;
        public static int enter_ref = 2131820621;
        public static int force = 2131820627;
        public static int from_p = 2131820628;
        public static int from_x = 2131820629;
        public static int height = 2131820630;
        public static int height_explaination = 2131820631;
        public static int hello_world = 2131820632;
        public static int help_cont_beam = 2131820633;
        public static int help_cont_beam2 = 2131820634;
        public static int help_det_beam = 2131820635;
        public static int help_det_beam2 = 2131820636;
        public static int indeterminate = 2131820639;
        public static int initials = 2131820640;
        public static int ix_unknown = 2131820642;
        public static int iy_unknown = 2131820643;
        public static int job_ref = 2131820644;
        public static int length = 2131820645;
        public static int length_word = 2131820646;
        public static int load = 2131820647;
        public static int location = 2131820648;
        public static int location_at_x = 2131820649;
        public static int make_spans_same_inertia = 2131820666;
        public static int make_spans_same_length = 2131820667;
        public static int make_spans_same_load = 2131820668;
        public static int material_saved = 2131820681;
        public static int moment = 2131820692;
        public static int moment_diagram = 2131820693;
        public static int moment_of_inertia = 2131820694;
        public static int more = 2131820695;
        public static int no = 2131820758;
        public static int no_saved_beams = 2131820759;
        public static int not_determinate_message = 2131820760;
        public static int number_of_spans = 2131820761;
        public static int ok = 2131820762;
        public static int open_project = 2131820763;
        public static int override = 2131820764;
        public static int poisson = 2131820770;
        public static int pressure = 2131820771;
        public static int project = 2131820772;
        public static int project_exists = 2131820773;
        public static int rate_app = 2131820774;
        public static int rate_app_amazon = 2131820775;
        public static int rate_app_market = 2131820776;
        public static int rate_app_web = 2131820777;
        public static int save = 2131820778;
        public static int save_as = 2131820779;
        public static int save_load = 2131820780;
        public static int save_reaction = 2131820781;
        public static int save_span_inertias = 2131820782;
        public static int save_span_lengths = 2131820783;
        public static int save_span_loads = 2131820784;
        public static int save_to_pdf = 2131820785;
        public static int shear_diagram = 2131820790;
        public static int shear_moment = 2131820791;
        public static int sigma = 2131820794;
        public static int slope_diagram = 2131820795;
        public static int solve_reactions = 2131820796;
        public static int street = 2131820798;
        public static int street_hint = 2131820799;
        public static int stress_diagram = 2131820800;
        public static int thickness = 2131820801;
        public static int title_activity_add_load = 2131820802;
        public static int title_activity_add_reaction = 2131820803;
        public static int title_activity_shear = 2131820804;
        public static int to = 2131820805;
        public static int type = 2131820806;
        public static int unit_preferences = 2131820807;
        public static int x_units = 2131820808;
        public static int y_units = 2131820809;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 2131886091;
        public static int AppTheme = 2131886092;
        public static int Base_Theme_EasyBeam = 2131886171;
        public static int Theme_EasyBeam = 2131886634;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }
}
