package org.apache.nutch.summary.generation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.hadoop.conf.Configuration;
import org.apache.nutch.util.NutchConfiguration;

public class SummaryGeneration {

	private Configuration conf=null;
	final double MAX_SUMM_LEN = 200;
	public HashMap<String,String> sentWithWeight;
	public String language="";
	public SentenceExtraction se;
	/**
	 * Creates a generator with a fresh Nutch configuration.
	 */
	public SummaryGeneration(){
		conf = NutchConfiguration.create();
	}
	/**
	 * Creates a generator for the query language set in the configuration.
	 * @param conf
	 */
	public SummaryGeneration(Configuration conf){
		this.conf = conf;
		// Only this constructor sets language and se, and modifySummary needs both.
		language = conf.getObject("querylang").toString().trim();
		se = new SentenceExtraction(language);
	}
	/**
	 * This method deliminates query or meta string into array list and drops stop words
	 * @param qryOrMetaKeyWord
	 * @param sep
	 * @param language
	 */
	public ArrayList<String> extraxtQueryOrMetaBySeperator(String qryOrMetaKeyWord,
			String sep,String language) {
		ArrayList<String> qryOrMeta = new ArrayList<String>();
		try{
			if (!qryOrMetaKeyWord.equals("")) {
				String temp ="";
				// sep is a regular expression. Tokens of one character are dropped, checked before
				// trimming.
				String[] arr = qryOrMetaKeyWord.split(sep);
				
				for (String s : arr) 
					if (s != null && !s.equals("")&& s.length()>1) {
							qryOrMeta.add(s.trim());
				}
				/* Index searching for stop words of the desired language  */
				 FileReader fr=new FileReader(new
				 File(conf.get("resources.snippetgeneration.dir")+"/stopwrds/"+language+"_stop_words.txt" ));
				 BufferedReader br=new BufferedReader(fr);
				 while((temp=br.readLine())!=null){
				 // remove(Object) drops only the first match and compares case-sensitively, so
				 // repeated words survive.
				 if(qryOrMeta.contains(temp)) qryOrMeta.remove(temp); }
				   
				 br.close();
				 fr.close();

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return qryOrMeta;
	}
    /**
     * Splits the title into words and drops stop words
     * @param title
     * @param language
     */
	public ArrayList<String> extractTitle(String title,String language ) {
		
		ArrayList<String> titles = new ArrayList<String>();
		try{
			if (title != null && !title.equals("")) {
				
				String[] arr = title.split(" ");
				for (String s : arr) {
					if (s != null && !s.equals("") && s.length() > 1) {
							titles.add(s);
					}
				}
				/* Index searching for stop words of the desired language  */
				FileReader fr = new
				FileReader(new File(conf.get("resources.snippetgeneration.dir")+"/stopwrds/"+language + "_stop_words.txt"));
				BufferedReader br = new BufferedReader(fr); 
				String temp="";
				while((temp=br.readLine())!=null){
					if(titles.contains(temp)){
						titles.remove(temp);
					}
				}
				fr.close();
				br.close();			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return titles;
	}

	/**
	 * Keys are n-gram lengths from 1 to arr.length. Each gram is a run of consecutive words joined
	 * by single spaces.
	 */
	public HashMap<Integer, ArrayList<String>> nGramString(String[] arr) {

		HashMap<Integer, ArrayList<String>> nGrams = new HashMap<Integer, ArrayList<String>>();

		try {

			for (int i = 0; i < arr.length; i++) {
				for (int j = i; j < arr.length; j++) {

					String temp = "";
					int len = 0;
					for (int k = i; k < (j + 1) && k < arr.length; k++) {
						temp = temp + arr[k] + " ";
						len++;
					}
					temp = temp.trim();
					if (len > 0) {
						if (nGrams.get(new Integer("" + len)) != null) {
							ArrayList<String> al = nGrams.get(new Integer("" + len));
							al.add(temp);
							nGrams.remove(new Integer("" + len));
							nGrams.put(new Integer("" + len), al);
						} else {
							ArrayList<String> al = new ArrayList<String>();
							al.add(temp);
							nGrams.put(new Integer("" + len), al);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nGrams;
	}

	/**
	 * This method calculates weight of a perticular sentance by position of query words as well as distance of a sentance
	 * @param sents
	 * @param qu
	 * @param qry
	 * @param title
	 * @param meta
	 */
	public void sentanceWeight(ArrayList<String> sents,
			String qu,
			ArrayList<String> qry,
			ArrayList<String> title,
			ArrayList<String> meta) {

		
			try {
				sentWithWeight = new HashMap<String, String>();
				ArrayList<String> normalText = new ArrayList<String>();
				String q_arr[] = new String[qry.size()];
				// For normalised data constitution for final output formation
				for (int i = 0; i < sents.size(); i++) {
					normalText.add(sents.get(i));
				}				
				// sents, qry, title and meta are lowercased in place, so callers see the change.
				// qry is then rebound to a copy.
				for (int i = 0; i < sents.size(); i++) {
					String s = sents.get(i).toLowerCase().trim();
					sents.set(i, s);
				}
				for (int i = 0; i < qry.size(); i++) {
					String s = qry.get(i).toLowerCase().trim();
					qry.set(i, s);
					q_arr[i] = s;
				}
				qry = new ArrayList<String>();
				for (String s : q_arr) {
					qry.add(s);
				}
				for (int i = 0; i < title.size(); i++) {
					String s = title.get(i).toLowerCase().trim();
					title.set(i, s);
				}
				for (int i = 0; i < meta.size(); i++) {
					String s = meta.get(i).toLowerCase().trim();
					meta.set(i, s);
				}
				int m = 0;
				/*
				 * For computation procedure for each sentence based on query
				 * word positions and sentence length. Words near the beginning
				 * of a sentence are given more emphasize
				 */
				for (String sent : sents) {
					
					double sent_weight = 0.0;
					/*
					 * Calculates position of a query word in a sentence and
					 * then computes weight of that sentence
					 */
					for (int i = 0; i < qry.size(); i++) {
						double q_search_point = 0.0;
						int find = -1;
						if (!qry.get(i).equals("")) {
							// Only occurrences preceded by a space count, so a word at index 0 of
							// the trimmed sentence is not scored.
							while ((find = sent.indexOf(" " + qry.get(i).trim(),
									find + 1)) >= 0) {
							
								// Each occurrence scores 1 - (index+1)/length + (qry.size() - i).
								// For example, index 9 in a 100-character sentence for the first
								// of 3 words gives 1 - 0.1 + 3 = 3.9, then 3.9*50 + 100 = 295.
								q_search_point += 1 - (double) (find + 1)
										/ (double) sent.length()
										+ (qry.size() - i);
							}
						}

						if (q_search_point > 0) {
							
							sent_weight += q_search_point * 50 + 100;
						}
					}
					// For calculating n grame character match weightage whose
					// weights will be higher than other words
					String[] q_arrs = qu.split(" ");
					// The word count of the raw query decides the scheme. Up to 7 words earn
					// n-gram bonuses; longer queries repeat the word pass with a base of 300.
					if (q_arrs.length <= 7) {
						HashMap<Integer, ArrayList<String>> q_map = new HashMap<Integer, ArrayList<String>>();
						String[] arr_q = new String[qry.size()];
						for (int i = 0; i < qry.size(); i++) {
							arr_q[i] = qry.get(i).trim();
						}
						q_map = nGramString(arr_q);
						if (q_map.size() > 1) {
							for (int i = q_map.size(); i > 1; i--) {
								ArrayList<String> gram = q_map.get(new Integer(i));
								for (int j = 0; j < gram.size(); j++) {
									if (sent.contains(gram.get(j))) {
										sent_weight += (i - j) * 1300;
									}
								}
							}
						}
						// With a single query word, every sentence word starting with it adds
						// 1300, so prefixes and longer forms count.
						if (q_map.size() == 1) {
							String[] arr_s = sent.split(" ");
							String gram = q_map.get(new Integer(1)).get(0).toString().trim();
							if (arr_s != null && arr_s.length > 0 && gram != null) {
								for (String s : arr_s) {
									if (s.startsWith(gram)) {
										sent_weight += 1300;
									}
								}

							}
						}
					} else {
						for (int i = 0; i < qry.size(); i++) {
							double q_search_point = 0.0;
							int find = -1;
							if (!qry.get(i).equals("")) {
								while ((find = sent.indexOf(" "
										+ qry.get(i).trim(), find + 1)) >= 0) {
									q_search_point += 1 - (double) (find + 1)
											/ (double) sent.length()
											+ (qry.size() - i);
								}
							}
							if (q_search_point > 0) {
								sent_weight += q_search_point * 50 + 300;
							}
						}
					}
					// for computing title words if found in the sentence. 
					for (int i = 0; i < title.size(); i++) {
						double t_search_point = 0.0;
						int find = -1;
						if (!title.get(i).equals("")) {
							// Title and meta words need no leading space, so matches inside longer
							// words also count.
							while ((find = sent.indexOf(title.get(i), find + 1)) >= 0) {
								t_search_point += 1 - (double) (find + 1)
										/ (double) sent.length()
										+ (title.size() - i + 1);
							}
						}
						sent_weight += t_search_point * 2;
					}
					//for computing meta key word more if words found
					for (int i = 0; i < meta.size(); i++) {
						double m_search_point = 0.0;
						int find = -1;
						if (!meta.get(i).equals("")) {
							while ((find = sent.indexOf(meta.get(i), find + 1)) >= 0) {
								m_search_point += 1 - (double) (find + 1)
										/ (double) sent.length()
										+ (meta.size() - i + 1);
							}
						}
						sent_weight += m_search_point;
					}
					
					String originalSent = "";
					if (normalText.get(m) != null) {
						originalSent = "" + normalText.get(m);
					}
					// Weights are keyed by the original sentence text, so identical sentences
					// share one entry and the later weight wins. set(m, originalSent) restores the original
					// text so modifySummary can look weights up by it.
					sentWithWeight.put(originalSent, "" + sent_weight);
					sents.set(m, originalSent);

					m++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		
	}
    /**
     * Keeps only the first offset words of the term
     * @param term
     * @param offset
     */
	public String cutStringByOffset(String term, int offset) {		

		try {
			String[] arr = term.split(" ");
			term = "";
			// An offset beyond the word count is clamped. Zero or a negative offset yields "".
			if (arr.length < offset) {
				offset = arr.length;
			}
			for (int i = 0; i < offset; i++) {
				term = term + arr[i] + " ";
			}
			term = term.trim();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return term;
	}
/**
 * Highlights query word.
 * @param terms
 * @param qry_wrds
 * @param language
 */
	public String highLight(String terms, ArrayList<String> qry_wrds,
			String language) {

		try {
			String[] snp = terms.split(" ");
			terms = "";

			for (String s : snp) {

				for (String s2 : qry_wrds) {
						if (language.equals("en")) {
							if (s.toLowerCase().startsWith(s2.toLowerCase())) {
								s = "<b>" + s + "</b>";
							}
						} else {
							if (s.startsWith(s2)) {
								s = "<b>" + s + "</b>";
							}
						}
					}
				terms = terms + s + " ";
			}
			terms = terms.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return terms;
	}
    /**
     * Builds the summary for the given text and query words.
     * @param text
     * @param query_words
     * @param title
     */
	public String generateSummary(String text, String query_words,
			String title) {

		return modifySummary(text, query_words, title);

	}

		public String modifySummary(String text,String qu, String titles) {
		String summary = "";
		String err = "";
		try {
			ArrayList<String[]> units = new ArrayList<String[]>();
			String title;
			try {
				// Fields sit between " t "/" /t ", " k "/" /k ", " d "/" /d " and " c "/" /c ". A
				// missing end marker makes substring throw, and the field becomes empty.
				title = text.substring(text.indexOf(" t " ) + 3 ,text.indexOf(" /t "));
			}catch(Exception ex) {
				System.out.println( "\n\n Error In Title \n\n" );
	       		System.out.println( "Text is :" + text );
				title = "";
			}
			
			String metakeywords;
			try {
				metakeywords = text.substring(text.indexOf(" k " ) +3,text.indexOf(" /k "));
			}catch(Exception ex) {
				System.out.println( "\n\n Error In MetaKeyWords \n\n" );
	       		System.out.println( "Text is :" + text );
				metakeywords = "";
			}
			
			
			String metades;
			try {
				metades = text.substring(text.indexOf(" d " ) + 3,text.indexOf(" /d "));
			}catch(Exception ex) {
				System.out.println( "\n\n Error In MetaDes \n\n" );
	       		System.out.println( "Text is :" + text );
				metades = "";			
			}
			
			String texts;
			try {
				texts = 	text.substring(text.indexOf(" c " ) + 3,text.indexOf(" /c "));
			}catch(Exception ex) {
				System.out.println( "\n\n Error In Content \n\n" );
	       		System.out.println( "Text is :" + text );
				texts = "";
			}
			
			if (!texts.equals("")) {
				// Every single character in the class, "*" included, becomes one space. Runs are
				// not collapsed.
				texts = texts.replaceAll("[  *]", " ");
			}
			ArrayList<String> sents = new ArrayList<String>();
			ArrayList<String> sents2 = new ArrayList<String>();
			sents2 = se.extractSentence(texts, language, false);
			ArrayList<String> qry_wrds = extraxtQueryOrMetaBySeperator(qu, " ", language);
			ArrayList<String> meta_wrds = extraxtQueryOrMetaBySeperator(metakeywords,",", language);			
			ArrayList<String> title_wrds = extractTitle(title, language);
			// Outside English, a sentence is kept only when characters above 255 outnumber the
			// rest, spaces included. 10 Latin and 30 other characters pass.
			if (!language.equals("en")) {
				for (String s : sents2) {
					char[] meta_arr = s.toCharArray();
					int eng = 0, othr = 0;
					for (char c : meta_arr) {
						int x = c;
						if (x <= 255) {
							eng++;
						} else {
							othr++;
						}
					}
					if (eng < othr) {
						sents.add(s);
					}
				}
			} else {
				for (String s : sents2) {
					sents.add(s);
				}
			}
			sentanceWeight(sents, qu, qry_wrds, title_wrds, meta_wrds);

			/*
			 * Here sentences are joined into 3 sentences and creates a unit.
			 * Otherwise take only top 3 lines that are good
			 */
		
			for (int i = 0; i < sents.size() - 2; i++) {
				String arr[] = new String[6];
				double unit_weigth = 0;
				int sents_word_count = 0;
				for (int k = 0; k < 3; k++) {
					arr[k] = sents.get(i + k);
					sents_word_count += arr[k].split(" ").length;
					unit_weigth += Double.parseDouble(sentWithWeight.get(arr[k]));
				}
				arr[3] = "" + unit_weigth;
				arr[4] = "" + i;// position of the unit/sentence
				arr[5] = "" + sents_word_count;	
				units.add(arr);
			}

			// Units are sorted by weight, highest first.
			for (int i = 0; i < units.size() - 1; i++) {
				for (int j = i + 1; j < units.size(); j++) {
					String[] arr_units_i = units.get(i);
					String[] arr_units_j = units.get(j);
					if (Double.parseDouble(arr_units_i[3]) < Double.parseDouble(arr_units_j[3])) {
						units.set(i, arr_units_j);
						units.set(j, arr_units_i);
					}
				}
			}
			// Counts the top units whose words fit into MAX_SUMM_LEN
			int summary_units_len = 0;
			Double unitWords = 0.0;
			// Top units are taken until their words reach MAX_SUMM_LEN. The unit that crosses the
			// limit is kept, so 120 + 90 words selects two units.
			for (String[] arr : units) {
				unitWords = unitWords + Double.parseDouble(arr[5]);
				summary_units_len++;
				if (unitWords >= MAX_SUMM_LEN)
					break;
			}
			if (summary_units_len > 1) {
				/*
				 * Sort units by offset only
				 */
				for (int i = 0; i < summary_units_len - 1; i++) {
					for (int j = i + 1; j < summary_units_len; j++) {
						String[] arr_units_i = units.get(i);
						String[] arr_units_j = units.get(j);
						if (Double.parseDouble(arr_units_i[4]) > Double.parseDouble(arr_units_j[4])) {
							units.set(i, arr_units_j);
							units.set(j, arr_units_i);
						}
					}
				}

				int lastStart = 0;
				// With more than two units, mx stops one pair short: 4 units give the pairs (0,1)
				// and (1,2) only.
				int mx = summary_units_len - 1;
				if (summary_units_len > 2) {
					mx = mx - 1;
				}

				summary = "<p align='left'>";
				for (int i = 0; i < mx; i++) {
					String[] arr1 = units.get(i);
					String[] arr2 = units.get(i + 1);
					// Starts 1 or 2 apart mean the units overlap, so only the sentences not yet
					// written are appended. A larger gap opens a new paragraph.
					int x = Integer.parseInt(arr2[4]) - Integer.parseInt(arr1[4]);
					// lastStart is the start of the unit just appended as arr2, so that unit is not
					// written again. i != 0 keeps a first unit starting at 0 from being skipped,
					// since lastStart begins at 0.
					if (Integer.parseInt(arr1[4]) == lastStart && i != 0) {
						summary = summary;
					} else {
						summary += escapeHtml(arr1[0]) + " \n" + escapeHtml(arr1[1]) + " \n" + escapeHtml(arr1[2]) + " \n";
					}
					if (x == 2) {
						summary += escapeHtml(arr2[1]) + " \n" + escapeHtml(arr2[2]) + " \n";
					} else if (x == 1) {
						summary += escapeHtml(arr2[2]) + "\n";
					} else {
						summary += "</p><br><p align='left'>" + escapeHtml(arr2[0]) + " \n" + escapeHtml(arr2[1]) + " \n" + escapeHtml(arr2[2]) + " \n"
								+ "</p>";
					}
					lastStart = Integer.parseInt(arr2[4]);
				}
			} else if (units.size() > 0) {
				String[] arr = units.get(0);
				for (int i = 0; i < 3; i++) {
					summary += "<p align='left'>" + escapeHtml(arr[i]) + "</p>";
				}
			} else {
				summary = "<p align='left'>" + escapeHtml(texts) + "</p>";
			}
			// This runs on the finished HTML, after escaping. Matching is by prefix, and
			// case-insensitive only for English.
			summary = highLight(summary, qry_wrds, language);
			
			/*
			 * For presenting title words limited to 20 words
			 */

			title=cutStringByOffset(title,20) +"...";
			// The extra paragraph wrap is added only when there is no meta description.
			if(metades.equals("")){
				summary = "<p align='left'>" + summary+ "</p>";
			}
			return summary;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return summary;
	}

	/**
	 * Null yields "", and the five HTML-special characters are replaced by entities.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
