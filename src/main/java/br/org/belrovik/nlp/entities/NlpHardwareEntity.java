/*
 * Entity whose getType always returns "HARDWARE"; start and hardware text go to NlpEntity.
 */
package br.org.belrovik.nlp.entities;

public class NlpHardwareEntity extends NlpEntity {

	public NlpHardwareEntity(int start, String hardware) {
		super(start, hardware);
	}

	@Override
	public String getType() {
		return "HARDWARE";
	}
}
