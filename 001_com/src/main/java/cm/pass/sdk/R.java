package cm.pass.sdk;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int umcsdk_account_login = 2131690198;

		public static final int umcsdk_account_name = 2131690199;

		public static final int umcsdk_auto_login = 2131690200;

		public static final int umcsdk_auto_login_ing = 2131690201;

		public static final int umcsdk_capability = 2131690202;

		public static final int umcsdk_capaids_text = 2131690203;

		public static final int umcsdk_cmcc_wap = 2131690205;

		public static final int umcsdk_cmcc_wifi = 2131690206;

		public static final int umcsdk_get = 2131690207;

		public static final int umcsdk_get_sms_code = 2131690208;

		public static final int umcsdk_getphonenumber_timeout = 2131690209;

		public static final int umcsdk_getsmscode_failure = 2131690210;

		public static final int umcsdk_hint_passwd = 2131690211;

		public static final int umcsdk_hint_username = 2131690212;

		public static final int umcsdk_local_mobile = 2131690213;

		public static final int umcsdk_login = 2131690214;

		public static final int umcsdk_login_account_info_expire = 2131690215;

		public static final int umcsdk_login_failure = 2131690216;

		public static final int umcsdk_login_ing = 2131690217;

		public static final int umcsdk_login_limit = 2131690218;

		public static final int umcsdk_login_other_number = 2131690219;

		public static final int umcsdk_login_owner_number = 2131690220;

		public static final int umcsdk_login_success = 2131690221;

		public static final int umcsdk_network_error = 2131690222;

		public static final int umcsdk_oauth_version_name = 2131690223;

		public static final int umcsdk_openapi_error = 2131690224;

		public static final int umcsdk_other_wap = 2131690225;

		public static final int umcsdk_other_wifi = 2131690226;

		public static final int umcsdk_permission = 2131690227;

		public static final int umcsdk_permission_no = 2131690228;

		public static final int umcsdk_permission_ok = 2131690229;

		public static final int umcsdk_permission_tips = 2131690230;

		public static final int umcsdk_phonenumber_failure = 2131690231;

		public static final int umcsdk_pref_about = 2131690232;

		public static final int umcsdk_pref_item1 = 2131690233;

		public static final int umcsdk_pref_item2 = 2131690234;

		public static final int umcsdk_pref_value1 = 2131690235;

		public static final int umcsdk_pref_value2 = 2131690236;

		public static final int umcsdk_sms_login = 2131690237;

		public static final int umcsdk_smscode_error = 2131690238;

		public static final int umcsdk_smscode_wait_time = 2131690239;

		public static final int umcsdk_smslogin_failure = 2131690240;

		public static final int umcsdk_sure = 2131690241;

		public static final int umcsdk_switch_account = 2131690242;

		public static final int umcsdk_verify_identity = 2131690243;

		public static final int umcsdk_version_name = 2131690244;

	}

	public static final class drawable {
		private drawable() {
		}

		public static final int dialog_loading = 2131231136;

		public static final int loading = 2131232061;

		public static final int umcsdk_check_image = 2131232871;

		public static final int umcsdk_exception_bg = 2131232872;

		public static final int umcsdk_exception_icon = 2131232873;

		public static final int umcsdk_get_smscode_btn_bg = 2131232874;

		public static final int umcsdk_load_complete_w = 2131232875;

		public static final int umcsdk_load_dot_white = 2131232876;

		public static final int umcsdk_login_btn_bg = 2131232877;

		public static final int umcsdk_login_btn_normal = 2131232878;

		public static final int umcsdk_login_btn_press = 2131232879;

		public static final int umcsdk_login_btn_unable = 2131232880;

		public static final int umcsdk_mobile_logo = 2131232881;

		public static final int umcsdk_return_bg = 2131232882;

		public static final int umcsdk_shape_input = 2131232883;

		public static final int umcsdk_sms_normal = 2131232884;

		public static final int umcsdk_sms_press = 2131232885;

		public static final int umcsdk_sms_unable = 2131232886;

		public static final int umcsdk_toast_bg = 2131232887;

		public static final int umcsdk_uncheck_image = 2131232888;

	}

	public static final class dimen {
		private dimen() {
		}

		public static final int umcsdk_btn_height = 2131165645;

		public static final int umcsdk_capaids_margin = 2131165646;

		public static final int umcsdk_dimen_eight = 2131165647;

		public static final int umcsdk_dimen_fifteen = 2131165648;

		public static final int umcsdk_dimen_ten = 2131165649;

		public static final int umcsdk_dimen_twenty = 2131165650;

		public static final int umcsdk_font_eighteen = 2131165651;

		public static final int umcsdk_font_eleven = 2131165652;

		public static final int umcsdk_font_fourteen = 2131165653;

		public static final int umcsdk_font_seventeen = 2131165654;

		public static final int umcsdk_font_sixteen = 2131165655;

		public static final int umcsdk_font_ten = 2131165656;

		public static final int umcsdk_font_thirteen = 2131165657;

		public static final int umcsdk_font_twenteen = 2131165658;

		public static final int umcsdk_loginbtn_left = 2131165659;

		public static final int umcsdk_loginbtn_margin = 2131165660;

		public static final int umcsdk_min_width = 2131165661;

		public static final int umcsdk_mobilelogo_margin = 2131165662;

		public static final int umcsdk_padding_account = 2131165663;

		public static final int umcsdk_padding_container = 2131165664;

		public static final int umcsdk_server_checkbox_size = 2131165665;

		public static final int umcsdk_server_clause_margin = 2131165666;

		public static final int umcsdk_smscode_login_margin = 2131165667;

		public static final int umcsdk_smscode_margin = 2131165668;

		public static final int umcsdk_title_height = 2131165669;

		public static final int umcsdk_version_margin = 2131165670;

	}

	public static final class anim {
		private anim() {
		}

		public static final int umcsdk_anim_loading = 2130772035;

	}
}
