/*
 * Turns a comma-separated argument string into an inline iframe for a diagram viewer on cacoo.com.
 * The constructor passes the text through toHtml, and the resulting markup becomes this
 * InlineHtmlNode's content. toHtml parses the arguments with Arguments and HTML-escapes the path
 * and theme. It sizes the frame at the requested width and height plus fixed offsets.
 */
package com.nulabinc.backlogmail.wiki.impl.markdown;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.pegdown.ast.InlineHtmlNode;

public class CacooViewerNode extends InlineHtmlNode {

	private static final int DEFAULT_WIDTH = 400;

	private static final int DEFAULT_HEIGHT = 300;

	private static final int DEFAULT_SHEET = 1;

	public static final int DEFAULT_VIEWER_OFFSET_WIDTH = 2;

	public static final int DEFAULT_VIEWER_OFFSET_HEIGHT = 30;

	public CacooViewerNode(String text) {
		super(toHtml(text));
	}

	static class Arguments {

		private String path;

		private int width = DEFAULT_WIDTH;

		private int height = DEFAULT_HEIGHT;

		private String theme = null;

		private int sheet = DEFAULT_SHEET;

		public String getPath() {
			return path;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public String getTheme() {
			return theme;
		}

		public int getSheet() {
			return sheet;
		}

		public Arguments(String text) {
			// Each argument is read as key=value; a value containing '=' keeps only the part
			// before it. Unknown keys are ignored, and a key without a value is read as null.
			for (String argument : text.split(",")) {
				String[] splitted = argument.split("=");
				String key = splitted[0];
				String value = splitted.length > 1 ? splitted[1] : null;
				if ("path".equals(key)) {
					this.path = value;
				} else if ("width".equals(key)) {
					try {
						// Integer.valueOf(null) also throws NumberFormatException, so a missing or
						// non-numeric width keeps the default 400; height and sheet behave the
						// same way.
						this.width = Integer.valueOf(value);
					} catch (NumberFormatException e) {
					}
				} else if ("height".equals(key)) {
					try {
						this.height = Integer.valueOf(value);
					} catch (NumberFormatException e) {
					}
				} else if ("theme".equals(key)) {
					this.theme = value;
				} else if ("sheet".equals(key)) {
					try {
						this.sheet = Integer.valueOf(value);
					} catch (NumberFormatException e) {
					}
				}
			}
		}

		public boolean hasTheme() {
			return theme != null;
		}

		/**
		 * Example: width=500 gives a frame 502 wide, and the default height of 300 gives a frame
		 * 330 high.
		 */
		public int getViewerWidth() {
			return width + DEFAULT_VIEWER_OFFSET_WIDTH;
		}

		public int getViewerHeight() {
			return height + DEFAULT_VIEWER_OFFSET_HEIGHT;
		}

	}

	private static String toHtml(String text) {
		Arguments arguments = new Arguments(text);
		StringBuilder html = new StringBuilder();
		html.append("<iframe src=\"https://cacoo.com");
		// With no path, toAbsolutePath and escapeHtml4 both return null, and defaultString turns
		// that into an empty string, leaving only the host before the query.
		html.append(StringUtils.defaultString(StringEscapeUtils.escapeHtml4(toAbsolutePath(arguments.getPath()))));
		html.append("?w=");
		html.append(arguments.getWidth());
		html.append("&amp;h=");
		html.append(arguments.getHeight());
		// The tm parameter is written only when a theme key came with a value.
		if (arguments.hasTheme()) {
			html.append("&amp;tm=");
			html.append(StringEscapeUtils.escapeHtml4(arguments.getTheme()));
		}
		html.append("&amp;sn=");
		html.append(arguments.getSheet());
		html.append("\" width=\"");
		html.append(arguments.getViewerWidth());
		html.append("\" height=\"");
		html.append(arguments.getViewerHeight());
		html.append("\" frameborder=\"0\" marginheight=\"0\" marginwidth=\"0\"></iframe>");
		return html.toString();
	}

	/**
	 * Adds a leading slash when it is missing, so "abc" becomes "/abc"; null and "/abc" pass
	 * through unchanged.
	 */
	private static String toAbsolutePath(String path) {
		if (path == null || path.startsWith("/")) {
			return path;
		}
		return "/" + path;
	}

}
