package com.zenvovel.akmap;

/** @noinspection all*/
public final class R {
	private R() {
	}

	public static final class drawable {
		public static final int ic_logo = 2131230841;

		public static final int location_marker = 2131230847;

		private drawable() {
		}
	}

	public static final class layout {
		public static final int layout_map = 2131493049;

		private layout() {
		}
	}
}
