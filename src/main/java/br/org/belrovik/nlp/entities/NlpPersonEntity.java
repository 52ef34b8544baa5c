/*
 * Person entity that exposes the inherited value as the name, with type PERSON.
 */
package br.org.belrovik.nlp.entities;

public class NlpPersonEntity extends NlpEntity {

	public NlpPersonEntity(int start, String name) {
		super(start, name);
	}

	public String getName() {
		return value;
	}

	@Override
	public String getType() {
		return "PERSON";
	}
}
