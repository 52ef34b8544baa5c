/*
 * Entity whose getType always returns "USER"; start and user text go to NlpEntity.
 */
package br.org.belrovik.nlp.entities;

public class NlpUserEntity extends NlpEntity {

	public NlpUserEntity(int start, String user) {
		super(start, user);
	}

	@Override
	public String getType() {
		return "USER";
	}
}
