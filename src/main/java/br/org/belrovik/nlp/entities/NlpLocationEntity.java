/*
 * Location entity whose text is the inherited value. Its granularity is a mutable CITY, STATE or
 * COUNTRY tag, and its type string is always LOCATION.
 */
package br.org.belrovik.nlp.entities;

public class NlpLocationEntity extends NlpEntity {

	public static enum Type {
			CITY, STATE, COUNTRY;
	}
	
	private Type locationType;

	public NlpLocationEntity(int start, String location, Type type) {
		super(start, location);
		locationType = type;
	}

	public String getLocation() {
		return value;
	}

	public Type getLocationType() {
		return locationType;
	}

	public void setLocationType(Type locationType) {
		this.locationType = locationType;
	}

	@Override
	public String getType() {
		return "LOCATION";
	}
}
