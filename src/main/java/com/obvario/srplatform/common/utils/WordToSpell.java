/*
 * Walks the string one char at a time, using pinyin4j only for chars outside ASCII; the output
 * format is fixed to uppercase without tone marks.
 */
package com.obvario.srplatform.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音简拼
 */
public class WordToSpell {

	/**
	 * 取汉字串的拼音首字母(大写), 字母和数字原样保留, 其他字符略去。例: 北京 -> BJ
	 * 
	 * @param str
	 * @return
	 */
	public static String string2Alpha(String str) {
		// Null in gives null out; an empty string gives an empty string.
		if (str == null) {
			return null;
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			// ASCII is resolved without a lookup; for example "a-1 b" becomes "A1B".
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					sb.append(Character.toUpperCase(c));
				}
				continue;
			}
			try {
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				// Characters with several readings return several pinyin and only the first is
				// used; non-Chinese chars return null and add nothing.
				if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
					sb.append(pinyins[0].charAt(0));
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 格式组合固定, 不会发生
			}
		}
		return sb.toString();
	}
}
