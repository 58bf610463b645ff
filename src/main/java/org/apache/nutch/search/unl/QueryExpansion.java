/*
 * Expands a query into three parts joined by '#': the query with symbols stripped, the multi words
 * found in it, and the analyser root of each word. Single words go through Analyser token by
 * token; multi words come from matching every contiguous word sequence against a list loaded once
 * from a file. When DebugTool.debugQueryExp is on, it resets the per-query debug tables and fills
 * them with outputs, timings in seconds and call counts picked by the other expansion flags.
 */
package org.apache.nutch.search.unl;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.nutch.analysis.unl.ta.Analyser;

public class QueryExpansion {

	/**
	 * Static and shared by all instances; isMultiWordsLoaded stops the file being read again.
	 */
	public static TreeSet<String> multiWords = new TreeSet<String>();// multi words read from multiwords.txt
	public static boolean isMultiWordsLoaded = false;
	String path = "./resource/unl/Query/";

	/**
	 * In seconds; analyserTime is summed over calls, while the other two are overwritten by each
	 * processAll.
	 */
	public double analyserTime;
	public double singlewordTime;
	public double multiwordTime;

	/**
	 * These grow across calls on one instance and are reset only by initdebug.
	 */
	public int analyserCnt;
	public int singlewordCnt;
	public int multiwordCnt;

	public String AnalyzerOP;

	/**
	 * Installs new inner tables in DebugTool, so tables already filed under an earlier query are
	 * not overwritten.
	 */
	public void initdebug() {
		DebugTool.innerOutput = new Hashtable<String, String>();
		DebugTool.innerModuleTime = new Hashtable<String, Double>();
		DebugTool.innerModuleCnt = new Hashtable<String, String>();
		DebugTool.innerModuleRank = new Hashtable<String, String>();

		analyserTime = 0;
		singlewordTime = 0;
		multiwordTime = 0;

		analyserCnt = 0;
		singlewordCnt = 0;
		multiwordCnt = 0;

		AnalyzerOP = "";
	}

	private boolean multiwordCheck(String str) {
		populateMultiWords();
		if (multiWords.contains(str))
			return true;
		else
			return false;
	}

	/**
	 * Each line keeps the text before its first '/'; a line without '/' makes substring throw
	 * StringIndexOutOfBoundsException, which the IOException handler does not catch.
	 */
	private void populateMultiWords() {
		if (isMultiWordsLoaded)
			return;
		String string = null;
		// getBufferedReader returns null when the file is missing; there are no multi words then.
		BufferedReader bufferedReader = getBufferedReader("./resource/unl/multiwords.txt");
		if (bufferedReader == null) {
			isMultiWordsLoaded = true;
			return;
		}
		try {
			while ((string = bufferedReader.readLine()) != null) {
				multiWords.add(string.substring(0, string.indexOf("/")));
			}
		} catch (IOException ex) {
			Logger.getLogger(QueryExpansion.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		closeBufferedReader(bufferedReader);
		isMultiWordsLoaded = true;
	}

	private BufferedReader getBufferedReader(String fileName) {
		try {
			return new BufferedReader(new FileReader(fileName));
		} catch (FileNotFoundException ex) {
			Logger.getLogger(QueryExpansion.class.getName()).log(Level.SEVERE,
					null, ex);
		}
		return null;
	}

	private void closeBufferedReader(BufferedReader bufferedReader) {
		try {
			bufferedReader.close();
		} catch (IOException ex) {
			Logger.getLogger(QueryExpansion.class.getName()).log(Level.SEVERE,
					null, ex);
		}
	}

	private String getMultiWord(String inputString) {

		multiwordCnt++;
		System.out.println("Multiword Cnt" + multiwordCnt);
		String Multiword = "";

		// Example: "a b c" is tested as "a b c", then "a b" and "b c", then "a", "b" and "c"; if
		// "a b" and "c" match, the result is "<a b% c%>".
		String[] splitstring = inputString.split(" ");
		int lengthofinput = splitstring.length;

		// check every contiguous word sequence, longest first, against the multi word list
		for (int sequencelength = lengthofinput; sequencelength > 0; sequencelength--) {

			for (int startindex = 0; startindex + sequencelength <= lengthofinput; startindex++) {

				String temp = "";
				for (int index = startindex; index <= (startindex
						+ sequencelength - 1); index++) {

					temp = temp + " " + splitstring[index];

				}
				// temp starts with a space, trimmed for the lookup but kept in the output, so
				// matches come out separated by spaces.
				if (multiwordCheck(temp.trim()))
					Multiword = Multiword + temp + "%";
			}
		}
		return "<" + Multiword.trim() + ">";

	}

	public String getAnalyserOut(String query) {
		long stim = System.currentTimeMillis();
		analyserCnt++;
		String getRoot = "";
		// A root is taken only when the output has neither marker: the second line's text before
		// its first '<', trimmed; otherwise the token itself is returned. The output then needs a
		// second line containing '<', or indexing and substring throw.
		String getAnalyzerOP = Analyser.analyseF(query, true);
		AnalyzerOP = AnalyzerOP + getAnalyzerOP + "\n";

		if (!getAnalyzerOP.contains("<unknown>")
				&& !getAnalyzerOP.contains("count=4")) {

			String[] splitAnalyzerOP = getAnalyzerOP.split("\n");
			getRoot = splitAnalyzerOP[1].substring(0,
					splitAnalyzerOP[1].indexOf("<")).trim();

		} else
			getRoot = query;

		long etim = System.currentTimeMillis();
		long totTim = etim - stim;
		// Milliseconds to seconds: 250 ms adds 0.25.
		double insec = (double) totTim / 1000;
		 analyserTime = analyserTime + insec;
		return getRoot;
	}

	/**
	 * Repeated spaces yield empty tokens, which are skipped; each root is followed by a comma, so
	 * "x y" with roots r and s gives "[r,s,]".
	 */
	public String getSingleConcept(String query) {
		singlewordCnt++;
		String singleCon = "";
		String[] getQryToken = query.split(" ");

		for (String getToken : getQryToken) {

			if (getToken.length() != 0) {
				singleCon = singleCon + getAnalyserOut(getToken.trim()) + ",";

			}
		}

		return "[" + singleCon + "]";
	}

	/**
	 * Removes every occurrence of each listed character, so "a-b?" becomes "ab"; spaces are kept.
	 */
	public String removeSymbol(String input) {
		String symbols[] = { "!", "@", "#", "$", "%", "^", "&", "_", "{", "}",
				"=", "[", "]", "|", "/", "\\", "\"", ">", "<", ";", ":", "'",
				",", ".", "~", "`", "?", "+", "-", "*", "(", ")" };
		for (int i = 0; i < symbols.length; i++) {
			if (input.contains(symbols[i])) {
				input = input.replace(symbols[i], "");
			}
		}
		return input;
	}

	public String processAll(String query) {
		if (DebugTool.debugQueryExp) {
			initdebug();
		}
		long totTim = 0;
		long stim = 0;
		long etim = 0;
		// Symbols are stripped first, so both expansions see the cleaned words and the first
		// returned part is the cleaned query.
		query = removeSymbol(query);

		stim = System.currentTimeMillis();
		String getSingleCon = getSingleConcept(query);
		etim = System.currentTimeMillis();
		totTim = etim - stim;
		singlewordTime = (double) totTim / 1000;

		stim = System.currentTimeMillis();
		String getMultiwordCon = getMultiWord(query);
		etim = System.currentTimeMillis();
		totTim = etim - stim;
		multiwordTime = (double) totTim / 1000;
		if (DebugTool.debugQueryExp) {
			// The analyser's raw output and its summed time go under this entry and a separate
			// key.
			if (DebugTool.qexp_SinglewordWithAnalyzer) {
				DebugTool.innerOutput.put("singlewordwithanalyzer",
						getSingleCon + "\n <b>Analyser Output:</b>\n"
								+ AnalyzerOP);
				DebugTool.innerModuleTime.put("singlewordwithanalyzer", Math.abs(singlewordTime));
				DebugTool.innerModuleTime.put("singlewordwithanalyzer1",Math.abs(analyserTime));

				DebugTool.innerModuleCnt
						.put("singlewordwithanalyzer", singlewordCnt
								+ " \nAnalyser Count:" + analyserCnt);

			}

			if (DebugTool.qexp_Multiword) {
				DebugTool.innerOutput.put("multiword", getMultiwordCon);
				DebugTool.innerModuleTime.put("multiword", Math.abs(multiwordTime));
				DebugTool.innerModuleCnt.put("multiword", String.valueOf(multiwordCnt));

			}

			if (DebugTool.qexp_SinglewordWithoutAnalyzer) {
				DebugTool.innerOutput
						.put("singlewordwithoutanalyzer", getSingleCon);
				DebugTool.innerModuleTime.put("singlewordwithoutanalyzer",
						Math.abs(singlewordTime));
				DebugTool.innerModuleCnt.put("singlewordwithoutanalyzer",
						singlewordCnt + "");
			}
		}

		// Example: cleaned "x y" with no multi words and roots r and s gives "x y#<>#[r,s,]".
		return query + "#" + getMultiwordCon + "#" + getSingleCon;
	}

	/**
	 * Runs processAll on two sample queries with all expansion debug flags on and prints each
	 * expansion.
	 */
	public static void main(String[] args) {
		QueryExpansion QE = new QueryExpansion();
		DebugTool dt = new DebugTool();
		dt.debugQueryExpansionOutput(true, true, true, true);
		String x = QE.processAll("\u0b9a\u0bc6\u0b9f\u0bcd\u0b9f\u0bbf\u0ba8\u0bbe\u0b9f\u0bc1 \u0b89\u0ba3\u0bb5\u0bc1\u0bb5\u0b95\u0bc8\u0b95\u0bb3\u0bcd");
		System.out.println("QE :"+x);
		QE = new QueryExpansion();
		x=QE.processAll("\u0bb5\u0bc8\u0b95\u0bc8 \u0b86\u0bb1\u0bc1 \u0b89\u0bb0\u0bc1\u0bb5\u0bbe\u0b95\u0bc1\u0bae\u0bbf\u0b9f\u0bae\u0bcd \u0bb5\u0bbf\u0bb8\u0bcd\u0bb5\u0ba8\u0bbe\u0ba4\u0bb0\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0baf-\u0bcd\u0baf\u0bb0\u0bcd \u0bae/\u0bb2\u0bc8 \u0bae\u0bc1\u0bb0\u0bc1\u0b95\u0bae\u0bcd");
		System.out.println("QE :"+x);

}
		
}
