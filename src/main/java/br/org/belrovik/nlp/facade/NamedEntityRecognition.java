/*
 * Finds named entities in text, and trains and scores the OpenNLP models used for that. Callers
 * pass the raw text, its tokens (flat or one row per sentence), and either file paths or
 * ready-built model and dictionary finders. Every nameFinder overload ends up in the one that
 * takes a flat token array and finder objects. That method takes URLs, mentions and hash/cash tags
 * from the raw text with the Twitter Extractor, matches IP addresses, emails and dates against
 * single tokens by regex, and runs each category's model and dictionary finders, then drops
 * entities whose value repeats. The remaining methods train a model from an annotated file and
 * score a model by held-out evaluation or ten-fold cross-validation.
 */
package br.org.belrovik.nlp.facade;

import br.org.belrovik.nlp.entities.NlpEmailEntity;
import br.org.belrovik.nlp.entities.NlpEntity;
import br.org.belrovik.nlp.entities.NlpHardwareEntity;
import br.org.belrovik.nlp.entities.NlpIpAddressEntity;
import br.org.belrovik.nlp.entities.NlpLocationEntity;
import br.org.belrovik.nlp.entities.NlpOrganizationEntity;
import br.org.belrovik.nlp.entities.NlpPersonEntity;
import br.org.belrovik.nlp.entities.NlpSoftwareEntity;
import br.org.belrovik.nlp.entities.NlpUnknownHostEntity;
import br.org.belrovik.nlp.entities.NlpUrlEntity;
import br.org.belrovik.nlp.entities.NlpUserEntity;

import com.twitter.Extractor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.namefind.DictionaryNameFinder;
import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.NameSample;
import opennlp.tools.namefind.NameSampleDataStream;
import opennlp.tools.namefind.TokenNameFinder;
import opennlp.tools.namefind.TokenNameFinderCrossValidator;
import opennlp.tools.namefind.TokenNameFinderEvaluator;
import opennlp.tools.namefind.TokenNameFinderFactory;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.InputStreamFactory;
import opennlp.tools.util.MarkableFileInputStreamFactory;
import opennlp.tools.util.ObjectStream;
import opennlp.tools.util.PlainTextByLineStream;
import opennlp.tools.util.Span;
import opennlp.tools.util.TrainingParameters;
import opennlp.tools.util.eval.FMeasure;

/**
 * All state lives in arguments and locals. NameFinderME objects passed in are changed by find and
 * clearAdaptiveData, so one finder instance should not serve concurrent calls.
 */
public class NamedEntityRecognition {

    /**
     * Private so this holder of static methods is never instantiated.
     */
    private NamedEntityRecognition() {
    }

    /**
     * Runs only the pattern and Twitter extractors: every model and dictionary finder is null, so
     * the core overload skips each category finder. The token rows are flattened into one array by
     * NLPUtil first.
     */
    public static List<NlpEntity> nameFinder(String original_text, String text_in_tokens[][]) {
        NameFinderME nameFinderHardware = null;
        NameFinderME nameFinderLocation = null;
        NameFinderME nameFinderOrganization = null;
        NameFinderME nameFinderPerson = null;
        NameFinderME nameFinderSoftware = null;
        DictionaryNameFinder dictionaryNameFinderHardware = null;
        DictionaryNameFinder dictionaryNameFinderLocation = null;
        DictionaryNameFinder dictionaryNameFinderOrganization = null;
        DictionaryNameFinder dictionaryNameFinderPersonFirstName = null;
        DictionaryNameFinder dictionaryNameFinderPersonLastName = null;
        DictionaryNameFinder dictionaryNameFinderSoftware = null;
        return nameFinder(original_text, NLPUtil.twoDimensionalArrayToSimpleArray(text_in_tokens), nameFinderHardware, nameFinderLocation, nameFinderOrganization, nameFinderPerson, nameFinderSoftware, dictionaryNameFinderHardware, dictionaryNameFinderLocation, dictionaryNameFinderOrganization, dictionaryNameFinderPersonFirstName, dictionaryNameFinderPersonLastName, dictionaryNameFinderSoftware);
    }

    /**
     * Path-based variant for tokens given per sentence; it flattens them and lets the next
     * overload load each resource.
     */
    public static List<NlpEntity> nameFinder(String original_text, String text_in_tokens[][], String model_ner_hardware_path, String model_ner_location_path, String model_ner_organization_path, String model_ner_person_path, String model_ner_software_path, String dictionary_ner_hardware_path, String dictionary_ner_location_path, String dictionary_ner_organization_path, String dictionary_ner_person_first_name_path, String dictionary_ner_person_last_name_path, String dictionary_ner_software_path) {
        return nameFinder(original_text, NLPUtil.twoDimensionalArrayToSimpleArray(text_in_tokens), model_ner_hardware_path, model_ner_location_path, model_ner_organization_path, model_ner_person_path, model_ner_software_path, dictionary_ner_hardware_path, dictionary_ner_location_path, dictionary_ner_organization_path, dictionary_ner_person_first_name_path, dictionary_ner_person_last_name_path, dictionary_ner_software_path);
    }

    /**
     * Builds a finder only for a non-null path. Models and dictionaries are read from disk on
     * every call; callers that process many texts can load them once and use the finder-object
     * overloads instead.
     */
    public static List<NlpEntity> nameFinder(String original_text, String sentence_in_tokens[], String model_ner_hardware_path, String model_ner_location_path, String model_ner_organization_path, String model_ner_person_path, String model_ner_software_path, String dictionary_ner_hardware_path, String dictionary_ner_location_path, String dictionary_ner_organization_path, String dictionary_ner_person_first_name_path, String dictionary_ner_person_last_name_path, String dictionary_ner_software_path) {
        NameFinderME nameFinderHardware = null;
        NameFinderME nameFinderLocation = null;
        NameFinderME nameFinderOrganization = null;
        NameFinderME nameFinderPerson = null;
        NameFinderME nameFinderSoftware = null;
        DictionaryNameFinder dictionaryNameFinderHardware = null;
        DictionaryNameFinder dictionaryNameFinderLocation = null;
        DictionaryNameFinder dictionaryNameFinderOrganization = null;
        DictionaryNameFinder dictionaryNameFinderPersonFirstName = null;
        DictionaryNameFinder dictionaryNameFinderPersonLastName = null;
        DictionaryNameFinder dictionaryNameFinderSoftware = null;
        if (model_ner_location_path != null) {
            try {
                nameFinderLocation = getNamedEntityRecognitionModel(model_ner_location_path);
            } catch (IOException ex) {
                // A model that fails with IOException leaves its finder null without any report,
                // so that category falls back to its dictionary alone or is skipped. Dictionary
                // loading below has no such catch.
                nameFinderLocation = null;
            }
        }
        if (dictionary_ner_location_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_location_path);
            // The type string becomes the type of the spans this finder returns; findLocation does
            // not read it and labels every result as a city.
            dictionaryNameFinderLocation = new DictionaryNameFinder(dic, "location");
        }
        if (model_ner_organization_path != null) {
            try {
                nameFinderOrganization = getNamedEntityRecognitionModel(model_ner_organization_path);
            } catch (IOException ex) {
                nameFinderOrganization = null;
            }
        }
        if (dictionary_ner_organization_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_organization_path);
            dictionaryNameFinderOrganization = new DictionaryNameFinder(dic, "organization");
        }
        if (model_ner_person_path != null) {
            try {
                nameFinderPerson = getNamedEntityRecognitionModel(model_ner_person_path);
            } catch (IOException ex) {
                nameFinderPerson = null;
            }
        }
        if (dictionary_ner_person_first_name_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_person_first_name_path);
            // The first- and last-name dictionaries both tag spans as person. The core overload
            // runs them in separate passes, so they are not overlap-filtered against each other.
            dictionaryNameFinderPersonFirstName = new DictionaryNameFinder(dic, "person");
        }
        if (dictionary_ner_person_last_name_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_person_last_name_path);
            dictionaryNameFinderPersonLastName = new DictionaryNameFinder(dic, "person");
        }
        if (model_ner_software_path != null) {
            try {
                nameFinderSoftware = getNamedEntityRecognitionModel(model_ner_software_path);
            } catch (IOException ex) {
                nameFinderSoftware = null;
            }
        }
        if (dictionary_ner_software_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_software_path);
            dictionaryNameFinderSoftware = new DictionaryNameFinder(dic, "software");
        }
        if (model_ner_hardware_path != null) {
            try {
                nameFinderHardware = getNamedEntityRecognitionModel(model_ner_hardware_path);
            } catch (IOException ex) {
                nameFinderHardware = null;
            }
        }
        if (dictionary_ner_hardware_path != null) {
            Dictionary dic = NLPDictionary.readFromFile(dictionary_ner_hardware_path);
            dictionaryNameFinderHardware = new DictionaryNameFinder(dic, "hardware");
        }
        // Only asks the JVM to collect garbage after large models are loaded; the JVM may ignore
        // it, and it has no effect on the returned entities.
        System.gc();
        return nameFinder(original_text, sentence_in_tokens, nameFinderHardware, nameFinderLocation, nameFinderOrganization, nameFinderPerson, nameFinderSoftware, dictionaryNameFinderHardware, dictionaryNameFinderLocation, dictionaryNameFinderOrganization, dictionaryNameFinderPersonFirstName, dictionaryNameFinderPersonLastName, dictionaryNameFinderSoftware);
    }

    public static List<NlpEntity> nameFinder(String original_text, String text_in_tokens[][], NameFinderME nameFinderHardware, NameFinderME nameFinderLocation, NameFinderME nameFinderOrganization, NameFinderME nameFinderPerson, NameFinderME nameFinderSoftware, DictionaryNameFinder dictionaryNameFinderHardware, DictionaryNameFinder dictionaryNameFinderLocation, DictionaryNameFinder dictionaryNameFinderOrganization, DictionaryNameFinder dictionaryNameFinderPersonFirstName, DictionaryNameFinder dictionaryNameFinderPersonLastName, DictionaryNameFinder dictionaryNameFinderSoftware) {
        return nameFinder(original_text, NLPUtil.twoDimensionalArrayToSimpleArray(text_in_tokens), nameFinderHardware, nameFinderLocation, nameFinderOrganization, nameFinderPerson, nameFinderSoftware, dictionaryNameFinderHardware, dictionaryNameFinderLocation, dictionaryNameFinderOrganization, dictionaryNameFinderPersonFirstName, dictionaryNameFinderPersonLastName, dictionaryNameFinderSoftware);
    }

    /**
     * The order of steps matters twice. First, the raw text is rewritten by separateTogetherURLs
     * before any extractor sees it. Second, removeDuplicate keeps the first entity of each value,
     * so categories added earlier win: if "Apple" is found as both organization and software, only
     * the organization entity is kept. A null original_text is allowed. Token regexes for URLs and
     * users then stand in for the Extractor, but those entities get position 0 and hash/cash tags
     * are not searched.
     */
    public static List<NlpEntity> nameFinder(String original_text, String sentence_in_tokens[], NameFinderME nameFinderHardware, NameFinderME nameFinderLocation, NameFinderME nameFinderOrganization, NameFinderME nameFinderPerson, NameFinderME nameFinderSoftware, DictionaryNameFinder dictionaryNameFinderHardware, DictionaryNameFinder dictionaryNameFinderLocation, DictionaryNameFinder dictionaryNameFinderOrganization, DictionaryNameFinder dictionaryNameFinderPersonFirstName, DictionaryNameFinder dictionaryNameFinderPersonLastName, DictionaryNameFinder dictionaryNameFinderSoftware) {
        List<NlpEntity> list = new ArrayList<>();
        if (original_text != null) {
            // Offsets reported by the Extractor-based finders refer to this rewritten string. Each
            // inserted space therefore shifts later positions by one relative to the caller's
            // text.
            original_text = separateTogetherURLs(original_text);
            list.addAll(findURL(original_text));
            list.addAll(findUser(original_text));
            list.addAll(findTags(original_text));
        }
        if (sentence_in_tokens != null) {
            if (original_text == null) {
                list.addAll(findURL(sentence_in_tokens));
                list.addAll(findUser(sentence_in_tokens));
            }
            // IP, email and date matching always work on tokens, because each pattern must match a
            // whole token.
            list.addAll(findIpAddress(sentence_in_tokens));
            list.addAll(findEmail(sentence_in_tokens));
            list.addAll(findDate(sentence_in_tokens));
            if (nameFinderLocation != null || dictionaryNameFinderLocation != null) {
                list.addAll(findLocation(sentence_in_tokens, nameFinderLocation, dictionaryNameFinderLocation));
            }
            if (nameFinderOrganization != null || dictionaryNameFinderOrganization != null) {
                list.addAll(findOrganization(sentence_in_tokens, nameFinderOrganization, dictionaryNameFinderOrganization));
            }
            // The person model is paired with the first-name dictionary, so their spans are merged
            // and overlap-filtered together.
            if (nameFinderPerson != null || dictionaryNameFinderPersonFirstName != null) {
                list.addAll(findPerson(sentence_in_tokens, nameFinderPerson, dictionaryNameFinderPersonFirstName));
            }
            // Last names get a pass of their own. A model span "Ana Souza" and a last-name span
            // "Souza" are therefore both kept, since their values differ and span overlap is only
            // checked within one pass.
            if (dictionaryNameFinderPersonLastName != null) {
                list.addAll(findPerson(sentence_in_tokens, null, dictionaryNameFinderPersonLastName));
            }
            if (nameFinderSoftware != null || dictionaryNameFinderSoftware != null) {
                list.addAll(findSoftware(sentence_in_tokens, nameFinderSoftware, dictionaryNameFinderSoftware));
            }
            if (nameFinderHardware != null || dictionaryNameFinderHardware != null) {
                list.addAll(findHardware(sentence_in_tokens, nameFinderHardware, dictionaryNameFinderHardware));
            }
        }
        return removeDuplicate(list);
    }

    /**
     * The TokenNameFinderModel is fully read before try-with-resources closes the stream, so the
     * returned finder no longer needs the file. Any IOException while opening or reading is
     * rethrown unchanged.
     */
    public static NameFinderME getNamedEntityRecognitionModel(String model_ner_path) throws IOException {
        try (InputStream modelInNER = new FileInputStream(model_ner_path)) {
            TokenNameFinderModel modelNER = new TokenNameFinderModel(modelInNER);
            return new NameFinderME(modelNER);
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Merges model and dictionary spans, filters overlaps, then turns each span into an entity
     * whose position is a character offset rebuilt from the tokens. Every entity gets Type.CITY,
     * whatever place the span names.
     */
    private static List<NlpEntity> findLocation(String sentence_in_tokens[], NameFinderME nameFinder, DictionaryNameFinder dictionaryNER) {
        List<NlpEntity> list = new ArrayList<>();
        Span nameSpans[];
        if (nameFinder != null && dictionaryNER != null) {
            nameSpans = NLPUtil.concatAll(nameFinder.find(sentence_in_tokens), dictionaryNER.find(sentence_in_tokens));
            // Clears what the model adapted to during find, so earlier calls do not bias later
            // ones. The dictionary-only branch makes no such call.
            nameFinder.clearAdaptiveData();
        } else if (nameFinder != null) {
            nameSpans = nameFinder.find(sentence_in_tokens);
            nameFinder.clearAdaptiveData();
        } else if (dictionaryNER != null) {
            nameSpans = dictionaryNER.find(sentence_in_tokens);
        } else {
            nameSpans = new Span[0];
        }
        if (nameSpans.length > 0) {
            // Model and dictionary spans can cover the same tokens; this keeps one span per
            // detected overlap before strings and offsets are built.
            nameSpans = removeDuplicate(nameSpans);
            String nameList[] = spanArrayToStringArray(sentence_in_tokens, nameSpans);
            int[] position = spanArrayToPositionArray(sentence_in_tokens, nameSpans);
            for (int i = 0; i < nameSpans.length; i++) {
                NlpLocationEntity entity = new NlpLocationEntity(position[i], nameList[i], NlpLocationEntity.Type.CITY);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Same flow as findLocation, producing organization entities that carry no subtype.
     */
    private static List<NlpEntity> findOrganization(String sentence_in_tokens[], NameFinderME nameFinder, DictionaryNameFinder dictionaryNER) {
        List<NlpEntity> list = new ArrayList<>();
        Span nameSpans[];
        if (nameFinder != null && dictionaryNER != null) {
            nameSpans = NLPUtil.concatAll(nameFinder.find(sentence_in_tokens), dictionaryNER.find(sentence_in_tokens));
            nameFinder.clearAdaptiveData();
        } else if (nameFinder != null) {
            nameSpans = nameFinder.find(sentence_in_tokens);
            nameFinder.clearAdaptiveData();
        } else if (dictionaryNER != null) {
            nameSpans = dictionaryNER.find(sentence_in_tokens);
        } else {
            nameSpans = new Span[0];
        }
        if (nameSpans.length > 0) {
            nameSpans = removeDuplicate(nameSpans);
            String nameList[] = spanArrayToStringArray(sentence_in_tokens, nameSpans);
            int[] position = spanArrayToPositionArray(sentence_in_tokens, nameSpans);
            for (int i = 0; i < nameSpans.length; i++) {
                NlpOrganizationEntity entity = new NlpOrganizationEntity(position[i], nameList[i]);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Same flow as findLocation, producing software entities.
     */
    private static List<NlpEntity> findSoftware(String sentence_in_tokens[], NameFinderME nameFinder, DictionaryNameFinder dictionaryNER) {
        List<NlpEntity> list = new ArrayList<>();
        Span nameSpans[];
        if (nameFinder != null && dictionaryNER != null) {
            nameSpans = NLPUtil.concatAll(nameFinder.find(sentence_in_tokens), dictionaryNER.find(sentence_in_tokens));
            nameFinder.clearAdaptiveData();
        } else if (nameFinder != null) {
            nameSpans = nameFinder.find(sentence_in_tokens);
            nameFinder.clearAdaptiveData();
        } else if (dictionaryNER != null) {
            nameSpans = dictionaryNER.find(sentence_in_tokens);
        } else {
            nameSpans = new Span[0];
        }
        if (nameSpans.length > 0) {
            nameSpans = removeDuplicate(nameSpans);
            String nameList[] = spanArrayToStringArray(sentence_in_tokens, nameSpans);
            int[] position = spanArrayToPositionArray(sentence_in_tokens, nameSpans);
            for (int i = 0; i < nameSpans.length; i++) {
                NlpSoftwareEntity entity = new NlpSoftwareEntity(position[i], nameList[i]);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Same flow as findLocation, producing hardware entities.
     */
    private static List<NlpEntity> findHardware(String sentence_in_tokens[], NameFinderME nameFinder, DictionaryNameFinder dictionaryNER) {
        List<NlpEntity> list = new ArrayList<>();
        Span nameSpans[];
        if (nameFinder != null && dictionaryNER != null) {
            nameSpans = NLPUtil.concatAll(nameFinder.find(sentence_in_tokens), dictionaryNER.find(sentence_in_tokens));
            nameFinder.clearAdaptiveData();
        } else if (nameFinder != null) {
            nameSpans = nameFinder.find(sentence_in_tokens);
            nameFinder.clearAdaptiveData();
        } else if (dictionaryNER != null) {
            nameSpans = dictionaryNER.find(sentence_in_tokens);
        } else {
            nameSpans = new Span[0];
        }
        if (nameSpans.length > 0) {
            nameSpans = removeDuplicate(nameSpans);
            String nameList[] = spanArrayToStringArray(sentence_in_tokens, nameSpans);
            int[] position = spanArrayToPositionArray(sentence_in_tokens, nameSpans);
            for (int i = 0; i < nameSpans.length; i++) {
                NlpHardwareEntity entity = new NlpHardwareEntity(position[i], nameList[i]);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Called twice by the core overload: once with the model and first-name dictionary, and once
     * with only the last-name dictionary. It therefore has to accept a null model.
     */
    private static List<NlpEntity> findPerson(String sentence_in_tokens[], NameFinderME nameFinder, DictionaryNameFinder dictionaryNER) {
        List<NlpEntity> list = new ArrayList<>();
        Span nameSpans[];
        if (nameFinder != null && dictionaryNER != null) {
            nameSpans = NLPUtil.concatAll(nameFinder.find(sentence_in_tokens), dictionaryNER.find(sentence_in_tokens));
            nameFinder.clearAdaptiveData();
        } else if (nameFinder != null) {
            nameSpans = nameFinder.find(sentence_in_tokens);
            nameFinder.clearAdaptiveData();
        } else if (dictionaryNER != null) {
            nameSpans = dictionaryNER.find(sentence_in_tokens);
        } else {
            nameSpans = new Span[0];
        }
        if (nameSpans.length > 0) {
            nameSpans = removeDuplicate(nameSpans);
            String nameList[] = spanArrayToStringArray(sentence_in_tokens, nameSpans);
            int[] position = spanArrayToPositionArray(sentence_in_tokens, nameSpans);
            for (int i = 0; i < nameSpans.length; i++) {
                NlpPersonEntity entity = new NlpPersonEntity(position[i], nameList[i]);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Collects cashtags and then hashtags from the rewritten raw text, using each Extractor
     * match's start offset as the position. The anonymous subclass only overrides getType to label
     * these entities.
     */
    private static List<NlpEntity> findTags(String original_text) {
        List<NlpEntity> list = new ArrayList<>();
        Extractor extractor = new Extractor();
        List<Extractor.Entity> names = new ArrayList<>();
        names.addAll(extractor.extractCashtagsWithIndices(original_text));
        names.addAll(extractor.extractHashtagsWithIndices(original_text));
        for (Extractor.Entity name : names) {
            list.add(new NlpEntity(name.getStart(), name.getValue()) {
                @Override
                public String getType() {
                    return "Hash/Cash Tag";
                }
            });
        }
        return list;
    }

    /**
     * Screen-name mentions found by the Extractor, positioned at their start offset in the
     * rewritten text.
     */
    private static List<NlpEntity> findUser(String original_text) {
        List<NlpEntity> list = new ArrayList<>();
        Extractor extractor = new Extractor();
        List<Extractor.Entity> names = extractor.extractMentionedScreennamesWithIndices(original_text);
        for (Extractor.Entity name : names) {
            list.add(new NlpUserEntity(name.getStart(), name.getValue()));
        }
        return list;
    }

    private static List<NlpEntity> findUser(String sentence_in_tokens[]) {
        List<NlpEntity> list = new ArrayList<>();
        for (String token : sentence_in_tokens) {
            if (Pattern.matches("^@[^ ]+$", token)) {
                NlpUserEntity entity = new NlpUserEntity(0, token);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Extractor URL detection over the rewritten text, keeping each match's start offset as the
     * position.
     */
    private static List<NlpEntity> findURL(String original_text) {
        List<NlpEntity> list = new ArrayList<>();
        Extractor extractor = new Extractor();
        List<Extractor.Entity> names = extractor.extractURLsWithIndices(original_text);
        for (Extractor.Entity name : names) {
            list.add(new NlpUrlEntity(name.getStart(), name.getValue()));
        }
        return list;
    }

    /**
     * Public helper that returns only the URL strings. It applies the same spacing rewrite first,
     * so URLs glued together reach the Extractor as separate words.
     */
    public static List<String> findURLs(String original_text) {
        Extractor extractor = new Extractor();
        return extractor.extractURLs(separateTogetherURLs(original_text));
    }

    private static List<NlpEntity> findURL(String sentence_in_tokens[]) {
        List<NlpEntity> list = new ArrayList<>();
        for (String token : sentence_in_tokens) {
            if (Pattern.matches("^((http[s]?|ftp|file):\\/)?\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)([^ \\n]*)?(#[\\w\\-]+)?$", token)) {
                NlpUrlEntity entity = new NlpUrlEntity(0, token);
                list.add(entity);
            }
        }
        return list;
    }

    private static String separateTogetherURLs(String text) {
        return text.replaceAll("(https?://)", " $1");
    }

    private static List<NlpEntity> findIpAddress(String sentence_in_tokens[]) {
        List<NlpEntity> list = new ArrayList<>();
        for (String token : sentence_in_tokens) {
            if (Pattern.matches("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}(.[0-9]{1,9})?$", token)) {
                NlpEntity entity;
                try {
                    entity = new NlpIpAddressEntity(0, token);
                } catch (UnknownHostException ex) {
                    // If building the IP entity throws UnknownHostException, the token is still
                    // reported, as an unknown-host entity.
                    entity = new NlpUnknownHostEntity(0, token);
                }
                list.add(entity);
            }
        }
        return list;
    }

    private static List<NlpEntity> findEmail(String sentence_in_tokens[]) {
        List<NlpEntity> list = new ArrayList<>();
        for (String token : sentence_in_tokens) {
            if (Pattern.matches("^([a-z0-9_\\.-]+)@([\\da-z\\.-]+)\\.([a-z\\.]{2,6})$", token)) {
                NlpEmailEntity entity = new NlpEmailEntity(0, token);
                list.add(entity);
            }
        }
        return list;
    }

    private static List<NlpEntity> findDate(String sentence_in_tokens[]) {
        List<NlpEntity> list = new ArrayList<>();
        for (String token : sentence_in_tokens) {
            // Day-month-year dates in Portuguese form. The separator is /, -, . or " de ", and the
            // back-references make both separators the same. Month is a number or a Portuguese
            // name or abbreviation. Day 31 only goes with 31-day months, 29 and 30 with any month
            // except February, and 29 of February only in leap years. Years have two digits or
            // four from 1600 up. So "31/12/2020" and "29-02-2020" match, while "31/04/2020" and
            // "29-02-2019" do not. The " de " form only matches if a single token contains spaces.
            if (Pattern.matches("^(?:(?:31(\\/|-|\\.| de )(?:0?[13578]|1[02]|(?:janeiro|jan|março|mar|maio|mai|julho|jul|agosto|ago|outubro|out|dezembro|dez)))\\1|(?:(?:29|30)(\\/|-|\\.| de )(?:0?[1,3-9]|1[0-2]|(?:janeiro|jan|março|mar|abril|abr|maio|mai|junho|jun|julho|jul|agosto|ago|setembro|set|outubro|out|novembro|nov|dezembro|dez))\\2))(?:(?:1[6-9]|[2-9]\\d)?\\d{2})$|^(?:29(\\/|-|\\.| de )(?:0?2|(?:fevereiro|fev))\\3(?:(?:(?:1[6-9]|[2-9]\\d)?(?:0[48]|[2468][048]|[13579][26])|(?:(?:16|[2468][048]|[3579][26])00))))$|^(?:0?[1-9]|1\\d|2[0-8])(\\/|-|\\.| de )(?:(?:0?[1-9]|(?:janeiro|jan|fevereiro|fev|março|mar|abril|abr|maio|mai|junho|jun|julho|jul|agosto|ago|setembro|set))|(?:1[0-2]|(?:outubro|out|novembro|nov|dezembro|dez)))\\4(?:(?:1[6-9]|[2-9]\\d)?\\d{2})$", token)) {
                NlpEntity entity = new NlpEntity(0, token) {
                    @Override
                    public String getType() {
                        return "Date";
                    }
                };
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Joins the tokens from start up to but not including end with single spaces. For tokens
     * ["Eu","moro","em","São","Paulo"] and span [3,5) the name is "São Paulo".
     */
    private static String[] spanArrayToStringArray(String sentence_in_tokens[], Span name_spans[]) {
        String names[] = new String[name_spans.length];
        for (int i = 0; i < name_spans.length; i++) {
            names[i] = new String();
            for (int j = name_spans[i].getStart(); j < name_spans[i].getEnd(); j++) {
                names[i] += sentence_in_tokens[j] + " ";
            }
            names[i] = names[i].trim();
        }
        return names;
    }

    /**
     * Rebuilds a character offset by assuming tokens were separated by exactly one space: the
     * lengths of all preceding tokens plus one per preceding token. For
     * ["Eu","moro","em","Recife"] and a span starting at 3, that is 2+4+2 plus 3, giving 11, where
     * "Recife" starts in "Eu moro em Recife".
     */
    private static int[] spanArrayToPositionArray(String sentence_in_tokens[], Span name_spans[]) {
        int[] positions = new int[name_spans.length];
        for (int i = 0; i < name_spans.length; i++) {
            positions[i] = 0;
            for (int j = 0; j < name_spans[i].getStart(); j++) {
                positions[i] += sentence_in_tokens[j].length();
            }
            positions[i] += name_spans[i].getStart();
        }
        return positions;
    }

    /**
     * Resolves overlapping spans pairwise, with map entries starting at 0 for undecided. Anything
     * still undecided after its own comparison round is kept.
     */
    private static Span[] removeDuplicate(Span named_entities[]) {
        if (named_entities.length <= 1) {
            return named_entities;
        }
        // 1 = keep, 2 = discard
        short map[] = new short[named_entities.length];
        for (int i = 0; i < named_entities.length; i++) {
            // A span that already won or lost an earlier comparison is not used as a reference
            // again.
            if (map[i] > 0) {
                continue;
            }

            for (int j = i + 1; j < named_entities.length; j++) {
                // Overlap is tested one way only: span j counts when its start lies inside span i.
                // A later span that begins before i and covers it is not seen here. With model
                // spans first and dictionary spans after, a dictionary span [2,4) after a model
                // span [3,4) leaves both kept.
                if (!named_entities[i].contains(named_entities[j].getStart())) {
                    continue;
                }
                int size_i = named_entities[i].getEnd() - named_entities[i].getStart();
                int size_j = named_entities[j].getEnd() - named_entities[j].getStart();
                // The later span wins if it has a higher probability or covers more tokens. For i
                // = [2,4) with probability 0.9 and j = [3,4) with probability 0.5, i is longer and
                // more probable, so i is kept and j discarded.
                if (named_entities[j].getProb() > named_entities[i].getProb() || size_j > size_i) {
                    map[i] = 2;
                    map[j] = 1;
                } else {
                    map[i] = 1;
                    map[j] = 2;
                }
                // Each i resolves only its first overlapping later span. Spans after that one are
                // compared only when their own turn as i comes.
                break;
            }

            if (map[i] == 0) {
                map[i] = 1;
            }
        }
        List<Span> aux = new ArrayList<Span>(named_entities.length);
        for (int i = 0; i < named_entities.length; i++) {
            if (map[i] == 1) {
                aux.add(named_entities[i]);
            }
        }
        return aux.toArray(new Span[0]);
    }

    /**
     * Keeps the first entity of each value and drops every later one with an equal getValue,
     * whatever its type or position. For values ["Recife", "x", "Recife"] the result is ["Recife",
     * "x"]. A list of size 0 or 1 comes back as the same object; longer lists come back as a new
     * list.
     */
    public static List<NlpEntity> removeDuplicate(List<NlpEntity> list_entities) {
        if (list_entities.size() <= 1) {
            return list_entities;
        }
        short map[] = new short[list_entities.size()];
        for (int i = 0; i < list_entities.size(); i++) {
            // Skipping an already discarded entity loses nothing, because the first entity with
            // that value has already marked all of its later equals.
            if (map[i] > 0) {
                continue;
            }

            for (int j = i + 1; j < list_entities.size(); j++) {
                if (!list_entities.get(i).getValue().equals(list_entities.get(j).getValue())) {
                    continue;
                }
                map[i] = 1;
                map[j] = 2;
            }

            if (map[i] == 0) {
                map[i] = 1;
            }
        }
        List<NlpEntity> aux = new ArrayList<>(list_entities.size());
        for (int i = 0; i < list_entities.size(); i++) {
            if (map[i] == 1) {
                aux.add(list_entities.get(i));
            }
        }
        return aux;
    }

    /**
     * Trains a model for one entity type from a UTF-8 file in OpenNLP's name-sample format (one
     * tokenized sentence per line, with names annotated inline). The result is written to
     * output_file_path, replacing any file there. The empty TrainingParameters leave the algorithm
     * settings to OpenNLP's defaults.
     */
    public static void nameFinderTraining(String language_code, String type, String train_file_path, String output_file_path) throws FileNotFoundException, IOException {
        // Specifies the charset
        Charset charset = Charset.forName("UTF-8");
        // Uses the train file
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(train_file_path));
        // The factory can reopen the file, so the line stream can be reset and read again.
        ObjectStream<String> lineStream
                = new PlainTextByLineStream(inputStreamFactory, charset);
        ObjectStream<NameSample> sampleStream = new NameSampleDataStream(lineStream);
        // Training parameters
        TrainingParameters mlParams = new TrainingParameters();
        // Name Finder Factory
        TokenNameFinderFactory factory = new TokenNameFinderFactory();

        try {
            TokenNameFinderModel model = NameFinderME.train(language_code, type, sampleStream, mlParams, factory);
            // Will serialize the model
            try (OutputStream modelOut = new BufferedOutputStream(new FileOutputStream(output_file_path))) {
                model.serialize(modelOut);
            } catch (IOException ioException) {
                throw ioException;
            }
        } catch (IOException ioException) {
            throw ioException;
        } finally {
            // Runs whether training and writing succeed or fail, so the training file is released
            // after errors too.
            sampleStream.close();
            lineStream.close();
        }
    }

    /**
     * Loads the model from its binary file and scores it on an annotated UTF-8 file. Load errors
     * arrive as IOException before any evaluation starts.
     */
    public static FMeasure nameFinderEvaluation(String evaluation_file_path, String bin_model_file_path) throws FileNotFoundException, IOException {
        return nameFinderEvaluation(evaluation_file_path, getNamedEntityRecognitionModel(bin_model_file_path));
    }

    public static FMeasure nameFinderEvaluation(String evaluation_file_path, TokenNameFinder name_finder) throws FileNotFoundException, IOException {
        // Specifies the charset
        Charset charset = Charset.forName("UTF-8");
        // Uses the evaluation file
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
        // try-with-resources closes the sample stream and then the line stream it wraps, even when
        // evaluation throws.
        try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset); ObjectStream<NameSample> sampleStream = new NameSampleDataStream(lineStream)) {
            // evaluate model
            TokenNameFinderEvaluator eval = new TokenNameFinderEvaluator(name_finder);
            // Runs the finder over each annotated sentence and compares the spans it finds with
            // the annotated ones. The returned FMeasure gives precision, recall and F-measure over
            // the whole file.
            eval.evaluate(sampleStream);
            return eval.getFMeasure();
        }
    }

    public static FMeasure nameFinderEvaluationCrossValidation(String language_code, String type, String evaluation_file_path) throws FileNotFoundException, IOException {
        // Specifies the charset
        Charset charset = Charset.forName("UTF-8");
        // Uses the evaluation file
        InputStreamFactory inputStreamFactory = new MarkableFileInputStreamFactory(new File(evaluation_file_path));
        try (ObjectStream<String> lineStream = new PlainTextByLineStream(inputStreamFactory, charset); ObjectStream<NameSample> sampleStream = new NameSampleDataStream(lineStream)) {
            // Training parameters
            TrainingParameters mlParams = new TrainingParameters();
            // Name Finder Factory
            TokenNameFinderFactory factory = new TokenNameFinderFactory();
            TokenNameFinderCrossValidator eval = new TokenNameFinderCrossValidator(language_code, type, mlParams, factory);
            // Uses ten folds of the same file: each round trains on nine tenths and evaluates on
            // the remaining tenth. The returned FMeasure sums all rounds, so no prebuilt model is
            // needed, only the language code and entity type used for training.
            eval.evaluate(sampleStream, 10);
            return eval.getFMeasure();
        }
    }
}
