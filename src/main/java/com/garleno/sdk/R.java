package com.garleno.sdk;

public final class R {

	public static final class dimen {
		public static final int video_player_controls_slide_button_text_padding = 0x7f080019;

		public static final int video_player_learn_more_text_dim = 0x7f08001b;
		public static final int video_player_learn_more_height_dim = 0x7f08001a;
		public static final int video_player_learn_more_width_dim = 0x7f08001c;
		public static final int video_player_mute_dim = 0x7f08001d;
		public static final int video_player_privacy_dim_height = 0x7f08001e;
		public static final int video_player_privacy_dim_width = 0x7f08001f;
		public static final int video_player_privacy_slide_button_margin = 0x7f080020;
		public static final int video_player_privacy_slide_button_margin_left = 0x7f080021;
		public static final int video_player_privacy_slide_dim_height = 0x7f080022;
		public static final int video_player_privacy_slide_dim_width = 0x7f080023;
		public static final int video_player_privacy_slide_margin = 0x7f080024;
		public static final int video_player_privacy_text_dim = 0x7f080025;
		public static final int video_player_skip_image_dim = 0x7f080026;
		public static final int video_player_skip_padding = 0x7f080027;
		public static final int video_player_skip_text_dim = 0x7f080028;
		public static final int video_player_skip_text_to_image_margin = 0x7f080029;
		public static final int video_player_controls_margin = 0x7f080018;
		public static final int video_player_circular_progress_bar_dim = 0x7f080017;

	}

	public static final class drawable {
		public static final int learn_more_button = 0x7f020002;
		public static final int privacy_view_slide = 0x7f02002f;

	}

	public static final class color {
		public static final int white_with_opacity = 0x7f090012;
	}

	public static final class anim {
		public static final int right_left = 0x7f040005;
		public static final int left_right = 0x7f040002;
		public static final int bottom_down = 0x7f040000;
		public static final int bottom_up = 0x7f040001;
		public static final int top_up = 0x7f040007;
		public static final int top_down = 0x7f040006;

	}

	public static final class string {
		public static final int app_name = 0x7f050008;
	}
}
