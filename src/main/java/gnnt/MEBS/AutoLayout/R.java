package gnnt.MEBS.AutoLayout;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int layout_auto_baseheight = 0x7f0300b3;
		public static final int layout_auto_basewidth = 0x7f0300b4;
		public static final int metro_divider = 0x7f0300cf;
	}

	public static final class id {
		private id() {
		}

		public static final int id_tag_autolayout_margin = 0x7f080143;
		public static final int id_tag_autolayout_padding = 0x7f080144;
		public static final int id_tag_autolayout_size = 0x7f080145;
		public static final int id_tag_autolayout_textsize = 0x7f080146;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f0e0050;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] AutoLayout_Layout = { 0x7f0300b3,
				0x7f0300b4 };
		public static final int AutoLayout_Layout_layout_auto_baseheight = 0;
		public static final int AutoLayout_Layout_layout_auto_basewidth = 1;
		public static final int[] MetroLayout = { 0x7f0300cf };
		public static final int MetroLayout_metro_divider = 0;
	}
}
