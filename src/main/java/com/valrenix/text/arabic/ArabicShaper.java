/*
 * Replaces Arabic letters in a string with their contextual presentation forms. shape splits the
 * text into lines and shapeLine splits each line into words. shapeWord maps each char through
 * shapeTable to a fresh ShapedChar copy, or to an unshapeable ShapedChar when the char isn't in
 * the table. resolveForms then walks that list recursively, picking each letter's form from its
 * neighbours and merging ligatures, and the chosen forms are read back as chars. The static tables
 * are filled once when the class loads; only copies are ever changed.
 */
package com.valrenix.text.arabic;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class ArabicShaper {

	/**
	 * Code points that resolveForms removes from a word, so they never appear in the output.
	 */
	private static final List zeroWidthNonJoiner;
	/**
	 * Code points that the neighbour-search loops in resolveForms step over.
	 */
	private static final List harakat;

	static {
		zeroWidthNonJoiner = new ArrayList();
		zeroWidthNonJoiner.add(Integer.valueOf(0x200C));

		harakat = new ArrayList();
		harakat.add(Integer.valueOf(0x064B));
		harakat.add(Integer.valueOf(0x064C));
		harakat.add(Integer.valueOf(0x064D));
		harakat.add(Integer.valueOf(0x064E));
		harakat.add(Integer.valueOf(0x064F));
		harakat.add(Integer.valueOf(0x0650));
		harakat.add(Integer.valueOf(0x0651));
		harakat.add(Integer.valueOf(0x0652));
	}

	/**
	 * Keyed by the autoboxed Integer code point. Each entry holds the isolated, initial, medial
	 * and final forms plus a join type; a join type of 2 makes the following letter stay isolated.
	 */
	private static final Map shapeTable;

	static {
		shapeTable = new Hashtable();
		shapeTable.put(0x0621, new ShapedChar(0x0621, 0xFE80, 0xFE80, 0xFE80, 0xFE80, 2));
		shapeTable.put(0x0622, new ShapedChar(0x0622, 0xFE81, 0xFE81, 0xFE82, 0xFE82, 2));
		shapeTable.put(0x0623, new ShapedChar(0x0623, 0xFE83, 0xFE83, 0xFE84, 0xFE84, 2));
		shapeTable.put(0x0624, new ShapedChar(0x0624, 0xFE85, 0xFE85, 0xFE86, 0xFE86, 2));
		shapeTable.put(0x0625, new ShapedChar(0x0625, 0xFE87, 0xFE87, 0xFE88, 0xFE88, 2));
		shapeTable.put(0x0626, new ShapedChar(0x0626, 0xFE89, 0xFE8B, 0xFE8C, 0xFE8A, 4));
		shapeTable.put(0x0627, new ShapedChar(0x0627, 0xFE8D, 0xFE8D, 0xFE8E, 0xFE8E, 2));
		shapeTable.put(0x0628, new ShapedChar(0x0628, 0xFE8F, 0xFE91, 0xFE92, 0xFE90, 4));
		shapeTable.put(0x0629, new ShapedChar(0x0629, 0xFE93, 0xFE93, 0xFE94, 0xFE94, 2));
		shapeTable.put(0x062A, new ShapedChar(0x062A, 0xFE95, 0xFE97, 0xFE98, 0xFE96, 4));
		shapeTable.put(0x062B, new ShapedChar(0x062B, 0xFE99, 0xFE9B, 0xFE9C, 0xFE9A, 4));
		shapeTable.put(0x062C, new ShapedChar(0x062C, 0xFE9D, 0xFE9F, 0xFEA0, 0xFE9E, 4));
		shapeTable.put(0x062D, new ShapedChar(0x062D, 0xFEA1, 0xFEA3, 0xFEA4, 0xFEA2, 4));
		shapeTable.put(0x062E, new ShapedChar(0x062E, 0xFEA5, 0xFEA7, 0xFEA8, 0xFEA6, 4));
		shapeTable.put(0x062F, new ShapedChar(0x062F, 0xFEA9, 0xFEA9, 0xFEAA, 0xFEAA, 2));
		shapeTable.put(0x0630, new ShapedChar(0x0630, 0xFEAB, 0xFEAB, 0xFEAC, 0xFEAC, 2));
		shapeTable.put(0x0631, new ShapedChar(0x0631, 0xFEAD, 0xFEAD, 0xFEAE, 0xFEAE, 2));
		shapeTable.put(0x0632, new ShapedChar(0x0632, 0xFEAF, 0xFEAF, 0xFEB0, 0xFEB0, 2));
		shapeTable.put(0x0633, new ShapedChar(0x0633, 0xFEB1, 0xFEB3, 0xFEB4, 0xFEB2, 4));
		shapeTable.put(0x0634, new ShapedChar(0x0634, 0xFEB5, 0xFEB7, 0xFEB8, 0xFEB6, 4));
		shapeTable.put(0x0635, new ShapedChar(0x0635, 0xFEB9, 0xFEBB, 0xFEBC, 0xFEBA, 4));
		shapeTable.put(0x0636, new ShapedChar(0x0636, 0xFEBD, 0xFEBF, 0xFEC0, 0xFEBE, 4));
		shapeTable.put(0x0637, new ShapedChar(0x0637, 0xFEC1, 0xFEC3, 0xFEC4, 0xFEC2, 4));
		shapeTable.put(0x0638, new ShapedChar(0x0638, 0xFEC5, 0xFEC7, 0xFEC8, 0xFEC6, 4));
		shapeTable.put(0x0639, new ShapedChar(0x0639, 0xFEC9, 0xFECB, 0xFECC, 0xFECA, 4));
		shapeTable.put(0x063A, new ShapedChar(0x063A, 0xFECD, 0xFECF, 0xFED0, 0xFECE, 4));
		shapeTable.put(0x0640, new ShapedChar(0x0640, 0x0640, 0x0640, 0x0640, 0x0640, 4));
		shapeTable.put(0x0641, new ShapedChar(0x0641, 0xFED1, 0xFED3, 0xFED4, 0xFED2, 4));
		shapeTable.put(0x0642, new ShapedChar(0x0642, 0xFED5, 0xFED7, 0xFED8, 0xFED6, 4));
		shapeTable.put(0x0643, new ShapedChar(0x0643, 0xFED9, 0xFEDB, 0xFEDC, 0xFEDA, 4));
		shapeTable.put(0x0644, new ShapedChar(0x0644, 0xFEDD, 0xFEDF, 0xFEE0, 0xFEDE, 4));
		shapeTable.put(0x0645, new ShapedChar(0x0645, 0xFEE1, 0xFEE3, 0xFEE4, 0xFEE2, 4));
		shapeTable.put(0x0646, new ShapedChar(0x0646, 0xFEE5, 0xFEE7, 0xFEE8, 0xFEE6, 4));
		shapeTable.put(0x0647, new ShapedChar(0x0647, 0xFEE9, 0xFEEB, 0xFEEC, 0xFEEA, 4));
		shapeTable.put(0x0648, new ShapedChar(0x0648, 0xFEED, 0xFEED, 0xFEEE, 0xFEEE, 2));
		shapeTable.put(0x0649, new ShapedChar(0x0649, 0xFEEF, 0xFEF3, 0xFEF4, 0xFEF0, 4));
		shapeTable.put(0x064A, new ShapedChar(0x064A, 0xFEF1, 0xFEF3, 0xFEF4, 0xFEF2, 4));
		shapeTable.put(0x067E, new ShapedChar(0x067E, 0xFB56, 0xFB58, 0xFB59, 0xFB57, 4));
		shapeTable.put(0x0686, new ShapedChar(0x0686, 0xFB7A, 0xFB7C, 0xFB7D, 0xFB7B, 4));
		shapeTable.put(0x0698, new ShapedChar(0x0698, 0xFB8A, 0xFB8A, 0xFB8B, 0xFB8B, 2));
		shapeTable.put(0x06A9, new ShapedChar(0x06A9, 0xFB8E, 0xFB90, 0xFB91, 0xFB8F, 3));
		shapeTable.put(0x06AF, new ShapedChar(0x06AF, 0xFB92, 0xFB94, 0xFB95, 0xFB93, 4));
		shapeTable.put(0x06CC, new ShapedChar(0x06CC, 0xFEEF, 0xFEF3, 0xFEF4, 0xFEF0, 4));
	}
	
	/**
	 * Every line gets a trailing "\n", so the output always ends with one. String.split drops
	 * trailing empty strings, so trailing blank lines are lost, and "" becomes " \n".
	 */
	public static String shape(String string) {
		if (string != null) {
			StringBuffer buf = new StringBuffer();
			String[] lines = string.split("\n");
			for (int i = 0; i < lines.length; i++) {
				buf.append(shapeLine(lines[i]));
				buf.append("\n");
			}
			return buf.toString();
		}
		return null;
	}

	private static Object shapeLine(String line) {
		// Splitting on each single whitespace char keeps empty words between runs of spaces, so
		// the gap widths survive, but tabs come back as spaces and every word, the last included,
		// is followed by a space.
		String[] words = line != null ? line.split("\\s") : new String[0];
		StringBuffer buf = new StringBuffer("");
		for (int i = 0; i < words.length; i++) {
			buf.append(shapeWord(words[i]));
			buf.append(" ");
		}
		return buf.toString();
	}

	private static String shapeWord(String word) {
		char[] letters = word.toCharArray();
		List list = new ArrayList();
		for (char ch : letters) {
			// Casting to int makes the key box to Integer, matching the keys stored by put; a
			// Character key would never match.
			ShapedChar schar = (ShapedChar) shapeTable.get((int) ch);
			if (schar == null) {
				list.add(new ShapedChar(ch));
			} else {
				// Copying lets resolveForms change current without altering the shared table
				// entry.
				list.add(schar.copy());
			}
		}
		// Table copies start with current at 0, so resolveForms must set a form before the chars
		// are read back below.
		resolveForms(0, list);
		char[] result = new char[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = (char) ((ShapedChar) list.get(i)).current;
		}
		return new String(result);
	}

	/**
	 * Chooses the presentation form of each letter from its neighbours,
	 * dropping zero-width non-joiners and merging lam-alef and the lam-lam-heh ligature.
	 */
	private static void resolveForms(int index, List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// The first element has no predecessor, so a shapeable first letter starts isolated; the
		// next letter may later advance it.
		if (index == 0) {
			if (zeroWidthNonJoiner.contains(((ShapedChar) list.get(index)).codePoint)) {
				// Removing shifts the next element into index 0, so the recursion repeats at the
				// same index.
				list.remove(index);
				resolveForms(index, list);
			} else {
				if (((ShapedChar) list.get(index)).shapeable) {
					((ShapedChar) list.get(index)).current = ((ShapedChar) list.get(index)).isolatedForm;
				}
				resolveForms(index + 1, list);
			}
		} else if (index < list.size()) {
			ShapedChar prev = (ShapedChar) list.get(index - 1);
			for (int i = index - 1; i >= 0 && harakat.contains(prev.codePoint); prev = (ShapedChar) list.get(i), i--) {
            }
			ShapedChar cur = (ShapedChar) list.get(index);
			for (int i = index; i < list.size() && harakat.contains(cur.codePoint); cur = (ShapedChar) list.get(i), i++) {
            }
			ShapedChar next;
			if (index + 1 < list.size()) {
				next = (ShapedChar) list.get(index + 1);
			} else {
				next = null;
			}
			for (int i = index + 1; next != null && i < list.size() && harakat.contains(next.codePoint); next = (ShapedChar) list.get(i), i++) {
            }
			if (zeroWidthNonJoiner.contains(cur.codePoint)) {
				list.remove(index);
				resolveForms(index, list);
			} else if (cur.isAlefVariant() && prev.isLam()) {
				list.set(index - 1, prev.toLamAlefLigature(cur.codePoint));
				list.remove(cur);
				resolveForms(index, list);
			} else if (next != null && prev.isLam() && prev.isStartForm() && cur.isLam() && next.isHeh()) {
				list.set(index - 1, new ShapedChar(0xFDF2));
				list.remove(next);
				list.remove(cur);
				resolveForms(index, list);
			} else {
				// Unshapeable chars keep their code point and leave prev's form as it is.
				if (!cur.shapeable) {
					resolveForms(index + 1, list);
				} else {
					// After an unshapeable char the letter opens a new joined run.
					if (!prev.shapeable) {
						cur.current = cur.isolatedForm;
					} else {
						// prev joins forward, so isolated becomes initial and final becomes
						// medial. cur then takes its final form unless prev joins only backward.
						// Example: two join-type-4 letters become initial plus final, and a third
						// makes the middle one medial. For 0x0627, initial equals isolated, so
						// advancing it changes nothing visible.
						prev.advanceForm();
						cur.current = prev.isRightJoiningOnly() ? cur.isolatedForm : cur.finalForm;
					}
					resolveForms(index + 1, list);
				}
			}
		}
	}

}
