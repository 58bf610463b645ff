package org.apache.nutch.search.unl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.nutch.enconversion.unl.ta.ConceptToNode;
import org.apache.nutch.enconversion.unl.ta.FinalLLImpl;
import org.apache.nutch.enconversion.unl.ta.Rules;
import org.apache.nutch.index.unl.CRC;

/**
 * Searches the UNL graphs of the documents with the query graphs of the latest translation
 * (QueryTranslation.multilist_UNLQuery). The documents' graphs are in DOCUMENTS, one block a
 * document: "[D:record]", its sentences "[S:n]" ... "[/S]", each with its UNL relations between
 * "{unl}" and "{/unl}", one "rel(uw1, uw2)" a line; "[/D]" closes it. URL_MAP (a serialized
 * Hashtable) gives each document's URL to its record number.
 */
public class search_UNL {

	public static final String DOCUMENTS = "./resource/unl/documents.unl";
	public static final String URL_MAP = "./crawl-unl/URLToRecno.ser";

	/** The graph of one document. */
	private static class UNLDocument {
		String url;
		HashSet<String> concepts = new HashSet<String>();
		/** "c1\trel\tc2" */
		HashSet<String> relations = new HashSet<String>();
		HashMap<String, HashSet<String>> sentenceConcepts = new HashMap<String, HashSet<String>>();
	}

	/** The documents by record number, in number order. */
	private static TreeMap<Integer, UNLDocument> documents;

	/**
	 * Ranks the documents by the query concepts and relations their graphs hold: a concept counts
	 * 2 when the query graphs tag it QW (a query word), else 1; a relation counts 3 when the
	 * document has it with the same label, else 1 when the document has both its concepts in one
	 * sentence. Returns a row {URL, score, matched concepts, matched relations} for each document
	 * scoring above 0, best first, equal scores by record number; null when no query has been
	 * translated. Fills the search tables of DebugTool when their flags are on.
	 */
	public ArrayList crc_UNLSearch(String query) {
		long start = System.currentTimeMillis();
		FinalLLImpl[] graphs = QueryTranslation.multilist_UNLQuery();
		if (graphs == null) {
			return null;
		}
		load();
		LinkedHashMap<String, Integer> concepts = new LinkedHashMap<String, Integer>();
		LinkedHashSet<String> relations = new LinkedHashSet<String>();
		for (FinalLLImpl graph : graphs) {
			if (graph == null) {
				continue;
			}
			for (FinalLLImpl.ConceptNode node : graph.concepts) {
				int weight = "QW".equals(node.tag) ? 2 : 1;
				Integer known = concepts.get(node.concept);
				concepts.put(node.concept, known == null ? weight : Math.max(known, weight));
			}
			for (ConceptToNode cn : graph.ctRelations) {
				if (cn.from != null && cn.to != null) {
					relations.add(cn.from.concept + "\t" + cn.relation + "\t" + cn.to.concept);
				}
			}
		}
		ArrayList rows = new ArrayList();
		for (UNLDocument doc : documents.values()) {
			int score = 0, matchedConcepts = 0, matchedRelations = 0;
			for (Map.Entry<String, Integer> concept : concepts.entrySet()) {
				if (doc.concepts.contains(concept.getKey())) {
					score += concept.getValue();
					matchedConcepts++;
				}
			}
			for (String relation : relations) {
				String[] crc = relation.split("\t");
				if (doc.relations.contains(relation)) {
					score += 3;
					matchedRelations++;
				} else {
					for (HashSet<String> sentence : doc.sentenceConcepts.values()) {
						if (sentence.contains(crc[0]) && sentence.contains(crc[2])) {
							score += 1;
							matchedRelations++;
							break;
						}
					}
				}
			}
			if (score > 0) {
				rows.add(new Object[] { doc.url, Integer.valueOf(score),
						Integer.valueOf(matchedConcepts), Integer.valueOf(matchedRelations) });
			}
		}
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				return ((Integer) ((Object[]) b)[1]).intValue() - ((Integer) ((Object[]) a)[1]).intValue();
			}
		});

		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			System.out.println("UNL rank " + (i + 1) + ": " + r[0] + " score=" + r[1]);
		}

		if (DebugTool.debugSearch) {
			StringBuffer out = new StringBuffer();
			for (Object row : rows) {
				Object[] r = (Object[]) row;
				out.append(r[0]).append("\t").append(r[1]).append("\t").append(r[2]).append("\t").append(r[3]).append("\n");
			}
			DebugTool.innerOutput.put("searchOutput", out.toString());
			DebugTool.innerModuleTime.put("searchTime", (System.currentTimeMillis() - start) / 1000.0);
			DebugTool.innerModuleCnt.put("searchCnt", String.valueOf(rows.size()));
		}
		if (DebugTool.debugSearchRank) {
			for (int i = 0; i < rows.size(); i++) {
				Object[] r = (Object[]) rows.get(i);
				DebugTool.innerModuleRank.put(r[0].toString(), (i + 1) + ":" + r[1]);
			}
		}
		return rows;
	}

	private static synchronized void load() {
		if (documents != null) {
			return;
		}
		TreeMap<Integer, UNLDocument> loaded = new TreeMap<Integer, UNLDocument>();
		try {
			Hashtable<String, String> urls = new Hashtable<String, String>();
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(URL_MAP));
			Hashtable map = (Hashtable) in.readObject();
			in.close();
			for (Object url : map.keySet()) {
				urls.put(map.get(url).toString().trim(), url.toString());
			}
			UNLDocument doc = null;
			String sentence = "";
			boolean unl = false;
			for (String line : Rules.lines(DOCUMENTS)) {
				line = line.trim();
				if (line.startsWith("[D:")) {
					String record = line.substring(3, line.indexOf(']')).split(",")[0].trim();
					doc = new UNLDocument();
					doc.url = urls.get(record);
					// A document with no URL in the map cannot be shown and is left out.
					if (doc.url != null) {
						loaded.put(Integer.valueOf(record), doc);
					}
				} else if (line.startsWith("[S:")) {
					sentence = line.substring(3, line.indexOf(']'));
				} else if (line.equals("{unl}")) {
					unl = true;
				} else if (line.equals("{/unl}")) {
					unl = false;
				} else if (unl && doc != null) {
					CRC crc = CRC.parse(line);
					if (crc == null) {
						continue;
					}
					doc.concepts.add(crc.c1);
					doc.concepts.add(crc.c2);
					doc.relations.add(crc.c1 + "\t" + crc.rel + "\t" + crc.c2);
					HashSet<String> inSentence = doc.sentenceConcepts.get(sentence);
					if (inSentence == null) {
						inSentence = new HashSet<String>();
						doc.sentenceConcepts.put(sentence, inSentence);
					}
					inSentence.add(crc.c1);
					inSentence.add(crc.c2);
				}
			}
		} catch (IOException e) {
			Logger.getLogger(search_UNL.class.getName()).log(Level.SEVERE, null, e);
		} catch (ClassNotFoundException e) {
			Logger.getLogger(search_UNL.class.getName()).log(Level.SEVERE, null, e);
		}
		documents = loaded;
	}
}
