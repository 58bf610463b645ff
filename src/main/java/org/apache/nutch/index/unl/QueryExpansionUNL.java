package org.apache.nutch.index.unl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.nutch.enconversion.unl.ta.Rules;

/**
 * Expands a query concept with the relations the knowledge base holds for it. The knowledge base
 * has a line for each relation, "rel(uw1, uw2)", a tab and its frequency, e.g.
 * "plc(temple(icl>place), chennai(iof>city))	4"; lines starting with ";;" are comments. A
 * concept is known by its code, the hash code of its universal word.
 */
public class QueryExpansionUNL {

	public static final String KNOWLEDGE_BASE = "./resource/unl/knowledgebase.txt";

	/** The relations of the knowledge base by the code of each of their two concepts. */
	private static Hashtable<MyInteger, ArrayList<CRC>> index;

	/**
	 * The code of the word's concept: the hash code of the universal word its dictionary entry
	 * (of the word, else of its root) gives; 0 when the word is not in the dictionary.
	 */
	public int EnconvertUNL(String word) {
		String entry = Rules.lookup(word.trim());
		if (entry == null) {
			return 0;
		}
		String[] info = entry.split(";");
		return (info[1] + "(" + info[2] + ")").hashCode();
	}

	/**
	 * The knowledge base's relations in which the concept of the code is either concept, in file
	 * order, each a new CRC; none gives an empty list.
	 */
	public ArrayList processUNLMW(MyInteger code) {
		load();
		ArrayList expansion = new ArrayList();
		ArrayList<CRC> found = index.get(code);
		if (found != null) {
			for (CRC known : found) {
				CRC c = new CRC();
				c.c1 = known.c1;
				c.tam1 = known.tam1;
				c.pos1 = known.pos1;
				c.rel = known.rel;
				c.c2 = known.c2;
				c.tam2 = known.tam2;
				c.pos2 = known.pos2;
				c.freq = known.freq;
				expansion.add(c);
			}
		}
		return expansion;
	}

	private static synchronized void load() {
		if (index != null) {
			return;
		}
		Hashtable<MyInteger, ArrayList<CRC>> relations = new Hashtable<MyInteger, ArrayList<CRC>>();
		try {
			for (String line : Rules.lines(KNOWLEDGE_BASE)) {
				String[] fields = line.split("\t");
				CRC c = CRC.parse(fields[0]);
				if (c == null) {
					continue;
				}
				c.freq = fields.length > 1 ? Integer.parseInt(fields[1].trim()) : 1;
				// The Tamil word and part of speech of a concept come from its dictionary entry; a
				// concept missing there keeps its headword.
				String[] info1 = info(c.c1);
				c.tam1 = info1[0];
				c.pos1 = info1[3];
				String[] info2 = info(c.c2);
				c.tam2 = info2[0];
				c.pos2 = info2[3];
				add(relations, new MyInteger(c.c1.hashCode()), c);
				if (!c.c2.equals(c.c1)) {
					add(relations, new MyInteger(c.c2.hashCode()), c);
				}
			}
		} catch (IOException e) {
			Logger.getLogger(QueryExpansionUNL.class.getName()).log(Level.SEVERE, null, e);
		}
		index = relations;
	}

	private static String[] info(String uw) {
		String entry = Rules.lookupConcept(uw);
		if (entry != null) {
			return entry.split(";");
		}
		String headword = uw.indexOf('(') < 0 ? uw : uw.substring(0, uw.indexOf('('));
		return new String[] { headword, headword, "", "" };
	}

	private static void add(Hashtable<MyInteger, ArrayList<CRC>> relations, MyInteger code, CRC c) {
		ArrayList<CRC> list = relations.get(code);
		if (list == null) {
			list = new ArrayList<CRC>();
			relations.put(code, list);
		}
		list.add(c);
	}
}
