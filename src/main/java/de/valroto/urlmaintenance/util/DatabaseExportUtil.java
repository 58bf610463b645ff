/*
 * Writes one tab-separated file per provider into a web tree and a catalog tree under args[0],
 * getting providers and urls from UrlMaintenanceController. For web, each start url is followed by
 * its white children as limit lines carrying grouped metadata and its black children as exclude
 * lines. For catalog, each url line carries its own grouped metadata. Each file's text builds up
 * in a StringBuffer and is written in one call, with counts printed to standard out.
 */
package de.valroto.urlmaintenance.util;

import de.valroto.urlmaintenance.control.UrlMaintenanceController;
import de.valroto.urlmaintenance.model.Partner;
import de.valroto.urlmaintenance.model.Provider;
import de.valroto.urlmaintenance.model.Url;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exports all Urls from Database into the directory given as first argument.
 * Exports for web urls are written to a directory web/PARTNER/PROVIDER.csv
 * Exports for catalog urls are written to a directory catalog/PARTNER/PROVIDER.csv
 */
public class DatabaseExportUtil {

	/**
	 * The platform separator ends lines; each start record begins with two of them, so every
	 * non-empty file opens with blank lines.
	 */
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/**
	 * args[0] must be present, otherwise indexing it throws. The web export runs first, and each
	 * export fetches all providers on its own.
	 */
	public static void main(String[] args)throws Exception {
		exportWebUrls(args);
		exportCatalogUrls(args);
	}

	private static void exportCatalogUrls(String[] args) throws Exception{
		// mkdirs creates missing parent directories and does nothing harmful when they already
		// exist.
		File catalogDir = new File(args[0],"catalog");
		catalogDir.mkdirs();
		Provider[] allProvider = UrlMaintenanceController.getAllProvider();
		System.out.println("process provider:\t"+allProvider.length);
		for (int i = 0; i < allProvider.length; i++) {
			Provider provider = allProvider[i];
			Partner partner = provider.getPartner();
			// Every provider needs a non-null partner, because the partner's id names the
			// subdirectory.
			File targetDir = new File(catalogDir, partner.getId());
			targetDir.mkdirs();
			// FileWriter overwrites any earlier file of the same name and uses the platform
			// default charset.
			FileWriter outputStream = new FileWriter(new File(targetDir,provider.getId()+".csv"));
			StringBuffer sb = new StringBuffer();
			
			Url[] startURLs = UrlMaintenanceController.getAllCatalogUrlsByProvider(provider.getId());
			System.out.println(LINE_SEPARATOR+"process start urls of provider '"+provider.getId()+"':\t"+startURLs.length);

			for (int j = 0; j < startURLs.length; j++) {
				Url startURL = startURLs[j];			
				// The two separators leave a blank line before each start record.
				sb.append(LINE_SEPARATOR);
				sb.append(LINE_SEPARATOR);
				sb.append("start");
				sb.append("\t");
				sb.append(startURL.getUrl());
				Set metas = startURL.getMetadatas();
				// The wrapper maps each key to a list of string values, so a url with lang values
				// de and en appends "\tlang:\tde\ten".
				Map cMetas = MetadataWrapper.wrapMetadatas(metas);
				Set keys = cMetas.keySet();
				Iterator iterator = keys.iterator();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					List values = (List) cMetas.get(key);
					sb.append("\t");
					sb.append(key+":");
					for (int k = 0; k < values.size(); k++) {
						String value = (String) values.get(k);
						sb.append("\t");
						sb.append(value);
					}
				}
			}

			// Writes the whole buffer in one call, then flushes and closes.
			outputStream.write(sb.toString());
			outputStream.flush();
			outputStream.close();
		}
	}
	
	private static void exportWebUrls(String[] args) throws Exception{
		File provider2WebUrlsDir = new File(args[0],"web");
		provider2WebUrlsDir.mkdirs();
		Provider[] allProvider = UrlMaintenanceController.getAllProvider();
		System.out.println("process provider:\t"+allProvider.length);
		for (int i = 0; i < allProvider.length; i++) {
			Provider provider = allProvider[i];
			Partner partner = provider.getPartner();
			File targetDir = new File(provider2WebUrlsDir, partner.getId());
			targetDir.mkdirs();
			FileWriter outputStream = new FileWriter(new File(targetDir,provider.getId()+".csv"));
			StringBuffer sb = new StringBuffer();
			
			// Only this provider's web start urls are fetched here; their children are gathered
			// below.
			Url[] startURLs = UrlMaintenanceController.getAllWebStartUrlsByProvider(provider.getId());
			System.out.println(LINE_SEPARATOR+"process start urls of provider '"+provider.getId()+"':\t"+startURLs.length);

			for (int j = 0; j < startURLs.length; j++) {
				Url startURL = startURLs[j];			
				sb.append(LINE_SEPARATOR);
				sb.append(LINE_SEPARATOR);
				sb.append("start");
				sb.append("\t");
				sb.append(startURL.getUrl());
				// Fresh lists for each start url, so limit and exclude lines never carry over
				// between start urls.
				List limitUrls = new ArrayList();
				List excludeUrls = new ArrayList();
				fillWhiteAndBlackUrls(startURL, limitUrls, excludeUrls);
				System.out.println("\tprocess limit urls:\t\t"+limitUrls.size());
				appendWhiteUrls(sb, limitUrls);
				System.out.println("\tprocess exclude urls:\t"+excludeUrls.size());
				appendBlackUrls(sb, excludeUrls);
			}

			outputStream.write(sb.toString());
			outputStream.flush();
			outputStream.close();
		}
	}

	/**
	 * Appends one "exclude\t<url>" line per url, without metadata.
	 */
	private static void appendBlackUrls(StringBuffer sb, List excludeUrls) {
		Iterator iterator = excludeUrls.iterator();
		while (iterator.hasNext()) {
			Url excludeUrl = (Url) iterator.next();
			excludeUrl.getUrl();
			sb.append(LINE_SEPARATOR);
			sb.append("exclude");
			sb.append("\t");
			sb.append(excludeUrl.getUrl());
		}
	}

	/**
	 * Each limit line has the form "limit\t<url>" followed by every metadata key and its values,
	 * all tab-separated.
	 */
	private static void appendWhiteUrls(StringBuffer sb, List limitUrls) {
		// append for each limit url all metadatas
		Iterator iterator = limitUrls.iterator();
		while (iterator.hasNext()) {
			Url limitUrl = (Url) iterator.next();
			sb.append(LINE_SEPARATOR);
			sb.append("limit");
			sb.append("\t");
			sb.append(limitUrl.getUrl());
			Set metadatas = limitUrl.getMetadatas();
			Map cMetas = MetadataWrapper.wrapMetadatas(metadatas);
			Set keys = cMetas.keySet();
			Iterator iterator2 = keys.iterator();
			while (iterator2.hasNext()) {
				String key = (String) iterator2.next();
				List values = (List) cMetas.get(key);
				sb.append("\t");
				sb.append(key+":");
				for (int k = 0; k < values.size(); k++) {
					String value = (String) values.get(k);
					sb.append("\t");
					sb.append(value);
				}
			}
		}
	}

	/**
	 * Sorts the direct children of a start url by their flags. Black wins when both flags are set,
	 * for example black true and white true goes to excludeUrls only. A child with neither flag is
	 * dropped.
	 */
	private static void fillWhiteAndBlackUrls(Url startURL, List limitUrls, List excludeUrls) {
		Set childURLs = startURL.getChildUrls();
		Iterator urlIterator = childURLs.iterator();
		while (urlIterator.hasNext()) {
			Url childURL = (Url) urlIterator.next();
			Boolean black = childURL.isBlackUrl();
			Boolean white = childURL.isWhiteUrl();
			// Both flags are unboxed, so each child url needs non-null black and white values.
			if(black){
				excludeUrls.add(childURL);
			}else{
				if(white){
					limitUrls.add(childURL);						
				}					
			}
		}
	}
}
