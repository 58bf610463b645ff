package org.apache.nutch.indexer.meta.limit;

import java.util.LinkedList;
import java.util.List;

public class FolderExtractor {

	// returns the url followed by its successively shorter prefixes,
	// cut at the last '&', '?' or '/'
	public static String[] getFoldersFromUrl(String url) {
		List list = new LinkedList();
		list.add(url);
		getFoldersFromUrl(url, list);
		return (String[]) list.toArray(new String[list.size()]);
	}

	private static void getFoldersFromUrl(String url, List list) {
		// '&' is looked for first, so parameters are stripped one at a time before the '?' and the
		// path.
		int i = url.lastIndexOf("&");
		if (i == -1) {
			i = url.lastIndexOf("?");
		}
		if (i == -1) {
			i = url.lastIndexOf("/");
		}
		if (i > -1) {
			String nextString = url.substring(0, i);
			list.add(nextString);
			getFoldersFromUrl(nextString, list);
		}
	}
}
