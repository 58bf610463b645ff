/*
 * Adds to each indexed document a "urldigest" field holding the decimal String.hashCode of the
 * URL, for example "-1234" for some URL. The value is a 32-bit int, so two different URLs can
 * share a digest.
 */
package org.apache.nutch.indexer.urldigest;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.nutch.crawl.CrawlDatum;
import org.apache.nutch.crawl.Inlinks;
import org.apache.nutch.indexer.IndexingException;
import org.apache.nutch.indexer.IndexingFilter;
import org.apache.nutch.parse.Parse;

public class UrlDigestIndexingFilter implements IndexingFilter {

	/**
	 * Only setConf writes this and getConf reads it. The filter method never uses it.
	 */
	private Configuration fConfiguration;

	@Override
	public Document filter(Document doc, Parse parse, Text url,
			CrawlDatum datum, Inlinks inlinks) throws IndexingException {
		// index the URL's hash code as an untokenized, unstored field
		doc.add(new Field("urldigest", String.valueOf(url.toString().hashCode()),Field.Store.NO, Field.Index.UN_TOKENIZED));
		// The same document instance is returned, now carrying the extra field.
		return doc;
	}

	@Override
	public Configuration getConf() {
		return fConfiguration;
	}

	@Override
	public void setConf(Configuration conf) {
		fConfiguration = conf;	
	}

}
