package org.apache.nutch.index.unl;

/**
 * Concept, relation, concept: one relation rel(c1, c2) of UNL, from c1 to c2, with the Tamil
 * words and parts of speech of the two concepts and the relation's frequency in the knowledge
 * base.
 */
public class CRC {

	public String c1 = "", tam1 = "", pos1 = "";
	public String rel = "";
	public String c2 = "", tam2 = "", pos2 = "";
	public int freq;

	/**
	 * Reads a UNL relation "rel(uw1, uw2)". Node ids and attributes after a universal word
	 * (":01", ".@entry.@pl") are dropped, so the concepts are "headword(constraint)". Returns
	 * null for a line that is no relation.
	 */
	public static CRC parse(String line) {
		line = line.trim();
		int open = line.indexOf('(');
		int close = line.lastIndexOf(')');
		if (open <= 0 || close < open) {
			return null;
		}
		String inner = line.substring(open + 1, close);
		int depth = 0;
		for (int i = 0; i < inner.length(); i++) {
			char ch = inner.charAt(i);
			if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				depth--;
			} else if (ch == ',' && depth == 0) {
				CRC crc = new CRC();
				crc.rel = line.substring(0, open).trim();
				crc.c1 = concept(inner.substring(0, i));
				crc.c2 = concept(inner.substring(i + 1));
				return crc;
			}
		}
		return null;
	}

	private static String concept(String uw) {
		return uw.trim().replaceAll("(\\.@[\\w-]+)+$", "").replaceAll(":\\w+$", "").trim();
	}
}
