/*
 * Runs the resource tools of ManageResources on small files written by Models.file and reads the
 * results back with Models.lines. The tests cover list deduplication, message extraction from
 * Facebook JSON, DBpedia instances per class including subclasses, KML placemark names, titles of
 * pages from a local server, word and multi-word frequencies, and dictionaries that drop entries
 * of earlier files.
 */
package br.org.belrovik.nlp.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.org.belrovik.nlp.Models;
import br.org.belrovik.nlp.facade.NLPDictionary;
import br.org.belrovik.nlp.sandbox.thread.CountTokensThread;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import opennlp.tools.dictionary.Dictionary;
import opennlp.tools.util.StringList;

import org.junit.Test;

/**
 * Entradas do menu "Gerenciar Recursos" (a-g e j).
 */
public class ManageResourcesTest {

    /**
     * Resolves an output path in Models.DIR without deleting any earlier file.
     */
    private static String output(String name) {
        return new File(Models.DIR, name).getPath();
    }

    @Test
    public void listReducedWithoutRepeatedEntries() throws Exception {
        // Lisboa, Porto, blank, Lisboa, Braga, Porto must reduce to Lisboa, Porto, Braga. The
        // blank and the later repeats are dropped, and first-seen order is kept.
        String in = Models.file("lista.txt", "Lisboa", "Porto", "", "Lisboa", "Braga", "Porto");
        ManageResources.reduceListCorpus(in, output("lista-reduzida.txt"));
        assertEquals(Arrays.asList("Lisboa", "Porto", "Braga"), Models.lines(output("lista-reduzida.txt")));
    }

    @Test
    public void messagesOfPostsAndCommentsFromFacebookJson() throws Exception {
        // The first post has an escaped newline in its message plus one comment. The second object
        // has only an id, and the third has only a message.
        String in = Models.file("facebook.json", "{\"data\": [",
                "{\"message\": \"Site invadido\\nhoje\", \"comments\": {\"data\": [{\"message\": \"Comentário\"}]}},",
                "{\"id\": \"2\"}, {\"message\": \"Outro post\"}]}");
        ManageResources.readJsonFacebookAndExtractMessage(in, output("facebook.txt"));
        // The embedded newline becomes a space, and the comment follows its post. The object
        // without a message adds no line.
        assertEquals(Arrays.asList("Site invadido hoje", "Comentário", "Outro post"), Models.lines(output("facebook.txt")));
    }

    @Test
    public void instancesOfEachClassAndItsSubclasses() throws Exception {
        // Place is declared a subclass of Thing, and City and Country subclasses of Place. Country
        // also has a blank-node restriction as a superclass.
        String ontology = Models.file("ontologia.ttl", "@prefix rdfs: <http://www.w3.org/2000/01/rdf-schema#> .",
                "@prefix dbo: <http://dbpedia.org/ontology/> .",
                "dbo:Place rdfs:subClassOf <http://www.w3.org/2002/07/owl#Thing> .",
                "dbo:City rdfs:subClassOf dbo:Place .", "dbo:Country rdfs:subClassOf dbo:Place .",
                "dbo:Country rdfs:subClassOf [ a <http://www.w3.org/2002/07/owl#Restriction> ] .");
        String instances = Models.file("instancias.ttl", "@prefix dbo: <http://dbpedia.org/ontology/> .",
                "<http://dbpedia.org/resource/São_Paulo> a dbo:City .", "<http://dbpedia.org/resource/Brasil> a dbo:Country .",
                "<http://dbpedia.org/resource/Pelé> a dbo:Person .");
        File dir = new File(Models.DIR, "dbpedia");
        // Each class gets a file named after its local name that lists its own instances and those
        // of its subclasses, with underscores as spaces. City holds São Paulo, while Place and
        // Thing hold both places.
        ManageResources.findAllResourceSubClassAndWriteInstances(ontology, instances, dir.getPath());
        assertEquals(Arrays.asList("São Paulo"), Models.lines(new File(dir, "City.txt").getPath()));
        assertEquals(new HashSet<>(Arrays.asList("São Paulo", "Brasil")), new HashSet<>(Models.lines(new File(dir, "Place.txt").getPath())));
        assertEquals(new HashSet<>(Arrays.asList("São Paulo", "Brasil")), new HashSet<>(Models.lines(new File(dir, "Thing.txt").getPath())));
        // No file appears for Person, which the ontology never mentions, even though Pelé is typed
        // with it.
        assertFalse(new File(dir, "Person.txt").exists());
    }

    @Test
    public void placemarkNamesOfKml() throws Exception {
        // Only Placemark names count. The Document name "Brasil" is left out and " Brasília " is
        // trimmed.
        String in = Models.file("cidades.kml", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Brasil</name>",
                "<Placemark><name> Brasília </name></Placemark><Placemark><name>Goiânia</name></Placemark></Document></kml>");
        ManageResources.writeKMLValuesAsTextList(in, output("cidades.txt"));
        assertEquals(Arrays.asList("Brasília", "Goiânia"), Models.lines(output("cidades.txt")));
    }

    @Test
    public void pageTitlesOfUrlsSkippingUnreachableOnes() throws Exception {
        // o servidor ativo sobe antes, para que o fechado não lhe devolva a porta
        HttpServer server = Models.server();
        // Stopped at once so its port has no listener.
        HttpServer closed = Models.server();
        closed.stop(0);
        try {
            String in = Models.file("urls.txt", "http://127.0.0.1:" + closed.getAddress().getPort() + "/pagina",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/curta");
            // The unreachable URL is reported in the output with its port and path and gives no
            // title. The reachable one gives the single title line.
            String printed = Models.capture(() -> ManageResources.writeURLTitleAsTextList(in, output("titulos.txt")));
            assertTrue(printed, printed.contains(":" + closed.getAddress().getPort() + "/pagina"));
            assertEquals(Arrays.asList("Página de teste"), Models.lines(output("titulos.txt")));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wordAndMultiWordFrequencyLists() throws Exception {
        Models.train();
        // Both sentences, separated by a blank line, share "Ataque ddos contra o" and "governo.".
        String in = Models.file("frequencia.txt", "Ataque ddos contra o site do governo.", "", "Ataque ddos contra o governo.");
        // Token pairs come out lowercased, highest count first and alphabetical within a count.
        // Only the first four lines, all seen twice, are checked.
        ManageResources.produceMultiWordFrequencyList(in, output("multi.txt"), Models.SENTENCE, Models.TOKEN, true, 2);
        assertEquals(Arrays.asList("ataque ddos : 2", "contra o : 2", "ddos contra : 2", "governo . : 2"),
                Models.lines(output("multi.txt")).subList(0, 4));

        // join waits for the thread to finish writing before the file is read.
        CountTokensThread.init(in, output("palavras.txt"), Models.SENTENCE, Models.TOKEN, false).join();
        // With false the case is kept. Words seen twice come first, then those seen once, and
        // within a count they sort by character code, so "." and "Ataque" lead.
        assertEquals(Arrays.asList(". : 2", "Ataque : 2", "contra : 2", "ddos : 2", "governo : 2", "o : 2", "do : 1", "site : 1"),
                Models.lines(output("palavras.txt")));
    }

    @Test
    public void dictionariesWithoutEntriesOfEarlierFiles() throws Exception {
        // The repeated "Maria" gives one entry, so pessoas.xml holds 2. The second file's "maria"
        // matches the earlier "Maria" regardless of case and is dropped, leaving only "Pedro".
        // Each dictionary is named after its input with an .xml extension.
        String first = Models.file("pessoas.lista", "João Silva", "Maria", "Maria");
        String second = Models.file("outras.lista", "maria", "Pedro");
        ManageResources.createManyDictionariesFromFilesWithoutDuplicates(false, first, null, second, null, null);
        Dictionary dictionary = NLPDictionary.readFromFile(output("outras.xml"));
        assertEquals(1, dictionary.size());
        assertTrue(dictionary.contains(new StringList("Pedro")));
        assertEquals(2, NLPDictionary.readFromFile(output("pessoas.xml")).size());
    }
}
