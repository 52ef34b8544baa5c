/*
 * Entity whose getType always returns "SOFTWARE"; start and software text go to NlpEntity.
 */
package br.org.belrovik.nlp.entities;

public class NlpSoftwareEntity extends NlpEntity {

	public NlpSoftwareEntity(int start, String software) {
		super(start, software);
	}

	@Override
	public String getType() {
		return "SOFTWARE";
	}
}
