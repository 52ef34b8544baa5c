/*
 * Email entity that exposes the inherited value as the address, with type Email.
 */
package br.org.belrovik.nlp.entities;

public class NlpEmailEntity extends NlpEntity {

	public NlpEmailEntity(int start, String email) {
		super(start, email);
	}

	public String getEmail() {
		return value;
	}

	@Override
	public String getType() {
		return "Email";
	}
}
