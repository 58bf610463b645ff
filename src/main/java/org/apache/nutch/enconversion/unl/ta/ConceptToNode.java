package org.apache.nutch.enconversion.unl.ta;

/**
 * One relation of a UNL graph: from the node with id fromId to the node with id toId, as
 * rel(from, to). from and to are the graph's concept nodes of those ids.
 */
public class ConceptToNode {

	public String fromId;
	public String toId;
	public String relation;
	public String docId;
	public String sentenceId;
	public FinalLLImpl.ConceptNode from;
	public FinalLLImpl.ConceptNode to;
}
