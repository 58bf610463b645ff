package org.apache.nutch.index.unl;

import java.util.ArrayList;

import org.apache.nutch.enconversion.unl.ta.Rules;

/**
 * Instances of a class in the UNL dictionary: the entries whose universal word carries the
 * constraint iof&gt;class, e.g. "kapaleeswarar temple(iof>temple)" is an instance of temple.
 */
public class InstanceOF {

	/**
	 * Takes the constraint as "(iof>class)" and returns the dictionary entries
	 * ("word;headword;constraint;pos") of its instances, in dictionary order; none gives an empty
	 * list.
	 */
	public ArrayList<String> processSuper(String iofConstraint) {
		ArrayList<String> instances = new ArrayList<String>();
		for (String entry : Rules.entries()) {
			String[] info = entry.split(";");
			if (("(" + info[2] + ")").equals(iofConstraint)) {
				instances.add(entry);
			}
		}
		return instances;
	}
}
