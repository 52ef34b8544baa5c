/*
 * Holds ten file paths as mutable strings. Four paths point to serialized Weka models (J48, Naive
 * Bayes, Random Forest, SVM). The other six point to list files: monitored users, whitelisted and
 * blacklisted words and URLs, and paste URLs. Nothing is checked or read here. WekaFactory reads a
 * path only while its cached item is still null, so changing a path after that item has loaded has
 * no effect there.
 */
package br.org.belrovik.nlp.controller;

public class WekaConfig {

	/**
	 * Any path may be null or empty. WekaFactory treats both cases as not configured.
	 */
	private String model_weka_j48_path;
	private String model_weka_naive_bayes_path;
	private String model_weka_random_forest_path;
	private String model_weka_svm_path;
	/**
	 * File read by WekaFactory into the monitored-user list. Each line of the file becomes one
	 * entry.
	 */
	private String usuario_monitorado_file_path;
	private String whitelist_words_file_path;
	private String whitelist_urls_file_path;
	private String blacklist_words_file_path;
	private String blacklist_urls_file_path;
	private String urls_paste_file_path;

	/**
	 * Arguments are taken in field order. All ten are Strings, so swapping two of them compiles
	 * without error and silently points a model or list at the wrong file.
	 */
	public WekaConfig(String model_weka_j48_path, String model_weka_naive_bayes_path,
			String model_weka_random_forest_path, String model_weka_svm_path, String usuario_monitorado_file_path,
			String whitelist_words_file_path, String whitelist_urls_file_path, String blacklist_words_file_path,
			String blacklist_urls_file_path, String urls_paste_file_path) {
		super();
		this.model_weka_j48_path = model_weka_j48_path;
		this.model_weka_naive_bayes_path = model_weka_naive_bayes_path;
		this.model_weka_random_forest_path = model_weka_random_forest_path;
		this.model_weka_svm_path = model_weka_svm_path;
		this.usuario_monitorado_file_path = usuario_monitorado_file_path;
		this.whitelist_words_file_path = whitelist_words_file_path;
		this.whitelist_urls_file_path = whitelist_urls_file_path;
		this.blacklist_words_file_path = blacklist_words_file_path;
		this.blacklist_urls_file_path = blacklist_urls_file_path;
		this.urls_paste_file_path = urls_paste_file_path;
	}

	public String getModelWekaJ48Path() {
		return model_weka_j48_path;
	}

	public void setModelWekaJ48Path(String model_weka_j48_path) {
		this.model_weka_j48_path = model_weka_j48_path;
	}

	public String getModelWekaNaiveBayesPath() {
		return model_weka_naive_bayes_path;
	}

	public void setModelWekaNaiveBayesPath(String model_weka_naive_bayes_path) {
		this.model_weka_naive_bayes_path = model_weka_naive_bayes_path;
	}

	public String getModelWekaRandomForestPath() {
		return model_weka_random_forest_path;
	}

	public void setModelWekaRandomForestPath(String model_weka_random_forest_path) {
		this.model_weka_random_forest_path = model_weka_random_forest_path;
	}

	public String getModelWekaSVMPath() {
		return model_weka_svm_path;
	}

	public void setModelWekaSVMPath(String model_weka_svm_path) {
		this.model_weka_svm_path = model_weka_svm_path;
	}

	public String getUsuarioMonitoradoFilePath() {
		return usuario_monitorado_file_path;
	}

	public void setUsuarioMonitoradoFilePath(String usuario_monitorado_file_path) {
		this.usuario_monitorado_file_path = usuario_monitorado_file_path;
	}

	public String getWhitelistWordsFilePath() {
		return whitelist_words_file_path;
	}

	public void setWhitelistWordsFilePath(String whitelist_words_file_path) {
		this.whitelist_words_file_path = whitelist_words_file_path;
	}

	public String getWhitelistUrlsFilePath() {
		return whitelist_urls_file_path;
	}

	public void setWhitelistUrlsFilePath(String whitelist_urls_file_path) {
		this.whitelist_urls_file_path = whitelist_urls_file_path;
	}

	public String getBlacklistWordsFilePath() {
		return blacklist_words_file_path;
	}

	public void setBlacklistWordsFilePath(String blacklist_words_file_path) {
		this.blacklist_words_file_path = blacklist_words_file_path;
	}

	public String getBlacklistUrlsFilePath() {
		return blacklist_urls_file_path;
	}

	public void setBlacklistUrlsFilePath(String blacklist_urls_file_path) {
		this.blacklist_urls_file_path = blacklist_urls_file_path;
	}

	public String getUrlsPasteFilePath() {
		return urls_paste_file_path;
	}

	public void setUrlsPasteFilePath(String urls_paste_file_path) {
		this.urls_paste_file_path = urls_paste_file_path;
	}
}
