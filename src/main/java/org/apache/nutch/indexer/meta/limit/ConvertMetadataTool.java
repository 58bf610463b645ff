/*
 * Builds a metadata file keyed by limit URLs from one keyed by start URLs. readStartUrls loads
 * each start URL's metadata and readLimitUrls loads the set of limit URLs, both trimmed and
 * lowercased so they can be compared. convertMetaData then walks each start URL's prefixes from
 * FolderExtractor and writes that start URL's metadata under every prefix found in the limit set.
 * Each limit URL is written at most once, so the start URL visited first in HashMap order wins.
 * Output lines use the same tab layout the reader parses.
 */
package org.apache.nutch.indexer.meta.limit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class ConvertMetadataTool {

	/**
	 * Reads one URL per line, trimmed and lowercased to match the keys from readStartUrls.
	 * Duplicates collapse, a blank line adds the empty string, and the set size is printed to
	 * stdout.
	 */
	public Set readLimitUrls(File limitUrls) throws IOException {
		Set set = new HashSet();
		String line = null;
		BufferedReader bufferedReader = new BufferedReader(new FileReader(
				limitUrls));
		while ((line = bufferedReader.readLine()) != null) {
			set.add(line.trim().toLowerCase());
		}
		bufferedReader.close();
		System.out.println(set.size());
		return set;
	}

	/**
	 * Maps each lowercased start URL to a map of metadata key to value set. A later line with the
	 * same URL replaces the earlier one.
	 */
	public Map readStartUrls(File startUrls) throws IOException {
		Map result = new HashMap();

		String line = null;
		String url = "";
		BufferedReader bufferedReader = new BufferedReader(new FileReader(
				startUrls));
		while ((line = bufferedReader.readLine()) != null) {
			if (line.trim().length() > 0) {
				// Line layout: the URL, then tab-separated tokens. A token ending in ':' opens a
				// key named by that token minus its last character, and later tokens are its
				// values. So "u\ttitle:\tA\tB" gives u -> {title=[A, B]}.
				StringTokenizer tokenizer = new StringTokenizer(line, "\t");
				// The trim check above ensures the line holds a character other than tab or space,
				// so there is always a first token here.
				url = tokenizer.nextToken();
				Map keyValue = new HashMap();
				String metaKey = null;
				while (tokenizer.hasMoreTokens()) {
					String token = tokenizer.nextToken();
					if (token == null || "".equals(token.trim())) {
						continue;
					}
					if (token.endsWith(":")) {
						metaKey = token.substring(0, token.length() - 1);
						// A key that repeats on one line gets a fresh set, dropping the values
						// read for it so far.
						keyValue.put(metaKey, new HashSet());
					} else {
						Set values = (Set) keyValue.get(metaKey);
						values.add(token);
						keyValue.put(metaKey, values);
					}
				}
				result.put(url.trim().toLowerCase(), keyValue);
			}
		}
		bufferedReader.close();
		System.out.println(result.size());
		return result;
	}

	public void convertMetaData(File startUrls, File limitUrls, File output)
			throws IOException {
		Map metadataByUrl = readStartUrls(startUrls);
		Set limitSet = readLimitUrls(limitUrls);
		Set written = new HashSet();
		PrintWriter writer = new PrintWriter(new FileOutputStream(output));
		Set keySet = metadataByUrl.keySet();
		for (Iterator iter = keySet.iterator(); iter.hasNext();) {
			// Keys are already trimmed and lowercased by readStartUrls, so the get in writeToFile
			// still finds them.
			String startUrl = ((String) iter.next()).trim().toLowerCase();
			String[] foldersFromUrls = FolderExtractor
					.getFoldersFromUrl(startUrl);
			boolean found = false;
			for (int i = 0; i < foldersFromUrls.length; i++) {
				String limitUrl = foldersFromUrls[i];
				if (limitSet.contains(limitUrl) && !written.contains(limitUrl)) {
					found = true;
					writeToFile(metadataByUrl, writer, startUrl, limitUrl);
					written.add(limitUrl);
				} else if (limitSet.contains(limitUrl + "/")
						&& !written.contains(limitUrl + "/")) {
					found = true;
					writeToFile(metadataByUrl, writer, startUrl, limitUrl
							+ "/");
					written.add(limitUrl + "/");
				}
			}
			// Also taken when every matching limit URL was already claimed by an earlier start
			// URL.
			if (!found) {
				System.out.println("no metadata: " + startUrl);
			}
		}
		writer.flush();
		writer.close();

	}

	/**
	 * Writes the folder, then "\tkey:" for each key followed by "\tvalue" for each value, then a
	 * line break. Keys with empty sets are still written, and "startUrl#folder" is printed to
	 * stdout when there are no values at all.
	 */
	private void writeToFile(Map metadataByUrl, PrintWriter writer,
			String startUrl, String folderFromUrl) {
		writer.print(folderFromUrl.toLowerCase());
		writer.flush();
		Map metadata = (Map) metadataByUrl.get(startUrl);
		Set metaSet = metadata.keySet();
		boolean found = false;
		for (Iterator iter = metaSet.iterator(); iter.hasNext();) {
			String metaKey = (String) iter.next();
			writer.print("\t" + metaKey + ":");
			writer.flush();
			Set metaValues = (Set) metadata.get(metaKey);
			for (Iterator iterator = metaValues.iterator(); iterator.hasNext();) {
				found = true;
				String metaValue = (String) iterator.next();
				writer.print("\t" + metaValue);
				writer.flush();
			}
		}
		if (!found) {
			System.out.println(startUrl + "#" + folderFromUrl);
		}
		writer.println();
		writer.flush();
	}

	public static void main(String[] args) throws IOException {
		ConvertMetadataTool tool = new ConvertMetadataTool();
		tool.convertMetaData(new File("start.csv"), new File("limit.csv"),
				new File("out.csv"));
	}
}
