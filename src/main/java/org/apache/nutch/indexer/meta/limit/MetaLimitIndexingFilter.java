/*
 * A Nutch indexing filter that adds per-folder metadata to Lucene documents. setConf looks for the
 * one Crawl directory under nutch.instance.folder that holds crawl.running, and loads its
 * urls/urls.csv into fMetaDatas. filter then checks the document URL's prefixes, longest first,
 * and lets index add fields from the first matching entry that has values. If no single running
 * crawl is found, the map is not loaded and each document gets a warning.
 */
package org.apache.nutch.indexer.meta.limit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.indexer.IndexingException;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.parse.Parse;

public class MetaLimitIndexingFilter implements IndexingFilter {

	private static final Logger LOGGER = Logger
			.getLogger(MetaLimitIndexingFilter.class.getName());

	private Configuration fConfiguration;

	/**
	 * Maps a lowercased folder URL to a map of metadata key to value set. It is filled only by
	 * readMetadatasFromFile, which clears it first.
	 */
	private Map fMetaDatas = new HashMap();

	public Document filter(Document doc, Parse parse, Text url,
			CrawlDatum datum, Inlinks inlinks) throws IndexingException {
		String urlString = url.toString().trim().toLowerCase();
		String[] foldersFromUrl = FolderExtractor.getFoldersFromUrl(urlString);
		boolean isIndexed = false;
		for (int i = 0; !isIndexed && i < foldersFromUrl.length; i++) {
			String folder = foldersFromUrl[i];
			if (fMetaDatas.containsKey(folder)) {
				isIndexed = index(doc, folder);
			} else if (fMetaDatas.containsKey(folder + "/")) {
				isIndexed = index(doc, folder + "/");
			}
		}
		if (!isIndexed) {
			LOGGER.warning("no metadatas found for url [" + urlString + "]");
		}
		return doc;
	}

	/**
	 * alt_title and alt_summary values go lowercased into the tokenized "content" field and
	 * unchanged into a field of their own name. Any other key becomes an untokenized keyword field
	 * holding the lowercased value. Returns true once any field is added.
	 */
	private boolean index(Document document, String folder) {
		Map metadata = (Map) fMetaDatas.get(folder);
		Set keySet = metadata.keySet();
		boolean indexed = false;
		for (Iterator iter = keySet.iterator(); iter.hasNext();) {
			String metaKey = (String) iter.next();
			Set values = (Set) metadata.get(metaKey);
			for (Iterator iterator = values.iterator(); iterator.hasNext();) {
				String value = (String) iterator.next();
				if (metaKey.equals("alt_title")) {
					document.add(Field.Text("content", value.toLowerCase()));
					document.add(Field.Text("alt_title", value));
				} else if (metaKey.equals("alt_summary")) {
					document.add(Field.Text("content", value.toLowerCase()));
					document.add(Field.Text("alt_summary", value));
				} else {
					document.add(Field.Keyword(metaKey, value.toLowerCase()));
				}
				indexed = true;
			}
		}
		return indexed;
	}

	/**
	 * Uses the same tab layout as ConvertMetadataTool.readStartUrls: the URL, then "key:" tokens,
	 * each followed by its values.
	 */
	private void readMetadatasFromFile(File metadataFile)
			throws FileNotFoundException, IOException {
		LOGGER.info("read meta datas from file: "
				+ metadataFile.getAbsolutePath());
		// aufraeumen
		fMetaDatas.clear();

		String line = null;
		String url = "";
		BufferedReader bufferedReader = new BufferedReader(new FileReader(
				metadataFile));
		while ((line = bufferedReader.readLine()) != null) {
			if (line.trim().length() > 0) {
				StringTokenizer tokenizer = new StringTokenizer(line, "\t");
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
						keyValue.put(metaKey, new HashSet());
					} else {
						Set values = (Set) keyValue.get(metaKey);
						values.add(token);
						keyValue.put(metaKey, values);
					}
				}
				fMetaDatas.put(url.trim().toLowerCase(), keyValue);
			}
		}
		bufferedReader.close();
	}

	/**
	 * Loads the metadata as soon as the configuration is set. An IOException is only printed,
	 * which leaves fMetaDatas as it was.
	 */
	public void setConf(Configuration conf) {
		fConfiguration = conf;
		String instanceFolder = fConfiguration.get("nutch.instance.folder");
		try {
			FileSystem fileSystem = FileSystem.get(fConfiguration);
			File[] crawlDirs = fileSystem.listFiles(new File(instanceFolder),
					new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory() && pathname.exists()
									&& pathname.getName().startsWith("Crawl");
						}
					});
			Set crawlSet = new HashSet();
			for (int i = 0; i < crawlDirs.length; i++) {
				File file = crawlDirs[i];
				File crawlRunning = new File(file, "crawl.running");
				if (crawlRunning.exists()) {
					crawlSet.add(file);
				}
			}
			// With zero or several running crawls the choice would be ambiguous, so nothing is
			// loaded.
			if (crawlSet.size() == 1) {
				File crawlDir = (File) crawlSet.iterator().next();
				File metadataFile = new File(crawlDir, "urls/urls.csv");
				LOGGER.info("found metadata file: "
						+ metadataFile.getAbsolutePath());
				readMetadatasFromFile(metadataFile);
			} else {
				LOGGER.info("dont found metadata file");

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Configuration getConf() {
		return fConfiguration;
	}

}
