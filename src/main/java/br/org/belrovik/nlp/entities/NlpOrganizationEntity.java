/*
 * Organization entity that exposes the inherited value as the organization name, with type string
 * ORGANIZATION.
 */
package br.org.belrovik.nlp.entities;

public class NlpOrganizationEntity extends NlpEntity {

	public NlpOrganizationEntity(int start, String organization) {
		super(start, organization);
	}

	public String getOrganization() {
		return value;
	}

	@Override
	public String getType() {
		return "ORGANIZATION";
	}
}
