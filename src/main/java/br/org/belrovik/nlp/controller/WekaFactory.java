/*
 * Lazily loads and caches the classifiers and string lists named by a WekaConfig. Each public
 * getter checks its field, and on null calls a private setter with the matching config path. That
 * setter reads the file through WekaClassifier.readClassifier or NLPUtil.readFileAsList. A null or
 * empty path leaves a model null, while a list falls back to an empty ArrayList. Getters cast the
 * stored Classifier to a concrete Weka type, so a model file holding another classifier type
 * throws ClassCastException.
 */
package br.org.belrovik.nlp.controller;

import br.org.belrovik.nlp.facade.NLPUtil;
import br.org.belrovik.nlp.facade.WekaClassifier;

import java.util.ArrayList;
import java.util.List;

import weka.classifiers.Classifier;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.functions.LibSVM;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.RandomForest;

public class WekaFactory {
	/**
	 * Models are kept as the Classifier interface; the getters cast them to J48, NaiveBayes,
	 * RandomForest or LibSVM. Null means either not loaded yet or no path configured.
	 */
	private Classifier modelWekaJ48;
	private Classifier modelWekaNaiveBayes;
	private Classifier modelWekaRandomForest;
	private Classifier modelWekaSVM;
	/**
	 * Null means not loaded yet. Once a getter has run, list fields are never null again, because
	 * a blank path stores an empty list.
	 */
	private List<String> usuarioMonitoradoList;
	private List<String> whitelistWordsList;
	private List<String> whitelistUrlsList;
	private List<String> blacklistWordsList;
	private List<String> blacklistUrlsList;
	private List<String> urlsPasteList;

	private final WekaConfig config;

	public WekaFactory(WekaConfig config) {
		this.config = config;
	}

	/**
	 * With a blank path the field stays null, so the getter re-enters this setter on every call
	 * and keeps returning null.
	 */
	private void setModelWekaJ48(String model_weka_j48_path) {
		if (model_weka_j48_path != null && !model_weka_j48_path.isEmpty())
			modelWekaJ48 = WekaClassifier.readClassifier(model_weka_j48_path);
		else
			modelWekaJ48 = null;
	}

	private void setModelWekaNaiveBayes(String model_weka_naive_bayes_path) {
		if (model_weka_naive_bayes_path != null && !model_weka_naive_bayes_path.isEmpty())
			modelWekaNaiveBayes = WekaClassifier.readClassifier(model_weka_naive_bayes_path);
		else
			modelWekaNaiveBayes = null;
	}

	private void setModelWekaRandomForest(String model_weka_random_forest_path) {
		if (model_weka_random_forest_path != null && !model_weka_random_forest_path.isEmpty())
			modelWekaRandomForest = WekaClassifier.readClassifier(model_weka_random_forest_path);
		else
			modelWekaRandomForest = null;
	}

	private void setModelWekaSVM(String model_weka_svm_path) {
		if (model_weka_svm_path != null && !model_weka_svm_path.isEmpty())
			modelWekaSVM = WekaClassifier.readClassifier(model_weka_svm_path);
		else
			modelWekaSVM = null;
	}

	/**
	 * The empty-list fallback lets callers iterate without null checks. That list is cached, so a
	 * path set in the config later is not picked up.
	 */
	private void setUsuarioMonitoradoList(String usuario_monitorado_file_path) {
		if (usuario_monitorado_file_path != null && !usuario_monitorado_file_path.isEmpty())
			usuarioMonitoradoList = NLPUtil.readFileAsList(usuario_monitorado_file_path);
		else
			usuarioMonitoradoList = new ArrayList<String>();
	}

	private void setWhitelistWordsList(String whitelist_words_file_path) {
		if (whitelist_words_file_path != null && !whitelist_words_file_path.isEmpty())
			whitelistWordsList = NLPUtil.readFileAsList(whitelist_words_file_path);
		else
			whitelistWordsList = new ArrayList<String>();
	}

	private void setWhitelistUrlsList(String whitelist_urls_file_path) {
		if (whitelist_urls_file_path != null && !whitelist_urls_file_path.isEmpty())
			whitelistUrlsList = NLPUtil.readFileAsList(whitelist_urls_file_path);
		else
			whitelistUrlsList = new ArrayList<String>();
	}

	private void setBlacklistWordsList(String blacklist_words_file_path) {
		if (blacklist_words_file_path != null && !blacklist_words_file_path.isEmpty())
			blacklistWordsList = NLPUtil.readFileAsList(blacklist_words_file_path);
		else
			blacklistWordsList = new ArrayList<String>();
	}

	private void setBlacklistUrlsList(String blacklist_urls_file_path) {
		if (blacklist_urls_file_path != null && !blacklist_urls_file_path.isEmpty())
			blacklistUrlsList = NLPUtil.readFileAsList(blacklist_urls_file_path);
		else
			blacklistUrlsList = new ArrayList<String>();
	}

	private void setUrlsPasteList(String urls_paste_file_path) {
		if (urls_paste_file_path != null && !urls_paste_file_path.isEmpty())
			urlsPasteList = NLPUtil.readFileAsList(urls_paste_file_path);
		else
			urlsPasteList = new ArrayList<String>();
	}

	/**
	 * Returns null when no J48 path is configured. It returns the cached instance after the first
	 * successful load.
	 */
	public J48 getModelWekaJ48() {
		if (modelWekaJ48 == null) {
			setModelWekaJ48(config.getModelWekaJ48Path());
		}
		return (J48) modelWekaJ48;
	}

	public NaiveBayes getModelWekaNaiveBayes() {		
		if (modelWekaNaiveBayes == null) {
			setModelWekaNaiveBayes(config.getModelWekaNaiveBayesPath());
		}
		return (NaiveBayes) modelWekaNaiveBayes;
	}

	public RandomForest getModelWekaRandomForest() {		
		if (modelWekaRandomForest == null) {
			setModelWekaRandomForest(config.getModelWekaRandomForestPath());
		}
		return (RandomForest) modelWekaRandomForest;
	}

	public LibSVM getModelWekaSVM() {		
		if (modelWekaSVM == null) {
			setModelWekaSVM(config.getModelWekaSVMPath());
		}
		return (LibSVM) modelWekaSVM;
	}

	/**
	 * Later calls return the same list instance, so changes a caller makes to it are seen by every
	 * other caller.
	 */
	public List<String> getUsuarioMonitoradoList() {		
		if (usuarioMonitoradoList == null) {
			setUsuarioMonitoradoList(config.getUsuarioMonitoradoFilePath());
		}
		return usuarioMonitoradoList;
	}

	public List<String> getWhitelistWordsList() {		
		if (whitelistWordsList == null) {
		    setWhitelistWordsList(config.getWhitelistWordsFilePath());
		}
		return whitelistWordsList;
	}

	public List<String> getWhitelistUrlsList() {
		if (whitelistUrlsList == null) {
			setWhitelistUrlsList(config.getWhitelistUrlsFilePath());
		}
		return whitelistUrlsList;
	}

	public List<String> getBlacklistWordsList() {		
		if (blacklistWordsList == null) {
			setBlacklistWordsList(config.getBlacklistWordsFilePath());
		}
		return blacklistWordsList;
	}

	public List<String> getBlacklistUrlsList() {		
		if (blacklistUrlsList == null) {
			setBlacklistUrlsList(config.getBlacklistUrlsFilePath());
		}
		return blacklistUrlsList;
	}

	public List<String> getUrlsPasteList() {
		if (urlsPasteList == null) {
			setUrlsPasteList(config.getUrlsPasteFilePath());
		}
		return urlsPasteList;
	}

	/**
	 * Gives subclasses and same-package code the config that this factory reads its paths from.
	 */
	protected WekaConfig getConfig() {
		return config;
	}
}
