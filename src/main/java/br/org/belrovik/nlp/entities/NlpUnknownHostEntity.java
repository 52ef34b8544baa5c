/*
 * Entity that adds nothing to its superclass except a fixed type string.
 */
package br.org.belrovik.nlp.entities;

public class NlpUnknownHostEntity extends NlpEntity {

	public NlpUnknownHostEntity(int start, String value) {
		super(start, value);
	}

	@Override
	public String getType() {
		return "Unknow Host";
	}

}
