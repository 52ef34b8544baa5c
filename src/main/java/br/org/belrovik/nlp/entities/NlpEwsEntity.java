package br.org.belrovik.nlp.entities;

import java.io.Serializable;

/**
 * The Class NlpEwsEntity.
 */
public abstract class NlpEwsEntity implements Serializable {


	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The id. */
	private long id;

	/** The start. */
	protected int start;

	/** The value. */
	protected String value;

	public NlpEwsEntity() {

	}

	/**
	 * getStop returns start plus the length of value, so start 10 with value "abc" gives stop 13.
	 * value must not be null for getStop to work.
	 */
	public NlpEwsEntity(int start, String value) {
		this.start = start;
		this.value = value;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public long getId() { return id; }

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(long id) { this.id = id; }

	/**
	 * Gets the start.
	 *
	 * @return the start
	 */
	public int getStart(){
		return start;
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public String getValue(){
		return value;
	}

	/**
	 * Gets the stop.
	 *
	 * @return the stop
	 */
	public int getStop() { return start+value.length(); }

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public abstract String getType();

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Calls getStop, so it throws NullPointerException when value is null, as it is after the
		// no-arg constructor.
		return "EwsEntity [id=" + id + ", start=" + start + ", value="
				+ value + ", getId()=" + getId() + ", getStart()="
				+ getStart() + ", getValue()=" + getValue() + ", getStop()="
				+ getStop() + ", getType()=" + getType() + "]";
	}

}
