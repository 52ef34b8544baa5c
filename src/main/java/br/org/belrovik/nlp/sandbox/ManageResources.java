package br.org.belrovik.nlp.sandbox;

import br.org.belrovik.nlp.facade.NLPDictionary;
import br.org.belrovik.nlp.facade.NLPUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.jena.query.ParameterizedSparqlString;
import org.apache.jena.query.QueryExecution;
import org.apache.jena.query.QueryExecutionFactory;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.RDFDataMgr;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Classe que gera e reduz recursos (listas, corpus e dicionários) a partir de arquivos.
 */
public class ManageResources {

    /**
     * A class counts if it appears on either side of subClassOf. isIRI keeps blank-node classes,
     * which have no URI, out of the list.
     */
    private static final String CLASSES_QUERY = "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
            + "SELECT DISTINCT ?class WHERE { { ?class rdfs:subClassOf ?other } UNION { ?other rdfs:subClassOf ?class } FILTER isIRI(?class) }";

    /**
     * The zero-or-more path subClassOf* also matches the class itself, so direct instances are
     * included. isIRI excludes blank nodes, whose getURI() would be null.
     */
    private static final String INSTANCES_QUERY = "PREFIX rdfs: <http://www.w3.org/2000/01/rdf-schema#> "
            + "SELECT DISTINCT ?resource WHERE { ?type rdfs:subClassOf* ?class . ?resource a ?type FILTER isIRI(?resource) }";

    /**
     * Lazy and DOTALL, so a title spread over several lines is captured and only the first title
     * tag is used.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private ManageResources() {
    }

    /**
     * Escreve as entradas da lista sem repetições (mantém a primeira ocorrência e a ordem).
     */
    public static void reduceListCorpus(String input_file_path, String output_file_path) throws IOException {
        // Entries are compared exactly, so differences in case or surrounding spaces keep both.
        Set<String> entries = new LinkedHashSet<>(NLPUtil.readFileAsList(input_file_path));
        FileUtils.writeLines(new File(output_file_path), "UTF-8", entries);
    }

    /**
     * Lê um JSON exportado do Facebook (posts em "data" e seus comentários em "comments.data")
     * e escreve cada mensagem numa linha.
     */
    public static void readJsonFacebookAndExtractMessage(String input_file_path, String output_file_path) throws IOException {
        JSONObject json = new JSONObject(FileUtils.readFileToString(new File(input_file_path), "UTF-8"));
        List<String> messages = new ArrayList<>();
        JSONArray posts = json.getJSONArray("data");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            addMessage(post, messages);
            JSONObject comments = post.optJSONObject("comments");
            if (comments != null) {
                // "comments" is optional, but when present its "data" array is required and
                // getJSONArray throws without it.
                JSONArray data = comments.getJSONArray("data");
                for (int j = 0; j < data.length(); j++) {
                    addMessage(data.getJSONObject(j), messages);
                }
            }
        }
        FileUtils.writeLines(new File(output_file_path), "UTF-8", messages);
    }

    private static void addMessage(JSONObject object, List<String> messages) {
        String message = object.optString("message");
        // optString yields an empty string when "message" is missing, so such posts and comments
        // add nothing. Line breaks are joined so each message stays on one output line.
        if (!message.isEmpty()) {
            messages.add(message.replaceAll("[\\r\\n]+", " "));
        }
    }

    /**
     * Para cada classe da ontologia (modelo 1), escreve no diretório de saída um arquivo com o nome da classe
     * contendo os nomes dos recursos do modelo 2 do tipo dessa classe ou de uma de suas subclasses.
     */
    public static void findAllResourceSubClassAndWriteInstances(String input_file_model1_path, String input_file_model2_path, String output_dir_path) throws IOException {
        Model ontology = RDFDataMgr.loadModel(input_file_model1_path);
        // Classes come only from the ontology, but instances are searched in the union so subclass
        // chains declared in the ontology apply to resources typed in the second model.
        Model model = ModelFactory.createUnion(ontology, RDFDataMgr.loadModel(input_file_model2_path));

        List<String> classes = new ArrayList<>();
        try (QueryExecution execution = QueryExecutionFactory.create(CLASSES_QUERY, ontology)) {
            execution.execSelect().forEachRemaining(row -> classes.add(row.getResource("class").getURI()));
        }

        for (String class_uri : classes) {
            ParameterizedSparqlString query = new ParameterizedSparqlString(INSTANCES_QUERY);
            query.setIri("class", class_uri);
            List<String> names = new ArrayList<>();
            try (QueryExecution execution = QueryExecutionFactory.create(query.asQuery(), model)) {
                execution.execSelect().forEachRemaining(row -> names.add(localName(row.getResource("resource").getURI()).replace('_', ' ')));
            }
            FileUtils.writeLines(new File(output_dir_path, localName(class_uri) + ".txt"), "UTF-8", names);
        }
    }

    private static String localName(String uri) {
        // Keeps what follows the last '/' or '#', so a URI ending in "#Web_Server" gives
        // "Web_Server". With neither character both indexes are -1 and the whole URI is returned.
        return uri.substring(Math.max(uri.lastIndexOf('/'), uri.lastIndexOf('#')) + 1);
    }

    /**
     * Escreve o nome (<name>) de cada Placemark de um arquivo KML, um por linha.
     */
    public static void writeKMLValuesAsTextList(String input_file_path, String output_file_path) throws IOException {
        List<String> names = new ArrayList<>();
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(input_file_path));
            NodeList placemarks = document.getElementsByTagName("Placemark");
            for (int i = 0; i < placemarks.getLength(); i++) {
                // getElementsByTagName searches all descendants, and only the first name in
                // document order is kept. A Placemark without one is skipped.
                NodeList name = ((Element) placemarks.item(i)).getElementsByTagName("name");
                if (name.getLength() > 0) {
                    names.add(name.item(0).getTextContent().trim());
                }
            }
        } catch (ParserConfigurationException | SAXException ex) {
            // Parser errors are wrapped so callers handle a single exception type.
            throw new IOException(ex.getMessage(), ex);
        }
        FileUtils.writeLines(new File(output_file_path), "UTF-8", names);
    }

    /**
     * Acessa cada URL da lista e escreve o título da página, um por linha.
     * Uma URL que não pode ser lida é informada e ignorada.
     */
    public static void writeURLTitleAsTextList(String input_file_path, String output_file_path) throws IOException {
        List<String> titles = new ArrayList<>();
        for (String url : NLPUtil.readFileAsList(input_file_path)) {
            try {
                Matcher matcher = TITLE.matcher(IOUtils.toString(new URL(url.trim()), StandardCharsets.UTF_8));
                if (matcher.find()) {
                    titles.add(matcher.group(1).replaceAll("\\s+", " ").trim());
                }
            } catch (IOException ex) {
                System.err.println(ex.getMessage() + " [" + url + "]");
            }
        }
        FileUtils.writeLines(new File(output_file_path), "UTF-8", titles);
    }

    /**
     * Conta as sequências de windows_size tokens consecutivos de cada sentença do arquivo texto
     * e escreve as linhas "palavras : quantidade", das mais frequentes às menos frequentes.
     */
    public static void produceMultiWordFrequencyList(String input_file_path, String output_file_path, String model_sentence_path, String model_token_path, boolean to_lower_case, int windows_size) throws IOException {
        Map<String, Integer> map = StatisticalAnalysis.countTogetherTokensFromTxt(input_file_path, model_sentence_path, model_token_path, to_lower_case, windows_size);
        List<String> lines = map.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(entry -> entry.getKey() + " : " + entry.getValue())
                .collect(Collectors.toList());
        FileUtils.writeLines(new File(output_file_path), "UTF-8", lines);
    }

    /**
     * Cria um dicionário (XML) para cada arquivo informado (uma entrada por linha), ao lado do arquivo,
     * deixando de fora as entradas que já estão num arquivo anterior. Caminhos nulos são ignorados.
     */
    public static void createManyDictionariesFromFilesWithoutDuplicates(boolean case_sensitive, String... input_file_paths) {
        Set<String> previous_entries = new HashSet<>();
        for (String input_file_path : input_file_paths) {
            if (input_file_path == null) {
                continue;
            }
            List<String> entries = new ArrayList<>();
            for (String entry : NLPUtil.readFileAsList(input_file_path)) {
                // The set is shared by all files and also catches repeats inside one file. Without
                // case sensitivity it stores the lower-case key, but the first spelling seen is
                // the one written.
                if (previous_entries.add(case_sensitive ? entry : entry.toLowerCase())) {
                    entries.add(entry);
                }
            }
            NLPDictionary.writeToFile(NLPDictionary.createFromList(entries, case_sensitive),
                    FilenameUtils.removeExtension(input_file_path) + ".xml");
        }
    }
}
