/*
 * Static text helpers for dates and times, byte sizes and counts, substring extraction, joining
 * lists, XML-character and byte-width checks, and text width measured with Android's TextPaint.
 * Most date helpers either pass through formatDateWithPattern or build their own SimpleDateFormat
 * per call; currentTimeHourMinute instead uses the shared TIME_FORMAT instance. The size helpers
 * use binary units of 1024. formatTimeAgo reads the millisecond constants declared at the end of
 * the class.
 */
package app.cpuinfo;

import android.graphics.Paint;
import android.text.TextPaint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class StringUtils {
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String FILE_TIME_FORMAT = "yyyy-MM-dd-HH-mm-ss";
	/**
	 * Binary units: KB is 1024 bytes, MB is 1024², GB is 1024³. They are doubles so formatFileSize
	 * divides without integer truncation.
	 */
	private static final double KB_BYTES = 1024;
	private static final double GB_BYTES = KB_BYTES * KB_BYTES * KB_BYTES;
	private static final double MB_BYTES = KB_BYTES * KB_BYTES;

	/**
	 * One formatter in the default locale and time zone, shared by every call to
	 * currentTimeHourMinute.
	 */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"HH:mm");
	/**
	 * An empty immutable <code>String</code> .
	 */
	public static final String EMPTY = "";

	/**
	 * Only a null or empty str is guarded; index must still lie within str, otherwise charAt
	 * throws.
	 */
	public static char charAtOrSpace(String str, int index) {
		return (str != null && str.length() > 0) ? str.charAt(index) : ' ';
	}

	/**
	 * get text width
	 * 
	 * @param text
	 * @param textSize
	 * @return
	 */
	public static float getTextWidth(String text, float textSize) {
		if (isEmpty(text))
			return 0;

		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(textSize);
		// Adds a fixed pad of one tenth of textSize, truncated: at size 24 the pad is 2 pixels on
		// top of the trimmed text's measured width.
		return ((int) (textSize * 0.1) + textPaint.measureText(text.trim()));
	}

	/**
	 * @return filename represents current time
	 */
	public static String getCurrentTimestampFileName() {
		Date d = new Date(System.currentTimeMillis());
		SimpleDateFormat df = new SimpleDateFormat(FILE_TIME_FORMAT);
		return df.format(d);
	}

	/**
	 * Formats as mm:ss and drops whole hours: 3725 seconds gives "02:05".
	 */
	public static String formatSeconds(int seconds) {
		int ss = seconds % 60;
		int mm = (seconds / 60) % 60;

		return String.format(Locale.ENGLISH, "%02d:%02d", mm, ss);
	}

	/**
	 * Uses decimal thousands with one decimal place rounded by String.format: 1500 gives "1.5k",
	 * 2500000 gives "2.5M", and 999 stays "999". Negative counts are printed as plain numbers.
	 */
	public static String formatCount(long count) {

		float countK = count / 1000f;
		float countM = countK / 1000f;

		if (countM >= 1) {
			return String.format(Locale.ENGLISH, "%.1fM", countM);
		}

		if (countK >= 1) {
			return String.format(Locale.ENGLISH, "%.1fk", countK);
		}

		return String.valueOf(count);

	}

	/**
	 * 从<code>string</code>子串<code>begin</code>和<code>end</code>中间的文字
	 * 如果不存在，则返回空串
	 * 
	 * @param string
	 * @param begin
	 * @param end
	 * @return
	 */
	public static String substringBetween(String string, String begin,
			String end) {
		return substringBetweenWithDefault(string, begin, end, EMPTY);
	}

	/**
	 * 从<code>string</code>子串<code>begin</code>和<code>end</code>中间的文字
	 * 如果不存在，则返回默认值<code>defaultValue</code>
	 * 
	 * @param string
	 * @param begin
	 * @param end
	 * @param defaultValue
	 *            该参数可以是任意字符串，包括<code>null</code>
	 * @return
	 */
	public static String substringBetweenWithDefault(String string,
			String begin, String end, String defaultValue) {
		String text = null;
		int begin_index = 0, end_index = 0;
		int begin_length = begin.length();

		// Example: string "a[b]c" with begin "[" and end "]". Begin is found at 1, end is searched
		// from 2 and found at 3, so the result is "b". An empty begin starts at 0, an empty or
		// missing end takes the rest of the string, and a missing begin returns defaultValue.
		if (isEmpty(begin)) {
			begin_index = 0;
		} else {
			begin_index = string.indexOf(begin);
		}

		if (begin_index > -1) {
			if (isEmpty(end)) {
				end_index = -1;
			} else {
				// The end search starts after the begin token, so a token used for both ends, such
				// as a quote, finds its second occurrence.
				end_index = string.indexOf(end, begin_length + begin_index);
			}
			if (end_index > -1) {
				text = string.substring(begin_index + begin.length(), end_index);
			} else {
				text = string.substring(begin_index + begin.length());
			}
		} else {
			text = defaultValue;
		}

		return text;
	}

	/**
	 * 以指定字符返回 连接列表值
	 * 
	 * @param list
	 *            List<String>
	 * @param flag
	 *            String
	 * @return String
	 */
	public static String joinList(ArrayList<String> list, String flag) {
		// Appends flag after every item, then removes the final flag: ["a","b"] with ", " gives
		// "a, b". A null or empty list gives "".
		StringBuffer sb = new StringBuffer();
		if (list != null && list.size() > 0) {
			for (String s : list) {
				sb.append(s).append(flag);
			}
			sb.delete(sb.length() - flag.length(), sb.length());
		}
		return sb.toString();
	}

	public static String formatDate(Date date) {
		return formatDateWithPattern(date, DATE_FORMAT);
	}

	public static String formatDateWithPattern(Date date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	/**
	 * 以指定字符返回 连接列表值
	 * 
	 * @param list
	 *            List<String>
	 * @param flag
	 *            String
	 * @return String
	 */
	public static String joinIterator(Iterator<String> list, String flag) {
		StringBuffer sb = new StringBuffer();
		if (list != null) {
			for (Iterator<String> it = list; it.hasNext();) {
				sb.append(it.next()).append(flag);

			}
			// The trailing flag is removed only if something was appended, so an iterator with no
			// items gives "".
			if (sb.length() > 0)
				sb.delete(sb.length() - flag.length(), sb.length());
		}
		return sb.toString();
	}

	/**
	 * A null array or null elements are skipped: ("a", null, "b") gives "ab".
	 */
	public static String concatStrings(String... strs) {
		StringBuffer sb = new StringBuffer();
		if (strs != null) {
			for (String s : strs) {
				if (s != null)
					sb.append(s);
			}
		}
		return sb.toString();
	}

	/**
	 * Accepts tab, line feed, carriage return and the XML 1.0 Char ranges. Surrogate code units
	 * from 0xD800 to 0xDFFF, as well as 0xFFFE and 0xFFFF, fall outside.
	 */
	private static boolean isValidXmlChar(int ch) {
		return ch == 0x9 || ch == 0xA || ch == 0xD
				|| (ch >= 0x20 && ch <= 0xD7FF)
				|| (ch >= 0xE000 && ch <= 0xFFFD)
				|| (ch >= 0x10000 && ch <= 0x10FFFF);

	}

	public static boolean containsInvalidXmlChar(String str) {
		boolean found = false;
		int length = str.length();
		// Stops at the first invalid code point. An unpaired surrogate comes back from codePointAt
		// as itself and is therefore reported as invalid.
		for (int i = 0; i < length && !found; i++) {
			int ch = str.codePointAt(i);
			found = !isValidXmlChar(ch);
			if (ch >= 0x10000) i++; // the low surrogate was read with the high one
		}
		return found;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean equalsSafe(String value, String compared) {
		return value != null && value.equals(compared);
	}

	/**
	 * Rounds each character's width up before summing, so the total is at least the measured
	 * width: three characters of 10.2 pixels each give 33, not 31.
	 */
	public static int measureTextWidth(String str, float textSize) {
		int width = 0;

		Paint p = new TextPaint();
		p.setTextSize(textSize);
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			p.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				width += (int) Math.ceil(widths[j]);
			}
		}

		return width;
	}

	public static String currentTimeHourMinute() {
		return TIME_FORMAT.format(Calendar.getInstance()
				.getTime());
	}

	/**
	 * 格式化时间戳：yyyy-MM-dd
	 * 
	 * @param timeMillis
	 *            Date.getTime()
	 * @return String
	 */
	public static String formatDateFromMillis(long timeMillis) {
		Date date = new Date(timeMillis);
		return formatDateWithPattern(date, DATE_FORMAT);
	}

	public static String urlEncode(String text) {
		String res = text;
		try {
			res = URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return res;
	}

	public static String formatDateTime(Date date) {
		return formatDateWithPattern(date, DATE_TIME_FORMAT);
	}

	/*
	 * Whether the two comparison strings contain the same characters, even if
	 * the characters are in different cases.
	 */
	public static boolean equalsIgnoreCaseSafe(String value,
			String compared) {
		return value != null && value.equalsIgnoreCase(compared);
	}

	public static String currentDate() {
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		return df.format(d);
	}

	/**
	 * 格式化时间戳：yyyy-MM-dd HH:mm:ss
	 * 
	 * @param timeMillis
	 *            Date.getTime()
	 * @return String
	 */
	public static String formatDateTimeFromMillis(long timeMillis) {
		Date date = new Date(timeMillis);
		return formatDateWithPattern(date, DATE_TIME_FORMAT);
	}

	/**
	 * @param zoneId
	 *            zone id string such as "GMT+8:00"
	 * @return
	 */
	public static String getTimestampInZone(String zoneId) {
		// Formats today's date as yyyy-MM-dd as seen in zoneId, without a time part;
		// TimeZone.getTimeZone falls back to GMT for an id it cannot parse.
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		df.setTimeZone(TimeZone.getTimeZone(zoneId));
		return df.format(new Date());
	}

	/*
	 * Get the count of three byte characters in a given String
	 */
	public static int countThreeByteChars(String text) {
		// Each char is encoded on its own with the platform default charset. Under UTF-8 this
		// counts non-surrogate chars from U+0800 to U+FFFF, such as most CJK characters.
		// countOtherByteChars counts the rest, so the two sum to text.length().
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (String.valueOf(text.charAt(i)).getBytes().length == 3) {
				count++;
			}
		}
		return count;
	}

	public static String currentDateTime() {
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat(DATE_TIME_FORMAT);
		return df.format(d);
	}

	/**
	 * Takes seconds and pads minutes and seconds to two digits, adding an unpadded hour field only
	 * when it is nonzero: 3725 gives "1:02:05" and 45 gives "00:45".
	 */
	public static String formatDuration(long t) {
		StringBuffer buff = new StringBuffer();

		long hh = (t / 3600L);
		if (hh > 0) {
			buff.append(String.format(Locale.ENGLISH, "%d:", hh));
		}

		long mm = (t % 3600L) / 60L;
		buff.append(mm > 0 ? String.format(Locale.ENGLISH, "%02d:", mm)
				: "00:");

		long ss = t % 60;
		buff.append(String.format(Locale.ENGLISH, "%02d", ss));

		return buff.toString();
	}

	public static int countOtherByteChars(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			if (String.valueOf(text.charAt(i)).getBytes().length != 3) {
				count++;
			}
		}
		return count;
	}

	/**
	 * format size in K or M
	 * 
	 * @param size
	 * @return
	 */
	public static String formatSizeKbMb(long size) {
		// Switches to MB once size reaches 1048576 bytes; below that it shows KB, so 1536 gives
		// "1.5KB" and 512 gives "0.5KB".
		long mega = (size / 1024) / 1024;
		return mega > 0 ? String.format(Locale.ENGLISH, "%.1fMB",
				(size / 1024f) / 1024f)
				: String.format(Locale.ENGLISH, "%.1fKB", (size / 1024f));
	}

	/**
	 * Picks the largest unit not above the size: 1023 gives "1023B", 1536 gives "1.5KB", and
	 * 5242880 gives "5.0MB".
	 */
	public static String formatFileSize(long fileS) {
		String fileSizeString = "0";
		if (fileS < KB_BYTES) {
			fileSizeString = fileS + "B";
		} else if (fileS < MB_BYTES) {
			fileSizeString = String.format(Locale.ENGLISH, "%.1f",
					fileS / KB_BYTES) + "KB";
		} else if (fileS < GB_BYTES) {
			fileSizeString = String.format(Locale.ENGLISH, "%.1f",
					fileS / MB_BYTES) + "MB";
		} else {
			fileSizeString = String.format(Locale.ENGLISH, "%.1f",
					fileS / GB_BYTES) + "GB";
		}
		return fileSizeString;
	}

	public static boolean isEmail(String input) {
		Pattern pa_email = Pattern
				.compile("^[a-z0-9A-Z][-|.]?[a-z0-9A-Z]+([-|.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
		return pa_email.matcher(input).matches();
	}

	public static String formatTimeHms(long time) {
		// Takes milliseconds truncated to whole seconds: 3725000 gives "01:02:05" and 125000 gives
		// "02:05".
		int time_s = (int) (time / 1000);
		int ss = time_s % 60;
		int mm = (time_s / 60) % 60;
		int hh = (time_s / 3600);

		return hh > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", hh, mm,
				ss) : String
				.format(Locale.ENGLISH, "%02d:%02d", mm, ss);
	}

	/**
	 * Checks from the longest span down. Between one minute and five hours it reports minutes, so
	 * three hours shows as 180 with the minute suffix. From five hours up to a day it reports
	 * whole hours, and beyond 30 days it stops at the one-month label. A future pastTime gives a
	 * negative delta, which lands in the seconds branch as a negative count.
	 */
	public static String formatTimeAgo(long pastTime) {
		String timeAgo = "";
		long cur = System.currentTimeMillis();
		long delta = cur - pastTime;
		if (delta > sDurationMonth) {
			timeAgo = "1个月前";
		} else if (delta > sDurationWeek * 3) {
			timeAgo = "3周前";
		} else if (delta > sDurationWeek * 2) {
			timeAgo = "2周前";
		} else if (delta > sDurationWeek) {
			timeAgo = "1周前";
		} else if (delta > sDurationDay) {
			timeAgo = ((int) Math.floor(delta / (sDurationDay * 1.0f))) + "天前";
		} else if (delta > sDurationHour * 5) {
			timeAgo = ((int) Math.floor(delta / (sDurationHour * 1.0f)))
					+ "小时前";
		} else if (delta > sDurationMinute) {
			timeAgo = ((int) Math.floor(delta / (sDurationMinute * 1L)))
					+ "分钟前";
		} else {
			timeAgo = ((int) Math.floor(delta / (sDurationSecond * 1L)))
					+ "秒前";
		}
		return timeAgo;
	}

	/**
	 * Millisecond spans for formatTimeAgo; a month is a fixed 30 days.
	 */
	private static final long sDurationSecond = 1000;
	private static final long sDurationMinute = sDurationSecond * 60;
	private static final long sDurationHour = sDurationMinute * 60;
	private static final long sDurationDay = sDurationHour * 24;
	private static final long sDurationWeek = sDurationDay * 7;
	private static final long sDurationMonth = sDurationDay * 30;

	public static String trimOrEmpty(String s) {
		return s == null ? "" : s.trim();
	}
}
