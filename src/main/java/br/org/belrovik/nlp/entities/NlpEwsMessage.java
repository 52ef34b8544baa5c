package br.org.belrovik.nlp.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The Class NlpEwsMessage.
 */
public class NlpEwsMessage implements Serializable {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The id. */
	protected Long id;
	
	/** The alert id. */
	protected String alertId; // EWS Message ID
	
	/** The information source. */
	protected String informationSource;
	
	/** The alert summary. */
	protected String alertSummary; //Título da mensagem
	
	/** The alert description. */
	protected String alertDescription; // Corpo da mensagem
	
	/** The created at. */
	protected Date createdAt;
	
	/** The gathered at. */
	protected Date gatheredAt;
	
	/** The category. */
	protected String category;
	
	/** The classification. */
	protected String classification;
	
	/** The detected terms. */
	protected List<NlpTerm> detectedTerms;
	
	/** The author. */
	protected String author;
	
	/** The target. */
	protected List<NlpEwsEntity> target;
	
	/** The entities. */
	protected List<NlpEwsEntity> entities;
	
	/** The lang. */
	protected String lang;
	
	/** The additional data. */
	protected List<NlpAdditionalData> additionalData;
	
	/**
	 * Boxed, so null means not set, and no range is enforced here. The same holds for severity
	 * below.
	 */
	protected Integer confidence;

	public Integer getConfidence() {
		return confidence;
	}

	public void setConfidence(Integer confidence) {
		this.confidence = confidence;
	}
	
	protected Integer severity;

	public Integer getSeverity() {
		return severity;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	
	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Long getId() {
		// Null until assigned, unlike NlpEwsEntity, whose primitive id defaults to 0.
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the alert id.
	 *
	 * @return the alert id
	 */
	public String getAlertId() {
		return alertId;
	}

	/**
	 * Sets the alert id.
	 *
	 * @param alertId the new alert id
	 */
	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	/**
	 * Gets the information source.
	 *
	 * @return the information source
	 */
	public String getInformationSource() {
		return informationSource;
	}

	/**
	 * Sets the information source.
	 *
	 * @param informationSource the new information source
	 */
	public void setInformationSource(String informationSource) {
		this.informationSource = informationSource;
	}

	/**
	 * Gets the alert summary.
	 *
	 * @return the alert summary
	 */
	public String getAlertSummary() {
		return alertSummary;
	}

	/**
	 * Sets the alert summary.
	 *
	 * @param alertSummary the new alert summary
	 */
	public void setAlertSummary(String alertSummary) {
		this.alertSummary = alertSummary;
	}

	/**
	 * Gets the alert description.
	 *
	 * @return the alert description
	 */
	public String getAlertDescription() {
		return alertDescription;
	}

	/**
	 * Sets the alert description.
	 *
	 * @param alertDescription the new alert description
	 */
	public void setAlertDescription(String alertDescription) {
		this.alertDescription = alertDescription;
	}

	/**
	 * Gets the created at.
	 *
	 * @return the created at
	 */
	public Date getCreatedAt() {
		return createdAt;
	}

	/**
	 * Sets the created at.
	 *
	 * @param createdAt the new created at
	 */
	public void setCreatedAt(Date createdAt) {
		// Stores the caller's Date object, not a copy, so later changes to that Date alter this
		// message. The same applies to gatheredAt.
		this.createdAt = createdAt;
	}

	/**
	 * Gets the gathered at.
	 *
	 * @return the gathered at
	 */
	public Date getGatheredAt() {
		return gatheredAt;
	}

	/**
	 * Sets the gathered at.
	 *
	 * @param gatheredAt the new gathered at
	 */
	public void setGatheredAt(Date gatheredAt) {
		this.gatheredAt = gatheredAt;
	}

	/**
	 * Gets the category.
	 *
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Sets the category.
	 *
	 * @param category the new category
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Gets the classification.
	 *
	 * @return the classification
	 */
	public String getClassification() {
		return classification;
	}

	/**
	 * Sets the classification.
	 *
	 * @param classification the new classification
	 */
	public void setClassification(String classification) {
		this.classification = classification;
	}

	/**
	 * Gets the detected terms.
	 *
	 * @return the detected terms
	 */
	public List<NlpTerm> getDetectedTerms() {
		return detectedTerms;
	}

	/**
	 * Sets the detected terms.
	 *
	 * @param detectedTerms the new detected terms
	 */
	public void setDetectedTerms(List<NlpTerm> detectedTerms) {
		// Keeps the caller's list itself, so later changes to it show through here and in
		// getDetectedTerms. The target, entities and additionalData setters behave the same way.
		this.detectedTerms = detectedTerms;
	}

	/**
	 * Gets the author.
	 *
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * Sets the author.
	 *
	 * @param author the new author
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * Gets the target.
	 *
	 * @return the target
	 */
	public List<NlpEwsEntity> getTarget() {
		return target;
	}

	/**
	 * Sets the target.
	 *
	 * @param target the new target
	 */
	public void setTarget(List<NlpEwsEntity> target) {
		// target and entities share the NlpEwsEntity type, and nothing here keeps one entity out
		// of both lists.
		this.target = target;
	}

	/**
	 * Gets the entities.
	 *
	 * @return the entities
	 */
	public List<NlpEwsEntity> getEntities() {
		return entities;
	}

	/**
	 * Sets the entities.
	 *
	 * @param entities the new entities
	 */
	public void setEntities(List<NlpEwsEntity> entities) {
		this.entities = entities;
	}

	/**
	 * Gets the lang.
	 *
	 * @return the lang
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Sets the lang.
	 *
	 * @param lang the new lang
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}

	/**
	 * Gets the additional data.
	 *
	 * @return the additional data
	 */
	public List<NlpAdditionalData> getAdditionalData() {
		return additionalData;
	}

	/**
	 * Sets the additional data.
	 *
	 * @param additionalData the new additional data
	 */
	public void setAdditionalData(List<NlpAdditionalData> additionalData) {
		// Java serialization of this message needs every element in these lists, including NlpTerm
		// and NlpAdditionalData items, to be Serializable. Otherwise writing fails with
		// NotSerializableException.
		this.additionalData = additionalData;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Prints every list through its elements' toString, so each NlpEwsEntity in target or
		// entities needs a non-null value. The full description text also ends up in the output.
		return "EwsMessage [id=" + id + ", alertId=" + alertId
				+ ", informationSource=" + informationSource
				+ ", alertSummary=" + alertSummary + ", alertDescription="
				+ alertDescription + ", createdAt=" + createdAt
				+ ", gatheredAt=" + gatheredAt + ", category=" + category
				+ ", classification=" + classification + ", detectedTerms="
				+ detectedTerms + ", author=" + author + ", target=" + target
				+ ", entities=" + entities + ", lang=" + lang + ", additionalData="
				+ additionalData + ", confidence=" + confidence + ", severity=" + severity + "]";
	}
}
