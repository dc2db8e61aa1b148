/*
 * Reverses in place each maximal run of Arabic-block characters (U+0600–06FF, U+0750–077F) in a
 * char array, while other characters keep their positions.
 */
package cn.mivino.android.tzdp.utils;

public class TextUtil {
	public static void sort(char[] c) {
		// If c[0] is not Arabic, the first step calls reverse(c, 0, 0), which swaps nothing.
		int start = 0;

		for (int i = 0; i < c.length; i++) {
			boolean flag = isArabic(c[i]);
			if (start != -1 && !flag) {
				reverse(c, start, i);
				start = -1;
			}
			if (start == -1 && flag) {
				start = i;
			}
		}
		// A run that reaches the array end is closed here.
		if (start != -1) {
			reverse(c, start, c.length);
		}
	}

	private static void reverse(char[] in, int start, int end) {
		System.out.println("Do reverse between " + start + " , " + end);
		int n = (end - start) / 2;
		for (int i = 0; i < n; i++) {
			char t = in[start + i];
			in[start + i] = in[end - i - 1];
			in[end - i - 1] = t;
		}
	}

	private static boolean isArabic(char c) {
		int u = (int) c;
		return (0x0600 <= u && u <= 0x06FF) || (0x0750 <= u && u <= 0x077F);
	}
}
