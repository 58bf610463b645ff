package de.valroto.urlmaintenance.util;

import de.valroto.urlmaintenance.model.Metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Groups metadata by key for the export.
 */
public class MetadataWrapper {

	/**
	 * Maps each metadata key to the List of its values, keys in sorted order.
	 */
	public static Map wrapMetadatas(Set metadatas) {
		Map map = new TreeMap();
		for (Iterator iter = metadatas.iterator(); iter.hasNext();) {
			Metadata metadata = (Metadata) iter.next();
			List values = (List) map.get(metadata.getMetadataKey());
			if (values == null) {
				values = new ArrayList();
				map.put(metadata.getMetadataKey(), values);
			}
			values.add(metadata.getMetadataValue());
		}
		return map;
	}
}
