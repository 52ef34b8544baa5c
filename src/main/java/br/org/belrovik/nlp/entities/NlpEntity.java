/*
 * Abstract entity type that forwards its start and value unchanged to NlpEwsEntity's constructor.
 */
package br.org.belrovik.nlp.entities;

public abstract class NlpEntity extends NlpEwsEntity {

	private static final long serialVersionUID = 1L;

	public NlpEntity(int start, String value) {
		super(start, value);
	}
}
